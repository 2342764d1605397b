/*
 * Part of the stand-in backend (see StubServer): what the app asks for when it starts. The app
 * info of the splash screen ("appInfo": {startPage: {showImg}, logo: {url, title}, servicePhone}),
 * the remote switches ("switches": {key, value}), the update check (the newest row of
 * "appVersions": {version_name, version_code, update_url, update_log, size, mode} against the
 * version the app sends as "sv"), and the push channel: MQTT credentials for a signed-in member's
 * client id and the remote subscription, which subscribes that client to the member's topic
 * ("health/user/<custNum>") on the stand-in broker.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

public class StartArea implements Area {

    /** The topic the backend pushes a member's messages (e.g. a kick-off) to. */
    public static String userTopic(String custNum) {
        return "health/user/" + custNum;
    }

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        Store store = server.getStore();
        store.put("appInfo", Json.obj("id", 1, "startPage", Json.obj("showImg", ""),
                "logo", Json.obj("url", "", "title", "Mivaro Health"), "servicePhone", "400-820-0000"), "id");
        store.put("switches", Json.obj("key", "snEbuyJoinLogin", "value", "1"), "key");
        store.put("appVersions", Json.obj("version_name", "1.0.0", "version_code", 1, "update_url", "",
                "update_log", "", "size", 0, "mode", 1), "version_name");
        server.route("api/api/start/getappmsg", this::appInfo);
        server.route("health/api/start/getswitch", this::switches);
        server.route("update/api/appUpdate", this::update);
        server.route("health-data/mqtt/credentials", this::mqttCredentials);
        server.route("health-data/mqtt/subscribe", this::mqttSubscribe);
    }

    private Reply appInfo(Call call) {
        List<JsonObject> rows = server.getStore().table("appInfo");
        return rows.isEmpty() ? Reply.fail(1, "no app info") : Reply.ok(rows.get(rows.size() - 1));
    }

    private Reply switches(Call call) {
        return Reply.ok(Json.obj("switchs", Json.array(server.getStore().table("switches"))));
    }

    /** {"message":"success","data":{"app_update":{...,"isupdate":newer than sv}}} */
    private Reply update(Call call) {
        String sv = call.param("sv", "0");
        JsonObject newest = null;
        for (JsonObject row : server.getStore().table("appVersions")) {
            if (newest == null || compare(Json.str(row, "version_name"), Json.str(newest, "version_name")) > 0) {
                newest = row;
            }
        }
        JsonObject app = newest == null ? new JsonObject() : newest.deepCopy();
        app.addProperty("isupdate", newest != null && compare(Json.str(newest, "version_name"), sv) > 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "success");
        reply.add("data", Json.obj("app_update", app));
        return Reply.json(reply);
    }

    /** Dotted version numbers compared part by part ("1.10.0" > "1.9.2"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject request(Call call) {
        JsonElement json = call.json("postjson");
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private Reply mqttCredentials(Call call) {
        String user = server.user(call);
        String clientId = Json.str(request(call), "clientId");
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        if (clientId.isEmpty()) {
            return Reply.fail(4064, "no client id");
        }
        JsonObject row = Json.obj("clientId", clientId, "custNum", user, "username", "app-" + user,
                "password", UUID.randomUUID().toString().replace("-", ""));
        server.getStore().put("mqttClients", row, "clientId");
        return Reply.ok(Json.obj("username", Json.str(row, "username"), "password", Json.str(row, "password")));
    }

    private Reply mqttSubscribe(Call call) {
        String clientId = Json.str(request(call), "clientId");
        for (JsonObject row : server.getStore().rows("mqttClients", "clientId", clientId)) {
            if (server.getMqttBroker().subscribe(clientId, userTopic(Json.str(row, "custNum")), 1)) {
                return Reply.ok("");
            }
        }
        return Reply.fail(4064, "client not connected");
    }
}
