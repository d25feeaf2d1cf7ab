// Stand-in for the app's cloud server: weather charging, Octopus tariff and NL (Montel) peak settings of an inverter, their setting records, the charge windows a tariff setting gives and the day an NL setting plans.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norratia.standin.cloud.CloudServer.Api;
import com.norratia.standin.cloud.CloudServer.Call;
import com.norratia.standin.cloud.CloudServer.Fail;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class TariffApi {

    private static final Pattern SLOT = Pattern.compile("\\d{2}:\\d{2}-\\d{2}:\\d{2}");

    private TariffApi() {
    }

    static void routes(Map<String, Api> r) {
        r.put("/gateway/app/weather/queryWeather", c -> {
            JSONObject o = setting(c, "pcsId", "weather", "weatherOpen");
            if (o.getJSONArray("weathers") == null || o.getJSONArray("weathers").isEmpty()) o.put("weathers", weatherTypes(inverter(c, "pcsId")));
            return o;
        });
        r.put("/gateway/app/weather/queryOctopus", c -> {
            JSONObject o = setting(c, "pcsId", "octopus", "octopusOpen");
            o.putIfAbsent("octopusType", "1");
            return o;
        });
        r.put("/gateway/app/motelEq/detail", c -> setting(c, "sn", "nl", "open"));
        r.put("/gateway/app/weather/add", TariffApi::addWeather);
        r.put("/gateway/app/weather/addOctopus", TariffApi::addOctopus);
        r.put("/gateway/app/motelEq/add", TariffApi::addNl);
        r.put("/gateway/app/weather/queryWeatherSetRecords", c -> records(inverter(c, "pcsId"), "weatherRecords", null));
        r.put("/gateway/app/weather/queryOctopusSetRecords", c -> records(inverter(c, "pcsId"), "octopusRecords", null));
        r.put("/gateway/app/motelEq/queryList", c -> records(inverter(c, "sn"), "nlRecords", c.body));
        r.put("/gateway/app/weather/queryOctopusChargeRecords", TariffApi::chargeWindows);
        r.put("/gateway/app/motelEq/queryExecuteChart", TariffApi::nlPrices);
        r.put("/gateway/app/motelEq/queryExecuteList", TariffApi::nlRuns);
    }

    private static CloudData data() {
        return CloudServer.data;
    }

    private static JSONObject inverter(Call c, String key) {
        JSONObject d = data().device(c.user, c.need(key));
        if (!"pcs".equals(d.getString("kind"))) throw new Fail("Device is not an inverter");
        return d;
    }

    /** The stored setting, or an unset one naming the inverter. */
    private static JSONObject setting(Call c, String key, String name, String openKey) {
        JSONObject d = inverter(c, key);
        JSONObject s = d.getJSONObject(name);
        JSONObject o = s == null ? new JSONObject(true) : s.clone();
        if (s == null) o.put(openKey, "0");
        o.put(key.equals("sn") ? "sn" : "pcsId", d.getString("sn"));
        o.put("devId", d.getString("sn"));
        return o;
    }

    private static JSONObject records(JSONObject d, String name, JSONObject paging) {
        List<Object> rows = new ArrayList<>(d.getJSONArray(name) == null ? new JSONArray() : d.getJSONArray(name));
        java.util.Collections.reverse(rows);
        if (paging != null) return CloudData.page(rows, paging);
        JSONObject o = new JSONObject();
        o.put("records", rows);
        return o;
    }

    private static JSONObject record(JSONObject d, String name, Call c) {
        JSONObject r = new JSONObject(true);
        r.put("id", Long.parseLong(data().newId()));
        r.put("status", "1");
        r.put("msg", "");
        r.put("timezone", ChartApi.zone(c).getId());
        JSONArray list = d.getJSONArray(name);
        if (list == null) d.put(name, list = new JSONArray());
        list.add(r);
        return r;
    }

    private static String soc(Object v) {
        String s = v == null ? "" : String.valueOf(v).trim();
        if (s.isEmpty()) return s;
        double n = Double.parseDouble(s);
        if (n < 0 || n > 100) throw new Fail("SOC must be between 0 and 100");
        return s;
    }

    private static Object addWeather(Call c) {
        JSONObject d = inverter(c, "pcsId");
        JSONArray weathers = c.body.getJSONArray("weathers");
        if (weathers != null) {
            for (int i = 0; i < weathers.size(); i++) soc(weathers.getJSONObject(i).get("soc"));
        }
        JSONObject s = CloudServer.pick(c.body, "weatherChargeTimeStart", "weatherChargeTimeEnd", "timezone", "weatherOpen", "weathers");
        s.putIfAbsent("id", data().newId());
        d.put("weather", s);
        long now = System.currentTimeMillis();
        long[] window = chargeWindow(s.getString("weatherChargeTimeStart"), s.getString("weatherChargeTimeEnd"), ChartApi.zone(c));
        for (Object o : weathers == null || weathers.isEmpty() ? CloudServer.arr(new JSONObject()) : weathers) {
            JSONObject w = (JSONObject) o;
            JSONObject r = record(d, "weatherRecords", c);
            r.put("cmdTimeStamp", now);
            r.put("chargeStart", s.getString("weatherChargeTimeStart"));
            r.put("chargeEnd", s.getString("weatherChargeTimeEnd"));
            r.put("chargeStartTimeStamp", window[0]);
            r.put("chargeEndTimeStamp", window[1]);
            r.put("weatherCode", w.getString("code"));
            r.put("weatherCloud", w.getString("cloud"));
            r.put("weatherChargeSoc", w.getString("soc"));
        }
        return null;
    }

    /** The weather types of the inverter's weather menu rows (a code each, "101" told apart by its cloud), no SOC set. */
    private static JSONArray weatherTypes(JSONObject d) {
        JSONArray types = new JSONArray();
        JSONObject menus = data().db.getJSONObject("menus");
        JSONObject own = menus.getJSONObject(d.getString("menus"));
        JSONObject menu = (own != null && own.containsKey("0") ? own : menus.getJSONObject(d.getString("kind"))).getJSONObject("0");
        for (Object config : menu == null ? new JSONArray() : menu.getJSONArray("config")) {
            for (Object group : ((JSONObject) config).getJSONArray("items")) {
                for (Object i : (JSONArray) group) {
                    JSONObject item = (JSONObject) i;
                    if (!item.getString("itemCode").matches("\\d+")) continue;
                    JSONObject w = new JSONObject(true);
                    w.put("code", item.getString("itemCode"));
                    w.put("cloud", item.containsKey("extFields") ? item.getString("extFields") : "");
                    w.put("soc", "");
                    types.add(w);
                }
            }
        }
        return types;
    }

    /** The next charge window of a weather setting from now ("HH:mm" start and end; an end not after the start is the next day), or 0s when unset. */
    private static long[] chargeWindow(String start, String end, ZoneId zone) {
        if (start == null || start.isEmpty() || end == null || end.isEmpty()) return new long[]{0, 0};
        ZonedDateTime now = ZonedDateTime.now(zone);
        ZonedDateTime from = now.toLocalDate().atTime(LocalTime.parse(start)).atZone(zone);
        if (from.isBefore(now)) from = from.plusDays(1);
        ZonedDateTime to = from.toLocalDate().atTime(LocalTime.parse(end)).atZone(zone);
        if (!to.isAfter(from)) to = to.plusDays(1);
        return new long[]{from.toInstant().toEpochMilli(), to.toInstant().toEpochMilli()};
    }

    private static Object addOctopus(Call c) {
        JSONObject d = inverter(c, "pcsId");
        String type = c.str("octopusType");
        if (!type.equals("1") && !type.equals("2")) throw new Fail("octopusType must be 1 or 2");
        JSONArray slots = c.body.getJSONArray("octopuses");
        if (type.equals("2") && (slots == null || slots.isEmpty())) throw new Fail("Charge time slots are required");
        for (int i = 0; slots != null && i < slots.size(); i++) {
            if (!SLOT.matcher(slots.getJSONObject(i).getString("timeStr")).matches()) throw new Fail("Time slot must read HH:mm-HH:mm");
        }
        JSONObject s = CloudServer.pick(c.body, "octopusType", "belongingCountryCode", "octopusPrice", "octopusDischargePrice",
                "postalCode", "weatherOctopusRepeatSelect", "octopusOpen", "octopusDischargeEnable", "octopusPriceEnable", "octopuses");
        s.putIfAbsent("id", data().newId());
        d.put("octopus", s);
        JSONObject r = record(d, "octopusRecords", c);
        r.put("cmdTimeStamp", System.currentTimeMillis());
        r.putAll(CloudServer.pick(s, "octopusType", "octopusPrice", "octopusDischargePrice", "octopuses"));
        r.put("octopusPriceEnable", String.valueOf(s.getIntValue("octopusPriceEnable")));
        r.put("octopusDischargeEnable", String.valueOf(s.getIntValue("octopusDischargeEnable")));
        return null;
    }

    private static Object addNl(Call c) {
        JSONObject d = inverter(c, "sn");
        // one SOC, or the SR's and TQ's seven of the week (Sunday first, comma separated)
        for (String minSoc : c.str("minSoc").split(",")) soc(minSoc);
        JSONObject s = CloudServer.pick(c.body, "open", "timeStart", "timeEnd", "minSoc", "chargePower");
        d.put("nl", s);
        long now = System.currentTimeMillis();
        JSONObject r = record(d, "nlRecords", c);
        r.put("cmdTimestamp", now);
        r.put("createTimestamp", now);
        r.put("sn", d.getString("sn"));
        r.put("devId", d.getString("sn"));
        r.putAll(CloudServer.pick(s, "timeStart", "timeEnd", "minSoc", "chargePower"));
        return null;
    }

    /**
     * The charge windows of one Octopus setting record, day by day from the day it was set to
     * today: its time slots (type 2), or the hours whose tariff price is at or below its price (type 1).
     */
    private static Object chargeWindows(Call c) {
        String id = c.need("weatherId");
        JSONObject record = null;
        JSONObject station = null;
        for (JSONObject s : data().stationsOf(c.user)) {
            for (JSONObject d : data().devices(s.getString("stationId"), "pcs")) {
                JSONArray list = d.getJSONArray("octopusRecords");
                for (int i = 0; list != null && i < list.size(); i++) {
                    if (id.equals(list.getJSONObject(i).getString("id"))) {
                        record = list.getJSONObject(i);
                        station = s;
                    }
                }
            }
        }
        if (record == null) throw new Fail("Setting record not found");
        ZoneId zone = ZoneId.of(record.getString("timezone"));
        JSONArray prices = station.getJSONArray("tariffHourly");
        double price = record.getDoubleValue("octopusPrice");
        double sell = record.getDoubleValue("octopusDischargePrice");
        List<JSONObject> rows = new ArrayList<>();
        LocalDate today = LocalDate.now(zone);
        for (LocalDate day = Instant.ofEpochMilli(record.getLongValue("cmdTimeStamp")).atZone(zone).toLocalDate(); !day.isAfter(today); day = day.plusDays(1)) {
            List<LocalTime[]> windows = new ArrayList<>();
            if ("2".equals(record.getString("octopusType"))) {
                JSONArray slots = record.getJSONArray("octopuses");
                for (int i = 0; i < slots.size(); i++) {
                    String[] t = slots.getJSONObject(i).getString("timeStr").split("-");
                    windows.add(new LocalTime[]{LocalTime.parse(t[0]), LocalTime.parse(t[1])});
                }
            } else {
                for (int h = 0; h < 24; h++) {
                    if (prices.getDoubleValue(h) <= price) windows.add(new LocalTime[]{LocalTime.of(h, 0), LocalTime.of(h, 0).plusHours(1)});
                }
            }
            for (LocalTime[] w : windows) {
                double p = prices.getDoubleValue(w[0].getHour());
                JSONObject o = new JSONObject(true);
                o.put("chargeStart", day.atTime(w[0]).atZone(zone).toInstant().toEpochMilli());
                o.put("chargeEnd", (w[1].isAfter(w[0]) ? day : day.plusDays(1)).atTime(w[1]).atZone(zone).toInstant().toEpochMilli());
                o.put("valueIncVat", Energy.num(p));
                o.put("valueExcVat", Energy.num(p / 1.05));
                o.put("valueIncVatSell", Energy.num(sell));
                o.put("valueExcVatSell", Energy.num(sell / 1.05));
                o.put("chargeStatus", "1");
                o.put("disChargeStatus", "1".equals(record.getString("octopusDischargeEnable")) ? "1" : "2");
                o.put("timezone", zone.getId());
                rows.add(o);
            }
        }
        return CloudData.page(rows, c.body);
    }

    /** A successful NL setting record of the inverter. */
    private static JSONObject nlRecord(JSONObject d, String id) {
        JSONArray list = d.getJSONArray("nlRecords");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject r = list.getJSONObject(i);
            if (!id.equals(r.getString("id"))) continue;
            if (!"1".equals(r.getString("status"))) throw new Fail("The setting was not carried out");
            return r;
        }
        throw new Fail("Setting record not found");
    }

    /** When the NL record was set, in its time zone. */
    private static ZonedDateTime nlSetAt(JSONObject record) {
        return Instant.ofEpochMilli(record.getLongValue("cmdTimestamp")).atZone(ZoneId.of(record.getString("timezone")));
    }

    /**
     * The hours of the record's day: "2" (discharge) in the peak period, "1" (charge) in the
     * cheapest other hours, as many as filling the batteries from the min SoC at the charge power
     * (W; the inverter's rated power when none) takes, "0" (idle) the rest.
     */
    private static String[] nlPlan(JSONObject d, JSONObject station, JSONObject record) {
        String[] plan = new String[24];
        Arrays.fill(plan, "0");
        int start = LocalTime.parse(record.getString("timeStart")).toSecondOfDay() / 60;
        int length = (LocalTime.parse(record.getString("timeEnd")).toSecondOfDay() / 60 - start + 1440) % 1440;
        for (int m = start; m < start + length; m++) plan[m / 60 % 24] = "2";
        String power = record.getString("chargePower");
        double kw = (power == null || power.trim().isEmpty() ? d.getDoubleValue("ratedPower") : Double.parseDouble(power.trim())) / 1000;
        String minSoc = record.getString("minSoc");
        // one SOC, or the SR's and TQ's seven of the week (Sunday first): the one of the record's day
        if (minSoc != null && minSoc.contains(",")) minSoc = minSoc.split(",")[nlSetAt(record).getDayOfWeek().getValue() % 7];
        double soc = minSoc == null || minSoc.trim().isEmpty() ? 0 : Double.parseDouble(minSoc.trim());
        double kwh = data().batteryKwh(station.getString("stationId")) * (100 - soc) / 100;
        int hours = kw > 0 ? (int) Math.ceil(kwh / kw) : 0;
        JSONArray prices = station.getJSONArray("tariffHourly");
        List<Integer> free = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            if (plan[h].equals("0")) free.add(h);
        }
        free.sort(Comparator.comparingDouble(prices::getDoubleValue));
        for (int i = 0; i < Math.min(hours, free.size()); i++) plan[free.get(i)] = "1";
        return plan;
    }

    private static Object nlPrices(Call c) {
        JSONObject d = inverter(c, "sn");
        JSONObject station = data().find("stations", "stationId", d.getString("stationId"));
        String[] plan = nlPlan(d, station, nlRecord(d, c.need("id")));
        JSONArray prices = station.getJSONArray("tariffHourly");
        JSONArray list = new JSONArray();
        for (int h = 0; h < 24; h++) {
            JSONObject p = new JSONObject(true);
            p.put("start", String.format("%02d:00", h));
            p.put("price", Energy.num(prices.getDoubleValue(h)));
            p.put("chargeStatus", plan[h]);
            list.add(p);
        }
        JSONObject o = new JSONObject(true);
        o.put("stationName", station.getString("stationName"));
        o.put("priceList", list);
        return o;
    }

    /** The periods of the record's day in its time zone, each with the work mode set: grid charging, self-consumption or reserve. */
    private static Object nlRuns(Call c) {
        JSONObject d = inverter(c, "sn");
        JSONObject record = nlRecord(d, c.need("id"));
        String[] plan = nlPlan(d, data().find("stations", "stationId", d.getString("stationId")), record);
        ZoneId zone = nlSetAt(record).getZone();
        LocalDate day = nlSetAt(record).toLocalDate();
        List<JSONObject> rows = new ArrayList<>();
        for (int h = 0; h < 24; ) {
            int e = h + 1;
            while (e < 24 && plan[e].equals(plan[h])) e++;
            JSONObject cmd = new JSONObject();
            cmd.put("WORK_MODE_CMB", plan[h].equals("1") ? "6" : plan[h].equals("2") ? "1" : "2");
            JSONObject o = new JSONObject(true);
            o.put("cmdStartTimeStamp", day.atTime(h, 0).atZone(zone).toInstant().toEpochMilli());
            o.put("cmdEndTimeStamp", (e == 24 ? day.plusDays(1).atStartOfDay(zone) : day.atTime(e, 0).atZone(zone)).toInstant().toEpochMilli());
            o.put("cmdMap", cmd);
            o.put("chargeStatus", plan[h]);
            rows.add(o);
            h = e;
        }
        return CloudData.page(rows, c.body);
    }
}
