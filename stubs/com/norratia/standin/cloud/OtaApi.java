// Stand-in for the app's cloud server: firmware files and versions, remote upgrades of inverters and chargers (timed tasks that raise the device's version), manuals, app versions and update messages.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norratia.standin.cloud.CloudServer.Api;
import com.norratia.standin.cloud.CloudServer.Call;
import com.norratia.standin.cloud.CloudServer.Fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the upgrade endpoints from routes(), where each path maps to a handler that first loads
 * the caller's device through inverter() or charger(). Upgrade tasks live in the device's otaTasks
 * object and installed versions in its versions object. running() is called before reads and marks
 * a task done once UPGRADE_MILLIS has passed since its start, copying the task's fileVersion under
 * its versionKey. startTask refuses a device whose onlineStatus is not "1" or that still has an
 * unfinished task. For inverters, target() picks the firmware from the OTA table, keeping the last
 * matching fileType 2 row that latest() returns.
 */
final class OtaApi {

    /** How long a remote upgrade takes, from start to done. */
    static final long UPGRADE_MILLIS = 30_000;

    /** Remote OTA types → {device version key, firmware category, parallel flag ("" any)}; dtuSv is the logger. */
    private static final Map<String, String[]> OTA = Map.of(
            "sv", new String[]{"sv", "1", "0"}, "Parallelsv", new String[]{"sv", "1", "1"},
            "armv", new String[]{"armv", "7", "0"}, "Parallelarmv", new String[]{"armv", "7", "1"},
            "blv", new String[]{"blv", "6", "0"}, "rv", new String[]{"rv", "4", ""}, "dtuSv", new String[]{"dtuSv", "", ""});

    private OtaApi() {
    }

