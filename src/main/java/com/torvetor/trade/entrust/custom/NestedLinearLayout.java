/*
 * Vertical LinearLayout that scrolls its own content with scrollTo, between a negative bound that
 * reveals a drop-down area above the first child and a positive range that lets the children above
 * the last one scroll out of view. It gets motion in two ways. As a nested scrolling parent, it
 * takes pre-scroll, unconsumed-scroll and pre-fling offers from a scrolling child, and reads a
 * RecyclerView's offset specially. Through its own intercept and touch handlers, it drags
 * directly. Each of these paths moves the content through moveContent, which clamps, scrolls and
 * notifies the listener, while snap-backs and flings run on one OverScroller advanced frame by
 * frame in computeScroll from the lastScrollY baseline set by scheduleAnimation. The
 * isOverScrollAllowed flag is set by onNestedPreFling, read during non-touch nested scrolls and
 * reset when they stop.
 */
package com.torvetor.trade.entrust.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The last child is treated as the list: onMeasure sizes it to this layout's height, and the
 * children above it form the part that scrolls away.
 */
public class NestedLinearLayout extends LinearLayout implements NestedScrollingParent3 {
    /**
     * Animates both the snap after a pull-down and flings; its absolute y is turned into per-frame
     * deltas in computeScroll.
     */
    public OverScroller scroller;
    /**
     * lastMotionY is the active pointer's y at the previous touch event; lastScrollY is the
     * scroller y last applied by computeScroll, so the next frame moves only by the difference.
     */
    public int touchSlop, lastMotionY,lastScrollY;
    public int minFlingVelocity,maxFlingVelocity;
    /**
     * Pointer whose movement drives the drag; -1 (INVALID_POINTER) when no gesture is tracked.
     */
    public int activePointerId = -1;
    /**
     * True while this layout, not a child, owns the gesture; onInterceptTouchEvent returns it, so
     * once it is set, later moves come to onTouchEvent.
     */
    public boolean isBeingDragged = false;
    public final NestedScrollingParentHelper parentHelper;
    public NestedScrollListener listener;
    /**
     * Depth of the drop-down area above the content; -dropDownHeight is the lowest scrollY
     * moveContent allows, and half of it is the threshold for snapping open or closed.
     */
    public int dropDownHeight = 0;
    /**
     * When not 0, stands in for the last child's height in getScrollRange.
     */
    public int extraScrollRange = 0;
    /**
     * While true, non-touch nested scrolls are limited so scrollY does not pass 0; while false,
     * they are bounded by -dropDownHeight and the scroll range.
     */
    public boolean isOverScrollAllowed = true;
    private static final int INVALID_POINTER = -1;
    /**
     * Created lazily and recycled and nulled at the end of each drag, so callers go through
     * ensureVelocityTracker or resetVelocityTracker first.
     */
    public VelocityTracker velocityTracker;


    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors end here, so every instance gets its scroller, slop and fling limits.
     */
    public NestedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScroller();
        parentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * Sets the pull-down depth to the bottom edge of target within its parent. Before target is
     * laid out that sum is 0, so a one-shot layout listener recomputes it after layout and then
     * removes itself. A null target sets the depth to 0, so the content cannot be pulled below
     * scrollY 0.
     */
    public void setDropDownHeight(View target) {
        if(target == null){
            dropDownHeight = 0;
            return;
        }
        dropDownHeight = target.getTop() + target.getHeight();
        if (dropDownHeight == 0) {
            target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    target.removeOnLayoutChangeListener(this);
                    dropDownHeight = target.getTop() + target.getHeight();
                }
            });
        }
    }

    public void setNestedLinearLayoutListener(NestedScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Called from moveContent with the already clamped position; it scrolls there and ignores the
     * clamp flags.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.scrollTo(scrollX, scrollY);
    }

    /**
     * Overloads without a type pass 0, ViewCompat.TYPE_TOUCH, to the typed versions.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child,target,axes,0);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, 0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, 0);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        String message = "onStopNestedScroll_="+type;
        switch (type) {
            case ViewCompat.TYPE_TOUCH:
                if (getScrollY() < 0) {
                    if (Math.abs(getScrollY()) < dropDownHeight / 2) {
                        scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                    } else {
                        // The distance -(scrollY + dropDownHeight) makes the scroller land exactly
                        // on -dropDownHeight.
                        scroller.startScroll(0, getScrollY(), 0, -(getScrollY() + dropDownHeight));
                    }
                    scheduleAnimation(true);
                }
                break;
            // After a child's fling, the snap runs only if onNestedPreFling cleared the flag; the
            // flag is restored for the next gesture either way.
            case ViewCompat.TYPE_NON_TOUCH:
                if (!isOverScrollAllowed) {
                    if (getScrollY() < 0) {
                        if (Math.abs(getScrollY()) < dropDownHeight / 2) {
                            scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                        } else {
                            scroller.startScroll(0, getScrollY(), 0, -(getScrollY() + dropDownHeight));
                        }
                        scheduleAnimation(true);
                    }
                }
                isOverScrollAllowed = true;
                break;
        }
    }

    /**
     * Only the vertical unconsumed distance is used; the older overloads pass a null array, so
     * nothing is reported back.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        dispatchNestedScroll(target, dyUnconsumed, 0, null);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        dispatchNestedScroll(target, dyUnconsumed, type, null);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        dispatchNestedScroll(target, dyUnconsumed, type, consumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    /**
     * Takes the scroll before the child, but only while the child sits at its very top (offset 0).
     * A RecyclerView moves its items rather than its own scrollY, so its computed offset is read
     * instead.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int nestedScrollY = target.getScrollY();
        if (target instanceof RecyclerView) {
            nestedScrollY = ((RecyclerView) target).computeVerticalScrollOffset();
        }
        switch (type) {
            case ViewCompat.TYPE_TOUCH:
                // During a drag the layout takes all of dy, trimmed so scrollY stays within
                // [-dropDownHeight, scroll range], and the rest is left to the child. Example with
                // range 300: at scrollY 280 and dy 50 the sum 330 is 30 too far, so 20 is consumed
                // and the child gets 30.
                if (nestedScrollY == 0) {
                    consumed[1] = dy;
                    int allScrolledY;
                    allScrolledY = getScrollY() + dy;
                    if (dy > 0) {
                        if (allScrolledY > getScrollRange()) {
                            consumed[1] = consumed[1] - (allScrolledY - getScrollRange());
                        }
                    } else if (dy < 0) {
                        // Example with dropDownHeight 200: at scrollY -190 and dy -30 the sum -220
                        // is 20 past the bound, so only -10 is consumed.
                        if (allScrolledY < -dropDownHeight) {
                            consumed[1] = consumed[1] - (allScrolledY - (-dropDownHeight));
                        }
                    }
                    moveContent(consumed[1], getScrollY(), getScrollRange(), 0, true);
                }
                break;
            case ViewCompat.TYPE_NON_TOUCH:
                if (nestedScrollY == 0) {
                    int allScrolledY;
                    consumed[1] = dy;
                    allScrolledY = getScrollY() + dy;
                    if (dy > 0) {
                        // With the flag set, a fling toward larger scrollY may only bring scrollY
                        // up to 0, and afterwards all of dy is reported consumed so the child
                        // scrolls by none of it. Example: scrollY -50 and dy 80 give a sum of 30,
                        // a move of 50 to reach 0, and consumed 80.
                        if (isOverScrollAllowed) {
                            if (allScrolledY > 0) {
                                consumed[1] = consumed[1] - allScrolledY;
                            }
                            moveContent(consumed[1] , getScrollY(), getScrollRange(), 0, false);
                            consumed[1] = dy;
                        } else {
                            // With the flag cleared the step is bounded by the scroll range, and
                            // only what moved is reported.
                            if (allScrolledY > getScrollRange()) {
                                consumed[1] = consumed[1] - (allScrolledY - getScrollRange());
                            }
                            moveContent(consumed[1] , getScrollY(), getScrollRange(), 0, false);
                        }
                    } else if (dy < 0) {
                        // Toward smaller scrollY, a set flag stops the fling at 0 so it cannot
                        // open the drop-down area; a cleared flag lets it reach -dropDownHeight.
                        if (isOverScrollAllowed) {
                            if (allScrolledY < 0) {
                                consumed[1] = consumed[1] - allScrolledY;
                            }
                        } else {
                            if (allScrolledY < -dropDownHeight) {
                                consumed[1] = consumed[1] - (allScrolledY - (-dropDownHeight));
                            }
                        }
                        moveContent(consumed[1] , getScrollY(), getScrollRange(), 0, false);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        String message = "onNestedPreFling_velocityY="+velocityY;
        // The flag can stay false only on the path where the child gets the fling, and it then
        // shapes the non-touch nested scrolls that follow.
        if (velocityY > 0) {
            // down
            if (getScrollY() >= 0) {
                isOverScrollAllowed = false;
            }
        } else if (velocityY < 0) {
            // up
            if (getScrollY() <= 0) {
                isOverScrollAllowed = false;
            }
        }
        // Returning true keeps the child from flinging itself, and this layout flings instead.
        // Only when scrollY sits exactly at the scroll range does the child get the fling.
        boolean consumed = getScrollY() != getScrollRange();
        if (consumed) {
            // No non-touch nested scroll follows, so the flag is set back to true here.
            isOverScrollAllowed = true;
            fling((int) velocityY);
        }
        return consumed;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * Applies the distance the child could not scroll, with the same bounds as onNestedPreScroll,
     * and only while the child is at offset 0. When consumed is given, consumed[1] receives the
     * pixels taken: what actually moved, except a set-flag fling toward larger scrollY, which
     * reports all of dyUnconsumed.
     */
    public final void dispatchNestedScroll(View target, int dyUnconsumed, int type, int[] consumed) {
        String message = "onNestedScrollInternal="+dyUnconsumed;
        int nestedScrollY = target.getScrollY();
        if (target instanceof RecyclerView) {
            nestedScrollY = ((RecyclerView) target).computeVerticalScrollOffset();
        }
        switch (type) {
            case ViewCompat.TYPE_NON_TOUCH:
                if (nestedScrollY == 0) {
                    int pendingOverscrollPixels;
                    pendingOverscrollPixels = dyUnconsumed;
                    int allScrolledY;
                    allScrolledY = getScrollY() + dyUnconsumed;
                    if (dyUnconsumed > 0) {
                        if (isOverScrollAllowed) {
                            if (allScrolledY > 0) {
                                pendingOverscrollPixels = pendingOverscrollPixels - allScrolledY;
                            }
                            moveContent(pendingOverscrollPixels, getScrollY(), getScrollRange(), 0, false);
                            pendingOverscrollPixels = dyUnconsumed;
                        } else {
                            if (allScrolledY > getScrollRange()) {
                                pendingOverscrollPixels = pendingOverscrollPixels - (allScrolledY - getScrollRange());
                            }
                            moveContent(pendingOverscrollPixels, getScrollY(), getScrollRange(), 0, false);
                        }
                    } else if (dyUnconsumed < 0) {
                        if (isOverScrollAllowed) {
                            if (allScrolledY < 0) {
                                pendingOverscrollPixels = pendingOverscrollPixels - allScrolledY;
                            }
                        } else {
                            if (allScrolledY < -dropDownHeight) {
                                pendingOverscrollPixels = pendingOverscrollPixels - (allScrolledY - (-dropDownHeight));
                            }
                        }
                        moveContent(pendingOverscrollPixels, getScrollY(), getScrollRange(), 0, false);
                    }
                    if(consumed != null){
                        consumed[1] = pendingOverscrollPixels;
                    }
                }
                break;
            case ViewCompat.TYPE_TOUCH:
                if (nestedScrollY == 0) {
                    int pendingOverscrollPixels;
                    pendingOverscrollPixels = dyUnconsumed;

                    int allScrolledY;
                    allScrolledY = getScrollY() + dyUnconsumed;
                    // Example with range 300: scrollY 290 and dyUnconsumed 25 give 315, so the
                    // step is cut to 10 and scrollY ends at 300.
                    if (dyUnconsumed > 0) {
                        if (allScrolledY > getScrollRange()) {
                            pendingOverscrollPixels = pendingOverscrollPixels - (allScrolledY - getScrollRange());
                        }
                    } else if (dyUnconsumed < 0) {
                        if (allScrolledY < -dropDownHeight) {
                            pendingOverscrollPixels = pendingOverscrollPixels - (allScrolledY - (-dropDownHeight));
                        }
                    }

                    moveContent(pendingOverscrollPixels, getScrollY(), getScrollRange(), 0, true);
                    if(consumed != null){
                        consumed[1] = pendingOverscrollPixels;
                    }
                }
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        ensureVelocityTracker();
        final int action = e.getActionMasked();
        MotionEvent vtev = MotionEvent.obtain(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getChildCount() == 0) {
                    return false;
                }
                // A DOWN while isBeingDragged is still set, from intercepting a running animation,
                // keeps ancestors from stealing the gesture, and the running scroll is stopped
                // where it is.
                if (isBeingDragged) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (!scroller.isFinished()) {
                    stopFling();
                }
                lastMotionY = (int) e.getY();
                activePointerId = e.getPointerId(0);
                break;
            // After reassigning the active pointer, the y baseline restarts from it so the next
            // move does not jump.
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(e);
                lastMotionY = (int) e.getY(e.findPointerIndex(activePointerId));
                break;
            // The newest finger takes over the drag.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = e.getActionIndex();
                lastMotionY = (int) e.getY(index);
                activePointerId = e.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = e.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    String message = "Invalid pointerId=" + activePointerId + " in onTouchEvent";
                    break;
                }

                //滑动的位置
                final int y = (int) e.getY(activePointerIndex);
                // Positive when the finger moves up, which scrolls the content toward the scroll
                // range.
                int dyConsumed = lastMotionY - y;
                if (!isBeingDragged && Math.abs(dyConsumed) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isBeingDragged = true;
                    // The slop is trimmed from the first move so the content does not jump.
                    // Example with touchSlop 8: moving from 500 to 480 gives 20, so 12 is applied.
                    if (dyConsumed > 0) {
                        dyConsumed -= touchSlop;
                    } else {
                        dyConsumed += touchSlop;
                    }
                }
                if (isBeingDragged) {
                    int oldY = getScrollY();
                    int range = getScrollRange();
                    // moveContent clamps to [-dropDownHeight, scroll range]; hitting either bound
                    // clears the velocity so a release there does not fling.
                    if (moveContent(dyConsumed, getScrollY(), 0, 0, true)) {
                        // Break our velocity if we hit a scroll barrier.
                        velocityTracker.clear();
                    }
                }
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
                // A pull-down snaps by the same half-depth rule as onStopNestedScroll; only a
                // release strictly inside (0, range) can fling.
                if (getScrollY() < 0) {
                    if (Math.abs(getScrollY()) < dropDownHeight / 2) {
                        scroller.startScroll(0, getScrollY(), 0, -getScrollY());
                    } else {
                        scroller.startScroll(0, getScrollY(), 0, -(getScrollY() + dropDownHeight));
                    }
                    scheduleAnimation(true);
                } else if (getScrollY() > 0 && getScrollY() < getScrollRange()) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second, capped at maxFlingVelocity, and is negated
                    // because a finger moving up has negative velocity but must increase scrollY.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                    if ((Math.abs(initialVelocity) >= minFlingVelocity)) {
                        fling(-initialVelocity);
                    }
                }
                activePointerId = INVALID_POINTER;
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER;
                endDrag();
                break;
        }

        // Null after ACTION_UP or ACTION_CANCEL, since endDrag has recycled it, so those events
        // are not added.
        if (velocityTracker != null) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        return true;
    }

    /**
     * Read again on each getScrollRange call; the current scrollY is not re-clamped here.
     */
    public void setScrollRange(int size) {
        extraScrollRange = size;
    }

    /**
     * The only place the content moves: the new position is scrollY + dy, clamped to
     * [-dropDownHeight, getScrollRange()], then applied and sent to the listener with the negative
     * depth. Returns whether the clamp applied, which callers use to clear velocity or stop a
     * fling. Example with depth 200 and range 300: scrollY 250 and dy 80 clamp to 300 and return
     * true.
     */
    public boolean moveContent(int dy, int scrollY, int range, int target, boolean touch) {
        int oldY = scrollY;
        int newScrollY = oldY + dy;
        int minScrollY = -dropDownHeight;
        int maxScrollY = getScrollRange();
        final boolean clampedY;
        if (newScrollY > maxScrollY) {
            newScrollY = maxScrollY;
            clampedY = true;
        } else if (newScrollY < minScrollY) {
            newScrollY = minScrollY;
            clampedY = true;
        } else {
            clampedY = false;
        }
        onOverScrolled(0, newScrollY, false, clampedY);
        if (listener != null) {
            listener.onScroll(this, newScrollY, -dropDownHeight);
        }
        return clampedY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (getChildCount() == 0) {
            return false;
        }
        final int action = e.getAction();
        // Once dragging, every further move is taken at once, without the slop test.
        if ((action == MotionEvent.ACTION_MOVE) && (isBeingDragged)) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                final int activePointerId = this.activePointerId;
                if (activePointerId != INVALID_POINTER) {
                    final int pointerIndex = e.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        String message = "Invalid pointerId=" + activePointerId + " in onInterceptTouchEvent";
                        break;
                    }
                    final int y = (int) e.getY(pointerIndex);
                    final int yDiff = Math.abs(y - lastMotionY);
                    if (yDiff > touchSlop && (getNestedScrollAxes() & ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
                        isBeingDragged = true;
                        // The baseline moves here untrimmed, so onTouchEvent measures the next
                        // moves from this point.
                        lastMotionY = y;
                        ensureVelocityTracker();
                        velocityTracker.addMovement(e);
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastMotionY = (int) e.getY();
                this.activePointerId = e.getPointerId(0);
                resetVelocityTracker();
                velocityTracker.addMovement(e);
                // The scroller is advanced first so an animation that just ended reads as
                // finished; a DOWN during a running snap or fling takes the gesture at once, and
                // onTouchEvent then stops the animation.
                scroller.computeScrollOffset();
                isBeingDragged = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The gesture ended before this layout took it, so the tracker is released.
                isBeingDragged = false;
                this.activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(e);
                break;
        }

        return isBeingDragged;
    }

    /**
     * When the active finger lifts, tracking moves to index 0, or to index 1 if the lifted finger
     * was at 0, and the velocity restarts so the lifted finger's motion is not counted.
     */
    public final void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        // The children above the last one scroll with the content: each takes its own height, not what is left of this one's.
        super.measureChildWithMargins(child, widthSpec, widthUsed, indexOfChild(child) < getChildCount() - 1
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightSpec, heightUsed);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View listView = getChildAt(getChildCount() - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = getMeasuredHeight();
        listView.setLayoutParams(params);
    }

    /**
     * Sums the children's heights and vertical margins, subtracts the space inside the padding,
     * and floors the result at 0. A nonzero extraScrollRange replaces the last child's share.
     * Example: a 300 px header and an 800 px last child in an 800 px layout with no padding give
     * 1100 - 800 = 300. It uses laid-out heights, so it is 0 before layout unless extraScrollRange
     * is set.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            int pixel = 0;
            for (int i = 0; i < getChildCount(); i++) {
                if (i == getChildCount() - 1 && extraScrollRange != 0) {
                    pixel += extraScrollRange;
                    break;
                }

                View child = getChildAt(i);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                pixel += child.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            }
            scrollRange = Math.max(0, pixel - (getHeight() - getPaddingTop() - getPaddingBottom()));
        }


        return scrollRange;
    }

    public final void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }


    /**
     * Starts a new gesture's velocity, reusing the tracker if one exists.
     */
    public final void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Returns the tracker to the system pool; the field is nulled because it must not be used
     * afterwards.
     */
    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public final void endDrag() {
        isBeingDragged = false;
        recycleVelocityTracker();
    }

    /**
     * Flings from the current scrollY with y bounded to [0, scroll range], x held at 0, and no
     * overscroll.
     */
    public void fling(int velocityY) {
        if (getChildCount() > 0) {
            scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, getScrollRange(), 0, 0);
            scheduleAnimation(true);
        }
    }


    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            final int y = scroller.getCurrY();
            int dy = y - lastScrollY;
            lastScrollY = y;

            if (dy != 0) {
                final int oldY = getScrollY();
                int range = getScrollRange();
                boolean isClamp = moveContent(dy, oldY, range, 0, false);
                if (isClamp) {
                    stopFling();
                }
            }

            if (!scroller.isFinished()) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    public boolean isScrolledToBottom() {
        // Also true when the range is 0 and scrollY is 0.
        return getScrollY() == getScrollRange();
    }

    public void initScroller() {
        // Reads the device's touch slop and fling velocity limits, scaled for screen density.
        scroller = new OverScroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public final void stopFling() {
        // computeScroll moves the content only while computeScrollOffset reports progress, so
        // scrollY stays where it is.
        scroller.abortAnimation();
    }

    public final void scheduleAnimation(boolean animate) {
        // Syncs the baseline with scrollY, where startScroll and fling begin, so the first frame's
        // step is just the scroller's own progress.
        lastScrollY = getScrollY();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Called on every moveContent call with the new scrollY and the lowest allowed scrollY,
     * -dropDownHeight.
     */
    public interface NestedScrollListener {
        void onScroll(NestedLinearLayout refreshLayout, int scrollY, int dropDownHeight);
    }
}
