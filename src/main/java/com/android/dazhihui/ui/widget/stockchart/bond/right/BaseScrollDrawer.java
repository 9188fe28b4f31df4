/*
 * Base for a drawer whose area holds a fixed part of fixedHeight at the top and, below it, content
 * of desireHeight that is clipped and shifted by scrollY. Subclasses supply both heights, the
 * drawing, the item lookup and the click handling. onDraw recomputes the heights on every frame
 * and steps any running fling by applying the OverScroller's position change to scrollY. It keeps
 * asking the last touched view for frames until the scroller finishes or scrollY stops moving.
 * scrollTo keeps scrollY between 0 and getScrollRange(). The cached touch listener turns drags
 * into scrollBy, a release after a drag into fling and a tap into handleClick.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;

/**
 * A drawer whose content (desireHeight tall, under a fixed part of fixedHeight) scrolls vertically
 * in its area: scrollY is the content offset. A drag scrolls it, a fling keeps it going, a tap
 * picks the item under it.
 */
public abstract class BaseScrollDrawer extends BaseBondDrawer {
    /**
     * Used only to integrate flings; its position is read as a change since lastScrollY.
     */
    protected final OverScroller scroller;
    protected float scrollY;
    protected float desireHeight;
    protected float fixedHeight;
    /** Scroller position already applied to scrollY. */
    protected int lastScrollY;
    /**
     * Set on each touch event and used to request further frames while a fling runs.
     */
    private View scrollingView;
    private View.OnTouchListener touchListener;

    public BaseScrollDrawer(Context context) {
        scroller = new OverScroller(context);
    }

    public abstract float calcDesireHeight();

    public abstract float initFixedHeight();

    /** Returns true when there is nothing to draw; may lay the content out. */
    public boolean exitDrawing(Canvas canvas, Paint paint) {
        return area.isEmpty();
    }

    public void drawFixedPart(Canvas canvas, Paint paint) {
    }

    public void drawContent(Canvas canvas, Paint paint) {
    }

    /** Index of the item at x, y; -1 for none. */
    public int getIndex(int x, int y) {
        return -1;
    }

    public boolean onItemClick(View view, int index) {
        return false;
    }

    /**
     * Content 800 tall in an area of 500 with a 40 px fixed part gives 800 - 460 = 340; when the
     * content fits, the range is 0.
     */
    public float getScrollRange() {
        return Math.max(desireHeight - (area.height() - fixedHeight), 0);
    }

    public boolean scrollTo(float position) {
        // Clamped to the range; returns true only when scrollY actually changed, which callers use
        // to decide on a redraw or to stop a fling.
        float newScrollY = Math.max(0, Math.min(position, getScrollRange()));
        if (newScrollY != scrollY) {
            scrollY = newScrollY;
            return true;
        }
        return false;
    }

    public boolean scrollBy(float yOffset) {
        return scrollTo(scrollY + yOffset);
    }

    /** Keeps the content moving with the given upward velocity (pixels per second). */
    public void fling(int yDistance) {
        // Any earlier fling is stopped, and the new one starts from scrollY with open bounds,
        // because scrollTo does the clamping.
        scroller.forceFinished(true);
        lastScrollY = (int) scrollY;
        scroller.fling(0, lastScrollY, 0, yDistance, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public boolean handleClick(View rootView, int x, int y) {
        // Taps outside the area give -1, so onItemClick is called only with an index of 0 or more.
        int index = area.contains(x, y) ? getIndex(x, y) : -1;
        return index >= 0 && onItemClick(rootView, index);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (area.isEmpty()) {
            return;
        }
        // fixedHeight is set before exitDrawing runs, and desireHeight is computed only after it.
        fixedHeight = initFixedHeight();
        if (exitDrawing(canvas, paint)) {
            return;
        }
        desireHeight = calcDesireHeight();
        // One fling step: with lastScrollY 100 and currY 130 the content scrolls by 30. When the
        // clamp leaves scrollY unchanged at an end, the fling stops.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (!scrollBy(y - lastScrollY)) {
                scroller.forceFinished(true);
            }
            lastScrollY = y;
            if (scrollingView != null) {
                // Asks for the next frame so that the fling keeps advancing.
                scrollingView.postInvalidateOnAnimation();
            }
        }
        if (fixedHeight > 0) {
            drawFixedPart(canvas, paint);
        }
        canvas.save();
        // The clip starts below the fixed part, so scrolled content never draws over it.
        canvas.clipRect(area.left, area.top + fixedHeight, area.right, area.bottom);
        drawContent(canvas, paint);
        canvas.restore();
    }

    /** Drags, flings and taps on the view that draws this drawer. */
    public View.OnTouchListener getOnTouchListener(Context context) {
        if (touchListener == null) {
            final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            touchListener = new View.OnTouchListener() {
                private VelocityTracker tracker;
                private float downY;
                private float lastY;
                private boolean dragging;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    scrollingView = v;
                    // One tracker per gesture, obtained on the first event and recycled on up or
                    // cancel.
                    if (tracker == null) {
                        tracker = VelocityTracker.obtain();
                    }
                    tracker.addMovement(event);
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            scroller.forceFinished(true);
                            downY = lastY = event.getY();
                            dragging = false;
                            // A down outside the area returns false, so the rest of that gesture
                            // is not delivered here.
                            return area.contains((int) event.getX(), (int) event.getY());
                        case MotionEvent.ACTION_MOVE:
                            // A drag starts only after moving more than the touch slop; a smaller
                            // movement ends as a tap.
                            if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                                dragging = true;
                            }
                            // A finger moving up gives a positive delta, which raises scrollY.
                            if (dragging && scrollBy(lastY - event.getY())) {
                                v.invalidate();
                            }
                            lastY = event.getY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            if (dragging) {
                                tracker.computeCurrentVelocity(1000);
                                // The velocity is in pixels per second; negating it makes an
                                // upward swipe fling with a positive value.
                                fling((int) -tracker.getYVelocity());
                            } else {
                                handleClick(v, (int) event.getX(), (int) event.getY());
                            }
                            // Falls through so that the tracker is recycled after an up as well.
                            v.invalidate();
                            // fall through
                        case MotionEvent.ACTION_CANCEL:
                            tracker.recycle();
                            tracker = null;
                            return true;
                        default:
                            return true;
                    }
                }
            };
        }
        return touchListener;
    }
}
