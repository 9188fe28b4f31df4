package app.util;

/**
 * Volumes and amounts of 创业板 registration stocks (status bit 19): 万/亿 units like the other
 * boards, with "+" for positive values on request.
 */
public class AltVolumeFormatter {

    public static String formatString(String value) {
        return TextFormats.formatVolumeText(value, false);
    }

    public static String formatStringWithFlag(String value, boolean flag) {
        return ShareFormatter.formatStringWithFlag(value, flag);
    }
}
