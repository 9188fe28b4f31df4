/*
 * Horizontal scroll view that reports each scroll change to a listener as reaching the start,
 * reaching the end or in between, using a caller-set maximum offset.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScroller extends HorizontalScrollView {
    public CustomHorizontalScroller(Context context) {
        super(context);
    }

    public CustomHorizontalScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollListener{
        void onScrolling();
        void onScrollToEnd();
        void onScrollToStart();
    }

    public ScrollListener listener = null;
    public void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set by the caller to the scroll offset of the far end; while it is 0, onScrollToEnd
     * is never called.
     */
    public int maxScrollX = 0;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (listener!=null){
            int scrollX = getScrollX();

            // Example with maxScrollX 300: offset 0 reports start, 300 reports end, 150 reports
            // scrolling. Offset 0 reports start even when maxScrollX is 0.
            if (scrollX==0){
                listener.onScrollToStart();
            }
            else {
                if (maxScrollX==scrollX&&maxScrollX!=0)
                    listener.onScrollToEnd();
                else
                    listener.onScrolling();
            }
        }
    }

}
