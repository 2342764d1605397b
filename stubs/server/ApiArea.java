/*
 * Part of the stand-in backend (see StubServer): the account API ("api/api/...") and the member
 * head picture ("member/..."): the member's profile ("userInfo", one row per custNum, built from
 * the account until the member saves one), the medical-history choices and zones (server
 * content: "medicalHistory", "zones" {type "zone"/"city", ...}), the start-up message ("appMsg")
 * and the login records ("loginRecords").
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class ApiArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("api/api/account/getUserInfo", call -> user(call, u -> Reply.ok(profile(u))));
        server.route("api/api/account/saveUserInfo", call -> user(call, u -> save(call, u)));
        server.route("api/api/account/updateUserInfo", call -> user(call, u -> save(call, u)));
        server.route("api/api/account/updateNickName", call -> user(call, u -> save(call, u)));
        server.route("api/api/account/removeUserInfo", call -> user(call, u -> {
            server.getStore().remove("userInfo", "custNum", u);
            return Reply.ok("");
        }));
        server.route("api/api/account/getMedicalHistoryList", call -> Reply.ok(server.getStore().table("medicalHistory")));
        server.route("api/api/zone/getZoneList", call -> Reply.ok(server.getStore().rows("zones", "type", "zone")));
        server.route("api/api/zone/getCityList", call -> Reply.ok(server.getStore().rows("zones", "type", "city")));
        server.route("api/api/start/getappmsg", call -> {
            List<JsonObject> msg = server.getStore().table("appMsg");
            return Reply.ok(msg.isEmpty() ? new JsonObject() : msg.get(msg.size() - 1));
        });
        server.route("api/api/login/record", call -> user(call, u -> {
            JsonObject row = posted(call);
            row.addProperty("custNum", u);
            server.getStore().put("loginRecords", row, null);
            return Reply.ok("");
        }));
        server.route("member/msi-web/api/member/uploadCustHead.do", this::head);
    }

    private Reply user(Call call, RaceArea.UserRoute route) throws Exception {
        String u = server.user(call);
        return u == null ? Reply.fail(1101, "not login") : route.handle(u);
    }

    /** The posted fields: every JSON object posted, and the plain fields. */
    private static JsonObject posted(Call call) {
        JsonObject all = new JsonObject();
        for (Map.Entry<String, String> f : call.form.entrySet()) {
            JsonElement e = null;
            try {
                e = call.json(f.getKey());
            } catch (RuntimeException notJson) {
                // a plain field
            }
            if (e != null && e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> inner : e.getAsJsonObject().entrySet()) {
                    all.add(inner.getKey(), inner.getValue());
                }
            } else {
                all.addProperty(f.getKey(), f.getValue());
            }
        }
        return all;
    }

    private JsonObject profile(String user) {
        for (JsonObject p : server.getStore().rows("userInfo", "custNum", user)) {
            return p;
        }
        Store.Account a = server.getStore().accountByCustNum(user);
        return Json.obj("custNum", user, "nickName", a == null ? user : a.nickName, "logonId", a == null ? "" : a.account);
    }

    private Reply save(Call call, String user) {
        JsonObject p = profile(user);
        for (Map.Entry<String, JsonElement> f : posted(call).entrySet()) {
            p.add(f.getKey(), f.getValue());
        }
        p.addProperty("custNum", user);
        server.getStore().put("userInfo", p, "custNum");
        Store.Account a = server.getStore().accountByCustNum(user);
        if (a != null && p.has("nickName")) {
            a.nickName = Json.str(p, "nickName");
        }
        return Reply.ok(p);
    }

    private Reply head(Call call) {
        String user = server.user(call);
        Call.Upload file = call.files.get("uploadImage");
        if (user == null || file == null) {
            return Reply.json(Json.obj("status", "fail", "code", "UPLOAD_CUSTHEAD_FAIL", "msg", "no file"));
        }
        JsonObject p = profile(user);
        p.addProperty("headImg", FileStore.save(server, file));
        server.getStore().put("userInfo", p, "custNum");
        return Reply.json(Json.obj("status", "success", "code", "UPLOAD_CUSTHEAD_SUCCESS", "msg", "ok"));
    }
}
