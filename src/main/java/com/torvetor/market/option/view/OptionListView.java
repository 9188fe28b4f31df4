/*
 * An expandable list that keeps every group open and ignores taps on group rows. It also reports
 * whether it is scrolled exactly to its top or bottom edge, for a surrounding refresh layout.
 * onScroll caches the first visible position, the visible count and the total count, and isAtTop
 * and isAtBottom later read these cached values. Touch dispatch keeps a touchIdle flag and passes
 * down events to an optional listener. The nested-scrolling methods all forward to a
 * NestedScrollingChildHelper that initView creates, so that helper must exist before any of them
 * run.
 */
package com.torvetor.market.option.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.SelfStockRefreshLayout.ScrollPeakListener;

public class OptionListView extends ExpandableListView implements ScrollPeakListener, AbsListView.OnScrollListener, NestedScrollingChild {

    /**
     * Set to the most recent view passed to addHeaderView. isAtTop measures against it, and
     * setAddSelfStockLayoutVisibility requires one to have been added.
     */
    public View headerView;

    public OnScrollIdleListener scrollIdleListener;

    public OnTouchDownListener touchDownListener;

    public NestedScrollingChildHelper scrollingChildHelper;
    /**
     * This value and the two count fields are copied from each onScroll callback and stay 0 until
     * the first one arrives.
     */
    public int firstVisibleItem;

    /**
     * Only stored and returned through its setter and getter; nothing in this class updates it.
     */
    public long lastScrollTime = 0L;

    public int totalItemCount;
    /**
     * True while no finger is down. It becomes false on ACTION_DOWN and true again on ACTION_UP or
     * ACTION_CANCEL.
     */
    public boolean touchIdle = true;
    public int visibleItemCount;

    public interface OnScrollIdleListener {
        void onScrollIdle();
    }

    public interface OnTouchDownListener {
        void onTouchDown(MotionEvent event);
    }

    public OptionListView(Context context) {
        super(context);
        initView(context);
    }

    public OptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OptionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
    }

    @Override
    public void addHeaderView(View v) {
        this.headerView = v;
        super.addHeaderView(v);
    }

    @Override // com.android.dazhihui.ui.widget.SelfStockRefreshLayout.ScrollPeakListener
    public boolean isAtTop() {
        // Example: with a header at position 0 whose top is 0, the result is true. After a 5px
        // scroll the header's top is -5, so the result is false. An empty list always gives false.
        boolean isTop = false;
        if (this.totalItemCount > 0 && this.firstVisibleItem == 0) {
            // The header, when present, marks the top of the list
            View topView = this.headerView == null ? getChildAt(0) : this.headerView;
            if (topView.getTop() == 0) {
                isTop = true;
            }
        }
        return isTop;
    }

    @Override // com.android.dazhihui.ui.widget.SelfStockRefreshLayout.ScrollPeakListener
    public boolean isAtBottom() {
        boolean isBottom;
        // The last on-screen row is child visibleItemCount - 1. Example: first 10, visible 6,
        // total 16 gives 10 + 6 = 16, and if child 5's bottom equals the measured height the
        // result is true. A partly hidden last row has a larger bottom, so the result is false.
        if (this.totalItemCount > 0 && this.firstVisibleItem + this.visibleItemCount == this.totalItemCount && getChildAt(this.visibleItemCount - 1) != null && getChildAt(this.visibleItemCount - 1).getBottom() == getMeasuredHeight()) {
            isBottom = true;
        } else {
            isBottom = false;
        }
        return isBottom;
    }

    public void setScrollIdleListener(OnScrollIdleListener listener) {
        this.scrollIdleListener = listener;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // Each NestedScrollingChild method below hands its call to the helper, which does nothing
        // or returns false when nested scrolling is disabled or no parent has accepted.
        return this.scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // The raw getAction() value carries a pointer index for extra fingers, so those events
        // leave touchIdle unchanged.
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchIdle = false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.touchIdle = true;
        }
        // The flag is updated before super dispatches, so children and listeners reached during
        // this dispatch already see the new state.
        return super.dispatchTouchEvent(ev);
    }

    public void expandAllGroups() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // Without an adapter there are no groups to open, so the method returns quietly.
        if (adapter == null) {
            return;
        }
        int groupCount = adapter.getGroupCount();
        for (int groupPosition = 0; groupPosition < groupCount; groupPosition++) {
            expandGroup(groupPosition);
        }
    }

    public int getFirstVisibleItem() {
        return this.firstVisibleItem;
    }

    public long getLastScrollTime() {
        return this.lastScrollTime;
    }

    public int getTotalItemCount() {
        return this.totalItemCount;
    }

    public int getVisibleItemCount() {
        return this.visibleItemCount;
    }

    /**
     * Final because every constructor calls it, so a subclass cannot change it.
     */
    public final void initView(Context context) {
        setOnScrollListener(this);
        setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override // android.widget.ExpandableListView.OnGroupClickListener
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list's default toggle never runs and
                // groups cannot be collapsed by tapping.
                return true;
            }
        });
        setGroupIndicator(null);
        setDividerHeight(0);
        setDivider(null);
        setCacheColorHint(Color.TRANSPARENT);
        setSelector(R.color.transparent);
        // Created before setNestedScrollingEnabled is called, because that method writes through
        // this helper.
        this.scrollingChildHelper = new NestedScrollingChildHelper(this);
        // Enabled only on API 21 and later; on older devices the helper keeps its default disabled
        // state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
    }

    public boolean isTouchIdle() {
        return this.touchIdle;
    }

    public void refreshGroups() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter != null) {
            int groupCount = adapter.getGroupCount();
            for (int groupPosition = 0; groupPosition < groupCount; groupPosition++) {
                // Collapsing and then re-expanding each group makes the list recount that group's
                // child rows. invalidateViews then redraws the rows already on screen.
                collapseGroup(groupPosition);
                expandGroup(groupPosition);
            }
            invalidateViews();
        }
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean hasNestedScrollingParent() {
        return this.scrollingChildHelper.hasNestedScrollingParent();
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean isNestedScrollingEnabled() {
        return this.scrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only an exact ACTION_DOWN triggers the listener. It runs before super decides on
        // interception, whether or not a child later receives the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && this.touchDownListener != null) {
            this.touchDownListener.onTouchDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The listener fires each time scrolling comes to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.scrollIdleListener != null) {
            this.scrollIdleListener.onScrollIdle();
        }
    }

    /**
     * Sets the idle state directly, without needing a touch event.
     */
    public void resetTouchIdle() {
        this.touchIdle = true;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Runs after super so the group count comes from the new adapter; every group therefore
        // starts expanded.
        expandAllGroups();
    }

    public void setAddSelfStockLayoutVisibility(int visibility) {
        // Looks up R.id.content inside the header. If the header has no such view, nothing
        // happens.
        View content = this.headerView.findViewById(R.id.content);
        if (content != null) {
            content.setVisibility(visibility);
        }
    }

    public void setLastScrollTime(long lastScrollTime) {
        this.lastScrollTime = lastScrollTime;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public void setNestedScrollingEnabled(boolean enabled) {
        this.scrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    public void setmTouchEventActionDownListener(OnTouchDownListener listener) {
        // Passing null removes the listener, because onInterceptTouchEvent checks for null before
        // calling it.
        this.touchDownListener = listener;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean startNestedScroll(int axes) {
        return this.scrollingChildHelper.startNestedScroll(axes);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public void stopNestedScroll() {
        this.scrollingChildHelper.stopNestedScroll();
    }
}
