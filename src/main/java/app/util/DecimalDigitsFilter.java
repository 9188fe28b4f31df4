/*
 * Limits how many digits may follow the decimal separator in an edited text field, treating either
 * '.' or ',' as that separator.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsFilter implements InputFilter {
    public final int maxDecimals;

    public DecimalDigitsFilter(int decimalDigits) {
        this.maxDecimals = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        // Index of the first separator in the current text; while it stays -1, every input is
        // kept.
        int dotpos = -1;
        int len = spanned.length();
        int i = 0;
        while (true) {
            if (i >= len) {
                break;
            }
            char c = spanned.charAt(i);
            if (c == '.' || c == ',') {
                dotpos = i;
                break;
            } else {
                i++;
            }
        }
        if (dotpos >= 0) {
            // A second separator is rejected; digits after the separator are limited to maxDecimals.
            String typed = charSequence.toString();
            // Returning null keeps the input and "" drops it. With maxDecimals 2 and text 12.3,
            // dotpos is 2, so appending 4 gives 4-2-1-0+1 = 2 and is kept. One more digit gives 3
            // and is dropped.
            if (!typed.equals(".") && !typed.equals(",") && (dend <= dotpos || len - dotpos - 1 - (dend - dstart) + (end - start) <= this.maxDecimals)) {
                return null;
            }
            return "";
        }
        return null;
    }
}
