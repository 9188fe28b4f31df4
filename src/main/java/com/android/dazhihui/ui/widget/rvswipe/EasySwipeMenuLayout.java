/*
 * Lays the children out in a horizontal strip and reveals the trailing ones by scrolling its own
 * content. scrollX therefore runs from 0 (closed) to the summed menu width (open).
 * onInterceptTouchEvent records the down position and claims the gesture once horizontal travel
 * passes the touch slop; onTouchEvent then follows the finger and snaps on release. A static field
 * remembers the row left open so closeOpenMenu can shut it from anywhere, and detaching that row
 * clears it.
 */
package com.android.dazhihui.ui.widget.rvswipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child fills the row and whose other children (the menu, e.g. a delete
 * button) sit to its right: swiping left reveals them, swiping right hides them again. On release
 * the row snaps open when more than half of the menu shows.
 */
public class EasySwipeMenuLayout extends ViewGroup {
    private final int touchSlop;
    private boolean canLeftSwipe = true;
    private boolean canRightSwipe = true;
    /**
     * Finger x and scroll offset at ACTION_DOWN; each move is applied relative to these, not
     * incrementally.
     */
    private float downX;
    private int downScroll;
    private boolean dragging;
    /** The layout whose menu was left open, closed by e(). */
    private static EasySwipeMenuLayout openMenu;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether a left swipe may open the menu. */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
    }

    /** Whether a right swipe may close the menu. */
    public void setCanRightSwipe(boolean canRightSwipe) {
        this.canRightSwipe = canRightSwipe;
    }

    /**
     * Sums the measured widths of every child after the first; with a single child it is 0 and the
     * row cannot open.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child is forced to the full row width; menu children are measured
            // unconstrained so they keep their natural width.
            int childWidth = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Menu children start past the right edge and become visible only as the layout
            // scrolls.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downScroll = getScrollX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            // The parent is told not to intercept, so an enclosing list stops taking this drag.
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moved left. With a 200 px menu closed, a 150 px
                // left move scrolls to 150; a 300 px move is clamped to 200.
                float dx = downX - ev.getX();
                if ((dx > 0 && canLeftSwipe) || (dx < 0 && canRightSwipe)) {
                    scrollTo((int) Math.max(0, Math.min(menuWidth(), downScroll + dx)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap rule: with a 200 px menu, scroll 120 exceeds 100 and opens fully, while 90
                // closes.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                openMenu = getScrollX() > 0 ? this : null;
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Closes the menu left open, if any. */
    public static void closeOpenMenu() {
        if (openMenu != null) {
            openMenu.scrollTo(0, 0);
            openMenu = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the recorded row clears the static reference, so the reference is not held after
        // that row leaves the window.
        if (openMenu == this) {
            closeOpenMenu();
        }
        super.onDetachedFromWindow();
    }
}
