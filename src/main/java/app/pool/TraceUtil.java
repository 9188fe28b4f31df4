/*
 * getTraceCookie returns -1 for any name, and that cookie can be passed to the logEvent overload
 * taking an int; the other overloads take a name with none, two or three arguments.
 */
package app.pool;

/**
 * Tracing hooks; all of them are no-ops.
 */
public final class TraceUtil {

    public static void logEvent(String name) {}

    public static int getTraceCookie(String name) {
        return -1;
    }

    public static void logEvent(String name, Object arg1, Object arg2) {}

    public static void logEvent(String name, Object arg1, Object arg2, Object arg3) {}

    public static void endLog() {}

    public static void logEvent(String name, int cookie) {}
}
