// Stand-in for the app's JSON-family Bluetooth LE devices (loggers of inverters and batteries, meters): local reads and writes of registers in 03 packets, the AES key, Wi-Fi provisioning with its report steps, OTA with progress.
package com.norratia.standin.ble;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Service FF00: notify FF01, write FF02. Each write is one command (UTF-8 JSON, AES-CFB when the advert
 * asks for it, after a clear {@code 05 <16-char key>} write):
 * <ul>
 * <li>{@code {"cmd":"local","tid","act":"1"|"3"[,"sn"],"data":[{"k"[,"v"]}]}}: act 1 reads each k, act 3
 * stores each v and answers {@code "0"} per key; the reply echoes tid and comes in packets
 * {@code 03, more(1)/last(0), index LE16, length LE16, body} that fit the MTU.</li>
 * <li>{@code {"cmd":"WiFi_Config","params":{"ssid","pwd"}}}: bare JSON {@code reply:"OK"}, then
 * {@code report} 0 (received), 2 (joining), 5 (joined) or 3 (the network refused the password).</li>
 * <li>{@code {"cmd":"OTA","act":"version"|"readyOTA"|"fileInfo",...}}, then the file's raw chunks: bare
 * JSON {@code value}, then one {@code step:"0",progress} per chunk and, past a logger, the install steps.</li>
 * <li>the heartbeat {@code {"tid":"10003",...}} gets no answer.</li>
 * </ul>
 * A later behaviour: override {@link #written} (what a stored key does) or {@link #regsFor} (which unit of
 * a parallel system a command with "sn" reaches); a register: add it to the device's seed {@code regs}.
 */
public class JsonDevice extends Device {

    /** The device's names for its parts in OTA commands, with their current versions: device → register. */
    private static final Map<String, String> VERSION_KEYS = Map.of("logger", "L023", "inv", "P006", "bat", "B148", "lcd", "P139");

    private String otaDevice;
    private long otaLength = -1;
    private long otaReceived;
    private String otaVersion;

    public JsonDevice(JSONObject device, JSONObject ble) {
        super(device, ble);
    }

    @Override
    public String service() {
        return "ff00";
    }

    @Override
    public String notifyUuid() {
        return "ff01";
    }

    @Override
    public String writeUuid() {
        return "ff02";
    }

    @Override
    public void connected(Link link) {
        super.connected(link);
        otaLength = -1;
    }

    @Override
    public void write(byte[] value) {
        if (aes() && key == null) {
            if (value.length == 17 && value[0] == 5) {
                key = new String(value, 1, 16, StandardCharsets.US_ASCII);
                if (link != null) link.notify(new byte[]{5, 0}, 0);
            }
            return;
        }
        byte[] plain = key != null ? cfb(Cipher.DECRYPT_MODE, value) : value;
        JSONObject cmd = parse(plain);
        if (otaLength >= 0 && (cmd == null || !cmd.containsKey("tid"))) {
            chunk(plain.length);
        } else if (cmd == null || "10003".equals(cmd.getString("tid"))) {
            return;
        } else if ("local".equals(cmd.getString("cmd"))) {
            local(cmd);
        } else if ("WiFi_Config".equals(cmd.getString("cmd"))) {
            wifi(cmd.getJSONObject("params"));
        } else if ("OTA".equals(cmd.getString("cmd"))) {
            ota(cmd);
        }
    }

