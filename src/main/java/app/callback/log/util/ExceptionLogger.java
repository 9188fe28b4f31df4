package app.callback.log.util;

import com.android.dazhihui.util.Functions;

/** Logs a caught exception to the app log. */
public class ExceptionLogger {
    public static void log(Throwable t) {
        Functions.printException(t);
    }
}
