// Stand-in for the app's cloud server: energy flow, station statistics, analysis charts and battery and meter history, worked out by Energy for the requested device and dates; charger sessions and their statistics.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norratia.standin.cloud.CloudServer.Api;
import com.norratia.standin.cloud.CloudServer.Call;
import com.norratia.standin.cloud.CloudServer.Fail;

import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.norratia.standin.cloud.Energy.BUY;
import static com.norratia.standin.cloud.Energy.CHARGE;
import static com.norratia.standin.cloud.Energy.DISCHARGE;
import static com.norratia.standin.cloud.Energy.LOAD;
import static com.norratia.standin.cloud.Energy.PV;
import static com.norratia.standin.cloud.Energy.SELL;
import static com.norratia.standin.cloud.Energy.SOC;
import static com.norratia.standin.cloud.Energy.num;

final class ChartApi {

    private ChartApi() {
    }

    static void routes(Map<String, Api> r) {
        r.put("/gateway/app/pcs/energyChart", ChartApi::energyChart);
        r.put("/gateway/app/pcs/energyChartTelemetry", ChartApi::energyChart);
        r.put("/gateway/app/stationInfo/v2.0.0/pcsBmsStaticsChart", ChartApi::homeStatics);
        r.put("/gateway/app/pcs/todayStatics", c -> {
            JSONObject s = station(c);
            double[] t = today(s, c);
            JSONObject o = new JSONObject(true);
            o.put("todayPvDge", num(t[PV]));
            o.put("todayLoadEe", num(t[LOAD]));
            o.put("todayGridTdEe", num(t[BUY]));
            o.put("todayGridTdFe", num(t[SELL]));
            return o;
        });
        r.put("/gateway/app/stationInfo/v2.0.0/statics", ChartApi::stationStatics);
        r.put("/gateway/app/homePage/analysis/power", ChartApi::powerAnalysis);
        r.put("/gateway/app/homePage/analysis/statics", c -> periodAnalysis(c, false));
        r.put("/gateway/app/homePage/analysis/revenue", c -> periodAnalysis(c, true));
        r.put("/gateway/app/batteryHistory/historyDate", ChartApi::historyDates);
        r.put("/gateway/app/batteryHistory/queryReportDataAndCharge", ChartApi::batteryDay);
        r.put("/gateway/app/batteryHistory/queryChargeForApp", ChartApi::batteryTotals);
        r.put("/gateway/app/batteryHistory/queryChargeForDay", ChartApi::batteryPeriods);
        r.put("/gateway/app/rmk-meter/amountDay", c -> meterOverview(c, LocalDate.parse(c.need("day")), LocalDate.parse(c.need("day"))));
        r.put("/gateway/app/rmk-meter/amountMonth", c -> {
            YearMonth m = YearMonth.parse(c.need("month"));
            return meterOverview(c, m.atDay(1), m.atEndOfMonth());
        });
        r.put("/gateway/app/rmk-meter/amountYear", c -> {
            int y = Integer.parseInt(c.need("year"));
            return meterOverview(c, LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31));
        });
        r.put("/gateway/app/rmk-meter/his", ChartApi::meterDay);
        r.put("/gateway/app/rmk-meter/reportDataMonth", c -> meterPeriods(c, c.need("month"), "day"));
        r.put("/gateway/app/rmk-meter/reportDataYear", c -> meterPeriods(c, c.need("year"), "month"));
        r.put("/gateway/app/evCharger/record", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : sessions(charger(c), zone(c))) {
                JSONObject o = CloudServer.pick(x, "id", "startTimestamp", "endTimestamp");
                o.put("totalCharge", num(kwh(x)));
                rows.add(0, o);
            }
            return CloudData.page(rows, c.body);
        });
        r.put("/gateway/app/evCharger/chargeingData", ChartApi::sessionChart);
        r.put("/gateway/app/evCharger/reportDataMonth", c -> chargerPeriods(c, false));
        r.put("/gateway/app/evCharger/reportDataYear", c -> chargerPeriods(c, true));
    }

    private static CloudData data() {
        return CloudServer.data;
    }

    static ZoneId zone(Call c) {
        try {
            return ZoneId.of(c.timezone);
        } catch (DateTimeException e) {
            return ZoneId.of("Europe/London");
        }
    }

    private static JSONObject station(Call c) {
        return data().station(c.user, c.need("stationId"));
    }

    private static double bat(JSONObject station) {
        return data().batteryKwh(station.getString("stationId"));
    }

    /** The current hour of a station (zeros for none). */
    static double[] now(JSONObject station, Call c) {
        if (station == null) return new double[7];
        return Energy.hour(station, bat(station), ZonedDateTime.now(zone(c)));
    }

    /** 0 n/a, 1 idle, 2 charging, 3 discharging. */
    static int batSts(double[] h) {
        return h[CHARGE] > 0.01 ? 2 : h[DISCHARGE] > 0.01 ? 3 : 1;
    }

    /** Pack readings of a battery in this hour: SoC in percent, voltage, current, run state. */
    static JSONObject pack(double[] h) {
        JSONObject o = new JSONObject(true);
        double v = 48 + 6 * h[SOC];
        o.put("socPack", num(h[SOC] * 100));
        o.put("vPack", num(v));
        o.put("iPack", num((h[CHARGE] - h[DISCHARGE]) * 1000 / v));
        o.put("runStateBat", h[CHARGE] > 0.01 ? 1 : h[DISCHARGE] > 0.01 ? 2 : 0);
        return o;
    }

    /** Today up to and including the current hour. */
    private static double[] today(JSONObject s, Call c) {
        ZonedDateTime now = ZonedDateTime.now(zone(c));
        double[][] day = Energy.day(s, bat(s), now.toLocalDate());
        double[] t = new double[6];
        for (int h = 0; h <= now.getHour(); h++) {
            for (int i = 0; i < 6; i++) t[i] += day[h][i];
        }
        return t;
    }

    private static double[] since(JSONObject s, Call c, LocalDate from) {
        LocalDate today = LocalDate.now(zone(c));
        double[] t = Energy.sum(s, bat(s), from, today.minusDays(1));
        double[] d = today(s, c);
        for (int i = 0; i < 6; i++) t[i] += d[i];
        return t;
    }

    private static Object energyChart(Call c) {
        JSONObject d = data().device(c.user, c.need("sn"));
        JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
        double[] h = now(s, c);
        JSONObject v = data().values(d);
        JSONObject o = new JSONObject(true);
        JSONObject e = new JSONObject(true);
        e.put("events", data().events(d.getString("sn")));
        if ("pcs".equals(d.getString("kind"))) {
            double charging = 0, heating = 0;
            for (JSONObject x : data().devices(s.getString("stationId"), "charger")) {
                if ("1".equals(data().values(x).getString("isCharging"))) charging += data().values(x).getDoubleValue("workPwr");
            }
            for (JSONObject x : data().devices(s.getString("stationId"), "heatpump")) {
                if ("1".equals(data().values(x).getString("power"))) heating += x.getDoubleValue("ratedPower");
            }
            kw(e, "pvTtPwr", h[PV]);
            kw(e, "loadEpsPwr", h[LOAD]);
            kw(e, "meterPPwr", h[BUY] - h[SELL]);
            kw(e, "batP", h[CHARGE] - h[DISCHARGE]);
            kw(e, "chargerP", charging / 1000);
            kw(e, "heatP", heating / 1000);
            kw(e, "dgPAcTotal", 0);
            e.put("batSts", bat(s) > 0 ? batSts(h) : 0);
            e.put("batSoc", new BigDecimal(num(h[SOC] * 100)).movePointLeft(2).toPlainString());
            e.put("workModeCmb", v.getIntValue("WORK_MODE"));
            e.put("workModeFlag", v.getIntValue("WORK_MODE_FLAG"));
            e.put("deviceStatusIndication", v.getIntValue("STATUS_INDICATION"));
            e.put("dgGridState", 1);
            e.put("hasMt", !data().devices(s.getString("stationId"), "meter").isEmpty());
            e.put("bypMeterSwitch", "0");
            o.put("pcs", e);
        } else if (d.getString("kind").endsWith("bms")) {
            e.putAll(pack(own(d, h)));
            kw(e, "power", h[CHARGE] - h[DISCHARGE]);
            o.put("bms", e);
        } else {
            throw new Fail("Device has no energy flow");
        }
        return o;
    }

    /** A power as kW text with its unit beside it (the charger's under chargerUnit, as the home reads it). */
    private static void kw(JSONObject o, String key, double kw) {
        o.put(key, num(kw));
        o.put(key.equals("power") ? "powerUnit" : key.equals("chargerP") ? "chargerUnit" : key + "Unit", "kW");
    }

    private static JSONObject totals(JSONObject s, double[] t) {
        JSONObject o = new JSONObject(true);
        o.put("pvDge", num(t[PV]));
        o.put("loadEe", num(t[LOAD]));
        o.put("gridTdFe", num(t[SELL]));
        o.put("gridTdEe", num(t[BUY]));
        o.put("charge", num(t[CHARGE]));
        o.put("discharge", num(t[DISCHARGE]));
        o.put("profit", num(Energy.profit(s, t)));
        o.put("profitUnit", s.getString("currency"));
        o.put("spending", num(Energy.spending(s, t)));
        o.put("spendingUnit", s.getString("currency"));
        return o;
    }

    private static Object homeStatics(Call c) {
        JSONObject s = station(c);
        String id = s.getString("stationId");
        boolean cumulative = "2".equals(c.str("staticsType"));
        ZoneId zone = zone(c);
        JSONArray charts = new JSONArray();
        double[] t;
        if (cumulative) {
            LocalDate today = LocalDate.now(zone);
            LocalDate created = Energy.created(s, zone);
            t = since(s, c, created);
            for (YearMonth m = YearMonth.from(created); !m.isAfter(YearMonth.from(today)); m = m.plusMonths(1)) {
                LocalDate from = m.atDay(1).isBefore(created) ? created : m.atDay(1);
                double[] month = m.equals(YearMonth.from(today)) ? since(s, c, from) : Energy.sum(s, bat(s), from, m.atEndOfMonth());
                charts.add(chartRow(s, m.toString(), m.atDay(1).atStartOfDay(zone), month));
            }
        } else {
            t = today(s, c);
            ZonedDateTime now = ZonedDateTime.now(zone);
            double[][] day = Energy.day(s, bat(s), now.toLocalDate());
            for (int h = 0; h <= now.getHour(); h++) {
                charts.add(chartRow(s, String.format("%02d:00", h), now.toLocalDate().atStartOfDay(zone).plusHours(h), day[h]));
            }
        }
        JSONObject o = new JSONObject(true);
        boolean hasPcs = !data().devices(id, "pcs").isEmpty();
        boolean hasBms = bat(s) > 0;
        o.put("hasPcs", hasPcs ? "1" : "0");
        o.put("hasBms", hasBms ? "1" : "0");
        JSONObject pcs = totals(s, t);
        pcs.put("charts", charts);
        if (hasPcs) o.put("pcs", pcs);
        if (hasBms) o.put("bms", CloudServer.pick(pcs, "charge", "discharge", "charts"));
        return o;
    }

    /** One ChartInfo of kWh figures. */
    private static JSONObject chartRow(JSONObject s, String date, ZonedDateTime at, double[] t) {
        JSONObject o = totals(s, t);
        o.remove("profitUnit");
        o.remove("spendingUnit");
        o.put("date", date);
        o.put("dataTimeTs", at.toInstant().toEpochMilli());
        o.put("emissionReductions", num(t[PV] * 0.4));
        o.put("dgEp", "0");
        return o;
    }

    private static Object stationStatics(Call c) {
        JSONObject s = station(c);
        ZoneId zone = zone(c);
        double[] all = since(s, c, Energy.created(s, zone));
        YearMonth last = YearMonth.now(zone).minusMonths(1);
        double[] month = Energy.sum(s, bat(s), last.atDay(1), last.atEndOfMonth());
        double inverters = 0;
        for (JSONObject d : data().devices(s.getString("stationId"), "pcs")) inverters += d.getDoubleValue("ratedPower") / 1000;
        JSONObject o = new JSONObject(true);
        o.put("totalInstallBase", num(s.getDoubleValue("pvKwp")));
        o.put("pcsTotalInstallBase", num(inverters));
        o.put("genAll", num(all[CHARGE]));
        o.put("dischargeAll", num(all[DISCHARGE]));
        o.put("genLastMonth", num(month[CHARGE]));
        o.put("dischargeLastMonth", num(month[DISCHARGE]));
        o.put("allPvDge", num(all[PV]));
        o.put("allGridTdEe", num(all[BUY]));
        o.put("allLoadEe", num(all[LOAD]));
        o.put("allGridTdFe", num(all[SELL]));
        o.put("allProfit", num(Energy.profit(s, all)));
        o.put("allSpending", num(Energy.spending(s, all)));
        o.put("profitUnit", s.getString("currency") + "/kWh");
        o.put("spendingUnit", s.getString("currency") + "/kWh");
        o.put("hasBuyPrice", s.getDoubleValue("buyPrice") > 0 ? "1" : "0");
        o.put("hasSellPrice", s.getDoubleValue("sellPrice") > 0 ? "1" : "0");
        o.put("hasPcs", data().devices(s.getString("stationId"), "pcs").isEmpty() ? "0" : "1");
        return o;
    }

    private static Object powerAnalysis(Call c) {
        JSONObject s = station(c);
        data().device(c.user, c.need("sn"));
        ZoneId zone = zone(c);
        LocalDate date = LocalDate.parse(c.need("date"));
        ZonedDateTime now = ZonedDateTime.now(zone);
        double[][] day = Energy.day(s, bat(s), date);
        double[] t = new double[6];
        JSONArray charts = new JSONArray();
        for (int h = 0; h < 24; h++) {
            ZonedDateTime at = date.atStartOfDay(zone).plusHours(h);
            if (at.isAfter(now)) break;
            double[] r = day[h];
            for (int i = 0; i < 6; i++) t[i] += r[i];
            JSONObject p = new JSONObject(true);
            p.put("dataTimeTs", at.toInstant().toEpochMilli());
            p.put("pVTtPwr", num(r[PV] * 1000));
            p.put("loadEpsPwr", num(r[LOAD] * 1000));
            p.put("batP", num((r[CHARGE] - r[DISCHARGE]) * 1000));
            p.put("pwrGridSum", num((r[BUY] - r[SELL]) * 1000));
            p.put("batSoc", num(r[SOC]));
            p.put("dgGridState", 1);
            p.put("dgPAcTotal", "0");
            charts.add(p);
        }
        JSONObject o = new JSONObject(true);
        o.put("hasDg", true);
        o.put("pvDge", num(t[PV]));
        o.put("home", num(t[LOAD]));
        o.put("discharge", num(t[DISCHARGE]));
        o.put("gridTdFe", num(t[SELL]));
        o.put("charts", charts);
        return o;
    }

    /** Month ("2", by day) or year ("3", by month) figures, up to today. */
    private static Object periodAnalysis(Call c, boolean revenue) {
        JSONObject s = station(c);
        data().device(c.user, c.need("sn"));
        ZoneId zone = zone(c);
        LocalDate today = LocalDate.now(zone);
        boolean year = "3".equals(c.str("staticsType"));
        String date = c.need("date");
        LocalDate from = year ? LocalDate.of(Integer.parseInt(date.substring(0, 4)), 1, 1) : YearMonth.parse(date.substring(0, 7)).atDay(1);
        LocalDate to = year ? from.plusYears(1).minusDays(1) : from.plusMonths(1).minusDays(1);
        double[] t = new double[6];
        JSONArray charts = new JSONArray();
        for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(today); d = year ? d.plusMonths(1) : d.plusDays(1)) {
            LocalDate end = year ? d.plusMonths(1).minusDays(1) : d;
            double[] p = Energy.sum(s, bat(s), d, end.isAfter(today) ? today : end);
            for (int i = 0; i < 6; i++) t[i] += p[i];
            JSONObject row = chartRow(s, year ? YearMonth.from(d).toString() : d.toString(), d.atStartOfDay(zone), p);
            charts.add(revenue ? CloudServer.pick(row, "date", "profit", "emissionReductions")
                    : CloudServer.pick(row, "date", "loadEe", "pvDge", "charge", "discharge", "gridTdEe", "gridTdFe", "dgEp"));
        }
        JSONObject o = new JSONObject(true);
        if (revenue) {
            o.put("profit", num(Energy.profit(s, t)));
            o.put("profitUnit", s.getString("currency"));
            o.put("emissionReductionsUnit", "kg");
        } else {
            o.put("hasDg", true);
            o.put("selfTotal", num(t[PV]));
            o.put("selfToGrid", num(t[SELL]));
            o.put("selfToHome", num(t[PV] - t[SELL]));
            o.put("greenTotal", num(t[LOAD]));
            o.put("grrenFromPV", num(t[LOAD] - t[BUY]));
        }
        o.put("charts", charts);
        return o;
    }

    // ---- batteries: a battery takes its share (by capacity) of its station's battery flow

    private static JSONObject battery(Call c) {
        JSONObject d = data().device(c.user, c.need("sn"));
        if (!d.getString("kind").endsWith("bms")) throw new Fail("Device is not a battery");
        return d;
    }

    private static double share(JSONObject d) {
        double all = data().batteryKwh(d.getString("stationId"));
        return all > 0 ? d.getDoubleValue("capacityKwh") / all : 0;
    }

    /** Battery d's own flow: its share of the station's charge and discharge in h. */
    static double[] own(JSONObject d, double[] h) {
        double share = share(d);
        h[CHARGE] *= share;
        h[DISCHARGE] *= share;
        return h;
    }

    private static LocalDate day(long millis, ZoneId zone) {
        return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate();
    }

    private static Object historyDates(Call c) {
        JSONObject d = battery(c);
        JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
        ZoneId zone = zone(c);
        LocalDate first = Energy.created(s, zone);
        LocalDate from = day(c.body.getLongValue("startTimeStamp"), zone);
        LocalDate to = day(c.body.getLongValue("endTimeStamp"), zone);
        LocalDate today = LocalDate.now(zone);
        JSONArray days = new JSONArray();
        for (LocalDate x = from.isBefore(first) ? first : from; !x.isAfter(to) && !x.isAfter(today); x = x.plusDays(1)) {
            JSONObject o = new JSONObject(true);
            o.put("date", x.toString());
            o.put("dateTimeStamp", x.atStartOfDay(zone).toInstant().toEpochMilli());
            days.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("sn", d.getString("sn"));
        o.put("activeTime", s.getLongValue("createTimestamp"));
        o.put("endTimeStamp", System.currentTimeMillis());
        o.put("dateTimeStampList", days);
        return o;
    }

    private static Object batteryDay(Call c) {
        JSONObject d = battery(c);
        JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
        ZoneId zone = zone(c);
        LocalDate date = day(c.body.getLongValue("dataTimeTsStart"), zone);
        double[][] hours = Energy.day(s, bat(s), date);
        double charge = 0, discharge = 0;
        JSONArray charts = new JSONArray();
        for (int h = 0; h < 24; h++) {
            ZonedDateTime at = date.atStartOfDay(zone).plusHours(h);
            if (at.isAfter(ZonedDateTime.now(zone))) break;
            double[] r = own(d, hours[h].clone());
            charge += r[CHARGE];
            discharge += r[DISCHARGE];
            JSONObject p = pack(r);
            p.remove("runStateBat");
            p.put("dataTimeTs", at.toInstant().toEpochMilli());
            p.put("sn", d.getString("sn"));
            p.put("sohPack", d.getDoubleValue("sohPack"));
            charts.add(p);
        }
        JSONObject o = new JSONObject(true);
        o.put("charts", charts);
        o.put("charge", Double.valueOf(num(charge)));
        o.put("discharge", Double.valueOf(num(discharge)));
        return o;
    }

    private static Object batteryTotals(Call c) {
        JSONObject d = battery(c);
        JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
        ZoneId zone = zone(c);
        String date = c.need("date");
        int y = Integer.parseInt(date.substring(0, 4));
        YearMonth m = date.length() >= 7 ? YearMonth.parse(date.substring(0, 7)) : YearMonth.now(zone);
        double share = share(d);
        double[] all = since(s, c, Energy.created(s, zone));
        double[] year = Energy.sum(s, bat(s), LocalDate.of(y, 1, 1), min(LocalDate.of(y, 12, 31), zone));
        double[] month = Energy.sum(s, bat(s), m.atDay(1), min(m.atEndOfMonth(), zone));
        JSONObject o = new JSONObject(true);
        o.put("genAll", Double.valueOf(num(all[CHARGE] * share)));
        o.put("dischargeAll", Double.valueOf(num(all[DISCHARGE] * share)));
        o.put("yearCharge", Double.valueOf(num(year[CHARGE] * share)));
        o.put("yearDischarge", Double.valueOf(num(year[DISCHARGE] * share)));
        o.put("monthCharge", Double.valueOf(num(month[CHARGE] * share)));
        o.put("monthDischarge", Double.valueOf(num(month[DISCHARGE] * share)));
        return o;
    }

    private static LocalDate min(LocalDate d, ZoneId zone) {
        LocalDate today = LocalDate.now(zone);
        return d.isAfter(today) ? today : d;
    }

    private static Object batteryPeriods(Call c) {
        JSONObject d = battery(c);
        JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
        ZoneId zone = zone(c);
        boolean year = "y".equals(c.str("yearsOrMonth"));
        LocalDate from = day(c.body.getLongValue("dataTimeTsStart"), zone);
        LocalDate to = min(day(c.body.getLongValue("dataTimeTsEnd"), zone), zone);
        double share = share(d);
        JSONArray out = new JSONArray();
        for (LocalDate x = from; !x.isAfter(to); x = year ? x.plusMonths(1).withDayOfMonth(1) : x.plusDays(1)) {
            LocalDate end = year ? x.withDayOfMonth(x.lengthOfMonth()) : x;
            double[] t = Energy.sum(s, bat(s), x, end.isAfter(to) ? to : end);
            JSONObject o = new JSONObject(true);
            o.put("date", year ? YearMonth.from(x).toString() : x.toString());
            o.put("yesterdayCharge", Double.valueOf(num(t[CHARGE] * share)));
            o.put("yesterdayDischarge", Double.valueOf(num(t[DISCHARGE] * share)));
            out.add(o);
        }
        return out;
    }

    // ---- meters: a meter measures its station's grid exchange (bought = charge, sold = discharge)

    private static JSONObject meter(Call c) {
        JSONObject d = data().device(c.user, c.need("devId"));
        if (!"meter".equals(d.getString("kind"))) throw new Fail("Device is not a meter");
        return d;
    }

    /** The share of a meter's power on phase p (0-2): its seed's phaseShare, else a third. */
    static double phase(JSONObject meter, int p) {
        JSONArray share = meter.getJSONArray("phaseShare");
        return share == null ? 1 / 3.0 : share.getDoubleValue(p);
    }

    /** Totals of the hours the meter counted from..to, up to now; none before its counters were cleared (since). */
    private static double[] meterSum(JSONObject s, ZoneId zone, LocalDate from, LocalDate to, long since) {
        double[] t = new double[6];
        ZonedDateTime now = ZonedDateTime.now(zone);
        for (LocalDate d = from; !d.isAfter(min(to, zone)); d = d.plusDays(1)) {
            double[][] hours = Energy.day(s, bat(s), d);
            for (int h = 0; h < 24; h++) {
                ZonedDateTime at = d.atStartOfDay(zone).plusHours(h);
                if (at.isAfter(now) || at.toInstant().toEpochMilli() <= since) continue;
                for (int i = 0; i < 6; i++) t[i] += hours[h][i];
            }
        }
        return t;
    }

    private static Object meterOverview(Call c, LocalDate from, LocalDate to) {
        JSONObject d = meter(c);
        JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
        ZoneId zone = zone(c);
        long since = d.getLongValue("energyFrom");
        double[] period = meterSum(s, zone, from, to, since);
        double[] all = meterSum(s, zone, Energy.created(s, zone), LocalDate.now(zone), since);
        JSONObject o = new JSONObject(true);
        o.put("currentCharge", Double.valueOf(num(period[BUY])));
        o.put("currentDischarge", Double.valueOf(num(period[SELL])));
        o.put("totalCharge", Double.valueOf(num(all[BUY])));
        o.put("totalDischarge", Double.valueOf(num(all[SELL])));
        return o;
    }

    private static Object meterDay(Call c) {
        JSONObject d = meter(c);
        JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
        ZoneId zone = zone(c);
        LocalDate date = LocalDate.parse(c.need("date"));
        double[][] hours = Energy.day(s, bat(s), date);
        JSONArray out = new JSONArray();
        for (int h = 0; h < 24; h++) {
            ZonedDateTime at = date.atStartOfDay(zone).plusHours(h);
            if (at.isAfter(ZonedDateTime.now(zone))) break;
            if (at.toInstant().toEpochMilli() <= d.getLongValue("dataFrom")) continue;
            double w = (hours[h][BUY] - hours[h][SELL]) * 1000;
            JSONObject o = new JSONObject(true);
            o.put("time", at.toInstant().toEpochMilli());
            for (int p = 0; p < 3; p++) o.put("pAcL" + (p + 1), Double.valueOf(num(w * phase(d, p))));
            o.put("pAcTt", Double.valueOf(num(w)));
            out.add(o);
        }
        return out;
    }

    private static Object meterPeriods(Call c, String period, String key) {
        JSONObject d = meter(c);
        JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
        ZoneId zone = zone(c);
        boolean year = key.equals("month");
        LocalDate from = year ? LocalDate.of(Integer.parseInt(period), 1, 1) : YearMonth.parse(period).atDay(1);
        LocalDate to = min(year ? from.plusYears(1).minusDays(1) : from.plusMonths(1).minusDays(1), zone);
        JSONArray out = new JSONArray();
        for (LocalDate x = from; !x.isAfter(to); x = year ? x.plusMonths(1) : x.plusDays(1)) {
            LocalDate end = year ? x.withDayOfMonth(x.lengthOfMonth()) : x;
            double[] t = meterSum(s, zone, x, end.isAfter(to) ? to : end, d.getLongValue("dataFrom"));
            JSONObject o = new JSONObject(true);
            o.put(key, year ? YearMonth.from(x).toString() : x.toString());
            o.put("bypCharge", Double.valueOf(num(t[BUY])));
            o.put("bypDischarge", Double.valueOf(num(t[SELL])));
            out.add(o);
        }
        return out;
    }

    // ---- chargers: the finished sessions of the charger's weekly plan in seed.json and those the app started and stopped

    private static JSONObject charger(Call c) {
        JSONObject d = data().device(c.user, c.need("sn"));
        if (!"charger".equals(d.getString("kind"))) throw new Fail("Device is not a charger");
        return d;
    }

    /** Finished sessions {id, startTimestamp, endTimestamp, chgV, workPwr}, oldest first. */
    private static List<JSONObject> sessions(JSONObject d, ZoneId zone) {
        JSONObject s = data().find("stations", "stationId", d.getString("stationId"));
        JSONArray plan = d.getJSONArray("chargePlan");
        long now = System.currentTimeMillis();
        List<JSONObject> out = new ArrayList<>();
        for (LocalDate day = Energy.created(s, zone); plan != null && !day.isAfter(LocalDate.now(zone)); day = day.plusDays(1)) {
            for (int i = 0; i < plan.size(); i++) {
                JSONObject p = plan.getJSONObject(i);
                if (!p.getJSONArray("days").contains(day.getDayOfWeek().getValue())) continue;
                long start = day.atTime(LocalTime.parse(p.getString("start"))).atZone(zone).toInstant().toEpochMilli();
                long end = start + p.getLongValue("minutes") * 60_000;
                if (end > now) continue;
                JSONObject o = CloudServer.pick(p, "chgV", "workPwr");
                o.put("id", day.toEpochDay() * 100 + i);
                o.put("startTimestamp", start);
                o.put("endTimestamp", end);
                out.add(o);
            }
        }
        JSONArray done = d.getJSONArray("sessions");
        for (int i = 0; done != null && i < done.size(); i++) out.add(done.getJSONObject(i));
        out.sort(Comparator.comparingLong(o -> o.getLongValue("startTimestamp")));
        return out;
    }

    /** kWh of a session at its charging power. */
    private static double kwh(JSONObject session) {
        double hours = (session.getLongValue("endTimestamp") - session.getLongValue("startTimestamp")) / 3_600_000.0;
        return session.getDoubleValue("workPwr") * hours / 1000;
    }

    /** Voltage and power of one session every five minutes. */
    private static Object sessionChart(Call c) {
        String id = c.need("id");
        for (JSONObject x : sessions(charger(c), zone(c))) {
            if (!id.equals(x.getString("id"))) continue;
            JSONArray out = new JSONArray();
            for (long t = x.getLongValue("startTimestamp"); t <= x.getLongValue("endTimestamp"); t += 300_000) {
                JSONObject p = new JSONObject(true);
                p.put("time", t);
                p.put("chgV", Double.valueOf(num(x.getDoubleValue("chgV"))));
                p.put("workPwr", Double.valueOf(num(x.getDoubleValue("workPwr"))));
                out.add(p);
            }
            return out;
        }
        throw new Fail("Charging record not found");
    }

    /** kWh charged per day of a month or per month of a year, from the station's first day to today. */
    private static Object chargerPeriods(Call c, boolean year) {
        JSONObject d = charger(c);
        ZoneId zone = zone(c);
        LocalDate first = Energy.created(data().find("stations", "stationId", d.getString("stationId")), zone);
        LocalDate from = year ? LocalDate.of(Integer.parseInt(c.need("year")), 1, 1) : YearMonth.parse(c.need("month")).atDay(1);
        LocalDate to = min(year ? from.plusYears(1).minusDays(1) : from.plusMonths(1).minusDays(1), zone);
        Map<String, Double> totals = new LinkedHashMap<>();
        for (LocalDate x = from; !x.isAfter(to); x = year ? x.plusMonths(1) : x.plusDays(1)) {
            LocalDate end = year ? x.withDayOfMonth(x.lengthOfMonth()) : x;
            if (!end.isBefore(first)) totals.put(year ? YearMonth.from(x).toString() : x.toString(), 0.0);
        }
        for (JSONObject x : sessions(d, zone)) {
            LocalDate day = day(x.getLongValue("startTimestamp"), zone);
            totals.computeIfPresent(year ? YearMonth.from(day).toString() : day.toString(), (k, v) -> v + kwh(x));
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Double> e : totals.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put(year ? "reportMonth" : "reportDate", e.getKey());
            o.put("chargeCapacity", Double.valueOf(num(e.getValue())));
            out.add(o);
        }
        return out;
    }
}
