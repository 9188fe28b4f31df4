/*
 * Wraps two private SharedPreferences files behind a lazily created singleton; the many static and
 * instance aliases all delegate to a few getters and setters. Writes go through apply, lists are
 * stored in the main file as Gson JSON text and read back element by element into the requested
 * class.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings, one SharedPreferences file for the app and one for trade settings.
 * Lists are kept as JSON.
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "dzh_prefs";
    private static final String TRADE_PREFS_NAME = "dzh_trade_prefs";
    /**
     * Created once by the synchronized getInstance and kept for the life of the process.
     */
    private static PrefsHelper instance;

    private final SharedPreferences prefs;
    private final SharedPreferences tradePrefs;
    private final Gson gson = new Gson();

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        tradePrefs = context.getSharedPreferences(TRADE_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is preferred so the singleton does not hold an activity;
            // contexts passed on later calls are ignored.
            instance = new PrefsHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static PrefsHelper getInstance() {
        // Depends on the application instance already being available when first called.
        return getInstance(com.android.dazhihui.DzhApplication.getApplicationInstance());
    }

    public static PrefsHelper get(Context context) {
        return getInstance(context);
    }

    public static PrefsHelper getPrefs(Context context) {
        return getInstance(context);
    }

    public static PrefsHelper forContext(Context context) {
        return getInstance(context);
    }

    public static PrefsHelper with(Context context) {
        return getInstance(context);
    }

    /** "" when absent. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String getProperty(String key) {
        return getString(key);
    }

    public void putProperty(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean readBoolean(String key, boolean def) {
        return getBoolean(key, def);
    }

    /** Writes the pending changes out at once. */
    public void commit() {
        prefs.edit().commit();
    }

    public boolean getValue(String key, boolean def) {
        return getBoolean(key, def);
    }

    public boolean getBooleanValue(String key, boolean def) {
        return getBoolean(key, def);
    }

    public boolean get(String key, boolean def) { return getBoolean(key, def); }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getTradeBoolean(String key, boolean def) {
        return tradePrefs.getBoolean(key, def);
    }

    public void putTradeBoolean(String key, boolean value) {
        tradePrefs.edit().putBoolean(key, value).apply();
    }

    /** The phone-login record of a number ("phone,count,time"), or "" when there is none. */
    public String getLoginRecord(String phone) {
        // The key is the prefix plus the phone text, so a null phone reads the key
        // "LOGIN_RECORD_null".
        return getString("LOGIN_RECORD_" + phone);
    }

    public void saveLoginRecord(String phone, String record) {
        putString("LOGIN_RECORD_" + phone, record);
    }

    public void saveLastAccount(String phone) {
        putString("LAST_ACCOUNT", phone);
    }

    public void putList(String key, List<?> list) {
        // A null list is stored as "", which getList reads back as an empty list.
        putString(key, list == null ? "" : gson.toJson(list));
    }

    public void saveList(String key, List<?> list) {
        putList(key, list);
    }

    /** A stored list of strings. */
    public List<String> getList(String key) {
        return getList(key, String.class);
    }

    /** The stored list, or an empty one when there is none or it does not parse. */
    public <T> List<T> getList(String key, Class<T> type) {
        List<T> list = new ArrayList<>();
        try {
            // Stored text that is not a JSON array leaves the list empty; a parse failure is
            // swallowed by the catch below.
            JsonElement root = JsonParser.parseString(getString(key));
            if (root != null && root.isJsonArray()) {
                JsonArray array = root.getAsJsonArray();
                for (JsonElement e : array) {
                    // An element that does not convert to type throws, and the list returned then
                    // holds only the elements read before it.
                    list.add(gson.fromJson(e, type));
                }
            }
        } catch (RuntimeException ignored) {
        }
        return list;
    }
}
