/*
 * Draws a bar chart of the third column of the stock's aligned rows, with bars rising above or
 * falling below a zero line in up or down colours, plus a frame, a vertical marker at the selected
 * row, the largest and smallest values and the first and last displayed dates. setHolder supplies
 * the data container and setMoveHolder the slot count. updateVolumeRange scans the displayed rows
 * to set firstIndex, maxVolume and minVolume, which each draw then reads. onDraw computes the plot
 * rectangle, then draws the frame, bars and labels, all through one shared Paint whose style,
 * colour and sizes each step sets for itself.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3321Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.MoveView;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.click.FontScale;
import app.util.VolumeFormat;

/**
 * Acts as a MoveView screen-index target: setScreenIndex picks which row gets the marker line,
 * counted from firstIndex.
 */
public class GGTVolView extends View implements MoveView.ScreenIndexSetter {
    /**
     * Pixel size of 5dp; drawBars compares the slot width against it to pick the marker stroke
     * width.
     */
    public int barSpacing;
    public int borderColor;
    public int borderWidth;
    /**
     * Height reserved under the plot for the date labels. init and setDzhFontSize replace the
     * constructor's 56 with the text height plus 10.
     */
    public int bottomPadding;
    public float barWidthUnit;
    public MinChartContainer container;
    public int downColor;
    public int fontSize;
    /**
     * Row in the aligned data that is drawn in the leftmost slot. Only updateVolumeRange sets it,
     * from the display-first index.
     */
    public int firstIndex;
    public int grayDarkColor;
    public int grayLightColor;
    public int indexLineColor;
    public int lineColorBlack;
    public int lineColorWhite;
    /**
     * Largest positive value in the displayed rows, or 0 if there is none. minVolume holds the
     * most negative value, or 0. After updateVolumeRange, maxVolume >= 0 >= minVolume.
     */
    public long maxVolume;
    public MoveView.MoveHolder moveHolder;
    public long minVolume;
    public Paint paint;
    public int rectBottom;
    public int rectLeft;
    public int rectRight;
    public int rectTop;
    /**
     * Marker position relative to firstIndex. The default -1 never equals a drawn row, because the
     * loop starts at firstIndex, so no marker is drawn.
     */
    public int screenIndex;
    public float strokeWidthSmall;
    public float strokeWidthMedium;
    public float strokeWidthLarge;
    public final boolean showBorder;
    public final boolean showLabels;
    public int textColor;
    public int upColor;
    public float minBarWidth;
    public float minTextSize;

    public GGTVolView(Context context) {
        super(context);
        this.showBorder = true;
        this.showLabels = true;
        this.screenIndex = -1;
        this.firstIndex = 0;
        // init runs after this and overwrites bottomPadding with the font-based value.
        this.bottomPadding = 56;
        init();
    }

