/*
 * Lays out and draws one row of text cells on an Android Canvas, splitting a row width into
 * columns and fitting each cell's text into its column. Builder collects per-column arrays
 * (gravity, weights, fixed widths, skips) and per-text arrays (texts, colors, spans, background
 * flags), fills defaults and creates the immutable holder. calcWidth must run before either
 * drawText overload, because drawing reads the widths it stores in itemWidths. Each drawText walks
 * display columns left to right while a second counter walks the texts. A column consumes one
 * text, or two when that text is marked as a span. Every draw helper shrinks the shared Paint's
 * text size to fit and restores it afterwards, but leaves colors changed.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import app.chart.textsize.TextWidthUtil;
import app.util.CanvasUtils;
import app.util.ScreenMetrics;

import java.util.Arrays;

/**
 * Two index spaces are used: display columns index gravity, weights, fixedWidths, skips and
 * itemWidths, while texts index texts, colors, spans and drawItemBgArray; with spans the text
 * count exceeds the column count by one per spanned pair.
 */
public class ListPaintData {
    private static final String TAG = "ListPaintData==>";
    /**
     * Indexed by text; drawing reads only the entry for the second text of a span pair, and only
     * in the stacked overload of drawText.
     */
    public final boolean[] drawItemBgArray;
    /**
     * Android Gravity bit values per display column, turned into a Paint.Align by getGravity; 0
     * means centered.
     */
    public final int[] gravity;
    public final String[] texts;
    public final String separator;
    /**
     * Pixel width per display column; all zero until calcWidth fills them.
     */
    public final int[] itemWidths;
    private final int totalWeight;
    public final int[] weights;
    private final int[] fixedWidths;
    /**
     * Indexed by display column; a skipped column draws nothing but still consumes its text or
     * text pair and its width.
     */
    public final boolean[] skips;
    /**
     * Indexed by text; true means this text and the next one share a single display column.
     */
    public final boolean[] spans;
    /**
     * One color per text, applied to the shared Paint right before that text is drawn.
     */
    public final int[] colors;

    private ListPaintData(String[] texts, int[] gravity, int[] weights, int[] fixedWidths, boolean[] skips, boolean[] spans, int[] colors, String separator, boolean[] drawItemBgArray) {
        this.texts = texts;
        this.gravity = gravity;
        // Sized by the gravity array, which build always gives displayLength entries.
        this.itemWidths = new int[gravity.length];
        this.weights = weights;
        this.skips = skips;
        this.spans = spans;
        this.colors = colors;
        this.fixedWidths = fixedWidths;
        this.separator = separator;
        this.drawItemBgArray = drawItemBgArray;
        int totalWeight = 0;
        for (int weight : weights) {
            totalWeight += weight;
        }
        this.totalWeight = totalWeight;
    }

    /**
     * Recomputes every entry of itemWidths from the row width size; call it again whenever size
     * changes, before drawing.
     */
    public void calcWidth(int size) {
        int labelWidth;
        int fixedWidthSize = 0;
        // Only positive fixed widths count, so an entry of 0 or below marks the column as
        // flexible.
        if (this.fixedWidths != null) {
            for (int width : this.fixedWidths) {
                if (width > 0) {
                    fixedWidthSize += width;
                }
            }
        }
        // Columns with a fixed width above 0 take that width. The rest of size is split by weight,
        // and the divisor counts only the weights of columns without a fixed width. For
        // example, size 300, fixedWidths {0, 60, 0} and weights {1, 1, 2} give ratio 240 and
        // widths 80, 60, 160. The int cast truncates each share.
        int ratio = size - fixedWidthSize;
        int flexWeight = 0;
        for (int i = 0; i < this.itemWidths.length; i++) {
            if (this.fixedWidths == null || this.fixedWidths[i] <= 0) {
                flexWeight += this.weights[i];
            }
        }
        for (int i = 0; i < this.itemWidths.length; i++) {
            if (this.fixedWidths == null || this.fixedWidths[i] <= 0) {
                labelWidth = (int) (((ratio * 1.0f) * this.weights[i]) / flexWeight);
            } else {
                labelWidth = this.fixedWidths[i];
            }
            this.itemWidths[i] = labelWidth;
        }
    }

