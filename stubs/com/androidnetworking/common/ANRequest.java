// Stand-in for Fast Android Networking (not served by a registry here): a request, run by OkHttp, answered on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest {

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final RequestBody body;
    private final boolean noCache;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String dirPath;
    private final String fileName;
    private UploadProgressListener uploadProgressListener;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(Builder<?> b, String method, RequestBody body) {
        this.url = b.url;
        this.method = method;
        this.headers = b.headers;
        this.body = body;
        this.noCache = b.noCache;
        this.dirPath = b instanceof DownloadBuilder ? ((DownloadBuilder) b).dirPath : null;
        this.fileName = b instanceof DownloadBuilder ? ((DownloadBuilder) b).fileName : null;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        downloadProgressListener = listener;
        return this;
    }

    /** Sends the request; a 2xx body is read as a JSON object, anything else comes back as an ANError. */
    public void getAsJSONObject(JSONObjectRequestListener listener) {
        AndroidNetworking.getClient().newCall(toOkHttpRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError("connectionError", 0, null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    main.post(() -> listener.onError(new ANError("connectionError", code, null, e)));
                    return;
                }
                if (!response.isSuccessful()) {
                    main.post(() -> listener.onError(new ANError("responseFromServerError", code, text, null)));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    main.post(() -> listener.onResponse(json));
                } catch (JSONException e) {
                    main.post(() -> listener.onError(new ANError("parseError", code, null, e)));
                }
            }
        });
    }

    /** Fetches the URL into dirPath/fileName, reporting the bytes written as they arrive. */
    public void startDownload(DownloadListener listener) {
        AndroidNetworking.getClient().newCall(toOkHttpRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError("connectionError", 0, null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        String text = responseBody == null ? "" : responseBody.string();
                        main.post(() -> listener.onError(new ANError("responseFromServerError", code, text, null)));
                        return;
                    }
                    long total = responseBody == null ? 0 : responseBody.contentLength();
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    long done = 0;
                    try (InputStream in = responseBody.byteStream();
                         OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            postProgress(downloadProgressListener, done, total);
                        }
                    }
                    main.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    main.post(() -> listener.onError(new ANError("connectionError", code, null, e)));
                }
            }
        });
    }

    private void postProgress(DownloadProgressListener l, long done, long total) {
        if (l != null) {
            main.post(() -> l.onProgress(done, total));
        }
    }

    private Request toOkHttpRequest() {
        Request.Builder rb = new Request.Builder().url(url).headers(Headers.of(headers));
        if (noCache) {
            rb.cacheControl(new CacheControl.Builder().noCache().noStore().build());
        }
        RequestBody sent = body;
        if (sent != null && uploadProgressListener != null) {
            sent = new CountingBody(sent, uploadProgressListener, main);
        }
        return rb.method(method, sent).build();
    }

    /** A body that tells the upload listener, on the main thread, how much of it has been written. */
    private static final class CountingBody extends RequestBody {
        private final RequestBody inner;
        private final UploadProgressListener listener;
        private final Handler main;

        CountingBody(RequestBody inner, UploadProgressListener listener, Handler main) {
            this.inner = inner;
            this.listener = listener;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return inner.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return inner.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long done = written;
                    main.post(() -> listener.onProgress(done, total));
                }
            });
            inner.writeTo(counting);
            counting.flush();
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        final String url;
        final Map<String, String> headers = new HashMap<>();
        /**
         * Priority is only stored: the ANRequest constructor never reads it, so requests run in
         * the order OkHttp takes them, unlike Fast Android Networking, which orders its request
         * queue by priority.
         */
        Priority priority = Priority.MEDIUM;
        boolean noCache;

        Builder(String url) {
            this.url = url;
        }

        public T addHeaders(Map<String, String> map) {
            if (map != null) {
                headers.putAll(map);
            }
            return (T) this;
        }

        public T setPriority(Priority p) {
            priority = p;
            return (T) this;
        }

        public T doNotCacheResponse() {
            noCache = true;
            return (T) this;
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        public ANRequest build() {
            return new ANRequest(this, "GET", null);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private String contentType;
        private byte[] bytes;

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder setContentType(String type) {
            contentType = type;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] body) {
            bytes = body;
            return this;
        }

        public ANRequest build() {
            MediaType type = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
            return new ANRequest(this, "POST", RequestBody.create(bytes != null ? bytes : new byte[0], type));
        }
    }

    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            MediaType type = MediaType.parse(mime != null ? mime : "application/octet-stream");
            parts.addFormDataPart(key, file.getName(), RequestBody.create(file, type));
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this, "POST", parts.build());
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        final String dirPath;
        final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            super(url);
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public ANRequest build() {
            return new ANRequest(this, "GET", null);
        }
    }
}
