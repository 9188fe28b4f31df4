/*
 * Static color lookups for chart drawing. Each method returns the matching value from the shared
 * ChartSettingsHolder singleton, so the ChartColors argument has no effect on the result. Colors
 * change only when that holder's settings change.
 */
package app.chart.api;

import app.stock.chart.detail2.ChartSettingsHolder;

public final class ChartColorUtil {

    public static int[] getAvgsColors2(ChartColors chartColors) {
        return ChartSettingsHolder.getInstance().getAvgsColors();
    }

    public static int getDownColor2(ChartColors chartColors) {
        return ChartSettingsHolder.getInstance().getDownColor();
    }

    public static int getKlineRightPartColor2(ChartColors chartColors) {
        return ChartSettingsHolder.getInstance().getKlineRightPartColor();
    }

    public static int getMoveLineColor2(ChartColors chartColors) {
        return ChartSettingsHolder.getInstance().getMoveLineColor();
    }

    /**
     * Unlike the other lookups, this one has no matching getter in ChartColors, so a ChartColors
     * implementation cannot supply it.
     */
    public static int getOtherColor(ChartColors chartColors) {
        return ChartSettingsHolder.getInstance().getOtherColor();
    }

    public static int getUpColor2(ChartColors chartColors) {
        return ChartSettingsHolder.getInstance().getUpColor();
    }

    public static int getVOLDownColor2(ChartColors chartColors) {
        return ChartSettingsHolder.getInstance().getVOLDownColor();
    }

    public static int getVOLUpColor2(ChartColors chartColors) {
        return ChartSettingsHolder.getInstance().getVOLUpColor();
    }
}
