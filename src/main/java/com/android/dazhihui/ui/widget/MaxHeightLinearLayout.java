/*
 * Caps the measured height at maxRatio times the screen height by rewriting the height spec before
 * LinearLayout measures; setMaxRatio requests a new layout.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A dialog container no taller than a part (0..1, 0 for no limit) of the screen height. */
public class MaxHeightLinearLayout extends LinearLayout {
    private float maxRatio;

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxRatio(float maxRatio) {
        this.maxRatio = maxRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxRatio > 0) {
            int max = (int) (getResources().getDisplayMetrics().heightPixels * maxRatio);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // An UNSPECIFIED spec, or one larger than the cap, becomes AT_MOST the cap. With a
            // 2000 px screen and ratio 0.5 the cap is 1000, so a 1200 px EXACTLY spec becomes
            // AT_MOST 1000. An 800 px spec is left unchanged, mode included.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > max) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
