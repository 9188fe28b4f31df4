/*
 * Returns the value unchanged; the scaler argument is not read.
 */
package app.chart.paint;

public final class ScaleUtil {

    public static float identityScale(Scaler scaler, float value) {
        return value;
    }
}
