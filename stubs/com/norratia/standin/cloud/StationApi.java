// Stand-in for the app's cloud server: stations — lists and counts, existence, device profile and counts, price type, alarms; created and edited through the station page.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norratia.standin.cloud.CloudServer.Api;
import com.norratia.standin.cloud.CloudServer.Call;
import com.norratia.standin.cloud.CloudServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers the station routes for the stations that stationsOf returns for the caller; a station is
 * the caller's own when its createBy equals the user's id. named() keeps the stations whose name
 * contains the stationName filter, ignoring case. list() sorts them by createTimestamp, newest
 * first unless sorts.order is asc, then drops stations by stationOwnerType (1 keeps own, 2 keeps
 * others) before paging. save() checks the name and coordinate ranges, then either creates a
 * station with 24 zero hourly values or fetches the existing one, and overwrites its fields; a
 * blank capacity or price becomes 0. alarms() files each alarm under alarmType of its device's
 * kind.
 */
final class StationApi {

    private StationApi() {
    }

    static void routes(Map<String, Api> r) {
        r.put("/gateway/app/stationInfo/v2.0.0/queryList", StationApi::list);
        r.put("/gateway/app/stationInfo/v2.0.0/userStationNumStatics", c -> {
            int mine = 0, users = 0;
            for (JSONObject s : named(c)) {
                if (own(c, s)) mine++;
                else users++;
            }
            JSONObject o = new JSONObject();
            o.put("myNum", String.valueOf(mine));
            o.put("myOwnerNum", String.valueOf(users));
            return o;
        });
        r.put("/gateway/app/platformStationInfo/station/exists", c -> {
            JSONObject o = new JSONObject();
            boolean found = false;
            for (JSONObject s : data().stationsOf(c.user)) found |= s.getString("stationId").equals(c.str("stationId"));
            o.put("exists", found ? "1" : "0");
            return o;
        });
        r.put("/gateway/app/stationInfo/v2.0.0/queryDeviceList", StationApi::profile);
        r.put("/gateway/app/stationInfo/v2.0.0/deviceCountByStationId", c -> {
            String id = data().station(c.user, c.need("stationId")).getString("stationId");
            JSONObject o = new JSONObject(true);
            o.put("pcsCount", data().devices(id, "pcs").size());
            o.put("bmsCount", data().devices(id, "bms", "hvbms").size());
            o.put("evChargerCount", data().devices(id, "charger").size());
            o.put("hpCount", data().devices(id, "heatpump").size());
            o.put("rmkMeterCount", data().devices(id, "meter").size());
            o.put("count", data().devices(id).size());
            return o;
        });
        r.put("/gateway/app/platformStationInfo/station/queryElectricityPriceList", c ->
                CloudServer.pick(data().station(c.user, c.need("stationId")), "priceType"));
        r.put("/gateway/app/platformStationInfo/updateInfo", c -> {
            data().station(c.user, c.need("stationId")).put("priceType", c.need("priceType"));
            return null;
        });
        r.put("/gateway/app/homePage/message", c -> {
            JSONObject o = new JSONObject();
            o.put("alarmCount", data().alarms(data().station(c.user, c.need("stationId")).getString("stationId"), null).size());
            return o;
        });
        r.put("/gateway/app/homePage/alarm", StationApi::alarms);
    }

    private static CloudData data() {
        return CloudServer.data;
    }

    private static boolean own(Call c, JSONObject station) {
        return c.user.getString("id").equals(station.getString("createBy"));
    }

    private static List<JSONObject> named(Call c) {
        List<JSONObject> out = new ArrayList<>();
        String name = c.str("stationName").toLowerCase();
        for (JSONObject s : data().stationsOf(c.user)) {
            if (s.getString("stationName").toLowerCase().contains(name)) out.add(s);
        }
        return out;
    }

    private static Object list(Call c) {
        String owner = c.str("stationOwnerType");
        JSONObject sorts = c.body.getJSONObject("sorts");
        boolean asc = sorts != null && "asc".equalsIgnoreCase(sorts.getString("order"));
        List<JSONObject> stations = named(c);
        Comparator<JSONObject> byTime = Comparator.comparingLong(o -> o.getLongValue("createTimestamp"));
        stations.sort(asc ? byTime : byTime.reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : stations) {
            if (owner.equals("1") && !own(c, s) || owner.equals("2") && own(c, s)) continue;
            JSONObject o = CloudServer.pick(s, "stationName", "stationId", "stationType", "createBy", "coordinates");
            o.put("devNum", String.valueOf(data().devices(s.getString("stationId")).size()));
            rows.add(o);
        }
        return CloudData.page(rows, c.body);
    }

