// Stand-in for the app's cloud server: setting menus, real-time readings and remote control of inverters, batteries, chargers, heat pumps and meters; what a write sets, the next read returns, a one-shot command acts on the device, and a stopped charge is kept as a session.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norratia.standin.cloud.CloudServer.Api;
import com.norratia.standin.cloud.CloudServer.Call;
import com.norratia.standin.cloud.CloudServer.Fail;
import com.norratia.standin.cloud.CloudServer.Whole;

import java.util.ArrayList;
import java.util.Map;

import static com.norratia.standin.cloud.Energy.BUY;
import static com.norratia.standin.cloud.Energy.CHARGE;
import static com.norratia.standin.cloud.Energy.DISCHARGE;
import static com.norratia.standin.cloud.Energy.LOAD;
import static com.norratia.standin.cloud.Energy.PV;
import static com.norratia.standin.cloud.Energy.SELL;
import static com.norratia.standin.cloud.Energy.SOC;
import static com.norratia.standin.cloud.Energy.num;

final class ControlApi {

    /** Heat-pump setting codes of the set request → the PumpDetail fields they change. */
    private static final Map<String, String> PUMP = Map.of("mode", "mode", "pwr", "power", "slpM", "sleepFunction",
            "hdM", "holidayFunction", "lnM", "lowNoiseFunction", "stF", "bactericidalFunction", "qHw", "rapidHotWaterFunction",
            "hwST", "hotWaterSettingTemp", "htRIt", "heatingSettingTemp", "clRIt", "coldingSettingTemp");

    /** Keys of the charger settings a local session syncs (updateEvChargerConfig) → the values the charger's cloud page reads. */
    private static final Map<String, String> SYNCED = Map.of("workMode", "work_mode", "chargingMode", "charging_mode",
            "chargeRepeat", "charge_repeat", "chargeCMaxRepeat", "max_current", "powerLimit", "power_limit");

    private ControlApi() {
    }

    static void routes(Map<String, Api> r) {
        r.put("/gateway/app/authority/load", c -> {
            // a Bluetooth screen's menu: the inverter's own "Local" one (its items name the device's registers), else
            // "pcsLocal" where the seed has it with this type, else the menu of the inverter on this logger (dtuId)
            JSONObject d = data().anyDevice(c.str("dtuId"));
            String own = ownLocal(d, c.str("menuType"));
            if (own != null) return menu(own, c.str("menuType"));
            if (!local("pcs", c.str("menuType")).equals("pcs")) return menu("pcsLocal", c.str("menuType"));
            return d == null ? menu("pcs", c.str("menuType")) : menu(d, c.str("menuType"));
        });
        r.put("/gateway/app/authority/cloudLoad", c -> menu(kind(c, c.need("devId"), "pcs"), c.str("menuType")));
        r.put("/gateway/app/authority/bms/load", c -> menu(local("bms", c.str("menuType")), c.str("menuType")));
        r.put("/gateway/app/authority/hv/bms/load", c -> menu(local("hvbms", c.str("menuType")), c.str("menuType")));
        r.put("/gateway/app/authority/bms/cloudLoad", c -> menu(kind(c, c.need("devId"), "bms"), c.str("menuType")));
        r.put("/gateway/app/authority/hv/bms/cloudLoad", c -> menu(kind(c, c.need("devId"), "hvbms"), c.str("menuType")));
        r.put("/gateway/app/authority/menu", c -> {
            String sn = c.need("sn");
            JSONObject d = "local".equals(c.str("devEnv")) ? data().anyDevice(sn) : data().device(c.user, sn);
            if (d == null) throw new Fail("Device " + sn + " is not registered");
            String own = "local".equals(c.str("devEnv")) ? ownLocal(d, c.str("menuType")) : null;
            if (own != null) return menu(own, c.str("menuType"));
            String local = local(d.getString("kind"), c.str("menuType"));
            return "local".equals(c.str("devEnv")) && !local.equals(d.getString("kind")) ? menu(local, c.str("menuType")) : menu(d, c.str("menuType"));
        });
        r.put("/gateway/app/authority/semMappingAlias", c -> data().db.getJSONObject("aliases"));
        r.put("/gateway/app/dtuManage/realtimeData", ControlApi::read);
        r.put("/gateway/app/dtuManage/details/info", c -> live(c, data().device(c.user, c.need("sn"))));
        r.put("/gateway/app/dtuManage/remoteControl", ControlApi::write);
        r.put("/gateway/app/device/bmsIot/get", ControlApi::read);
        r.put("/gateway/app/device/bms/invProto/set", ControlApi::write);
        r.put("/gateway/app/device/hv/bms/realtimeData", ControlApi::read);
        r.put("/gateway/app/device/bms/remoteControl", ControlApi::write);
        r.put("/gateway/app/evCharger/detail", ControlApi::chargerDetail);
        r.put("/gateway/app/evCharger/getMeterInfo", c -> {
            JSONObject d = charger(c, c.need("sn"));
            JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
            JSONObject o = CloudServer.pick(data().values(d), "meterStatus");
            o.put("totalActivePower", num(ChartApi.now(s, c)[LOAD] * 1000 + data().values(d).getDoubleValue("workPwr")));
            return o;
        });
        r.put("/gateway/app/evCharger/realtimeData", c -> {
            JSONObject out = new JSONObject(true);
            for (Object sn : list(c, "sns")) out.put(String.valueOf(sn), codes(c, live(c, charger(c, String.valueOf(sn)))));
            return out;
        });
        r.put("/gateway/app/evCharger/remoteControl", c -> {
            JSONObject set = map(c, "protoSemMap");
            for (Object sn : list(c, "sns")) chargerWrite(charger(c, String.valueOf(sn)), set);
            return null;
        });
        r.put("/gateway/app/evCharger/updateEvChargerConfig", c -> {
            JSONObject config = map(c, "devConfig");
            for (String sn : config.keySet()) {
                JSONObject set = config.getJSONObject(sn);
                JSONObject v = data().values(charger(c, sn));
                // the charger page's names for what a local setting changed; other keys are kept as sent
                for (String k : set.keySet()) v.put(SYNCED.getOrDefault(k, k), set.get(k));
            }
            return null;
        });
        r.put("/gateway/app/heatPumps/appDetail", c -> {
            JSONObject d = pump(c);
            JSONObject o = CloudServer.pick(d, "sn", "devModel");
            o.putAll(data().values(d));
            return o;
        });
        r.put("/gateway/app/heatPumps/set", ControlApi::pumpWrite);
        r.put("/gateway/app/rmk-meter/realInfo", c -> {
            JSONObject d = data().device(c.user, c.need("devId"));
            if (!"meter".equals(d.getString("kind"))) throw new Fail("Device is not a meter");
            return live(c, d);
        });
    }

