/*
 * Part of the stand-in backend (see StubServer): the rest of the app's plumbing: music pages
 * (the server's content: "musicPages" {name, updateTime, content} and "musicMore" {name (the
 * module id), content}), the behaviour and error reports ("reports"), the device-upgrade check of
 * the health API (table "appUpdate": the newest version's facts; none means up to date),
 * the statistics collector (its config names the log URL; the events sent there are kept in
 * "statistics") and the short-URL service ("shortUrls": longUrl to short URL).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class ContentArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("music/page", call -> music(call, "musicPages"));
        server.route("music/more", call -> music(call, "musicMore"));
        server.route("report/actReport.htm", call -> report(call, "behavior"));
        server.route("report/logReport.htm", call -> report(call, "error"));
        server.route("health/getUpdateClientVersion", this::update);
        server.route("click/sa/conf/appSDKConfig.gif", call -> {
            String log = server.getRoot() + "click/sa/log";
            return Reply.json(Json.obj("appConfig", Json.obj("log.url.sit", log, "log.url.pre", log, "log.url.prd", log),
                    "sdkConfig", new JsonObject()));
        });
        server.route("click/sa/log", this::statistics);
        server.route("t/build.do", this::shortUrl);
    }

    private Reply music(Call call, String table) {
        List<JsonObject> pages = server.getStore().rows(table, "name", call.param("name", call.param("moduleId", "home")));
        return Reply.ok(pages.isEmpty() ? Json.obj("updateTime", 0) : pages.get(0));
    }

    private Reply report(Call call, String kind) {
        JsonElement body;
        try {
            body = call.bodyJson();
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("events")) {
            return Reply.json(Json.obj("code", "1", "desc", "no events"));
        }
        for (JsonElement e : body.getAsJsonObject().getAsJsonArray("events")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("kind", kind);
            row.addProperty("mobileid", String.valueOf(call.header("mobileid")));
            server.getStore().put("reports", row, null);
        }
        return Reply.json(Json.obj("code", "0", "desc", "ok"));
    }

    private Reply update(Call call) {
        List<JsonObject> rows = server.getStore().table("appUpdate");
        JsonObject newest = rows.isEmpty() ? null : rows.get(rows.size() - 1);
        return Reply.json(Json.obj("code", "0", "desc", "ok", "data", newest));
    }

    private Reply statistics(Call call) {
        if (call.param("t", "").isEmpty()) {
            return Reply.json(Json.obj("code", "1"));
        }
        server.getStore().put("statistics", Json.obj("t", call.param("t"), "biz", call.param("biz", ""),
                "sys", call.param("sys", "")), null);
        return Reply.json(Json.obj("code", "0"));
    }

    /** The same long URL keeps its short URL; "code" "1" is success. */
    private Reply shortUrl(Call call) {
        String longUrl = call.param("longUrl", "");
        if (longUrl.isEmpty()) {
            return Reply.json(Json.obj("code", "0", "msg", "no url"));
        }
        List<JsonObject> known = server.getStore().rows("shortUrls", "longUrl", longUrl);
        String shortUrl = known.isEmpty() ? server.getRoot() + "t/" + Long.toString(server.getStore().nextId(), 36)
                : Json.str(known.get(0), "shortUrl");
        server.getStore().put("shortUrls", Json.obj("longUrl", longUrl, "shortUrl", shortUrl,
                "bizCode", call.param("bizCode", "")), "longUrl");
        return Reply.json(Json.obj("code", "1", "data", shortUrl));
    }
}