    /**
     * Draws one row with its top edge at y; a span pair is drawn side by side on one line.
     * bottomSpace is passed on as an inset from the right edge of each cell.
     */
    public void drawText(Canvas canvas, Paint paint, float x, float y, float itemHeight, float bottomSpace) {
        int paramCount = 0;
        float x2 = x;
        // Stops early once all texts are used, so extra display columns draw nothing.
        for (int i = 0; i < this.itemWidths.length && paramCount < this.texts.length; i++) {
            if (this.skips == null || !this.skips[i]) {
                Paint.Align align = getGravity(i);
                float y2 = y;
                float bottomSpace2 = bottomSpace;
                int paintWidth = this.itemWidths[i];
                // The span flag is looked up by text position, not by column: with spans {false,
                // true, false, false}, column 0 draws text 0, column 1 draws texts 1 and 2, and
                // column 2 draws text 3.
                if (this.spans == null || !this.spans[paramCount]) {
                    String text = this.texts[paramCount];
                    if (this.colors != null) {
                        // The color stays on the paint after this column, so the next column
                        // inherits it unless colors is set again.
                        paint.setColor(this.colors[paramCount]);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        drawSingleText(canvas, paint, align, text, x2, y2, paintWidth, itemHeight, bottomSpace2);
                    }
                    paramCount++;
                } else {
                    String str1 = this.texts[paramCount];
                    // In this overload the pair is joined on one line with the separator before
                    // the second text.
                    String str2 = this.separator + this.texts[paramCount + 1];
                    if (this.colors == null) {
                        drawDoubleText(canvas, paint, align, str1, str2, x2, y2, paintWidth, itemHeight, bottomSpace2);
                    } else {
                        drawDoubleText(canvas, paint, align, str1, str2, x2, y2, paintWidth, itemHeight, bottomSpace2, this.colors[paramCount], this.colors[paramCount + 1]);
                    }
                    paramCount += 2;
                }
            } else {
                // A skipped column still advances the text counter by the amount it would have
                // used, so later columns keep their texts.
                if (this.spans == null || !this.spans[paramCount]) {
                    paramCount++;
                } else {
                    paramCount += 2;
                }
            }
            // x advances by the column width for skipped columns too, leaving a blank gap in their
            // place.
            x2 += this.itemWidths[i];
        }
    }

    /**
     * Same column walk as the other overload, but a span pair is stacked as two lines, with
     * topSpace and middleSpace controlling the vertical spacing.
     */
    public void drawText(Canvas canvas, Paint paint, float x, float y, float itemHeight, float bottomSpace, float topSpace, float middleSpace) {
        float x2 = x;
        int paramCount = 0;
        for (int i = 0; i < this.itemWidths.length && paramCount < this.texts.length; i++) {
            if (this.skips == null || !this.skips[i]) {
                Paint.Align align = getGravity(i);
                float y2 = y;
                float bottomSpace2 = bottomSpace;
                int paintWidth = this.itemWidths[i];
                if (this.spans == null || !this.spans[paramCount]) {
                    String text = this.texts[paramCount];
                    if (this.colors != null) {
                        paint.setColor(this.colors[paramCount]);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        drawSingleText(canvas, paint, align, text, x2, y2, paintWidth, itemHeight, bottomSpace2);
                    }
                    paramCount++;
                } else {
                    String str1 = this.texts[paramCount];
                    String str2 = this.texts[paramCount + 1];
                    boolean drawBg = false;
                    // The background flag belongs to the second text of the pair; a missing or too
                    // short drawItemBgArray means no background.
                    if (this.drawItemBgArray != null && this.drawItemBgArray.length > paramCount + 1) {
                        drawBg = this.drawItemBgArray[paramCount + 1];
                    }
                    if (this.colors == null) {
                        drawDoubleText2(canvas, paint, align, str1, str2, x2, y2, paintWidth, itemHeight, bottomSpace2, topSpace, middleSpace, drawBg);
                    } else {
                        drawDoubleText2(canvas, paint, align, str1, str2, x2, y2, paintWidth, itemHeight, bottomSpace2, this.colors[paramCount], this.colors[paramCount + 1], topSpace, middleSpace, drawBg);
                    }
                    paramCount += 2;
                }
            } else {
                if (this.spans == null || !this.spans[paramCount]) {
                    paramCount++;
                } else {
                    paramCount += 2;
                }
            }
            x2 += this.itemWidths[i];
        }
    }