    private static CloudData data() {
        return CloudServer.data;
    }

    private static JSONObject kind(Call c, String id, String expected) {
        JSONObject d = data().device(c.user, id);
        if (!d.getString("kind").equals(expected)) throw new Fail("Device is not a " + expected);
        return d;
    }

    /** A device's menu: from its own entry of the menus where it names one ("menus") with this type, else its kind's. */
    private static Object menu(JSONObject d, String menuType) {
        JSONObject own = data().db.getJSONObject("menus").getJSONObject(d.getString("menus"));
        return menu(own != null && own.containsKey(menuType.isEmpty() ? "0" : menuType) ? d.getString("menus") : d.getString("kind"), menuType);
    }

    /** The menu a Bluetooth (local) screen gets: the kind's "Local" one where the seed has it with this type (its items name the device's registers), else the kind's. */
    private static String local(String kind, String menuType) {
        JSONObject own = data().db.getJSONObject("menus").getJSONObject(kind + "Local");
        return own != null && own.containsKey(menuType.isEmpty() ? "0" : menuType) ? kind + "Local" : kind;
    }

    /** A device's own Bluetooth menu: the "Local" one of the menus it names ("menus") where the seed has it with this type, else null. */
    private static String ownLocal(JSONObject d, String menuType) {
        String own = d == null ? null : d.getString("menus");
        return own == null || local(own, menuType).equals(own) ? null : own + "Local";
    }

    /**
     * A menu of seed.json: nav beside data, as the config screens read the whole envelope; a tip naming a file of this server goes out as its link.
     * Sections under the menu's "data" go beside config, each under its menu code.
     */
    private static Object menu(String kind, String menuType) {
        JSONObject byType = data().db.getJSONObject("menus").getJSONObject(kind);
        JSONObject m = byType == null ? null : byType.getJSONObject(menuType.isEmpty() ? "0" : menuType);
        if (m == null) throw new Fail("No menu for this device");
        JSONObject top = new JSONObject(true);
        top.put("nav", m.getJSONArray("nav"));
        JSONObject config = new JSONObject();
        config.put("config", JSONArray.parseArray(CloudServer.text(m.getJSONArray("config")).replace("\"tip\":\"/files/", "\"tip\":\"" + CloudServer.baseUrl() + "/files/")));
        if (m.containsKey("data")) config.putAll(m.getJSONObject("data"));
        top.put("data", config);
        return new Whole(top);
    }

