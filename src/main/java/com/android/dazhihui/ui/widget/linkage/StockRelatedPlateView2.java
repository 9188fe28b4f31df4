/*
 * Draws a fixed-height row: a "今日涨幅 TOP" label at the left is always drawn. When the display data
 * has a name, three more items are laid out from the right edge leftward. First is a right-aligned
 * "最相关" label, then an outlined rounded tag holding the name, then the value. Each drawing step
 * returns the left x of what it drew, and the next step uses that x as its right bound. Colors
 * come from changeLookFace, sizes from loadDimens, and all drawing shares the paint inherited from
 * BaseView.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.PaintHelper;
import app.util.CanvasUtils;

public class StockRelatedPlateView2 extends BaseView {
    public StockRelatedPlateView.DisplayData displayData;

    /**
     * Text size for the "最相关" label and the value.
     */
    public int titleTextSize;
    public int topTextSize;
    public int tagTextSize;

    /**
     * Space between the left of the "最相关" label and the tag's right edge.
     */
    public int margin;
    /**
     * Space between the tag's left edge and the right of the value.
     */
    public int gap;
    /**
     * Inner padding between the tag text and its border on every side.
     */
    public int tagPadding;
    public int cornerRadius;
    public int strokeWidth;
    public int fgColor;
    public int tagColor;

    /**
     * Created on the first drawTag call and reused on later draws instead of being allocated per
     * frame.
     */
    public RectF tagRect;

    public StockRelatedPlateView2(Context context) {
        super(context);
    }

    @Override
    public void changeDzhFont() {
    }

    /**
     * The BLACK look face picks one foreground and tag color pair, and every other look face picks
     * the other; no redraw is requested here.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) {
            fgColor = 0xff6b7687;
            tagColor = 0xff3b85fe;
        } else {
            fgColor = 0xff999999;
            tagColor = 0xff286df7;
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
    }

    /**
     * Reads the base dimensions first, then the text sizes, spacings, corner radius and stroke
     * width used by the draw steps.
     */
    @Override
    public void loadDimens() {
        super.loadDimens();
        titleTextSize = getResources().getDimensionPixelSize(R.dimen.font14);
        topTextSize = getResources().getDimensionPixelSize(R.dimen.font12);
        tagTextSize = getResources().getDimensionPixelSize(R.dimen.font12);
        margin = getResources().getDimensionPixelSize(R.dimen.dip4);
        gap = getResources().getDimensionPixelSize(R.dimen.dip8);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.dip2);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.dipHalf);
        tagPadding = getResources().getDimensionPixelSize(R.dimen.dip4);
    }

    public final void drawTopLabel(Canvas canvas) {
        String text = "今日涨幅 TOP";
        Rect bounds = CanvasUtils.measureText(paint, text);

        paint.setColor(fgColor);
        paint.setTextSize(topTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);

        float sx = getPaddingLeft();
        float sy = getHeight() / 2f - bounds.height() / 2f - bounds.top;
        canvas.drawText(text, sx, sy, paint);
    }

    /**
     * center is used as the right bound: the tag's right edge sits margin to its left. With center
     * 500, margin 4, text width 60 and tagPadding 4, the rect spans 428 to 496, and 428 is
     * returned.
     */
    public final int drawTag(Canvas canvas, int center, String text) {
        paint.setTextSize(tagTextSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        Rect bounds = CanvasUtils.measureText(paint, text);

        if (null == tagRect) {
            tagRect = new RectF();
        }
        paint.setColor(tagColor);
        // The border is stroked at strokeWidth; stroke width and style are reset afterwards so the
        // label text is filled.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        tagRect.right = center - margin;
        tagRect.left = tagRect.right - bounds.width() - tagPadding * 2;
        tagRect.top = getHeight() / 2f - bounds.height() / 2f - tagPadding;
        tagRect.bottom = tagRect.top + bounds.height() + tagPadding * 2;
        canvas.drawRoundRect(tagRect, cornerRadius, cornerRadius, paint);

        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        float sx = tagRect.centerX();
        // Centers the text bounds inside the tag rect vertically.
        float sy = tagRect.top + (tagRect.height() - bounds.height()) / 2f - bounds.top;
        canvas.drawText(text, sx, sy, paint);

        return (int) tagRect.left;
    }

    /**
     * Right-aligns the value gap pixels left of right, using the value color and the PaintHelper
     * typeface, then restores the previous typeface.
     */
    public final void drawValue(Canvas canvas, int right, String text) {
        Typeface typeface = paint.getTypeface();
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        PaintHelper.getInstance().applyTypeface(paint);
        paint.setTextSize(titleTextSize);

        Rect bounds = CanvasUtils.measureText(paint, text);
        paint.setColor(displayData.valueColor);
        float sx = right - gap;
        float sy = getHeight() / 2f - bounds.height() / 2f - bounds.top;
        canvas.drawText(text, sx, sy, paint);
        paint.setTypeface(typeface);
    }

    /**
     * Right-aligns the label at the right padding and returns its left x: width minus right
     * padding minus text width.
     */
    public final int drawRelevantLabel(Canvas canvas) {
        String text = "最相关";
        paint.setTextSize(titleTextSize);
        paint.setTextAlign(Paint.Align.RIGHT);

        int paddingRight = getPaddingRight();
        Rect bounds = CanvasUtils.measureText(paint, text);
        float sx = getWidth() - paddingRight;
        float sy = getHeight() / 2f - bounds.height() / 2f - bounds.top;
        canvas.drawText(text, sx, sy, paint);
        return getWidth() - paddingRight - bounds.width();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTopLabel(canvas);

        // The top label is drawn before this check, so it shows even without data.
        if (null == displayData || TextUtils.isEmpty(displayData.name)) {
            return;
        }

        // The order is required, because each step's return value is the next step's right bound.
        int preRight = drawRelevantLabel(canvas);
        int right = drawTag(canvas, preRight, displayData.name);
        drawValue(canvas, right, displayData.value);
    }

    // fixed height of 36dp
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed through unchanged; only the height is replaced with an EXACTLY
        // spec converted to pixels through the display density.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                metrics);

        int heightMeasure = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasure);
    }

    public void setDisplayData(StockRelatedPlateView.DisplayData displayData) {
        this.displayData = displayData;
        postInvalidate();
    }

    public StockRelatedPlateView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockRelatedPlateView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
