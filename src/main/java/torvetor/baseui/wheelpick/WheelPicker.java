/*
 * Draws a vertical list as a wheel of five rows, lets a drag or fling move it, then eases it onto
 * the nearest row. One integer, scrollOffset, drives everything: touch moves change it directly,
 * the Scroller animates it after release, onDraw places each row from it, and when an animation
 * ends the row under the centre becomes selectedPosition and the listener is told. setData and
 * setSelectedItemPosition stop any animation and jump scrollOffset to the selected row, so calling
 * them mid-fling cancels the fling.
 */
package torvetor.baseui.wheelpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下滑动选择一项，停下时对齐到最近的一项
 */
public class WheelPicker extends View {

    /**
     * Called only from onScrollFinished, after a drag or fling settles on a row different from the
     * previous one; setSelectedItemPosition and setData do not call it.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /**
     * Rows shown at once; onMeasure asks for this many row heights, and onDraw fades rows over
     * half of it plus half a row on each side.
     */
    private static final int VISIBLE_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animates scrollOffset after the finger lifts; computeScroll copies its current y back on
     * each frame.
     */
    private final Scroller scroller;
    private final int minimumVelocity;
    private final int maximumVelocity;
    /**
     * Created on the first touch and recycled on up or cancel, so it exists only during a gesture.
     */
    private VelocityTracker tracker;
    private List data = new ArrayList();
    /**
     * Two lines of the 17sp font, set once in the constructor, so later text-size changes do not
     * resize rows.
     */
    private int itemHeight;
    /** 滚动的距离，向上滑为正；选中第i项时为 i * itemHeight */
    private int scrollOffset;
    /**
     * Last touch y, so each move applies only the change since the previous event.
     */
    private float lastY;
    private boolean curtain;
    private boolean atmospheric;
    private int curtainColor = 0x88EEEEEE;
    private int selectedPosition;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        minimumVelocity = conf.getScaledMinimumFlingVelocity();
        maximumVelocity = conf.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        itemHeight = (int) (paint.getFontSpacing() * 2);
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        // A null list becomes an empty one, so the rest of the view never checks for null; the
        // given list itself is kept, so later changes to it show on the next measure or draw.
        this.data = data == null ? new ArrayList() : data;
        // The old selection stays when it still fits; otherwise it moves to the last item, or to 0
        // for an empty list.
        if (selectedPosition >= this.data.size()) {
            selectedPosition = Math.max(0, this.data.size() - 1);
        }
        // Stops a running animation so computeScroll cannot overwrite the offset set next.
        scroller.forceFinished(true);
        scrollOffset = selectedPosition * itemHeight;
        // The widest item decides the measured width, so new data needs a new measure.
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setSelectedItemPosition(int position) {
        // With an empty list the min gives -1 and the next max brings it back to 0. Example: 7
        // with 5 items becomes 4, and the offset 4 * itemHeight.
        position = Math.max(0, Math.min(position, data.size() - 1));
        selectedPosition = Math.max(position, 0);
        scroller.forceFinished(true);
        scrollOffset = selectedPosition * itemHeight;
        invalidate();
    }

    /**
     * 当前停在中间的一项
     */
    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public boolean isCurtain() {
        return curtain;
    }

    /** 是否给选中项画一条背景 */
    public void setCurtain(boolean curtain) {
        this.curtain = curtain;
        invalidate();
    }

    public boolean isAtmospheric() {
        return atmospheric;
    }

    /** 是否让离中间越远的项越淡 */
    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public int getCurtainColor() {
        return curtainColor;
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the widest item's text plus padding, height five rows plus padding; resolveSize
        // lets the parent's spec override either.
        int width = getSuggestedMinimumWidth();
        for (Object o : data) {
            width = Math.max(width, (int) paint.measureText(String.valueOf(o)));
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        if (curtain) {
            paint.setColor(curtainColor);
            // One row tall and centred, drawn before the text so the text stays on top; it shows
            // even with no data.
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        }
        if (data.isEmpty()) {
            return;
        }
        // Offset from a row's centre y to the text baseline that centres the glyphs on it; ascent
        // is negative, so this is half the text height downward.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        // Only rows that can reach the view are drawn: two each side of the centre row plus one
        // spare each way. Example: itemHeight 100 and scrollOffset 250 give rows 0 through 5,
        // bounded by the list size.
        int first = Math.max(0, scrollOffset / itemHeight - VISIBLE_COUNT / 2 - 1);
        int last = Math.min(data.size() - 1, scrollOffset / itemHeight + VISIBLE_COUNT / 2 + 1);
        for (int i = first; i <= last; i++) {
            // Row i sits i rows below the centre when scrollOffset is 0; the offset slides all
            // rows up together.
            float y = centerY + i * itemHeight - scrollOffset;
            // Distance from the centre in units of two and a half rows, so alpha reaches 0 just
            // past the outer rows. Example: one row away gives 0.4, alpha 153.
            float distance = Math.abs(y - centerY) / (itemHeight * (VISIBLE_COUNT / 2f + 0.5f));
            int alpha = atmospheric ? (int) (255 * Math.max(0f, 1f - distance)) : 255;
            // Black only within half a row of the centre; setAlpha comes after setColor because
            // setColor also sets the alpha.
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            paint.setAlpha(alpha);
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view takes no touches, leaving them to the parent.
        if (data.isEmpty()) {
            return false;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking over the gesture once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up raises the offset; clamp stops it at the first and last rows,
                // so the wheel never over-scrolls.
                scrollOffset = clamp(scrollOffset + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the system maximum; a downward fling is positive,
                // hence -velocity below to match the offset's sign.
                tracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocity = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                int target = scrollOffset;
                if (Math.abs(velocity) > minimumVelocity) {
                    // The unbounded fling only computes where it would stop; it is then stopped
                    // and replaced by a 300 ms scroll to the snapped row.
                    scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    target = scroller.getFinalY();
                    scroller.forceFinished(true);
                }
                // 对齐到最近的一项
                target = clamp(Math.round(target / (float) itemHeight) * itemHeight);
                // Example: itemHeight 100, a fling landing at 2470 with 10 items rounds to row 25
                // and clamps to 900; a slow release snaps from where the finger left.
                scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 300);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Limits an offset to 0 through (size - 1) * itemHeight, the first row's centre to the last
     * row's.
     */
    private int clamp(int offset) {
        return Math.max(0, Math.min(offset, (data.size() - 1) * itemHeight));
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw while the Scroller is active; invalidate keeps frames coming, and
        // the finishing frame settles the selection.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                onScrollFinished();
            }
        }
    }

    private void onScrollFinished() {
        // Nearest row to the final offset, clamped again to the list's range; the listener hears
        // only of a changed row.
        int position = Math.max(0, Math.min(Math.round(scrollOffset / (float) itemHeight), data.size() - 1));
        if (position != selectedPosition) {
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
    }
}