    private static JSONArray list(Call c, String key) {
        JSONArray a = c.body.getJSONArray(key);
        if (a == null || a.isEmpty()) throw new Fail(key + " is required");
        return a;
    }

    private static JSONObject map(Call c, String key) {
        JSONObject m = c.body.getJSONObject(key);
        if (m == null || m.isEmpty()) throw new Fail(key + " is required");
        return m;
    }

    /** The stored values of a device with its readings of this hour. */
    private static JSONObject live(Call c, JSONObject d) {
        JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
        double[] h = ChartApi.now(s, c);
        JSONObject o = new JSONObject(true);
        switch (d.getString("kind")) {
            case "pcs":
                o.put("pvPower", num(h[PV] * 1000));
                o.put("loadPower", num(h[LOAD] * 1000));
                o.put("gridPower", num((h[BUY] - h[SELL]) * 1000));
                o.put("batPower", num((h[CHARGE] - h[DISCHARGE]) * 1000));
                o.put("batSoc", num(h[SOC] * 100));
                break;
            case "bms":
            case "hvbms":
                o.putAll(ChartApi.pack(h));
                break;
            case "meter":
                double w = (h[BUY] - h[SELL]) * 1000;
                o.put("pAcTt", num(w));
                for (int p = 0; p < 3; p++) o.put("pAcL" + (p + 1), num(w * ChartApi.phase(d, p)));
                break;
            default:
        }
        o.putAll(data().values(d));
        return o;
    }

    /**
     * Only the codes asked for, those the device has; a menu's item code (pv_power) names the reading pvPower.
     * A code's options ({@code <code>_E}, as a battery's protocol has them) come with it.
     */
    private static JSONObject codes(Call c, JSONObject all) {
        JSONObject o = new JSONObject(true);
        for (Object code : list(c, "protoSems")) {
            String k = String.valueOf(code);
            if (all.containsKey(k)) o.put(k, all.get(k));
            else for (String key : all.keySet()) if (key.equalsIgnoreCase(k.replace("_", ""))) o.put(k, all.get(key));
            if (all.containsKey(k + "_E")) o.put(k + "_E", all.get(k + "_E"));
        }
        return o;
    }

    private static Object read(Call c) {
        return codes(c, live(c, data().device(c.user, c.need("sn"))));
    }

    private static Object write(Call c) {
        JSONObject d = data().device(c.user, c.need("sn"));
        if (!"1".equals(d.getString("onlineStatus"))) throw new Fail("Device is offline");
        JSONObject set = map(c, "protoSemMap");
        if (!"pcs".equals(d.getString("kind"))) command(d, set);
        data().values(d).putAll(set);
        return null;
    }

    /**
     * The one-shot commands of batteries, chargers and meters (BleCmdConfirmActivity, ChargerCmdConfirmActivity,
     * MeterCmdConfirmActivity) act on the device and are taken out of the settings to keep.
     */
    private static void command(JSONObject d, JSONObject set) {
        long now = System.currentTimeMillis();
        for (String code : new ArrayList<>(set.keySet())) {
            switch (code) {
                case "bcuRsSwitch": // restart: the settings stay
                    d.put("bootTimestamp", now);
                    break;
                case "P511": // battery recovery: out of its protection state
                case "bat_recovery":
                    d.put("recoveryTimestamp", now);
                    break;
                case "bcuFrSwitch": // factory reset: the values it left the factory with
                case "restore_factory":
                    JSONObject factory = CloudData.seed().anyDevice(d.getString("sn"));
                    d.put("values", factory == null ? new JSONObject() : factory.getJSONObject("values"));
                    break;
                case "L021": // the saved Wi-Fi password is cleared: the device can no longer reach the cloud
                case "clear_wifi":
                    d.put("onlineStatus", "0");
                    break;
                case "clear_energy": // the meter's energy counters start again from zero
                    d.put("energyFrom", now);
                    break;
                case "reset_data": // the meter's recorded data and counters are dropped
                    d.put("dataFrom", now);
                    d.put("energyFrom", now);
                    break;
                default:
                    continue;
            }
            set.remove(code);
        }
    }

