/*
 * Part of the stand-in backend (see StubServer): app configuration of the health backend: app
 * tokens, privacy policies and the member's consent, registration info, the mall URL, home ads
 * and the permission-settings guides. The server's own content lives in tables that a test or
 * the start command may fill: "privacyPolicies" (seeded with the user agreement and the privacy
 * policy), "ads" ({positionId, typeId, positionName, imgUrl, url, startTime, endTime}),
 * "permissionSettings" ({phoneModel, identifyingCode, permissionList}) and "config"
 * ({name, value}, e.g. mallUrl).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HealthConfigArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        Store store = server.getStore();
        store.put("privacyPolicies", Json.obj("policyId", 1, "versionId", 1, "name", "用户协议", "orderNum", 1,
                "h5Url", server.getRoot() + "m/agreement.html", "policyFlag", 3), "policyId");
        store.put("privacyPolicies", Json.obj("policyId", 2, "versionId", 1, "name", "隐私政策", "orderNum", 2,
                "h5Url", server.getRoot() + "m/privacy.html", "policyFlag", 1), "policyId");
        store.put("config", Json.obj("name", "mallUrl", "value", server.getRoot() + "m/mall/index.html"), "name");
        server.route("health/token/get", this::token);
        server.route("config/privacy/recent", this::privacyRecent);
        server.route("config/privacy/report", this::privacyReport);
        server.route("health/user/register/save", this::saveRegister);
        server.route("config/mall/url", call -> Reply.ok(value("mallUrl")));
        server.route("health/ads/home", this::ads);
        server.route("health/permission/settings", call -> Reply.ok(server.getStore().table("permissionSettings")));
    }

    private String value(String name) {
        for (JsonObject row : server.getStore().rows("config", "name", name)) {
            return Json.str(row, "value");
        }
        return "";
    }

    private Reply token(Call call) {
        JsonElement req = call.json("postJson");
        if (req == null || !req.isJsonObject() || Json.str(req.getAsJsonObject(), "deviceId").isEmpty()
                || Json.str(req.getAsJsonObject(), "sign").isEmpty()) {
            return Reply.fail(4046, "invalid token request");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String expire = Json.format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000), Json.DATE_TIME);
        server.getStore().put("tokens", Json.obj("deviceId", Json.str(req.getAsJsonObject(), "deviceId"),
                "token", token, "expireTime", expire), "deviceId");
        return Reply.ok(Json.obj("token", token, "expireTime", expire));
    }

    /**
     * The current policies; for a member, the version agreed to (oldVersionId) and the state: 1 if
     * that is the current one, 2 if an older one (the policy changed since), 0 if none.
     */
    private Reply privacyRecent(Call call) {
        String user = server.user(call);
        Store store = server.getStore();
        List<JsonObject> list = new ArrayList<>();
        synchronized (store) {
            for (JsonObject policy : store.table("privacyPolicies")) {
                JsonObject row = policy.deepCopy();
                int agreed = 0;
                if (user != null) {
                    for (JsonObject a : store.rows("privacyAgreed", "custNum", user)) {
                        if (Json.str(a, "policyId").equals(Json.str(policy, "policyId"))) {
                            agreed = (int) Json.num(a, "versionId");
                        }
                    }
                }
                row.addProperty("oldVersionId", agreed);
                int current = (int) Json.num(policy, "versionId");
                row.addProperty("state", agreed == current ? 1 : agreed == 0 ? 0 : 2);
                list.add(row);
            }
        }
        return Reply.ok(Json.obj("custNum", user == null ? "" : user, "privacyPolicyList", Json.array(list)));
    }

    private Reply privacyReport(Call call) {
        JsonObject report = null;
        for (Map.Entry<String, String> field : call.form.entrySet()) {
            JsonElement e = call.json(field.getKey());
            if (e.isJsonObject() && e.getAsJsonObject().has("policyList")) {
                report = e.getAsJsonObject();
            }
        }
        String user = server.user(call);
        if (report == null) {
            return Reply.fail(4064, "params type error");
        }
        String custNum = user != null ? user : Json.str(report, "custNum");
        if (custNum.isEmpty()) {
            return Reply.fail(1101, "not login");
        }
        JsonArray policies = report.getAsJsonArray("policyList");
        Store store = server.getStore();
        synchronized (store) {
            for (JsonElement p : policies) {
                String id = Json.str(p.getAsJsonObject(), "policyId");
                store.table("privacyAgreed").removeIf(r -> Json.str(r, "custNum").equals(custNum)
                        && Json.str(r, "policyId").equals(id));
                store.put("privacyAgreed", Json.obj("custNum", custNum, "policyId", Integer.parseInt(id),
                        "versionId", (int) Json.num(p.getAsJsonObject(), "versionId")), null);
            }
        }
        return Reply.ok("");
    }

    private Reply saveRegister(Call call) {
        String user = server.user(call);
        if (user == null) {
            return Reply.fail(1101, "not login");
        }
        server.getStore().put("registerInfo", Json.obj("custNum", user, "registerTime",
                call.param("registerTime", "")), "custNum");
        return Reply.ok("");
    }

    /** The ads grouped by position: data is a list [{positionId, ads}]. */
    private Reply ads(Call call) {
        String position = call.param("positionId", "");
        Map<String, JsonArray> byPosition = new java.util.LinkedHashMap<>();
        for (JsonObject ad : new ArrayList<>(server.getStore().table("ads"))) {
            String id = Json.str(ad, "positionId");
            if (position.isEmpty() || position.equals(id)) {
                if (!byPosition.containsKey(id)) {
                    byPosition.put(id, new JsonArray());
                }
                byPosition.get(id).add(ad);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byPosition.entrySet()) {
            list.add(Json.obj("positionId", e.getKey(), "ads", e.getValue()));
        }
        return Reply.ok(list);
    }
}
