package app.stock.chart.detail2;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.KChartSkin;
import com.android.dazhihui.ui.widget.linkage.HeaderPriceView;

import app.ThemeManager;

/**
 * The chart colours of the current theme, shared by every chart: the K-line skin read once for
 * the app's look face.
 */
public class ChartSettingsHolder extends KChartSkin {
    private static ChartSettingsHolder instance;

    public static synchronized ChartSettingsHolder getInstance() {
        if (instance == null) {
            instance = new ChartSettingsHolder();
            instance.readLookFaceColor(ThemeManager.getInstance().getLookFace(), DzhApplication.getAppInstance());
        }
        return instance;
    }

    /** Colours of the price header: title and subtitle in the text colour, the price by its change. */
    public static HeaderPriceView.ColorStyle getColorStyle() {
        final ChartSettingsHolder holder = getInstance();
        return new HeaderPriceView.ColorStyle() {
            @Override
            public int getTitleColor() {
                return holder.getTextColor();
            }

            @Override
            public int getSubtitleColor() {
                return holder.getTextColor();
            }

            @Override
            public int getTrendColor(float change) {
                return holder.getChangeColor(change);
            }
        };
    }

    /** Colour of an unchanged price. */
    public int getOtherColor() {
        return getTextColor();
    }

    /** Up colour for a rise, down colour for a fall, the plain colour otherwise. */
    public int getChangeColor(float change) {
        return change > 0 ? getUpColor() : change < 0 ? getDownColor() : getOtherColor();
    }

    public int getDividerColor() {
        return DzhApplication.getAppInstance().getResources().getColor(getDividerColorResId());
    }

    /** Colour of a selected range: the cross line's. */
    public int getSelectedColor() {
        return getMoveLineColor();
    }
}
