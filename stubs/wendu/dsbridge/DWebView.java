// Stand-in for DSBridge (not served by a registry here): a WebView that lets the page's JavaScript call the objects added to it and be called back.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The page calls {@code _dsbridge.call("namespace.method", "{data: arg, _dscbstub: callbackName}")}.
 * A method taking (Object) answers at once with {code, data}; one taking (Object, CompletionHandler)
 * answers later through {@code window[callbackName]({code, data, complete})}. callHandler asks the
 * page's {@code _handleMessageFromNative}, which answers through {@code _dsbridge.returnValue}.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";

    private final Map<String, Object> namespaces = new HashMap<>();
    private final Map<Integer, OnReturnValue<Object>> returnHandlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextCallId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** Makes the @JavascriptInterface methods of object callable as "namespace.method" (or "method" for a null namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        namespaces.put(namespace == null ? "" : namespace, object);
    }

    @SuppressWarnings("unchecked")
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONObject message = new JSONObject();
        try {
            int id = nextCallId++;
            if (handler != null) {
                returnHandlers.put(id, (OnReturnValue<Object>) handler);
            }
            message.put("method", method);
            message.put("callbackId", id);
            message.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        // The stub sends the call at once, so a call made before the page has loaded its bridge
        // script is lost. DSBridge instead queues calls until the page reports that it is ready.
        runScript("window._handleMessageFromNative&&window._handleMessageFromNative(" + message + ")");
    }

    private void runScript(String script) {
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    private static String answer(int code, Object data, Boolean complete) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("data", data == null ? "" : data);
            if (complete != null) {
                ret.put("complete", complete);
            }
        } catch (JSONException ignored) {
            // Only plain values are put.
        }
        return ret.toString();
    }

    private final class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            int dot = methodName.lastIndexOf('.');
            Object target = namespaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            if (target == null) {
                Log.e(TAG, "no JavaScript object for " + methodName);
                return answer(-1, null, null);
            }
            Object arg = null;
            String callback = null;
            try {
                JSONObject args = new JSONObject(argStr);
                arg = args.opt("data");
                callback = args.optString("_dscbstub", null);
            } catch (JSONException e) {
                // A call without arguments.
            }
            if (arg == JSONObject.NULL) {
                arg = null;
            }
            try {
                Method async = find(target, name, true);
                if (async != null) {
                    String cb = callback;
                    CompletionHandler<Object> handler = value -> {
                        if (cb != null) {
                            runScript("try{window." + cb + "(" + answer(0, value, true) + ");delete window." + cb
                                    + ";}catch(e){}");
                        }
                    };
                    async.invoke(target, arg, handler);
                    return answer(0, null, null);
                }
                Method sync = find(target, name, false);
                if (sync == null) {
                    Log.e(TAG, "no JavaScript-callable method " + methodName);
                    return answer(-1, null, null);
                }
                return answer(0, sync.invoke(target, arg), null);
            } catch (Exception e) {
                Log.e(TAG, "call " + methodName, e);
                return answer(-1, null, null);
            }
        }

        @JavascriptInterface
        public void returnValue(String json) {
            try {
                JSONObject ret = new JSONObject(json);
                int id = ret.getInt("id");
                boolean complete = ret.optBoolean("complete", true);
                Object data = ret.opt("data");
                mainHandler.post(() -> {
                    OnReturnValue<Object> handler = returnHandlers.get(id);
                    if (handler == null) {
                        return;
                    }
                    if (complete) {
                        returnHandlers.remove(id);
                    }
                    handler.onValue(data == JSONObject.NULL ? null : data);
                });
            } catch (JSONException e) {
                Log.e(TAG, "returnValue " + json, e);
            }
        }

        private Method find(Object target, String name, boolean async) {
            try {
                Method m = async
                        ? target.getClass().getMethod(name, Object.class, CompletionHandler.class)
                        : target.getClass().getMethod(name, Object.class);
                return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
