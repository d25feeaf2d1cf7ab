/*
 * Holds a fresh UploadMessage and an activity callback, and build passes the whole builder to a
 * new FileChooserWebChromeClient; only same-package code can construct it.
 */
package com.norratia.app.ui.webclient;

public class FileChooserWebChromeClientBuilder {
    public UploadMessage uploadMessage = new UploadMessage();
    public FileChooserWebChromeClient.ActivityCallBack callBack;

    FileChooserWebChromeClientBuilder(FileChooserWebChromeClient.ActivityCallBack callBack) {
        this.callBack = callBack;
    }

    public FileChooserWebChromeClient build() {
        return new FileChooserWebChromeClient(this);
    }


}
