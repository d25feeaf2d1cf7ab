// Stand-in for Fast Android Networking (not served by a registry here): a request callback.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();
    void onError(ANError anError);
}
