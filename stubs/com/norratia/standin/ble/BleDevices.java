// Stand-in for the app's Bluetooth LE devices nearby: one model per seed device with a ble block, from the cloud stand-in's seed.json so both stand-ins know the same serials.
package com.norratia.standin.ble;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * A seed device's {@code ble} block: {@code family} ("json" or "charger"), {@code name} (advertised),
 * {@code mac}, {@code configured} (on a network), {@code aes}, {@code netType}, {@code parallel} (advert byte),
 * {@code regs} (registers by key). A json-family device also takes the cloud's {@code values} under the
 * keys the seed's {@code aliases} give them. {@link #reset()} (called by the cloud's reset) puts every
 * device back to its seed state.
 */
public final class BleDevices {

    private static final List<Device> devices = new ArrayList<>();

    private BleDevices() {
    }

    /** The devices in radio range, as they are now. */
    public static synchronized List<Device> all() {
        if (devices.isEmpty()) load();
        return new ArrayList<>(devices);
    }

    /** The device at this address; null if none. */
    public static synchronized Device at(String mac) {
        for (Device d : all()) {
            if (d.mac.equalsIgnoreCase(mac)) return d;
        }
        return null;
    }

    /** Every device back to its seed state (same objects, so a radio that holds them sees the change). */
    public static synchronized void reset() {
        if (devices.isEmpty()) return;
        List<Device> fresh = build();
        for (int i = 0; i < devices.size(); i++) {
            Device old = devices.get(i);
            Device now = fresh.get(i);
            old.regs.clear();
            old.regs.putAll(now.regs);
            System.arraycopy(now.advert(), 0, old.advert(), 0, now.advert().length);
            old.disconnected();
        }
    }

    private static void load() {
        devices.addAll(build());
    }

    private static List<Device> build() {
        JSONObject seed = seed();
        JSONObject aliases = seed.getJSONObject("aliases");
        List<Device> out = new ArrayList<>();
        JSONArray list = seed.getJSONArray("devices");
        for (int i = 0; i < list.size(); i++) {
            JSONObject d = list.getJSONObject(i);
            JSONObject ble = d.getJSONObject("ble");
            if (ble == null) continue;
            if ("charger".equals(ble.getString("family"))) {
                out.add(new ChargerDevice(d, ble));
                continue;
            }
            String kind = d.getString("kind");
            JsonDevice device = "bms".equals(kind) || "hvbms".equals(kind) ? new BatteryDevice(d, ble) : new JsonDevice(d, ble);
            JSONObject values = d.getJSONObject("values");
            if (aliases != null && values != null) {
                aliases.forEach((k, v) -> {
                    if (values.containsKey(String.valueOf(v))) device.regs.putIfAbsent(k, values.getString(String.valueOf(v)));
                });
            }
            out.add(device);
        }
        return out;
    }

    /** The cloud stand-in's seed.json, as a class-path resource or as the file in the source tree. */
    private static JSONObject seed() {
        try (InputStream in = BleDevices.class.getResourceAsStream("/com/norratia/standin/cloud/seed.json")) {
            byte[] raw = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/com/norratia/standin/cloud/seed.json"));
            return JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found (run from the project root)", e);
        }
    }
}
