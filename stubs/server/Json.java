/*
 * Part of the stand-in backend (see StubServer): small helpers to build and read JSON rows.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class Json {

    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private Json() {
    }

    /** An object from name/value pairs. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.add(String.valueOf(pairs[i]), Reply.GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    public static JsonArray array(List<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement row : rows) {
            a.add(row);
        }
        return a;
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static double num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String now() {
        return format(new Date(), DATE_TIME);
    }
}
