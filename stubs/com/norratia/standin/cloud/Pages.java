// Stand-in for the app's cloud server: its GETs — countries, station weather, the postcode look-up, firmware and manual downloads, and plain pages for the web paths; the station page's form, which creates or updates a station and hands its id to the app's bridge.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.Random;

/**
 * get() and post() answer the server's page requests, holding the lock on CloudServer.data while
 * they read or change its tables. get() sends the station form for two /h5/ paths, a generic HTML
 * page for other /h5/ and /res/ paths, and JSON for three fixed look-ups. Any other path is a
 * download that must equal firmwarePath or manualPath of a stored row, or else gets a 404.
 * Firmware bytes come from a Random seeded with the fileId's hash, so a file gives the same bytes
 * each time. post() saves through StationApi.save and returns a page whose script passes the
 * station id to setPlant.
 */
final class Pages {

    private Pages() {
    }

    static String firmwarePath(JSONObject file) {
        return "/files/ota/" + file.getString("fileId") + "/" + file.getString("fileName");
    }

    static String manualPath(JSONObject manual) {
        return "/files/manual/" + manual.getString("id") + ".pdf";
    }

    static void get(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        CloudData data = CloudServer.data;
        if (path.equals("/h5/createStaion") || path.equals("/h5/newAddPower")) {
            synchronized (data) {
                stationForm(ex, q.getOrDefault("apptoken", ""), q.getOrDefault("stationId", ""));
            }
            return;
        }
        if (path.startsWith("/h5/") || path.startsWith("/res/")) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>" + path
                    + "</h1><p>Stand-in page of the cloud server for " + path + ".</p></body></html>";
            CloudServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file;
        synchronized (data) {
            switch (path) {
                case "/bff/geo/countries": {
                    JSONObject o = CloudServer.envelope(200, "success");
                    JSONObject list = new JSONObject();
                    list.put("list", data.table("regions"));
                    o.put("data", list);
                    CloudServer.json(ex, 200, o);
                    return;
                }
                case "/gateway/fe/choreapi/weather": {
                    JSONObject s = data.find("stations", "coordinates", q.get("location"));
                    JSONObject o = new JSONObject(true);
                    o.put("code", s == null ? "404" : "200");
                    if (s != null) o.put("now", s.containsKey("weather") ? s.getJSONObject("weather") : weather(s.getString("coordinates")));
                    CloudServer.json(ex, 200, o);
                    return;
                }
                case "/postalCodeSearchJSON": {
                    String country = q.getOrDefault("countryCode", "");
                    String prefix = q.getOrDefault("postalcode_startsWith", "").toUpperCase();
                    JSONArray found = new JSONArray();
                    for (JSONObject p : data.rows("postcodes")) {
                        if (!prefix.isEmpty() && p.getString("countryCode").equals(country) && p.getString("postalCode").startsWith(prefix)) {
                            found.add(CloudServer.pick(p, "adminName1", "adminName2", "adminName3", "postalCode"));
                        }
                    }
                    JSONObject o = new JSONObject();
                    o.put("postalCodes", found);
                    CloudServer.json(ex, 200, o);
                    return;
                }
                default:
                    file = download(data, path);
            }
        }
        if (file == null) CloudServer.json(ex, 404, CloudServer.envelope(404, "no such path: " + path));
        else CloudServer.send(ex, 200, path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", file);
    }

    /** The station page: a form with the station's fields (filled in for stationId), posted to /h5/station/save. */
    private static void stationForm(HttpExchange ex, String token, String stationId) throws IOException {
        JSONObject user = CloudServer.data.userOf(token);
        if (user == null) {
            page(ex, 401, "Station", "<p>Please sign in again.</p>");
            return;
        }
        JSONObject s = stationId.isEmpty() ? new JSONObject() : CloudServer.data.station(user, stationId);
        String[] at = s.getString("coordinates") == null ? new String[]{"", ""} : s.getString("coordinates").split(",");
        page(ex, 200, stationId.isEmpty() ? "Create station" : "Edit station", "<form method=\"post\" action=\"/h5/station/save\">"
                + "<input type=\"hidden\" name=\"apptoken\" value=\"" + esc(token) + "\">"
                + "<input type=\"hidden\" name=\"stationId\" value=\"" + esc(stationId) + "\">"
                + field("Station name", "stationName", "text", s.getString("stationName"))
                + field("Address", "address", "text", s.getString("address"))
                + field("Longitude", "longitude", "number", at[0])
                + field("Latitude", "latitude", "number", at.length > 1 ? at[1] : "")
                + field("PV capacity (kWp)", "pvKwp", "number", s.getString("pvKwp"))
                + field("Currency", "currency", "text", s.getString("currency"))
                + field("Buy price per kWh", "buyPrice", "number", s.getString("buyPrice"))
                + field("Sell price per kWh", "sellPrice", "number", s.getString("sellPrice"))
                + "<p><button type=\"submit\">Save</button></p></form>");
    }

    private static String field(String label, String name, String type, String value) {
        return "<p><label>" + label + " <input name=\"" + name + "\" type=\"" + type + "\"" + (type.equals("number") ? " step=\"any\"" : "")
                + " value=\"" + esc(value == null ? "" : value) + "\"></label></p>";
    }

    /** The station page's form posted: the station is saved, then the page hands its id to the app (JsApi.setPlant). */
    static void post(HttpExchange ex, String path) throws IOException {
        Map<String, String> form = CloudServer.pairs(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        CloudData data = CloudServer.data;
        JSONObject s;
        synchronized (data) {
            JSONObject user = data.userOf(form.get("apptoken"));
            if (!path.equals("/h5/station/save") || user == null) {
                page(ex, user == null ? 401 : 404, "Station", user == null ? "<p>Please sign in again.</p>" : "<p>No such page.</p>");
                return;
            }
            try {
                s = StationApi.save(user, form);
            } catch (CloudServer.Fail f) {
                page(ex, 400, "Station", "<p>" + esc(f.getMessage()) + "</p><p><a href=\"javascript:history.back()\">Back</a></p>");
                return;
            }
        }
        page(ex, 200, "Station saved", "<p>" + esc(s.getString("stationName")) + " is saved.</p>"
                + "<script>window._dsbridge && _dsbridge.call(\"setPlant\", JSON.stringify({data: \"" + s.getString("stationId") + "\"}));</script>");
    }

    private static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        CloudServer.send(ex, status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Today's weather where no stored one is kept: warmer nearer the equator and in its summer, clear by day and night. */
    private static JSONObject weather(String coordinates) {
        String[] at = coordinates.split(",");
        double lon = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]);
        double summer = Math.signum(lat) * Math.cos(2 * Math.PI * (LocalDate.now().getDayOfYear() - 196) / 365.0);
        double hour = (LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 3600.0 + lon / 15 + 24) % 24;
        boolean day = hour >= 6 && hour < 18;
        JSONObject w = new JSONObject(true);
        w.put("temp", String.valueOf(Math.round(28 - 0.4 * Math.abs(lat) + 7 * summer - (day ? 0 : 4))));
        w.put("text", "Clear");
        w.put("icon", day ? "100" : "150");
        w.put("cloud", "0");
        w.put("vis", "10");
        return w;
    }

    private static byte[] download(CloudData data, String path) {
        for (JSONObject f : data.rows("firmware")) {
            if (firmwarePath(f).equals(path)) return firmware(f);
        }
        for (JSONObject m : data.rows("manuals")) {
            if (manualPath(m).equals(path)) return pdf(m.getString("docDesc"));
        }
        return null;
    }

    /** A firmware image of the size seed.json gives: a text header naming it, then bytes fixed by its id. */
    private static byte[] firmware(JSONObject f) {
        byte[] out = new byte[f.getIntValue("size")];
        new Random(f.getString("fileId").hashCode()).nextBytes(out);
        byte[] head = ("Stand-in firmware " + f.getString("fileName") + " " + f.getString("fileVersion") + "\n").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, out, 0, Math.min(head.length, out.length));
        return out;
    }

    /** A one-page PDF whose page shows the title. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
