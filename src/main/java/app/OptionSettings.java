/*
 * Keeps two ordered lists of option names, shown and hidden, persisted in AppDatabase2 under
 * OPTION_PARAMS_SET and OPTION_PARAMS_DEL, plus the full option list from resources. The
 * constructor loads them at once. If either stored array is missing, both are replaced by resource
 * defaults and written back. saveOptions replaces both lists in memory and in storage, and the
 * getters hand out copies of the two lists.
 */
package app;

import android.content.Context;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

import app.config.AppDatabase2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionSettings {
    public static volatile OptionSettings instance;
    public String[] allOptions;
    public Context context;
    public String[] hiddenOptions;
    /**
     * Fifteen fixed flags returned as they are by getDefaultFlags; entries 2, 3, 5, 6 and 7
     * (zero-based) are true.
     */
    public final Boolean[] defaultFlags = new Boolean[]{false, false, true, true, false, true, true, true, false, false, false, false, false, false, false};
    public String[] shownOptions;

    public OptionSettings(Context context) {
        this.context = context;
        load();
    }

    public static OptionSettings getInstance() {
        if (instance == null) {
            synchronized (OptionSettings.class) {
                if (instance == null) {
                    // Built with the application context rather than an activity's.
                    instance = new OptionSettings(DzhApplication.getApplicationInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final void load() {
        AppDatabase2 db = AppDatabase2.getInstance();
        this.shownOptions = db.getStringArray("OPTION_PARAMS_SET");
        this.hiddenOptions = db.getStringArray("OPTION_PARAMS_DEL");
        // The full list always comes from resources, never from storage.
        this.allOptions = this.context.getResources().getStringArray(R.array.option_setting_all);
        db.noop();
        // Nothing saved yet: fall back to the bundled defaults
        if (!(this.shownOptions != null && this.hiddenOptions != null)) {
            resetDefaults();
        }
    }

    public void resetDefaults() {
        this.shownOptions = this.context.getResources().getStringArray(R.array.option_setting_show);
        this.hiddenOptions = this.context.getResources().getStringArray(R.array.option_setting_hide);
        AppDatabase2 db = AppDatabase2.getInstance();
        db.putStrings("OPTION_PARAMS_SET", this.shownOptions);
        db.putStrings("OPTION_PARAMS_DEL", this.hiddenOptions);
        db.noop();
    }

    public void saveOptions(List<String> shown, List<String> hidden) {
        this.shownOptions = shown.toArray(new String[shown.size()]);
        this.hiddenOptions = hidden.toArray(new String[hidden.size()]);
        AppDatabase2 db = AppDatabase2.getInstance();
        db.putStrings("OPTION_PARAMS_SET", this.shownOptions);
        db.putStrings("OPTION_PARAMS_DEL", this.hiddenOptions);
        db.noop();
    }

    public List<String> getShownOptions() {
        // A fresh ArrayList, so callers may add or remove entries without touching the stored
        // array; saveOptions must be called to persist changes.
        return new ArrayList(Arrays.asList(this.shownOptions));
    }

    public List<String> getHiddenOptions() {
        return new ArrayList(Arrays.asList(this.hiddenOptions));
    }

    public String[] getAllOptions() {
        // Returns the resource array itself, not a copy.
        return this.allOptions;
    }

    public Boolean[] getDefaultFlags() {
        return this.defaultFlags;
    }
}
