// Stand-in for the app's EV chargers over Bluetooth LE: 55AA frames (AES key, login, Wi-Fi, reads and writes of the charger's settings and readings, OTA).
package com.norratia.standin.ble;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.zip.CRC32;

import javax.crypto.Cipher;

/**
 * Service A002: notify C305, write C304. A frame is {@code 55 AA, length LE16 (the bytes after 55AA),
 * serial LE32, operation (2), function (2), data, CRC32 LE32 (over the bytes before it)}; each request gets
 * one reply frame with the same operation and function, in one notification. With AES the first frame,
 * {@code 0000/0200} with the 16-char key, comes and goes in clear; then every frame is AES-CFB.
 * <p>
 * A command is a handler in {@link #handlers}, keyed by operation+function in hex ("01000900"): it takes the
 * request's data and returns the reply's data (null: no reply). Settings are registers (seed {@code regs} and
 * the cloud's {@code values}); the readings come from the charging session, which starts when a car is
 * plugged in ({@link #plug}) under Plug & Charge or is started by command. Add a command with {@link #on}.
 */
public class ChargerDevice extends Device {

    private final Map<String, Function<byte[], byte[]>> handlers = new HashMap<>();
    private final String password;
    /** The settings as the charger left the factory (seed and cloud values). */
    private final Map<String, String> factory;
    /** The firmware on its way in: board (0 control, 1 power), size, packets, version; bytes and packets received. */
    private int otaType = -1;
    private long otaSize, otaPackets, otaReceived, otaCount;
    private String otaVersion;

    public ChargerDevice(JSONObject device, JSONObject ble) {
        super(device, ble);
        password = ble.getString("password") == null ? "" : ble.getString("password");
        JSONObject values = device.getJSONObject("values");
        if (values != null) values.forEach((k, v) -> regs.putIfAbsent(k, String.valueOf(v)));
        JSONObject versions = device.getJSONObject("versions");
        if (versions != null) versions.forEach((k, v) -> regs.putIfAbsent(k, String.valueOf(v)));
        factory = new HashMap<>(regs);
        on("00000000", d -> new String(d, StandardCharsets.UTF_8).equals(password) ? hex("00") : hex("01"));
        on("02000100", this::wifi);
        // readings: status, then work status (0 available, 2 charging, 8 fault ...)
        on("01000900", d -> hex("00" + byteHex(num("chargerStatus"))));
        // energy Wh, voltage 0.01 V, current mA, power W, seconds of this session
        on("01000200", d -> {
            double amps = amps();
            long seconds = reg("session_start").isEmpty() ? 0 : ((charging() ? System.currentTimeMillis() : num("session_counted")) - num("session_start")) / 1000;
            return concat(hex("00"), le(Math.round(count()), 4), le(Math.round((amps > 0 ? dec("gridV") : 0) * 100), 4),
                    le(Math.round(amps * 1000), 4), le(Math.round(amps * dec("gridV")), 4), le(seconds, 4));
        });
        on("05000a00", d -> concat(hex("00"), meter()));
        on("01000700", this::subRead);
        on("03000300", d -> hex("00" + byteHex(num("max_current"))));
        on("03000200", d -> { regs.put("max_current", String.valueOf(d[0] & 0xFF)); return hex("00"); });
        on("01000b00", d -> hex(byteHex(num("work_mode"))));
        on("02000500", d -> {
            regs.put("work_mode", String.valueOf(d[d.length - 1] & 0xFF));
            if ("3".equals(reg("work_mode")) && "1".equals(reg("chargerStatus"))) start(); // a car waiting charges now
            return hex("00");
        });
        on("01000300", d -> concat(ascii(reg("controlPanelVer"), 10), ascii(reg("powerPanelVer"), 10)));
        on("02000400", this::subWrite);
        on("02000800", d -> { stop("5"); return hex("00"); });
        on("03000000", d -> { if (d.length > 0 && d[0] == 0) start(); else stop("3"); return hex("00"); });
        // the schedule: 20 bytes, word 0100, hour (UTC) at 4, minute at 8, minutes long at 12, repeat at 16 (LE)
        on("01000600", d -> concat(hex("00"), schedule()));
        on("02000200", d -> {
            if (d.length < 20 || (d[4] & 0xFF) > 23 || (d[8] & 0xFF) > 59) return hex("01");
            regs.put("period_hour", String.valueOf(d[4] & 0xFF));
            regs.put("period_min", String.valueOf(d[8] & 0xFF));
            regs.put("period_minutes", String.valueOf((d[12] & 0xFF) | (d[13] & 0xFF) << 8));
            regs.put("charge_repeat", d[16] == 0 ? "0" : "1");
            return hex("00");
        });
        on("02000300", d -> { regs.put("rtc", String.valueOf(new java.math.BigInteger(1, d).longValue())); return hex("00"); });
        // OTA: header (board, size, packets LE32, version 10 ASCII), packets (index LE32 + up to 400 bytes) taken in
        // silence, end (00 when the whole file came), then the install's state: 01 done (the board runs the new
        // version), 02 failed
        on("04000000", d -> {
            if (d.length < 19 || charging()) return hex("01");
            otaType = d[0];
            otaSize = littleEndian(d, 1);
            otaPackets = littleEndian(d, 5);
            otaVersion = new String(slice(d, 9, 10), StandardCharsets.US_ASCII).replace("\0", "");
            otaReceived = otaCount = 0;
            return hex("00");
        });
        on("04000100", d -> {
            if (otaType >= 0 && littleEndian(d, 0) == otaCount) {
                otaCount++;
                otaReceived += d.length - 4;
            }
            return null;
        });
        on("04000200", d -> hex(otaType >= 0 && otaCount == otaPackets && otaReceived == otaSize ? "00" : "01"));
        on("04000300", d -> {
            boolean done = otaType >= 0 && otaCount == otaPackets && otaReceived == otaSize;
            if (done) regs.put(otaType == 1 ? "powerPanelVer" : "controlPanelVer", otaVersion);
            otaType = -1;
            return hex(done ? "01" : "02");
        });
    }