    static void routes(Map<String, Api> r) {
        r.put("/gateway/app/otaFile/queryLatestVersions", OtaApi::latestFiles);
        r.put("/gateway/app/ota/queryManyLatestVersions", c -> {
            JSONObject d = inverter(c);
            JSONObject o = new JSONObject(true);
            o.put("parallelFlag", d.getString("parallel").isEmpty() ? 0 : 1);
            String[][] keys = {{"pcsSv", "sv"}, {"pcsRv", "rv"}, {"pcsBlv", "blv"}, {"pcsArmv", "armv"}, {"dtuSv", "dtuSv"},
                    {"pcsSvParallel", "Parallelsv"}, {"pcsArmvParallel", "Parallelarmv"}};
            for (String[] k : keys) o.put(k[0], info(d, k[1]));
            return o;
        });
        r.put("/gateway/app/ota/queryLatestVersions", c -> info(inverter(c), otaType(c)));
        r.put("/gateway/app/ota/upgradeAllWithNP", OtaApi::startInverter);
        r.put("/gateway/app/ota/getUpgradeRecord", c -> {
            JSONObject task = tasks(inverter(c)).getJSONObject(otaType(c));
            if (task == null) throw new Fail("No upgrade task");
            return progress(inverter(c), task);
        });
        r.put("/gateway/app/ota/get/firmware", OtaApi::chargerInfo);
        r.put("/gateway/app/otaFile/v2/OTA/check", c -> {
            JSONObject o = new JSONObject(true);
            JSONObject task = running(charger(c, c.need("devId")));
            o.put("upgrading", task != null);
            o.put("fileCategory", task == null ? 0 : task.getIntValue("fileCategory"));
            return o;
        });
        r.put("/gateway/app/otaFile/upgradeEvChg", OtaApi::startCharger);
        r.put("/gateway/app/otaFile/OTA/schedule", OtaApi::chargerProgress);
        r.put("/gateway/app/document/queryDocuments", OtaApi::documents);
        r.put("/gateway/app/appVersion/queryLastVersion", c -> {
            List<JSONObject> versions = versions(c);
            if (versions.isEmpty()) return null;
            JSONObject v = versions.get(0);
            JSONObject o = CloudServer.pick(v, "id", "versionNo", "showDateTimestamp", "showWay", "isShow",
                    "titleZhCn", "titleEnUs", "titleDe", "contentZhCn", "contentEnUs", "contentDe");
            o.put("show", v.getBooleanValue("isShow"));
            return o;
        });
        r.put("/gateway/app/appVersion/queryList", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : versions(c)) {
                rows.add(CloudServer.pick(v, "versionDateTimestamp", "updateBy", "versionNo", "titleZhCn", "titleEnUs", "titleDe",
                        "titleIt", "titleEs", "contentZhCn", "contentEnUs", "contentDe", "contentIt", "contentEs"));
            }
            return CloudData.page(rows, c.body);
        });
    }

    private static CloudData data() {
        return CloudServer.data;
    }

    /** An upgrade asked with the logger's serial is the logger's, whatever type it names. */
    private static String otaType(Call c) {
        String t = c.need("otaType");
        if (!OTA.containsKey(t)) throw new Fail("Unknown otaType " + t);
        return c.need("sn").equals(inverter(c).getString("dtuSn")) ? "dtuSv" : t;
    }

    private static JSONObject inverter(Call c) {
        JSONObject d = data().device(c.user, c.need("sn"));
        if (!"pcs".equals(d.getString("kind"))) throw new Fail("Device is not an inverter");
        return d;
    }

    private static JSONObject charger(Call c, String sn) {
        JSONObject d = data().device(c.user, sn);
        if (!"charger".equals(d.getString("kind"))) throw new Fail("Device is not a charger");
        return d;
    }

    private static JSONObject tasks(JSONObject d) {
        JSONObject t = d.getJSONObject("otaTasks");
        if (t == null) d.put("otaTasks", t = new JSONObject());
        return t;
    }

    private static JSONObject versions(JSONObject d) {
        JSONObject v = d.getJSONObject("versions");
        if (v == null) d.put("versions", v = new JSONObject());
        return v;
    }

    /** The newest file of a type per category and parallel flag (later rows of seed.json are newer). */
    private static List<JSONObject> latest(int fileType, boolean logger) {
        Map<String, JSONObject> newest = new LinkedHashMap<>();
        for (JSONObject f : data().rows("firmware")) {
            if (f.getIntValue("fileType") == fileType && (f.getIntValue("dtuFile") == 1) == logger) {
                newest.put(f.getString("fileCategory") + "/" + f.getIntValue("parallelFlag"), f);
            }
        }
        return new ArrayList<>(newest.values());
    }

    private static JSONObject fileInfo(Call c, JSONObject f) {
        JSONObject o = CloudServer.pick(f, "fileName", "fileVersion", "fileCategory", "parallelFlag", "sosVersion");
        o.put("fileType", f.getString("fileType"));
        o.put("ossUrl", c.base + Pages.firmwarePath(f));
        return o;
    }

    private static Object latestFiles(Call c) {
        int type = c.body.getIntValue("fileType");
        boolean logger = c.body.getIntValue("dtuFile") == 1;
        List<JSONObject> files = latest(type, logger);
        if (logger) {
            if (files.isEmpty()) throw new Fail("No firmware for this logger");
            return fileInfo(c, files.get(files.size() - 1));
        }
        JSONArray out = new JSONArray();
        for (JSONObject f : files) out.add(fileInfo(c, f));
        return out;
    }

    /** The firmware a remote OTA type of an inverter upgrades to, or null. */
    private static JSONObject target(String otaType) {
        String[] t = OTA.get(otaType);
        JSONObject found = null;
        for (JSONObject f : latest(2, t[1].isEmpty())) {
            if (t[1].isEmpty() || f.getString("fileCategory").equals(t[1]) && (t[2].isEmpty() || f.getString("parallelFlag").equals(t[2]))) found = f;
        }
        return found;
    }

    /** A task not yet done, finishing it (the device takes the new version) once its time is up. */
    private static JSONObject running(JSONObject d) {
        for (String key : tasks(d).keySet()) {
            JSONObject task = tasks(d).getJSONObject(key);
            if (task.getBooleanValue("done")) continue;
            if (System.currentTimeMillis() - task.getLongValue("startTimestamp") < UPGRADE_MILLIS) return task;
            task.put("done", true);
            task.put("endTimestamp", task.getLongValue("startTimestamp") + UPGRADE_MILLIS);
            versions(d).put(task.getString("versionKey"), task.getString("fileVersion"));
        }
        return null;
    }

    private static JSONObject info(JSONObject d, String otaType) {
        running(d);
        String current = versions(d).getString(OTA.get(otaType)[0]);
        JSONObject f = target(otaType);
        JSONObject task = tasks(d).getJSONObject(otaType);
        JSONObject o = new JSONObject(true);
        o.put("fileId", f == null ? "" : f.getString("fileId"));
        o.put("fileVersion", f == null ? current : f.getString("fileVersion"));
        o.put("currentFileVersion", current);
        o.put("latestVersion", f == null || f.getString("fileVersion").equals(current) ? "1" : "0");
        o.put("ota", task != null && !task.getBooleanValue("done") ? "1" : "0");
        return o;
    }

    private static JSONObject startTask(JSONObject d, String key, JSONObject f, String versionKey) {
        if (!"1".equals(d.getString("onlineStatus"))) throw new Fail("Device is offline");
        if (running(d) != null) throw new Fail("An upgrade is already in progress");
        JSONObject task = new JSONObject(true);
        task.put("taskId", data().newId());
        task.put("fileId", f.getString("fileId"));
        task.put("fileVersion", f.getString("fileVersion"));
        task.put("fileCategory", f.getString("fileCategory"));
        task.put("versionKey", versionKey);
        task.put("startTimestamp", System.currentTimeMillis());
        tasks(d).put(key, task);
        return task;
    }

    private static Object startInverter(Call c) {
        JSONObject d = inverter(c);
        String type = otaType(c);
        JSONObject f = target(type);
        if (f == null || !f.getString("fileId").equals(c.need("fileId"))) throw new Fail("Firmware file not found");
        if (f.getString("fileVersion").equals(versions(d).getString(OTA.get(type)[0]))) throw new Fail("Already the latest version");
        return startTask(d, type, f, OTA.get(type)[0]).getString("taskId");
    }

    private static Object progress(JSONObject d, JSONObject task) {
        running(d);
        long elapsed = System.currentTimeMillis() - task.getLongValue("startTimestamp");
        JSONObject o = CloudServer.pick(task, "taskId", "fileVersion", "startTimestamp", "endTimestamp");
        boolean done = task.getBooleanValue("done");
        o.put("taskStatus", done ? 2 : elapsed < 3000 ? 0 : 1);
        o.put("sendPkgRate", done ? 100f : (float) Math.floor(Math.min(99, elapsed * 100.0 / UPGRADE_MILLIS)));
        return o;
    }

    private static Object chargerInfo(Call c) {
        JSONObject d = charger(c, c.need("devId"));
        running(d);
        JSONObject o = new JSONObject(true);
        for (String[] board : new String[][]{{"Control", "10"}, {"Power", "11"}}) {
            String key = board[0].toLowerCase() + "PanelVer";
            o.put(key, versions(d).getString(key));
            for (JSONObject f : latest(5, false)) {
                if (!f.getString("fileCategory").equals(board[1])) continue;
                o.put("latest" + board[0] + "PanelVer", f.getString("fileVersion"));
                o.put("latest" + board[0] + "PanelVerId", f.getString("fileId"));
                o.put("latest" + board[0] + "PanelVerFileName", f.getString("fileName"));
            }
        }
        return o;
    }

    private static Object startCharger(Call c) {
        JSONObject f = data().find("firmware", "fileId", c.need("otaFileId"));
        if (f == null || f.getIntValue("fileType") != 5) throw new Fail("Firmware file not found");
        String key = f.getString("fileCategory").equals("10") ? "controlPanelVer" : "powerPanelVer";
        JSONArray sns = c.body.getJSONArray("sns");
        if (sns == null || sns.isEmpty()) throw new Fail("sns is required");
        String taskId = null;
        for (Object sn : sns) taskId = startTask(charger(c, String.valueOf(sn)), key, f, key).getString("taskId");
        return taskId;
    }

    /** Steps of a charger upgrade by the share of its time gone. */
    private static Object chargerProgress(Call c) {
        JSONObject d = charger(c, c.need("devId"));
        JSONObject task = null;
        for (String key : tasks(d).keySet()) {
            JSONObject t = tasks(d).getJSONObject(key);
            if (task == null || t.getLongValue("startTimestamp") > task.getLongValue("startTimestamp")) task = t;
        }
        if (task == null) throw new Fail("No upgrade task");
        running(d);
        double share = Math.min(1, (System.currentTimeMillis() - task.getLongValue("startTimestamp")) / (double) UPGRADE_MILLIS);
        String step = task.getBooleanValue("done") ? "Installed" : share < 0.15 ? "Initialization" : share < 0.7 ? "Downloading" : "Installing";
        JSONObject o = new JSONObject(true);
        o.put("taskId", task.getString("taskId"));
        o.put("stepName", step);
        o.put("stepProgress", step.equals("Downloading") ? String.valueOf((int) ((share - 0.15) / 0.55 * 100)) : step.equals("Initialization") ? "0" : "100");
        o.put("taskProgress", String.valueOf((int) (share * 100)));
        return o;
    }

    /** Manuals by tab, each tab's documents grouped by model; ownerType 1 keeps the models of the user's devices. */
    private static Object documents(Call c) {
        List<String> models = new ArrayList<>();
        for (JSONObject s : data().stationsOf(c.user)) {
            for (JSONObject d : data().devices(s.getString("stationId"))) models.add(d.getString("devModel"));
        }
        boolean mine = c.body.getIntValue("ownerType") == 1;
        Map<String, Map<String, JSONArray>> tabs = new LinkedHashMap<>();
        for (JSONObject m : data().rows("manuals")) {
            if (mine && !models.contains(m.getString("devModel"))) continue;
            JSONObject doc = CloudServer.pick(m, "id", "docType", "docDesc", "devModel", "icon");
            doc.put("path", c.base + Pages.manualPath(m));
            tabs.computeIfAbsent(m.getString("tabName"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(m.getString("devModel"), k -> new JSONArray()).add(doc);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Map<String, JSONArray>> tab : tabs.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("tabName", tab.getKey());
            o.put("docs", new JSONArray(new ArrayList<>(tab.getValue().values())));
            out.add(o);
        }
        return out;
    }

    /** App versions for the asking platform, newest first. */
    private static List<JSONObject> versions(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : data().rows("appVersions")) {
            if (v.getIntValue("loginDevice") == c.body.getIntValue("loginDevice")) out.add(0, v);
        }
        return out;
    }
}
