/*
 * Draws the trade-volume panel under a minute price chart: a grid with an optional tinted region,
 * one bar per minute of volume, extra bars from the Stock3301Vo items after the regular minutes,
 * and a text header with the peak volume, last volume and current-hand volume. onDraw reads the
 * data model from the container on every frame and stores the volumes, prices and peak in fields.
 * volumeToY and deltaToY scale against that stored peak, so they only give useful results after
 * onDraw has set maxVolume. reloadResources calls applyLookFace to set the colours and also loads
 * the text size and title that the header uses.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.NumberUtil;
import app.util.PriceFormatter;
import app.util.StockPredicates;
import app.util.TextFormats;

/**
 * 分时图成交量显示控件
 */
public class MinChartTradeVolumnView extends MinChartBaseParamView {

    public final Rect textBounds3 = new Rect();
    public int[] currentPrices;
    public long[] tradeVolumes;
    public int textSize;
    public long maxVolume;
    public int upColor, downColor, textColor;
    public int kechuangBgColor;
    public String title;
    public boolean portrait = true;

    /**
     * Maps a per-item volume delta to a y pixel, measured up from the baseline h-2 with maxVolume
     * filling h-2 pixels; e.g. height 102, maxVolume 1000, delta 250 gives y 25 and returns 75.
     * The float division cannot throw when maxVolume is 0, and that case returns the baseline.
     */
    public final int deltaToY(int delta) {

        int h = getHeight();

        long vol = maxVolume;

        int y = (int) (1.0f * delta / vol * (h - 2));

        return vol == 0 ? h - 2 : h - 2 - y;
    }

    /**
     * Same scaling for minute volumes: height 102, maxVolume 2000, volume 500 gives y 25 and
     * returns 75. A volume above maxVolume gives a y above the top edge.
     */
    public final int volumeToY(long volume) {

        int y;

        int h = getHeight();

        long vol = maxVolume;

        y = (int) (1.0F * volume / vol * (h - 2));

        return vol == 0 ? h - 2 : h - 2 - y;
    }

    public MinChartTradeVolumnView(Context context) {
        super(context);
    }

