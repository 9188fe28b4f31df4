/*
 * Draws a fixed-height two-column header: a bold title over a subtitle on the left, and a bold
 * price over a change line starting at the horizontal midpoint. Both columns share the inherited
 * paint. Each column shrinks its text sizes one pixel at a time until its two lines fit, and
 * restores the paint's incoming typeface when it finishes. Text is drawn only after a colour style
 * has been set and while the title is non-empty. The sizes object is created in initViews, and
 * both draw methods read it, so initViews must have run first.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.PaintHelper;
import app.util.CanvasUtils;

/**
 * 简化的价格头部视图：左侧两行标题文字，右侧两行价格文字
 */
public class SimpleHeaderPriceView extends BaseView {
    /**
     * Final and created with the flag true, so a data object always exists; its strings are read
     * fresh on every draw and are exposed through getDisplayData.
     */
    public final HeaderPriceView.HeaderPriceData displayData = new HeaderPriceView.HeaderPriceData(true);
    /**
     * Null until setColorStyle is called; onDraw skips all text while it is null.
     */
    public HeaderPriceView.ColorStyle colorStyle;
    /**
     * Built in initViews; both draw methods take their starting text sizes, line gap and left x
     * from it.
     */
    public SizeConfig sizes;

    public SimpleHeaderPriceView(Context context) {
        super(context);
    }

    public SimpleHeaderPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleHeaderPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void changeDzhFont() {
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
    }

    @Override
    public void clearState() {
    }

    @Override
    public void initViews() {
        super.initViews();
        // Without this call sizes stays null and both draw methods would fail on their first read
        // of it.
        sizes = new SizeConfig(getContext());
    }

    public HeaderPriceView.HeaderPriceData getDisplayData() {
        return displayData;
    }

    /**
     * Measures the title (bold, title size) and subtitle (regular, subtitle size), shrinks both
     * while their stacked heights plus the gap exceed the view height, truncates the title to half
     * the width, then draws the pair as a block centred vertically at the left edge.
     */
    public final void drawLeftTexts(Canvas canvas) {
        String str0 = displayData.title;
        String str1 = displayData.subtitle;
        Typeface tf0 = paint.getTypeface();
        int titleSize = sizes.titleTextSize;
        int subtitleSize = sizes.subtitleTextSize;
        int bh = getHeight();

        paint.setFakeBoldText(true);
        paint.setTextSize(titleSize);
        // The width is kept as the starting value for truncation; the height feeds the fit check
        // below.
        Rect rc0 = CanvasUtils.measureText(paint, str0);
        int bw0 = rc0.width();
        int bh0 = rc0.height();
        // Switches the paint to the helper's typeface for the subtitle; tf0 is put back before
        // each title measurement.
        PaintHelper.getInstance().applyTypeface(paint);

        paint.setFakeBoldText(false);
        paint.setTextSize(subtitleSize);
        Rect rc1 = CanvasUtils.measureText(paint, str1);
        int bh1 = rc1.height();

        // 逐步缩小字号，直到两行文字能放进视图高度
        while (bh0 + bh1 + sizes.lineGap > getHeight()) {
            paint.setTypeface(tf0);
            paint.setFakeBoldText(true);
            paint.setTextSize(titleSize--);
            bh0 = CanvasUtils.measureText(paint, str0).height();
            PaintHelper.getInstance().applyTypeface(paint);

            paint.setFakeBoldText(false);
            paint.setTextSize(subtitleSize--);
            rc1 = CanvasUtils.measureText(paint, str1);
            bh1 = rc1.height();

            if (titleSize <= 0 || subtitleSize < 0) {
                return;
            }
        }

        // The title may take at most half the width, which leaves the right half to the price
        // column.
        int maxPriceWidth = getWidth() / 2;
        // bw0 is the width measured at the original title size and only seeds the truncation loop.
        str0 = ellipsizeText(str0, titleSize, bw0, tf0, maxPriceWidth);

        paint.setTypeface(tf0);
        paint.setFakeBoldText(true);
        paint.setTextSize(titleSize);
        paint.setColor(colorStyle.getTitleColor());
        rc0 = CanvasUtils.measureText(paint, str0);
        float l1 = sizes.leftX;
        // Centres the two lines without counting the gap: with a height of 156 px and line heights
        // of 40 and 30, the title's top sits at (156-40-30)/2 = 43.
        float y0 = (bh - bh0 - bh1) / 2.0f;
        // Subtracting the measured bounds' top turns the intended top edge into the baseline y
        // that drawText expects.
        canvas.drawText(str0, l1, y0 - rc0.top, paint);

        PaintHelper.getInstance().applyTypeface(paint);
        paint.setFakeBoldText(false);
        paint.setColor(colorStyle.getSubtitleColor());
        paint.setTextSize(subtitleSize);
        CanvasUtils.measureText(paint, str1);
        float l3 = sizes.leftX;
        // The subtitle starts below the title's measured height plus the configured gap.
        float y2 = y0 + bh0 + sizes.lineGap;
        canvas.drawText(str1, l3, y2 - rc1.top, paint);

        // Restores the incoming typeface so that later drawing with the shared paint starts from
        // the same state.
        paint.setTypeface(tf0);
    }