    private static Object profile(Call c) {
        JSONObject s = data().station(c.user, c.need("stationId"));
        String id = s.getString("stationId");
        JSONObject o = CloudServer.pick(s, "stationName", "stationId", "createTimestamp");
        JSONArray pcs = new JSONArray();
        for (JSONObject d : data().devices(id, "pcs")) pcs.add(CloudServer.pick(d, "devId", "devModel", "sn", "supplier", "parallel", "slaveCount"));
        JSONArray bms = new JSONArray();
        for (JSONObject d : data().devices(id, "bms", "hvbms")) bms.add(CloudServer.pick(d, "devId", "devModel", "sn", "bmsType"));
        o.put("pcsList", pcs);
        o.put("bmsList", bms);
        o.put("existBindDevice", data().devices(id).isEmpty() ? 0 : 1);
        return o;
    }

    /** The station page's save: a new station of this user (no stationId) or the user's station changed, from the page's fields. */
    static JSONObject save(JSONObject user, Map<String, String> form) {
        String name = form.getOrDefault("stationName", "").trim();
        if (name.isEmpty()) throw new Fail("Please enter the station name");
        number(form, "longitude", -180, 180);
        number(form, "latitude", -90, 90);
        String id = form.getOrDefault("stationId", "");
        JSONObject s;
        if (id.isEmpty()) {
            s = new JSONObject(true);
            s.put("stationId", data().newId());
            s.put("createBy", user.getString("id"));
            s.put("users", CloudServer.arr(user.getString("id")));
            s.put("createTimestamp", System.currentTimeMillis());
            // its own hourly profile: nothing generated, used or priced yet
            for (String profile : new String[]{"pvHourly", "loadHourly", "tariffHourly"}) s.put(profile, new JSONArray(new ArrayList<>(Collections.nCopies(24, 0))));
            data().table("stations").add(s);
        } else {
            s = data().station(user, id);
        }
        s.put("stationName", name);
        s.put("address", form.getOrDefault("address", "").trim());
        s.put("coordinates", form.get("longitude").trim() + "," + form.get("latitude").trim());
        s.put("pvKwp", form.getOrDefault("pvKwp", "").isBlank() ? 0 : number(form, "pvKwp", 0, 10000));
        s.put("currency", form.getOrDefault("currency", "").trim());
        s.put("buyPrice", form.getOrDefault("buyPrice", "").isBlank() ? 0 : number(form, "buyPrice", 0, 100));
        s.put("sellPrice", form.getOrDefault("sellPrice", "").isBlank() ? 0 : number(form, "sellPrice", 0, 100));
        return s;
    }

    private static double number(Map<String, String> form, String key, double min, double max) {
        try {
            double v = Double.parseDouble(form.getOrDefault(key, "").trim());
            if (v >= min && v <= max) return v;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Fail(key + " must be a number from " + Energy.num(min) + " to " + Energy.num(max));
    }

    /** The alarm list's type code for a device kind. */
    static String alarmType(String kind) {
        switch (kind) {
            case "pcs":
                return "2";
            case "charger":
                return "evCharge";
            case "heatpump":
                return "heat";
            default:
                return "1";
        }
    }

    private static Object alarms(Call c) {
        JSONObject s = data().station(c.user, c.need("stationId"));
        JSONObject o = new JSONObject(true);
        JSONArray all = new JSONArray();
        Map<String, String> lists = Map.of("2", "pcsList", "1", "bmsList", "evCharge", "evList", "heat", "heatList");
        Map<String, String> counts = Map.of("2", "pcsCount", "1", "bmsCount", "evCharge", "evCount", "heat", "heatCount");
        for (String key : lists.values()) o.put(key, new JSONArray());
        for (String key : counts.values()) o.put(key, 0);
        for (JSONObject a : data().alarms(s.getString("stationId"), null)) {
            JSONObject d = data().anyDevice(a.getString("sn"));
            JSONObject info = CloudServer.pick(a, "code", "eventName", "des", "level", "levelName", "sn", "startTimestamp", "reason", "advice");
            String type = alarmType(d == null ? "" : d.getString("kind"));
            info.put("devType", type);
            info.put("stationName", s.getString("stationName"));
            all.add(info);
            o.getJSONArray(lists.get(type)).add(info);
            o.put(counts.get(type), o.getIntValue(counts.get(type)) + 1);
        }
        o.put("deviceList", all);
        o.put("allCount", all.size());
        return o;
    }
}
