/*
 * A ScrollView that takes the touch stream from its children as soon as the finger moves
 * vertically, and stretches an inner content layout to its own measured height. The content layout
 * is found once after inflation, so the view must come from XML whose first child is a ViewGroup
 * holding at least two children, and onMeasure relies on that.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class CustomScrollViewForTableLayoutGroup extends ScrollView {
    public ViewGroup contentLayout;
    public int lastX = 0;
    public int lastY = 0;

    public CustomScrollViewForTableLayoutGroup(Context context) {
        super(context);
    }

    public CustomScrollViewForTableLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewForTableLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = ((ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(1));
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called only to keep the base class's drag tracking current; its return value is ignored.
        super.onInterceptTouchEvent(ev);
        boolean canInter = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canInter = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is updated on every action, including DOWN, so the first MOVE compares
                // with the press point. Down at y 100 and a move to 103 give dy 3, which
                // intercepts, while a purely horizontal move does not.
                int dy = y - this.lastY;
                if (dy != 0) {
                    canInter = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                canInter = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                canInter = false;
                break;
        }
        this.lastX = x;
        this.lastY = y;
        return canInter;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height = getMeasuredHeight();
        contentLayout.setLayoutParams(params);
    }
}
