package com.android.dazhihui.ui.widget.flip;

import android.content.Context;
import android.util.AttributeSet;

/** The dots under a ViewFlow (the home banner, the asset summary pages). */
public class CircleFlowIndicator extends CircleFlowIndicator2 {
    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
