package app.trade.util;

import android.text.InputFilter;

/**
 * Filters of the free-text fields whose text goes into a trade request: such text carries no emoji
 * and no control characters (they separate a trade packet's fields).
 */
public final class HttpRequest {
    private HttpRequest() {
    }

    /** Drops emoji and other characters outside the basic plane. */
    public static InputFilter priceFilter() {
        return (source, start, end, dest, dstart, dend) -> keep(source, start, end, false);
    }

    /** Drops control characters. */
    public static InputFilter volumeFilter() {
        return (source, start, end, dest, dstart, dend) -> keep(source, start, end, true);
    }

    private static CharSequence keep(CharSequence source, int start, int end, boolean control) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean drop = control ? Character.isISOControl(c)
                    : Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
            if (!drop) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
