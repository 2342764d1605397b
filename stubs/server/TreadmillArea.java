/*
 * Part of the stand-in backend (see StubServer): the smart-home platform's device status
 * ("smarthome-v4/sync", signed like the other V4 calls) for a treadmill, answered from table
 * "treadmillStatus" (deviceId, online, status{sn_state, sn_mcu_version, sn_wifimodem_version,
 * sn_mac, ...}) that the treadmill keeps up to date.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

public class TreadmillArea implements Area {

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("smarthome-v4/sync", this::sync);
    }

    private Reply sync(Call call) {
        Reply refused = SmartHomeArea.checkSign(call);
        if (refused != null) {
            return refused;
        }
        JsonObject req = new JsonParser().parse(call.body).getAsJsonObject();
        String deviceId = req.has("deviceId") ? req.get("deviceId").getAsString() : "";
        List<JsonObject> rows = server.getStore().rows("treadmillStatus", "deviceId", deviceId);
        JsonObject data = new JsonObject();
        data.addProperty("deviceId", deviceId);
        data.addProperty("modelId", req.has("modelId") ? req.get("modelId").getAsString() : "");
        if (rows.isEmpty()) {
            data.addProperty("online", "0");
            data.add("status", new JsonObject());
        } else {
            data.addProperty("online", rows.get(0).get("online").getAsString());
            data.add("status", rows.get(0).get("status"));
        }
        return SmartHomeArea.answer("0", "", data);
    }
}
