/*
 * Part of the stand-in backend (see StubServer): treadmill runs of the health API, read from
 * table "machineRecords" (deviceId, custNum, reportId, uuid, movementTime "yyyy-MM-dd HH:mm:ss",
 * distance, stepCount, duration, calories, reportType, summary), which the treadmill's report
 * channel fills: the runs of some days, one run's report, and the totals of a treadmill.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MachineArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("health/machine/record/bydate", call -> server.signedIn(call, u -> byDate(call, u)));
        server.route("health/machine/report/detail", call -> server.signedIn(call, u -> report(call, u)));
        server.route("health/machine/total", call -> server.signedIn(call, u -> total(call, u)));
    }

    private List<JsonObject> runs(Call call, String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : server.getStore().rows("machineRecords", "custNum", user)) {
            if (call.param("deviceId", "").isEmpty() || call.param("deviceId").equals(Json.str(r, "deviceId"))) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * Runs of the "days" days ending at "queryDate" (or "date"), grouped per day, newest first:
     * {deviceId, reportList: [{date, list: [run...]}]}.
     */
    private Reply byDate(Call call, String user) {
        String end = StepArea.day(call.param("queryDate", call.param("date", "")));
        Calendar c = Calendar.getInstance();
        c.setTime(end.isEmpty() ? new Date() : new Date(parse(end)));
        c.add(Calendar.DAY_OF_MONTH, 1 - Math.max(call.intParam("days", 1), 1));
        String from = Json.format(c.getTime(), "yyyyMMdd");
        java.util.TreeMap<String, List<JsonObject>> days = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (JsonObject r : runs(call, user)) {
            String d = StepArea.day(Json.str(r, "movementTime"));
            if (d.compareTo(from) >= 0 && (end.isEmpty() || d.compareTo(end) <= 0)) {
                days.computeIfAbsent(d, k -> new ArrayList<>()).add(r);
            }
        }
        List<JsonObject> reportList = new ArrayList<>();
        for (java.util.Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
            reportList.add(Json.obj("date", day.getKey(), "list", Json.array(day.getValue())));
        }
        return Reply.ok(Json.obj("deviceId", call.param("deviceId", ""), "reportList", Json.array(reportList)));
    }

    private static long parse(String yyyyMMdd) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(yyyyMMdd.substring(0, 4)), Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1,
                Integer.parseInt(yyyyMMdd.substring(6)));
        return c.getTimeInMillis();
    }

    /** One run's report: by its id ("resultId"), or the latest run's by the app's id ("appId", type 30). */
    private Reply report(Call call, String user) {
        String id = call.param("resultId", "").isEmpty() ? call.param("appId", "") : call.param("resultId");
        for (JsonObject r : runs(call, user)) {
            if (Json.str(r, "reportId").equals(id)) {
                return Reply.ok(r);
            }
        }
        return Reply.fail(4051, "no report");
    }

    /** Totals of one treadmill (the answer is not enveloped). */
    private Reply total(Call call, String user) {
        double distance = 0;
        double calories = 0;
        int duration = 0;
        JsonObject last = null;
        for (JsonObject r : runs(call, user)) {
            distance += Json.num(r, "distance");
            calories += Json.num(r, "calories");
            duration += (int) Json.num(r, "duration");
            if (last == null || Json.str(r, "movementTime").compareTo(Json.str(last, "movementTime")) > 0) {
                last = r;
            }
        }
        JsonObject l = last == null ? new JsonObject() : last;
        return Reply.json(Json.obj("deviceId", call.param("deviceId", ""), "totalDistance", distance,
                "totalDuration", duration, "totalCalories", calories, "runningTime", Json.str(l, "movementTime"),
                "reportId", Json.str(l, "reportId"), "lastDistance", Json.num(l, "distance"),
                "lastDuration", (int) Json.num(l, "duration"), "lastCalories", Json.num(l, "calories"),
                "sportsType", 0));
    }
}