    private static JSONObject charger(Call c, String sn) {
        JSONObject d = data().device(c.user, sn);
        if (!"charger".equals(d.getString("kind"))) throw new Fail("Device is not a charger");
        return d;
    }

    /** Start and stop change the charging state; every other key is a setting kept as sent. */
    private static void chargerWrite(JSONObject d, JSONObject set) {
        if (!"1".equals(d.getString("onlineStatus"))) throw new Fail("Charger is offline");
        JSONObject v = data().values(d);
        String start = set.getString("charge_status");
        if ("1".equals(start) && !"1".equals(v.getString("chargerGunStatus"))) throw new Fail("Charging gun is not connected");
        command(d, set);
        v = data().values(d);
        v.putAll(set);
        v.remove("charge_status");
        if ("1".equals(start)) {
            double amps = v.getDoubleValue("max_current");
            v.put("isCharging", "1");
            v.put("chargerStatus", "2");
            v.put("chargeStartTimestamp", System.currentTimeMillis());
            v.put("chgCap", "0");
            v.put("chgV", "230");
            v.put("chgC", num(amps));
            v.put("workPwr", num(amps * 230 * ("single".equals(d.getString("phaseType")) ? 1 : 3)));
        } else if ("0".equals(start) && "1".equals(v.getString("isCharging"))) {
            JSONObject session = new JSONObject(true);
            session.put("id", Long.parseLong(data().newId()));
            session.put("startTimestamp", v.getLongValue("chargeStartTimestamp"));
            session.put("endTimestamp", System.currentTimeMillis());
            session.put("chgV", v.getString("chgV"));
            session.put("workPwr", v.getString("workPwr"));
            JSONArray sessions = d.getJSONArray("sessions");
            if (sessions == null) d.put("sessions", sessions = new JSONArray());
            sessions.add(session);
            v.put("chgCap", sessionKwh(v));
            v.put("isCharging", "0");
            v.put("chargerStatus", "3");
            v.put("chgC", "0");
            v.put("workPwr", "0");
        }
    }

    /** kWh charged since the start command, at the charging power. */
    private static String sessionKwh(JSONObject v) {
        double hours = (System.currentTimeMillis() - v.getLongValue("chargeStartTimestamp")) / 3_600_000.0;
        return num(v.getDoubleValue("workPwr") * hours / 1000);
    }

    private static Object chargerDetail(Call c) {
        JSONObject d = charger(c, c.need("sn"));
        JSONObject v = data().values(d);
        boolean charging = "1".equals(v.getString("isCharging"));
        JSONObject o = CloudServer.pick(d, "sn", "onlineStatus", "phaseType");
        o.putAll(CloudServer.pick(v, "chargerStatus", "chgV", "chgC", "workPwr", "chargerGunStatus", "expStatus"));
        o.put("workMode", v.getString("work_mode"));
        o.put("isCharging", charging);
        o.put("charging", charging);
        o.put("chargeStartTimestamp", charging ? v.getLongValue("chargeStartTimestamp") : 0);
        o.put("chgCap", charging ? sessionKwh(v) : v.getString("chgCap"));
        o.put("evChargerConfig", CloudServer.pick(v, "max_current", "charge_period", "charge_repeat", "charging_mode", "work_mode"));
        o.put("events", data().events(d.getString("sn")));
        return o;
    }

    private static JSONObject pump(Call c) {
        JSONObject d = data().device(c.user, c.need("sn"));
        if (!"heatpump".equals(d.getString("kind"))) throw new Fail("Device is not a heat pump");
        return d;
    }

    static String pumpMode(String mode) {
        String[] names = {"Standby", "Hot water", "Heating", "Cooling", "Auto"};
        int i = mode == null || mode.isEmpty() ? 0 : Integer.parseInt(mode);
        return i >= 0 && i < names.length ? names[i] : "";
    }

    private static Object pumpWrite(Call c) {
        JSONObject d = pump(c);
        if (!"1".equals(d.getString("onlineStatus"))) throw new Fail("Heat pump is offline");
        JSONObject set = map(c, "value");
        JSONObject v = data().values(d);
        for (String code : set.keySet()) {
            String field = PUMP.get(code);
            if (field == null) throw new Fail("Unknown heat pump setting " + code);
            v.put(field, set.getString(code));
        }
        return null;
    }
}
