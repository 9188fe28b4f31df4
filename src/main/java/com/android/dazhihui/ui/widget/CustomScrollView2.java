/*
 * A ScrollView that takes the touch stream from its children once a drag runs more vertically than
 * horizontally, and reports each scroll offset change to one optional listener. A GestureDetector,
 * fed events from onInterceptTouchEvent, decides the direction through
 * VerticalScrollGestureListener.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView2 extends ScrollView {
    public GestureDetector gestureDetector;
    public CustomScrollView2.ScrollListener scrollListener;

    public CustomScrollView2(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        gestureDetector = new GestureDetector(paramContext, new CustomScrollView2.VerticalScrollGestureListener());
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True once onScroll sees a drag with |dy| > |dx|, for example dx 3 and dy 10. Otherwise
        // the base class must also want to intercept, and the detector is fed the same event
        // again.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
        }
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(CustomScrollView2.ScrollListener paramScrollListener) {
        scrollListener = paramScrollListener;
    }

    /**
     * Every other gesture keeps the default false, so taps and flings alone never make the view
     * intercept.
     */
    public class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    public static abstract interface ScrollListener {
        public abstract void onScrolled(CustomScrollView2 paramScrollView, int paramInt1, int paramInt2, int paramInt3, int paramInt4);
    }
}
