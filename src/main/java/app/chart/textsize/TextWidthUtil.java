package app.chart.textsize;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.android.dazhihui.DzhApplication;

import app.util.PriceFormat;

/** Measures and colours the value texts of lists and detail rows. */
public class TextWidthUtil {
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Width in pixels of the text at the 14sp list size. */
    public static int getTextWidth(String text) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                DzhApplication.getApplicationInstance().getResources().getDisplayMetrics()));
        return text == null ? 0 : (int) Math.ceil(paint.measureText(text));
    }

    /** No value: null, empty or the "--" placeholder. */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "--".equals(text);
    }

    /** Rise colour for a positive value text, fall colour for a negative one, neutral otherwise. */
    public static int getColor(String text) {
        double value = 0;
        if (!isEmpty(text)) {
            try {
                value = Double.parseDouble(text.replace("%", "").replace("+", "").trim());
            } catch (NumberFormatException e) {
                value = text.startsWith("-") ? -1 : 0;
            }
        }
        return PriceFormat.colorOf(value);
    }
}
