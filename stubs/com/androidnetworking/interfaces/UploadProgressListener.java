// Stand-in for Fast Android Networking (not served by a registry here): a request callback.
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
