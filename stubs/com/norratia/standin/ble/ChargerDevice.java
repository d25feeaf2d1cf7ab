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
 * request's data and returns the reply's data (null: no reply). Settings and readings are registers
 * (seed {@code regs} and the cloud's {@code values}); add a command with {@link #on}.
 */
public class ChargerDevice extends Device {

    private final Map<String, Function<byte[], byte[]>> handlers = new HashMap<>();
    private final String password;
    private int otaPackets;

    public ChargerDevice(JSONObject device, JSONObject ble) {
        super(device, ble);
        password = ble.getString("password") == null ? "" : ble.getString("password");
        JSONObject values = device.getJSONObject("values");
        if (values != null) values.forEach((k, v) -> regs.putIfAbsent(k, String.valueOf(v)));
        JSONObject versions = device.getJSONObject("versions");
        if (versions != null) versions.forEach((k, v) -> regs.putIfAbsent(k, String.valueOf(v)));
        on("00000000", d -> new String(d, StandardCharsets.UTF_8).equals(password) ? hex("00") : hex("01"));
        on("02000100", this::wifi);
        // readings: status, then work status (0 available, 2 charging, 8 fault ...)
        on("01000900", d -> hex("00" + byteHex(num("chargerStatus"))));
        // energy Wh, voltage 0.01 V, current mA, power W, seconds of this session
        on("01000200", d -> concat(hex("00"), le(num("chgCap") * 1000, 4), le((long) (dec("chgV") * 100), 4),
                le((long) (dec("chgC") * 1000), 4), le(num("workPwr"), 4), le(num("chargedSeconds"), 4)));
        on("05000a00", d -> concat(hex("00"), meter()));
        on("01000700", this::subRead);
        on("03000300", d -> hex("00" + byteHex(num("max_current"))));
        on("03000200", d -> { regs.put("max_current", String.valueOf(d[0] & 0xFF)); return hex("00"); });
        on("01000b00", d -> hex(byteHex(num("work_mode"))));
        on("02000500", d -> { regs.put("work_mode", String.valueOf(d[d.length - 1] & 0xFF)); return hex("00"); });
        on("01000300", d -> concat(ascii(reg("controlPanelVer"), 10), ascii(reg("powerPanelVer"), 10)));
        on("02000400", this::subWrite);
        on("02000800", d -> { regs.put("chargerStatus", "5"); return hex("00"); });
        on("03000000", d -> { regs.put("chargerStatus", d.length > 0 && d[0] == 0 ? "2" : "3"); return hex("00"); });
        on("02000300", d -> { regs.put("rtc", String.valueOf(new java.math.BigInteger(1, d).longValue())); return hex("00"); });
        // OTA: header, silent packets, end, then the install's state (00 running, 01 done)
        on("04000000", d -> { otaPackets = 0; return hex("00"); });
        on("04000100", d -> { otaPackets++; return null; });
        on("04000200", d -> hex(otaPackets > 0 ? "00" : "01"));
        on("04000300", d -> { boolean done = otaPackets > 0; otaPackets = 0; return hex(done ? "01" : "02"); });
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
            case "2400": // OCPP state as one character
                return concat(hex(sub), (reg("ocpp_state").isEmpty() ? "0" : reg("ocpp_state")).getBytes(StandardCharsets.US_ASCII));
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
            case "2600": // factory settings
                regs.put("max_current", "32");
                regs.put("work_mode", "0");
                regs.put("charging_mode", "0");
                break;
            default:
                regs.put("sub" + sub, toHex(v));
        }
        return hex(sub + "00");
    }

    private byte[] meter() {
        JSONObject m = new JSONObject(true);
        m.put("totalPower", num("workPwr"));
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
