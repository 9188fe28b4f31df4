/*
 * Contract for applying an appearance, given a Context.
 */
package app.chart.theme;

import android.content.Context;

import com.obsarex.stockchart.constant.Appearance;

public interface AppearanceApplier {
    void applyAppearance(Context context, Appearance appearance);
}