    private static JSONObject parse(byte[] bytes) {
        try {
            Object o = JSON.parse(new String(bytes, StandardCharsets.UTF_8));
            return o instanceof JSONObject ? (JSONObject) o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- local reads and writes

    private void local(JSONObject cmd) {
        Map<String, String> regs = regsFor(cmd.getString("sn"));
        boolean write = "3".equals(cmd.getString("act"));
        JSONArray out = new JSONArray();
        JSONArray data = cmd.getJSONArray("data");
        for (int i = 0; data != null && i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            String k = item.getString("k");
            JSONObject o = new JSONObject(true);
            o.put("k", k);
            if (write) {
                String v = item.getString("v");
                regs.put(k, v == null ? "" : v);
                o.put("v", written(k, regs.get(k)));
            } else {
                String v = regs.get(k);
                o.put("v", v == null ? "" : v);
            }
            out.add(o);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("tid", cmd.getString("tid"));
        reply.put("cmd", "local");
        reply.put("act", cmd.getString("act"));
        reply.put("code", "0");
        reply.put("data", out);
        framed(reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The registers a command reaches: the device's own; a parallel master would pick the unit with this SN. */
    protected Map<String, String> regsFor(String sn) {
        return regs;
    }

    /** What a stored key does on the device; returns the write's result ("0" done). */
    protected String written(String k, String v) {
        if ("L021".equals(k) && "1".equals(v)) {
            regs.remove("wifiSsid");
            regs.remove("wifiPwd");
            set(CONFIGURED, false);
        }
        if ("L051".equals(k)) { // CLS reset: only a CLS in its fault state (L052 4) takes it
            if (!"4".equals(regs.get("L052"))) return "1";
            regs.put("L052", "0");
        }
        if ("M055".equals(k) || "M056".equals(k)) { // clear the meter's energy / reset its data: the counters start from zero
            for (String m : new String[]{"P640", "P641", "P642", "P643"}) regs.put(m, "0");
        }
        return "0";
    }

    /** A reply in 03 packets, each one notification of at most MTU-3 bytes. */
    private void framed(byte[] body) {
        int room = Math.max(1, mtu - 3 - 6);
        int index = 0;
        for (int at = 0; at < body.length || index == 0; at += room, index++) {
            int n = Math.min(room, body.length - at);
            byte[] p = new byte[6 + n];
            p[0] = 3;
            p[1] = (byte) (at + n < body.length ? 1 : 0);
            p[2] = (byte) index;
            p[3] = (byte) (index >> 8);
            p[4] = (byte) n;
            p[5] = (byte) (n >> 8);
            System.arraycopy(body, at, p, 6, n);
            send(p, 0);
        }
    }

    private void bare(JSONObject o, long delayMs) {
        send(o.toJSONString().getBytes(StandardCharsets.UTF_8), delayMs);
    }

    // ---- Wi-Fi provisioning

    private void wifi(JSONObject params) {
        String ssid = params == null ? "" : params.getString("ssid");
        String pwd = params == null ? "" : params.getString("pwd");
        bare(wifiReply("reply", "OK"), 0);
        bare(wifiReply("report", "0"), 300);
        if (ssid == null || ssid.isEmpty()) {
            bare(wifiReply("report", "4"), 1000);
            return;
        }
        // A WPA2 network takes a password of 8 to 63 characters; a shorter one is refused.
        if (pwd == null || pwd.length() < 8) {
            bare(wifiReply("report", "3"), 1500);
            return;
        }
        regs.put("wifiSsid", ssid);
        regs.put("wifiPwd", pwd);
        set(CONFIGURED, true);
        bare(wifiReply("report", "2"), 800);
        bare(wifiReply("report", "5"), 1500);
    }

    private static JSONObject wifiReply(String key, String value) {
        JSONObject o = new JSONObject(true);
        o.put("cmd", "WiFi_Config");
        o.put(key, value);
        return o;
    }

    // ---- OTA

    private void ota(JSONObject cmd) {
        String act = cmd.getString("act");
        String device = cmd.getString("device");
        JSONObject o = new JSONObject(true);
        o.put("cmd", "OTA");
        o.put("act", act);
        o.put("device", device);
        if ("version".equals(act)) {
            o.put("value", reg(VERSION_KEYS.getOrDefault(device, "L023")));
        } else if ("readyOTA".equals(act)) {
            otaDevice = device;
            o.put("value", "ok");
        } else if ("fileInfo".equals(act)) {
            otaLength = cmd.getLongValue("length");
            otaReceived = 0;
            otaVersion = cmd.getString("version");
            otaDevice = device;
            o.put("value", otaLength > 0 ? "ok" : "fail");
            if (otaLength <= 0) otaLength = -1;
        } else {
            return;
        }
        bare(o, 0);
    }

    private void chunk(int bytes) {
        otaReceived += bytes;
        long progress = Math.min(100, otaReceived * 100 / otaLength);
        JSONObject o = new JSONObject(true);
        o.put("cmd", "OTA");
        o.put("device", otaDevice);
        o.put("step", "0");
        o.put("progress", String.valueOf(progress));
        bare(o, 0);
        if (otaReceived < otaLength) return;
        otaLength = -1;
        if (otaVersion != null) regs.put(VERSION_KEYS.getOrDefault(otaDevice, "L023"), otaVersion);
        if ("logger".equals(otaDevice)) return;
        long at = 0;
        for (String step : new String[]{"10", "20", "30", "40", "50", "60", "70"}) {
            JSONObject s = new JSONObject(true);
            s.put("cmd", "OTA");
            s.put("device", otaDevice);
            s.put("step", step);
            s.put("progress", "100");
            bare(s, at += 500);
        }
    }
}
