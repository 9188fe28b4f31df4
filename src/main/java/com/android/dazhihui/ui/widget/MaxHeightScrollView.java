/*
 * Limits the scroll view's height to a share of the screen height; content taller than that
 * scrolls inside it.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 高度不超过屏幕高度一定比例的ScrollView
 */
public class MaxHeightScrollView extends ScrollView {
    private float maxRatio = 0f;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ratio 最大高度占屏幕高度的比例，0为不限制
     */
    public void setMaxRatio(float ratio) {
        maxRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxRatio > 0) {
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * maxRatio);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                // Takes the smaller of the cap and the parent's size. With a 2000 px screen and
                // ratio 0.4 the cap is 800, and a parent offering 600 gives 600.
                maxHeight = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
            }
            // With a ratio set the spec is always AT_MOST, so even an EXACTLY parent spec becomes
            // an upper bound and the view can shrink to its content.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