    /**
     * size1 is a right inset: it narrows the fitting width and moves right-aligned text left by
     * that amount.
     */
    private void drawSingleText(Canvas canvas, Paint paint, Paint.Align align, String str1, float x1, float y1, float width1, float height1, float size1) {
        paint.setTextAlign(align);
        // The starting text size is saved and restored after drawing.
        float textSize = paint.getTextSize();
        autoFitTextSize(paint, str1, width1 - size1, height1);
        if (align == Paint.Align.LEFT) {
            Rect bound1 = CanvasUtils.measureText(paint, str1);
            // Centers the measured text box vertically and converts its top to a baseline: height
            // 40, box height 20 and top -16 give baseline y + 10 + 16 = y + 26.
            canvas.drawText(str1, x1, y1 + ((height1 - bound1.height()) / 2.0f) + (-bound1.top), paint);
        } else if (align == Paint.Align.CENTER) {
            Rect b1 = CanvasUtils.measureText(paint, str1);
            canvas.drawText(str1, x1 + (width1 / 2.0f), y1 + ((height1 - b1.height()) / 2.0f) + (-b1.top), paint);
        } else {
            Rect b2 = CanvasUtils.measureText(paint, str1);
            // With RIGHT alignment the x passed to drawText is the right end of the text, so the
            // text ends size1 before the cell edge.
            canvas.drawText(str1, (x1 + width1) - size1, y1 + ((height1 - b2.height()) / 2.0f) + (-b2.top), paint);
        }
        paint.setTextSize(textSize);
    }

    /**
     * Fits the joined string, then draws the two parts separately so both share one baseline.
     * Widths come from bounding boxes measured after the size has been fitted.
     */
    private void drawDoubleText(Canvas canvas, Paint paint, Paint.Align align, String str1, String str2, float x, float y, int width, float height, float bottomMargin) {
        paint.setTextAlign(align);
        String totalString = String.valueOf(str1) + str2;
        float textSize = paint.getTextSize();
        autoFitTextSize(paint, totalString, width - bottomMargin, height);
        Rect totalBound = CanvasUtils.measureText(paint, totalString);
        int totalWidth = totalBound.width();
        float y1 = y + ((height - totalBound.height()) / 2.0f) + (-totalBound.top);
        int leftWidth = CanvasUtils.measureText(paint, str1).width();
        if (align == Paint.Align.LEFT) {
            canvas.drawText(str1, x, y1, paint);
            canvas.drawText(str2, x + leftWidth, y1, paint);
        } else if (align == Paint.Align.CENTER) {
            // The combined text block is centered in the cell: width 100 and total width 60 give a
            // start at x + 20. Because the alignment is CENTER, each part is then placed at the
            // middle of its own width.
            float xSpace = (width - totalWidth) / 2.0f;
            float x2 = x + xSpace;
            canvas.drawText(str1, (leftWidth / 2.0f) + x2, y1, paint);
            canvas.drawText(str2, x2 + leftWidth + (CanvasUtils.measureText(paint, str2).width() / 2.0f), y1, paint);
        } else {
            // With RIGHT alignment str2 is drawn first, ending at rightX, and str1 ends where str2
            // begins.
            float rightX = (x + width) - bottomMargin;
            int rightWidth = CanvasUtils.measureText(paint, str2).width();
            canvas.drawText(str2, rightX, y1, paint);
            canvas.drawText(str1, rightX - rightWidth, y1, paint);
        }
        paint.setTextSize(textSize);
    }

