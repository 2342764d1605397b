/*
 * Part of the stand-in backend (see StubServer): what the account API ("api/api/...") answers
 * besides LoginArea's account routes: the city list (server content "zones" with type "city")
 * and the member's head picture ("member/...", kept on the member's "account_profile" row).
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;

public class ApiArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("api/api/zone/getCityList", call -> Reply.ok(server.getStore().rows("zones", "type", "city")));
        server.route("member/msi-web/api/member/uploadCustHead.do", this::head);
    }

    private Reply head(Call call) {
        String user = server.user(call);
        Call.Upload file = call.files.get("uploadImage");
        if (user == null || file == null) {
            return Reply.json(Json.obj("status", "fail", "code", "UPLOAD_CUSTHEAD_FAIL", "msg", "no file"));
        }
        List<JsonObject> rows = server.getStore().rows("account_profile", "custNum", user);
        JsonObject p = rows.isEmpty() ? Json.obj("custNum", user) : rows.get(0);
        p.addProperty("headImg", FileStore.save(server, file));
        server.getStore().put("account_profile", p, "custNum");
        return Reply.json(Json.obj("status", "success", "code", "UPLOAD_CUSTHEAD_SUCCESS", "msg", "ok"));
    }
}
