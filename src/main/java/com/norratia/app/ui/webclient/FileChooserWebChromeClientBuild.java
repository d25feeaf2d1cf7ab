package com.norratia.app.ui.webclient;

public class FileChooserWebChromeClientBuild {
    public UploadMessage uploadMessage = new UploadMessage();
    public FileChooserWebChromeClient.ActivityCallBack callBack;

    /**
     * Package-private, so only classes in this package can start a builder.
     */
    FileChooserWebChromeClientBuild(FileChooserWebChromeClient.ActivityCallBack builder) {
        this.callBack = builder;
    }

    /**
     * Each call creates a new client that shares this builder's uploadMessage and callBack.
     */
    public FileChooserWebChromeClient build() {
        return new FileChooserWebChromeClient(this);
    }


}
