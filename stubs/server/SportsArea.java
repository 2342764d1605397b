/*
 * Part of the stand-in backend (see StubServer): the member's sports (run, walk, ride, hike)
 * and their reports. An uploaded report ("health/sports/report/upload": UUID, sportType,
 * sportSubType and the report JSON under "report") becomes a record of table "sportsRecords";
 * the track picture uploaded for it ("health/sports/track/image/upload", multipart "file") is
 * kept and served at "health/file?id=..". The lists, report details, totals and the week and
 * year statistics answer from those records. Sports knowledge ("sportsKnowledge" rows with
 * sportType) and the food calorie list ("foodCalories") are the server's content; the "post"
 * path (HealthConfig.postUrl) answers the knowledge query, or a race like when it names a match.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SportsArea implements Area {

    static final String RECORDS = "sportsRecords";

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("health/sports/report/upload", this::uploadReport);
        server.route("health/sports/track/image/upload", this::uploadImage);
        server.route("health/file", this::file);
        server.route("health/sports/report/detail", this::reportDetail);
        server.route("health/sports/record/list", call -> page(call, records(call, null, null), call.intParam("pageSize", 20)));
        server.route("health/sports/record/bydate", call -> page(call, records(call, call.param("st"), call.param("et")),
                call.intParam("pageSize", 20)));
        server.route("health/sports/record/sync", call -> page(call, records(call, null, call.param("et")),
                call.intParam("count", 20)));
        server.route("health/sports/record/delete", this::delete);
        server.route("health/sports/total", this::total);
        server.route("health/sports/total/sync", this::total);
        for (int type : new int[]{1, 2, 4, 5}) {
            final int sportType = type;
            server.route("health/sports/week/" + type, call -> week(call, sportType));
            server.route("health/sports/year/" + type, call -> year(call, sportType));
        }
        server.route("health/food/calorie/list", call -> Reply.ok(server.getStore().table("foodCalories")));
        server.route("health/post", this::post);
    }

    private Reply uploadReport(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        String uuid = call.param("UUID", "");
        JsonElement report;
        try {
            report = JsonParser.parseString(call.param("report", ""));
        } catch (RuntimeException e) {
            report = null;
        }
        if (uuid.isEmpty() || report == null || !report.isJsonObject()) {
            return Reply.fail(4064, "params type error");
        }
        JsonObject r = report.getAsJsonObject();
        JsonObject old = find(user, uuid);
        // The figures of the run come as parameters (the report's summary), else from the report.
        JsonObject row = Json.obj("uuid", uuid, "custNum", user, "sportType", call.intParam("sportType", 0),
                "sportSubType", call.intParam("sportSubType", 0),
                "runningTime", call.param("startTime", Json.str(r, "startTime")),
                "distance", call.param("distance", Json.str(r, "distance")),
                "totalTime", call.intParam("totalTime", (int) Json.num(r, "totalTime")),
                "averagePace", call.intParam("averagePace", (int) Json.num(r, "averagePace")),
                "calories", Double.parseDouble(call.param("calories", String.valueOf(Json.num(r, "calories")))),
                "climbingHeight", Double.parseDouble(call.param("climbingHeight",
                        String.valueOf(Json.num(r, "sumHikingUpHeight")))),
                "trackImg", old == null ? "" : Json.str(old, "trackImg"), "source", 0,
                "deviceId", Json.str(r, "wifiMac"), "report", r.toString(), "createTime", Json.now());
        server.getStore().put(RECORDS, row, "uuid");
        return Reply.ok("");
    }

    private JsonObject find(String user, String uuid) {
        for (JsonObject row : server.getStore().rows(RECORDS, "uuid", uuid)) {
            if (Json.str(row, "custNum").equals(user)) {
                return row;
            }
        }
        return null;
    }

    private Reply uploadImage(Call call) {
        String user = server.user(call);
        Call.Upload file = call.files.get("file");
        if (user == null || file == null) {
            return Reply.json(Json.obj("success", false, "code", user == null ? "1101" : "4064",
                    "msg", user == null ? "not login" : "no file"));
        }
        String url = FileStore.save(server, file);
        JsonObject row = find(user, call.param("UUID", ""));
        if (row != null) {
            row.addProperty("trackImg", url);
            server.getStore().put(RECORDS, row, "uuid");
        }
        return Reply.json(Json.obj("success", true, "code", "1000", "msg", "ok", "data", url));
    }

    private Reply file(Call call) {
        byte[] data = FileStore.load(server, call.param("id", ""));
        return data == null ? Reply.status(404) : Reply.bytes("image/png", data);
    }

    /** The member's records of the call's sport type between two days (or of the day or month "queryDate"), newest first. */
    private List<JsonObject> records(Call call, String st, String et) {
        String user = server.user(call);
        List<JsonObject> result = new ArrayList<>();
        if (user == null) {
            return result;
        }
        String type = call.param("sportType", "");
        String from = StepArea.day(st);
        String to = StepArea.day(et);
        String month = call.param("queryDate", "").replaceAll("[^0-9]", "");
        for (JsonObject row : server.getStore().rows(RECORDS, "custNum", user)) {
            String d = StepArea.day(Json.str(row, "runningTime"));
            if ((type.isEmpty() || type.equals("0") || type.equals(Json.str(row, "sportType")))
                    && (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)
                    && d.startsWith(month)) {
                row.remove("report");
                result.add(row);
            }
        }
        Collections.sort(result, (a, b) -> Json.str(b, "runningTime").compareTo(Json.str(a, "runningTime")));
        return result;
    }

    private Reply page(Call call, List<JsonObject> rows, int size) {
        if (server.user(call) == null) {
            return Reply.fail(1101, "not login");
        }
        return Reply.ok(rows.subList(0, Math.min(Math.max(size, 0), rows.size())));
    }

    private Reply reportDetail(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        // A member's own report, or a partner's one that a PK race is run against (the PK list gives its UUID).
        List<JsonObject> rows = server.getStore().rows(RECORDS, "uuid", call.param("UUID", ""));
        if (rows.isEmpty()) {
            return Reply.fail(4051, "no report");
        }
        JsonObject row = rows.get(0);
        String img = Json.str(row, "trackImg");
        // The report as uploaded (its summary and lists), with the stored track picture.
        JsonObject report = JsonParser.parseString(Json.str(row, "report")).getAsJsonObject();
        report.addProperty("trackImg", img);
        report.addProperty("reportFlag", 1);
        report.addProperty("trackImgFlag", img.isEmpty() ? 0 : 1);
        return Reply.ok(Json.obj("trackImg", img, "report", report));
    }

    private Reply delete(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        JsonObject row = find(user, call.param("UUID", ""));
        if (row != null) {
            server.getStore().remove(RECORDS, "uuid", Json.str(row, "uuid"));
        }
        return Reply.ok("");
    }

    private Reply total(Call call) {
        if (server.user(call) == null) {
            return Reply.fail(1101, "not login");
        }
        List<JsonObject> rows = records(call, null, null);
        double distance = 0;
        double calorie = 0;
        double climbing = 0;
        long duration = 0;
        for (JsonObject row : rows) {
            distance += Json.num(row, "distance");
            calorie += Json.num(row, "calories");
            climbing += Json.num(row, "climbingHeight");
            duration += (long) Json.num(row, "totalTime");
        }
        JsonObject latest = rows.isEmpty() ? new JsonObject() : rows.get(0);
        return Reply.ok(Json.obj("totalDistance", String.valueOf(distance), "recordTotal", String.valueOf(rows.size()),
                "runningTime", Json.str(latest, "runningTime"), "totalDuration", duration,
                "uuid", Json.str(latest, "uuid"), "totalClimbingHeight", climbing, "calorie", calorie));
    }

    /** Sums (count, time, calorie, distance, climbing) of records grouped by day or month. */
    private static Map<String, double[]> sums(List<JsonObject> rows, int keyLength) {
        Map<String, double[]> groups = new TreeMap<>();
        for (JsonObject row : rows) {
            String key = StepArea.day(Json.str(row, "runningTime"));
            if (key.isEmpty()) {
                continue;
            }
            double[] s = groups.computeIfAbsent(key.substring(0, keyLength), k -> new double[5]);
            s[0]++;
            s[1] += Json.num(row, "totalTime");
            s[2] += Json.num(row, "calories");
            s[3] += Json.num(row, "distance");
            s[4] += Json.num(row, "climbingHeight");
        }
        return groups;
    }

    private List<JsonObject> typed(Call call, int sportType) {
        String user = server.user(call);
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : records(call, call.param("st"), call.param("et"))) {
            if ((int) Json.num(row, "sportType") == sportType && user != null) {
                result.add(row);
            }
        }
        return result;
    }

    private Reply week(Call call, int sportType) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sums(typed(call, sportType), 8).entrySet()) {
            double[] s = e.getValue();
            String d = e.getKey();
            list.add(Json.obj("id", StepArea.rowId(user, d),
                    "movementDay", d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6),
                    "totalRecord", (int) s[0], "totalTime", (long) s[1], "avgTime", (long) (s[1] / s[0]),
                    "calorie", s[2], "avgCalorie", s[2] / s[0], "distance", s[3], "avgDistance", s[3] / s[0],
                    "climbingHeight", s[4], "avgClimbingHeight", s[4] / s[0]));
        }
        return Reply.ok(list);
    }

    private Reply year(Call call, int sportType) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        List<JsonObject> rows = typed(call, sportType);
        Map<String, double[]> days = sums(rows, 8);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sums(rows, 6).entrySet()) {
            String m = e.getKey();
            int daysNum = 0;
            for (String d : days.keySet()) {
                daysNum += d.startsWith(m) ? 1 : 0;
            }
            Calendar c = Calendar.getInstance();
            c.set(Integer.parseInt(m.substring(0, 4)), Integer.parseInt(m.substring(4)) - 1, 1);
            String month = m.substring(0, 4) + "-" + m.substring(4);
            double[] s = e.getValue();
            list.add(Json.obj("id", StepArea.rowId(user, m), "startDay", month + "-01",
                    "endDay", month + "-" + String.format("%02d", c.getActualMaximum(Calendar.DAY_OF_MONTH)),
                    "daysNum", daysNum, "totalRecord", (int) s[0], "totalTime", (long) s[1],
                    "avgTimeByNum", (long) (s[1] / s[0]), "avgTimeByDay", (long) (s[1] / daysNum),
                    "calorie", s[2], "avgCalorieByNum", s[2] / s[0], "avgCalorieByDay", s[2] / daysNum,
                    "distance", s[3], "avgDistanceByNum", s[3] / s[0], "avgDistanceByDay", s[3] / daysNum,
                    "climbingHeight", s[4], "avgClimbingHeightByNum", s[4] / s[0],
                    "avgClimbingHeightByDay", s[4] / daysNum));
        }
        return Reply.ok(list);
    }

    private Reply post(Call call) {
        if (call.param("matchId") != null) {
            return RaceArea.like(server, call);
        }
        String type = call.param("sportType", "");
        List<JsonObject> list = type.isEmpty() ? new ArrayList<>(server.getStore().table("sportsKnowledge"))
                : server.getStore().rows("sportsKnowledge", "sportType", type);
        return Reply.ok(list);
    }
}