    /**
     * Uses the same layout as the left column for the price and change text, anchored at the
     * horizontal midpoint; here sizes also shrink when either line is too wide, and the price
     * colour comes from the numeric change value.
     */
    public final void drawRightTexts(Canvas canvas) {
        String str0 = displayData.price;
        String str1 = displayData.changeText;
        Typeface tf0 = paint.getTypeface();
        int priceSize = sizes.priceTextSize;
        int changeSize = sizes.changeTextSize;
        int bh = getHeight();

        paint.setFakeBoldText(true);
        paint.setTextSize(priceSize);
        Rect rc0 = CanvasUtils.measureText(paint, str0);
        int bw0 = rc0.width();
        int bh0 = rc0.height();
        PaintHelper.getInstance().applyTypeface(paint);

        paint.setFakeBoldText(false);
        paint.setTextSize(changeSize);
        Rect rc1 = CanvasUtils.measureText(paint, str1);
        int bw2 = rc1.width();
        int bh1 = rc1.height();

        // 逐步缩小字号，直到两行文字能放进视图高度和右半宽度
        while (bh0 + bh1 + sizes.lineGap > getHeight()
                || bw0 > getWidth() / 2 || bw2 > getWidth() / 2) {
            paint.setTypeface(tf0);
            paint.setFakeBoldText(true);
            paint.setTextSize(priceSize--);
            rc0 = CanvasUtils.measureText(paint, str0);
            bw0 = rc0.width();
            bh0 = rc0.height();
            PaintHelper.getInstance().applyTypeface(paint);

            paint.setFakeBoldText(false);
            paint.setTextSize(changeSize--);
            rc1 = CanvasUtils.measureText(paint, str1);
            bw2 = rc1.width();
            bh1 = rc1.height();

            if (priceSize <= 0 || changeSize < 0) {
                return;
            }
        }

        // A missing or non-numeric change string yields 0, which the colour style turns into a
        // trend colour.
        float y = parseFloatSafe(displayData.change);
        paint.setTypeface(tf0);
        paint.setFakeBoldText(true);
        paint.setTextSize(priceSize);
        paint.setColor(colorStyle.getTrendColor(y));
        CanvasUtils.measureText(paint, str0);
        float l1 = getWidth() / 2.0f;
        float y0 = (bh - bh0 - bh1) / 2.0f;
        canvas.drawText(str0, l1, y0 - rc0.top, paint);

        PaintHelper.getInstance().applyTypeface(paint);
        paint.setFakeBoldText(false);
        paint.setTextSize(changeSize);
        CanvasUtils.measureText(paint, str1);
        float l3 = getWidth() / 2.0f;
        float y2 = y0 + bh0 + sizes.lineGap;
        canvas.drawText(str1, l3, y2 - rc1.top, paint);

        paint.setTypeface(tf0);
    }

    /**
     * Returns 0 for null or unparsable input instead of throwing, because Float.parseFloat throws
     * in both cases.
     */
    public final float parseFloatSafe(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Exception ignore) {
            return 0.0f;
        }
    }

    /**
     * Drops two characters per pass, appends "..." and re-measures in the bold title style, until
     * the result fits maxLength or two or fewer characters remain; a 10-character title tries 8
     * characters plus "...", then 6, and so on, and text that already fits is returned unchanged.
     */
    public final String ellipsizeText(String text, int textSize, int lenOfText, Typeface tf0, int maxLength) {
        String result = text;
        int textLen = lenOfText;
        int txtSize = textSize;
        String ellipsis = "...";

        while (textLen > maxLength && text.length() > 2) {
            text = text.substring(0, text.length() - 2);
            result = text + ellipsis;
            paint.setTypeface(tf0);
            paint.setFakeBoldText(true);
            paint.setTextSize(txtSize);
            textLen = CanvasUtils.measureText(paint, result).width();
        }
        return result;
    }

    @Override
    public void drawBackground(Canvas canvas) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both columns are skipped together, so an empty title also hides the price.
        if (colorStyle != null && !TextUtils.isEmpty(displayData.title)) {
            drawLeftTexts(canvas);
            drawRightTexts(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 52dp whatever the parent allows.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.0f, getResources().getDisplayMetrics()), View.MeasureSpec.EXACTLY));
    }

    public void setColorStyle(HeaderPriceView.ColorStyle colorStyle) {
        this.colorStyle = colorStyle;
    }

    /**
     * Immutable pixel sizes resolved once from dimension resources; the draw methods read the text
     * sizes, the line gap and the left x.
     */
    public static class SizeConfig {
        public final int titleTextSize;
        public final int subtitleTextSize;
        public final int lineGap;
        public final int leftX;
        public final int smallGap;
        public final int mediumGap;
        public final int sidePadding;
        public final int priceTextSize;
        public final int changeTextSize;
        public final int topY;
        public final int minGap;

        public SizeConfig(Context context) {
            Resources res = context.getResources();
            titleTextSize = res.getDimensionPixelSize(R.dimen.font14);
            subtitleTextSize = res.getDimensionPixelSize(R.dimen.font12);
            priceTextSize = res.getDimensionPixelSize(R.dimen.font14);
            changeTextSize = res.getDimensionPixelSize(R.dimen.font12);
            leftX = 0;
            topY = 0;
            lineGap = res.getDimensionPixelSize(R.dimen.dip3);
            sidePadding = res.getDimensionPixelSize(R.dimen.dip20);
            minGap = res.getDimensionPixelSize(R.dimen.dip15);
            smallGap = res.getDimensionPixelSize(R.dimen.dip7);
            mediumGap = res.getDimensionPixelSize(R.dimen.dip8);
        }
    }
}