    /** A link that drops takes a firmware transfer half done with it. */
    @Override
    public void disconnected() {
        super.disconnected();
        otaType = -1;
    }

    /** Adds or replaces the command with this operation+function (hex, e.g. "01000900"). */
    public void on(String opFunc, Function<byte[], byte[]> handler) {
        handlers.put(opFunc, handler);
    }

    @Override
    public String service() {
        return "a002";
    }

    @Override
    public String notifyUuid() {
        return "c305";
    }

    @Override
    public String writeUuid() {
        return "c304";
    }

    @Override
    public void write(byte[] value) {
        byte[] frame = key != null ? cfb(Cipher.DECRYPT_MODE, value) : value;
        if (frame.length < 16 || frame[0] != 0x55 || frame[1] != (byte) 0xAA) return;
        byte[] serial = slice(frame, 4, 4);
        String opFunc = toHex(slice(frame, 8, 4));
        byte[] data = slice(frame, 12, frame.length - 16);
        if (aes() && key == null) {
            if (!"00000200".equals(opFunc)) return;
            key = new String(data, StandardCharsets.US_ASCII);
            if (link != null) link.notify(frame(serial, opFunc, hex("00")), 0);
            return;
        }
        Function<byte[], byte[]> h = handlers.get(opFunc);
        byte[] reply = h == null ? hex("01") : h.apply(data);
        if (reply != null) send(frame(serial, opFunc, reply), 0);
    }

    // ---- commands with more than one reply or a sub-code

    private byte[] wifi(byte[] data) {
        JSONObject w = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        String ssid = w == null ? "" : w.getString("ssid");
        String pwd = w == null ? "" : w.getString("pwd");
        if (ssid == null || ssid.isEmpty()) return hex("03");
        // A WPA2 network takes a password of 8 to 63 characters; a shorter one is refused.
        if (pwd == null || pwd.length() < 8) return hex("02");
        regs.put("wifiSsid", ssid);
        regs.put("wifiPwd", pwd);
        set(CONFIGURED, true);
        send(frame(le(0, 4), "02000100", hex("00")), 1500);
        return hex("06");
    }

    /** 0100/0700: a reading chosen by its sub-code (first two bytes), echoed before the answer. */
    private byte[] subRead(byte[] d) {
        String sub = toHex(slice(d, 0, 2));
        switch (sub) {
            case "1500": // LAN, 4G, Wi-Fi online flags
                return concat(hex(sub + "0000"), hex("00"), hex("00"), hex(has(CONFIGURED) ? "01" : "00"));
            case "2e00": // charging mode: type 00, mode
                return concat(hex(sub + "0000"), hex("00"), hex(byteHex(num("charging_mode"))));
            case "2400": // OCPP state as one character: 2 connected to its server, 0 not
                boolean server = !JSON.parseObject(reg("ocpp")).getString("OCPP_IP").isEmpty();
                return concat(hex(sub), (server && has(CONFIGURED) ? "2" : "0").getBytes(StandardCharsets.US_ASCII));
            case "1600": // load balancing: rule, power limit, count, reserve rate, meter on
                JSONObject dlb = new JSONObject(true);
                dlb.put("RULE", num("dynamic_switch"));
                dlb.put("POWER", num("power_limit"));
                dlb.put("COUNT", 1);
                dlb.put("RESRATE", num("resrate"));
                dlb.put("METERENABLE", num("meterenable"));
                return concat(hex(sub + "0000"), dlb.toJSONString().getBytes(StandardCharsets.UTF_8));
            case "0100": // the OCPP server settings
                return concat(hex(sub), reg("ocpp").getBytes(StandardCharsets.UTF_8));
            default:
                return concat(hex(sub), hex("01"));
        }
    }

