/*
 * A ScrollView whose scrolling can be switched off, whose height can be capped by a pluggable
 * calculator, and which reports scroll offset changes to one registered listener. When
 * scrollEnable is false, both touch hooks return false without calling the base class, so the view
 * neither intercepts nor consumes gestures. onMeasure asks the HeightCalculator on every measure
 * pass, and onScrollChanged forwards each change only after the base class has handled it.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class CustomScrollView extends ScrollView {
    public HeightCalculator calHeight;
    public boolean scrollEnable = true;
    public List<ScrollChangedListener> scrollListeners;

    public CustomScrollView(Context paramContext) {
        this(paramContext, null);
    }

    public CustomScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public CustomScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * Returning 0 means the base class never scrolls to bring a newly focused or resized child
     * fully on screen.
     */
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = true;
        if (!this.scrollEnable) {
            result = false;
        } else {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (this.calHeight != null) {
            // A result of 0 or less falls back to the incoming spec; for example, 300 limits the
            // height to at most 300 px, or less if the content is shorter.
            height = this.calHeight.calculateHeight(this);
        }
        if (height > 0) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        if (this.scrollListeners != null) {
            for (ScrollChangedListener mListener : this.scrollListeners) {
                if (mListener != null) {
                    mListener.onScrolled(paramInt1, paramInt2, paramInt3, paramInt4);
                }
            }
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        if (!this.scrollEnable) {
            result = false;
        } else {
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    public void setCalculator(HeightCalculator paramHeightCalculator) {
        this.calHeight = paramHeightCalculator;
    }

    /**
     * Keeps at most one listener: the first call adds it and later calls replace slot 0, so a
     * listener set earlier is dropped.
     */
    public void setScrollChangedListener(ScrollChangedListener paramScrollChangedListener) {
        if (this.scrollListeners == null) {
            this.scrollListeners = new ArrayList<>();
        }
        if (this.scrollListeners.isEmpty()) {
            this.scrollListeners.add(paramScrollChangedListener);
        } else {
            this.scrollListeners.set(0, paramScrollChangedListener);
        }
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed.
     */
    public void setScroolEnable(Boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public static abstract interface ScrollChangedListener {
        public abstract void onScrolled(int paramInt1, int paramInt2, int paramInt3, int paramInt4);
    }

    /**
     * Called from onMeasure on each pass; return a positive pixel cap, or 0 or less to keep the
     * incoming height spec.
     */
    public static abstract interface HeightCalculator {
        public abstract int calculateHeight(CustomScrollView paramCustomScrollView);
    }
}
