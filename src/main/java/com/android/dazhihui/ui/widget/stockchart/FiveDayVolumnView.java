/*
 * Draws the volume panel under the five-day price chart: a frame with a dotted middle line and
 * four dividers into day columns, one 3 px bar per minute scaled to the holder's largest volume,
 * and a caption with that largest value. Bars rise from the bottom and are coloured up or down
 * from that minute's price change. The data and the scale come from the FiveDayChartContainer
 * given to setHolder, and onDraw reads them again on each draw. onDraw places bars using the
 * leftPadding that drawContent last stored.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.PaintHelper;
import app.ThemeManager;
import app.click.FontScale;
import app.util.PriceFormatter;
import app.util.StockPredicates;
import app.util.TextFormats;

public class FiveDayVolumnView extends StockChartBaseView {

    public FiveDayChartContainer holder;

    public StockVo stockVo;
    /**
     * Largest volume across the five days, from the holder. Bar heights are scaled against it.
     */
    public long maxVolume;
    public StockVo.FiveDayData fiveDayData;
    public int textSize;
    public int baseTextSize;

    public Rect rect = new Rect();
    public int upColor;
    public int downColor;

    public int textColor;
    public int leftPadding;

    public FiveDayVolumnView(Context context) {
        super(context);
    }

    public FiveDayVolumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveDayVolumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateTextSize() {
        // baseTextSize scaled by the user's font setting; used for the caption and for the space
        // kept free above the bars.
        this.textSize = (int) FontScale.getInstance().scale(this.baseTextSize);

    }

    @Override
    public void init() {
        super.init();
        applyLookFace(ThemeManager.getInstance().getLookFace());
        this.baseTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        updateTextSize();
    }

    @Override
    public void drawContent(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        leftPadding = getPaddingLeft();
        // Keeps at least 2 px on the left, as the price panel does, so that the day columns of
        // both panels line up.
        if (leftPadding < 2)
            leftPadding = 2;
        canvas.save();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        float borderStroke = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
        canvas.drawRect(leftPadding, top, width - right, height - bottom, paint);
        int hor_space = (height - top - bottom) / 2;
        // One row of 1 px dashes every 6 px at half the inner height.
        for (int y = top + hor_space, x = leftPadding; (x = x + 6) < width - right; )
            canvas.drawLine(x, y, x + 1, y, paint);

        final int five_width = (width - leftPadding - right) / 5;

        // The four dividers fall at the same fifths of the width as in the price panel.
        for (int i = 0; i < 4; i++) {
            int preRight = leftPadding + (i + 1) * five_width;
            for (int y = top + 6, x = preRight; y < height - bottom; y = y + 6) {
                canvas.drawLine(x, y, x, y + 1, paint);
            }
        }

        paint.setStrokeWidth(borderStroke);
        canvas.restore();
    }

    /**
     * Turns a volume into a bar top. The height is reduced by next pixels (the text size from
     * onDraw) and 2 more, so the tallest bar stays below the caption. For example, height 100,
     * next 20, maxVolume 1000 and value 500 give 39 px, so y is 59. The division is in float and
     * cannot throw, and the zero check then returns the baseline.
     */
    public final int getVolumeY(int value, int next) {
        int height = getHeight();
        int result = (int) (value * 1f / maxVolume * (height - next - 2));
        if (maxVolume == 0)
            return height - 2;
        return height - result - 2;
    }

    /**
     * BLACK uses the default palette and every other theme uses the white palette. The view is
     * then laid out and redrawn.
     */
    public void applyLookFace(LookFace theme) {
        if (theme == LookFace.BLACK) {
            backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
            textColor = getResources().getColor(R.color.minute_default_volum_text_color);
            downColor = getResources().getColor(R.color.minute_default_volum_low_color);
            upColor = getResources().getColor(R.color.minute_default_volum_up_color);
        } else {
            backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);
            textColor = getResources().getColor(R.color.minute_white_volum_text_color);
            downColor = getResources().getColor(R.color.minute_white_volum_low_color);
            upColor = getResources().getColor(R.color.minute_white_volum_up_color);
        }
        updateLayout(this.getWidth(), this.getHeight());
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (holder == null) return;
        stockVo = holder.getDataModel();
        if (stockVo == null)
            return;
        canvas.save();
        if (stockVo != null) {
            maxVolume = holder.getFiveDayMaxVol();
            int width = getWidth();
            int height = getHeight();
            // Column width, worked out the same way as in drawContent.
            int five_width = (width - leftPadding - getPaddingRight()) / 5;
            int tSize = textSize;
            for (int i = 0; i < stockVo.getFiveDayDatas().length; i++) {
                fiveDayData = stockVo.getFiveDayDatas()[i];
                if (fiveDayData == null)
                    continue;
                // Days without minute data get no bars.
                if (fiveDayData.mMinData == null || fiveDayData.mMinData.length <= 0)
                    continue;
                for (int j = 0; j < fiveDayData.mMinData.length; j++) {
                    if (fiveDayData.mMinData[j] == null)
                        continue;
                    // Integer spread of the minute slots over the column less 2 px; a null minute
                    // leaves a gap at its slot.
                    int x = leftPadding + five_width * i + ((five_width - 2) * j)
                            / fiveDayData.mMinData.length;
                    // Index 3 of a minute entry is the volume.
                    int y = getVolumeY(fiveDayData.mMinData[j][3], tSize);

                    int color;
                    // The first minute is compared with the day's closePrice and each later minute
                    // with the one before it, using price index 1. No change counts as up.
                    if (j == 0) {
                        if (fiveDayData.mMinData[0][1] - fiveDayData.closePrice >= 0) {
                            color = upColor;
                        } else {
                            color = downColor;
                        }
                    } else {
                        if (fiveDayData.mMinData[j][1] - fiveDayData.mMinData[j - 1][1] >= 0) {
                            color = upColor;
                        } else {
                            color = downColor;
                        }
                    }

                    // Each bar is drawn at 3 px, and the shared paint's stroke width is put back
                    // afterwards.
                    float w = paint.getStrokeWidth();
                    paint.setColor(color);
                    paint.setStrokeWidth(3);
                    canvas.drawLine(x, y, x, height - 1, paint);
                    paint.setStrokeWidth(w);
                }
            }
            // By default the label is the raw number. It is formatted as an amount when the stock
            // shows turnover, or with formatVolume for the forced or bit-19 flags when the value
            // is above 0.
            String text = String.valueOf(maxVolume);
            boolean isForced = StockPredicates.isForced(stockVo.getStockExtendedStatus());
            boolean isBit19 = StockPredicates.isBit19(stockVo);
            if (Functions.showsTurnover(stockVo)) {
                text = Functions.formatAmount(maxVolume);
            } else if (isBit19 && maxVolume > 0) {
                text = PriceFormatter.formatVolume(text, true);
            } else if (isForced && maxVolume > 0) {
                text = PriceFormatter.formatVolume(text, true);
            }
            paint.setTextSize(textSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.LEFT);
            // Saves the current typeface so it can be put back after PaintHelper changes it for
            // the labels.
            typeface = paint.getTypeface();
            PaintHelper.getInstance().applyTypeface(paint);
            // The value goes one text row below the caption, which is drawn at the top. The
            // caption reads 成交额 for turnover and 成交量 for volume.
            canvas.drawText(text, getPaddingLeft() + 2, tSize + 2 - paint.getFontMetrics().ascent, paint);
            String leftTip = Functions.showsTurnover(stockVo) ? "成交额" : "成交量";
            canvas.drawText(leftTip, getPaddingLeft() + 2, 2 - paint.getFontMetrics().ascent, paint);
            paint.setTypeface(typeface);
        }
        canvas.restore();
    }

    public void setHolder(FiveDayChartContainer l) {
        this.holder = l;
    }
}
