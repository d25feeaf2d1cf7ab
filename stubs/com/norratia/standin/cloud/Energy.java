// Stand-in for the app's cloud server: the station energy figures it answers with, worked out hour by hour from the station's PV and load profile (seed.json's, or the one a new station starts with), the season and its batteries.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

final class Energy {

    /** Columns of an hour: kWh of PV, load, battery charge and discharge, bought and sold; battery SoC (0-1) at its end. */
    static final int PV = 0, LOAD = 1, CHARGE = 2, DISCHARGE = 3, BUY = 4, SELL = 5, SOC = 6;

    private Energy() {
    }

    /** The 24 hours of one day. */
    static double[][] day(JSONObject station, double batteryKwh, LocalDate date) {
        JSONArray pv = station.getJSONArray("pvHourly");
        JSONArray load = station.getJSONArray("loadHourly");
        double season = 0.65 + 0.35 * Math.cos(2 * Math.PI * (date.getDayOfYear() - 172) / 365.0);
        double soc = 0.3;
        double[][] out = new double[24][7];
        for (int h = 0; h < 24; h++) {
            double[] r = out[h];
            r[PV] = pv.getDoubleValue(h) * season;
            r[LOAD] = load.getDoubleValue(h);
            double net = r[PV] - r[LOAD];
            if (net >= 0) {
                r[CHARGE] = Math.min(net, Math.min((1 - soc) * batteryKwh, batteryKwh / 2));
                r[SELL] = net - r[CHARGE];
            } else {
                r[DISCHARGE] = Math.min(-net, Math.min(Math.max(0, soc - 0.1) * batteryKwh, batteryKwh / 2));
                r[BUY] = -net - r[DISCHARGE];
            }
            if (batteryKwh > 0) soc += (r[CHARGE] * 0.95 - r[DISCHARGE]) / batteryKwh;
            r[SOC] = soc;
        }
        return out;
    }

    /** Totals (first six columns) over the days from..to, both included. */
    static double[] sum(JSONObject station, double batteryKwh, LocalDate from, LocalDate to) {
        double[] t = new double[6];
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            for (double[] h : day(station, batteryKwh, d)) {
                for (int i = 0; i < 6; i++) t[i] += h[i];
            }
        }
        return t;
    }

    /** The hour of the station's day that holds this instant. */
    static double[] hour(JSONObject station, double batteryKwh, ZonedDateTime at) {
        return day(station, batteryKwh, at.toLocalDate())[at.getHour()];
    }

    static LocalDate created(JSONObject station, ZoneId zone) {
        return ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(station.getLongValue("createTimestamp")), zone).toLocalDate();
    }

    /** Money for a total: profit (self use saved at the buy price plus sales) and spending. */
    static double profit(JSONObject station, double[] t) {
        return (t[PV] - t[SELL]) * station.getDoubleValue("buyPrice") + t[SELL] * station.getDoubleValue("sellPrice");
    }

    static double spending(JSONObject station, double[] t) {
        return t[BUY] * station.getDoubleValue("buyPrice");
    }

    static String num(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
