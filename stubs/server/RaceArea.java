/*
 * Part of the stand-in backend (see StubServer): races ("sports meetings"). A member creates a
 * race (table "races": matchId, creator, name, mode, laps, limits, locations, status 0 waiting,
 * 1 running, 2 finished, public flag "participate"); members sign up ("raceMembers"), like each
 * other ("raceLikes"), the creator starts and finishes it ("race/control"), runners upload their
 * race report ("raceReports"), and the queries (info, players, rankings, records, public list,
 * unfinished races, report) answer from those tables. Role: 1 creator, 2 runner.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RaceArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("health/race/create", call -> server.signedIn(call, user -> create(call)));
        server.route("health/race/update", call -> server.signedIn(call, user -> update(call)));
        server.route("health/race/info", call -> server.signedIn(call, user -> info(call, user)));
        server.route("health/race/players", call -> server.signedIn(call, user -> players(call)));
        server.route("health/race/signup", call -> server.signedIn(call, user -> signup(call, user)));
        server.route("health/race/leave", call -> server.signedIn(call, user -> leave(call, user)));
        server.route("health/race/cancel", call -> server.signedIn(call, user -> cancel(call, user)));
        server.route("health/race/control", call -> server.signedIn(call, user -> control(call, user)));
        server.route("health/race/report/upload", call -> server.signedIn(call, user -> uploadReport(call, user)));
        server.route("health/race/report", call -> server.signedIn(call, user -> report(call, user)));
        server.route("health/race/sport/rank", call -> server.signedIn(call, user -> sportRank(call, user)));
        server.route("health/race/like/rank", call -> server.signedIn(call, user -> likeRank(call)));
        server.route("health/race/public/list", call -> server.signedIn(call, user -> publicList(user)));
        server.route("health/race/records", call -> server.signedIn(call, user -> records(call, user)));
        server.route("health/race/unfinished", call -> server.signedIn(call, this::unfinished));
        server.route("health/race/rule", call -> Reply.ok(server.getRoot() + "m/race/rule.png"));
        server.route("health/race/link", call -> Reply.ok(server.getRoot() + "m/race/share.html?matchId="
                + call.param("matchId", "")));
    }

    private JsonObject race(Call call) {
        for (JsonObject row : server.getStore().rows("races", "matchId", call.param("matchId", ""))) {
            return row;
        }
        return null;
    }

    private int role(String matchId, String user) {
        for (JsonObject m : server.getStore().rows("raceMembers", "matchId", matchId)) {
            if (Json.str(m, "custNum").equals(user)) {
                return (int) Json.num(m, "role");
            }
        }
        return 0;
    }

    private Reply create(Call call) {
        String user = server.user(call);
        int id = (int) server.getStore().nextId();
        JsonObject race = Json.obj("matchId", id, "creator", user, "status", 0, "startTime", "", "endTime", "",
                "finishType", 0, "createTime", Json.now());
        copyFields(call, race);
        server.getStore().put("races", race, "matchId");
        server.getStore().put("raceMembers", Json.obj("matchId", String.valueOf(id), "custNum", user, "role", 1,
                "matchReportId", "r" + id + "-" + user), null);
        return Reply.ok(id);
    }

    private static void copyFields(Call call, JsonObject race) {
        for (String f : new String[]{"name", "preBeginTime", "startLocation", "endLocation"}) {
            race.addProperty(f, call.param(f, ""));
        }
        for (String f : new String[]{"matchMode", "lapNumber", "participate", "timeLimits", "matchType"}) {
            race.addProperty(f, call.intParam(f, 0));
        }
    }

    private Reply update(Call call) {
        String user = server.user(call);
        JsonObject race = race(call);
        if (race == null || !Json.str(race, "creator").equals(user)) {
            return Reply.fail(5003, "no right");
        }
        copyFields(call, race);
        server.getStore().put("races", race, "matchId");
        return info(call, user);
    }

    private Reply info(Call call, String user) {
        JsonObject race = race(call);
        if (race == null) {
            return Reply.fail(4051, "no race");
        }
        String matchId = Json.str(race, "matchId");
        JsonObject info = race.deepCopy();
        info.addProperty("matchRole", role(matchId, user));
        info.addProperty("matchReportId", reportId(matchId, user));
        return Reply.ok(info);
    }

    private String reportId(String matchId, String user) {
        for (JsonObject m : server.getStore().rows("raceMembers", "matchId", matchId)) {
            if (Json.str(m, "custNum").equals(user)) {
                return Json.str(m, "matchReportId");
            }
        }
        return "";
    }

    private JsonObject person(String custNum) {
        Store.Account a = server.getStore().accountByCustNum(custNum);
        String nick = a == null ? custNum : a.nickName;
        return Json.obj("custNum", custNum, "name", nick, "nickname", nick, "headImg", "", "uSex", "");
    }

    private Reply players(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : server.getStore().rows("raceMembers", "matchId", call.param("matchId", ""))) {
            list.add(person(Json.str(m, "custNum")));
        }
        return Reply.ok(Json.obj("userInfo", Json.array(list)));
    }

    private Reply signup(Call call, String user) {
        JsonObject race = race(call);
        if (race == null || (int) Json.num(race, "status") == 2) {
            return Reply.fail(4051, "no race");
        }
        String matchId = Json.str(race, "matchId");
        if (role(matchId, user) == 0) {
            server.getStore().put("raceMembers", Json.obj("matchId", matchId, "custNum", user, "role", 2,
                    "matchReportId", "r" + matchId + "-" + user, "workNo", call.param("workNo", ""),
                    "realName", call.param("name", "")), null);
        }
        return Reply.ok("");
    }

    private Reply leave(Call call, String user) {
        String matchId = call.param("matchId", "");
        synchronized (server.getStore()) {
            server.getStore().table("raceMembers").removeIf(m -> Json.str(m, "matchId").equals(matchId)
                    && Json.str(m, "custNum").equals(user) && (int) Json.num(m, "role") == 2);
        }
        return records(call, user);
    }

    private Reply cancel(Call call, String user) {
        JsonObject race = race(call);
        if (race == null || !Json.str(race, "creator").equals(user)) {
            return Reply.fail(5003, "no right");
        }
        String matchId = Json.str(race, "matchId");
        server.getStore().remove("races", "matchId", matchId);
        server.getStore().remove("raceMembers", "matchId", matchId);
        return Reply.ok(1);
    }

    /** The creator starts a waiting race and finishes a running one. */
    private Reply control(Call call, String user) {
        JsonObject race = race(call);
        if (race == null || !Json.str(race, "creator").equals(user)) {
            return Reply.fail(5003, "no right");
        }
        int status = (int) Json.num(race, "status");
        if (status == 0) {
            race.addProperty("status", 1);
            race.addProperty("startTime", Json.now());
        } else if (status == 1) {
            race.addProperty("status", 2);
            race.addProperty("endTime", Json.now());
            race.addProperty("finishType", 1);
        }
        server.getStore().put("races", race, "matchId");
        return personalReport(Json.str(race, "matchId"), user);
    }

    private Reply uploadReport(Call call, String user) {
        JsonObject race = race(call);
        if (race == null) {
            return Reply.fail(4051, "no race");
        }
        String matchId = Json.str(race, "matchId");
        JsonObject report = Json.obj("matchId", matchId, "custNum", user,
                "matchReportId", call.param("matchReportId", reportId(matchId, user)),
                "reportId", call.param("reportId", ""), "distance", call.param("distance", "0"),
                "duration", call.intParam("duration", 0), "calories", call.param("calories", "0"),
                "type", call.intParam("type", 0), "endTime", call.param("endTime", Json.now()),
                "deviationDistance", call.param("deviationDistance", "0"),
                "averagePace", call.intParam("averagePace", 0), "foodId", call.intParam("foodId", 0));
        server.getStore().put("raceReports", report, "matchReportId");
        return Reply.ok("");
    }

    /** Finished runners of a race, fastest first. */
    private List<JsonObject> finished(String matchId) {
        List<JsonObject> rows = server.getStore().rows("raceReports", "matchId", matchId);
        Collections.sort(rows, (a, b) -> Double.compare(Json.num(a, "duration"), Json.num(b, "duration")));
        return rows;
    }

    private Reply personalReport(String matchId, String user) {
        JsonObject race = null;
        for (JsonObject r : server.getStore().rows("races", "matchId", matchId)) {
            race = r;
        }
        List<JsonObject> done = finished(matchId);
        JsonObject mine = null;
        int rank = 0;
        for (int i = 0; i < done.size(); i++) {
            if (Json.str(done.get(i), "custNum").equals(user)) {
                mine = done.get(i);
                rank = i + 1;
            }
        }
        int participants = server.getStore().rows("raceMembers", "matchId", matchId).size();
        JsonObject out = Json.obj("custNum", user, "matchName", race == null ? "" : Json.str(race, "name"),
                "rank", rank, "participateNumber", participants, "finished", mine == null ? 1 : 2,
                "rankThreshold", 3);
        if (mine != null) {
            out.addProperty("date", StepArea.day(Json.str(mine, "endTime")));
            out.addProperty("distance", Json.str(mine, "distance"));
            out.addProperty("duration", (int) Json.num(mine, "duration"));
            out.addProperty("calories", Json.str(mine, "calories"));
            out.addProperty("foodId", (long) Json.num(mine, "foodId"));
            out.addProperty("averagePace", (int) Json.num(mine, "averagePace"));
            out.addProperty("sportsUuid", Json.str(mine, "reportId"));
        }
        return Reply.ok(out);
    }

    private Reply report(Call call, String user) {
        for (JsonObject r : server.getStore().rows("raceMembers", "matchReportId", call.param("matchReportId", ""))) {
            return personalReport(Json.str(r, "matchId"), Json.str(r, "custNum"));
        }
        return Reply.fail(4051, "no report");
    }

    private Reply sportRank(Call call, String user) {
        String matchId = call.param("matchId", "");
        List<JsonObject> done = finished(matchId);
        List<JsonObject> rank = new ArrayList<>();
        for (int i = 0; i < done.size(); i++) {
            JsonObject p = person(Json.str(done.get(i), "custNum"));
            p.addProperty("rank", i + 1);
            p.addProperty("finished", 2);
            p.addProperty("finishTime", Json.str(done.get(i), "endTime"));
            rank.add(p);
        }
        return Reply.ok(Json.obj("participateNumber", server.getStore().rows("raceMembers", "matchId", matchId).size(),
                "role", role(matchId, user), "finishedNum", done.size(), "rankList", Json.array(rank)));
    }

    /** Likes one runner of a race; answers the runner's like count. */
    static Reply like(StubServer server, Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        String matchId = call.param("matchId", "");
        String target = call.param("targetCustNum", "");
        server.getStore().put("raceLikes", Json.obj("key", matchId + "/" + target + "/" + user, "matchId", matchId,
                "target", target, "from", user), "key");
        int count = 0;
        for (JsonObject like : server.getStore().rows("raceLikes", "matchId", matchId)) {
            count += Json.str(like, "target").equals(target) ? 1 : 0;
        }
        return Reply.ok(count);
    }

    private Reply likeRank(Call call) {
        String matchId = call.param("matchId", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : server.getStore().rows("raceMembers", "matchId", matchId)) {
            JsonObject p = person(Json.str(m, "custNum"));
            int count = 0;
            for (JsonObject like : server.getStore().rows("raceLikes", "matchId", matchId)) {
                count += Json.str(like, "target").equals(Json.str(m, "custNum")) ? 1 : 0;
            }
            p.addProperty("likeNumber", count);
            p.addProperty("status", 0);
            list.add(p);
        }
        Collections.sort(list, (a, b) -> Double.compare(Json.num(b, "likeNumber"), Json.num(a, "likeNumber")));
        return Reply.ok(list);
    }

    private Reply publicList(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject race : server.getStore().rows("races", "participate", "1")) {
            String matchId = Json.str(race, "matchId");
            list.add(Json.obj("matchId", Integer.parseInt(matchId), "name", Json.str(race, "name"),
                    "matchRole", role(matchId, user), "status", (int) Json.num(race, "status"),
                    "startTime", Json.str(race, "preBeginTime"), "backgroundUrl", ""));
        }
        return Reply.ok(list);
    }

    private Reply records(Call call, String user) {
        String end = StepArea.day(call.param("et"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : server.getStore().rows("raceMembers", "custNum", user)) {
            String matchId = Json.str(m, "matchId");
            for (JsonObject race : server.getStore().rows("races", "matchId", matchId)) {
                if (end.isEmpty() || StepArea.day(Json.str(race, "createTime")).compareTo(end) <= 0) {
                    list.add(Json.obj("matchId", Integer.parseInt(matchId), "matchName", Json.str(race, "name"),
                            "participateNumber", server.getStore().rows("raceMembers", "matchId", matchId).size(),
                            "startTime", Json.str(race, "preBeginTime"), "role", (int) Json.num(m, "role"),
                            "matchReportId", Json.str(m, "matchReportId"), "backgroundUrl", ""));
                }
            }
        }
        int size = call.intParam("pageSize", 20);
        return Reply.ok(list.subList(0, Math.min(size, list.size())));
    }

    private Reply unfinished(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : server.getStore().rows("raceMembers", "custNum", user)) {
            for (JsonObject race : server.getStore().rows("races", "matchId", Json.str(m, "matchId"))) {
                if ((int) Json.num(race, "status") != 2) {
                    list.add(Json.obj("matchId", (int) Json.num(race, "matchId")));
                }
            }
        }
        return Reply.ok(list);
    }
}
