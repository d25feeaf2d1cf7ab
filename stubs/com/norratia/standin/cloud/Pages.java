// Stand-in for the app's cloud server: its GETs — countries, station weather, the postcode look-up, firmware and manual downloads, and plain pages for the web paths.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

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
                    if (s != null) o.put("now", s.getJSONObject("weather"));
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
