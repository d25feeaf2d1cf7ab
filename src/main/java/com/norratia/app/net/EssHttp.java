/*
 * Runs the app's HTTP calls through AndroidNetworking and feeds the results to RequestCallback.
 * The public post, postJsonString, get and upload methods start a header map with the stored or
 * given Access-Token. The private overloads and upload then add locale, timezone, Accept, app
 * version and platform headers. POST bodies are AES-encrypted into Base64 text. Replies are read
 * as JSON: "code" picks success (data goes to the callback) or failure ("msg" goes to onError),
 * and POST and upload also catch token expiry and log the user out. getHttpClient separately
 * builds an OkHttpClient whose TLS checks go to the platform defaults.
 */
package com.norratia.app.net;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;
import com.norratia.app.EssApplication;
import com.norratia.app.R;
import com.norratia.app.utils.EssSpHelp;
import com.hjq.toast.Toaster;
import com.kongzue.dialogx.dialogs.WaitDialog;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class EssHttp {
    /**
     * Log tag used by log() for every request and response line.
     */
    public static final String TAG = "EssHttp";

    /**
     * The stored token is sent only when it is non-empty. The JSONObject overload of the private
     * post then adds the shared headers and encrypts the body.
     */
    public static void post(String url, JSONObject jsonParams, RequestCallback callback) {
        Map<String, String> header = new HashMap<>();
        String token = EssSpHelp.getToken();
        if (token.length() > 0) {
            header.put("Access-Token", token);
        }
        post(url, header, jsonParams, callback);
    }

    /**
     * The body arrives already serialized. The String-typed argument picks the private String
     * overload, which encrypts the text as given.
     */
    public static void postJsonString(String url, String jsonParams, RequestCallback callback) {
        Map<String, String> header = new HashMap<>();
        String token = EssSpHelp.getToken();
        if (token.length() > 0) {
            header.put("Access-Token", token);
        }
        post(url, header, jsonParams, callback);
    }

    /**
     * Uses the given token instead of the stored one. A null or empty token sends no Access-Token
     * header.
     */
    public static void post(String url, String token, JSONObject jsonParams, RequestCallback callback) {
        Map<String, String> header = new HashMap<>();
        if (token != null && token.length() > 0) {
            header.put("Access-Token", token);
        }

        post(url, header, jsonParams, callback);
    }

    /**
     * Shared POST path for JSON bodies. It fills the header map in place, encrypts the body, sends
     * it, and sorts the reply into success, token expiry or error.
     */
    private static void post(String url, Map<String, String> header, JSONObject jsonParams, RequestCallback callback) {
        // Callers may pass null. A fresh map then carries only the shared headers and no token.
        if (header == null) {
            header = new HashMap<>();
        }

        // The locale header is the bare language code, for example "de" for Languages.de.
        header.put("locale", EssSpHelp.getLanguage().getLanguage());
        // The user's chosen time zone wins. Otherwise the device default ID is sent, for example
        // "Europe/Berlin".
        if (!TextUtils.isEmpty(EssSpHelp.getUserTimeZone()))
            header.put("timezone", EssSpHelp.getUserTimeZone());
        else
            header.put("timezone", TimeZone.getDefault().getID());

        header.put("Accept", "*/*");

        header.put("appVersion", AppUtils.getAppVersionName());
        header.put("appPlat", "Android");
        // A null body becomes "{}", so the server always receives an encrypted JSON object.
        if (jsonParams == null) {
            jsonParams = new JSONObject();
        }

        // Body is AES-encrypted and Base64-encoded; the key also serves as the IV
        byte[] params = EncryptUtils.encryptAES2Base64(jsonParams.toString().getBytes(), EssHttpConst.AESKey, "AES/CBC/PKCS7Padding", EssHttpConst.AESKey);

        // The header copy has its token masked, but the body is logged as plain text before
        // encryption.
        log("POST 请求: " + url + "\nheader:" + maskToken(header) + "\n参数:" + jsonParams);
        // The content type is text/plain because the body is Base64 text, not raw JSON.
        AndroidNetworking.post(url)
                .addHeaders(header)
                .setContentType("text/plain")
                .addByteBody(params)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // With no callback the reply is dropped entirely, and the token-expiry
                        // logout below does not run either.
                        if (callback == null) {
                            return;
                        }

                        if (response == null) {
                            callback.onError(StringUtils.getString(R.string.http_err_response_new));
                            return;
                        }

                        log("POST 请求: " + url + "\n返回结果:" + response);
                        try {
                            // A missing "code" makes getInt throw a JSONException. That leads to
                            // the generic error message at the catch below.
                            if (response.getInt("code") == EssHttpConst.Code.ACCESS_TOKEN_EXPIRED) {
                                // On token expiry the callback is not called at all. The wait
                                // dialog is closed, a toast is shown and the app logs out.
                                WaitDialog.dismiss();
                                Toaster.showShort(StringUtils.getString(R.string.http_err_token_expired));
                                EssApplication.logout();
                            } else if (response.getInt("code") == EssHttpConst.Code.HTTP_SUCCESS) {
                                // The whole reply goes to onOriginResponse first, then only "data"
                                // goes to onResponse. A missing "data" becomes null, which the
                                // default onResponse passes to onSuccess as null.
                                callback.onOriginResponse(response);
                                Object data = response.has("data") ? response.get("data") : null;
                                callback.onResponse(data);
                            } else {
                                // A failure reply without "msg" also throws a JSONException and
                                // ends with the generic message.
                                String msg = response.getString("msg");
                                callback.onError(msg);
                            }
                        } catch (JSONException e) {
                            callback.onError(StringUtils.getString(R.string.http_err_response_new));
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (callback == null) {
                            return;
                        }

                        // For HTTP error statuses the server body may still hold the usual JSON
                        // code and msg, so it is read the same way as a normal reply.
                        String errorBody = error.getErrorBody();
                        log("POST 请求: " + url + "   error:" + errorBody);
                        if (!StringUtils.isEmpty(errorBody)) {
                            try {
                                JSONObject errObj = new JSONObject(errorBody);
                                // Token expiry is also recognized in an error body, and leads to
                                // the same logout with no callback.
                                if (errObj.getInt("code") == EssHttpConst.Code.ACCESS_TOKEN_EXPIRED) {
                                    WaitDialog.dismiss();
                                    Toaster.showShort(StringUtils.getString(R.string.http_err_token_expired));
                                    EssApplication.logout();
                                    return;
                                }

                                // A parsable error body with "msg" ends here. An unparsable body,
                                // or one without "msg", falls through to the library's error
                                // detail below.
                                callback.onError(errObj.getString("msg"));
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Used when there is no error body, or it is not usable JSON. It carries
                        // the library's own description of the failure.
                        callback.onError(error.getErrorDetail());
                    }
                });
    }


    //String
    private static void post(String url, Map<String, String> header, String jsonParams, RequestCallback callback) {
        if (header == null) {
            header = new HashMap<>();
        }

        header.put("locale", EssSpHelp.getLanguage().getLanguage());
        if (!TextUtils.isEmpty(EssSpHelp.getUserTimeZone()))
            header.put("timezone", EssSpHelp.getUserTimeZone());
        else
            header.put("timezone", TimeZone.getDefault().getID());

        header.put("Accept", "*/*");

        header.put("appVersion", AppUtils.getAppVersionName());
        header.put("appPlat", "Android");


        // String.getBytes() with no charset uses the platform default charset, so the text is
        // encoded that way before encryption.
        byte[] params = EncryptUtils.encryptAES2Base64(jsonParams.getBytes(), EssHttpConst.AESKey, "AES/CBC/PKCS7Padding", EssHttpConst.AESKey);

        log("POST 请求: " + url + "\nheader:" + maskToken(header) + "\n参数:" + jsonParams);
        AndroidNetworking.post(url)
                .addHeaders(header)
                .setContentType("text/plain")
                .addByteBody(params)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (callback == null) {
                            return;
                        }

                        if (response == null) {
                            callback.onError(StringUtils.getString(R.string.http_err_response_new));
                            return;
                        }

                        log("POST 请求: " + url + "\n返回结果:" + response);
                        try {
                            if (response.getInt("code") == EssHttpConst.Code.ACCESS_TOKEN_EXPIRED) {
                                WaitDialog.dismiss();
                                Toaster.showShort(StringUtils.getString(R.string.http_err_token_expired));
                                EssApplication.logout();
                            } else if (response.getInt("code") == EssHttpConst.Code.HTTP_SUCCESS) {
                                callback.onOriginResponse(response);
                                Object data = response.has("data") ? response.get("data") : null;
                                callback.onResponse(data);
                            } else {
                                String msg = response.getString("msg");
                                callback.onError(msg);
                            }
                        } catch (JSONException e) {
                            callback.onError(StringUtils.getString(R.string.http_err_response_new));
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (callback == null) {
                            return;
                        }

                        String errorBody = error.getErrorBody();
                        log("POST 请求: " + url + "   error:" + errorBody);
                        if (!StringUtils.isEmpty(errorBody)) {
                            try {
                                JSONObject errObj = new JSONObject(errorBody);
                                if (errObj.getInt("code") == EssHttpConst.Code.ACCESS_TOKEN_EXPIRED) {
                                    WaitDialog.dismiss();
                                    Toaster.showShort(StringUtils.getString(R.string.http_err_token_expired));
                                    EssApplication.logout();
                                    return;
                                }

                                callback.onError(errObj.getString("msg"));
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        callback.onError(error.getErrorDetail());
                    }
                });
    }

    /**
     * Downloads need no token or app headers. The file is written to dirPath/fileName.
     */
    public static void download(String url, String dirPath, String fileName, RequestCallback callback) {
        log("Download 请求: " + url + "     fileName : " + fileName);

        AndroidNetworking.download(url, dirPath, fileName)
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        if (callback != null && totalBytes > 0) {
                            // The product is computed in long before dividing, so large files do
                            // not overflow. For example, 512 of 2048 bytes gives 25. When the
                            // total is unknown (0 or less), no progress is reported.
                            callback.onProgress((int) (bytesDownloaded * 100 / totalBytes));
                        }
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (callback != null) {
                            // Completion carries no data, so the default onResponse calls
                            // onSuccess(null).
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (callback != null) {
                            callback.onError(anError.getErrorDetail());
                        }
                    }
                });
    }

    /**
     * Builds the same headers as the POST path, but sends the file as an unencrypted multipart
     * part under the form field name in key.
     */
    public static void upload(String url, String key, String filePath, RequestCallback callback) {
        Map<String, String> header = new HashMap<>();
        String token = EssSpHelp.getToken();
        if (token.length() > 0) {
            header.put("Access-Token", token);
        }
        header.put("locale", EssSpHelp.getLanguage().getLanguage());
        if (!TextUtils.isEmpty(EssSpHelp.getUserTimeZone()))
            header.put("timezone", EssSpHelp.getUserTimeZone());
        else
            header.put("timezone", TimeZone.getDefault().getID());

        header.put("Accept", "*/*");

        header.put("appVersion", AppUtils.getAppVersionName());
        header.put("appPlat", "Android");

        log("upload 请求: " + url + "    header : " + maskToken(header) + "     filePath : " + filePath);

        AndroidNetworking.upload(url)
                .addMultipartFile(key, new File(filePath))
                .addHeaders(header)
                .setPriority(Priority.MEDIUM)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    // Upload progress is received but not passed on to RequestCallback.onProgress.
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (callback == null) {
                            return;
                        }

                        if (response == null) {
                            callback.onError(StringUtils.getString(R.string.http_err_response_new));
                            return;
                        }

                        log("upload 请求: " + url + "\n返回结果:" + response);

                        try {
                            if (response.getInt("code") == EssHttpConst.Code.ACCESS_TOKEN_EXPIRED) {
                                WaitDialog.dismiss();
                                Toaster.showShort(StringUtils.getString(R.string.http_err_token_expired));
                                EssApplication.logout();
                            } else if (response.getInt("code") == EssHttpConst.Code.HTTP_SUCCESS) {
                                // Unlike POST, success here does not call onOriginResponse, only
                                // onResponse with "data".
                                Object data = response.has("data") ? response.get("data") : null;
                                callback.onResponse(data);
                            } else {
                                String msg = response.getString("msg");
                                callback.onError(msg);
                            }
                        } catch (JSONException e) {
                            callback.onError(StringUtils.getString(R.string.http_err_response_new));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (callback == null) {
                            return;
                        }

                        String errorBody = error.getErrorBody();
                        log("upload 请求: " + url + "   error:" + errorBody);
                        if (!StringUtils.isEmpty(errorBody)) {
                            try {
                                JSONObject errObj = new JSONObject(errorBody);
                                if (errObj.getInt("code") == EssHttpConst.Code.ACCESS_TOKEN_EXPIRED) {
                                    WaitDialog.dismiss();
                                    Toaster.showShort(StringUtils.getString(R.string.http_err_token_expired));
                                    EssApplication.logout();
                                    return;
                                }

                                callback.onError(errObj.getString("msg"));
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        callback.onError(error.getErrorDetail());
                    }
                });
    }


    /**
     * Sends the stored token when it is non-empty. The private get then adds the shared headers.
     */
    public static void get(String url, RequestCallback callback) {
        Map<String, String> header = new HashMap<>();
        String token = EssSpHelp.getToken();
        if (token.length() > 0) {
            header.put("Access-Token", token);
        }

        get(url, header, callback);
    }

    private static void get(String url, Map<String, String> header, RequestCallback callback) {
        if (header == null) {
            header = new HashMap<>();
        }

        header.put("locale", EssSpHelp.getLanguage().getLanguage());
        if (!TextUtils.isEmpty(EssSpHelp.getUserTimeZone()))
            header.put("timezone", EssSpHelp.getUserTimeZone());
        else
            header.put("timezone", TimeZone.getDefault().getID());

        header.put("Accept", "*/*");
        // This header is added only on GET requests.
        header.put("X-GX-GOE", "YES");

        header.put("appVersion", AppUtils.getAppVersionName());
        header.put("appPlat", "Android");

        // No request line is logged before sending. Only the reply or the error is logged.
        AndroidNetworking.get(url)
                .addHeaders(header)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (callback == null) {
                            return;
                        }

                        if (response == null) {
                            callback.onError(StringUtils.getString(R.string.http_err_response_new));
                            return;
                        }

                        log("GET 请求: " + url + "返回结果:" + response);
                        try {
                            // GET has no token-expiry branch. An expired-token code is treated
                            // like any other failure and its "msg" goes to onError.
                            if (response.getInt("code") == EssHttpConst.Code.HTTP_SUCCESS) {
                                Object data = response.has("data") ? response.get("data") : null;
                                callback.onResponse(data);
                            } else {
                                String msg = response.getString("msg");
                                callback.onError(msg);
                            }
                        } catch (JSONException e) {
                            callback.onError(StringUtils.getString(R.string.http_err_response_new));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (callback == null) {
                            return;
                        }

                        String errorBody = error.getErrorBody();
                        log("GET 请求: " + url + "error:" + errorBody);
                        if (!StringUtils.isEmpty(errorBody)) {
                            try {
                                // The error body is only read for "msg", with no code check.
                                // Unusable bodies fall through to the error detail.
                                JSONObject errObj = new JSONObject(errorBody);
                                callback.onError(errObj.getString("msg"));
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        callback.onError(error.getErrorDetail());
                    }
                });
    }

    /**
     * Each call builds a new client with 30-second connect, read and write timeouts. Both the
     * socket factory and the hostname check rely on the platform's default trust settings.
     */
    public static OkHttpClient getHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(createSSLSocketFactory(), new SystemTrustManager())
                .hostnameVerifier(new SystemHostnameVerifier())
                .build();
    }

    /**
     * Returns null if TLS context setup fails. The exception is only logged.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered. Server certificates are
            // checked by SystemTrustManager.
            sc.init(null, new TrustManager[]{new SystemTrustManager()}, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception ex) {
            log(ex.toString());
        }
        return sSLSocketFactory;
    }

    /**
     * Initializing with a null KeyStore loads the platform's default CA store. The first
     * X509TrustManager found is returned, or null if none is found or setup fails.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception ex) {
            log(ex.toString());
        }
        return null;
    }

    private static class SystemTrustManager implements X509TrustManager {
        /**
         * The default trust manager is looked up once, when this instance is built.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1)
                throws CertificateException {
            // Without a default trust manager, every certificate chain is rejected rather than
            // accepted.
            if (delegate == null) {
                throw new CertificateException("No default trust manager");
            }
            delegate.checkClientTrusted(arg0, arg1);
        }
        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1)
                throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No default trust manager");
            }
            delegate.checkServerTrusted(arg0, arg1);
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // With no delegate, the list of accepted issuers is empty.
            return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
        }
    }

    private static class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Hostname checks are left to the platform's default HTTPS verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    // Copy of the header map with the access token hidden, for logging
    private static Map<String, String> maskToken(Map<String, String> header) {
        // Works on a copy, so the map actually sent still holds the real token.
        Map<String, String> masked = new HashMap<>(header);
        if (masked.containsKey("Access-Token")) {
            masked.put("Access-Token", "***");
        }
        return masked;
    }

    private static void log(String msg) {
        // Adds a timestamp from Date.toString in the device's time zone.
        String formattedMsg = "[" + new Date() + "]" + msg;
        Log.d(TAG, formattedMsg);
    }

    /**
     * Every method has a default, so callers override only what they need. They can use onResponse
     * and onError for the raw values, or onSuccess and onFailure for strings. The default
     * onResponse turns data into text with toString, so a JSON object or array arrives as JSON
     * text and null stays null.
     */
    public interface RequestCallback {
        default void onResponse(Object obj) { onSuccess(obj == null ? null : obj.toString()); }
        default void onOriginResponse(Object obj) {}
        default void onError(String err) { onFailure(err); }
        default void onProgress(int progress){}
        default void onSuccess(String response) {}
        default void onFailure(String error) {}
    }
}
