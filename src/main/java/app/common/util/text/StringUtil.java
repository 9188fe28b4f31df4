package app.common.util.text;

/** Text helpers of the request builders. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The text, or the default when it is null. */
    public static String orDefault(String text, String def) {
        return text == null ? def : text;
    }
}
