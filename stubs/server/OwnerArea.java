/*
 * Part of the stand-in backend (see StubServer): the members of the user's family who use the
 * scale ("owners": custNum as member id, account, nickName, headImg, uSex, uBirthDay, uHeight,
 * uWeight, createTime). Added, changed, deleted and listed; head pictures are multipart "file".
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class OwnerArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("health/owner/list", call -> server.signedIn(call, u -> Reply.ok(owners(u))));
        server.route("health/owner/add", call -> server.signedIn(call, u -> add(call, u)));
        server.route("health/owner/modify", call -> server.signedIn(call, u -> modify(call, u)));
        server.route("health/owner/delete", call -> server.signedIn(call, u -> delete(call, u)));
        server.route("health/owner/head/upload", this::head);
    }

    private List<JsonObject> owners(String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : server.getStore().rows("owners", "account", user)) {
            o.remove("account");
            list.add(o);
        }
        return list;
    }

    private static void fill(Call call, JsonObject o) {
        String[][] fields = {{"nickName", "nickName"}, {"headImg", "headImg"}, {"sex", "uSex"},
                {"birthday", "uBirthDay"}, {"height", "uHeight"}, {"weight", "uWeight"}};
        for (String[] f : fields) {
            if (call.param(f[0]) != null) {
                o.addProperty(f[1], call.param(f[0]));
            }
        }
    }

    private Reply add(Call call, String user) {
        if (call.param("nickName", "").isEmpty()) {
            return Reply.fail(4065, "params key error");
        }
        int id = (int) server.getStore().nextId();
        JsonObject o = Json.obj("custNum", id, "account", user, "createTime", Json.now());
        fill(call, o);
        server.getStore().put("owners", o, "custNum");
        return Reply.ok(id);
    }

    private JsonObject owner(String user, String id) {
        for (JsonObject o : server.getStore().rows("owners", "custNum", id)) {
            if (Json.str(o, "account").equals(user)) {
                return o;
            }
        }
        return null;
    }

    private Reply modify(Call call, String user) {
        JsonObject o = owner(user, call.param("tempCustNum", ""));
        if (o == null) {
            return Reply.fail(4056, "owner deleted");
        }
        fill(call, o);
        server.getStore().put("owners", o, "custNum");
        return Reply.ok("");
    }

    private Reply delete(Call call, String user) {
        JsonElement req = call.json("postJson");
        if (req == null || !req.isJsonObject() || !req.getAsJsonObject().has("userIdList")) {
            return Reply.fail(4064, "params type error");
        }
        for (JsonElement id : req.getAsJsonObject().getAsJsonArray("userIdList")) {
            if (owner(user, id.getAsString()) != null) {
                server.getStore().remove("owners", "custNum", id.getAsString());
            }
        }
        return Reply.ok("");
    }

    private Reply head(Call call) {
        Call.Upload file = call.files.get("file");
        if (server.user(call) == null || file == null) {
            return Reply.json(Json.obj("success", false, "code", "4064", "msg", "no file"));
        }
        return Reply.json(Json.obj("success", true, "code", "1000", "msg", "ok", "data", FileStore.save(server, file)));
    }
}
