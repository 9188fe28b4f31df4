/*
 * Wraps Android SharedPreferences in a lazily created singleton. Each method looks up the named
 * preference file in private mode (0) through the application instance, then reads or writes a
 * single key, and every write is committed synchronously. A dedicated "AdvertClosed" file records,
 * per key, the millisecond time an advert was closed, and hasAdvertClosed and getAdvertClosedTime
 * read that file back.
 */
package app;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.android.dazhihui.DzhApplication;

public class AdvertPrefs {
    /**
     * Created by getInstance with double-checked locking on the class object.
     */
    public static AdvertPrefs instance;

    public static AdvertPrefs getInstance() {
        if (instance == null) {
            synchronized (AdvertPrefs.class) {
                if (instance == null) {
                    instance = new AdvertPrefs();
                }
            }
        }
        return instance;
    }

    public void removePreference(String prefsName, String key) {
        Editor editor = DzhApplication.getApplicationInstance().getSharedPreferences(prefsName, 0).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Performs the same remove-and-commit steps as removePreference.
     */
    public void removePreferenceValue(String prefsName, String key) {
        Editor editor = DzhApplication.getApplicationInstance().getSharedPreferences(prefsName, 0).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Stores the current wall-clock time in milliseconds under the key, overwriting any earlier
     * close time, so getAdvertClosedTime returns the latest close.
     */
    public void markAdvertClosed(String key) {
        SharedPreferences prefs = DzhApplication.getApplicationInstance().getSharedPreferences("AdvertClosed", 0);
        prefs.edit().putLong(key, System.currentTimeMillis()).commit();
    }

    public boolean hasAdvertClosed(String key) {
        SharedPreferences prefs = DzhApplication.getApplicationInstance().getSharedPreferences("AdvertClosed", 0);
        // True once markAdvertClosed has stored the key, whatever time was stored.
        return prefs != null ? prefs.contains(key) : false;
    }

    public long getAdvertClosedTime(String key) {
        SharedPreferences prefs = DzhApplication.getApplicationInstance().getSharedPreferences("AdvertClosed", 0);
        // A key that was never closed reads as 0, which callers cannot tell apart from a stored
        // time of 0.
        return prefs != null ? prefs.getLong(key, 0) : 0;
    }

    public void putBoolean(String prefsName, String key, boolean value) {
        Editor editor = DzhApplication.getApplicationInstance().getSharedPreferences(prefsName, 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String prefsName, String key, int value) {
        Editor editor = DzhApplication.getApplicationInstance().getSharedPreferences(prefsName, 0).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Writes a long that getLong and getLongOrDefault read back from the same file and key.
     */
    public void putLong2(String prefsName, String key, long value) {
        Editor editor = DzhApplication.getApplicationInstance().getSharedPreferences(prefsName, 0).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String prefsName, String key, String value) {
        SharedPreferences prefs = DzhApplication.getApplicationInstance().getSharedPreferences(prefsName, 0);
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public String getString(String prefsName, String key) {
        SharedPreferences prefs = DzhApplication.getApplicationInstance().getSharedPreferences(prefsName, 0);
        // A missing key yields the empty string; null comes back only when the preference lookup
        // itself gives null.
        return prefs != null ? prefs.getString(key, "") : null;
    }

    public long getLong(String prefsName, String key) {
        // A missing key reads as 0.
        return getLongOrDefault(prefsName, key, 0);
    }

    public long getLongOrDefault(String prefsName, String key, long defaultValue) {
        SharedPreferences prefs = DzhApplication.getApplicationInstance().getSharedPreferences(prefsName, 0);
        return prefs != null ? prefs.getLong(key, defaultValue) : defaultValue;
    }

    public int getInt(String prefsName, String key) {
        return getIntOrDefault(prefsName, key, 0);
    }

    public int getIntOrDefault(String prefsName, String key, int defaultValue) {
        SharedPreferences prefs = DzhApplication.getApplicationInstance().getSharedPreferences(prefsName, 0);
        return prefs != null ? prefs.getInt(key, defaultValue) : defaultValue;
    }

    /**
     * The default covers both a missing key and a null preference object.
     */
    public boolean getBoolean(String prefsName, String key, boolean defaultValue) {
        SharedPreferences prefs = DzhApplication.getApplicationInstance().getSharedPreferences(prefsName, 0);
        return prefs != null ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }
}
