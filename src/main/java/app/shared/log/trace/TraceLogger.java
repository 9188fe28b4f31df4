package app.shared.log.trace;

import com.android.dazhihui.util.Functions;

/** Traces the steps of the trade login in the debug log. */
public final class TraceLogger {
    private TraceLogger() {
    }

    public static void trace(String step) {
        Functions.logDebug(step);
    }
}
