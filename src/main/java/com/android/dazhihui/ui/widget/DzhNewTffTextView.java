package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for prices and rates in quote lists: a condensed face with tabular digits, so numbers
 * in rows above each other line up.
 */
public class DzhNewTffTextView extends AppCompatTextView {
    public DzhNewTffTextView(Context context) {
        this(context, null);
    }

    public DzhNewTffTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        setFontFeatureSettings("tnum");
        setIncludeFontPadding(false);
    }
}
