// Stand-in for Fast Android Networking (not served by a registry here): a request callback.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
