/*
 * Part of the stand-in backend (see StubServer): the member's steps. The app uploads hourly step
 * records ("health/step/hour/upload", postJson = list of 5-minute slots {uuid, movementTime,
 * hourSegment, minuteSegment, startTime, secondInterval, stepCount, calorie, distance, frSource,
 * userDeviceId}, the slots of an hour sharing its uuid); the queries answer from them: the slots
 * of the current hour, the hours between two days ("st", "et"), a summary per day with totals (week and month views) and a
 * summary per month (year view). Dates are compared by their digits (yyyyMMdd).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StepArea implements Area {

    private static final String TABLE = "stepHourly";

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("health/step/hour/upload", this::upload);
        server.route("health/step/hour/list", this::currentHour);
        server.route("health/step/day/list", this::dayList);
        server.route("health/step/period/summary", this::periodSummary);
        server.route("health/step/year/summary", this::yearSummary);
    }

    private Reply upload(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        JsonElement list = call.json("postJson");
        if (list == null || !list.isJsonArray()) {
            return Reply.fail(4064, "params type error");
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("custNum", user);
            row.addProperty("uploadTime", Json.now());
            // One row per 5-minute slot: the slots of an hour share the hour's uuid.
            row.addProperty("slot", Json.str(row, "uuid") + "/" + (int) Json.num(row, "minuteSegment"));
            server.getStore().put(TABLE, row, "slot");
        }
        return Reply.ok("");
    }

    /** yyyyMMdd of a date text in any of the app's formats ("" when it has fewer digits). */
    static String day(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : "";
    }

    private List<JsonObject> between(String user, String st, String et) {
        String from = day(st);
        String to = day(et);
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : server.getStore().rows(TABLE, "custNum", user)) {
            String d = day(Json.str(row, "movementTime"));
            if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                result.add(row);
            }
        }
        return result;
    }

    private Reply currentHour(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        String today = Json.format(new Date(), "yyyyMMdd");
        // hourSegment numbers the hours of the day 1-24.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : between(user, today, today)) {
            if ((int) Json.num(row, "hourSegment") == hour) {
                rows.add(row);
            }
        }
        return Reply.ok(rows);
    }

    private Reply dayList(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        // One merged record per hour (uuid): the sums of its slots.
        Map<String, JsonObject> hours = new TreeMap<>();
        for (JsonObject row : between(user, call.param("st"), call.param("et"))) {
            String uuid = Json.str(row, "uuid");
            JsonObject hour = hours.get(uuid);
            if (hour == null) {
                hour = Json.obj("uuid", uuid, "movementTime", Json.str(row, "movementTime"),
                        "segment", (int) Json.num(row, "hourSegment"), "stepCount", 0L, "calorie", 0.0,
                        "distance", 0.0, "frSource", (int) Json.num(row, "frSource"),
                        "userDeviceId", Json.str(row, "userDeviceId"));
                hours.put(uuid, hour);
            }
            hour.addProperty("stepCount", (long) (Json.num(hour, "stepCount") + Json.num(row, "stepCount")));
            hour.addProperty("calorie", Json.num(hour, "calorie") + Json.num(row, "calorie"));
            hour.addProperty("distance", Json.num(hour, "distance") + Json.num(row, "distance"));
        }
        return Reply.ok(new ArrayList<>(hours.values()));
    }

    /** Sums of the rows grouped by a key (day or month), in key order. */
    private static Map<String, double[]> sums(List<JsonObject> rows, int keyLength) {
        Map<String, double[]> groups = new TreeMap<>();
        for (JsonObject row : rows) {
            String key = day(Json.str(row, "movementTime")).substring(0, keyLength);
            double[] s = groups.get(key);
            if (s == null) {
                s = new double[4];
                groups.put(key, s);
            }
            s[0] += Json.num(row, "stepCount");
            s[1] += Json.num(row, "distance");
            s[2] += Json.num(row, "calorie");
            s[3] += Json.num(row, "secondInterval");
        }
        return groups;
    }

    /** The id of the member's summary row of a day or month (yyyyMMdd, yyyyMM): the same in every answer. */
    static long rowId(String user, String key) {
        return Long.parseLong(user + key);
    }

    /** The number of days of the month (yyyyMM). */
    static int monthLength(String month) {
        Calendar c = Calendar.getInstance();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4)) - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String dashed(String yyyyMMdd) {
        return yyyyMMdd.substring(0, 4) + "-" + yyyyMMdd.substring(4, 6) + "-" + yyyyMMdd.substring(6, 8);
    }

    private static String lastUpload(List<JsonObject> rows) {
        String last = "";
        for (JsonObject row : rows) {
            String t = Json.str(row, "uploadTime");
            last = t.compareTo(last) > 0 ? t : last;
        }
        return last;
    }

    private static JsonObject total(String user, double steps, double distance, double calorie, int days) {
        int n = Math.max(days, 1);
        return Json.obj("stepCount", (long) steps, "stepCountAvg", steps / n, "distance", distance,
                "distanceAvg", distance / n, "calorie", calorie, "calorieAvg", calorie / n, "custNum", user);
    }

    private Reply periodSummary(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        List<JsonObject> rows = between(user, call.param("st"), call.param("et"));
        List<JsonObject> list = new ArrayList<>();
        double steps = 0;
        double distance = 0;
        double calorie = 0;
        for (Map.Entry<String, double[]> e : sums(rows, 8).entrySet()) {
            double[] s = e.getValue();
            list.add(Json.obj("id", rowId(user, e.getKey()), "movementDay", dashed(e.getKey()), "stepCount", (long) s[0],
                    "distance", s[1], "calorie", s[2], "totalTime", (long) s[3]));
            steps += s[0];
            distance += s[1];
            calorie += s[2];
        }
        return Reply.ok(Json.obj("total", total(user, steps, distance, calorie, list.size()),
                "last_produce_time", lastUpload(rows), "list", Json.array(list)));
    }

    private Reply yearSummary(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        List<JsonObject> rows = between(user, call.param("st"), call.param("et"));
        Map<String, double[]> days = sums(rows, 8);
        List<JsonObject> list = new ArrayList<>();
        double steps = 0;
        double distance = 0;
        double calorie = 0;
        for (Map.Entry<String, double[]> e : sums(rows, 6).entrySet()) {
            String month = e.getKey();
            int daysNum = 0;
            for (String d : days.keySet()) {
                daysNum += d.startsWith(month) ? 1 : 0;
            }
            int length = monthLength(month);
            double[] s = e.getValue();
            int n = Math.max(daysNum, 1);
            list.add(Json.obj("id", rowId(user, month), "startDay", dashed(month + "01"),
                    "endDay", dashed(month + String.format("%02d", length)), "num", length, "daysNum", daysNum,
                    "stepCount", (long) s[0], "stepCountAvg", s[0] / n, "distance", s[1], "distanceAvg", s[1] / n,
                    "calorie", s[2], "calorieAvg", s[2] / n, "totalTime", (long) s[3], "timeAvg", s[3] / n));
            steps += s[0];
            distance += s[1];
            calorie += s[2];
        }
        return Reply.ok(Json.obj("total", total(user, steps, distance, calorie, days.size()),
                "last_produce_time", lastUpload(rows), "list", Json.array(list)));
    }
}
