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
 * <li>local maintenance writes: L035 (battery test 1 rest, 2 charge, 3 discharge, for L037 s), L042 (stop it),
 * P150 (self-check: P152 1 running, then 2 with P153 and P154..P235), L061 (scan the parallel bus into L062).</li>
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
    private String otaType;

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
        tick();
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

    /** The registers a command reaches: the device's own, or those of the unit with this SN on its parallel bus. */
    protected Map<String, String> regsFor(String sn) {
        if (sn == null || sn.isEmpty() || sn.equals(regs.get("P002")) || advert()[12] == 0) return regs;
        for (Device d : BleDevices.all()) {
            if (d instanceof JsonDevice && d.advert()[12] != 0 && sn.equals(d.regs.get("P002"))) return d.regs;
        }
        return regs;
    }

    /** What a stored key does on the device; returns the write's result ("0" done). */
    protected String written(String k, String v) {
        if (k.equals("L035") || k.equals("L042") || k.equals("P150") || k.equals("L061")) return maintenance(k, v);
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
        if (k.startsWith("T558+")) slot(k.substring(5), JSONArray.parseArray(v));
        return "0";
    }

    /**
     * A TQ time slot written whole (T558+n = [kind, source, "power", "start", "end"]) lands in the registers it is read
     * back from: source T554, start T555, end T556, power T557 for slot 0, each with "+n" after it for slot n.
     */
    private void slot(String n, JSONArray v) {
        String at = "0".equals(n) ? "" : "+" + n;
        regs.put("T554" + at, v.getString(1));
        regs.put("T555" + at, v.getString(3));
        regs.put("T556" + at, v.getString(4));
        regs.put("T557" + at, v.getString(2));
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
            o.put("value", reg(versionKey(device, cmd.getString("type"))));
        } else if ("readyOTA".equals(act)) {
            otaDevice = device;
            o.put("value", "ok");
        } else if ("fileInfo".equals(act)) {
            otaLength = cmd.getLongValue("length");
            otaReceived = 0;
            otaVersion = cmd.getString("version");
            otaDevice = device;
            otaType = cmd.getString("type");
            // A file built for a parallel system (its name says _P_) is refused by an inverter that is in none.
            boolean parallelFile = otaVersion != null && otaVersion.contains("_P_");
            if (parallelFile && advert()[12] == 0) otaLength = 0;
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
        // The file's name ends in the version it carries (ASW_MASTER_V1.10 carries V1.10).
        if (otaVersion != null) regs.put(versionKey(otaDevice, otaType), otaVersion.substring(otaVersion.lastIndexOf('_') + 1));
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

    /** The register holding a part's version: an inverter's file types 4 (safety), 6 (boot loader) and 7 (ARM) have their own. */
    private static String versionKey(String device, String type) {
        if ("inv".equals(device) && type != null) {
            switch (type) {
                case "4": return "P007";
                case "6": return "P140";
                case "7": return "P139";
                default: break;
            }
        }
        return VERSION_KEYS.getOrDefault(device, "L023");
    }

    // ---- local maintenance: battery charge/discharge test, self-check, parallel scan

    /** How long the self-check and the parallel scan take on the device. */
    static final long CHECK_MILLIS = 15_000, SCAN_MILLIS = 20_000;
    /** The self-check's tests (P156..P235, ten registers each): grid quantity, set point, trip time set (ms). */
    private static final Object[][] CHECKS = {{"V", 253.0, 603000}, {"V", 264.5, 200}, {"V", 195.5, 1500}, {"V", 92.0, 200},
            {"Hz", 51.5, 100}, {"Hz", 47.5, 100}, {"Hz", 50.2, 100}, {"Hz", 49.8, 100}};
    private long testEnds, checkEnds, scanEnds;

    private String maintenance(String k, String v) {
        switch (k) {
            case "L035": // battery test: 1 stand by, 2 charge, 3 discharge, for L037 seconds
                if (v.equals("2") || v.equals("3")) {
                    testEnds = System.currentTimeMillis() + Long.parseLong(regs.getOrDefault("L037", "60")) * 1000;
                    battery(v.equals("2") ? -1 : 1);
                } else {
                    battery(0);
                }
                return "0";
            case "L042": // stop the test in progress (2 charge, 3 discharge)
                if (v.equals(regs.get("P064"))) battery(0);
                return "0";
            case "P150": // start the self-check; refused while one runs
                if (!v.equals("1") || "1".equals(regs.get("P152"))) return "1";
                checkEnds = System.currentTimeMillis() + CHECK_MILLIS;
                regs.put("P152", "1");
                regs.put("P153", "0");
                return "0";
            default: // L061: scan the parallel bus for units
                if (!v.equals("1")) return "1";
                scanEnds = System.currentTimeMillis() + SCAN_MILLIS;
                regs.put("L062", "[]");
                return "0";
        }
    }

    /** The battery at rest (0), charging (-1) or discharging (1) at half the rated power. */
    private void battery(int sign) {
        double volts = Double.parseDouble(regs.getOrDefault("P066", "51.2"));
        double watts = Double.parseDouble(regs.getOrDefault("P005", "6000")) / 2;
        regs.put("P064", sign == 0 ? "1" : sign < 0 ? "2" : "3");
        regs.put("P068", String.format(java.util.Locale.ROOT, "%.1f", sign * watts / volts));
        regs.put("P069", String.valueOf((int) (sign * watts)));
        if (sign == 0) testEnds = 0;
    }

    /** What the device's timed processes have done by now: the battery test's end, the self-check's results, the scan's list. */
    private void tick() {
        long now = System.currentTimeMillis();
        if (testEnds != 0 && now >= testEnds) battery(0);
        if (checkEnds != 0 && now >= checkEnds) {
            checkEnds = 0;
            selfCheck();
        }
        if (scanEnds != 0) regs.put("L061", now >= scanEnds ? "2" : "1");
        if (scanEnds != 0 && now >= scanEnds) {
            scanEnds = 0;
            regs.put("L062", bus());
        }
    }

    /** Each test raises or lowers the grid from its measured value to the set point; it passes when the trip came within 5 % and 20 ms. */
    private void selfCheck() {
        double volts = Double.parseDouble(regs.getOrDefault("P499", "230.0")); // the grid's voltage now; its frequency is the nominal 50 Hz
        double hertz = 50.0;
        boolean three = "3".equals(regs.get("P000"));
        regs.put("P154", "1");
        regs.put("P155", "1");
        boolean all = true;
        for (int t = 0; t < CHECKS.length; t++) {
            int at = 156 + t * 10;
            double set = (Double) CHECKS[t][1];
            int time = (Integer) CHECKS[t][2];
            boolean hz = CHECKS[t][0].equals("Hz");
            double now = hz ? hertz : volts;
            // The trip comes one step of the ramp past the set point, after the set time and the relay's 12 ms.
            double off = set + (set > now ? 1 : -1) * (hz ? 0.01 : 0.5);
            int took = time + 12;
            String f = hz ? "%.2f" : "%.1f";
            for (int p = 0; p < 3; p++) {
                regs.put("P" + (at + p), p == 0 || three ? String.format(java.util.Locale.ROOT, f, now) : "");
                regs.put("P" + (at + 6 + p), p == 0 || three ? String.format(java.util.Locale.ROOT, f, off) : "");
            }
            regs.put("P" + (at + 3), String.format(java.util.Locale.ROOT, f, set));
            regs.put("P" + (at + 4), String.valueOf(time));
            regs.put("P" + (at + 5), String.valueOf(took));
            boolean pass = Math.abs(off - set) <= set * 0.05 && took <= time + 20;
            regs.put("P" + (at + 9), pass ? "1" : "2");
            all &= pass;
        }
        regs.put("P152", "2");
        regs.put("P153", all ? "1" : "2");
    }

    /** The units a scan finds on the parallel bus: this one first, then the inverters in range set up for a parallel system. */
    private String bus() {
        JSONArray list = new JSONArray();
        if (advert()[12] == 0) return list.toJSONString();
        list.add(JSONArray.parseArray("[1]").fluentAdd(regs.getOrDefault("P002", serial)));
        for (Device d : BleDevices.all()) {
            if (d != this && d instanceof JsonDevice && d.advert()[12] != 0 && d.regs.containsKey("P002")) {
                list.add(JSONArray.parseArray("[" + (list.size() + 1) + "]").fluentAdd(d.regs.get("P002")));
            }
        }
        return list.toJSONString();
    }
}
