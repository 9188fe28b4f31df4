package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A scroll view that tells its listener once the content has been scrolled to the end. */
public class DzhScrollView extends ScrollView {
    private OnScrollBottomListener bottomListener;

    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    public DzhScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomClick(OnScrollBottomListener listener) {
        this.bottomListener = listener;
    }

    /** The content's end is in view (content shorter than the view counts as scrolled through). */
    public boolean isScrolledToEnd() {
        return getChildCount() == 0 || getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (bottomListener != null && getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            bottomListener.onScrollBottom();
        }
    }
}
