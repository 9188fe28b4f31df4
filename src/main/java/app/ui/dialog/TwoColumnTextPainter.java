/*
 * Draws label/value pairs on a Canvas, either in two columns (drawColumns) or, for exactly nine
 * pairs, as a three-by-three grid (drawGrid); drawAuto chooses between them. Data arrives through
 * setData or setItems, with optional per-index value colors and a highlight array that overrides
 * those colors. Each drawing pass first shrinks one shared Paint's text size until the pairs fit
 * their column. It then spaces rows with equal vertical gaps and stores the first row's y in
 * firstRowY. Because that Paint is mutated throughout, the column loops and drawRow set size,
 * color and typeface again at the start of every row.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.android.dazhihui.R;

import app.PaintHelper;
import app.util.CanvasUtils;

import java.util.Arrays;

public class TwoColumnTextPainter {
	/**
	 * Shared by every measurement and draw call, so its size, color and alignment carry over
	 * between steps.
	 */
	public final Paint paint;
	/**
	 * Floor for grid shrinking and for the raised parenthesised text.
	 */
	public final int minTextSize;
	/**
	 * Added on both sides of a pair when testing whether it fits its column.
	 */
	public final int padding;
	/**
	 * Parallel to values; each label has its value at the same index.
	 */
	public String[] labels;
	public String[] values;
	/**
	 * Optional per-index value colors; when null, defaultColor is used.
	 */
	public int[] colors;
	public int defaultColor;
	public int textColor;
	public int textSize;
	/**
	 * Paired index by index with highlighted; a flagged index draws its value in this color.
	 */
	public int[] highlightColors;
	public boolean[] highlighted;
	/**
	 * Truncated y of the first row's top from the latest drawColumns or drawGrid call.
	 */
	public int firstRowY;

	public TwoColumnTextPainter(Context context) {
		Resources resources = context.getResources();
		textSize = resources.getDimensionPixelSize(R.dimen.font14);
		minTextSize = resources.getDimensionPixelSize(R.dimen.font5);
		padding = resources.getDimensionPixelSize(R.dimen.dip2);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
	}

	/**
	 * Removes one trailing ASCII colon: "Vol:" becomes "Vol" and "a::" becomes "a:"; an empty
	 * string comes back unchanged.
	 */
	public static String stripColon(String textWithMaybeColon) {
		int length = textWithMaybeColon.length();
		if (length > 0 && textWithMaybeColon.charAt(length - 1) == ':') {
			return textWithMaybeColon.substring(0, length - 1);
		}
		return textWithMaybeColon;
	}

	/**
	 * Resets flags to false in place, which writes into the array the caller passed to
	 * setHighlight; it does nothing unless both arrays are set.
	 */
	public final void clearHighlights() {
		if (highlightColors != null && highlighted != null) {
			Arrays.fill(highlighted, false);
		}
	}

	public void draw(Canvas canvas, int left, int top, int right, int bottom) {
		drawColumns(canvas, left, top, right, bottom);
	}

	public void drawColumns(Canvas canvas, int left, int top, int right,
			int bottom) {
		paint.setTextAlign(Paint.Align.LEFT);
		Typeface typeface = this.paint.getTypeface();
		// The left column gets the first n/2 pairs and the right one the rest, so an odd count
		// puts the extra row on the right.
		int splitIndex = this.labels.length / 2;
		int currentTextSize = this.textSize;
		float columnWidth = (right - left) / 2.0f;
		this.paint.setTextSize(currentTextSize);
		// Shrink the text until every label and value pair fits into half the width.
		for (int i = 0; i < this.labels.length; i++) {
			while (this.paint.measureText(this.labels[i] + this.values[i]) > columnWidth) {
				currentTextSize--;
				this.paint.setTextSize(currentTextSize);
			}
		}
		// Row height comes from the bounds of a fixed three-character sample, not from the actual
		// labels.
		int textHeight = CanvasUtils.measureText(this.paint, "示例字").height();
		// Splits the leftover height into rowCount + 1 equal gaps, rowCount being the rows of the
		// taller (right) column. With height 200, textHeight 20 and rowCount 3 the gap is
		// (200 - 60) / 4 = 35.
		int rowCount = this.labels.length - splitIndex;
		float verticalSpace = 1.0f * (bottom - top - textHeight * rowCount)
				/ (rowCount + 1);
		float leftColumnY = top + verticalSpace;
		this.firstRowY = (int) leftColumnY;
		float rightColumnY = leftColumnY;
		for (int i = 0; i < this.labels.length / 2; i++) {
			this.paint.setTextSize(currentTextSize);
			this.paint.setColor(this.textColor);
			this.paint.setTypeface(typeface);
			String label = stripColon(this.labels[i]);
			Rect labelBounds = CanvasUtils.measureText(this.paint, label);
			// Bounds.top is negative, so subtracting it puts the text's top edge at the row's y.
			canvas.drawText(label, left, leftColumnY - labelBounds.top,
					this.paint);
			this.paint
					.setColor(this.colors == null ? this.defaultColor : this.colors[i]);
			// Applied after the value color is set, so a highlight overrides it.
			applyHighlight(i);
			float labelWidth = this.paint.measureText(label);
			PaintHelper.getInstance().reset(this.paint);
			Rect valueBounds = CanvasUtils.measureText(this.paint, this.values[i]);
			// The value starts 5 px after the label and is centered in textHeight; with textHeight
			// 20 and value bounds of height 14 and top −14, its baseline is y + 3 + 14 = y + 17.
			canvas.drawText(this.values[i], left + labelWidth + 5.0f,
					leftColumnY + (textHeight - valueBounds.height()) / 2.0f
							- valueBounds.top, this.paint);
			// Rows advance by the font size plus the gap, rather than by textHeight.
			leftColumnY = leftColumnY + (currentTextSize + verticalSpace);
		}
		// The right column starts at the horizontal midpoint.
		int rightColumnX = (left + right) / 2;
		for (int i = this.labels.length / 2; i < this.labels.length; i++) {
			this.paint.setTextSize(currentTextSize);
			this.paint.setColor(this.textColor);
			this.paint.setTypeface(typeface);
			String label = stripColon(this.labels[i]);
			Rect labelBounds = CanvasUtils.measureText(this.paint, label);
			canvas.drawText(label, rightColumnX, rightColumnY
					- labelBounds.top, this.paint);
			this.paint
					.setColor(this.colors == null ? this.defaultColor : this.colors[i]);
			applyHighlight(i);
			float labelWidth = this.paint.measureText(label);
			PaintHelper.getInstance().reset(this.paint);
			Rect valueBounds = CanvasUtils.measureText(this.paint, this.values[i]);
			canvas.drawText(this.values[i], rightColumnX + labelWidth
					+ 5.0f, rightColumnY
					+ (textHeight - valueBounds.height()) / 2.0f
					- valueBounds.top, this.paint);
			rightColumnY = rightColumnY + (currentTextSize + verticalSpace);
		}
		this.paint.setTypeface(typeface);
	}

	/**
	 * Reads indexes 0 to 8 of labels and values. Column x positions are left, left + 27% and left
	 * + 65% of the width, so for width 400 they are 0, 108 and 260 from left.
	 */
	public void drawGrid(Canvas canvas, int left, int top, int right,
			int bottom) {
		Typeface typeface = this.paint.getTypeface();
		int size = this.textSize;
		float totalWidth = right - left;
		this.paint.setTextSize(size);
		// Labels and values share one size, the largest at which every pair fits its column (as
		// drawColumns does), so no value is drawn smaller than its caption.
		for (int i = 0; i < 9; i++) {
			while (size > this.minTextSize && this.paint.measureText(stripParenthesis(stripColon(this.labels[i])) + this.values[i])
					+ this.padding * 2 > columnWidth(i, totalWidth)) {
				this.paint.setTextSize(--size);
			}
		}
		int textHeight = CanvasUtils.measureText(this.paint, "示例字").height();
		// Three rows and four equal gaps: height 120 with textHeight 18 gives (120 − 54) / 4 =
		// 16.5.
		float verticalSpace = 1.0f * ((bottom - top) - (textHeight * 3)) / 4;
		float columnX = left;
		float firstColumnY = top + verticalSpace;
		this.firstRowY = (int) firstColumnY;
		// The widest raised label part in the column, passed to drawRow so that column's values
		// line up.
		float labelWidth = maxLabelWidth(0, 3, size);
		float columnWidth = columnWidth(0, totalWidth);
		float rowY = firstColumnY;
		for (int i = 0; i < 3; i++) {
			drawRow(canvas, typeface, size, columnX, rowY, i, labelWidth,
					columnWidth, textHeight);
			rowY = rowY + (size + verticalSpace);
		}
		columnX += columnWidth;
		columnWidth = columnWidth(3, totalWidth);
		labelWidth = maxLabelWidth(3, 3, size);
		rowY = firstColumnY;
		for (int i = 3; i < 6; i++) {
			drawRow(canvas, typeface, size, columnX, rowY, i, labelWidth,
					columnWidth, textHeight);
			rowY = rowY + (size + verticalSpace);
		}
		columnWidth = columnWidth(6, totalWidth);
		columnX += columnWidth(3, totalWidth);
		labelWidth = maxLabelWidth(6, 3, size);
		for (int i = 6; i < 9; i++) {
			drawRow(canvas, typeface, size, columnX, firstColumnY, i,
					labelWidth, columnWidth, textHeight);
			firstColumnY = firstColumnY + (size + verticalSpace);
		}
		this.paint.setTypeface(typeface);
	}

	/**
	 * Plain labels get their value after the label plus the padding gap. Labels with a
	 * parenthesised part draw that part small and raised at the label's end, and push the value to
	 * the column's widest such part.
	 */
	public final void drawRow(Canvas canvas, Typeface typeface, int textSize,
			float startX, float startY, int index, float maxLabelWidth,
			float columnWidth, int textHeight) {
		this.paint.setTextSize(textSize);
		this.paint.setColor(this.textColor);
		this.paint.setTypeface(typeface);
		String label = stripColon(this.labels[index]);
		String subLabel = extractParenthesis(label);
		if (subLabel == null) {
			this.paint.setTextAlign(Paint.Align.LEFT);
			Rect labelBounds = CanvasUtils.measureText(this.paint, label);
			canvas.drawText(label, startX, startY - labelBounds.top,
					this.paint);
			this.paint
					.setColor(this.colors == null ? this.defaultColor : this.colors[index]);
			float labelWidth = this.paint.measureText(label);
			PaintHelper.getInstance().reset(this.paint);
			applyHighlight(index);
			float gap = computeGap(textSize, labelWidth, 0.0f, columnWidth,
					this.values[index]);
			PaintHelper.getInstance().reset(this.paint);
			Rect valueBounds = CanvasUtils.measureText(this.paint, this.values[index]);
			this.paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(this.values[index], startX + labelWidth + gap,
					startY + (textHeight - valueBounds.height()) / 2.0f
							- valueBounds.top, this.paint);
		} else {
			this.paint.setTextAlign(Paint.Align.LEFT);
			String strippedLabel = stripParenthesis(label);
			// Measured from the full label, parentheses included, while only the stripped label is
			// drawn.
			Rect labelBounds = CanvasUtils.measureText(this.paint, label);
			canvas.drawText(strippedLabel, startX, startY - labelBounds.top,
					this.paint);
			float labelWidth = this.paint.measureText(strippedLabel);
			// The text in parentheses is drawn small and raised after the label.
			this.paint.setTextSize(scaledTextSize(textSize));
			// Despite its name, labelHeight is a third of the raised text's width; the raised text
			// starts that far back over the label's end.
			float labelHeight = CanvasUtils.measureText(this.paint, subLabel)
					.width() / 3.0f;
			float subLabelX = startX + labelWidth;
			// Subtracting ascent puts the raised text's top about two thirds of its size above the
			// row's top.
			canvas.drawText(subLabel, subLabelX - labelHeight, (startY
					- this.paint.getTextSize() * 2.0f / 3.0f)
					- this.paint.ascent(), this.paint);
			this.paint.setTextSize(textSize);
			this.paint
					.setColor(this.colors == null ? this.defaultColor : this.colors[index]);
			float remainingWidth = maxLabelWidth - labelHeight;
			float gap = computeGap(textSize, labelWidth, remainingWidth,
					columnWidth, this.values[index]);
			PaintHelper.getInstance().reset(this.paint);
			Rect valueBounds = CanvasUtils.measureText(this.paint, this.values[index]);
			applyHighlight(index);
			this.paint.setTextAlign(Paint.Align.LEFT);
			// The value is placed after whichever is larger, the space left by the widest raised
			// part or the gap.
			canvas.drawText(this.values[index], subLabelX
					+ Math.max(remainingWidth, gap), startY
					+ (textHeight - valueBounds.height()) / 2.0f
					- valueBounds.top, this.paint);
		}
	}

	public void drawAuto(Canvas canvas, int left, int top, int right,
			int bottom) {
		// Only the column path clears highlights after drawing.
		if (this.labels.length == 9) {
			drawGrid(canvas, left, top, right, bottom);
		} else {
			drawColumns(canvas, left, top, right, bottom);
			clearHighlights();
		}
	}

	/**
	 * Measures parenthesised parts at a third of textSize, returns 0 if none exist, and restores
	 * the paint to textSize.
	 */
	public final float maxLabelWidth(int start, int count, int textSize) {
		this.paint.setTextSize(textSize / 3.0f);
		float maxWidth = 0.0f;
		for (int i = start; i < count + start; i++) {
			String subLabel = extractParenthesis(this.labels[i]);
			if (subLabel != null) {
				maxWidth = Math.max(maxWidth, this.paint.measureText(subLabel));
			}
		}
		this.paint.setTextSize(textSize);
		return maxWidth;
	}

	/**
	 * "Vol(lots)" becomes "Vol"; a "(" at index 0 leaves the label whole.
	 */
	public final String stripParenthesis(String label) {
		int index = label.indexOf("(");
		if (index > 0) {
			return label.substring(0, index);
		}
		return label;
	}

	/**
	 * "Vol(lots)" gives "lots"; the result is null when "(" is missing or first, when ")" is
	 * missing or comes before it, and for the two listed labels, which are therefore drawn whole.
	 */
	public final String extractParenthesis(String label) {
		if ("总量(份)".equals(label) || "总量(股)".equals(label)) {
			return null;
		}
		int start = label.indexOf("(");
		int end = label.indexOf(")");
		if (start <= 0 || end <= 0 || end <= start) {
			return null;
		}
		return label.substring(start + 1, end);
	}

	/**
	 * With textSize 28 and minTextSize 10 this gives max(10, 7) = 10.
	 */
	public final float scaledTextSize(float textSize) {
		return Math.max((float) this.minTextSize, textSize / 4.0f);
	}

	// Shrinks the paint's text size until the value fits, down to a third of
	// the given size; the gap returned is always the padding.
	public final float computeGap(int textSize, float labelWidth, float extraWidth,
			float maxWidth, String value) {
		// Shadows the field and holds the starting size; starting at 30, the paint shrinks to no
		// less than 10, and a non-positive textSize returns at once.
		float minTextSize = textSize;
		float currentTextSize = textSize;
		while (this.paint.measureText(value) + labelWidth + extraWidth
				+ this.padding * 2 > maxWidth) {
			currentTextSize -= 1.0f;
			if (textSize > 0 && currentTextSize >= minTextSize / 3.0f) {
				this.paint.setTextSize(currentTextSize);
			} else {
				return this.padding;
			}
		}
		return this.padding;
	}

	public void setData(String[] labels, String[] values, int textColor,
			int defaultColor, int textSize) {
		// Arrays are kept by reference, and colors is left as it was.
		this.labels = labels;
		this.values = values;
		this.defaultColor = defaultColor;
		this.textColor = textColor;
		this.textSize = textSize;
	}

	public void setItems(String[] data, String[] leftLabels,
			String[] rightLabels, int[] colors, int textColor, int textSize) {
		// Twelve data entries give eight slots and ten give six; arrays are reallocated only when
		// the slot count changes, and other lengths keep the current arrays.
		if (data.length == 12 && (this.labels == null || this.labels.length != 8)) {
			this.labels = new String[8];
			this.values = new String[8];
			this.colors = new int[8];
		} else if (data.length == 10 && (this.labels == null || this.labels.length != 6)) {
			this.labels = new String[6];
			this.values = new String[6];
			this.colors = new int[6];
		}
		this.textColor = textColor;
		if (this.values != null) {
			for (int i = 0; i < this.values.length; i++) {
				// The first four entries of data and colors are skipped, so slot i takes entry i +
				// 4.
				this.values[i] = data[i + 4];
				this.colors[i] = colors[i + 4];
				// Slots 0–5 take leftLabels; later slots restart rightLabels at 0, so with eight
				// slots slots 6 and 7 take rightLabels[0] and [1].
				if (i < 6) {
					this.labels[i] = leftLabels[i];
				} else {
					this.labels[i] = rightLabels[i - 6];
				}
			}
		}
		this.textSize = textSize;
	}

	public void setHighlight(int[] colors, boolean[] highlighted) {
		this.highlightColors = colors;
		this.highlighted = highlighted;
	}

	public final void applyHighlight(int index) {
		// The color changes only when the index is within both arrays and flagged.
		if (this.highlighted != null && index < this.highlighted.length && this.highlighted[index] && this.highlightColors != null && index < this.highlightColors.length) {
			this.paint.setColor(this.highlightColors[index]);
		}
	}

	// Share of the total width given to each of the three grid columns.
	public final float columnWidth(int index, float totalWidth) {
		// Indexes 0–2, 3–5 and 6–8 map to the three grid columns, whose shares of 27, 38 and 35
		// sum to 100; width 400 gives 108, 152 and 140.
		float percent;
		if (index < 3) {
			percent = 27.0f;
		} else if (index < 6) {
			percent = 38.0f;
		} else {
			percent = 35.0f;
		}
		return totalWidth * percent / 100.0f;
	}
}
