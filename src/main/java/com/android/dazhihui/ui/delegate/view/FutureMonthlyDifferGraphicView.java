/*
 * Draws a minute-chart style line of spread values from a FutureGraphicData: a dashed grid, spread
 * and percent labels on the y axis, two price labels under the plot, and the curve. onMeasure
 * records the view size and calls initSizes, which splits the height into the plot and a label
 * band below it. onDraw then draws the grid, spread labels, date labels and curve in that order
 * with one shared Paint, which each step resets. setData, clearData and setLookFace only change
 * state and post a redraw; with no data, only the grid is drawn.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.FutureGraphicData;
import com.android.dazhihui.ui.screen.LookFace;

import app.click.FontScale;
import app.PaintHelper;
import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.NumberUtil2;
import app.util.PriceFormat;

// 期货主力月间差分时图
public class FutureMonthlyDifferGraphicView extends View {
	/**
	 * Read from ThemeManager when the view is built, before the constructor body calls initColors.
	 */
	public LookFace lookFace = ThemeManager.getInstance().getLookFace();
	public int viewWidth;
	public int viewHeight;
	public int plotHeight;
	public Rect textBounds = new Rect();
	public int labelHeight;
	/**
	 * Pixels added below the measured text height to form the label band under the plot.
	 */
	public int labelPadding = 20;
	public int labelTextSize;
	public int gridStep;
	/**
	 * Dashed lines are drawn as dashLength-pixel segments separated by dashGap pixels.
	 */
	public int dashLength = 4;
	public int dashGap = 4;
	public int gridColor;
	public int textColor;
	public int lineColor;
	public int zeroLineColor;
	public int positiveColor;
	public int greenColor;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint.FontMetrics fontMetrics;
	public Context context;
	public int plotWidth;
	public Path linePath;
	public float lineWidth;
	public FutureGraphicData graphicData;

	public FutureMonthlyDifferGraphicView(Context context) {
		this(context, null);
	}

	public FutureMonthlyDifferGraphicView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FutureMonthlyDifferGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initLineWidth();
	}

	/**
	 * Besides the line width, this sets the label text size and colors and prepares linePath. The
	 * width starts from the dip1 dimension and is then replaced by a fixed value based on screen
	 * width: 3.0 at 1080 pixels or more, 2.3 from 720, and 1.7 below that. Each is a little
	 * thinner when the theme is not WHITE, and dip1 is kept only when the reported width is 0.
	 */
	public final void initLineWidth() {
		this.labelTextSize = context.getResources().getDimensionPixelSize(R.dimen.font10);
		paint.setTextSize(labelTextSize);
		this.initColors();

		if (linePath == null) {
			linePath = new Path();
		} else {
			linePath.reset();
		}

		this.lineWidth = getResources().getDimension(R.dimen.dip1);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (dm.widthPixels >= 1080) {
			this.lineWidth = 3.0F;
			if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
				lineWidth = 2.6F;
			}
		} else if (dm.widthPixels >= 720) {
			this.lineWidth = 2.3F;
			if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
				this.lineWidth = 2.0F;
			}
		} else if (dm.widthPixels != 0) {
			this.lineWidth = 1.7F;
			if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
				this.lineWidth = 1.55F;
			}
		}
	}

	public final void initColors() {
		if (lookFace == LookFace.BLACK) {
			gridColor = 0xFF181F24;
			textColor = this.getResources().getColor(R.color.theme_black_index_right_text);
			lineColor = this.getResources().getColor(R.color.minute_default_xj_color);
			zeroLineColor = this.getResources().getColor(R.color.theme_black_2_color);
			greenColor = this.getResources().getColor(R.color.theme_black_green_6);
			positiveColor = this.getResources().getColor(R.color.theme_black_blue_1);
		} else {
			gridColor = this.getResources().getColor(R.color.minute_bg_line_color_white);
			textColor = this.getResources().getColor(R.color.gray55);
			lineColor = this.getResources().getColor(R.color.minute_white_xj_color);
			zeroLineColor = this.getResources().getColor(R.color.theme_white_red_3);
			greenColor = this.getResources().getColor(R.color.theme_white_green_4);
			positiveColor = this.getResources().getColor(R.color.theme_white_blue_1);
		}
	}

	/**
	 * Called from onMeasure. The label band is the height of "00000" in the scaled font plus
	 * labelPadding, and the rest is the plot, split into four bands. For example, viewHeight 300
	 * and a text height of 14 give labelHeight 34, plotHeight 266 and gridStep (266 - 1) / 4 = 66.
	 */
	public final void initSizes() {
		int textSize = getResources().getDimensionPixelSize(R.dimen.font10);
		paint.setTextSize(FontScale.getInstance().scaleBase(textSize));
		paint.getTextBounds("00000", 0, 5, textBounds);
		this.labelHeight = textBounds.height() + this.labelPadding;
		this.plotHeight = this.viewHeight - this.labelHeight;
		this.plotWidth = this.viewWidth;
		this.gridStep = (this.plotHeight - 1) / 4;
	}

	public void setLookFace(LookFace lookFace) {
		this.lookFace = lookFace;
		initColors();
		postInvalidate();
	}

	public void clearData() {
		graphicData = null;
		postInvalidate();
	}

	/**
	 * Maps a value in 0..max to a y between plotHeight - 2 (for 0) and 0 (for max). Callers pass
	 * the value minus minSpread and the spread range, so minSpread lands at the bottom. For
	 * example, plotHeight 202, max 100 and value 25 give v 50 and y 150. Results above the top
	 * clamp to 0. If max is 0, the float division gives Infinity or NaN, the comparison fails, and
	 * 0 is returned.
	 */
	public final float yForValue(int value, int max) {
		float v = value * (this.plotHeight - 2) * 1.0f / max;
		return this.plotHeight - 2 - v > 0 ? this.plotHeight - v - 2 : 0;
	}

	// 画坐标系
	public void drawGrid(Canvas canvas) {
		int x = 0;
		int y = 0;

		this.paint.reset();
		this.paint.setColor(this.gridColor);
		this.paint.setStrokeWidth(1);
		this.paint.setStyle(Paint.Style.STROKE);

		canvas.drawRect(1f, 1f, (float) (this.viewWidth - 1),
			(float) (this.plotHeight - 1), this.paint);
		// Solid line through the middle of the plot. The dashed loops below draw the quarter lines
		// at gridStep and 3 * gridStep, plus three verticals at quarter widths.
		canvas.drawLine(1f, (float) (y + gridStep * 2),
			(float) (this.plotWidth - 2), (float) (y + gridStep * 2), this.paint);

		x = 1;
		while (x < this.plotWidth - dashLength) {
			canvas.drawLine((float) x, (float) (y + gridStep),
				(float) (x + dashLength), (float) (y + gridStep + 1),
				this.paint);
			x += dashLength + dashGap;
		}
		x = 1;
		while (x < this.plotWidth - dashLength) {
			canvas.drawLine((float) x, (float) (y + gridStep * 3),
				(float) (x + dashLength), (float) (y + gridStep * 3 + 1),
				this.paint);
			x += dashLength + dashGap;
		}
		for (int i = 1; i < 4; i++) {
			x = 0 + (this.plotWidth - 2) / 4 * i + 1;
			y = 1;
			while (y < 0 + this.plotHeight - dashLength) {
				canvas.drawLine((float) x, (float) y, (float) x, (float) (y + dashLength),
					this.paint);
				y += dashLength + dashGap;
			}
		}

		if (graphicData != null) {
			int maxSpread = graphicData.maxSpread;
			int minSpread = graphicData.minSpread;
			// The zero line is drawn only when the range crosses zero. For example, maxSpread 30
			// and minSpread -10 put it at yForValue(10, 40), a quarter of the way up from the
			// bottom.
			if (maxSpread > 0 && minSpread < 0) {
				float zeroY = 0.0F;
				zeroY = this.yForValue(0 - minSpread, maxSpread - minSpread);
				canvas.drawLine(1.0F, zeroY, this.plotWidth - 2, zeroY, this.paint);
			}
		}
	}

	// 画X轴的起止标签
	public final void drawDateLabels(Canvas canvas) {
		if (graphicData == null) {
			return;
		}
		int firstOpen = graphicData.firstOpen;
		int latestClose = graphicData.latestClose;

		this.paint.reset();
		Typeface tf = this.paint.getTypeface();

		this.paint.setColor(this.textColor);

		int fontSzie = getResources().getDimensionPixelSize(R.dimen.font10);
		fontSzie = (int) FontScale.getInstance().scaleBase(fontSzie);
		this.paint.setTextSize(fontSzie);
		this.paint.setStyle(Paint.Style.FILL);
		this.fontMetrics = this.paint.getFontMetrics();

		// A value of 0 gives an empty label. Both labels use the baseline plotHeight - ascent,
		// which puts the top of the text at the plot's bottom edge, inside the label band. The
		// second label is right-aligned 10 pixels from the edge using its measured width.
		String firstOpenStr = "";
		if (firstOpen != 0) {
			firstOpenStr = PriceFormatter.format(firstOpen);
		}

		PaintHelper.getInstance().applyTo(paint);

		canvas.drawText(firstOpenStr, 10, this.plotHeight - this.fontMetrics.ascent, paint);

		String latestCloseStr = "";
		if (latestClose != 0) {
			latestCloseStr = PriceFormatter.format(latestClose);
		}
		this.paint.setTextSize(fontSzie);
		paint.getTextBounds(latestCloseStr, 0, latestCloseStr.length(), textBounds);
		canvas.drawText(latestCloseStr, this.plotWidth - textBounds.width() - 10,
			this.plotHeight - this.fontMetrics.ascent, paint);

		this.paint.setTypeface(tf);
	}

	// 画y坐标的价差和百分比
	public final void drawSpreadLabels(Canvas canvas) {
		if (graphicData == null) {
			return;
		}

		this.paint.reset();
		Typeface tf = this.paint.getTypeface();
		int maxSpread = graphicData.maxSpread;
		int minSpread = graphicData.minSpread;
		int mDecLen = graphicData.mDecLen;
		int zsjc = graphicData.zsjc;

		int fontSize = getResources().getDimensionPixelSize(R.dimen.font12);
		fontSize = (int) FontScale.getInstance().scaleBase(fontSize);
		for (int i = 0; i < 5; i++) {
			// Five evenly stepped values from maxSpread at the top to minSpread at the bottom,
			// using integer division; 30 and -10 give 30, 20, 10, 0, -10. Negative values use
			// greenColor and the rest use zeroLineColor.
			int labelValue = maxSpread - (maxSpread - minSpread) * i / 4;
			String labelText = PriceFormat.formatPrice(labelValue, mDecLen);

			this.paint.setColor(labelValue < 0 ? greenColor : zeroLineColor);
			this.paint.setStyle(Paint.Style.FILL);
			this.paint.setTextSize(fontSize);
			this.fontMetrics = this.paint.getFontMetrics();

			int y = this.plotHeight * i / 4 + 2;

			PaintHelper.getInstance().applyTo(paint);
			// The top four labels hang below their quarter line, offset by the ascent. The bottom
			// one is raised by its own height plus 6 pixels so that it stays inside the plot,
			// above the date labels.
			if (i == 4) {
				this.paint.setTextSize(fontSize);
				paint.getTextBounds(labelText, 0, labelText.length(), textBounds);
				float bottom = plotHeight - 6 - textBounds.height();
				canvas.drawText(labelText, 3, bottom - this.fontMetrics.ascent - this.fontMetrics.descent, paint);
			} else {
				canvas.drawText(labelText, 3, y - this.fontMetrics.ascent, paint);
			}
		}

		for (int i = 0; i < 5; i++) {
			int labelValue = maxSpread - (maxSpread - minSpread) * i / 4;
			int y = this.plotHeight * i / 4 + 2;

			// Right-aligned percent labels for the same five values, formatted against zsjc. A
			// leading minus sign in the text picks the green color.
			String percent = PriceFormat.formatPercent(labelValue, zsjc);
			percent += "%";
			this.paint.setColor(percent.startsWith("-") ? greenColor : zeroLineColor);
			this.paint.setStyle(Paint.Style.FILL);
			this.paint.setTextSize(fontSize);
			this.fontMetrics = this.paint.getFontMetrics();
			paint.getTextBounds(percent, 0, percent.length(), textBounds);
			PaintHelper.getInstance().applyTo(paint);
			int x = this.plotWidth - textBounds.width() - 6;
			if (i == 4) {
				int bottom = plotHeight - 6 - textBounds.height();
				canvas.drawText(percent, x, bottom - this.fontMetrics.ascent - this.fontMetrics.descent, paint);
			} else {
				canvas.drawText(percent, x, y - this.fontMetrics.ascent, paint);
			}
		}
		// Draws a "0" marker at the zero line in positiveColor, using the text size left over from
		// the loop above. If the marker would come within 3 pixels of the plot bottom, it is moved
		// up by its height plus 6 pixels.
		if (maxSpread > 0 && minSpread < 0) {
			float zeroY = 0.0F;
			zeroY = this.yForValue(0 - minSpread, maxSpread - minSpread);
			this.fontMetrics = this.paint.getFontMetrics();
			this.paint.setColor(positiveColor);
			this.paint.setStyle(Paint.Style.FILL);
			this.fontMetrics = this.paint.getFontMetrics();
			paint.getTextBounds("0", 0, 1, textBounds);
			if (textBounds.height() + zeroY > plotHeight - 3) {
				zeroY = (int) (zeroY - 6.0F - textBounds.height());
				canvas.drawText("0", 3, zeroY - this.fontMetrics.ascent - this.fontMetrics.descent, paint);
			} else {
				canvas.drawText("0", 3, zeroY - this.fontMetrics.ascent, paint);
			}
		}

		// Restores the typeface read right after reset, so any typeface that PaintHelper applied
		// does not carry into the steps that follow.
		this.paint.setTypeface(tf);
	}

	public final void drawCurve(Canvas canvas)  {
		if (graphicData == null) {
			return;
		}
		int[] difs = graphicData.data;
		if (difs == null) {
			return;
		}
		int totalPoint = graphicData.totalPoint;

		int minSpread = graphicData.minSpread;
		int maxSpread = graphicData.maxSpread;

		linePath.reset();
		float w = 1;

		for (int i = 0; i < difs.length; i++) {
			// Points are spaced by totalPoint rather than by the array length, so a partly filled
			// array covers only the left part of the width. For example, plotWidth 403, totalPoint
			// 200 and i 100 give 400 * 100 / 200 + 1 = 201.
			float cx = (this.plotWidth - 2 - w) * 1.0F * i / totalPoint + 1.0F;

			float y = this.yForValue(difs[i] - minSpread, maxSpread - minSpread);
			if (i == 0) {
				this.linePath.moveTo(cx, y);
			} else {
				linePath.lineTo(cx, 1 + y);
			}
		}

		// linePaint is a static paint on NumberUtil2, so every attribute the curve needs is set
		// here before drawing.
		NumberUtil2.linePaint.setAntiAlias(true);
		NumberUtil2.linePaint.setStyle(Paint.Style.STROKE);
		NumberUtil2.linePaint.setColor(lineColor);
		NumberUtil2.linePaint.setStrokeWidth(lineWidth);
		canvas.drawPath(linePath, NumberUtil2.linePaint);
	}

	public void setData(FutureGraphicData data) {
		graphicData = data;
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.drawGrid(canvas);
		this.drawSpreadLabels(canvas);
		this.drawDateLabels(canvas);
		this.drawCurve(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Stores the spec sizes, not the measured dimensions, before initSizes derives the plot
		// from them.
		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.initSizes();
	}
}
