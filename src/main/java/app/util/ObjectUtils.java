package app.util;

/**
 * Null-safe object helpers.
 */
public final class ObjectUtils {

    /**
     * Null-safe equality comparison.
     */
    public static boolean equalsSafe(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
