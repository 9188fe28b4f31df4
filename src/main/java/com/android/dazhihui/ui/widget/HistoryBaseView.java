/*
 * Base view for history charts tied to a HistoryGroup. Subclasses draw through drawContent and can
 * map data with valueToY, indexToX and drawGrid. While the group is in move status, a touch turns
 * the finger's x into a data index, clamped to the available data, and passes it to the group's
 * setScreenIndex. Move status is cleared 1.5 s after the finger lifts. Call setHolder before
 * indexToX is used or the reset runs, since both read historyGroup without a null check.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public class HistoryBaseView extends View{
    /**
     * Stays -1 until a touch or setCurrentPosition sets it.
     */
    public int currentPosition = -1;
    public LookFace lookFace;
    public PathEffect dashEffect;
    public int rowHeight;
    public int  touchX;
    public HistoryGroup historyGroup;
    public HistoryBaseView(Context context) {
        super(context);
        initView();
    }

    public HistoryBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HistoryBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
    }

    public void setLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
    }

    public void updateCurrentPosition() {
        if (historyGroup != null) {
            int totalPoint = historyGroup.get2942TotalPoint();
            // Multiplies before dividing so integer truncation happens once. With width 300, 60
            // total points and touchX 150, the index is 30.
            currentPosition = touchX * totalPoint / getWidth() ;
            // The upper clamp runs first, so with zero data length the index ends at 0 rather than
            // -1.
            if (currentPosition > historyGroup.getTradeVolDataLength()-1) {
                currentPosition = historyGroup.getTradeVolDataLength()-1;
            }
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            historyGroup.setScreenIndex(currentPosition);
        }

    }

    public void drawContent(Canvas canvas) {

    }

    /**
     * Maps a value to y with a 2 px margin: 0 maps to height minus 2 and maxValue or more maps to
     * 0. With height 102, max 100 and value 50, it returns 50. Negative values are treated as 0.
     */
    public float valueToY(int value, int maxValue) {
        if (value < 0) {
            value = 0;
        }
        int height = getHeight();
        float drawHeight = height - 2;
        float v = value * 1.0f * drawHeight * 1.0f / maxValue;
        if (drawHeight - v > 0) {
            return height - v - 2;
        }
        return 0;
    }

    /**
     * Spreads indexes over the width minus 2 with a 1 px left inset: width 302, 60 points and
     * index 30 give 151.
     */
    public float indexToX(int index) {
        int totalPoint = historyGroup.get2942TotalPoint();
        return (float) ((getWidth() - 2) * 1.0f * index / totalPoint + 1);
    }

    public void drawGrid(Canvas canvas, Paint paint) {
        if (historyGroup == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        int rightPadding = getPaddingRight();
        int bottomPadding = getPaddingBottom();
        paint.setColor(historyGroup.getBackgroundLineColor());
        paint.setStyle(Paint.Style.STROKE);
        // Saves and restores the stroke width so the caller's paint keeps its width; color and
        // style stay changed.
        float ss = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
        int lp = getPaddingLeft();
        canvas.drawLine(lp, getPaddingTop(), lp, height - bottomPadding, paint);
        canvas.drawLine(width - rightPadding, getPaddingTop(), width - rightPadding, height - bottomPadding, paint);
        canvas.drawLine(lp, getPaddingTop(), width - rightPadding, getPaddingTop(), paint);
        canvas.drawLine(lp, height - bottomPadding, width - rightPadding, height - bottomPadding, paint);
        paint.setStrokeWidth(ss);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: a height of 201 px gives rows of 50.
        rowHeight = (h - 1) / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        // touchX is recorded even when not in move status, but only move status drives the index
        // update.
        if (historyGroup == null || !historyGroup.isMoveStatus()) {
            return super.onTouchEvent(event);
        }
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from intercepting the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: a press also updates the position
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Cancels a pending reset so move status stays on while the finger is down.
                removeCallbacks(resetMoveRunnable);
                updateCurrentPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Clears move status 1.5 s after release; a new press within that time cancels it
                // through removeCallbacks.
                postDelayed(resetMoveRunnable, 1500);
                break;

            case MotionEvent.ACTION_CANCEL:
                postDelayed(resetMoveRunnable, 1500);
                break;
        }
        // Consuming the event keeps the move and up events coming to this view.
        return true;
    }

    public void setCurrentPosition(int i) {
        currentPosition = i;
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    public Runnable resetMoveRunnable = new Runnable() {
        @Override
        public void run() {
            historyGroup.setMoveStatus(false);
        }
    };

    public void setHolder(HistoryGroup holder2) {
        this.historyGroup = holder2;
    }
}