    /**
     * Same layout as the uncolored version, except that horizontal widths come from
     * paint.measureText advances and each part gets its own color.
     */
    private void drawDoubleText(Canvas canvas, Paint paint, Paint.Align align, String str1, String str2, float x, float y, int width, float height, float bottomMargin, int color_left, int color_right) {
        paint.setTextAlign(align);
        String totalString = String.valueOf(str1) + str2;
        float textSize = paint.getTextSize();
        autoFitTextSize(paint, totalString, width - bottomMargin, height);
        Rect totalBound = CanvasUtils.measureText(paint, totalString);
        float y1 = y + ((height - totalBound.height()) / 2.0f) + (-totalBound.top);
        float totalWidth = paint.measureText(totalString, 0, totalString.length());
        float leftWidth = paint.measureText(str1, 0, str1.length());
        if (align == Paint.Align.LEFT) {
            paint.setColor(color_left);
            canvas.drawText(str1, x, y1, paint);
            paint.setColor(color_right);
            canvas.drawText(str2, x + leftWidth, y1, paint);
        } else if (align == Paint.Align.CENTER) {
            paint.setColor(color_left);
            float x2 = x + ((width - totalWidth) / 2.0f);
            canvas.drawText(str1, (leftWidth / 2.0f) + x2, y1, paint);
            paint.setColor(color_right);
            canvas.drawText(str2, x2 + leftWidth + (CanvasUtils.measureText(paint, str2).width() / 2.0f), y1, paint);
        } else {
            float rightX = (x + width) - bottomMargin;
            paint.setColor(color_right);
            canvas.drawText(str2, rightX, y1, paint);
            float rightWidth = paint.measureText(str2, 0, str2.length());
            paint.setColor(color_left);
            canvas.drawText(str1, rightX - rightWidth, y1, paint);
        }
        paint.setTextSize(textSize);
    }

    /**
     * Stacks str1 above str2 in one cell, both aligned the same way. Leftover height is split into
     * three equal gaps: above the first line, between the lines, and below the second.
     */
    private void drawDoubleText2(Canvas canvas, Paint paint, Paint.Align align, String str1, String str2, float x, float y, int width, float height, float bottomMargin, int color_left, int color_right, float topapace, float bottomspace, boolean drawBg) {
        paint.setTextAlign(align);
        float textSize = paint.getTextSize();
        autoFitTextSize2(paint, str1, str2, width - bottomMargin, height, topapace, bottomspace);
        Rect totalBound1 = CanvasUtils.measureText(paint, str1);
        int str1Height = totalBound1.height();
        float y1 = totalBound1.top;
        Rect totalBound2 = CanvasUtils.measureText(paint, str2);
        float y2 = totalBound2.top;
        // Both lines get a slot as tall as the taller line, and the shorter text is centered
        // inside its slot.
        int str2Height = Math.max(str1Height, totalBound2.height());
        // For example, height 100, slot 20, bottomspace 10 and topapace 10 give (100 - 50 - 20) /
        // 3 = 10. The first slot starts at y + 20 and the second at y + 60.
        float space = ((height - ((str2Height * 2) + bottomspace)) - (2.0f * topapace)) / 3.0f;
        paint.setTextAlign(align);
        // Turns the cell's left edge into the anchor the alignment expects: the right end minus
        // bottomMargin, or the middle for CENTER.
        if (align == Paint.Align.RIGHT) {
            x = (x + width) - bottomMargin;
        } else if (align != Paint.Align.LEFT) {
            x += width / 2.0f;
        }
        paint.setColor(color_left);
        canvas.drawText(str1, x, y + topapace + space + ((str2Height - str1Height) / 2.0f) + (-y1), paint);
        // h2 is the top of the second slot: the first slot plus the two gaps above and below it,
        // plus bottomspace as extra separation.
        float h2 = y + topapace + (space * 2.0f) + str2Height + bottomspace;
        float h3 = h2 + ((str2Height - totalBound2.height()) / 2.0f) + (-y2);
        // The background goes down before the second text so that the text is painted over it.
        if (drawBg && !TextWidthUtil.isEmpty(str2)) {
            drawItemBg(x, h3, bottomMargin, str2, paint, canvas);
        }
        paint.setColor(color_right);
        canvas.drawText(str2, x, h3, paint);
        paint.setTextSize(textSize);
    }

