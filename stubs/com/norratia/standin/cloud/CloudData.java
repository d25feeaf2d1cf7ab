// Stand-in for the app's cloud server: its data (accounts, tokens, e-mail codes, stations, devices, alarms, settings), loaded from seed.json and changed by the requests.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norratia.standin.cloud.CloudServer.Fail;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class CloudData {

    static final String SEED_FILE = "stubs/com/norratia/standin/cloud/seed.json";

    final JSONObject db;
    private final Map<String, String> tokens = new HashMap<>();
    /** codeId → {e-mail, code} of the codes issued and not yet used. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 90000;

    private CloudData(JSONObject db) {
        this.db = db;
    }

    /** The seed as a class-path resource beside this class, else as the file in the source tree. */
    static CloudData seed() {
        try (InputStream in = CloudData.class.getResourceAsStream("seed.json")) {
            byte[] raw = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get(SEED_FILE));
            return new CloudData(JSON.parseObject(new String(raw, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found (run from the project root)", e);
        }
    }

    JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) db.put(name, t = new JSONArray());
        return t;
    }

    List<JSONObject> rows(String table) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < table(table).size(); i++) out.add(table(table).getJSONObject(i));
        return out;
    }

    JSONObject find(String table, String key, String value) {
        for (JSONObject row : rows(table)) {
            if (value != null && value.equalsIgnoreCase(row.getString(key))) return row;
        }
        return null;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    // ---- accounts

    JSONObject userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    String signIn(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("id"));
        return token;
    }

    void signOut(String token) {
        tokens.remove(token);
    }

    void dropTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    JSONObject userByEmail(String email) {
        JSONObject u = find("users", "email", email);
        return u != null ? u : find("users", "account", email);
    }

    String issueCode(String email) {
        String codeId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(codeId, new String[]{email, code});
        lastCodes.put(email.toLowerCase(), code);
        System.out.println("Stand-in cloud server: e-mail code for " + email + " is " + code);
        return codeId;
    }

    /** Checks and uses up a code issued to this address. */
    void useCode(String email, String code, String codeId) {
        String[] issued = codes.get(codeId);
        if (issued == null || !issued[0].equalsIgnoreCase(email)) throw new Fail("Please get a verification code first");
        if (!issued[1].equals(code)) throw new Fail("Verification code is incorrect");
        codes.remove(codeId);
    }

    String lastCode(String email) {
        return email == null ? null : lastCodes.get(email.toLowerCase());
    }

    // ---- stations and devices

    List<JSONObject> stationsOf(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : rows("stations")) {
            if (s.getJSONArray("users").contains(user.getString("id"))) out.add(s);
        }
        return out;
    }

    JSONObject station(JSONObject user, String stationId) {
        for (JSONObject s : stationsOf(user)) {
            if (s.getString("stationId").equals(stationId)) return s;
        }
        throw new Fail("Station not found");
    }

    /** The devices bound to a station, of the given kinds (pcs, bms, hvbms, charger, heatpump, meter; none: all). */
    List<JSONObject> devices(String stationId, String... kinds) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : rows("devices")) {
            if (!stationId.equals(d.getString("stationId"))) continue;
            if (kinds.length == 0) out.add(d);
            for (String k : kinds) {
                if (k.equals(d.getString("kind"))) out.add(d);
            }
        }
        return out;
    }

    /** A device known by its SN, devId or logger SN, bound or not. */
    JSONObject anyDevice(String id) {
        for (String key : new String[]{"sn", "devId", "dtuSn"}) {
            JSONObject d = find("devices", key, id);
            if (d != null) return d;
        }
        return null;
    }

    /** A device of one of the user's stations, by SN or devId. */
    JSONObject device(JSONObject user, String id) {
        JSONObject d = id == null || id.isEmpty() ? null : anyDevice(id);
        if (d != null) {
            for (JSONObject s : stationsOf(user)) {
                if (s.getString("stationId").equals(d.getString("stationId"))) return d;
            }
        }
        throw new Fail("Device not found");
    }

    JSONObject values(JSONObject device) {
        JSONObject v = device.getJSONObject("values");
        if (v == null) device.put("values", v = new JSONObject());
        return v;
    }

    /** The battery capacity of a station in kWh: the sum over its batteries. */
    double batteryKwh(String stationId) {
        double kwh = 0;
        for (JSONObject b : devices(stationId, "bms", "hvbms")) kwh += b.getDoubleValue("capacityKwh");
        return kwh;
    }

    List<JSONObject> alarms(String stationId, String sn) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : rows("alarms")) {
            if ((stationId == null || stationId.equals(a.getString("stationId"))) && (sn == null || sn.equals(a.getString("sn")))) out.add(a);
        }
        return out;
    }

    /** The AlarmEvent list a device shows: its open alarms. */
    JSONArray events(String sn) {
        JSONArray out = new JSONArray();
        for (JSONObject a : alarms(null, sn)) {
            JSONObject e = CloudServer.pick(a, "code", "eventName", "des");
            e.put("eventLevel", a.getString("level"));
            out.add(e);
        }
        return out;
    }

    /** MyBatis-Plus style page: current (1-based) and size as sent, as number or text. */
    static JSONObject page(List<?> rows, JSONObject body) {
        int current = Math.max(1, body.getIntValue("current"));
        int size = body.containsKey("size") ? body.getIntValue("size") : 10;
        if (size <= 0) size = 10;
        JSONObject p = new JSONObject(true);
        p.put("total", rows.size());
        p.put("current", current);
        p.put("size", size);
        int from = Math.min(rows.size(), (current - 1) * size);
        p.put("records", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)))));
        return p;
    }
}
