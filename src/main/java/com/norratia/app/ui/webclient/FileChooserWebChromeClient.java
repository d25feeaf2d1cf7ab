/*
 * createBuild wraps the activity's callback in a builder, whose UploadMessage becomes this
 * client's uploadMessage. The activity keeps that object to deliver chooser results.
 */
package com.norratia.app.ui.webclient;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands a page's file chooser to the activity: the chooser intent goes to
 * ActivityCallBack.FileChooserBack, and the activity passes the result back through
 * uploadMessage.onActivityResult. Progress and title changes go to the same callback.
 */
public class FileChooserWebChromeClient extends WebChromeClient {
    public final UploadMessage uploadMessage;
    private final ActivityCallBack callBack;

    public FileChooserWebChromeClient(FileChooserWebChromeClientBuilder builder) {
        this.uploadMessage = builder.uploadMessage;
        this.callBack = builder.callBack;
    }

    public static FileChooserWebChromeClient createBuild(ActivityCallBack callBack) {
        return new FileChooserWebChromeClientBuilder(callBack).build();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The callback is stored before the intent is handed out so the later result can reach it.
        // A new chooser replaces any callback still stored.
        uploadMessage.filePathCallback = filePathCallback;
        callBack.FileChooserBack(fileChooserParams.createIntent());
        // Returning true tells the WebView that the app will answer filePathCallback itself.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The default handling runs first, and then the activity is told of the new progress, from
        // 0 to 100.
        callBack.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        callBack.onTitleChanged(view, title);
    }

    public interface ActivityCallBack {
        void FileChooserBack(Intent intent);

        void onProgressChanged(WebView view, int newProgress);

        void onTitleChanged(WebView view, String title);
    }
}