    /**
     * Identical stacking without color arguments; both lines use whatever color the paint already
     * holds.
     */
    private void drawDoubleText2(Canvas canvas, Paint paint, Paint.Align align, String str1, String str2, float x, float y, int width, float height, float bottomMargin, float topapace, float bottomspace, boolean drawBg) {
        paint.setTextAlign(align);
        float textSize = paint.getTextSize();
        autoFitTextSize2(paint, str1, str2, width - bottomMargin, height, topapace, bottomspace);
        Rect totalBound1 = CanvasUtils.measureText(paint, str1);
        int str1Height = totalBound1.height();
        float y1 = totalBound1.top;
        Rect totalBound2 = CanvasUtils.measureText(paint, str2);
        float y2 = totalBound2.top;
        int str2Height = Math.max(str1Height, totalBound2.height());
        float space = ((height - ((str2Height * 2) + bottomspace)) - (2.0f * topapace)) / 3.0f;
        paint.setTextAlign(align);
        if (align == Paint.Align.RIGHT) {
            x = (x + width) - bottomMargin;
        } else if (align != Paint.Align.LEFT) {
            x += width / 2.0f;
        }
        canvas.drawText(str1, x, y + topapace + space + ((str2Height - str1Height) / 2.0f) + (-y1), paint);
        float h2 = y + topapace + (space * 2.0f) + str2Height + bottomspace;
        float h3 = h2 + ((str2Height - totalBound2.height()) / 2.0f) + (-y2);
        if (drawBg && !TextWidthUtil.isEmpty(str2)) {
            drawItemBg(x, h3, bottomMargin, str2, paint, canvas);
        }
        canvas.drawText(str2, x, h3, paint);
        paint.setTextSize(textSize);
    }

    /**
     * This leaves FILL style, anti-alias, a 1dp stroke width and the background color on the
     * shared paint. The rectangle covers the text as placed at x by the paint's alignment, padded by
     * bottomSpace / 2 on each side, and runs from bHeight above the baseline y to a quarter of
     * bHeight below it.
     * For example, bHeight 20 gives y - 20 to y + 5.
     */
    private void drawItemBg(float x, float y, float bottomSpace, String str2, Paint paint, Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(ScreenMetrics.dpToPx(1.0f));
        int color = TextWidthUtil.getColor(str2);
        paint.setColor(color);
        int bHeight = ScreenMetrics.getTextHeight(paint, str2);
        int bWidth = ScreenMetrics.getTextAdvance(paint, str2) / 2;
        float drawRectBottom = 0.25f * bHeight;
        float cx = x;
        // drawRect needs a center, so cx is moved from the aligned anchor to the text's middle.
        // For example, an advance of 40 gives bWidth 20, and with LEFT at x 100 the center is 120,
        // so the box spans 100 to 140 before padding.
        if (paint.getTextAlign() == Paint.Align.LEFT) {
            cx += bWidth;
        } else if (paint.getTextAlign() == Paint.Align.RIGHT) {
            cx -= bWidth;
        }
        canvas.drawRect((cx - bWidth) - (bottomSpace / 2.0f), y + drawRectBottom, cx + bWidth + (bottomSpace / 2.0f), y - bHeight, paint);
    }

    // Shrinks the paint's text size until the text fits into the given box.
    private void autoFitTextSize(Paint paint, String str1, float width, float height) {
        // Steps the size down by one unit and measures again until the box fits. A width at or
        // below zero never fits, so the loop then ends at size 1 without setting 0.
        float textSize = paint.getTextSize();
        Rect bound = CanvasUtils.measureText(paint, str1);
        while (true) {
            if (bound.width() > width || bound.height() > height) {
                textSize -= 1.0f;
                // Returning here leaves the paint at the last size set, which is 1 or the
                // unchanged start size.
                if (textSize <= 0.0f) {
                    return;
                }
                paint.setTextSize(textSize);
                bound = CanvasUtils.measureText(paint, str1);
            } else {
                return;
            }
        }
    }

