/*
 * Converts between JSON and objects with one Gson instance shared by all calls.
 */
package app.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON through one shared Gson; a text that does not parse gives null. */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * Gson reports malformed or mismatched input as a runtime exception, which becomes null here.
     * A null result therefore means either no value or a parse failure.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
