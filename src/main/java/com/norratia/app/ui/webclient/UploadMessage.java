package com.norratia.app.ui.webclient;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Holds the page's pending file-chooser callback until the chooser activity returns.
 */
public class UploadMessage {
    ValueCallback<Uri[]> filePathCallback;

    /**
     * Answers the pending callback once, then drops it. A cancelled or empty result answers null,
     * which the WebView needs before it will open another chooser.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                results = new Uri[]{data.getData()};
            }
        }
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }
}
