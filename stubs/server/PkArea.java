/*
 * Part of the stand-in backend (see StubServer): PK runs (running against another member's
 * recorded run). A finished PK is uploaded with both sides' figures ("pkReports"); the PK list,
 * the partners' list and the report answer from it. Selectable partners are the member's friends
 * who have a run with a report (a "sportsRecords" row).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PkArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("health/pk/report/upload", call -> server.signedIn(call, u -> upload(call, u)));
        server.route("health/pk/record/list", call -> server.signedIn(call, u -> Reply.ok(page(call, records(u, "custNum")))));
        server.route("health/pk/partner/list", call -> server.signedIn(call, u -> Reply.ok(page(call, records(u, "pkerCustNum")))));
        server.route("health/pk/report/detail", call -> server.signedIn(call, u -> detail(call)));
        server.route("health/pk/partner/selectable", call -> server.signedIn(call, this::selectable));
    }

    private Reply upload(Call call, String user) {
        String uuid = call.param("uuid", "");
        if (uuid.isEmpty()) {
            return Reply.fail(4065, "params key error");
        }
        JsonObject row = new JsonObject();
        for (java.util.Map.Entry<String, String> f : call.form.entrySet()) {
            row.addProperty(f.getKey(), f.getValue());
        }
        for (java.util.Map.Entry<String, String> f : call.query.entrySet()) {
            row.addProperty(f.getKey(), f.getValue());
        }
        row.addProperty("custNum", user);
        row.addProperty("startTime", call.param("startTime", Json.now()));
        row.addProperty("isDelete", 0);
        server.getStore().put("pkReports", row, "uuid");
        return Reply.ok("");
    }

    /** PK runs where the member is on the given side, newest first, as list items. */
    private List<JsonObject> records(String user, String side) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : server.getStore().rows("pkReports", side, user)) {
            String otherNum = Json.str(r, side.equals("custNum") ? "pkerCustNum" : "custNum");
            Store.Account other = server.getStore().accountByCustNum(otherNum);
            // The PK's uuid (its report's key) and state as uploaded; custNum is the other runner.
            list.add(Json.obj("custNum", otherNum, "reportUuid", Json.str(r, "uuid"),
                    "pkSportType", (int) Json.num(r, "pkSportType"), "distance", Json.num(r, "distance"),
                    "pkerDistance", Json.num(r, "pkerDistance"), "averagePace", (int) Json.num(r, "averagePace"),
                    "pkerAveragePace", (int) Json.num(r, "pkerAveragePace"), "totalTime", (int) Json.num(r, "totalTime"),
                    "pkerTotalTime", (int) Json.num(r, "pkerTotalTime"), "runType", (int) Json.num(r, "runType"),
                    "pkStatus", (int) Json.num(r, "pkStatus"),
                    "startTime", Json.str(r, "startTime"), "nickName", other == null ? "" : other.nickName,
                    "headImg", "", "constellation", "", "uSex", "", "runningTime", (int) Json.num(r, "totalTime")));
        }
        Collections.sort(list, (a, b) -> Json.str(b, "startTime").compareTo(Json.str(a, "startTime")));
        return list;
    }

    /** The newest PK runs up to the day "et" (all when empty), at most "days" of them. */
    private static List<JsonObject> page(Call call, List<JsonObject> list) {
        String end = StepArea.day(call.param("et", ""));
        int limit = Math.max(call.intParam("days", 20), 1);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject r : list) {
            if (page.size() < limit && (end.isEmpty() || StepArea.day(Json.str(r, "startTime")).compareTo(end) <= 0)) {
                page.add(r);
            }
        }
        return page;
    }

    private Reply detail(Call call) {
        for (JsonObject r : server.getStore().rows("pkReports", "uuid", call.param("uuid", ""))) {
            return Reply.ok(Json.obj("isDelete", (int) Json.num(r, "isDelete"), "report", Json.str(r, "report")));
        }
        return Reply.ok(Json.obj("isDelete", 1, "report", ""));
    }

    private Reply selectable(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : server.getStore().rows("friends", "custNum", user)) {
            String friend = Json.str(f, "friend");
            Store.Account a = server.getStore().accountByCustNum(friend);
            for (JsonObject run : server.getStore().rows(SportsArea.RECORDS, "custNum", friend)) {
                list.add(Json.obj("nickname", a == null ? friend : a.nickName, "custnum", friend,
                        "reportUuid", Json.str(run, "uuid"), "distance", Json.num(run, "distance"),
                        "averagePace", (int) Json.num(run, "averagePace"), "runTime", Json.str(run, "runningTime"),
                        "headImg", "", "uSex", "", "constellation", "", "uBirthday", "", "isFriend", 1));
            }
        }
        return Reply.ok(list);
    }
}
