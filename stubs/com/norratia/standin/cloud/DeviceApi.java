// Stand-in for the app's cloud server: device lists by type, binding and unbinding, parallel groups, heat-pump binding and unbinding, the app's operation log.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norratia.standin.cloud.CloudServer.Api;
import com.norratia.standin.cloud.CloudServer.Call;
import com.norratia.standin.cloud.CloudServer.Fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DeviceApi {

    /** Device kinds by the app's devType numbers (6 is a meter when binding, a meter or heat pump when unbinding). */
    private static final Map<Integer, String> KIND = Map.of(1, "bms", 2, "pcs", 3, "hvbms", 5, "charger", 6, "meter");

    private DeviceApi() {
    }

    static void routes(Map<String, Api> r) {
        r.put("/gateway/app/pcs/queryList", c -> list(c, "pcs"));
        r.put("/gateway/app/platformBmsInfo/queryList", c -> list(c, "bms", "hvbms"));
        r.put("/gateway/app/heatPumps/queryList", c -> list(c, "heatpump"));
        r.put("/gateway/app/meter/queryList", c -> list(c, "meter"));
        r.put("/gateway/app/evCharger/listEvChargerByStationId", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject d : data().devices(station(c).getString("stationId"), "charger")) out.add(row(c, d));
            return out;
        });
        r.put("/gateway/app/device/deviceForceBind", DeviceApi::bind);
        r.put("/gateway/app/device/deviceUnBind", DeviceApi::unbind);
        r.put("/gateway/app/device/bindParallelism", DeviceApi::bindParallel);
        r.put("/gateway/app/device/unBindParallelism", c -> {
            JSONObject master = data().device(c.user, c.need("sn"));
            if (!"master".equals(master.getString("parallel"))) throw new Fail("Device is not a parallel master");
            password(c, "password");
            for (JSONObject d : slaves(master)) single(d);
            single(master);
            master.put("stationId", "");
            return null;
        });
        r.put("/gateway/app/device/bindParallelismRefresh", c -> {
            station(c);
            JSONObject master = data().device(c.user, c.need("sn"));
            master.put("slaveCount", String.valueOf(slaves(master).size()));
            return null;
        });
        r.put("/gateway/app/heatPumps/bind", DeviceApi::bindHeatPump);
        r.put("/gateway/app/heatPumps/unBind", c -> {
            JSONObject d = data().device(c.user, c.need("devId"));
            if (!"heatpump".equals(d.getString("kind"))) throw new Fail("Device is not a heat pump");
            password(c, "password");
            d.put("stationId", "");
            return null;
        });
        r.put("/gateway/app/logger/log/action", c -> {
            JSONObject log = new JSONObject(true);
            log.put("userId", c.user.getString("id"));
            log.put("type", c.need("type"));
            log.put("content", c.body.get("content"));
            log.put("timestamp", System.currentTimeMillis());
            data().table("logs").add(log);
            return null;
        });
    }

    private static CloudData data() {
        return CloudServer.data;
    }

    private static JSONObject station(Call c) {
        return data().station(c.user, c.need("stationId"));
    }

    private static Object list(Call c, String... kinds) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : data().devices(station(c).getString("stationId"), kinds)) rows.add(row(c, d));
        return CloudData.page(rows, c.body);
    }

    /** "1" normal, "2" alarm, "3" offline, as the list rows read it. */
    private static String exception(JSONObject d) {
        if (!"1".equals(d.getString("onlineStatus"))) return "3";
        return data().alarms(null, d.getString("sn")).isEmpty() ? "1" : "2";
    }

    /** One list row, in the shape of InverterInfo, BatteryInfo, ChargerInfo, HeatPumpInfo or MeterInfo. */
    static JSONObject row(Call c, JSONObject d) {
        String kind = d.getString("kind");
        JSONObject v = data().values(d);
        JSONObject station = data().find("stations", "stationId", d.getString("stationId"));
        double[] now = ChartApi.now(station, c);
        JSONObject o;
        switch (kind) {
            case "pcs":
                o = CloudServer.pick(d, "supplier", "parallel", "slaveCount", "onlineStatus", "devStatus", "joinGridStatus");
                o.put("pcsSn", d.getString("sn"));
                o.put("pcsId", d.getString("devId"));
                o.put("pcsDtuSn", d.getString("dtuSn"));
                o.put("workModeCmb", v.getIntValue("WORK_MODE"));
                o.put("workModeFlag", v.getIntValue("WORK_MODE_FLAG"));
                o.put("deviceStatusIndication", v.getString("STATUS_INDICATION"));
                o.put("batSts", ChartApi.batSts(now));
                o.put("pPwr", (float) (now[Energy.PV] * 1000));
                o.put("events", data().events(d.getString("sn")));
                break;
            case "bms":
            case "hvbms":
                o = CloudServer.pick(d, "adr", "bmsType", "devId", "devModel", "sn", "onlineStatus", "devStatus", "sohPack",
                        "softwareVer", "warrantyYear", "warrantyEndTimestamp");
                o.putAll(ChartApi.pack(ChartApi.own(d, now)));
                break;
            case "charger":
                o = CloudServer.pick(d, "sn", "devModel", "devModelInfo", "onlineStatus");
                o.put("chargerStatus", v.getString("chargerStatus"));
                o.put("chargerGunStatus", v.getString("chargerGunStatus"));
                o.put("workMode", v.getString("work_mode"));
                break;
            case "heatpump":
                o = CloudServer.pick(d, "serialNumber", "sn", "devId", "onlineStatus");
                o.put("modeCode", v.getString("mode"));
                o.put("modeDes", ControlApi.pumpMode(v.getString("mode")));
                o.put("inDoorTemp", v.getString("inDoorTemp"));
                break;
            default:
                o = CloudServer.pick(d, "sn", "devModel", "onlineStatus");
        }
        o.put("exceptionStatus", exception(d));
        return o;
    }

    /** Passwords come RSA-encrypted for the real server's key: only that one came is checked. */
    static void password(Call c, String key) {
        if (c.str(key).isEmpty()) throw new Fail("Password is required");
    }

    private static Object bind(Call c) {
        String kind = KIND.get(c.body.getIntValue("devType"));
        if (kind == null) throw new Fail("Unknown device type");
        String stationId = station(c).getString("stationId");
        JSONObject d = claim(stationId, c.need("sn"), kind);
        if (stationId.equals(d.getString("stationId"))) throw new Fail("Device is already bound to this station");
        d.put("stationId", stationId);
        if (!c.str("bindDevId").isEmpty()) d.put("bindDevId", c.str("bindDevId"));
        return null;
    }

    /** A device that may join this station: known and free (or already here), or new to the server. */
    private static JSONObject claim(String stationId, String sn, String kind) {
        JSONObject d = data().anyDevice(sn);
        if (d == null) {
            d = new JSONObject(true);
            d.put("kind", kind);
            d.put("sn", sn);
            d.put("devId", sn);
            d.put("devModel", "");
            d.put("stationId", "");
            d.put("onlineStatus", "1");
            if (kind.equals("pcs")) {
                d.put("supplier", "1");
                d.put("parallel", "");
                d.put("slaveCount", "0");
            } else if (kind.endsWith("bms")) {
                d.put("bmsType", kind.equals("hvbms") ? "2" : "1");
            }
            data().table("devices").add(d);
        } else if (!kind.equals(d.getString("kind"))) {
            throw new Fail("Device type does not match");
        } else if (!d.getString("stationId").isEmpty() && !stationId.equals(d.getString("stationId"))) {
            throw new Fail("Device " + sn + " is bound to another station");
        }
        return d;
    }

    private static Object unbind(Call c) {
        JSONObject d = data().device(c.user, c.need("devId"));
        int type = c.body.getIntValue("devType");
        String kind = d.getString("kind");
        boolean match = kind.equals(KIND.get(type)) || type == 6 && kind.equals("heatpump");
        if (!match) throw new Fail("Device type does not match");
        if ("master".equals(d.getString("parallel"))) throw new Fail("Unbind the parallel system first");
        password(c, "password");
        if ("slave".equals(d.getString("parallel"))) single(d);
        d.put("stationId", "");
        return null;
    }

    private static List<JSONObject> slaves(JSONObject master) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : data().devices(master.getString("stationId"), "pcs")) {
            if (master.getString("sn").equals(d.getString("master"))) out.add(d);
        }
        return out;
    }

    private static void single(JSONObject d) {
        d.put("parallel", "");
        d.put("slaveCount", "0");
        d.remove("master");
    }

    /** Binds the master and its slaves to the station as one parallel system. */
    private static Object bindParallel(Call c) {
        String stationId = station(c).getString("stationId");
        JSONObject master = claim(stationId, c.need("mainSn"), "pcs");
        JSONArray sns = c.body.getJSONArray("sns");
        List<JSONObject> group = new ArrayList<>();
        for (Object sn : sns == null ? new JSONArray() : sns) {
            JSONObject d = claim(stationId, String.valueOf(sn), "pcs");
            if (d == master) throw new Fail("The master cannot be its own slave");
            group.add(d);
        }
        for (JSONObject d : group) {
            d.put("stationId", stationId);
            d.put("parallel", "slave");
            d.put("slaveCount", "0");
            d.put("master", master.getString("sn"));
        }
        master.put("stationId", stationId);
        master.put("parallel", group.isEmpty() ? "" : "master");
        master.put("slaveCount", String.valueOf(group.size()));
        return null;
    }

    private static Object bindHeatPump(Call c) {
        String stationId = station(c).getString("stationId");
        String serial = c.need("serialNumber");
        String code = c.need("pumpCode");
        JSONObject d = data().find("devices", "serialNumber", serial);
        if (d == null) {
            d = new JSONObject(true);
            d.put("kind", "heatpump");
            d.put("serialNumber", serial);
            d.put("sn", serial);
            d.put("devId", data().newId());
            d.put("pumpCode", code);
            d.put("onlineStatus", "1");
            data().table("devices").add(d);
        } else if (!code.equals(d.getString("pumpCode"))) {
            throw new Fail("Pump code is incorrect");
        } else if (!d.getString("stationId").isEmpty()) {
            throw new Fail("Heat pump is already bound");
        }
        d.put("stationId", stationId);
        return null;
    }
}
