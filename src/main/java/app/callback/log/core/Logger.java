package app.callback.log.core;

import android.util.Log;

/**
 * The app's log: messages go to the system log under the caller's tag, or under "Logger".
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void logFailure(String msg, String reason) {
        Log.w(TAG, msg + reason);
    }
}