    // Shrinks the paint's text size until both lines, stacked with their spacing, fit into the given box.
    private void autoFitTextSize2(Paint paint, String str1, String str2, float width, float height, float topapace, float bottomspace) {
        // height1 and height2 hold the widths of the two lines, and height12 and height22 hold
        // their heights.
        float textSize = paint.getTextSize();
        Rect totalBound1 = CanvasUtils.measureText(paint, str1);
        float height1 = totalBound1.width();
        float height12 = totalBound1.height();
        Rect totalBound2 = CanvasUtils.measureText(paint, str2);
        float height2 = totalBound2.width();
        float height22 = totalBound2.height();
        while (true) {
            // The wider line must fit the width, and two slots of the taller height plus 2 *
            // topapace and bottomspace must fit the height. This leaves the three gaps in
            // drawDoubleText2 at zero or more whenever a fit is found.
            if (Math.max(height1, height2) > width || Math.max(height12, height22) * 2.0f + 2.0f * topapace + bottomspace > height) {
                textSize -= 1.0f;
                if (textSize <= 0.0f) {
                    return;
                }
                paint.setTextSize(textSize);
                Rect totalBound12 = CanvasUtils.measureText(paint, str1);
                float height13 = totalBound12.width();
                float height14 = totalBound12.height();
                Rect totalBound22 = CanvasUtils.measureText(paint, str2);
                float height23 = totalBound22.width();
                float height24 = totalBound22.height();
                height1 = height13;
                height12 = height14;
                height2 = height23;
                height22 = height24;
            } else {
                return;
            }
        }
    }

    // 3 and 5 are the LEFT and RIGHT gravity bits.
    public Paint.Align getGravity(int index) {
        // LEFT is tested first, so a value that has both bit patterns resolves to LEFT.
        // Gravity.RIGHT | Gravity.CENTER_VERTICAL (5 | 16 = 21) gives 21 & 3 = 1 and 21 & 5 = 5,
        // so RIGHT.
        int gravity = this.gravity[index];
        if ((gravity & 3) == 3) {
            return Paint.Align.LEFT;
        }
        if ((gravity & 5) == 5) {
            return Paint.Align.RIGHT;
        }
        return Paint.Align.CENTER;
    }

    /**
     * Overwrites every per-text color with one value; it does nothing when colors is null.
     */
    public void initTextColor(int defaultColor) {
        if (this.colors != null) {
            Arrays.fill(this.colors, defaultColor);
        }
    }

    /**
     * Indexes outside the skips array count as drawable, as does every column when there is no
     * skips array.
     */
    public boolean shouldDraw(int index) {
        return this.skips == null || index >= this.skips.length || !this.skips[index];
    }

    /**
     * Validates array lengths against the two counts as they are set; build then fills defaults
     * for any arrays left unset.
     */
    public static class Builder {
        private int[] colors;
        private boolean[] drawItemBgArray;
        private int[] fixedWidths;
        private int[] gravity;
        private boolean needDrawItemBg;
        private boolean[] skips;
        private boolean[] spans;
        private String[] texts;
        private int[] weights;
        /**
         * Inserted before the second text of a pair by the single-line overload of drawText.
         */
        public String separator = "/";
        /**
         * Number of texts; it is larger than displayLength when some columns hold a span pair.
         */
        private final int actualLength;
        private final int displayLength;

        /**
         * Use this form when spans make the number of texts differ from the number of display
         * columns.
         */
        public Builder(int displayLength, int actualLength) {
            this.displayLength = displayLength;
            this.actualLength = actualLength;
        }

        /**
         * One text per column, so displayLength serves as both counts.
         */
        public Builder(int displayLength) {
            this.displayLength = displayLength;
            this.actualLength = displayLength;
        }

