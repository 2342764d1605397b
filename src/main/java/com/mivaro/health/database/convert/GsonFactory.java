/*
 * Builds a Gson instance with a custom adapter for the boxed Integer type. The adapter reads any
 * JSON number as a double and narrows it to int, so fractional values in integer fields parse
 * instead of failing. Writing passes the number through unchanged.
 */
package com.mivaro.health.database.convert;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 *
 * Description : Gson创建工具类，Integer 按 double 读取后取整
 */
public class GsonFactory {
    /**
     * Declared as a raw TypeAdapter, so read and write take and return Object and cast to Number
     * themselves.
     */
    private static final TypeAdapter<Number> integerAdapter = new TypeAdapter() {
        @Override
        public Object read(JsonReader in) throws IOException {
            return readNumber(in);
        }
        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            writeNumber(out, (Number) value);
        }
        public Number readNumber(JsonReader in) throws IOException {
            // The null token must be consumed before returning null, or the reader would stay
            // positioned on it.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                double d = in.nextDouble();
                // The narrowing cast truncates toward zero, so 3.9 becomes 3 and -2.5 becomes -2;
                // values beyond int range saturate at Integer.MAX_VALUE or MIN_VALUE.
                return (int) d;
            } catch (NumberFormatException e) {
                // Rewraps the parse error as a JsonSyntaxException so Gson reports a malformed
                // number as a JSON syntax error.
                throw new JsonSyntaxException(e);
            }
        }
        public void writeNumber(JsonWriter writer, Number value) throws IOException {
            writer.value(value);
        }
    };

    public static Gson createGson() {
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, integerAdapter)
                .create();
        return gson;
    }
}
