/*
 * Shows a one-line readout for the point under the crosshair. onDraw takes the trading chart's
 * cross data when a screen index is set, or otherwise the pre-trade chart's line data. It turns
 * each row into a label, a formatted value and a color, and then fitTextSize shrinks the text and
 * works out spacing before drawItems lays the items out from left to right. setHolder must be
 * called before the first draw because onDraw reads chartContainer directly, and textHeight is
 * only set once onSizeChanged has run.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.click.FontScale;
import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockPredicates;
import app.util.TextFormats;

import java.util.ArrayList;
import java.util.List;

public class MinChartDetailView extends View {
    /**
     * Pixel gap between a label and its value.
     */
    public int labelGap;
    public int smallTextSize;
    /**
     * Pixel gap before the first item and after each value.
     */
    public int itemGap;
    /**
     * Extra space handed to each item by fitTextSize so the row fills the view width.
     */
    public float itemSpacing;
    public int unitWidth;
    /**
     * Height of one measured glyph, set in onSizeChanged and used to center the row vertically.
     */
    public int textHeight;
    public Paint textPaint;
    public Rect textBounds = new Rect();
    public List<DetailItem> items;
    /**
     * Color for every label; each value uses its item's own color instead.
     */
    public int textColor = -1;
    public LookFace lookFace;
    public StockChartContainer chartContainer;

    /**
     * One readout entry: the value's color comes from column 1 of the source row, while the label
     * is always drawn in textColor.
     */
    public class DetailItem {
        public String label;
        public String value;
        public int color;

        public DetailItem(String label, String value, int color) {
            this.value = value;
            this.color = color;
            this.label = label;
        }

        public int getColor() {
            return this.color;
        }

        public String getLabel() {
            return this.label;
        }

        public String getValue() {
            return this.value;
        }
    }

    public MinChartDetailView(Context context) {
        super(context);
        init();
    }

    public MinChartDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinChartDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // Shrinks the text until all items fit, then spreads the remaining width between them.
    public final void fitTextSize(int maxSize) {
        StringBuilder sb = new StringBuilder();
        for (DetailItem item : this.items) {
            sb.append(item.getLabel());
            sb.append(item.getValue());
        }
        this.textPaint.setTextSize((float) maxSize);
        int width = getWidth();
        // This is the bounding-box width of all labels and values joined together, which can
        // differ slightly from the sum of the widths drawItems measures one by one.
        float valuesWidth = getTextWidth(this.textPaint, sb.toString(), this.textBounds);
        int size = this.items.size();
        float width2 = valuesWidth;
        // The required width is the leading itemGap, plus the text, plus one itemGap and one
        // labelGap per item.
        while ((((float) this.itemGap) + width2) + ((float) ((this.itemGap + this.labelGap) * size)) > ((float) width)) {
            maxSize--;
            this.textPaint.setTextSize((float) maxSize);
            width2 = getTextWidth(this.textPaint, sb.toString(), this.textBounds);
        }
        // Example: width 300, itemGap 5, labelGap 3, four items and text 250 wide need 5 + 250 +
        // 32 = 287, so nothing shrinks and each item gets (300 - 287) / 4 = 3.25 extra. With one
        // item or none, no spacing is added.
        if (size <= 1) {
            this.itemSpacing = 0.0f;
        } else {
            this.itemSpacing = (((float) width) - ((((float) this.itemGap) + width2) + ((float) ((this.itemGap + this.labelGap) * size)))) / ((float) size);
        }
    }

    public void updateTextSize() {
        this.smallTextSize = getResources().getDimensionPixelSize(R.dimen.min_chart_detail_text_small);
        // The base dimension is scaled by the user's font scale; onDraw applies smallTextSize each
        // frame, so the new size shows on the next draw.
        this.smallTextSize = (int) FontScale.getInstance().scaleBase(this.smallTextSize);
        this.textPaint.setTextSize((float) this.smallTextSize);
    }

    public final void init() {
        this.smallTextSize = getResources().getDimensionPixelSize(R.dimen.min_chart_detail_text_small);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize((float) this.smallTextSize);
        this.labelGap = getResources().getDimensionPixelSize(R.dimen.dip3);
        this.itemGap = getResources().getDimensionPixelSize(R.dimen.dip5);
        // Runs before items is created; setLookFace only picks a color and posts an invalidate, so
        // it does not touch items.
        setLookFace(ThemeManager.getInstance().getLookFace());
        this.items = new ArrayList<>();
    }

    public void setLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        if (lookFace == LookFace.BLACK) {
            this.textColor = getResources().getColor(R.color.white);
        } else {
            this.textColor = getResources().getColor(R.color.black);
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StockVo model = this.chartContainer.getDataModel();
        if (model != null) {
            // 0 for the trading chart, 1 for the pre-trade chart
            int i = 0;
            int width = getWidth();
            int height = getHeight();
            // The trading chart's screen index wins; the pre-trade index is used only when the
            // trading index is negative. If neither is set, values stays null and nothing is
            // drawn.
            int beforeTradeScreenIndex = this.chartContainer.getMinChartContainer().getBeforeTradeScreenIndex();
            long[][] values = null;
            if (this.chartContainer.getMinChartContainer().getScreenIndex() >= 0) {
                values = this.chartContainer.getMinChartContainer().getTreadPriceView().getCrossData(this.chartContainer.getMinChartContainer().getScreenIndex());
                i = 0;
            } else if (beforeTradeScreenIndex >= 0) {
                values = this.chartContainer.getMinChartContainer().getPriceBeforeTradeView().buildLineData(beforeTradeScreenIndex);
                i = 1;
            }
            if (values != null) {
                // Items are rebuilt from scratch every frame, so stale entries never remain.
                this.items.clear();
                if (StockPredicates.isType11Alt(model.getMarketType()) && model.getmTransferType() == 'C' && this.chartContainer.getMinChartContainer().getScreenIndex() >= 0) {
                    int value = model.getMinData()[this.chartContainer.getMinChartContainer().getScreenIndex()][3];
                }
                // The size is reset here because fitTextSize may have shrunk the paint on an
                // earlier frame.
                this.textPaint.setTextSize((float) this.smallTextSize);
                this.textPaint.setTextAlign(Paint.Align.LEFT);
                height /= 2;
                int textCenter = this.textHeight / 2;
                int i2 = 0;
                // Each row index maps to one item. Row 0 is the time, formatted for whichever
                // chart supplied it. Row 1 is the price, and row 2 is a change rate built from the
                // row 1 and row 2 values. Rows 3 and 4 are volume, average price or amount
                // depending on the chart and the model. Row 5 uses a fixed color and the decimal
                // length of stock3343Vo.
                while (i2 < values.length) {
                    // For a self index, row 4 is skipped and the loop moves straight on to the
                    // next row.
                    if (model.isSelfIndex() && i2 == 4) {
                        i2++;
                    } else {
                        String valueStr;
                        if (i2 == 0) {
                            valueStr = i != 0 ? PriceFormatter.formatBeforeTradeTime(values[0][0]) : PriceFormatter.formatTime(values[0][0]);
                            this.items.add(new DetailItem("时间", valueStr, (int) values[0][1]));
                        } else if (i2 == 1) {
                            this.items.add(new DetailItem("价", PriceFormatter.formatPrice(values[1][0], model.getmDecimalLen()), (int) values[1][1]));
                        } else if (i2 == 2) {
                            this.items.add(new DetailItem("涨幅", PriceFormatter.formatChangeRate(values[1][0], values[2][0]), (int) values[2][1]));
                        } else if (i2 == 3) {
                            // Pre-trade data puts volume in row 3. Trading data with exactly four
                            // rows also does, and otherwise row 3 holds the average price.
                            if (i != 0) {
                                valueStr = String.valueOf(values[3][0]);
                                this.items.add(new DetailItem("量", valueStr, (int) values[3][1]));
                            } else if (values.length == 4) {
                                valueStr = String.valueOf(values[3][0]);
                                if (StockPredicates.hasBit5(model)) {
                                    valueStr = PriceFormatter.formatSignedString(valueStr, true);
                                } else if (StockPredicates.isBit19Stock(model)) {
                                    valueStr = TextFormats.formatCode(valueStr, true);
                                }
                                this.items.add(new DetailItem("量", valueStr, (int) values[3][1]));
                            } else {
                                this.items.add(new DetailItem("均价 ", PriceFormatter.formatPrice(values[3][0], model.getmDecimalLen()), (int) values[3][1]));
                            }
                        } else if (i2 == 4) {
                            String curVolume = String.valueOf(values[4][0]);
                            if (StockPredicates.hasBit5(model)) {
                                curVolume = PriceFormatter.formatSignedString(curVolume, true);
                            } else if (StockPredicates.isBit19Stock(model)) {
                                curVolume = TextFormats.formatCode(curVolume, true);
                            }
                            // When the model shows amount, the row 4 value is formatted as an
                            // amount and the volume string built above is not used.
                            if (Functions.isAmountShown(model)) {
                                this.items.add(new DetailItem("额", Functions.formatAmount(values[4][0]), (int) values[4][1]));
                            } else {
                                this.items.add(new DetailItem("量", curVolume, (int) values[4][1]));
                            }
                        } else if (i2 == 5) {
                            this.items.add(new DetailItem("IOPV", PriceFormat.formatDecimal(values[5][0], model.getStock3343Vo().getDecLen()), -65286));
                        }
                        i2++;
                    }
                }
                // Fitting starts from smallTextSize each frame, so the row can grow back when the
                // view widens.
                fitTextSize(this.smallTextSize);
                drawItems(canvas);
            }
        }
    }

    public final void drawItems(Canvas canvas) {
        int itemCount = this.items.size();
        float prevStartX = (float) this.itemGap;
        // Centers one line of text. Example: height 40 and textHeight 14 give a top at 13;
        // subtracting the negative ascent moves that down to the baseline.
        float drawY = ((float) (getHeight() - this.textHeight)) / 2.0f - this.textPaint.ascent();
        for (int i = 0; i < itemCount; i++) {
            DetailItem item = this.items.get(i);
            // Labels and values alternate between textColor and the item's color on the shared
            // paint, so the color is set before each draw.
            this.textPaint.setColor(this.textColor);
            canvas.drawText(item.getLabel(), prevStartX, drawY, this.textPaint);
            float nameWidth = getTextWidth(this.textPaint, item.getLabel(), this.textBounds);
            float valueStartX = prevStartX + ((float) this.labelGap) + nameWidth;
            this.textPaint.setColor(item.getColor());
            canvas.drawText(item.getValue(), valueStartX, drawY, this.textPaint);
            // The next item starts after this value, one itemGap and the spacing share from
            // fitTextSize; this mirrors the width formula used in fitTextSize.
            prevStartX = valueStartX + ((float) this.itemGap) + getTextWidth(this.textPaint, item.getValue(), this.textBounds) + this.itemSpacing;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Measured with the paint's current size at layout time; a later font change does not
        // update textHeight until the size changes again.
        this.unitWidth = (int) getTextWidth(this.textPaint, "量", this.textBounds);
        this.textHeight = (int) getTextHeight(this.textPaint, "量", this.textBounds);
    }

    public final float getTextHeight(Paint paint, String text, Rect r) {
        paint.getTextBounds(text, 0, text.length(), r);
        return (float) r.height();
    }

    public final float getTextWidth(Paint paint, String text, Rect r) {
        // This returns the bounding-box width, not the advance width, so side bearings are
        // excluded.
        paint.getTextBounds(text, 0, text.length(), r);
        return (float) r.width();
    }

    public void setHolder(StockChartContainer container) {
        this.chartContainer = container;
    }
}
