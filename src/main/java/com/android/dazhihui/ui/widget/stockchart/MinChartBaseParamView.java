/*
 * Draws the indicator strip under a minute chart. The has* checks ask the container's stock model
 * which indicators are supported. ensureData computes an indicator's paint data only when needed,
 * and getYPosition and getXPosition turn values and point indices into pixels. drawMacd shows the
 * call order: ensureData, then initColors, then setCurrentIndex, then drawMacdCurves, then
 * drawIndicatorTexts. The shared color arrays are filled by initColors and dropped by clearArrays
 * once onDraw finds no supported indicator. linePaths are reused across frames through
 * ensurePaths.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.dazhihui.ui.model.stock.LocalMinParam;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

public abstract class MinChartBaseParamView extends MinStockChartBaseView {
    /**
     * Reused by drawIndicatorTexts for the label block and then for the title row, so neither
     * needs a new Rect per frame.
     */
    public final Rect labelRect = new Rect();
    public int[] labelColors;
    public Path[] linePaths;
    public LookFace lookFace;
    /**
     * Three entries written by initColors; drawMacdCurves reads the first two for its two curves.
     */
    public int[] lineColors;
    /**
     * One slot longer than lineColors: slot 0 holds the label color and slots 1..3 copy
     * lineColors, so a title row can lead with a plain caption.
     */
    public int[] titleColors;
    /**
     * Scratch bounds for the digit-string measurement in drawLabels.
     */
    public final Rect textBounds = new Rect();

    public MinChartBaseParamView(Context context) {
        super(context);
    }

    public MinChartBaseParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinChartBaseParamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Draws the titles in one row, shrinking the text until the row fits the rect.
    public void drawInlineTexts(Canvas canvas, Rect drawRect, Paint p, String[] labels, int[] colors) {
        p.setTextAlign(Paint.Align.LEFT);
        int size = getDefaultTextSize();
        p.setTextSize((float) size);
        p.setStyle(Paint.Style.FILL);
        // Each label gets the same two trailing spaces as the per-item strings drawn below, so the
        // measured row width matches the drawn width.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            sb.append(labels[i]);
            sb.append("  ");
        }
        float fontSize = p.getTextSize();
        int left = drawRect.left;
        // Keeps a 2px margin at the right edge. Example: a rect spanning x 0..200 with text 210
        // wide at size 20 steps down to 19, 18, and so on, until the width is at most 198.
        while (p.measureText(sb.toString()) + ((float) left) > ((float) (drawRect.right - 2))) {
            fontSize -= 1.0f;
            p.setTextSize(fontSize);
        }
        for (int i2 = 0; i2 < labels.length; i2++) {
            // colors is indexed in step with labels, so it needs at least labels.length entries;
            // drawIndicatorTexts checks this before calling.
            p.setColor(colors[i2]);
            String text = labels[i2] + "  ";
            // ascent is negative, so subtracting it puts the baseline low enough that the glyph
            // tops sit on drawRect.top.
            canvas.drawText(text, (float) left, ((float) drawRect.top) - p.ascent(), p);
            // Each item starts where the previous measured text ended; the cast drops the fraction
            // of a pixel on every step.
            left = (int) (((float) left) + p.measureText(text));
        }
    }

    // Recalculates the paint data when it is missing or stale.
    public final boolean ensureData(LocalMinParam<int[][]> localMinParam) {
        // A distance of 0 is treated like missing data, so the param is recalculated.
        if (localMinParam.getPaintData() == null || localMinParam.getDistance() == 0 || localMinParam.needReset()) {
            localMinParam.calc();
        }
        // calc() can still leave no paint data; false tells the caller to skip drawing this frame.
        if (localMinParam.getPaintData() != null) {
            return true;
        }
        return false;
    }

    public final void clearArrays() {
        // Only lineColors is tested, because initColors allocates all three color arrays together.
        // linePaths is cleared here only when colors exist.
        if (this.lineColors != null) {
            this.lineColors = null;
            this.titleColors = null;
            this.labelColors = null;
            this.linePaths = null;
        }
    }

    public void drawMacd(Canvas canvas) {
        // Needs both a bound stockVo and a MACD that the container's model reports as supported.
        if (this.stockVo != null && hasMacdData()) {
            LocalMinParam localData = this.stockVo.getLocalMinParam().getMacdData();
            if (ensureData(localData)) {
                // Must run before drawMacdCurves, which reads lineColors, and before
                // drawIndicatorTexts, which skips when the color arrays are null.
                initColors(MinChartIndexSwitchView.SwitchModel.MACD);
                localData.setCurrentIndex(this.currentIndex);
                drawMacdCurves(canvas, localData, getDefaultTextSize());
                // The text block spans from y 0 to the full view height, so titles share the top
                // band that drawMacdCurves leaves free.
                drawIndicatorTexts(0, getHeight(), canvas, localData.getLabelArray(), localData.getTitleTextArray());
            }
        }
    }

    // Draws the two MACD lines and the bars measured from the zero line.
    public final void drawMacdCurves(Canvas canvas, LocalMinParam<int[][]> indexData, int max) {
        int[][] data = indexData.getPaintData();
        int right = getWidth() - getMyRightMargin();
        int bottom = getHeight();
        int left = getPaddingLeft();
        // The plot starts below a band of height max (the text size passed by drawMacd), plus top
        // padding and 3px, which leaves room for the title row.
        int top = max + getPaddingTop() + 3;
        int baseY = getPaddingBottom() + 3;
        int count = this.stockVo.getMinLength();
        int pointCount = getTotalPointCount(this.stockVo);
        canvas.save();
        // The clip reaches 3px above and below the plot, so thick strokes at the extreme values
        // are not cut.
        canvas.clipRect(left, top - 3, right - getPaddingRight(), bottom - baseY + 3);
        int height = (bottom - baseY) - top;
        paint.setStyle(Paint.Style.STROKE);
        // Plot width: the right edge minus left and right padding, used as the span that
        // getXPosition spreads points over.
        int margin = right - (getPaddingRight() + left);
        // Two reset paths are requested each frame, so points from the previous frame never carry
        // over.
        ensurePaths(2);
        Path[] path = this.linePaths;
        Path pathDifI = path[0];
        Path pathDEA = path[1];
        int max2 = indexData.getMax();
        int min = indexData.getMin();
        // Y of the zero line that every bar starts from; when 0 lies outside min..max,
        // getYPosition clamps it to the top or bottom edge.
        int valueY = getYPosition(top, height, 0, max2, min);
        // Only the first getMinLength rows are drawn, and each row needs at least five columns:
        // columns 2 and 3 feed the two paths and column 4 the bar.
        for (int i = 0; i < count; i++) {
            // x is scaled by the total point count rather than by count, so a partial session
            // stops partway across the plot.
            int valueX = getXPosition(i, left, margin, pointCount);
            int valueDifY = getYPosition(top, height, (long) data[i][2], max2, min);
            int valueDEAY = getYPosition(top, height, (long) data[i][3], max2, min);
            int valueBarY = getYPosition(top, height, (long) data[i][4], max2, min);
            if (i == 0) {
                pathDifI.moveTo((float) valueX, (float) valueDifY);
                pathDEA.moveTo((float) valueX, (float) valueDEAY);
            } else {
                pathDifI.lineTo((float) valueX, (float) valueDifY);
                pathDEA.lineTo((float) valueX, (float) valueDEAY);
            }
            // Bars above zero get one color; zero and negative bars get the other.
            if (data[i][4] > 0) {
                paint.setColor(-65536);
            } else {
                paint.setColor(-11753177);
            }
            canvas.drawLine((float) valueX, (float) valueY, (float) valueX, (float) valueBarY, paint);
        }
        // The stroke width is saved and restored so the shared paint keeps its width for later
        // drawing, while the curves use 3px.
        float width = paint.getStrokeWidth();
        paint.setStrokeWidth(3.0f);
        paint.setColor(this.lineColors[0]);
        canvas.drawPath(pathDifI, paint);
        paint.setColor(this.lineColors[1]);
        canvas.drawPath(pathDEA, paint);
        paint.setStrokeWidth(width);
        // Undoes the clip set by save/clipRect above.
        canvas.restore();
    }

    public int getMyRightMargin() {
        return 0;
    }

    public int getTotalPointCount(StockVo stock) {
        boolean isVersteckt;
        // In KeChuang mode the x axis is widened by the stock's extra points; for example, 240
        // regular points plus 30 extra give 270 slots.
        if (isKeChuangMode()) {
            isVersteckt = true;
        } else {
            isVersteckt = false;
        }
        int pointCount = stock.getMinTotalPoint();
        if (!isVersteckt) {
            return pointCount;
        }
        return pointCount + stock.getKeChuangPoint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Once no indicator is supported, the colors and paths are dropped so the next initColors
        // allocates them again.
        if (!hasMacdData() && !hasKdjData() && !hasRsiData() && !hasCclData() && !hasStock3345Data()) {
            clearArrays();
        }
    }

    public void initColors(MinChartIndexSwitchView.SwitchModel model) {
        // The arrays are allocated only when null, so their lengths stay fixed at 3, 4 and 3 until
        // clearArrays runs. The colors depend only on lookFace, never on model.
        if (this.lineColors == null) {
            this.lineColors = new int[3];
        }
        if (this.titleColors == null) {
            this.titleColors = new int[(this.lineColors.length + 1)];
        }
        if (this.labelColors == null) {
            this.labelColors = new int[3];
        }
        if (this.lookFace == LookFace.BLACK) {
            this.lineColors[0] = -1775106;
            this.lineColors[1] = -28416;
            this.lineColors[2] = -12935681;
            this.labelColors[0] = -1775106;
            this.labelColors[1] = -1775106;
            this.labelColors[2] = -1775106;
        } else {
            this.lineColors[0] = -13421773;
            this.lineColors[1] = -28416;
            this.lineColors[2] = -14916105;
            this.labelColors[0] = -13421773;
            this.labelColors[1] = -13421773;
            this.labelColors[2] = -13421773;
        }
        // The first title takes the label color and the remaining titles take the line colors in
        // order.
        this.titleColors[0] = this.labelColors[0];
        for (int i = 0; i < this.lineColors.length; i++) {
            this.titleColors[i + 1] = this.lineColors[i];
        }
    }

    // Keeps exactly max reset paths; extra slots are cleared.
    public void ensurePaths(int max) {
        if (max > 0) {
            if (this.linePaths == null || this.linePaths.length < max) {
                this.linePaths = new Path[max];
            }
            for (int i = 0; i < max; i++) {
                if (this.linePaths[i] == null) {
                    this.linePaths[i] = new Path();
                } else {
                    this.linePaths[i].reset();
                }
            }
            if (max < this.linePaths.length) {
                for (int i2 = max; i2 < this.linePaths.length; i2++) {
                    if (this.linePaths[i2] != null) {
                        this.linePaths[i2] = null;
                    }
                }
                return;
            }
            return;
        }
        this.linePaths = null;
    }

    /**
     * Each has* check reads the container's current model and returns false when there is no
     * container, no model, or the indicator is not supported.
     */
    public boolean hasCclData() {
        StockVo stock = this.container != null ? this.container.getDataModel() : null;
        if (stock == null || !stock.getLocalMinParam().getCclData().support()) {
            return false;
        }
        return true;
    }

    public boolean hasKdjData() {
        StockVo stock = this.container != null ? this.container.getDataModel() : null;
        if (stock == null || !stock.getLocalMinParam().getKdjData().support()) {
            return false;
        }
        return true;
    }

    public boolean hasStock3345Data() {
        StockVo stockVo = this.container != null ? this.container.getDataModel() : null;
        if (stockVo == null || !stockVo.getStock3345Vo().support()) {
            return false;
        }
        return true;
    }

    public boolean hasMacdData() {
        StockVo stock = this.container != null ? this.container.getDataModel() : null;
        if (stock == null || !stock.getLocalMinParam().getMacdData().support()) {
            return false;
        }
        return true;
    }

    public boolean hasRsiData() {
        StockVo stock = this.container != null ? this.container.getDataModel() : null;
        if (stock == null || !stock.getLocalMinParam().getRsiData().support()) {
            return false;
        }
        return true;
    }

    public void drawLabels(Canvas canvas, Rect rect, Paint p, String[] dataLabels, int[] dataColors, boolean left) {
        // The text size is capped at a quarter of the rect height, so three lines fit even in a
        // short rect.
        p.setTextSize((float) Math.min(getDefaultTextSize(), rect.height() / 4));
        p.setStyle(Paint.Style.FILL);
        p.getTextBounds("1234567890", 0, 10, this.textBounds);
        // Line spacing comes from the height of a digit string. Example: rect height 100 and digit
        // height 20 give (100 - 30) / 2 = 35, so the lines start at top + 0, 35 and 70.
        int step = (int) (((double) (rect.bottom - rect.top)) - ((double) this.textBounds.height()) * 1.5) / 2;
        if (left) {
            p.setTextAlign(Paint.Align.LEFT);
            // Exactly three entries of dataLabels and dataColors are read, whatever the array
            // lengths.
            for (int i = 0; i < 3; i++) {
                p.setColor(dataColors[i]);
                canvas.drawText(dataLabels[i], (float) rect.left, ((float) (rect.top + (i * step))) - p.ascent(), p);
            }
            return;
        }
        // With left false, the same three lines are right-aligned against rect.right.
        p.setTextAlign(Paint.Align.RIGHT);
        for (int i2 = 0; i2 < 3; i2++) {
            p.setColor(dataColors[i2]);
            canvas.drawText(dataLabels[i2], (float) rect.right, ((float) (rect.top + (i2 * step))) - p.ascent(), p);
        }
    }

    /**
     * i is a vertical offset for the whole block. The labels go in a rect that starts one text
     * size below the title row, and the titles go in a one-text-size-high row at the top; both are
     * inset by the paint's stroke width.
     */
    public final void drawIndicatorTexts(int i, int bottom, Canvas canvas, String[] labels, String[] titles) {
        int size = getDefaultTextSize();
        // The label block is drawn only when labelColors exists and has at least as many entries
        // as labels.
        if (this.labelColors != null && labels != null && labels.length > 0 && this.labelColors.length >= labels.length) {
            int offset = (int) paint.getStrokeWidth();
            this.labelRect.set(offset, (offset + i) + size, getWidth() - offset, bottom - offset);
            drawLabels(canvas, this.labelRect, paint, labels, this.labelColors, true);
        }
        if (this.titleColors != null && titles != null && titles.length > 0 && this.titleColors.length >= titles.length) {
            int strokeWidth = (int) paint.getStrokeWidth();
            // labelRect is overwritten here after the labels have been drawn, which is why the
            // label block is drawn first.
            this.labelRect.set(strokeWidth, strokeWidth + i, getWidth() - strokeWidth, size + (strokeWidth + i));
            drawInlineTexts(canvas, this.labelRect, paint, titles, this.titleColors);
        }
    }

    public int getYPosition(int top, int vHeight, long value, int max, int min) {
        // A flat range maps every value to the bottom edge, which also avoids dividing by zero
        // below.
        if (max == min) {
            return top + vHeight;
        }
        if (value >= ((long) max)) {
            return top;
        }
        if (value <= ((long) min)) {
            return top + vHeight;
        }
        // Linear map with max at the top. Example: top 10, vHeight 100, max 50, min -50 and value
        // 0 give 10 + 50 * 100 / 100 = 60.
        return (int) (((float) top) + (((1.0f * ((float) (((long) max) - value))) * ((float) vHeight)) / ((float) (max - min))));
    }

    public int getXPosition(int i, int contentLeft, int dataWidth, int pointCount) {
        // Uses i + 1, so point 0 sits one slot right of contentLeft and index pointCount - 1 lands
        // on contentLeft + dataWidth. Example: left 0, width 240, 240 points gives x = 1 for i =
        // 0.
        return (int) (((float) contentLeft) + (((1.0f * ((float) dataWidth)) * ((float) (i + 1))) / ((float) pointCount)));
    }

    /**
     * The subclass's size sets both the title row height and the top gap left by drawMacdCurves.
     */
    public abstract int getDefaultTextSize();
}
