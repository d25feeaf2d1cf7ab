// Stand-in for the app's cloud server: the JDK HTTP server on 127.0.0.1 answering the app's encrypted POSTs, its two GETs, the postcode look-up, downloads, web pages and their forms.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.norratia.app.net.EssHttpConst;
import com.norratia.standin.ble.BleDevices;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start with {@link #start()} (a free port) or {@code main [port]}; point the app at the returned
 * base URL with the system property {@code ess.server}. {@link #reset()} puts the seed data back (and the Bluetooth devices' state).
 */
public final class CloudServer {

    /** A handler answers one path: it returns the envelope's data (null: no data) or throws Fail. */
    interface Api {
        Object answer(Call call);
    }

    /** One decrypted request: its JSON body, the signed-in user (null on the open paths), its headers. */
    static final class Call {
        final JSONObject body;
        final JSONObject user;
        final String token;
        final String timezone;
        /** This server as the app reached it, for the download links it hands out. */
        final String base;

        Call(JSONObject body, JSONObject user, String token, String timezone, String base) {
            this.body = body;
            this.user = user;
            this.token = token;
            this.timezone = timezone;
            this.base = base;
        }

        String str(String key) {
            String v = body.getString(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = str(key);
            if (v.isEmpty()) throw new Fail(key + " is required");
            return v;
        }
    }

    /** A refused request: answered with code 500 and this message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** An answer that puts more keys beside data in the envelope (the menus' nav). */
    static final class Whole {
        final JSONObject top;

        Whole(JSONObject top) {
            this.top = top;
        }
    }

    private static final Map<String, Api> ROUTES = new HashMap<>();
    /** Paths the app calls before it holds a token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "/gateway/identify/auth/login/account", "/gateway/app/user/checkEmail",
            "/gateway/app/user/sendCodeToEmail", "/gateway/app/user/checkInvitationCode",
            "/gateway/app/user/register/invite/email", "/gateway/app/user/forgetPass"));

    static {
        AccountApi.routes(ROUTES);
        StationApi.routes(ROUTES);
        DeviceApi.routes(ROUTES);
        ControlApi.routes(ROUTES);
        ChartApi.routes(ROUTES);
        TariffApi.routes(ROUTES);
        OtaApi.routes(ROUTES);
    }

    private static HttpServer server;
    private static String baseUrl;
    static CloudData data;

    private CloudServer() {
    }

    /** Starts on a free port of 127.0.0.1 (if not running) and returns the base URL. */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl;
        if (data == null) data = CloudData.seed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", CloudServer::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        baseUrl = null;
    }

    /** Drops every change and token: the data is the seed's again. */
    public static synchronized void reset() {
        data = CloudData.seed();
        BleDevices.reset();
    }

    public static String baseUrl() {
        return baseUrl;
    }

    /** The last e-mail code issued to this address (no mail leaves the stand-in), or null. */
    public static String lastCodeSentTo(String email) {
        synchronized (data) {
            return data.lastCode(email);
        }
    }

    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in cloud server at " + url + " (run the app with -Dess.server=" + url + ")");
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().trim();
            if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/h5/")) Pages.post(ex, path);
            else if ("POST".equals(ex.getRequestMethod())) post(ex, path);
            else Pages.get(ex, path, query(ex));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", text(envelope(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void post(HttpExchange ex, String path) throws IOException {
        Api api = ROUTES.get(path);
        if (api == null) {
            json(ex, 404, envelope(404, "no such path: " + path));
            return;
        }
        JSONObject body;
        try {
            body = decrypt(ex.getRequestBody().readAllBytes());
        } catch (Exception e) {
            json(ex, 400, envelope(400, "body is not JSON encrypted with the app key"));
            return;
        }
        String token = ex.getRequestHeaders().getFirst(EssHttpConst.TokenKey);
        String zone = ex.getRequestHeaders().getFirst(EssHttpConst.Timezone);
        String host = ex.getRequestHeaders().getFirst("Host");
        String reply;
        synchronized (data) {
            JSONObject user = OPEN.contains(path) ? null : data.userOf(token);
            if (user == null && !OPEN.contains(path)) {
                json(ex, 200, envelope(EssHttpConst.Code.ACCESS_TOKEN_EXPIRED, "token expired"));
                return;
            }
            try {
                Object out = api.answer(new Call(body, user, token, zone == null || zone.isEmpty() ? "Europe/London" : zone,
                        host == null ? baseUrl : "http://" + host));
                JSONObject env = envelope(EssHttpConst.Code.HTTP_SUCCESS, "success");
                if (out instanceof Whole) env.putAll(((Whole) out).top);
                else if (out != null) env.put(EssHttpConst.kData, out);
                reply = text(env);
            } catch (Fail f) {
                reply = text(envelope(500, f.getMessage()));
            }
        }
        send(ex, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Base64 of AES-128-CBC (PKCS#5/7 padding) with key = IV = EssHttpConst.AESKey, as EssHttp sends it. */
    static JSONObject decrypt(byte[] raw) throws Exception {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JSONObject();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EssHttpConst.AESKey, "AES"), new IvParameterSpec(EssHttpConst.AESKey));
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(text));
        JSONObject body = JSON.parseObject(new String(plain, StandardCharsets.UTF_8));
        return body == null ? new JSONObject() : body;
    }

    static JSONObject envelope(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put(EssHttpConst.kCode, code);
        o.put(EssHttpConst.kMsg, msg);
        return o;
    }

    static Map<String, String> query(HttpExchange ex) {
        return pairs(ex.getRequestURI().getRawQuery());
    }

    /** The name=value pairs of a query or of a posted form. */
    static Map<String, String> pairs(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", text(body).getBytes(StandardCharsets.UTF_8));
    }

    /** JSON text with every shared object written out in full (no fastjson "$ref"). */
    static String text(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Copies the named keys of a stored record (those it has) into an answer. */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            if (src.containsKey(k)) o.put(k, src.get(k));
        }
        return o;
    }

    static JSONArray arr(Object... items) {
        return new JSONArray(Arrays.asList(items));
    }
}
