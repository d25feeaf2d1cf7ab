// Stand-in for one of the app's Bluetooth LE devices: what every device has (name, address, advert with its state byte, registers, the session's AES key) and the link its notifications leave by; the families extend it.
package com.norratia.standin.ble;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A device as its seed block describes it (seed.json: {@code devices[].ble}). The host's radio calls
 * {@link #connected}, {@link #mtu}, {@link #write} and {@link #disconnected}; the device answers through
 * its {@link Link}. State lives in memory until {@link BleDevices#reset()}.
 */
public abstract class Device {

    /** The radio as the device sees it: sends one notification on the notify characteristic after delayMs. */
    public interface Link {
        void notify(byte[] value, long delayMs);
    }

    /** State byte bits (advert byte 7 after 88 99). */
    static final int CONFIGURED = 0x80, OTA = 0x10, NET_TYPE = 0x08, AES = 0x04, UNBOUND = 0x02;

    /** The cloud's serial of this device (seed {@code sn}). */
    public final String serial;
    public final String name;
    public final String mac;
    /** Registers by key, as the device keeps them. */
    protected final Map<String, String> regs = new LinkedHashMap<>();
    /** The advert (flags, manufacturer data 88 99 d0..d7, complete local name); its state byte changes in place. */
    private final byte[] advert;
    private final int stateAt;
    protected Link link;
    protected int mtu = 23;
    /** The session key the app sent in clear; null until then. */
    protected String key;

    protected Device(JSONObject device, JSONObject ble) {
        serial = device.getString("sn");
        name = ble.getString("name");
        mac = ble.getString("mac");
        int state = (ble.getBooleanValue("configured") ? CONFIGURED : 0)
                | (ble.getIntValue("netType") == 1 ? NET_TYPE : 0)
                | (ble.getBooleanValue("aes") ? AES : 0)
                | (device.getString("stationId") == null || device.getString("stationId").isEmpty() ? UNBOUND : 0);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        advert = new byte[3 + 12 + 2 + nameBytes.length];
        byte[] head = {2, 1, 6, 11, (byte) 0xFF, (byte) 0x88, (byte) 0x99, 0, 0, 0, 0, 0, (byte) ble.getIntValue("parallel"), 0, (byte) state};
        System.arraycopy(head, 0, advert, 0, head.length);
        stateAt = head.length - 1;
        advert[15] = (byte) (nameBytes.length + 1);
        advert[16] = 9;
        System.arraycopy(nameBytes, 0, advert, 17, nameBytes.length);
        JSONObject r = ble.getJSONObject("regs");
        if (r != null) r.forEach((k, v) -> regs.put(k, String.valueOf(v)));
    }

    /** The advert the radio sends; the same array for the device's life, so a scan shows its state now. */
    public byte[] advert() {
        return advert;
    }

    protected boolean has(int bit) {
        return (advert[stateAt] & bit) != 0;
    }

    protected void set(int bit, boolean on) {
        advert[stateAt] = (byte) (on ? advert[stateAt] | bit : advert[stateAt] & ~bit);
    }

    public boolean aes() {
        return has(AES);
    }

    /** GATT profile: the service and its notify and write characteristics (16-bit UUIDs). */
    public abstract String service();

    public abstract String notifyUuid();

    public abstract String writeUuid();

    public void connected(Link link) {
        this.link = link;
        key = null;
    }

    public void mtu(int mtu) {
        this.mtu = mtu;
    }

    /** One write the app made on the write characteristic, as it arrived. */
    public abstract void write(byte[] value);

    public void disconnected() {
        link = null;
        key = null;
    }

    /** The register's value, "" for one the device does not have. */
    public String reg(String k) {
        String v = regs.get(k);
        return v == null ? "" : v;
    }

    /** Sends a notification, encrypted with the session key when the device uses AES. */
    protected void send(byte[] value, long delayMs) {
        if (link != null) link.notify(key != null ? cfb(Cipher.ENCRYPT_MODE, value) : value, delayMs);
    }

    /** AES/CFB/NoPadding with the session key's ASCII bytes and a zero IV, one cipher run per write or notification (the app's AesUtil). */
    protected byte[] cfb(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
