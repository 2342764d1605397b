/*
 * Part of the stand-in backend (see StubServer): the user's devices. Binding (postJson
 * {deviceId, deviceName, thirdModelId, productId}) adds a row to "devices" (one family per user,
 * the model's type from the catalogue),
 * unbinding removes it, renaming sets its alias; the list answers from the table, and connection
 * logs are kept in "deviceLogs". The supported devices are the server's content
 * ("supportedDevices"). Also the device online check and the control-panel templates
 * ("panelTemplates": modelId, templateId, template).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class DeviceArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("health/device/bind", call -> server.signedIn(call, u -> bind(call, u)));
        server.route("health/device/unbind", call -> server.signedIn(call, u -> unbind(call, u)));
        server.route("health/device/alias", call -> server.signedIn(call, u -> alias(call, u)));
        server.route("health/device/list", call -> server.signedIn(call, u -> Reply.ok(devices(u))));
        server.route("health/device/family", call -> server.signedIn(call, u -> Reply.ok("family-" + u)));
        server.route("health/device/connlog", call -> server.signedIn(call, u -> log(call, u)));
        server.route("health/device/supported", call -> Reply.ok(server.getStore().table("supportedDevices")));
        server.route("device/device/checkOnline", call -> Reply.json(Json.obj("ret", server.user(call) != null ? "0" : "1")));
        server.route("panel/panel/queryTemplate.do", this::template);
    }

    private static JsonObject posted(Call call) {
        JsonElement e = call.json("postJson");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private List<JsonObject> devices(String user) {
        return server.getStore().rows("devices", "owner", user);
    }

    private JsonObject device(String user, String deviceId) {
        for (JsonObject d : devices(user)) {
            if (Json.str(d, "deviceId").equals(deviceId)) {
                return d;
            }
        }
        return null;
    }

    private Reply bind(Call call, String user) {
        JsonObject req = posted(call);
        if (req == null || Json.str(req, "deviceId").isEmpty()) {
            return Reply.fail(4054, "bind failed");
        }
        String deviceId = Json.str(req, "deviceId");
        JsonObject d = Json.obj("key", user + "/" + deviceId, "owner", user, "deviceId", deviceId,
                "deviceAlias", Json.str(req, "deviceName"), "modelName", Json.str(req, "deviceName"),
                "thirdModelId", Json.str(req, "thirdModelId"), "productId", (int) Json.num(req, "productId"),
                "familyId", "family-" + user, "createTime", Json.now(), "resourceId", "", "modelPlatValue", "1",
                "typeCode", typeCode(Json.str(req, "thirdModelId")), "brandCode", "", "brandName", "", "productName", "", "iconResourceId", "",
                "ebuyUrl", "", "indexIcon", "");
        server.getStore().put("devices", d, "key");
        return Reply.ok(d);
    }

    /** The type of the model in the supported devices' catalogue ("" if it is not listed). */
    private String typeCode(String modelId) {
        for (JsonObject category : server.getStore().table("supportedDevices")) {
            if (!category.has("deviceModelList")) {
                continue;
            }
            for (JsonElement model : category.getAsJsonArray("deviceModelList")) {
                if (modelId.equals(Json.str(model.getAsJsonObject(), "thirdModelId"))) {
                    return Json.str(model.getAsJsonObject(), "typeCode");
                }
            }
        }
        return "";
    }

    private Reply unbind(Call call, String user) {
        JsonObject req = posted(call);
        if (req == null || device(user, Json.str(req, "deviceId")) == null) {
            return Reply.fail(4051, "no device");
        }
        server.getStore().remove("devices", "key", user + "/" + Json.str(req, "deviceId"));
        return Reply.ok("");
    }

    private Reply alias(Call call, String user) {
        JsonObject req = posted(call);
        JsonObject d = req == null ? null : device(user, Json.str(req, "deviceId"));
        if (d == null) {
            return Reply.fail(4051, "no device");
        }
        d.addProperty("deviceAlias", Json.str(req, "deviceAlias"));
        server.getStore().put("devices", d, "key");
        return Reply.ok("");
    }

    private Reply log(Call call, String user) {
        JsonObject req = posted(call);
        if (req == null) {
            return Reply.fail(4064, "params type error");
        }
        JsonObject row = req.deepCopy();
        row.addProperty("custNum", user);
        server.getStore().put("deviceLogs", row, null);
        return Reply.ok("");
    }

    private Reply template(Call call) {
        for (JsonObject t : server.getStore().rows("panelTemplates", "templateId", call.param("templateId", ""))) {
            if (Json.str(t, "modelId").equals(call.param("modelId", ""))) {
                return Reply.json(Json.obj("code", "0", "data", t.get("template")));
            }
        }
        return Reply.json(Json.obj("code", "4051", "desc", "no template"));
    }
}
