/*
 * Linear ARGB blend: each channel moves from its start value toward its end value by the fraction,
 * and the step is truncated toward zero.
 */
package base.core.app.ui.widget.indicator.helper;

/** Blends two ARGB colours channel by channel: fraction 0 gives start, 1 gives end. */
public final class ColorEvaluator {
    public static int evaluate(float fraction, int start, int end) {
        // The unsigned shift keeps a high alpha from sign-extending. With fraction 0.5, alpha 0x00
        // to 0xff gives 0 + (int) 127.5 = 127.
        int a = (start >>> 24) + (int) (fraction * ((end >>> 24) - (start >>> 24)));
        int r = ((start >> 16) & 0xff) + (int) (fraction * (((end >> 16) & 0xff) - ((start >> 16) & 0xff)));
        int g = ((start >> 8) & 0xff) + (int) (fraction * (((end >> 8) & 0xff) - ((start >> 8) & 0xff)));
        int b = (start & 0xff) + (int) (fraction * ((end & 0xff) - (start & 0xff)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
