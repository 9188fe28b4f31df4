/*
 * Maps a horizontal touch position on the view to an index inside a MoveHolder's range and reports
 * that index through setScreenIndex. Touch down and move take the gesture from the parent, cancel
 * any pending hide and update the index. Up or cancel schedules HideMoveViewRunnable 1.5 seconds
 * later, which hides the view through the holder, reports -1 and resets currentIndex. Touches are
 * consumed only after setMoveHolder has supplied a holder that reports touch as enabled; otherwise
 * events get the default View handling. touchX and currentIndex start at -1, meaning nothing is
 * selected.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class MoveView extends View {
    public Runnable hideRunnable;
    public int currentIndex;
    public int touchX;
    public MoveHolder moveHolder;

    public MoveView(Context context) {
        super(context);
        init();
    }

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Scales touchX from view pixels to a point index, then clamps it to the holder's start and
     * end indexes. For example, a width of 400, 100 total points and touchX 200 give 50, which
     * becomes 40 if the range is 10..40. The holder is told only when the index actually changes.
     */
    public final void updateScreenIndex(int touchX) {
        if (moveHolder != null) {
            int index = touchX * moveHolder.getTotalPoint() / getWidth();
            int start = moveHolder.getStartIndex();
            int end = moveHolder.getEndIndex();
            index = index < start ? start : index;
            index = index <= end ? index : end;
            if (index != currentIndex) {
                currentIndex = index;
                moveHolder.setScreenIndex(index);
            }
        }
    }

    public final void init() {
        touchX = -1;
        currentIndex = -1;
        // One runnable per view, so removeCallbacks can cancel exactly the hide that postDelayed
        // queued.
        hideRunnable = new HideMoveViewRunnable(this);
    }

    public final void requestDisallowIntercept(boolean disallow) {
        getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        if (moveHolder != null && moveHolder.isTouchEnabled()) {
            // ACTION_DOWN has no break, so it also runs the ACTION_MOVE steps and selects an index
            // as soon as the finger lands.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    requestDisallowIntercept(true);
                case MotionEvent.ACTION_MOVE:
                    requestDisallowIntercept(true);
                    removeCallbacks(hideRunnable);
                    updateScreenIndex(touchX);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // If a new touch arrives within 1500 ms, the ACTION_MOVE branch removes this
                    // pending hide.
                    postDelayed(hideRunnable, 1500L);
                    break;
            }
            // Returning true for ACTION_DOWN makes this view receive the rest of the gesture.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setMoveHolder(MoveHolder moveHolder) {
        this.moveHolder = moveHolder;
    }

    /**
     * postInvalidate also works when this is called off the UI thread.
     */
    public void setPosition(int position) {
        this.currentIndex = position;
        postInvalidate();
    }

    public static class HideMoveViewRunnable implements Runnable {
        public MoveView moveView;

        public HideMoveViewRunnable(MoveView moveView) {
            this.moveView = moveView;
        }

        @Override
        public void run() {
            MoveHolder moveHolder = moveView.moveHolder;
            if (moveHolder != null) {
                moveHolder.setMoveViewVisible(false);
                moveHolder.setScreenIndex(-1);
            }
            moveView.currentIndex = -1;
            moveView.postInvalidate();
        }
    }

    public interface ScreenIndexSetter {
        void setScreenIndex(int screenIndex);
    }

    /**
     * Supplies the point count and the allowed index range that updateScreenIndex uses, and
     * receives the selected index and visibility changes.
     */
    public interface MoveHolder extends ScreenIndexSetter {
        int getTotalPoint();

        boolean isTouchEnabled();

        int getStartIndex();

        int getEndIndex();

        void setMoveViewVisible(boolean visible);
    }
}
