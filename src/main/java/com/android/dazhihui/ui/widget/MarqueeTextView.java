package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The FM player bar's name for the self-scrolling one-line text: it is {@link MarqueenText}. */
public class MarqueeTextView extends MarqueenText {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