    /** 0200/0400: a setting chosen by its sub-code; answers the sub-code and 00. */
    private byte[] subWrite(byte[] d) {
        String sub = toHex(slice(d, 0, 2));
        byte[] v = slice(d, 2, d.length - 2);
        switch (sub) {
            case "2d00":
                regs.put("charging_mode", String.valueOf(v.length > 0 ? v[v.length - 1] & 0xFF : 0));
                break;
            case "1800": // load balancing on (01) or off (00)
                if (v.length < 1) return hex(sub + "01");
                regs.put("dynamic_switch", String.valueOf(v[0] & 0xFF));
                break;
            case "2600": // factory settings
                for (String k : new String[]{"max_current", "work_mode", "charging_mode", "dynamic_switch", "power_limit", "resrate",
                        "meterenable", "charge_repeat", "period_hour", "period_min", "period_minutes", "ocpp"}) {
                    if (factory.containsKey(k)) regs.put(k, factory.get(k));
                    else regs.remove(k);
                }
                break;
            case "1900": // load balancing: power limit, count, reserve rate, meter on (LE16 each)
                if (v.length < 8) return hex(sub + "01");
                regs.put("power_limit", String.valueOf(littleEndian(slice(v, 0, 2), 0)));
                regs.put("resrate", String.valueOf(littleEndian(slice(v, 4, 2), 0)));
                regs.put("meterenable", String.valueOf(littleEndian(slice(v, 6, 2), 0)));
                break;
            case "0100": // the OCPP server settings as JSON
                JSONObject ocpp = JSON.parseObject(new String(v, StandardCharsets.UTF_8));
                if (ocpp == null) return hex(sub + "01");
                regs.put("ocpp", ocpp.toJSONString());
                break;
            default:
                regs.put("sub" + sub, toHex(v));
        }
        return hex(sub + "00");
    }

    // ---- the charging session

    /** The car's plug goes in (or out): with Plug & Charge (work mode 3) the session starts at once, else the charger waits for a card or the schedule. */
    public void plug(boolean in) {
        if (!in) {
            stop("0");
        } else if ("3".equals(reg("work_mode"))) {
            start();
        } else {
            regs.put("chargerStatus", "1");
        }
    }

    private boolean charging() {
        return "2".equals(reg("chargerStatus"));
    }

    /** A session starts: its start and the time its energy was last counted (ms), its energy (Wh) are registers. */
    private void start() {
        if (charging()) return;
        regs.put("chargerStatus", "2");
        regs.put("session_start", String.valueOf(System.currentTimeMillis()));
        regs.put("session_counted", reg("session_start"));
        regs.put("session_wh", "0");
    }

    private void stop(String status) {
        count();
        regs.put("chargerStatus", status);
    }

    /** Amps drawn: the maximum current, held under the power limit; none unless charging. */
    private double amps() {
        if (!charging()) return 0;
        double amps = dec("max_current");
        if (dec("power_limit") > 0 && dec("gridV") > 0) amps = Math.min(amps, Math.floor(dec("power_limit") / dec("gridV") * 10) / 10);
        return amps;
    }

    /** The session's energy so far (Wh), counted on at the power drawn since it was last counted. */
    private double count() {
        long now = System.currentTimeMillis();
        if (charging()) {
            regs.put("session_wh", String.valueOf(dec("session_wh") + amps() * dec("gridV") * (now - num("session_counted")) / 3_600_000.0));
            regs.put("session_counted", String.valueOf(now));
        }
        return dec("session_wh");
    }

    private byte[] schedule() {
        return concat(hex("01000000"), le(num("period_hour"), 4), le(num("period_min"), 4), le(num("period_minutes"), 4),
                le("1".equals(reg("charge_repeat")) ? 1 : 0, 4));
    }

    private byte[] meter() {
        JSONObject m = new JSONObject(true);
        m.put("totalPower", Math.round(amps() * dec("gridV")));
        m.put("meterStatus", num("meterStatus"));
        return m.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- frames and numbers

    private byte[] frame(byte[] serial, String opFunc, byte[] data) {
        byte[] body = concat(serial, hex(opFunc), data);
        byte[] head = concat(new byte[]{0x55, (byte) 0xAA}, le(2 + body.length + 4, 2), body);
        CRC32 crc = new CRC32();
        crc.update(head);
        return concat(head, le(crc.getValue(), 4));
    }

    private long num(String k) {
        return (long) dec(k);
    }

    private double dec(String k) {
        try {
            return Double.parseDouble(reg(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long littleEndian(byte[] b, int at) {
        long v = 0;
        for (int i = Math.min(b.length, at + 4) - 1; i >= at; i--) v = v << 8 | (b[i] & 0xFF);
        return v;
    }

    static byte[] le(long v, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (v >> (8 * i));
        return b;
    }

    static String byteHex(long v) {
        return String.format("%02x", v & 0xFF);
    }

    static byte[] ascii(String s, int n) {
        byte[] b = new byte[n];
        byte[] a = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(a, 0, b, 0, Math.min(n, a.length));
        return b;
    }

    static byte[] hex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static String toHex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xFF));
        return s.toString();
    }

    static byte[] slice(byte[] b, int from, int n) {
        byte[] out = new byte[Math.max(0, Math.min(n, b.length - from))];
        System.arraycopy(b, from, out, 0, out.length);
        return out;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }
}
