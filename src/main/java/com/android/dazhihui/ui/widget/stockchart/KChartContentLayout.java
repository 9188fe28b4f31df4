/*
 * Container for the K-line chart that watches touches in onInterceptTouchEvent to scroll bars,
 * pinch-zoom and fling, letting events pass to children until a gesture is recognised. touchMode
 * tracks the gesture: 1 is the resting state, 2 a two-finger pinch, 3 a horizontal drag. Drags and
 * flings are converted to whole bars and passed to container.scrollKLine, and a fling runs on a
 * Scroller that computeScroll advances each animation frame. setHolder must supply the container
 * before any touch arrives.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

/**
 * kLine内容div
 */
public class KChartContentLayout extends LinearLayout {

    /**
     * X from which the current drag distance is measured; moved forward once at least one bar's
     * width has been covered.
     */
    public float touchX;

    public int touchSlop;

    public Scroller scroller;

    public float maxFlingVelocity;

    public float minFlingVelocity;

    public VelocityTracker velocityTracker;

    public KChartContainer container;

    public int lastScrollX;

    /**
     * Finger distance at the last zoom step; each pinch step is measured from here.
     */
    public float pinchDistance = 1.0f;

    public int touchMode = 1;

    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public KChartContentLayout(Context context) {
        super(context);
        init(context);
    }

    public KChartContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KChartContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 当前是否能响应触摸事件
     *
     * @return true：能；false：不能；
     */
    public final boolean canHandleDrag(MotionEvent event) {
        // && binds tighter than ||, so landscape always allows dragging, while portrait needs the
        // touch inside the chart area and the container willing to scroll by the distance moved.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || container.isInChartArea(event.getX(), event.getY()) && container.canScroll(event.getX() - touchX);
    }

    public final void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewConfiguration config = ViewConfiguration.get(context);
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        // A DecelerateInterpolator with factor 5 slows the fling sharply toward its end.
        scroller = new Scroller(context, new DecelerateInterpolator(5));
    }

    public final void fling(int velocityX) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        lastScrollX = 0;
        // Starts from 0 with unbounded X limits, so only velocity decay ends the fling;
        // lastScrollX was reset to match this origin.
        scroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE,
                0, 0);
        ViewCompat.postInvalidateOnAnimation(this);

    }

    @Override
    public void computeScroll() {
        if (container == null) return;
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                // offsetX is fling distance not yet turned into bars. Division truncates toward
                // zero, so -27 pixels with 10-pixel bars scrolls -2 bars and lastScrollX drops by
                // 20.
                int offsetX = scroller.getCurrX() - lastScrollX;
                if (container.canScroll(offsetX)) {
                    // Integer division turns pixels into whole bars. lastScrollX advances only by
                    // the whole bars scrolled, so the remainder carries into the next frame.
                    int bars = offsetX / container.getKLineWidth();
                    container.scrollKLine(bars);
                    lastScrollX += bars * container.getKLineWidth();
                } else {
                    // When the container refuses to scroll, the pending distance is dropped so it
                    // cannot build up and jump once scrolling is allowed again.
                    lastScrollX = scroller.getCurrX();
                }
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Gestures are tracked only in normal display mode with no phase statistics view showing;
        // otherwise events go straight to default handling.
        if (container.getDisplayModel() == KChartContainer.DisplayModel.NORMAL && (container.getPhaseStatsView() == null
                || container.getPhaseStatsView().getVisibility() == GONE)) {
            int action = ev.getAction();
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops any running fling and anchors the drag at this finger.
                    scroller.abortAnimation();
                    touchX = ev.getX();
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pinchDistance = getFingerSpacing(ev);
                    // Fingers 10 pixels apart or closer do not start a pinch; otherwise the parent
                    // is told not to intercept, so it cannot steal the gesture.
                    if (pinchDistance > 10f) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        touchMode = 2;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onPointerUp(ev);
                    // Lifting one pinch finger turns the gesture into a drag continued by the
                    // remaining finger.
                    if (touchMode == 2) {
                        touchMode = 3;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 2) {
                        float newDist = getFingerSpacing(ev);
                        float direction = newDist - pinchDistance;
                        // One zoom step per move when spacing changed by more than 50 and less
                        // than 200 pixels; smaller changes wait, and a jump of 200 or more is
                        // ignored while the old baseline is kept.
                        if (direction > 50f && direction < 200f) {
                            container.pinchOut();
                            pinchDistance = newDist;
                        } else if (direction < -50f && direction > -200f) {
                            container.pinchIn();
                            pinchDistance = newDist;
                        }

                    } else {
                        if (touchMode != 3) {
                            // A drag starts once horizontal movement exceeds the touch slop and
                            // dragging is allowed; the parent is then told not to intercept.
                            if (Math.abs(ev.getX() - touchX) > touchSlop && canHandleDrag(ev)) {
                                touchMode = 3;
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        if (touchMode == 3) {
                            if (canHandleDrag(ev)) {
                                // The cast applies to the pixel distance before integer division,
                                // so 15 pixels with 10-pixel bars scrolls 1 bar. Sub-bar moves
                                // scroll 0 and keep touchX, letting distance accumulate, while the
                                // reset below drops the leftover 5 pixels.
                                container.scrollKLine((int) (ev.getX() - touchX) / container
                                        .getKLineWidth());
                            }
                            if (Math.abs(ev.getX() - touchX) >= container.getKLineWidth()) {
                                touchX = ev.getX();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    if (touchMode == 2 || touchMode == 3) {
                        if (touchMode == 3) {
                            // Velocity is in pixels per second, capped at one eighth of the system
                            // maximum; only a drag, not a pinch, can fling.
                            velocityTracker.computeCurrentVelocity(1000,
                                    maxFlingVelocity / 8);
                            int velocityX = (int) velocityTracker.getXVelocity();
                            if (Math.abs(velocityX) > minFlingVelocity) {
                                fling(velocityX);
                            }
                        }
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchMode = 1;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        // Returning true here steals the UP, so children receive a cancel instead
                        // and no click fires after a drag or pinch.
                        return true;
                    } else {
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    // Cancel clears the gesture without flinging.
                    if (touchMode == 2 || touchMode == 3) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchMode = 1;
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 求双指距离
     */
    public final float getFingerSpacing(MotionEvent event) {
        // With one pointer the spacing is 0; fingers at (0,0) and (30,40) give 50.
        if (event.getPointerCount() > 1) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    /**
     * 获取触摸模式
     *
     * @return 触摸模式
     */
    public int getTouchModel() {
        // Exposes the current gesture state to other views.
        return touchMode;
    }

    public void setHolder(KChartContainer container) {
        this.container = container;
    }

    public final void onPointerUp(MotionEvent ev) {
        // Only pointers 0 and 1 are considered: if the tracked finger lifts, the other one takes
        // over and touchX moves to it so the drag does not jump.
        final int index = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, index);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = index == 0 ? 1 : 0;
            touchX = MotionEventCompat.getX(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }
}
