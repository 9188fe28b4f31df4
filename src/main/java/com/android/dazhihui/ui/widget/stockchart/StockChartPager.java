/*
 * Pages horizontally through a list of stocks using three StockChartContainer views placed side by
 * side by translation. setPosition sets the list size and index. onInterceptTouchEvent decides
 * whether a gesture is a horizontal drag, and onTouchEvent moves the pages with the finger. On a
 * release past a third of the width, turnPage rotates the three containers and reports the new
 * position to the PagerListener. The last shown position is kept in a static field shared by every
 * pager, so a pager later given an invalid index reopens there.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.screen.stock.StockChartFragment;

/**
 * Pages through a list of stocks on the detail screen: a horizontal swipe shows the previous or
 * next stock. It keeps three chart containers (previous, current, next) and recycles them as the
 * position moves; the listener then loads the new current stock.
 */
public class StockChartPager extends FrameLayout {
    public interface PagerListener {
        void onPageSelected(int position);
    }

    /** The page shown last, used when a position outside the list is asked for. */
    private static int sLastPosition;

    /**
     * The roles rotate in turnPage, so the same three objects serve for the whole life of the
     * pager.
     */
    private StockChartContainer previous;
    private StockChartContainer current;
    private StockChartContainer next;
    private PagerListener listener;
    private StockChartFragment holder;
    private int position;
    /**
     * Never below 1, so total - 1 is always a valid last index.
     */
    private int total = 1;
    private boolean dragAble = true;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Paging slop from ViewConfiguration: how far a finger must move before it counts as a drag.
     */
    private final int touchSlop;

    public StockChartPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        previous = new StockChartContainer(context, null);
        current = new StockChartContainer(context, null);
        next = new StockChartContainer(context, null);
        addView(previous, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(next, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // current is added last so it is drawn above both neighbours; turnPage keeps this with
        // bringToFront.
        addView(current, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutPages(0);
    }

    public static void reset() {
        sLastPosition = 0;
    }

    public void setOnPageChangeListener(PagerListener listener) {
        this.listener = listener;
    }

    public void setHolder(StockChartFragment holder) {
        this.holder = holder;
        previous.setHolder(holder);
        current.setHolder(holder);
        next.setHolder(holder);
    }

    /** Shows page index of a list of total stocks. */
    public void setPosition(int index, int total) {
        this.total = Math.max(total, 1);
        // An index outside 0..total-1 falls back to the last shown page, clamped to the list:
        // total 3 and index 7 with sLastPosition 5 give 2.
        position = index >= 0 && index < this.total ? index : Math.min(sLastPosition, this.total - 1);
        sLastPosition = position;
        layoutPages(0);
    }

    public void setDragAble(boolean dragAble) {
        this.dragAble = dragAble;
    }

    public StockChartContainer getCurrentContainer() {
        return current;
    }

    public StockChartContainer getPreviousContainer() {
        return position > 0 ? previous : null;
    }

    public StockChartContainer getNextContainer() {
        return position < total - 1 ? next : null;
    }

    public void release() {
        listener = null;
        current.release();
        previous.release();
        next.release();
    }

    private void layoutPages(float offset) {
        int width = getWidth();
        current.setTranslationX(offset);
        previous.setTranslationX(offset - width);
        next.setTranslationX(offset + width);
        // Only the neighbour on the side being uncovered is visible: with width 1080 and offset
        // -200, current sits at -200, next at 880, and previous stays hidden.
        previous.setVisibility(position > 0 && offset > 0 ? VISIBLE : INVISIBLE);
        next.setVisibility(position < total - 1 && offset < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a single stock or dragging turned off, every touch goes to the chart.
        if (!dragAble || total <= 1) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // A drag needs more horizontal travel than the slop and more than twice the
                // vertical travel: dx 40 with dy 15 starts one, dy 25 does not. Once this returns
                // true, the rest of the gesture goes to onTouchEvent.
                dragging = dx > touchSlop && dx > 2 * Math.abs(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float offset = ev.getX() - downX;
        // No page beyond either end of the list: the drag stops there.
        if ((offset > 0 && position == 0) || (offset < 0 && position == total - 1)) {
            // With the offset at zero at either end, a release there can never turn the page,
            // which keeps position inside the list.
            offset = 0;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                layoutPages(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only ACTION_UP turns the page, and only past a third of the width: width 900
                // needs more than 300 px, so offset -350 moves forward. A cancel always springs
                // back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) > getWidth() / 3f) {
                    turnPage(offset < 0);
                }
                layoutPages(0);
                break;
            default:
                break;
        }
        return true;
    }

    private void turnPage(boolean forward) {
        StockChartContainer old = current;
        if (forward) {
            current = next;
            next = previous;
            // Forward: the old previous container is reused as the new next.
            previous = old;
            position++;
        } else {
            current = previous;
            previous = next;
            next = old;
            position--;
        }
        sLastPosition = position;
        // Keeps the new current above the neighbours, as the add order did at construction.
        current.bringToFront();
        if (holder != null) {
            current.setHolder(holder);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
