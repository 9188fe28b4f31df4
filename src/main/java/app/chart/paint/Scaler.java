/*
 * Contract for scaling a numeric value and for adjusting a Paint.
 */
package app.chart.paint;

import android.graphics.Paint;

public interface Scaler {
    float scale(float value);

    void applyToPaint(Paint paint);
}
