/*
 * All three methods pass the text and target type to one shared Gson instance; the Type overload
 * covers generic targets.
 */
package app.lib.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Reads JSON texts into objects (Gson). */
public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
