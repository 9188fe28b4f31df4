package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * The tab strip of the page indicators: a LinearLayout styled by the given theme attribute (e.g.
 * vpiTabPageIndicatorStyle), whose divider drawable, padding and show-dividers mode it takes.
 */
public class IcsLinearLayout extends LinearLayout {
    private static final int[] ATTRS = {android.R.attr.divider, android.R.attr.showDividers,
            android.R.attr.dividerPadding};

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context);
        TypedArray a = context.obtainStyledAttributes(null, ATTRS, themeAttr, 0);
        Drawable divider = a.getDrawable(0);
        if (divider != null) {
            setDividerDrawable(divider);
            setShowDividers(a.getInt(1, SHOW_DIVIDER_NONE));
            setDividerPadding(a.getDimensionPixelSize(2, 0));
        }
        a.recycle();
    }
}
