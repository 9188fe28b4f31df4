package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls (marquee) by itself: it reports being focused, so the marquee runs
 * without the view taking focus. Used for the risk tips above the trade forms.
 */
public class MarqueenText extends AppCompatTextView {

    public MarqueenText(Context context) {
        this(context, null);
    }

    public MarqueenText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