    public GGTVolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showBorder = true;
        this.showLabels = true;
        this.screenIndex = -1;
        this.firstIndex = 0;
        this.bottomPadding = 56;
        init();
    }

    public GGTVolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.showBorder = true;
        this.showLabels = true;
        this.screenIndex = -1;
        this.firstIndex = 0;
        this.bottomPadding = 56;
        init();
    }

    private float getKlineWidth() {
        // Width of one slot is the plot width split evenly over the holder's total point count,
        // e.g. 300 px over 60 points gives 5 px. Needs moveHolder set.
        return (this.rectRight - this.rectLeft) * 1.0f / this.moveHolder.getTotalPoint();
    }

    /**
     * Returns the aligned row for screen position i, offset by firstIndex. Gives null when there
     * is no data model, no aligned data, or the offset index falls outside the array.
     */
    public long[] getAlignDataRow(int i) {
        StockVo dataModel = this.container.getDataModel();
        if (dataModel == null) {
            return null;
        }
        long[][] align_data = dataModel.getStock3321Vo().getAlignData();
        if (align_data == null || i + this.firstIndex < 0 || i + this.firstIndex >= align_data.length) {
            return null;
        }
        return align_data[this.firstIndex + i];
    }

    // Maps a value in [0, range] to a y coordinate, 0 at the bottom of the area starting at top.
    public final int valueToY(long value, long range, int top, int height) {
        // Integer division truncates. Example: height 101, range 200, value 100 gives 100 - 50 =
        // 50 px below top. A value of 0 lands on the last row (top + 100) and a value equal to
        // range lands on top. range must be non-zero.
        return ((int) (((long) (height - 1)) - ((value * ((long) (height - 1))) / range))) + top;
    }

    public final void init() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Software layer for this view, as set through the shared paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, this.paint);
        Resources res = getResources();
        this.lineColorWhite = res.getColor(R.color.minute_bg_line_color_white);
        this.lineColorBlack = res.getColor(R.color.minute_bg_line_color_black);
        this.borderWidth = res.getDimensionPixelOffset(R.dimen.dipHalf);
        this.grayDarkColor = res.getColor(R.color.gray777);
        this.grayLightColor = res.getColor(R.color.gray99);
        this.fontSize = res.getDimensionPixelSize(R.dimen.font11);
        this.paint.setTextSize((float) this.fontSize);
        FontMetrics fontMetrics = this.paint.getFontMetrics();
        // Reserve the label line's full height (descent minus the negative ascent) plus 10 px
        // under the plot.
        this.bottomPadding = ((int) (fontMetrics.descent - fontMetrics.ascent)) + 10;
        this.barSpacing = res.getDimensionPixelSize(R.dimen.dip5);
        DisplayMetrics dm = res.getDisplayMetrics();
        // These sizes scale with screen density.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, dm);
        this.minBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
        this.barWidthUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
        this.strokeWidthSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, dm);
        this.strokeWidthMedium = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.4f, dm);
        this.strokeWidthLarge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.6f, dm);
        // Reads the current theme once so the colours are set before the first draw.
        applyTheme(ThemeManager.getInstance().getLookFace());
    }

    /**
     * Colour ints are written as signed ARGB values. A redraw is requested only when this view's
     * chart container is the one its fragment currently shows. Otherwise the new colours wait for
     * the next draw.
     */
    public void applyTheme(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            this.textColor = this.grayDarkColor;
            this.borderColor = this.lineColorWhite;
            this.upColor = -1099463;
            this.downColor = -16668101;
            this.indexLineColor = -13408564;
        } else {
            this.textColor = this.grayLightColor;
            this.borderColor = this.lineColorBlack;
            this.upColor = -5238493;
            this.downColor = -12947691;
            this.indexLineColor = -1776412;
        }
        if (this.container != null) {
            StockChartContainer holder = this.container.getHolder();
            if (holder != null) {
                StockChartFragment stockChartFragment = holder.getHolder();
                if (stockChartFragment != null && holder == stockChartFragment.getStockChartContainer()) {
                    invalidate();
                }
            }
        }
    }

    /**
     * Strokes the four edges of the plot rectangle computed by computeBounds, so it must run after
     * that call in onDraw.
     */
    public final void drawFrame(Canvas canvas) {
        this.paint.setColor(this.borderColor);
        this.paint.setStrokeWidth((float) this.borderWidth);
        this.paint.setStyle(Style.STROKE);
        canvas.drawLine((float) this.rectLeft, (float) this.rectTop, (float) this.rectRight, (float) this.rectTop, this.paint);
        canvas.drawLine((float) this.rectLeft, (float) this.rectBottom, (float) this.rectRight, (float) this.rectBottom, this.paint);
        canvas.drawLine((float) this.rectLeft, (float) this.rectTop, (float) this.rectLeft, (float) this.rectBottom, this.paint);
        canvas.drawLine((float) this.rectRight, (float) this.rectTop, (float) this.rectRight, (float) this.rectBottom, this.paint);
    }

    public final void drawValueLabels(Canvas canvas) {
        StockVo dataModel = this.container.getDataModel();
        if (dataModel != null) {
            this.paint.setStyle(Style.FILL);
            this.paint.setColor(this.textColor);
            this.paint.setTextSize((float) this.fontSize);
            this.paint.setTextAlign(Align.LEFT);
            // ascent is negative, so rectTop - ascent puts the max label's baseline one text
            // height below the top edge, inside the frame.
            float ascent = this.paint.ascent();
            if (this.maxVolume != 0) {
                String str = VolumeFormat.formatVolume(dataModel, PriceFormatter.formatVolume(this.maxVolume));
                canvas.drawText(str, (float) this.rectLeft, ((float) this.rectTop) - ascent, this.paint);
            }
            // minVolume is negative: it is negated to format a positive amount and then prefixed
            // with "-". Its baseline sits one descent above the bottom edge.
            if (this.minVolume != 0) {
                canvas.drawText("-" + VolumeFormat.formatVolume(dataModel, PriceFormatter.formatVolume(-this.minVolume)), (float) this.rectLeft, ((float) this.rectBottom) - this.paint.descent(), this.paint);
            }
            Stock3321Vo stock3321Vo = dataModel.getStock3321Vo();
            long[][] derby = stock3321Vo.getAlignData();
            int first = stock3321Vo.getDisplayFirst();
            int last = stock3321Vo.getDisplayLast();
            // Date labels need a non-empty aligned array and both display indices to be set
            // (non-negative).
            if (derby != null && derby.length != 0 && first >= 0 && last >= 0) {
                try {
                    // Fall back to the K-line data when the aligned row has no value
                    long textDisplayString = derby[first][0];
                    if (textDisplayString == 0) {
                        textDisplayString = stock3321Vo.getAlignKdata()[first][0];
                    }
                    // Column 0 holds the row's date value. The baseline at rectBottom - ascent
                    // puts the text just under the frame, in the bottomPadding space. The
                    // alignment then switches to RIGHT so the last date ends at the right edge.
                    canvas.drawText(PriceFormatter.formatDate((int) textDisplayString), (float) this.rectLeft, ((float) this.rectBottom) - ascent, this.paint);
                    this.paint.setTextAlign(Align.RIGHT);
                    textDisplayString = derby[last][0];
                    if (textDisplayString == 0) {
                        textDisplayString = stock3321Vo.getAlignKdata()[last][0];
                    }
                    canvas.drawText(PriceFormatter.formatDate((int) textDisplayString), (float) this.rectRight, ((float) this.rectBottom) - ascent, this.paint);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * offsetX and offsetY are the plot's top-left corner. rightPadding and bottomPadding are the
     * gaps to the view's right and bottom edges, and this bottomPadding hides the field. Nothing
     * is drawn when both extremes are 0, which also keeps the range passed to valueToY non-zero.
     */
    public final void drawBars(int offsetX, int offsetY, int rightPadding, int bottomPadding, Canvas canvas) {
        if ((this.minVolume != 0 || this.maxVolume != 0) && this.moveHolder != null) {
            StockVo dataModel = this.container.getDataModel();
            if (dataModel != null) {
                long[][] data = dataModel.getStock3321Vo().getAlignData();
                if (data != null && data.length != 0) {
                    // With onDraw's arguments this equals rectBottom - rectTop, the plot height.
                    int barHeightLimit = (getHeight() - offsetY) - bottomPadding;
                    float klineWidth = getKlineWidth();
                    String logStr = "GGTVolView klineWidth:" + klineWidth;
                    // Each bar is one dp narrower than its slot but at least one dp wide. Example
                    // at density 2: a slot of 10 px gives an 8 px bar and a half-width of 4.
                    float mBarWidth = klineWidth - this.barWidthUnit;
                    if (mBarWidth < this.barWidthUnit) {
                        mBarWidth = this.barWidthUnit;
                    }
                    float halfBarWidth = mBarWidth / 2.0f;
                    int barSpacingM1 = this.barSpacing;
                    canvas.save();
                    // Clips to the plot so rows past the last slot, which the loop still visits,
                    // are not drawn outside it.
                    canvas.clipRect(offsetX, offsetY, getWidth() - rightPadding, getHeight() - bottomPadding);
                    int lastIndex = data.length - 1;
                    int lastTextSize = (int) this.minTextSize;
                    float lineWidth = this.strokeWidthSmall;
                    int i;
                    if (klineWidth <= ((float) (barSpacingM1 - 3))) {
                        this.paint.setTextSize((float) lastTextSize);
                    } else if (klineWidth == ((float) barSpacingM1)) {
                        this.paint.setTextSize((float) (lastTextSize + 4));
                    } else if (klineWidth <= ((float) (barSpacingM1 + 4))) {
                        this.paint.setTextSize((float) (lastTextSize + 8));
                    } else if (klineWidth <= ((float) (barSpacingM1 + 12))) {
                        this.paint.setTextSize((float) (lastTextSize + 14));
                    } else {
                        this.paint.setTextSize((float) (lastTextSize + 16));
                    }
                    // Stroke width of the index line grows with the bar width
                    if (klineWidth <= ((float) (barSpacingM1 - 3))) {
                        lineWidth = this.minBarWidth;
                    } else if (klineWidth <= ((float) (barSpacingM1 + 4))) {
                        lineWidth = this.barWidthUnit;
                    } else if (klineWidth <= ((float) (barSpacingM1 + 8))) {
                        lineWidth = this.strokeWidthSmall;
                    } else if (klineWidth <= ((float) (barSpacingM1 + 10))) {
                        lineWidth = this.strokeWidthMedium;
                    } else {
                        lineWidth = this.strokeWidthLarge;
                    }
                    // Example: max 300 and min -100 give range 400. Zero then maps to
                    // valueToY(100, 400, ...), a quarter of the height above the bottom.
                    long range = this.maxVolume - this.minVolume;
                    long start = -this.minVolume;
                    // y coordinate of the zero line
                    int startY = valueToY(start, range, offsetY, barHeightLimit);
                    this.paint.setStyle(Style.FILL);
                    long barHeight = 0;
                    lastTextSize = this.firstIndex;
                    int startY2 = 0;
                    StringBuilder sb = null;
                    // lastTextSize is reused as the row cursor from firstIndex up to the last
                    // aligned row, and startY2 counts visited rows.
                    while (true) {
                        i = lastTextSize;
                        if (i > lastIndex) {
                            break;
                        }
                        // Debug text of five codes per line, built and discarded
                        if (startY2 % 5 == 0) {
                            sb = new StringBuilder();
                            sb.append("paintKline code:" + dataModel.getCode()).append(" ");
                        }
                        sb.append(data[i][0]).append(" ");
                        if (startY2 % 5 == 4) {
                            sb.toString();
                            sb = null;
                        }
                        startY2++;
                        barHeight = data[i][2];
                        int top = startY;
                        // The slot's x comes from the row's position relative to firstIndex, so
                        // row firstIndex starts at offsetX.
                        float left = (((float) (i - this.firstIndex)) * klineWidth) + ((float) offsetX);
                        if (barHeight != 0) {
                            this.paint.setColor(barHeight > 0 ? this.upColor : this.downColor);
                            // The bar spans from the value's y to the zero line held in top.
                            // Positive values use upColor and negative ones downColor. Zero rows
                            // draw no bar.
                            int bottom = valueToY(data[i][2] - this.minVolume, this.maxVolume - this.minVolume, offsetY, barHeightLimit);
                            canvas.drawRect(left, (float) bottom, left + mBarWidth, (float) top, this.paint);
                        }
                        // The marker is centred on the bar and runs the full plot height, stroked
                        // at the width chosen above.
                        if (this.screenIndex + this.firstIndex == i) {
                            this.paint.setStrokeWidth(lineWidth);
                            this.paint.setColor(this.indexLineColor);
                            canvas.drawLine((left + halfBarWidth) + 0.0f, (float) this.rectTop, (left + halfBarWidth) + 0.0f, (float) this.rectBottom, this.paint);
                        }
                        lastTextSize = i + 1;
                        startY = top;
                    }
                    // Removes the clip so drawValueLabels can write beneath the plot.
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Resets both extremes to 0 and scans column 2 from the display-first to the display-last row.
     * Example: values 50, -20, 0, 80 give max 80 and min -20. With all zeros both stay 0 and
     * drawBars draws nothing. A redraw is posted only when aligned data exists.
     */
    public void updateVolumeRange() {
        this.maxVolume = 0;
        this.minVolume = 0;
        StockVo dataModel = this.container.getDataModel();
        if (dataModel != null) {
            Stock3321Vo stock3321Vo = dataModel.getStock3321Vo();
            long[][] result = stock3321Vo.getAlignData();
            if (result != null && result.length != 0) {
                int i;
                int end = stock3321Vo.getDisplayLast();
                this.firstIndex = stock3321Vo.getDisplayFirst();
                for (i = this.firstIndex; i <= end; i++) {
                    long value = result[i][2];
                    if (value > 0) {
                        if (this.maxVolume < value) {
                            this.maxVolume = value;
                        }
                    } else if (value < 0 && this.minVolume > value) {
                        this.minVolume = value;
                    }
                }
                postInvalidate();
            }
        }
    }

    public final void computeBounds() {
        this.rectLeft = 0;
        // Top and bottom are inset by one pixel so the frame's horizontal lines stay inside the
        // view. Example: height 200 with bottomPadding 30 gives rectBottom 169.
        this.rectTop = 1;
        this.rectRight = getWidth();
        this.rectBottom = (getHeight() - this.bottomPadding) - 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds come first because the other steps read the rect fields. Labels are drawn last so
        // they sit over the bars.
        computeBounds();
        drawFrame(canvas);
        // The right gap is 0 here, and the bottom gap is bottomPadding + 1.
        drawBars(this.rectLeft, this.rectTop, getWidth() - this.rectRight, getHeight() - this.rectBottom, canvas);
        drawValueLabels(canvas);
    }

    /**
     * Switches the label size between the scaled and the base 11-size font and recomputes
     * bottomPadding to match. No redraw is requested, so the new size shows at the next draw.
     */
    public void setDzhFontSize(boolean isAdd) {
        if (isAdd) {
            this.fontSize = (int) FontScale.getInstance().scale(getResources().getDimensionPixelSize(R.dimen.font11));
            this.paint.setTextSize((float) this.fontSize);
            FontMetrics fontMetrics = this.paint.getFontMetrics();
            this.bottomPadding = ((int) (fontMetrics.descent - fontMetrics.ascent)) + 10;
            return;
        }
        this.fontSize = getResources().getDimensionPixelSize(R.dimen.font11);
        this.paint.setTextSize((float) this.fontSize);
        FontMetrics fontMetrics = this.paint.getFontMetrics();
        this.bottomPadding = ((int) (fontMetrics.descent - fontMetrics.ascent)) + 10;
    }

    /**
     * Must be called before the view draws: drawValueLabels, drawBars and updateVolumeRange read
     * container without a null check.
     */
    public void setHolder(MinChartContainer container) {
        this.container = container;
        postInvalidate();
    }

    /**
     * Without a move holder drawBars skips the bars, since the slot width comes from its total
     * point count. No redraw is posted here.
     */
    public void setMoveHolder(MoveView.MoveHolder moveHolder) {
        this.moveHolder = moveHolder;
    }

    @Override
    public void setScreenIndex(int index) {
        // The index is relative to firstIndex. Posting the invalidate lets callers off the UI
        // thread move the marker.
        this.screenIndex = index;
        postInvalidate();
    }
}
