package app.feature.log.core;

import android.util.Log;

/**
 * The app's log: a message goes to the Android log under its tag.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
