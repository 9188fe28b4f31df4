package app.legacy;

import java.util.LinkedHashMap;

/** The header fields of an HTTP call, by name. */
public class HttpHeaders extends LinkedHashMap<String, String> {
    public void add(String name, String value) {
        put(name, value);
    }

    public void addHeader(String name, String value) {
        put(name, value);
    }
}
