/*
 * Part of the stand-in backend (see StubServer): body-fat scale weighings of the health API.
 * The weighings are the rows of table "weighRecords" (uuid, custNum, mcId = device id, modelId,
 * createTime "yyyy-MM-dd HH:mm:ss", dataType, tempCustNum = family member, impedance,
 * calculationParameters, data, and the figures weight, fatRate, muscleRate), which the scale's
 * upload route fills. The API lists them, sums them per hour, day and month (the day, week and
 * month, and year pages), lets the user give a weighing to a family member, deletes a weighing
 * (UUID, from the history) or weighings (uuids), and keeps scale reports ("scaleReports"; a
 * report of a scale's weighing, with mcId, is kept as a weighing as well). A report handed on to
 * another member makes a share ("bodyDataShares", with the report's uuid) that this member
 * accepts or ignores through the message and delete routes when they name its applyId; accepted,
 * the report's weighing becomes the member's own.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BodyFatArea implements Area {

    static final String RECORDS = "weighRecords";
    /** Weighings shared by another member (applyId, from, to, weight, state). */
    static final String SHARES = "bodyDataShares";
    private static final String MIDNIGHT = " 00:00:00";

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("health/bodyfat/weigh/all", call -> server.signedIn(call, u -> Reply.ok(records(call, u))));
        server.route("health/bodyfat/weigh/daycount", call -> server.signedIn(call, u -> dayCount(call, u)));
        server.route("health/bodyfat/weigh/day", call -> server.signedIn(call, u -> summary(call, u, 10, false)));
        server.route("health/bodyfat/weigh/period", call -> server.signedIn(call, u -> summary(call, u, 8, false)));
        server.route("health/bodyfat/weigh/count", call -> server.signedIn(call, u -> summary(call, u, 8, true)));
        server.route("health/bodyfat/weigh/year", call -> server.signedIn(call, u -> summary(call, u, 6, false)));
        server.route("health/bodyfat/weigh/delete", call -> server.signedIn(call, u -> deleteOne(call, u)));
        server.route("health/bodyfat/record/delete", call -> server.signedIn(call, u ->
                call.param("applyId", "").isEmpty() ? delete(call, u) : dealShare(call, u)));
        server.route("health/bodyfat/message/handled", call -> server.signedIn(call, u ->
                call.param("applyId", "").isEmpty() ? unassigned(u) : shareState(call, u)));
        server.route("health/bodyfat/report/upload", call -> server.signedIn(call, u -> report(call, u)));
        server.route("health/bodyfat/report/delete", call -> server.signedIn(call, u -> {
            // The old report (UUID) gives the time it was weighed.
            String weighed = Json.now();
            for (JsonObject old : server.getStore().rows("scaleReports", "UUID", call.param("UUID", ""))) {
                weighed = Json.str(old, "scaleTime");
            }
            server.getStore().remove("scaleReports", "sendInfo", call.param("sendInfo", ""));
            // A report handed on (to a member or a friend, toCustNum) is kept as theirs under its new UUID,
            // with the weighing's figures and indicators.
            if (!call.param("toCustNum", "").isEmpty()) {
                JsonObject row = new JsonObject();
                call.form.forEach(row::addProperty);
                row.addProperty("custNum", call.param("toCustNum"));
                row.addProperty("fromCustNum", call.param("fromCustNum", u));
                row.addProperty("UUID", call.param("newUuid", ""));
                row.addProperty("scaleTime", weighed);
                row.addProperty("uploadTime", Json.now());
                server.getStore().put("scaleReports", row, "UUID");
                // Handed to another member (a friend): a share that member is asked to accept (state 1 open).
                if (!call.param("toCustNum").equals(u) && server.getStore().accountByCustNum(call.param("toCustNum")) != null) {
                    server.getStore().put(SHARES, Json.obj("applyId", String.valueOf(server.getStore().nextId()),
                            "from", Json.str(row, "fromCustNum"), "to", call.param("toCustNum"),
                            "weight", Json.num(row, "weight"), "uuid", Json.str(row, "UUID"), "state", 1), "applyId");
                }
            }
            return Reply.ok("");
        }));
    }

    /** The member's weighings of the call's device (if named) between "st" and "et", oldest first. */
    private List<JsonObject> records(Call call, String user) {
        String device = call.param("deviceId", "");
        String from = StepArea.day(call.param("st"));
        String to = StepArea.day(call.param("et"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : server.getStore().rows(RECORDS, "custNum", user)) {
            String d = StepArea.day(Json.str(r, "createTime"));
            if ((device.isEmpty() || device.equals(Json.str(r, "mcId")))
                    && (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                list.add(r);
            }
        }
        Collections.sort(list, (a, b) -> Json.str(a, "createTime").compareTo(Json.str(b, "createTime")));
        return list;
    }

    /** The weighings of the last "days" days up to "et", of one family member if "tempCustNum" is set. */
    private Reply dayCount(Call call, String user) {
        String end = StepArea.day(call.param("et"));
        List<JsonObject> list = new ArrayList<>();
        String member = call.param("tempCustNum", "");
        for (JsonObject r : records(call, user)) {
            if (member.isEmpty() || member.equals(Json.str(r, "tempCustNum"))) {
                list.add(r);
            }
        }
        Map<String, List<JsonObject>> byDay = new TreeMap<>(Collections.reverseOrder());
        for (JsonObject r : list) {
            String d = StepArea.day(Json.str(r, "createTime"));
            if (end.isEmpty() || d.compareTo(end) <= 0) {
                byDay.computeIfAbsent(d, k -> new ArrayList<>()).add(r);
            }
        }
        List<JsonObject> days = new ArrayList<>();
        int limit = call.intParam("days", 7);
        for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
            if (days.size() >= limit) {
                break;
            }
            String d = e.getKey();
            days.add(Json.obj("day", d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6),
                    "list", Json.array(e.getValue())));
        }
        return Reply.ok(days);
    }

    private Reply summary(Call call, String user, int keyLength, boolean lastDays) {
        List<JsonObject> rows = records(call, user);
        if (lastDays) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -call.intParam("days", 7));
            String from = Json.format(c.getTime(), "yyyyMMdd");
            rows.removeIf(r -> StepArea.day(Json.str(r, "createTime")).compareTo(from) < 0);
        }
        // By hour (yyyyMMddHH), day or month, and by day for the months' day counts.
        Map<String, double[]> groups = new TreeMap<>();
        Map<String, double[]> days = new TreeMap<>();
        for (JsonObject r : rows) {
            String time = Json.str(r, "createTime").replaceAll("[^0-9]", "");
            accumulate(groups.computeIfAbsent(time.substring(0, keyLength), k -> new double[6]), r);
            accumulate(days.computeIfAbsent(time.substring(0, 8), k -> new double[6]), r);
        }
        double[] all = new double[6];
        rows.forEach(r -> accumulate(all, r));
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, double[]> e : groups.entrySet()) {
            JsonObject item = figures(e.getValue(), user);
            String k = e.getKey();
            // An hour's id leaves out the century, so that it fits a long.
            item.addProperty("id", StepArea.rowId(user, k.substring(keyLength == 10 ? 2 : 0)));
            item.addProperty("deviceId", call.param("deviceId", ""));
            // The days as the app reads them: date and time (DateUtils2.DATETIME_PATTERN), an
            // hour as its segment (1 for 00:00).
            if (keyLength >= 8) {
                item.addProperty("scaleDay", k.substring(0, 4) + "-" + k.substring(4, 6) + "-" + k.substring(6, 8) + MIDNIGHT);
                if (keyLength == 10) {
                    item.addProperty("segment", Integer.parseInt(k.substring(8)) + 1);
                }
            } else {
                item.addProperty("startDay", k.substring(0, 4) + "-" + k.substring(4) + "-01" + MIDNIGHT);
                item.addProperty("endDay", k.substring(0, 4) + "-" + k.substring(4) + "-" + StepArea.monthLength(k) + MIDNIGHT);
                // The days of the month with a weight, a fat rate, a muscle rate.
                int[] counted = new int[3];
                days.forEach((d, s) -> {
                    for (int i = 0; i < 3 && d.startsWith(k); i++) {
                        counted[i] += s[2 * i] > 0 ? 1 : 0;
                    }
                });
                item.addProperty("weightDays", counted[0]);
                item.addProperty("fatDays", counted[1]);
                item.addProperty("muscleDays", counted[2]);
            }
            list.add(item);
        }
        JsonObject total = figures(all, user);
        total.addProperty("day", days.size());
        List<JsonObject> produce = new ArrayList<>();
        if (!rows.isEmpty()) {
            JsonObject last = rows.get(rows.size() - 1);
            produce.add(Json.obj("deviceId", Json.str(last, "mcId"), "produceTime", Json.str(last, "createTime")));
        }
        return Reply.ok(Json.obj("last_produce_time", Json.array(produce), "list", Json.array(list), "total", total));
    }

    /** Counts and sums of weight, fat rate and muscle rate. */
    private static void accumulate(double[] s, JsonObject r) {
        if (Json.num(r, "weight") > 0) {
            s[0]++;
            s[1] += Json.num(r, "weight");
        }
        if (Json.num(r, "fatRate") > 0) {
            s[2]++;
            s[3] += Json.num(r, "fatRate");
        }
        if (Json.num(r, "muscleRate") > 0) {
            s[4]++;
            s[5] += Json.num(r, "muscleRate");
        }
    }

    private static JsonObject figures(double[] s, String user) {
        return Json.obj("custNum", user, "weightNum", (long) s[0], "avgWeight", s[0] == 0 ? 0 : s[1] / s[0],
                "fatNum", (long) s[2], "avgFatRate", s[2] == 0 ? 0 : s[3] / s[2],
                "muscleNum", (long) s[4], "avgMuscleRate", s[4] == 0 ? 0 : s[5] / s[4]);
    }

    /** Deletes the member's weighing the history names by its UUID (sent with its dataType and tempCustNum). */
    private Reply deleteOne(Call call, String user) {
        for (JsonObject r : server.getStore().rows(RECORDS, "uuid", call.param("UUID", ""))) {
            if (Json.str(r, "custNum").equals(user)) {
                server.getStore().remove(RECORDS, "uuid", call.param("UUID"));
                return Reply.ok("");
            }
        }
        return Reply.fail(4051, "no record");
    }

    private Reply delete(Call call, String user) {
        for (String uuid : call.param("uuids", "").split(",")) {
            for (JsonObject r : server.getStore().rows(RECORDS, "uuid", uuid.trim())) {
                if (Json.str(r, "custNum").equals(user)) {
                    server.getStore().remove(RECORDS, "uuid", uuid.trim());
                }
            }
        }
        return Reply.ok("");
    }

    /** The state of a weighing another member shared with this one (1 open, 2 accepted, 3 ignored). */
    private Reply shareState(Call call, String user) {
        for (JsonObject share : server.getStore().rows(SHARES, "applyId", call.param("applyId", ""))) {
            if (Json.str(share, "to").equals(user)) {
                return Reply.ok(String.valueOf((int) Json.num(share, "state")));
            }
        }
        return Reply.fail(4051, "no share");
    }

    /** The member accepts (uuids = 2) or ignores (3) the shared weighing. */
    private Reply dealShare(Call call, String user) {
        for (JsonObject share : server.getStore().rows(SHARES, "applyId", call.param("applyId", ""))) {
            if (Json.str(share, "to").equals(user)) {
                boolean accepted = call.intParam("uuids", 3) == 2;
                share.addProperty("state", accepted ? 2 : 3);
                server.getStore().put(SHARES, share, "applyId");
                // Accepted, the shared report's weighing becomes the member's own.
                if (accepted) {
                    for (JsonObject report : server.getStore().rows("scaleReports", "UUID", Json.str(share, "uuid"))) {
                        if (Json.str(report, "custNum").equals(user)) {
                            keepWeighing(report, user);
                        }
                    }
                }
                return Reply.ok("");
            }
        }
        return Reply.fail(4051, "no share");
    }

    /** How many weighings nobody has been given yet. */
    private Reply unassigned(String user) {
        int count = 0;
        for (JsonObject r : server.getStore().rows(RECORDS, "custNum", user)) {
            count += Json.str(r, "tempCustNum").isEmpty() ? 1 : 0;
        }
        return Reply.ok(String.valueOf(count));
    }

    private Reply report(Call call, String user) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> f : call.form.entrySet()) {
            row.addProperty(f.getKey(), f.getValue());
        }
        row.addProperty("custNum", user);
        row.addProperty("uploadTime", Json.format(new Date(), Json.DATE_TIME));
        server.getStore().put("scaleReports", row, "UUID");
        if (call.form.containsKey("mcId")) {
            keepWeighing(row, user);
        }
        return Reply.ok("");
    }

    /**
     * A scale's weighing uploaded as a report, or a report shared and accepted (mcId, modelId,
     * UUID, scaleTime, the figures, the indicators in scaleData), is kept as a weighing: the
     * member's own when toCustNum is the member ("5", "3"), else the family member's (dataType 2,
     * tempCustNum).
     */
    private void keepWeighing(JsonObject report, String user) {
        String to = Json.str(report, "toCustNum");
        boolean own = to.isEmpty() || to.equals(user);
        String time = Json.str(report, "scaleTime");
        JsonObject r = Json.obj("uuid", Json.str(report, "UUID"), "custNum", user,
                "mcId", Json.str(report, "mcId"), "modelId", Json.str(report, "modelId"),
                "createTime", time.isEmpty() ? Json.format(new Date(), Json.DATE_TIME) : time,
                "dataType", own ? 1 : 2, "tempCustNum", own ? "" : to,
                "impedance", Json.str(report, "impedance"),
                "calculationParameters", Json.str(report, "calculationParameters"),
                "data", Json.str(report, "scaleData"));
        for (String figure : new String[]{"weight", "fatRate", "muscleRate"}) {
            try {
                r.addProperty(figure, Double.parseDouble(Json.str(report, figure)));
            } catch (NumberFormatException e) {
                r.addProperty(figure, 0);
            }
        }
        server.getStore().put(RECORDS, r, "uuid");
    }
}
