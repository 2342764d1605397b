/*
 * Part of the stand-in backend (see StubServer): the rest of the app's plumbing: music pages
 * (the server's content: "musicPages" {name, updateTime, content} and "musicMore" {name,
 * content}), the push credentials of a member (MQTT user and password, for the stand-in broker)
 * and push subscriptions ("pushSubscriptions"), the behaviour and error reports ("reports") and
 * the app update checks (table "appUpdate": the newest version's facts; none means up to date).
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
        server.route("health-data/mqtt/credentials", this::credentials);
        server.route("health-data/mqtt/subscribe", this::subscribe);
        server.route("report/actReport.htm", call -> report(call, "behavior"));
        server.route("report/logReport.htm", call -> report(call, "error"));
        server.route("health/getUpdateClientVersion", this::update);
        server.route("update/api/appUpdate", this::update);
    }

    private Reply music(Call call, String table) {
        List<JsonObject> pages = server.getStore().rows(table, "name", call.param("name", "home"));
        return Reply.ok(pages.isEmpty() ? Json.obj("updateTime", 0) : pages.get(0));
    }

    private Reply credentials(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        return Reply.ok(Json.obj("username", user, "password", Integer.toHexString(user.hashCode())));
    }

    private Reply subscribe(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        JsonObject row = new JsonObject();
        row.addProperty("custNum", user);
        for (java.util.Map.Entry<String, String> f : call.form.entrySet()) {
            row.addProperty(f.getKey(), f.getValue());
        }
        server.getStore().put("pushSubscriptions", row, null);
        return Reply.ok("");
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
}
