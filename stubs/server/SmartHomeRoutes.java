/*
 * Stand-in for the smart-home open platform (V4 device bind, unbind, rename and control, and the
 * key service). It keeps the bound devices per user, checks the V4 signature the client makes
 * (HMAC-SHA1 over appRequestTime + body, keyed with the client's fixed secure key + secureKey)
 * and answers {"code","desc","data"} as the tasks read it.
 */
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SmartHomeRoutes {

    /** The client's FIXED_SECURE_KEY (SmartHomeBaseJsonTask). */
    static final String FIXED_SECURE_KEY = "YOUR_FIXED_SECURE_KEY";

    /** A bound device. */
    public static class Device {
        public final String userId;
        public final String modelId;
        public String name;
        public final List<String> commands = new ArrayList<>();

        Device(String userId, String modelId, String name) {
            this.userId = userId;
            this.modelId = modelId;
            this.name = name;
        }
    }

    /** deviceId -> bound device */
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** userId -> key handed out by getKey */
    public final Map<String, String> keys = new ConcurrentHashMap<>();

    /**
     * Answers one request; path is the part after the V4 or V3 base ("bind", "getKey" ...).
     * Returns null for a path this file does not serve.
     */
    public String handle(String path, Map<String, String> headers, String body) throws JSONException {
        if ("getKey".equals(path)) {
            String userId = headers.get("userId");
            if (userId == null || userId.isEmpty()) {
                return answer("1101", "user not logged in", null);
            }
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            String key = hex(raw);
            keys.put(userId, key);
            return answer("0", "", new JSONObject().put("secretKey", key));
        }
        if (!"bind".equals(path) && !"unbind".equals(path) && !"rename".equals(path) && !"oper".equals(path)) {
            return null;
        }
        String secureKey = headers.get("secureKey");
        if (secureKey == null || secureKey.isEmpty()) {
            return answer("1020", "sign key is empty", null);
        }
        String time = headers.get("appRequestTime");
        String sign = hmacSha1((time == null ? "" : time) + body, FIXED_SECURE_KEY + secureKey);
        if (!sign.equals(headers.get("signInfo"))) {
            return answer("1019", "sign check failed", null);
        }
        String userId = headers.get("userId");
        if (userId == null || userId.isEmpty()) {
            return answer("1101", "user not logged in", null);
        }
        JSONObject req = new JSONObject(body);
        String deviceId = req.optString("deviceId");
        if (deviceId.isEmpty()) {
            return answer("2", "deviceId is empty", null);
        }
        Device device = devices.get(deviceId);
        switch (path) {
            case "bind":
                if (device != null && !device.userId.equals(userId)) {
                    return answer("3", "device is bound to another user", null);
                }
                devices.put(deviceId, new Device(userId, req.optString("modelId"), req.optString("deviceName")));
                return answer("0", "", new JSONObject().put("deviceId", deviceId));
            case "unbind":
                if (device == null || !device.userId.equals(userId)) {
                    return answer("4", "device is not bound", null);
                }
                devices.remove(deviceId);
                return answer("0", "", null);
            case "rename":
                if (device == null || !device.userId.equals(userId)) {
                    return answer("4", "device is not bound", null);
                }
                device.name = req.optString("deviceName");
                return answer("0", "", null);
            default: // oper
                if (device == null || !device.userId.equals(userId)) {
                    return answer("4", "device is not bound", null);
                }
                device.commands.add(req.optString("cmd"));
                return answer("0", "", null);
        }
    }

    private static String answer(String code, String desc, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject().put("code", code).put("desc", desc);
        if (data != null) {
            o.put("data", data);
        }
        return o.toString();
    }

    static String hmacSha1(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
