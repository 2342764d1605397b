/*
 * Part of the stand-in backend (see StubServer): the smart-home open platform V4, as the scale and
 * treadmill cloud tasks use it ("smarthome-v4/bind", "unbind", "rename", "oper"). A device it
 * binds to the user (the "userId" header) is one of the user's devices in DeviceArea's table
 * "devices" (platform "0"), the commands sent to it are kept in "deviceCommands" (deviceId, cmd).
 * It checks the V4 signature the client makes
 * (HMAC-SHA1 hex over appRequestTime + body, keyed with the client's fixed secure key +
 * secureKey; 1020 without a key, 1019 when it does not match) and answers {"code","desc","data"}:
 * "0" on success, otherwise a code with its description.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SmartHomeArea implements Area {

    /** The client's FIXED_SECURE_KEY (SmartHomeBaseJsonTask). */
    static final String FIXED_SECURE_KEY = "YOUR_FIXED_SECURE_KEY";

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        for (String path : new String[]{"bind", "unbind", "rename", "oper"}) {
            server.route("smarthome-v4/" + path, call -> handle(path, call));
        }
    }

    private Reply handle(String path, Call call) {
        Reply refused = checkSign(call);
        if (refused != null) {
            return refused;
        }
        String userId = call.header("userId");
        if (userId == null || userId.isEmpty()) {
            return answer("1101", "user not logged in", null);
        }
        JsonObject req = new JsonParser().parse(call.body).getAsJsonObject();
        String deviceId = Json.str(req, "deviceId");
        if (deviceId.isEmpty()) {
            return answer("2", "deviceId is empty", null);
        }
        Store store = server.getStore();
        switch (path) {
            case "bind":
                for (JsonObject d : store.rows("devices", "deviceId", deviceId)) {
                    if (!Json.str(d, "owner").equals(userId)) {
                        return answer("3", "device is bound to another user", null);
                    }
                }
                DeviceArea.bind(store, userId, deviceId, Json.str(req, "deviceName"), Json.str(req, "modelId"), 0, "0");
                JsonObject data = new JsonObject();
                data.addProperty("deviceId", deviceId);
                return answer("0", "", data);
            case "unbind":
                return DeviceArea.unbind(store, userId, deviceId) ? answer("0", "", null)
                        : answer("4", "device is not bound", null);
            case "rename":
                return DeviceArea.rename(store, userId, deviceId, Json.str(req, "deviceName")) ? answer("0", "", null)
                        : answer("4", "device is not bound", null);
            default: // oper
                if (store.rows("devices", "key", userId + "/" + deviceId).isEmpty()) {
                    return answer("4", "device is not bound", null);
                }
                store.put("deviceCommands", Json.obj("deviceId", deviceId, "cmd", Json.str(req, "cmd")), null);
                return answer("0", "", null);
        }
    }

    /** The V4 signature check: null when the request is signed right, else the refusal. */
    static Reply checkSign(Call call) {
        String secureKey = call.header("secureKey");
        if (secureKey == null || secureKey.isEmpty()) {
            return answer("1020", "sign key is empty", null);
        }
        String time = call.header("appRequestTime");
        String sign = hmacSha1((time == null ? "" : time) + call.body, FIXED_SECURE_KEY + secureKey);
        if (!sign.equals(call.header("signInfo"))) {
            return answer("1019", "sign check failed", null);
        }
        return null;
    }

    static Reply answer(String code, String desc, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        if (data != null) {
            o.add("data", data);
        }
        return Reply.json(o);
    }

    static String hmacSha1(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
