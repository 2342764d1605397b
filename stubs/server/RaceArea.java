/*
 * Part of the stand-in backend (see StubServer): races ("sports meetings"). A member creates a
 * race (table "races": matchId, creator, name, mode, laps, limits, locations, status 1 preparing,
 * 2 under way, 3 finished, "participate" 1 when the referee runs too); members sign up
 * ("raceMembers"), like each other ("raceLikes"), the referee starts and finishes the race
 * ("race/control"; a race past its time limit finishes by itself) or dissolves it before the start
 * ("race/leave"), a runner withdraws ("race/cancel"), runners upload their race report
 * ("raceReports"), and the queries (info, players, rankings, records, public list, unfinished
 * races, report) answer from those tables. Role: 1 runner, 2 referee, 3 not signed up, 4 referee who
 * runs. Each change of a race's state is pushed to its members over MQTT (message "002": param1 the
 * race, param2 "2" to refresh, "3" dissolved).
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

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
        server.route("health/race/leave", call -> server.signedIn(call, user -> dissolve(call, user)));
        server.route("health/race/cancel", call -> server.signedIn(call, user -> withdraw(call, user)));
        server.route("health/race/control", call -> server.signedIn(call, user -> control(call, user)));
        server.route("health/race/report/upload", call -> server.signedIn(call, user -> uploadReport(call, user)));
        server.route("health/race/report", call -> server.signedIn(call, user -> report(call, user)));
        server.route("health/race/sport/rank", call -> server.signedIn(call, user -> sportRank(call, user)));
        server.route("health/race/like/rank", call -> server.signedIn(call, user -> likeRank(call, user)));
        server.route("health/race/public/list", call -> server.signedIn(call, user -> publicList(user)));
        server.route("health/race/records", call -> server.signedIn(call, user -> records(call, user)));
        server.route("health/race/unfinished", call -> server.signedIn(call, this::unfinished));
        server.route("health/race/rule", call -> Reply.ok(server.getRoot() + "m/race/rule.png"));
        server.route("m/race/rule.png", call -> Reply.bytes("image/png", rulePicture()));
        // The race's code: the sport page of the app's web site (of the SIT environment the app is
        // built for), which the app's scanner takes as its own.
        server.route("health/race/link", call -> Reply.ok("https://sit.health-app.example/sport/race.html?op=2&md="
                + call.param("matchId", "")));
    }

    /** The rules page: a picture, as the content team publishes it. */
    private static byte[] rulePicture() throws IOException {
        BufferedImage picture = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(0xF3F6FF));
        g.fillRect(0, 0, 360, 640);
        g.setColor(new Color(0x4F7DFF));
        for (int line = 0; line < 8; line++) {
            g.fillRect(32, 48 + line * 64, 296, 16);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    private JsonObject race(Call call) {
        return race(call.param("matchId", ""));
    }

    /** The race, finished first when it has run past its time limit. */
    private JsonObject race(String matchId) {
        for (JsonObject row : server.getStore().rows("races", "matchId", matchId)) {
            long limit = (long) Json.num(row, "timeLimits") * 1000;
            long start = time(Json.str(row, "startTime"));
            if ((int) Json.num(row, "status") == 2 && limit > 0 && start > 0 && System.currentTimeMillis() > start + limit) {
                row.addProperty("status", 3);
                row.addProperty("endTime", Json.format(new Date(start + limit), Json.DATE_TIME));
                row.addProperty("finishType", 4);
                server.getStore().put("races", row, "matchId");
                push(matchId, "2");
            }
            return row;
        }
        return null;
    }

    private static long time(String text) {
        try {
            return text.isEmpty() ? 0 : new SimpleDateFormat(Json.DATE_TIME, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private JsonObject member(String matchId, String user) {
        for (JsonObject m : server.getStore().rows("raceMembers", "matchId", matchId)) {
            if (Json.str(m, "custNum").equals(user)) {
                return m;
            }
        }
        return null;
    }

    private int role(String matchId, String user) {
        JsonObject m = member(matchId, user);
        return m == null ? 3 : (int) Json.num(m, "role");
    }

    /** Tells every member of the race that its state changed. */
    private void push(String matchId, String state) {
        String expire = Json.format(new Date(System.currentTimeMillis() + 10 * 60 * 1000), Json.DATE_TIME);
        String message = Json.obj("appid", "001", "messageType", "01", "ins", "002", "param1", matchId,
                "param2", state, "expireTime", expire).toString();
        for (JsonObject m : server.getStore().rows("raceMembers", "matchId", matchId)) {
            server.getMqttBroker().publish(StartArea.userTopic(Json.str(m, "custNum")), message.getBytes());
        }
    }

    private Reply create(Call call) {
        String user = server.user(call);
        int id = (int) server.getStore().nextId();
        JsonObject race = Json.obj("matchId", id, "creator", user, "status", 1, "startTime", "", "endTime", "",
                "finishType", 0, "createTime", Json.now());
        copyFields(call, race);
        server.getStore().put("races", race, "matchId");
        server.getStore().put("raceMembers", Json.obj("matchId", String.valueOf(id), "custNum", user,
                "role", call.intParam("participate", 0) == 1 ? 4 : 2, "matchReportId", ""), null);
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
        setMember(Json.str(race, "matchId"), user, "role", new JsonPrimitive(Json.num(race, "participate") == 1 ? 4 : 2));
        return info(call, user);
    }

    private Reply info(Call call, String user) {
        JsonObject race = race(call);
        if (race == null) {
            return Reply.fail(4051, "no race");
        }
        String matchId = Json.str(race, "matchId");
        JsonObject info = race.deepCopy();
        JsonObject m = member(matchId, user);
        info.addProperty("matchRole", m == null ? 3 : (int) Json.num(m, "role"));
        info.addProperty("matchReportId", m == null ? "" : Json.str(m, "matchReportId"));
        return Reply.ok(info);
    }

    private JsonObject person(String custNum, String realName) {
        Store.Account a = server.getStore().accountByCustNum(custNum);
        String nick = a == null ? custNum : a.nickName;
        return Json.obj("custNum", custNum, "name", realName.isEmpty() ? nick : realName, "nickname", nick,
                "headImg", "", "uSex", "");
    }

    private Reply players(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : server.getStore().rows("raceMembers", "matchId", call.param("matchId", ""))) {
            list.add(person(Json.str(m, "custNum"), Json.str(m, "realName")));
        }
        return Reply.ok(Json.obj("userInfo", Json.array(list)));
    }

    private Reply signup(Call call, String user) {
        JsonObject race = race(call);
        if (race == null || (int) Json.num(race, "status") == 3) {
            return Reply.fail(4051, "no race");
        }
        String matchId = Json.str(race, "matchId");
        if (member(matchId, user) == null) {
            server.getStore().put("raceMembers", Json.obj("matchId", matchId, "custNum", user, "role", 1,
                    "matchReportId", "", "workNo", call.param("workNo", ""),
                    "realName", call.param("name", "")), null);
        }
        return Reply.ok("");
    }

    /** A runner withdraws from a race that has not started. */
    private Reply withdraw(Call call, String user) {
        String matchId = call.param("matchId", "");
        JsonObject race = race(matchId);
        if (race == null || (int) Json.num(race, "status") != 1) {
            return Reply.fail(4051, "no race");
        }
        synchronized (server.getStore()) {
            server.getStore().table("raceMembers").removeIf(m -> Json.str(m, "matchId").equals(matchId)
                    && Json.str(m, "custNum").equals(user) && (int) Json.num(m, "role") == 1);
        }
        return Reply.ok("");
    }

    /** The referee dissolves a race that has not started. */
    private Reply dissolve(Call call, String user) {
        JsonObject race = race(call);
        if (race == null || !Json.str(race, "creator").equals(user) || (int) Json.num(race, "status") != 1) {
            return Reply.fail(5003, "no right");
        }
        String matchId = Json.str(race, "matchId");
        push(matchId, "3");
        server.getStore().remove("races", "matchId", matchId);
        server.getStore().remove("raceMembers", "matchId", matchId);
        return Reply.ok("");
    }

    /** The referee starts a preparing race and finishes one under way. */
    private Reply control(Call call, String user) {
        JsonObject race = race(call);
        if (race == null || !Json.str(race, "creator").equals(user)) {
            return Reply.fail(5003, "no right");
        }
        int status = (int) Json.num(race, "status");
        if (status == 1) {
            race.addProperty("status", 2);
            race.addProperty("startTime", Json.now());
        } else if (status == 2) {
            race.addProperty("status", 3);
            race.addProperty("endTime", Json.now());
            race.addProperty("finishType", 5);
        }
        server.getStore().put("races", race, "matchId");
        push(Json.str(race, "matchId"), "2");
        return Reply.ok("");
    }

    private Reply uploadReport(Call call, String user) {
        JsonObject race = race(call);
        JsonObject m = race == null ? null : member(Json.str(race, "matchId"), user);
        if (m == null) {
            return Reply.fail(4051, "no race");
        }
        String matchId = Json.str(race, "matchId");
        String reportId = call.param("matchReportId", "");
        JsonObject report = Json.obj("matchId", matchId, "custNum", user, "matchReportId", reportId,
                "reportId", call.param("reportId", ""), "distance", call.param("distance", "0"),
                "duration", call.intParam("duration", 0), "calories", call.param("calories", "0"),
                "type", call.intParam("type", 0), "endTime", call.param("endTime", Json.now()),
                "deviationDistance", call.param("deviationDistance", "0"),
                "averagePace", call.intParam("averagePace", 0), "foodId", call.intParam("foodId", 0));
        server.getStore().put("raceReports", report, "matchReportId");
        setMember(matchId, user, "matchReportId", new JsonPrimitive(reportId));
        return Reply.ok("");
    }

    private void setMember(String matchId, String user, String field, JsonPrimitive value) {
        synchronized (server.getStore()) {
            for (JsonObject row : server.getStore().table("raceMembers")) {
                if (Json.str(row, "matchId").equals(matchId) && Json.str(row, "custNum").equals(user)) {
                    row.add(field, value);
                }
            }
        }
    }

    /** A runner who ended at the finish (by the fence or by hand inside it) has finished. */
    private static boolean finished(JsonObject report) {
        int type = (int) Json.num(report, "type");
        return type == 1 || type == 2;
    }

    /** Finished runners of a race, fastest first. */
    private List<JsonObject> finishers(String matchId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : server.getStore().rows("raceReports", "matchId", matchId)) {
            if (finished(r)) {
                rows.add(r);
            }
        }
        Collections.sort(rows, (a, b) -> Double.compare(Json.num(a, "duration"), Json.num(b, "duration")));
        return rows;
    }

    private Reply personalReport(JsonObject mine) {
        String matchId = Json.str(mine, "matchId");
        JsonObject race = race(matchId);
        List<JsonObject> done = finishers(matchId);
        int rank = 0;
        for (int i = 0; i < done.size(); i++) {
            if (Json.str(done.get(i), "custNum").equals(Json.str(mine, "custNum"))) {
                rank = i + 1;
            }
        }
        double calories = Json.num(mine, "calories");
        JsonObject out = Json.obj("custNum", Json.str(mine, "custNum"), "matchName", race == null ? "" : Json.str(race, "name"),
                "rank", rank, "participateNumber", server.getStore().rows("raceMembers", "matchId", matchId).size(),
                "finished", finished(mine) ? 1 : 2, "rankThreshold", 3,
                "date", Json.format(new Date(time(Json.str(mine, "endTime"))), Json.DATE), "distance", Json.str(mine, "distance"),
                "duration", (int) Json.num(mine, "duration"), "calories", Json.str(mine, "calories"),
                "foodId", (long) Json.num(mine, "foodId"), "averagePace", (int) Json.num(mine, "averagePace"),
                "sportsUuid", Json.str(mine, "reportId"), "foodImg", "", "foodUnit", "", "foodNum", "0",
                "foodCalorie", "0");
        for (JsonObject food : server.getStore().rows("foodCalories", "id", Json.str(mine, "foodId"))) {
            double each = Json.num(food, "calorie");
            out.addProperty("foodImg", Json.str(food, "img"));
            out.addProperty("foodUnit", Json.str(food, "unitName"));
            out.addProperty("foodCalorie", String.valueOf(each));
            out.addProperty("foodNum", String.valueOf(each > 0 ? Math.round(calories / each * 10) / 10.0 : 0));
        }
        return Reply.ok(out);
    }

    private Reply report(Call call, String user) {
        for (JsonObject r : server.getStore().rows("raceReports", "matchReportId", call.param("matchReportId", ""))) {
            return personalReport(r);
        }
        return Reply.fail(4051, "no report");
    }

    /** Every runner of the race: finishers by time, then those who have not finished. */
    private Reply sportRank(Call call, String user) {
        String matchId = call.param("matchId", "");
        List<JsonObject> done = finishers(matchId);
        List<JsonObject> rank = new ArrayList<>();
        for (int i = 0; i < done.size(); i++) {
            JsonObject m = member(matchId, Json.str(done.get(i), "custNum"));
            JsonObject p = person(Json.str(done.get(i), "custNum"), m == null ? "" : Json.str(m, "realName"));
            p.addProperty("rank", i + 1);
            p.addProperty("finished", 1);
            p.addProperty("finishTime", Json.str(done.get(i), "endTime"));
            rank.add(p);
        }
        for (JsonObject m : server.getStore().rows("raceMembers", "matchId", matchId)) {
            boolean runs = (int) Json.num(m, "role") == 1 || (int) Json.num(m, "role") == 4;
            boolean listed = false;
            for (JsonObject r : done) {
                listed |= Json.str(r, "custNum").equals(Json.str(m, "custNum"));
            }
            if (runs && !listed) {
                JsonObject p = person(Json.str(m, "custNum"), Json.str(m, "realName"));
                p.addProperty("rank", 0);
                p.addProperty("finished", 2);
                p.addProperty("finishTime", "");
                rank.add(p);
            }
        }
        return Reply.ok(Json.obj("participateNumber", rank.size(), "role", role(matchId, user),
                "finishedNum", done.size(), "rankList", Json.array(rank)));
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

    /** The members of a race by likes received; status 1 where the asking member liked them. */
    private Reply likeRank(Call call, String user) {
        String matchId = call.param("matchId", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : server.getStore().rows("raceMembers", "matchId", matchId)) {
            JsonObject p = person(Json.str(m, "custNum"), Json.str(m, "realName"));
            int count = 0;
            boolean mine = false;
            for (JsonObject like : server.getStore().rows("raceLikes", "matchId", matchId)) {
                if (Json.str(like, "target").equals(Json.str(m, "custNum"))) {
                    count++;
                    mine |= Json.str(like, "from").equals(user);
                }
            }
            p.addProperty("likeNumber", count);
            p.addProperty("status", mine ? 1 : 0);
            list.add(p);
        }
        Collections.sort(list, (a, b) -> Double.compare(Json.num(b, "likeNumber"), Json.num(a, "likeNumber")));
        return Reply.ok(list);
    }

    /** Every race, newest first, with the asking member's role in it. */
    private Reply publicList(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : server.getStore().table("races").toArray(new JsonObject[0])) {
            String matchId = Json.str(row, "matchId");
            JsonObject race = race(matchId);
            list.add(0, Json.obj("matchId", Integer.parseInt(matchId), "name", Json.str(race, "name"),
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
            JsonObject race = race(matchId);
            if (race != null && (end.isEmpty() || StepArea.day(Json.str(race, "createTime")).compareTo(end) <= 0)) {
                list.add(Json.obj("matchId", Integer.parseInt(matchId), "matchName", Json.str(race, "name"),
                        "participateNumber", server.getStore().rows("raceMembers", "matchId", matchId).size(),
                        "startTime", Json.str(race, "preBeginTime"), "role", (int) Json.num(m, "role"),
                        "matchReportId", Json.str(m, "matchReportId"), "backgroundUrl", ""));
            }
        }
        int size = call.intParam("pageSize", 20);
        return Reply.ok(list.subList(0, Math.min(size, list.size())));
    }

    private Reply unfinished(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : server.getStore().rows("raceMembers", "custNum", user)) {
            JsonObject race = race(Json.str(m, "matchId"));
            if (race != null && (int) Json.num(race, "status") != 3) {
                list.add(Json.obj("matchId", (int) Json.num(race, "matchId")));
            }
        }
        return Reply.ok(list);
    }
}
