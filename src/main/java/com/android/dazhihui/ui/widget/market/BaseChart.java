/*
 * Provides the shared plot frame, the scale labels and long-press touch handling for market charts
 * drawn on a plain View. Layout sizes the plot box in computeBounds. Each draw then reads the
 * left, right and bottom scale arrays through overridable getters. Drawing the left and right
 * labels moves leftTopX and rightTopX to fit the widest label, and the bottom labels and frame are
 * then drawn with those edges. Subclasses fill the scale arrays and override hooks such as
 * hasData, onDrag, onReset and onSingleTap. A press arms a long-press flag after 200 ms, drags are
 * reported while the flag is set, and reset clears it 1.5 s after release.
 */
package com.android.dazhihui.ui.widget.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ThemeManager;
import app.util.ScreenMetrics;

import androidx.core.view.GestureDetectorCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public abstract class BaseChart extends View implements GestureDetector.OnGestureListener {

    /**
     * Set by longPressTask once a press has been held. While true, moves reach onDrag and the
     * parent is kept from intercepting, until reset clears it.
     */
    public boolean longPressed = false;
    public float topY;
    public float bottomY;
    public float leftTopX;
    public float rightTopX;
    public float leftScaleX;           //left scale text x position.
    public float topLabelY;                //the first scale
    public int textColor;
    public Paint paint;
    public int height;
    public int width;
    public Path path;
    public GestureDetectorCompat touchHelper;
    public int strokeWidth;
    public boolean yPerCent;       //Y is percent
    public String[] leftYScales;
    public String[] rightYScales;
    public String[] leftSubScales;
    public String[] bottomScales;
    /**
     * Subtracted from the measured height in onLayout, so the chart draws only in the area above
     * it.
     */
    public int offsetHeight;
    public int textHeight;
    public int padding;
    public int offsetPadding;
    public float baseOffset = 0;
    public int pointSize;
    /**
     * Y just below the plot when hasBottomPadding leaves the lower quarter free; 0 otherwise.
     */
    public float gapY;
    public int lineColor;
    /**
     * Vertical step between grid lines and scale labels. computeBounds sets it to a quarter of the
     * plot, and onDraw recomputes it from the left label count.
     */
    public float gridSpacing;
    public Context context;
    /**
     * Kept in fields so removeCallbacks can cancel exactly these Runnable instances.
     */
    public final Runnable resetTask = this::reset;

    private void enableLongPress() {
        longPressed = true;
    }

    public final Runnable longPressTask = this::enableLongPress;

    public BaseChart(Context context) {
        this(context, null);
    }


    public BaseChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void onSingleTap(MotionEvent e) {
    }

    public boolean hasBottomPadding() {
        return false;
    }

    public String getDefLoadTip() {
        return "数据初始化中...";
    }

    public boolean hasData() {
        return true;
    }

    public boolean isSubScaleHidden() {
        return false;
    }

    public boolean isLongPressEnabled() {
        return true;
    }

    public void onReset() {
    }

    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean showsRightScales() {
        return false;
    }

    /**
     * Every draw method reuses the shared paint and path, and each resets the paint first. The
     * BLACK look picks dark-theme colors, and any other look picks the light ones.
     */
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(ScreenMetrics.dpToPx(.5f));
        paint.setTextSize(ScreenMetrics.dpToPx(10));
        strokeWidth = ScreenMetrics.dpToPx(1);

        LookFace lookFace = ThemeManager.getInstance().getLookFace();

        lineColor = context.getResources().getColor(lookFace == LookFace.BLACK ? R.color.market_chart_line_black
                : R.color.grayEF);
        textColor = context.getResources().getColor(lookFace == LookFace.BLACK ? R.color.sub_title_text_color_black
                : R.color.plate_calendar_arrow_white);
        touchHelper = new GestureDetectorCompat(getContext(), this);
        // Measured once from a sample time string at the default 10dp size; it sets the top and
        // bottom margins.
        textHeight = ScreenMetrics.getTextHeight(paint, "15:00");
        pointSize = ScreenMetrics.dpToPx(2);

        padding = offsetPadding = ScreenMetrics.dpToPx(4);
    }

    public boolean showsFrame() {
        return true;
    }

    /**
     * Needs width and height from onLayout. With height 400 and textHeight 20 and no bottom
     * padding, topY is 10, bottomY is 360 and gridSpacing is 87.5. With bottom padding, bottomY is
     * 0.75*400-40 = 260 and gapY is 260 plus offsetPadding. The left edge here is provisional
     * until drawLeftScales widens it.
     */
    public void computeBounds() {
        leftTopX = padding;
        topY = textHeight / 2.0f;
        if (hasBottomPadding()) {
            bottomY = 0.75f * height - 2 * textHeight;
            gapY = bottomY + offsetPadding;
        } else {
            bottomY = height - 2 * textHeight;
            gapY = 0;
        }
        gridSpacing = (bottomY - topY) / 4.0f;
        leftScaleX = leftTopX - padding;
        topLabelY = topY + textHeight / 2.0f;
        rightTopX = width - padding;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        leftYScales = getLeftYScales();
        if (leftYScales != null) {
            gridSpacing = (bottomY - topY) / (leftYScales.length - 1);
            drawLeftScales(canvas);
        }
        rightYScales = getRightYScales();
        if (rightYScales != null) {
            if (showsRightScales()) {
                drawRightScales(canvas);
            }
        }
        bottomScales = getBottomScales();
        if (bottomScales != null) {
            drawBottomScales(canvas);
        }
        if (showsFrame()) {
            drawFrame(canvas);
        }
        // The placeholder tip is centered in the view only when there is nothing to plot and no
        // load is in progress.
        if (!hasData() && !isLoading()) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(ScreenMetrics.dpToPx(10.0f));
            canvas.drawText(getDefLoadTip(), width / 2, height / 2, paint);
        }
    }


    public float getRightTopX() {
        return rightTopX;
    }


    public float getLeftScaleTopX() {
        return leftScaleX;
    }

    public float getLeftTopX() {
        return leftTopX;
    }

    /**
     * Strokes the plot rectangle from the current edges and adds three inner horizontal lines at
     * one, two and three gridSpacing below topY. These lines match the inner labels when there are
     * five left labels.
     */
    public void drawFrame(Canvas canvas) {
        paint.reset();
        path.reset();
        paint.setStrokeWidth(ScreenMetrics.dpToPx(.5f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextAlign(Paint.Align.CENTER);
        path.moveTo(leftTopX, topY);
        path.lineTo(rightTopX, textHeight / 2.0f);
        path.lineTo(rightTopX, bottomY);
        path.lineTo(leftTopX, bottomY);
        path.close();
        canvas.drawPath(path, paint);
        for (int i = 1; i <= 3; i++) {
            canvas.drawLine(leftTopX, gridSpacing * i + topY, rightTopX, gridSpacing * i
                    + topY, paint);
        }
    }


    public void onLongPressEnd() {
    }

    /**
     * Labels are spread evenly from leftTopX to rightTopX below bottomY, and the edge labels are
     * aligned inward. With 3 labels from x=50 to x=450, the spacing is 200, so they sit at 50
     * (left-aligned), 250 (centered) and 450 (right-aligned). A single label gets spacing 0 and is
     * right-aligned at leftTopX, because the last-index check comes first.
     */
    public final void drawBottomScales(Canvas canvas) {
        if (bottomScales != null && bottomScales.length > 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(ScreenMetrics.dpToPx(10.0f));
            int size = bottomScales.length;
            final float fNumberY = bottomY + textHeight + padding;
            float fSpacing = size > 1 ? (rightTopX - leftTopX) / (size - 1) : 0;
            // When sub-scales exist but are hidden, no bottom labels are drawn.
            if (hasSubScales() && isSubScaleHidden()) {
                return;
            }
            for (int i = 0; i < size; i++) {
                String scale = bottomScales[i];
                if (!TextUtils.isEmpty(scale)) {
                    if (i == size - 1) {
                        paint.setTextAlign(Paint.Align.RIGHT);
                    } else if (i == 0) {
                        paint.setTextAlign(Paint.Align.LEFT);
                    } else {
                        paint.setTextAlign(Paint.Align.CENTER);
                    }
                    canvas.drawText(scale, leftTopX + i * fSpacing, fNumberY, paint);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        int action = evt.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            if (longPressed) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(evt);
    }

    public boolean hasSubScales() {
        return leftSubScales != null && leftSubScales.length > 0;
    }

    /**
     * Sizes the left margin to the widest label, sub-scale labels included, and draws the labels
     * right-aligned against leftScaleX. The first label sits at topLabelY, half a text height
     * under the top line. The last sits on bottomY, and the rest step down by gridSpacing.
     * rightTopX is reset to width minus padding here, so drawRightScales has to run afterwards.
     */
    public final void drawLeftScales(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(ScreenMetrics.dpToPx(10.0f));
        paint.setColor(textColor);

        int maxLeftScaleLen = maxTextWidth(leftYScales, paint);
        if (hasSubScales()) {
            int maxLeftSubScaleLen = maxTextWidth(leftSubScales, paint);
            maxLeftScaleLen = Math.max(maxLeftScaleLen, maxLeftSubScaleLen);
        }
        leftTopX = padding + maxLeftScaleLen;
        leftScaleX = leftTopX - padding;
        rightTopX = width - padding;
        for (int i = 0, size = leftYScales.length; i < size; i++) {
            String scale = yPerCent ? leftYScales[i] + "%" : leftYScales[i];

            if (!TextUtils.isEmpty(scale)) {
                if (i == 0) {
                    canvas.drawText(scale, leftScaleX, topLabelY, paint);
                } else if (i == leftYScales.length - 1) {
                    canvas.drawText(scale, leftScaleX, bottomY, paint);
                } else {
                    canvas.drawText(scale, leftScaleX, topLabelY + i * gridSpacing,
                            paint);
                }
            }
        }
    }

    /**
     * Pulls rightTopX in by the widest right label plus padding, then draws the labels
     * left-aligned just right of the plot edge. The narrowed edge is kept even when hidden
     * sub-scales cause the labels to be skipped.
     */
    public final void drawRightScales(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(ScreenMetrics.dpToPx(10.0f));
        paint.setColor(textColor);

        int maxRightScaleLen = maxTextWidth(rightYScales, paint);
        rightTopX = width - (maxRightScaleLen + padding);
        if (hasSubScales() && isSubScaleHidden()) {
            return;
        }
        for (int i = 0, size = rightYScales.length; i < size; i++) {
            String scale = rightYScales[i];

            if (!TextUtils.isEmpty(scale)) {
                if (i == 0) {
                    canvas.drawText(scale, rightTopX + padding - 1, topLabelY,
                            paint);
                } else if (i == rightYScales.length - 1) {
                    canvas.drawText(scale, rightTopX + padding - 1, bottomY, paint);
                } else {
                    canvas.drawText(scale, rightTopX + padding - 1, topLabelY + i
                                    * gridSpacing,
                            paint);
                }
            }
        }
    }


    /**
     * Returns the largest advance width among the strings. An empty entry is measured as the
     * sample "-100%", so a blank slot still reserves room. With yPerCent, "%" is appended first so
     * the width matches what drawLeftScales prints. An empty array gives 0.
     */
    public final int maxTextWidth(String[] textArray, Paint paint) {
        int result = 0;
        String textTmp;
        for (String aString : textArray) {
            textTmp = TextUtils.isEmpty(aString) ? "-100%" : (yPerCent ? aString + "%" : aString);
            result = Math.max(result, ScreenMetrics.getTextAdvance(paint, textTmp));
        }
        return result;
    }

    public int getOffetHeight() {
        return offsetHeight;
    }

    public String[] getLeftYScales() {
        return leftYScales;
    }

    public String[] getRightYScales() {
        return rightYScales;
    }

    public String[] getBottomScales() {
        return bottomScales;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            width = getMeasuredWidth();
            height = getMeasuredHeight() - offsetHeight;
            computeBounds();
            postInvalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onSingleTap(e);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (isLongPressEnabled()) {
                    postDelayed(longPressTask, 200);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // disable scroll if is a multi-touch gesture.
                if (event.getPointerCount() == 1) {
                    // Once the press is armed, each single-pointer move cancels any pending reset
                    // so the press state survives the drag, and then goes to onDrag.
                    if (isLongPressEnabled() && longPressed) {
                        removeCallbacks(longPressTask);
                        removeCallbacks(resetTask);
                        onDrag(event);
                    }
                }
                // MOVE feeds the detector here and returns, so the call at the end never sees it
                // twice.
                touchHelper.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isLongPressEnabled()) {
                    removeCallbacks(longPressTask);
                    onLongPressEnd();
                    // A held press stays active for 1.5 s after release, and then resetTask clears
                    // it.
                    if (longPressed) {
                        postDelayed(resetTask, 1500);
                    }
                }
                break;
            default:
                break;
        }
        touchHelper.onTouchEvent(event);
        return true;
    }

    public void onDrag(MotionEvent event) {
    }

    public final int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wSpecSize;
        if (mode == MeasureSpec.EXACTLY) {
            wSpecSize = wSize;
        } else {
            wSpecSize = 200;
            if (mode == MeasureSpec.AT_MOST) {
                wSpecSize = Math.min(wSpecSize, wSize);
            }
        }
        return wSpecSize;
    }

    public final int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hSpecSize;
        if (mode == MeasureSpec.EXACTLY) {
            hSpecSize = hSize;
        } else {
            hSpecSize = 200;
            if (mode == MeasureSpec.AT_MOST) {
                hSpecSize = Math.min(hSpecSize, hSize);
            }
        }
        return hSpecSize;
    }

    public void setOffsetHeight(int offsetHeight) {
        this.offsetHeight = offsetHeight;
    }

    public void setYPerCent(boolean yPerCent) {
        this.yPerCent = yPerCent;
    }

    /**
     * Cancels both pending tasks, clears the long-press flag, lets subclasses drop their press
     * state through onReset, then redraws. Runs from resetTask after release and can also be
     * called directly.
     */
    public void reset() {
        if (longPressTask != null) {
            removeCallbacks(longPressTask);
        }

        if (resetTask != null) {
            removeCallbacks(resetTask);
        }
        longPressed = false;
        onReset();
        invalidate();
    }
}