    public MinChartTradeVolumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinChartTradeVolumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The BLACK theme uses the dark palette and every other theme uses the white one; the up and
     * down bar colours are the same in both. Buffers are rebuilt at the current size, and
     * postInvalidate schedules a redraw from any thread.
     */
    public void applyLookFace(LookFace lookFace) {
        this.lookFace = lookFace;

        if (this.lookFace == LookFace.BLACK) {
            lineColor = getResources().getColor(R.color.minute_bg_line_color);
            textColor = getResources().getColor(R.color.minute_default_volum_text_color);
            downColor = getResources().getColor(R.color.minute_default_volum_low_color);
            upColor = getResources().getColor(R.color.minute_default_volum_up_color);
            kechuangBgColor = getResources().getColor(R.color.kechuang_min_bg_black);
        } else {
            lineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            textColor = getResources().getColor(R.color.minute_white_top_text);
            downColor = getResources().getColor(R.color.minute_default_volum_low_color);
            upColor = getResources().getColor(R.color.minute_default_volum_up_color);
            kechuangBgColor = getResources().getColor(R.color.kechuang_min_bg_white);
        }
        resetBuffers(getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * The base resources are reloaded first, then the theme colours. The text size and title
     * loaded here are what onDraw uses for the header rows.
     */
    @Override
    public void reloadResources() {
        super.reloadResources();
        applyLookFace(ThemeManager.getInstance().getLookFace());
        textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        title = getResources().getString(R.string.deal_volume);
    }

    /**
     * Paints the tinted region, an optional top border and a dotted middle line, using the shared
     * paint.
     */
    @Override
    public void drawGrid(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom(), paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();

        canvas.save();

        // 科创板区域背景
        boolean isKeChuang = isKeChuang();
        if (isKeChuang) {
            // The tint starts at the fraction minPoint/(minPoint+keChuangPoint) of the width; e.g.
            // 240 and 30 over a width of 270 gives 0.888, so x is 240 plus paddingLeft.
            int keChuangPoint = (stockVo.getKeChuangPoint());
            int minPoint = (stockVo.getMinTotalPoint());
            int width = getWidth() - 2 - paddingLeft;
            float xPercent = (1.0f * minPoint) / (isKeChuang ? minPoint + keChuangPoint : minPoint);
            float xpoinst = width * xPercent + paddingLeft;
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(kechuangBgColor);
            canvas.drawRect(xpoinst, 0, getWidth(), getHeight(), paint);
        }

        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is saved and restored at the end because the same paint is used for the
        // bars and the text.
        float lineWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            canvas.drawLine(paddingLeft, paddingTop, w - paddingRight, paddingTop, paint);
        }
        int rows = 2;
        // The middle row sits at half the padded height (height 100 with no padding gives 50). The
        // 1-pixel segments every 6 pixels make it dotted.
        int y = paddingTop + (h - paddingTop - paddingBottom) / rows;
        for (int tx = paddingLeft + 6; tx < w - paddingRight; tx += 6) {
            canvas.drawLine(tx, y, tx + 1, y, paint);
        }
        paint.setStrokeWidth(lineWidth);
        canvas.restore();
    }

    @Override
    public int getDefaultTextSize() {
        return this.textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Any index error raised because an array is shorter than getMinLength ends this frame's
        // drawing with no message.
        try {

            if (container == null) {
                return;
            }

            stockVo = container.getDataModel();
            if (stockVo == null) {
                return;
            }

            if (stockVo.getMinData() == null) {
                return;
            }

            if (hasNoData()) {
                return;
            }

            // For models that StockPredicates treats as market type 5, MACD is drawn instead of
            // volume bars.
            if (hasMacdData()) {
                drawMacd(canvas);
                return;
            }

            // Every return after this save is preceded by a restore, so the canvas state stays
            // balanced.
            canvas.save();

            stockVo = container.getDataModel();
            if (stockVo == null) {
                canvas.restore();
                return;
            }

            tradeVolumes = stockVo.getTradeVolume();
            if (tradeVolumes == null) {
                canvas.restore();
                return;
            }

            currentPrices = stockVo.getCurrentData();
            if (currentPrices == null) {
                canvas.restore();
                return;
            }

            maxVolume = stockVo.getMaxVolume();
            int iw = getWidth();
            int ih = getHeight();
            // A zero left padding is treated as 1 so the first bar does not touch the edge.
            int paddingLeft = getPaddingLeft() == 0 ? 1 : getPaddingLeft();
            int tmpLength = stockVo.getMinLength();

            if (tmpLength == 0) {
                canvas.restore();
                return;
            }

            boolean isWole = StockPredicates.hasExtendedStatus(stockVo.getStockExtendedStatus());

            boolean isHK = StockPredicates.isHKStock(stockVo);

            boolean isKeChuang = isKeChuang();
            int minPoint = (stockVo.getMinTotalPoint());
            // allPoint is the total number of horizontal slots: the regular minutes plus, when
            // isKeChuang, the extra points.
            int allPoint = minPoint + (isKeChuang ? stockVo.getKeChuangPoint() : 0);

            // The peak is raised to the Stock3301Vo maximum so both sets of bars share one
            // vertical scale.
            if (isKeChuang) {
                Stock3301Vo vo3301Gg = stockVo.getStock3301Vo();
                long maxVolKechuang = vo3301Gg.getMaxVol();
                maxVolume = Math.max(maxVolume, maxVolKechuang);
            }

            // 画分时成交量小柱线
            int preClose = stockVo.getCp();
            for (int index = 0; index < tmpLength; ++index) {
                // Bar x spreads the slots over iw-2 pixels; e.g. iw 242, allPoint 240, index 0
                // gives 1 plus padding, and index 239 gives 240 plus padding.
                int x = (iw - 2) * (index + 1) / allPoint + paddingLeft;
                int y = volumeToY(tradeVolumes[index]);

                int color;
                // A bar is up-coloured when its price is at or above the previous minute's price;
                // the first bar is compared with the previous close from getCp.
                if (index == 0) {
                    int delt = currentPrices[0] - preClose;
                    color = delt >= 0 ? upColor : downColor;
                } else {
                    int delt = currentPrices[index] - currentPrices[index - 1];
                    color = delt >= 0 ? upColor : downColor;
                }

                float piceWidth = paint.getStrokeWidth();
                paint.setColor(color);
                // Bars are drawn 3 pixels wide, and the previous stroke width is put back
                // afterwards.
                paint.setStrokeWidth(3.0f);
                canvas.drawLine(x, y, x, ih - 1, paint);
                paint.setStrokeWidth(piceWidth);
            }

            // 科创板逐笔小柱子
            boolean hasKechuang3301 = hasStock3301Data();
            if (hasKechuang3301) {
                Stock3301Vo stock3301 = stockVo.getStock3301Vo();
                int minute3301Size = stock3301.getCount();

                Stock3301Vo.Item return3301Item = null;
                for (int i = 0; i < minute3301Size; i++) {
                    // Extra bars start at slot minPoint+1, so they continue to the right of the
                    // regular minutes.
                    int x = (i + minPoint + 1) * (iw - paddingLeft) / allPoint + paddingLeft;
                    Stock3301Vo.Item minute3301Item = stock3301.getItem(i);

                    if (minute3301Item == null) continue;
                    int xvol = minute3301Item.getDeltaVol();
                    float xy = deltaToY(xvol);
                    int y1 = minute3301Item.getPrice();

                    int color;
                    if (i == 0) {
                        int delt = y1 - preClose;
                        color = delt >= 0 ? upColor : downColor;
                    } else {
                        int delt = minute3301Item.getPrice() - return3301Item.getPrice();
                        color = delt >= 0 ? upColor : downColor;
                    }

                    float piceWidth = paint.getStrokeWidth();
                    paint.setColor(color);
                    paint.setStrokeWidth(3.0f);
                    canvas.drawLine(x, xy, x, ih - 1, paint);
                    paint.setStrokeWidth(piceWidth);
                    // return3301Item holds the last non-null item drawn, which is the price the
                    // next item is compared with.
                    return3301Item = minute3301Item;
                }
            }

            // The text header is drawn only in portrait mode, which setPortrait controls.
            if (portrait) {
                paint.setTextSize(textSize);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(textColor);
                paint.setTextAlign(Paint.Align.LEFT);

                int tx = paddingLeft + 2;
                int ty;

                String maxVol = String.valueOf(maxVolume);

                // The peak is formatted with the HK formatter, the extended-status formatter, or
                // the generic number formatter. The first two are used only when the peak is
                // positive.
                if (isHK && maxVolume > 0) {
                    maxVol = TextFormats.formatCode(maxVol, true);
                } else if (isWole && maxVolume > 0) {
                    maxVol = PriceFormatter.formatSignedString(maxVol, true);
                } else {
                    maxVol = Functions.formatNumberText(NumberUtil.toDisplayString(maxVol));
                }

                // The title goes on the first text row, 2 pixels from the top, and the peak goes
                // on the second row, one text size lower.
                ty = 2;
                canvas.drawText(title, tx, ty - paint.getFontMetrics().ascent, paint);

                ty = textSize + 2;
                canvas.drawText(maxVol, tx, ty - paint.getFontMetrics().ascent, paint);
                // Type 0 models show only the title and the peak.
                if (stockVo.getType() == 0) {
                    canvas.restore();
                    return;
                }

                if (stockVo.getType() == 0) {
                    canvas.restore();
                    return;
                }

                // 画量值
                paint.getTextBounds(title, 0, title.length(), textBounds3);
                // The label-and-value pairs continue along the title row to the right of the
                // title, with a 15-pixel gap after each string.
                int dx = tx + textBounds3.width() + 15;

                String voStr = Functions.getStockLabel("量:", stockVo);// 量
                canvas.drawText(voStr, dx, 2 - paint.getFontMetrics().ascent, paint);
                paint.getTextBounds(voStr, 0, voStr.length(), textBounds3);
                dx += textBounds3.width() + 15;
                // A negative last-minute volume is clamped to zero in the volume array.
                if (tradeVolumes[tmpLength - 1] < 0) {
                    tradeVolumes[tmpLength - 1] = 0;
                }
                voStr = String.valueOf(stockVo.getLastVol());
                if (isHK) {
                    voStr = TextFormats.formatName(voStr, true);
                } else if (isWole) {
                    voStr = PriceFormatter.formatPlainString(voStr, true);
                }
                canvas.drawText(voStr, dx, 2 - paint.getFontMetrics().ascent, paint);
                paint.getTextBounds(voStr, 0, voStr.length(), textBounds3);
                dx += textBounds3.width() + 15;

                int XSVol;
                int marketType = stockVo.getMarketType();
                // For extended-status or HK models in after-hours trading, the current-hand value
                // comes from getKeChuangXsVol. Otherwise it comes from getmXsVol for market types
                // 0, 1 and 11 to 14, and is 0 for all other market types.
                if ((isWole || isHK) && stockVo.getStock3302Vo().isAfterHoursTrading()) {
                    XSVol = stockVo.getKeChuangXsVol();
                } else {

                    if (stockVo.getType() != 0
                            && (marketType == 1
                            || marketType == 0
                            || marketType == 11
                            || marketType == 14
                            || marketType == 12
                            || marketType == 13)) {
                        XSVol = stockVo.getmXsVol();
                    } else {
                        XSVol = 0;
                    }
                }

                // A negative current-hand value leaves that label off.
                if (XSVol < 0) {
                    canvas.restore();
                    return;
                }

                voStr = Functions.getStockLabel("现手:", stockVo);// 现手:
                canvas.drawText(voStr, dx, 2 - paint.getFontMetrics().ascent, paint);
                paint.getTextBounds(voStr, 0, voStr.length(), textBounds3);
                dx += textBounds3.width() + 15;
                voStr = String.valueOf(XSVol);
                if (isHK) {
                    voStr = TextFormats.formatName(voStr, true);
                } else if (isWole) {
                    voStr = PriceFormatter.formatPlainString(voStr, true);
                }
                canvas.drawText(voStr, dx, 2 - paint.getFontMetrics().ascent, paint);
            }

            canvas.restore();
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }


    /**
     * This only stores the flag; the header shows or hides on the next draw.
     */
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    public boolean hasMacdData() {
        // A missing container passes null to the predicate.
        return StockPredicates.isMarketType5(container != null ? container.getDataModel() : null);
    }
}
