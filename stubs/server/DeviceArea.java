/*
 * Part of the stand-in backend (see StubServer): the user's devices. Binding (postJson
 * {deviceId, deviceName, thirdModelId, productId}) adds a row to "devices" (one family per user,
 * the model's type from the catalogue, platform "1"); the smart-home cloud's bind (SmartHomeArea,
 * platform "0") adds its row to the same table, so the list answers the devices the user bound
 * through either, and an unbind or rename through either reaches the same row. Unbinding removes
 * the row, renaming sets its alias; connection logs are kept in "deviceLogs". The supported
 * devices are the server's content ("supportedDevices"). Also the device online check and the
 * control-panel templates ("panelTemplates": modelId, templateId, template).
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

    private Reply bind(Call call, String user) {
        JsonObject req = posted(call);
        if (req == null || Json.str(req, "deviceId").isEmpty()) {
            return Reply.fail(4054, "bind failed");
        }
        return Reply.ok(bind(server.getStore(), user, Json.str(req, "deviceId"), Json.str(req, "deviceName"),
                Json.str(req, "thirdModelId"), (int) Json.num(req, "productId"), "1"));
    }

    /**
     * Binds the device to the user through the platform ("1" this backend, "0" the smart-home
     * cloud); with no name given, the device is called by its model's name in the catalogue.
     */
    static JsonObject bind(Store store, String user, String deviceId, String name, String modelId, int productId,
            String platform) {
        JsonObject model = model(store, modelId);
        String alias = name.isEmpty() && model != null ? Json.str(model, "modelName") : name;
        JsonObject d = Json.obj("key", user + "/" + deviceId, "owner", user, "deviceId", deviceId,
                "deviceAlias", alias, "modelName", alias,
                "thirdModelId", modelId, "productId", productId,
                "familyId", "family-" + user, "createTime", Json.now(), "resourceId", "", "modelPlatValue", platform,
                "typeCode", model == null ? "" : Json.str(model, "typeCode"), "brandCode", "", "brandName", "", "productName", "", "iconResourceId", "",
                "ebuyUrl", "", "indexIcon", "");
        store.put("devices", d, "key");
        return d;
    }

    /** The model in the supported devices' catalogue, or null if it is not listed. */
    private static JsonObject model(Store store, String modelId) {
        for (JsonObject category : store.table("supportedDevices")) {
            if (!category.has("deviceModelList")) {
                continue;
            }
            for (JsonElement model : category.getAsJsonArray("deviceModelList")) {
                if (modelId.equals(Json.str(model.getAsJsonObject(), "thirdModelId"))) {
                    return model.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Removes the user's device; false if the user has no such device. */
    static boolean unbind(Store store, String user, String deviceId) {
        return store.remove("devices", "key", user + "/" + deviceId) > 0;
    }

    /** Renames the user's device; false if the user has no such device. */
    static boolean rename(Store store, String user, String deviceId, String alias) {
        List<JsonObject> rows = store.rows("devices", "key", user + "/" + deviceId);
        if (rows.isEmpty()) {
            return false;
        }
        rows.get(0).addProperty("deviceAlias", alias);
        store.put("devices", rows.get(0), "key");
        return true;
    }

    private Reply unbind(Call call, String user) {
        JsonObject req = posted(call);
        if (req == null || !unbind(server.getStore(), user, Json.str(req, "deviceId"))) {
            return Reply.fail(4051, "no device");
        }
        return Reply.ok("");
    }

    private Reply alias(Call call, String user) {
        JsonObject req = posted(call);
        if (req == null || !rename(server.getStore(), user, Json.str(req, "deviceId"), Json.str(req, "deviceAlias"))) {
            return Reply.fail(4051, "no device");
        }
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
