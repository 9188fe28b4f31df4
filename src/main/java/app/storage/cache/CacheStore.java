/*
 * Stores objects as Gson JSON, one UTF-8 file per key in a cache folder under the app's files
 * directory, through one process-wide instance made by get(Context). put serialises a value into
 * its key's file and get parses it back with the type token given. Every other method forwards to
 * one of these two; the grouped variants first join the group and the key with an underscore. Both
 * core methods synchronise on the instance, so threads of this process never interleave a write
 * and a read of the store.
 */
package app.storage.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 数据缓存：objects kept across starts as Gson JSON, one file a key under files/cache. Reading a
 * key never written, or a file that no longer parses, gives null.
 */
public class CacheStore {
    private static CacheStore instance;

    private final File dir;
    private final Gson gson = new Gson();

    private CacheStore(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheStore get(Context context) {
        if (instance == null) {
            // Only the directory path is kept here; the folder itself is created by the first put,
            // not by this call.
            instance = new CacheStore(new File(context.getApplicationContext().getFilesDir(), "cache"));
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        // When the folder is missing and cannot be made, the value is dropped without a trace, and
        // a later get for that key returns null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // Opening the stream truncates any earlier file for the key, so a serialisation failure
        // swallowed below can leave a partial file behind in place of the old value.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, key)), StandardCharsets.UTF_8)) {
            gson.toJson(value, out);
        } catch (Exception ignored) {
        }
    }

    /**
     * The unchecked cast defers any mismatch between the token and T to the caller, where it
     * surfaces as a ClassCastException on first use, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key, TypeToken<?> type) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return (T) gson.fromJson(in, type.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public <T> T getObject(String key, TypeToken<?> type) {
        return get(key, type);
    }

    /** A key within a group of its own, e.g. a stock's cached news under "dzhcahe". */
    public void putObject(String key, String group, Object value) {
        // For example, key 600000 in group news is stored as the file news_600000, which a plain
        // get with that joined key also reaches.
        put(group + "_" + key, value);
    }

    public <T> T getObject(String key, String group, TypeToken<?> type) {
        return get(group + "_" + key, type);
    }

    public void save(String key, Object value) {
        put(key, value);
    }

    public void writeCache(String name, Object value) {
        put(name, value);
    }

    public <T> T readCache(String name, TypeToken<?> type) {
        return get(name, type);
    }

    public <T> T loadCache(String name, TypeToken<T> type) {
        return get(name, type);
    }

    public <T> T load(String key, TypeToken<T> type) {
        return get(key, type);
    }
}
