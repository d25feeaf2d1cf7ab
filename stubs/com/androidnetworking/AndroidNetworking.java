// Stand-in for Fast Android Networking (not served by a registry here): the entry point, over OkHttp.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.Parser;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private static OkHttpClient okHttpClient;
    private static Parser.Factory parserFactory;

    private AndroidNetworking() {
    }

    /** Every request after this goes through the given client. */
    public static void initialize(Context context, OkHttpClient client) {
        okHttpClient = client;
    }

    public static void setParserFactory(Parser.Factory factory) {
        parserFactory = factory;
    }

    /** The client given to initialize, or a plain one when the app has not called it. */
    public static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
