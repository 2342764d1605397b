/*
 * Part of the stand-in backend (see StubServer): what a route answers.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final int status;
    final String contentType;
    final byte[] body;
    final List<String> setCookies = new ArrayList<>();
    String location;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Any JSON value (a JsonElement, a map or a bean). */
    public static Reply json(Object value) {
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The health backend's success envelope: {"code":0,"msg":"success","data":data}. */
    public static Reply ok(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "success");
        envelope.add("data", GSON.toJsonTree(data));
        return json(envelope);
    }

    /** The health backend's failure envelope with a numeric code. */
    public static Reply fail(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        return json(envelope);
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    public static Reply status(int status) {
        return new Reply(status, "text/plain", new byte[0]);
    }

    public static Reply redirect(String location) {
        Reply reply = new Reply(302, "text/plain", new byte[0]);
        reply.location = location;
        return reply;
    }

    /** Adds a Set-Cookie (path "/"); maxAge 0 removes the cookie. */
    public Reply cookie(String name, String value, int maxAgeSeconds) {
        setCookies.add(name + "=" + value + "; Path=/" + (maxAgeSeconds >= 0 ? "; Max-Age=" + maxAgeSeconds : ""));
        return this;
    }
}
