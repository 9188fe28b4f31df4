/*
 * Remembers the last applied appearance and calls the onAppearanceChanged hook only when a
 * different one arrives; both hooks are empty here.
 */
package app.chart.theme.impl;

import android.content.Context;

import app.chart.theme.AppearanceApplier;
import com.obsarex.stockchart.constant.Appearance;

public class BaseAppearanceApplier implements AppearanceApplier {

    public Appearance appearance;

    public BaseAppearanceApplier(Context context) {
        // onInit runs inside the constructor, before any subclass field initializers.
        onInit(context);
    }

    @Override
    public final void applyAppearance(Context context, Appearance appearance) {
        // Compared by reference; while nothing is stored, even a null argument triggers the hook.
        if (this.appearance == null || appearance != this.appearance) {
            this.appearance = appearance;
            onAppearanceChanged(context, appearance);
        }
    }

    public void onAppearanceChanged(Context context, Appearance appearance) {
    }

    public void onInit(Context context) {
    }
}
