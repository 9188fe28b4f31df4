/*
 * Shows adapter items as a horizontally swiping carousel that, with two or more items, holds three
 * pages as children (previous, current and next item) laid side by side and scrolled so the middle
 * one fills the view. A flip animates the scroller toward a neighbour; when it ends, finishScroll
 * recycles the page that left, builds the new neighbour on the far side and jumps the scroll back
 * to the middle. Touch handling drags, flings or taps, a Handler message chain drives timed
 * automatic flips, and scroll progress goes to an optional circle indicator as a fraction of a
 * page. Adapter data changes rebuild the pages around the current position after a short delay.
 */
package com.android.dazhihui.ui.widget.flip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

public class NoRepetViewFlow extends AdapterView<Adapter> {

    /**
     * Attached pages in the same left-to-right order as the children, so removeFirst takes the
     * leftmost page and removeLast the rightmost.
     */
    private LinkedList<View> activeViews;//集合先进先出
    /**
     * Detached pages kept for reuse as convertView in fillView; resetFlow empties it.
     */
    private LinkedList<View> recycledViews;
    /**
     * Adapter position of the middle page, or -1 when nothing has been selected since the last
     * reset.
     */
    private int currentPosition = -1;
    private Adapter adapter;
    private FlowDataSetObserver dataSetObserver;
    /**
     * 1 while animating toward the next page, -1 toward the previous one, 0 when idle or snapping
     * back; flipToNext sets it and finishScroll reads it to know which page to drop.
     */
    private int scrollDirection = 0;
    private Scroller scroller;
    /**
     * Delay in milliseconds between automatic flips, used only while autoFlipIntervals is null.
     */
    private int autoFlipInterval = 5000;
    private ViewSwitchListener viewSwitchListener;
    private int touchSlop = 0;
    /**
     * Each what-0 message performs one forward flip and schedules the next one; callers clear what
     * 0 before posting, so a single pending message keeps the chain going and removing it stops
     * auto flip.
     */
    private Handler autoFlipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (adapter != null && adapter.getCount() > 1) {
                flipToNext(true);
                if (autoFlipIntervals != null) {
                    // The delay is read for the page just shown; if currentPosition is past the
                    // end of the array nothing is posted and the chain ends. Example: intervals
                    // {3000, 5000} with 3 items schedule nothing after flipping to position 2.
                    if (currentPosition != -1 && currentPosition < autoFlipIntervals.length)
                        sendMessageDelayed(obtainMessage(0), autoFlipIntervals[currentPosition]);
                } else
                    sendMessageDelayed(obtainMessage(0), autoFlipInterval);
            }
        }
    };

    /**
     * When true, detaching from the window resets the flow, which also cancels pending auto flips.
     */
    private boolean stopOnDetach = true;
    /**
     * Optional per-position delays in milliseconds; when non-null they take precedence over
     * autoFlipInterval.
     */
    private int[] autoFlipIntervals;
    private CircleFlowIndicator2 flowIndicator;
    public boolean autoFlipEnabled = false;

    /**
     * Release speed in pixels per second that flips regardless of drag distance; static, so shared
     * by every instance.
     */
    public static int flingVelocityThreshold = 600;

    public NoRepetViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        activeViews = new LinkedList<View>();
        recycledViews = new LinkedList<View>();
        scroller = new Scroller(getContext());
        ViewConfiguration config = ViewConfiguration.get(getContext());
        // Movement below this scaled slop counts as a tap rather than a drag, both for
        // interception and for the click in onTouchEvent.
        touchSlop = config.getScaledTouchSlop();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Sets the interval between automatic views switches. Calling this method
     * automatically enables auto flip.
     *
     * @param millisInterval Interval between view switches in milliseconds.
     */
    public void setAutoFlipInterval(int millisInterval) {
        // Auto flip is enabled even without an adapter or with one item, so setAdapter and the
        // data observer can start it later.
        autoFlipEnabled = true;
        autoFlipInterval = millisInterval;
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        if (autoFlipHandler != null) {
            // Clearing the pending message first keeps a single flip chain and restarts the full
            // delay.
            autoFlipHandler.removeMessages(0);
            autoFlipHandler.sendMessageDelayed(autoFlipHandler.obtainMessage(
                    0), autoFlipInterval);
        }
    }

    public void setAutoFlipIntervals(int[] autoFlipIntervals) {
        autoFlipEnabled = true;
        this.autoFlipIntervals = autoFlipIntervals;
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        if (autoFlipHandler != null) {
            autoFlipHandler.removeMessages(0);
            // No first message is posted when nothing is selected yet or the position has no entry
            // in the array.
            if (autoFlipIntervals != null && currentPosition != -1 && currentPosition < autoFlipIntervals.length)
                autoFlipHandler.sendMessageDelayed(autoFlipHandler.obtainMessage(
                        0), autoFlipIntervals[currentPosition]);
        }
    }

    protected void stopAutoFlip() {
        if (autoFlipHandler != null) {
            autoFlipHandler.removeMessages(0);
        }
    }

    /**
     * Returns to the empty state: cancels auto flip and any animation, detaches every page and
     * drops the recycle pool, so the next fillView passes a null convertView.
     */
    public void resetFlow() {
        stopAutoFlip();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        currentPosition = -1;
        scrollDirection = 0;
        recycleAllViews();
        recycledViews.clear();
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter's observer is removed before the swap so its changes no longer rebuild
        // this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            resetFlow();
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            dataSetObserver = new FlowDataSetObserver();
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        // A null or empty adapter leaves the view with no pages and auto flip idle.
        if (this.adapter == null || this.adapter.getCount() == 0) {
            return;
        }
        setSelection(0);
        // Restarts timing for the new adapter if auto flip was enabled earlier, preferring
        // per-position intervals.
        if (autoFlipEnabled) {
            if (autoFlipIntervals != null)
                setAutoFlipIntervals(autoFlipIntervals);
            else
                setAutoFlipInterval(autoFlipInterval);
        }
        if (flowIndicator != null) {
            flowIndicator.requestLayout();
            flowIndicator.invalidate();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stopOnDetach)
            resetFlow();
    }

    /**
     * Sizes the view from the first child plus padding: under AT_MOST or UNSPECIFIED it wraps that
     * child, under EXACTLY it keeps the given size and sets MEASURED_STATE_TOO_SMALL when child
     * plus padding is larger. Example: AT_MOST with a 300 px child, 16 px padding each side and no
     * fading edge gives 332.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthPadding = getWidthPadding();
        final int heightPadding = getHeightPadding();
        int widthResult = widthSize;
        int heightResult = heightSize;

        // Children are measured before child 0 is read so its size is current; with no children
        // both results reduce to padding alone.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        View child;
        int childHeight;
        int childWidth;

        if (getChildCount() > 0) {
            child = getChildAt(0);
            childHeight = child.getMeasuredHeight();
            childWidth = child.getMeasuredWidth();
        } else {
            childHeight = 0;
            childWidth = 0;
        }

        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                widthResult = childWidth + widthPadding;
                break;
            case MeasureSpec.EXACTLY:
                if (widthSize < childWidth + widthPadding) {
                    widthResult |= MEASURED_STATE_TOO_SMALL;
                }
                break;
        }
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                heightResult = childHeight + heightPadding;
                break;
            case MeasureSpec.EXACTLY:
                if (heightSize < childHeight + heightPadding) {
                    heightResult |= MEASURED_STATE_TOO_SMALL;
                }
                break;
        }
        setMeasuredDimension(widthResult, heightResult);
    }

    /**
     * Horizontal inset of the page area: both paddings plus one fading edge on each side.
     */
    private int getWidthPadding() {
        return getPaddingLeft() + getPaddingRight() +
                2 * getHorizontalFadingEdgeLength();
    }

    private int getHeightPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    /**
     * Lays children edge to edge from the left inset, each at its measured width, ignoring the
     * given bounds, which lets finishScroll call it directly with zeros. Three 900 px pages start
     * at inset, inset + 900 and inset + 1800.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = getPaddingLeft() + getHorizontalFadingEdgeLength();
        int childCount = getChildCount();
        int childWidth;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children take no slot, so later pages shift left.
            if (child.getVisibility() == GONE)
                continue;
            childWidth = child.getMeasuredWidth();
            child.layout(childLeft, getPaddingTop(),
                    childLeft + childWidth, getPaddingTop() + child.getMeasuredHeight());
            childLeft += childWidth;
        }
    }

    /**
     * Only detaches, so the view can later be put back with attachViewToParent instead of being
     * added anew.
     */
    protected void recycleView(View view) {
        if (view == null)
            return;
        detachViewFromParent(view);
        recycledViews.add(view);
    }

    protected void recycleAllViews() {
        while (!activeViews.isEmpty()) {
            recycleView(activeViews.remove());
        }
    }

    /**
     * Width of one page; the middle page shows at scrollX equal to this width, and flips target 0
     * or twice this width.
     */
    public int getChildWidth() {
        return getWidth() - getWidthPadding();
    }

    public int getChildHeight() {
        return getHeight() - getHeightPadding();
    }

    /**
     * Always null; the shown page is tracked only by currentPosition.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Rebuilds the pages around a position clamped into 0..count-1 (7 with 5 items becomes 4),
     * first completing any running flip.
     */
    @Override
    public void setSelection(int position) {
        // disable current scrolling and reset scroll direction
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            finishScroll();
        }
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        position = Math.max(position, 0);
        position = Math.min(position, adapter.getCount() - 1);
        recycleAllViews();
        currentPosition = position;
        scrollDirection = 0;
        // Neighbours wrap around the ends: 4 items at position 0 give pages 3, 0, 1, and at
        // position 3 give 2, 3, 0. With two items both neighbours are the same item, e.g. 1, 0, 1,
        // each from its own getView call.
        if (adapter.getCount() > 1) {// 多于一个View的适配器，这里填充三个View用于切换
            if (position == 0)
                fillView(adapter.getCount() - 1, true);
            else
                fillView(position - 1, true);
            fillView(position, true);
            if (position == adapter.getCount() - 1)
                fillView(0, true);
            else
                fillView(position + 1, true);
            requestLayout();
            // Posted 20 ms later so the scroll to the middle page and the listener call come after
            // the requested layout has had time to run.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollTo(getChildWidth(), 0);
                    notifyScrollOffset(0);
                    if (viewSwitchListener != null)
                        viewSwitchListener.onViewSwitched(null, currentPosition);
                    invalidate();
                }
            }, 20);
        } else {
            // A single item gets one page at scroll 0 and no neighbours, so nothing can be dragged
            // or flipped.
            fillView(0, true);
            requestLayout();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, 0);
                    notifyScrollOffset(0);
                    if (viewSwitchListener != null)
                        viewSwitchListener.onViewSwitched(null, currentPosition);
                    invalidate();
                }
            }, 20);
        }
    }

    protected View getRecycledView() {
        return recycledViews.isEmpty() ? null : recycledViews.remove();
    }

    /**
     * Called on each redraw; while the scroller runs it moves the content and reports progress to
     * the indicator, and once it stops it hands off to finishScroll.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {//返回滚动是否仍在进行，并更新scroller的当前位置
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            scrollTo(x, y);
            // currentPosition already moved when the flip started, so a forward flip reports the
            // page being left (position - 1) with a positive offset: width 900 and x 1350 give
            // 450, halfway. A backward flip reports position + 1 with a negative offset.
            if (scrollDirection > 0) {
                notifyIndicator(currentPosition - 1, x - getChildWidth());
            } else if (scrollDirection < 0) {
                notifyIndicator(currentPosition + 1, x - getChildWidth());
            } else {
                // A snap-back keeps the same page and reports its remaining distance from the
                // middle.
                notifyScrollOffset(x - getChildWidth());
            }

            // Keep on animating
            postInvalidate();
        } else {
            // Also reached after a snap-back, where scrollDirection is 0 and finishScroll changes
            // nothing.
            finishScroll();
        }
    }

    /**
     * Completes a flip by rotating the three-page window: the page that scrolled off is recycled,
     * the new neighbour on the far side is built, children are laid out again and the scroll jumps
     * back by one page width, leaving the new current page in the middle with no visible movement.
     */
    @SuppressLint("WrongCall")
    private void finishScroll() {
        if (scrollDirection > 0) {
            if (!activeViews.isEmpty())
                recycleView(activeViews.removeFirst());
            // After a forward flip the new right neighbour is the item after currentPosition,
            // wrapping from the last item to 0.
            int newPosition = (currentPosition == (adapter.getCount() - 1)) ?
                    0 : (currentPosition + 1);
            scrollDirection = 0;
            fillView(newPosition, true);
            // Layout runs directly so the new page is placed before the scroll is reset in the
            // same frame.
            onLayout(true, 0, 0, 0, 0);
            scrollTo(getChildWidth(), 0);
            notifyScrollOffset(0);
            if (viewSwitchListener != null)
                viewSwitchListener.onViewSwitched(null, currentPosition);
            invalidate();
        } else if (scrollDirection < 0) {
            if (!activeViews.isEmpty())
                recycleView(activeViews.removeLast());
            // After a backward flip the new left neighbour is the item before currentPosition,
            // wrapping from 0 to the last item; it goes in at the front to keep activeViews
            // ordered.
            int newPosition = (currentPosition == 0) ?
                    (adapter.getCount() - 1) : (currentPosition - 1);
            fillView(newPosition, false);
            scrollDirection = 0;
            onLayout(true, 0, 0, 0, 0);
            scrollTo(getChildWidth(), 0);
            notifyScrollOffset(0);
            if (viewSwitchListener != null)
                viewSwitchListener.onViewSwitched(null, currentPosition);
            invalidate();
        }
    }

    /**
     * Animates one page: true moves to the next item (scroll target twice the page width), false
     * to the previous one (target 0), wrapping at the ends. currentPosition changes at once; the
     * pages rotate only in finishScroll.
     */
    public void flipToNext(boolean smooth) {
        // disable current scrolling and reset scroll direction
        if (!scroller.isFinished()) {
            // A flip still in progress is completed first, so its rotation happens before the new
            // one starts.
            scroller.abortAnimation();
            finishScroll();
        }
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }

        int adapterCount = adapter.getCount();
        if (smooth) {
            // Distance measured from the current scroll, so a flip released mid-drag covers only
            // the rest.
            int dx = (getChildWidth() * 2) - getScrollX();
            if (currentPosition == (adapter.getCount() - 1)) {
                currentPosition = 0;
            } else {
                currentPosition = currentPosition + 1;
            }
            scrollDirection = 1;
            // One millisecond per pixel with a 250 ms floor: dx 120 takes 250 ms, dx 900 takes 900
            // ms.
            if (Math.abs(dx) < 250)
                scroller.startScroll(getScrollX(), 0, dx, 0, 250);
            else
                scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 1);
        } else {
            if (currentPosition == 0) {
                currentPosition = adapterCount - 1;
            } else {
                --currentPosition;
            }
            int dx = 0 - getScrollX();
            scrollDirection = -1;
            if (Math.abs(dx) < 250)
                scroller.startScroll(getScrollX(), 0, dx, 0, 250);
            else
                scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 1);
        }
        invalidate();
    }

    /**
     * Builds the page for one adapter position, reusing a recycled view as convertView, and puts
     * it at the same end of activeViews and the children so both orders match. Out-of-range
     * positions are ignored.
     */
    private void fillView(int position, boolean attachToEnd) {
        if (adapter.getCount() == 0) {
            return;
        }
        if (position >= adapter.getCount()) {
            return;
        }
        if (position < 0) {
            return;
        }
        View convertView = getRecycledView();
        View view = adapter.getView(position, convertView, this);//自己设置的Adapter
        if (attachToEnd)
            activeViews.add(view);
        else
            activeViews.add(0, view);
        // A recycled view returned by the adapter was only detached and is reattached; any other
        // view is new and is added.
        if (convertView != view) { // new view created,convertView is not used
            attachView(view, attachToEnd, false);
        } else {
            attachView(view, attachToEnd, true);
        }
    }

    /**
     * Forces every page to MATCH_PARENT and measures it exactly to the page area, so each page is
     * one page width as the scroll targets assume.
     */
    private View attachView(View view, boolean attachToEnd, boolean reuse) {
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        view.measure(MeasureSpec.makeMeasureSpec(
                getChildWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        getChildHeight(), MeasureSpec.EXACTLY));
        if (reuse)
            attachViewToParent(view, attachToEnd ? -1 : 0, params);
        else
            addViewInLayout(view, attachToEnd ? -1 : 0, params, true);
        return view;
    }

    /**
     * Shared by interception and onTouchEvent: lastX is the previous x for incremental scrolling,
     * downX and downY mark where the gesture began.
     */
    private float lastX = 0;
    private float downX = 0;
    private float downY = 0;
    /**
     * 1 while this view owns the drag, 0 otherwise; reset on up or cancel.
     */
    private int dragging = 0;
    /**
     * Obtained on the first handled event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker = null;

    /**
     * Decides whether to take the gesture from children. A touch landing while the scroller runs
     * is claimed at once; otherwise a move is claimed only when it passes touchSlop, is more than
     * twice as wide as tall, and heads toward an existing neighbour. Example: xDiff 30 with yDiff
     * 10 qualifies (15 > 10), with yDiff 20 it does not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        if ((this.adapter == null) || (this.adapter.getCount() == 0))
            return false;
        if ((action == MotionEvent.ACTION_MOVE) && (dragging != 0))//用手按着移动的时候
        {
            Log.i("haha", "lje");
            return true;
        }

        final float x = ev.getX();//当前触点的x
        final float y = ev.getY();//当前触点的y
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                // A DOWN during an animation sets dragging so the gesture is intercepted and
                // onTouchEvent can stop the animation.
                dragging = (scroller.isFinished()) ? 0 : 1;            // is the canceling of a fling
                //个数大于1才能滑动
                if (adapter.getCount() > 1) {
                    // Asking on DOWN keeps a scrolling parent from taking the gesture before its
                    // direction is known.
                    disallowParentIntercept(true);// disallow the parent from intercepting touch-events.
                    Log.i("haha", "down");
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(downX - x);//手指从点下到m移动的过程中x方向的移动距离
                final int yDiff = (int) Math.abs(downY - y);

                float dlt = downX - x;//正表示向左滑 也就是滑向屏幕外的view  负表示向右滑 也就是要滑向屏幕过来view
                if (adapter.getCount() > 1) {
                    if ((dlt) > 0f && currentPosition < adapter.getCount() - 1)
                    {
                        if (xDiff > touchSlop && ((float) xDiff * 0.5f > (float) yDiff)) {
                            dragging = 1;

                            disallowParentIntercept(true);// disallow the parent from intercepting
                        }
                        Log.i("haha", "向右");
                    } else if ((dlt) < 0f && currentPosition > 0) {
                        if (xDiff > touchSlop && ((float) xDiff * 0.5f > (float) yDiff)) {
                            dragging = 1;

                            disallowParentIntercept(true);// disallow the parent from intercepting
                        }
                        Log.i("haha", "向左");
                    } else {
                        // Moving past the first or last item, or no horizontal motion, lets the
                        // parent take the gesture back.
                        disallowParentIntercept(false);
                        Log.i("haha", "不需要");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                Log.i("haha", "up");
                break;
        }
        // True routes the rest of the gesture to onTouchEvent.
        return dragging != 0;
    }

    private void disallowParentIntercept(boolean bFlag) {
        ViewParent viewparent = getParent();
        if (viewparent != null)
            viewparent.requestDisallowInterceptTouchEvent(bFlag);
    }

    /**
     * Drags the pages with the finger and, on release, flips, snaps back or treats the gesture as
     * a tap; auto flip pauses on DOWN and restarts on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);//去记录所有的滑动事件

        final float x = ev.getX();
        final float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoFlip();

                // A running flip is completed so the drag starts from a settled three-page window.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    finishScroll();
                }
                lastX = x;
                downX = x;
                downY = y;
                Log.i("haha", "onTouchEvent  down");
                break;

            case MotionEvent.ACTION_MOVE:
                // Scrolls by the change since the last event, while the direction test uses the
                // total since DOWN; a drag toward a missing neighbour at either end, or with no
                // net motion, is refused with false.
                int deltaX = (int) (lastX - x);
                final int xDiff = (int) Math.abs(downX - x);//手指从点下到m移动的过程中x方向的移动距离
                final int yDiff = (int) Math.abs(downY - y);
                float dlt = downX - x;//正表示向左滑 也就是滑向屏幕外的view  负表示向右滑 也就是要滑向屏幕过来view
                lastX = x;
                if (adapter.getCount() > 1) {
                    if ((dlt) > 0f && currentPosition < adapter.getCount() - 1)
                    {
                        scrollBy(deltaX, 0);//手指滑动距离的负值来决定view的展示
                        notifyScrollOffset(getScrollX() - getChildWidth());
                    } else if ((dlt) < 0f && currentPosition > 0) {
                        scrollBy(deltaX, 0);
                        notifyScrollOffset(getScrollX() - getChildWidth());
                    } else {
                        Log.i("haha", "onTouchEvent  move不处理");
                        disallowParentIntercept(false);
                        return false;
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release handling applies only when the drag headed toward an existing neighbour.
                float fDeltaX = (downX - x);
                if (adapter.getCount() > 1) {
                    if (((fDeltaX > 0 && currentPosition < adapter.getCount() - 1) || (fDeltaX < 0 && currentPosition > 0))) {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        // Units of 1000 give pixels per second; positive means the finger moved
                        // right, toward the previous page.
                        velocityTracker.computeCurrentVelocity(1000);
                        int velocitX = (int) velocityTracker.getXVelocity();
                        // Check fling velocity to see if it exceeds the
                        // fling velocity threshold
                        if (velocitX > flingVelocityThreshold && currentPosition > 0)// 速度足够大时直接翻页
                        {
                            flipToNext(false);// Fling向右滑
                        } else if (velocitX < -flingVelocityThreshold && currentPosition < adapter.getCount() - 1) {
                            flipToNext(true);// Fling向左滑
                        } else {
                            // Without a fling, the page flips when dragged more than a third of a
                            // page width and otherwise scrolls back. Example: width 900 and
                            // scrollX 1200 give 300, not over 300, so it returns in 300 ms;
                            // scrollX 1250 gives 350 and flips forward.
                            final int width = getChildWidth();
                            int whichScreen = getScrollX() - width;// 触摸屏滚动的距离，向右滑的时候是负，向左滑的时候是正
                            if ((whichScreen) > 0)// 向左滑，右边翻完了翻到右边的屏
                            {
                                if (Math.abs(whichScreen) > (width / 3))// 必须翻动一定的距离
                                {
                                    flipToNext(true);
                                } else {
                                    // The snap-back leaves scrollDirection at 0, so no rotation
                                    // follows.
                                    int dx = (width) - getScrollX();
                                    int whichTime = Math.abs(dx);
                                    scroller.startScroll(getScrollX(),
                                            0, dx, 0, whichTime * 1);
                                    invalidate();
                                }
                            } else {
                                if (Math.abs(whichScreen) > (width / 3)) {
                                    flipToNext(false);
                                } else {
                                    int dx = (width) - getScrollX();
                                    int whichTime = Math.abs(dx);
                                    scroller.startScroll(getScrollX(), 0, dx, 0, whichTime * 1);
                                    invalidate();
                                }
                            }
                        }
                    }
                }
                // Movement under touchSlop on both axes counts as a tap on the current item, sent
                // with a null view and id -1.
                if (Math.abs(downX - x) < touchSlop && Math.abs(downY - y) < touchSlop) {
                    performItemClick(null, currentPosition, -1);//触发AdapterView的点击回调
                }
                // Restarting re-posts the first delay, so the next automatic flip comes a full
                // interval after release.
                if (autoFlipEnabled) {
                    if (autoFlipIntervals != null)
                        setAutoFlipIntervals(autoFlipIntervals);
                    else
                        setAutoFlipInterval(autoFlipInterval);
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                dragging = 0;
                break;
        }
        return true;
    }

    /**
     * Reports the current page with its pixel offset from the middle scroll position.
     */
    private void notifyScrollOffset(int offset) {
        notifyIndicator(currentPosition, offset);
    }

    /**
     * The indicator gets the offset as a fraction of a page width, e.g. -300 px of 900 becomes
     * -0.33.
     */
    private void notifyIndicator(int position, int offset) {
        if (flowIndicator == null)
            return;
        float direction = (float) offset / getChildWidth();
        flowIndicator.onScrolled(position, direction);
    }

    public int getViewsCount() {
        if (adapter != null)
            return adapter.getCount();
        else
            return 0;
    }

    /**
     * Rebuilds 10 ms after a data change; the run checks the adapter again since it may have been
     * cleared meanwhile.
     */
    class FlowDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null)
                        return;
                    stopAutoFlip();
                    if (adapter.getCount() == 0) {
                        resetFlow();
                    } else if (adapter.getCount() == 1) {
                        // setSelection clamps the old position into the new range: with 3 items a
                        // former 5 shows 2, and -1 shows 0.
                        setSelection(currentPosition);
                    } else {
                        setSelection(currentPosition);
                        // Auto flip restarts only with two or more items.
                        if (autoFlipEnabled) {
                            if (autoFlipIntervals != null)
                                setAutoFlipIntervals(autoFlipIntervals);
                            else
                                setAutoFlipInterval(autoFlipInterval);
                        }
                    }
                    if (flowIndicator != null) {
                        flowIndicator.requestLayout();
                        flowIndicator.invalidate();
                    }
                }
            }, 10);
        }

        @Override
        public void onInvalidated() {
        }
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        viewSwitchListener = listener;
    }

    /**
     * Set the indicator that shows the currently visible view.
     *
     * @param flowIndicator CircleFlowIndicator2
     */
    public void setFlowIndicator(CircleFlowIndicator2 flowIndicator) {
        // Gives the indicator a back-reference to this view.
        this.flowIndicator = flowIndicator;
        this.flowIndicator.setNoRepetViewFlow(this);
    }

    public void setFlogTouch(boolean flog) {
    }

    /**
     * Called after each selection and finished flip with a null view and the new current position.
     */
    public interface ViewSwitchListener {
        public void onViewSwitched(View view, int position);
    }
}