        /**
         * The length must equal actualLength exactly, or a RuntimeException is thrown.
         */
        public Builder setTexts(String[] texts) {
            if (texts.length != this.actualLength) {
                throw new RuntimeException("setTexts error");
            }
            this.texts = texts;
            return this;
        }

        /**
         * null is allowed and leaves build to create all-zero gravity, which centers every column.
         */
        public Builder setGravity(int[] gravity) {
            if (gravity != null && gravity.length != this.displayLength) {
                throw new RuntimeException("setGravity error");
            }
            this.gravity = gravity;
            return this;
        }

        /**
         * A zero sum is rejected, so at least one weight must be non-zero; a sum of 0 would leave
         * calcWidth nothing to divide the row width by.
         */
        public Builder setWeights(int[] weights) {
            if (weights.length != this.displayLength) {
                throw new RuntimeException("setWeights error");
            }
            this.weights = weights;
            int sum = 0;
            for (int z : weights) {
                sum += z;
            }
            if (sum == 0) {
                throw new RuntimeException("setWeights error ");
            }
            return this;
        }

        /**
         * Creates a zeroed array on first use, so every column not set here stays flexible.
         */
        public Builder setFixedWidth(int indx, int width) {
            if (this.fixedWidths == null) {
                this.fixedWidths = new int[this.displayLength];
            }
            this.fixedWidths[indx] = width;
            return this;
        }

        /**
         * Unlike the other setters, no length check is made; calcWidth reads one entry per display
         * column.
         */
        public Builder setFixedWidths(int[] fixedWidths) {
            this.fixedWidths = fixedWidths;
            return this;
        }

        public Builder setSkips(boolean[] skips) {
            this.skips = skips;
            return this;
        }

        public Builder setSpans(boolean[] spans) {
            this.spans = spans;
            return this;
        }

        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        /**
         * Column numbers are display indices, matching the displayLength-sized array.
         */
        public Builder setSkipColumns(int... columns) {
            if (columns != null && columns.length > 0) {
                if (this.skips == null) {
                    this.skips = new boolean[this.displayLength];
                }
                for (int col : columns) {
                    this.skips[col] = true;
                }
            }
            return this;
        }

        /**
         * Column numbers here are text indices, since spans is sized by actualLength and read with
         * the text counter.
         */
        public Builder setSpanColumns(int... columns) {
            if (columns != null && columns.length > 0) {
                if (this.spans == null) {
                    this.spans = new boolean[this.actualLength];
                }
                int j = columns.length;
                for (int i = 0; i < j; i++) {
                    this.spans[columns[i]] = true;
                }
            }
            return this;
        }

        /**
         * null or empty input keeps the current separator. The method returns void, so it cannot
         * be chained.
         */
        public void setSeparator(String str) {
            if (!TextUtils.isEmpty(str)) {
                this.separator = str;
            }
        }

        public Builder setDrawItemBgArray(boolean[] drawItemBg) {
            this.drawItemBgArray = drawItemBg;
            return this;
        }

        public Builder setNeedDrawItemBg(boolean needDrawItemBg) {
            this.needDrawItemBg = needDrawItemBg;
            return this;
        }

        /**
         * Missing texts become an array of nulls, and drawText does not draw them. Missing weights
         * become all 1, which splits the flexible width evenly.
         */
        public ListPaintData build() {
            if (this.texts == null) {
                this.texts = new String[this.actualLength];
            }
            if (this.gravity == null) {
                this.gravity = new int[this.displayLength];
            }
            if (this.weights == null) {
                this.weights = new int[this.displayLength];
                Arrays.fill(this.weights, 1);
            }
            // A new int array is all zero, and color 0 is fully transparent, so texts stay
            // invisible until setColors or initTextColor supplies colors.
            if (this.colors == null) {
                this.colors = new int[this.actualLength];
            }
            return new ListPaintData(this.texts, this.gravity, this.weights, this.fixedWidths, this.skips, this.spans, this.colors, this.separator, this.drawItemBgArray);
        }
    }
}
