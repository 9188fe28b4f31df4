/*
 * Draws a candlestick chart from the rows of kLineData: a framed background with one dashed middle
 * line, one candle per row for a window starting at startIndex, a marker drawable beside flagged
 * rows, and the first and last dates along the bottom. onDraw calls drawGrid before drawCandles,
 * because drawGrid records lastGridY and drawCandles reads it to decide whether each marker sits
 * above or below its candle. Values become pixel rows through scaleToY against the public
 * maxPrice/minPrice range, which this class never computes and only reads. visibleCount is derived
 * from the view width in onSizeChanged, and construction runs initDimensions to load theme colours
 * and pixel sizes.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.util.DateConverter;

/**
 * K线绘制控件：绘制背景网格、蜡烛图、标记图标以及首尾交易日期
 */
public class KChartLineWidgetLhbView extends View {
	/**
	 * Vertical value range for scaleToY; the defaults are inverted sentinels, so a sensible chart
	 * needs both set from outside before drawing.
	 */
	public long maxPrice = Integer.MIN_VALUE,
			minPrice = Integer.MAX_VALUE;

	/**
	 * Index of the first kLineData row drawn; the leftmost date label also reads this row.
	 */
	public int startIndex;
	/**
	 * Horizontal pixels per row, and the divisor in updateVisibleCount, so a zero value there
	 * would throw.
	 */
	public int candleStep;
	/**
	 * Stroke width for the vertical lines and also the lower bound for the body width in
	 * drawCandles.
	 */
	public float candleWidth;
	/**
	 * Only used in drawCandles, where its integer part plus 4 becomes the paint text size.
	 */
	public float candleMinWidth;
	public int labelGap;
	public int topMargin;
	public int bottomMargin;
	public int leftMargin;
	public int rightDistance;
	public int extraMargin;
	public int valueTextSize;
	public int labelTextSize;

	public int visibleCount;

	/**
	 * Rows indexed by column: 0 is a yyyyMMdd date, 1 to 4 are values scaled to y, and 8 above
	 * zero requests the top marker.
	 */
	public int[][] kLineData;

	public Rect tmpRect = new Rect();
	/**
	 * Only the last period is read, by getRequestKDataLen, to add extra rows before the visible
	 * window.
	 */
	public int[] maPeriods = { 5, 10, 20, 30 };
	public int[] candleColors = { 0xFFFFFFFF, 0xFFF9C201, 0xFFFF00FF, 0xFF00FF00 };

	public Drawable topMarker;
	public Drawable bottomMarker;
	public int markerWidth;
	public int markerHeight;
	/**
	 * Date of the row that gets bottomMarker; drawCandles resets it to 0 after drawing it, so it
	 * shows once and later redraws fall back to the normal rule.
	 */
	public int markedDate;
	public int labelOffset;
	public int labelHeightExtra;
	/**
	 * Written by drawGrid with the y of the dashed middle line; drawCandles compares candle
	 * bottoms to it.
	 */
	public int lastGridY;
	public int offsetSize;
	public int riseColor = 0xFFEB1A28;
	public int fallColor = 0xFF4CA92A;
	public int flatColor = 0xFFB1C0D6;
	public int accentColor;
	public int bgLineColor;

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int strokeScale = 2;

	public int[][] getmKData() {
		return this.kLineData;
	}

	/**
	 * 查询K线的Y轴坐标
	 * @param value value
	 * @param valueRange range
	 * @param containerOffset top
	 * @param containerSize height
	 * @return y
	 */
	public final int scaleToY(long value, long valueRange, int containerOffset,
			int containerSize) {
		// Maps value 0 to the bottom pixel and valueRange to the top. Example: value 50, range
		// 100, offset 10, size 101 gives 100 - 50 + 10 = 60. The product is taken in long before
		// dividing.
		long drawableSize = containerSize - 1;
		return (int) (drawableSize - (value * drawableSize / valueRange))
				+ containerOffset;
	}

	/**
	 * 初始化并设置默认的样式
	 */
	public final void initDimensions() {
		LookFace theme = ThemeManager.getInstance().getLookFace();
		// Colours are set first so that any draw after construction uses the current theme.
		applyTheme(theme);
		paint.setAntiAlias(true);
		topMargin = getResources().getDimensionPixelSize(R.dimen.dip12);
		bottomMargin = getResources().getDimensionPixelSize(R.dimen.dip2);
		extraMargin = getResources().getDimensionPixelSize(R.dimen.dip5);
		rightDistance = getResources().getDimensionPixelSize(R.dimen.dip0);
		leftMargin = getResources().getDimensionPixelSize(R.dimen.dip5);

		offsetSize = getResources().getDimensionPixelOffset(R.dimen.dip2);

		valueTextSize = labelTextSize = getResources().getDimensionPixelSize(
				R.dimen.font8);
		candleStep = getResources().getDimensionPixelSize(R.dimen.dip4);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 6dp here only feeds the marker text size; the 1dp below is the line and minimum body
		// width.
		candleMinWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, dm);
		candleWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm);

		labelGap = getResources().getDimensionPixelSize(R.dimen.dip2);

	}

	/**
	 * 绘制图形底部首尾交易日期文本
	 * @param canvas canvas
	 */
	public final void drawDateLabels(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.gray55));
		paint.setTextSize(getResources().getDimension(R.dimen.font10));
		int[][] arr = this.kLineData;
		// The left date appears only when startIndex points inside the data.
		if (arr.length > startIndex) {
			String date = DateConverter.convertDateFormat("yyyyMMdd",
					"yyyy/MM/dd", String.valueOf(arr[startIndex][0]));
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(date, 6, getHeight() - 6, paint);
		}

		// The right date always comes from the last row, not the last visible one, and appears
		// only when there are at least visibleCount rows.
		if (arr.length >= visibleCount) {
			String date = DateConverter.convertDateFormat("yyyyMMdd",
					"yyyy/MM/dd", String.valueOf(arr[arr.length - 1][0]));
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(date, getWidth() - 6, getHeight() - 6, paint);
		}
	}

	/**
	 * 绘制背景的边框以及水平虚线等
	 * @param canvas canvas
	 */
	public final void drawGrid(Canvas canvas) {
		int width = getWidth(),
				height = getHeight(),
				paddingTop = getPaddingTop(),
				paddingLeft = getPaddingLeft(),
				paddingRight = getPaddingRight(),
				paddingBottom = getPaddingBottom();

		canvas.save();

		paint.setColor(bgLineColor);
		paint.setStyle(Style.STROKE);
		float origTickSize = paint.getStrokeWidth();
		paint.setStrokeWidth(getResources().getDimensionPixelSize(
				R.dimen.stock_chart_line_width));

		// Inset by one pixel on each side so the frame stroke stays inside the padded area.
		canvas.drawRect(paddingLeft + 1, paddingTop + 1,
				width - paddingRight - 1, height - paddingBottom - 1, paint);

		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));

		// Splits the content height into four bands. Example: height 200, margins 12 and 2, no
		// padding gives gap 46 and a middle line at y 104; with the extra margin enabled,
		// extraMargin is also taken off the top and bottom.
		int gap = (height - topMargin - bottomMargin - paddingTop - paddingBottom) / 4;
		if (KChartParamManager.getInstance().isExtraMarginEnabled()) {
			gap = (height - topMargin - extraMargin * 2 - bottomMargin - paddingTop - paddingBottom) / 4;
		}
		for (int i = 1; i <= 3; i++) {
			int y = topMargin + paddingTop + gap * i;
			if (KChartParamManager.getInstance().isExtraMarginEnabled()) {
				y = topMargin + paddingTop + extraMargin + gap * i;
			}
			// Lays a 2px dash every 6px across the width, but only on the middle line (i == 2);
			// lastGridY is updated only if at least one dash fits.
			for (int colTick = paddingLeft + 6;; colTick += 6) {
				if (colTick >= width - paddingRight - rightDistance) {
					break;
				}
				if (i == 2) {
					canvas.drawLine(colTick, y, colTick + 2, y, paint);
					lastGridY = y;

				}
			}
		}

		// Restores the stroke width because the same paint is shared with the other drawing
		// methods.
		paint.setStrokeWidth(origTickSize);
		canvas.restore();
	}

	/**
	 * 绘制蜡烛图以及标记图标
	 * @param left left
	 * @param top top
	 * @param rightOffset rightOffset
	 * @param bottomOffset bottomOffset
	 * @param canvas canvas
	 */
	public final void drawCandles(int left, int top, int rightOffset,
			int bottomOffset, Canvas canvas) {

		canvas.save();
		int width = getWidth();
		int height = getHeight() - top - bottomOffset;

		// The body takes the row step minus the line width, but never less than the line width.
		// Example: step 8, width 2 gives a body of 6 with its centre 3px in.
		float candleDivWid = candleStep - candleWidth;
		candleDivWid = candleDivWid < candleWidth ? candleWidth : candleDivWid;
		float lineSize = candleDivWid / 2f;
		int lineCnt, i;

		if (KChartParamManager.getInstance().isExtraMarginEnabled()) {
			canvas.clipRect(left, top - extraMargin
					- bottomMargin, width - rightOffset, getHeight()
					- bottomOffset + extraMargin + bottomMargin);
		} else {
			canvas.clipRect(left, top, width - rightOffset,
					getHeight() - bottomOffset);
		}

		// Clamps the window end so a window running past the data stops at the last row.
		lineCnt = (startIndex + visibleCount) > kLineData.length ? kLineData.length
				: (startIndex + visibleCount);
		int[][] maxMaxminArr = new int[2][3];
		int minTextSize = (int) candleMinWidth;

		paint.setTextSize(minTextSize + 4);
		paint.setStrokeWidth(candleWidth);
		paint.setTextAlign(Align.CENTER);
		for (i = startIndex; i < lineCnt; i++) {
			boolean negativeFlag = false;
			int startX = left + (i - startIndex) * candleStep + leftMargin;
			// Row uses the rise colour when column 1 is below column 4; on a tie it compares
			// column 4 with the previous row's, and a tie on row 0 uses the fall colour.
			negativeFlag = kLineData[i][1] < kLineData[i][4];

			if (i > 0 && kLineData[i][1] == kLineData[i][4]) {
				negativeFlag = kLineData[i][4] >= kLineData[i - 1][4];
			}

			int color = negativeFlag ? riseColor : fallColor;

			paint.setColor(color);
			int maIndex = 0;
			int[] maYIndex = new int[4];

			long priceScope = maxPrice - minPrice;
			// A flat range becomes 1 so scaleToY never divides by zero.
			if (priceScope == 0) {
				priceScope = 1;
			}
			while (maIndex < 4) {
				maYIndex[maIndex] = scaleToY(kLineData[i][maIndex + 1]
						- minPrice, priceScope, top, height);
				maIndex++;
			}

			// Rows whose column 1 is zero get no vertical lines.
			if (kLineData[i][1] != 0) {
				canvas.drawLine(startX + lineSize, maYIndex[0], startX
						+ lineSize, maYIndex[2], paint);
				canvas.drawLine(startX + lineSize, maYIndex[1], startX
						+ lineSize, maYIndex[3], paint);
			}

			// Zero marks an unset slot, so a value of 0 never stays recorded and is replaced by
			// the next row.
			if (maxMaxminArr[0][0] == 0 || maxMaxminArr[0][0] >= kLineData[i][3]) {
				maxMaxminArr[0][0] = kLineData[i][3];
				maxMaxminArr[0][1] = (int) (startX + lineSize);
				maxMaxminArr[0][2] = maYIndex[2];
			}

			if (maxMaxminArr[1][0] == 0 || maxMaxminArr[1][0] <= kLineData[i][2]) {
				maxMaxminArr[1][0] = kLineData[i][2];
				maxMaxminArr[1][1] = (int) (startX + lineSize);
				maxMaxminArr[1][2] = maYIndex[1];
			}

			int textCandleY = 0;
			float flagXPoint;
			int flagX;
			int flagY;
			int y2;
			int flagX2, y2Flag, flagY2;
			if (negativeFlag) {

				int candleHeight = maYIndex[0] - maYIndex[3];
				// A zero-height body is forced to 1px so it still shows.
				if (candleHeight == 0) {
					candleHeight = 1;
				}

				paint.setColor(color);

				float offsetA = 0, offsetB = 0;
				// Narrow bodies are filled; wider ones are drawn as an outline inset by 1px on
				// each side.
				if (candleDivWid <= candleWidth) {
					paint.setStyle(Style.FILL);
				} else {
					offsetA = (candleDivWid - 1) > 0 ? 1 : 0;
					offsetB = offsetA;
					paint.setStyle(Style.STROKE);
				}

				canvas.drawRect(startX + offsetA, maYIndex[3], startX
						+ candleDivWid - offsetB, maYIndex[3] + candleHeight,
						paint);
				flagXPoint = startX + offsetA + (candleDivWid - offsetB - offsetA) / 2f;

				// If the body reaches below the middle grid line the marker goes above it,
				// otherwise below, which keeps markers within the chart.
				textCandleY = maYIndex[3] + candleHeight > lastGridY ? 1 : 0;

				if (textCandleY > 0) {
					// 显示在上方
					y2 = maYIndex[3] - labelOffset - labelGap;
					flagY = maYIndex[3] - labelGap;
					y2Flag = maYIndex[3] - labelHeightExtra - labelGap;
					flagY2 = maYIndex[3] - labelGap;
				} else {
					// 显示在下方
					y2 = maYIndex[3] + candleHeight + labelGap;
					flagY = maYIndex[3] + candleHeight + labelOffset + labelGap;
					y2Flag = maYIndex[3] + candleHeight + labelGap;
					flagY2 = maYIndex[3] + candleHeight + labelHeightExtra + labelGap;
				}
				paint.setStyle(Style.FILL);
			} else {
				paint.setColor(color);
				paint.setStyle(Style.FILL);
				canvas.drawRect(startX, maYIndex[0], startX + candleDivWid,
						maYIndex[3] + 1, paint);

				flagXPoint = startX + lineSize;
				if (maYIndex[3] + 1 > lastGridY) {
					// 显示在上方
					y2 = maYIndex[0] - labelOffset - labelGap;
					flagY = maYIndex[0] - labelGap;
					y2Flag = maYIndex[0] - labelHeightExtra - labelGap;
					flagY2 = maYIndex[0] - labelGap;
				} else {
					// 显示在下方
					y2 = maYIndex[3] + 1 + labelGap;
					flagY = maYIndex[3] + 1 + labelOffset + labelGap;
					y2Flag = maYIndex[3] + 1 + labelGap;
					flagY2 = maYIndex[3] + 1 + labelHeightExtra + labelGap;
				}
			}

			// Centres the marker on the candle; the bottom marker uses markerHeight as its width.
			flagX = (int) (flagXPoint - markerWidth / 2);
			flagX2 = (int) (flagXPoint - markerHeight / 2);

			// Flagged rows get topMarker unless they carry markedDate, which takes bottomMarker
			// instead, even when unflagged.
			if (kLineData[i][8] > 0 && kLineData[i][0] != markedDate) {

				topMarker.setBounds(flagX, y2, flagX + markerWidth, flagY);
				topMarker.draw(canvas);

			} else if (kLineData[i][0] == markedDate) {
				bottomMarker.setBounds(flagX2, y2Flag, flagX2 + markerHeight,
						flagY2);
				bottomMarker.draw(canvas);
				markedDate = 0;
			}
		}

		canvas.restore();
	}

	public final void applyTheme(final LookFace theme) {
		// WHITE gets its own palette; every other theme shares the second palette.
		if (theme == LookFace.WHITE) {
			bgLineColor = getResources().getColor(
					R.color.minute_bg_line_color_white);
			accentColor = 0xFFFF8800;
			riseColor = 0xFFE30000;
			fallColor = 0xFF1CA049;
			flatColor = 0xFF333333;
			candleColors[0] = 0xFF333333;
			candleColors[1] = 0xFFE78512;
			candleColors[2] = 0xFF2E8AE6;
			candleColors[3] = 0xFFCC2996;
		} else {
			accentColor = 0xFFF9C201;
			bgLineColor = getResources().getColor(R.color.minute_bg_line_color);
			riseColor = 0xFFDB3B42;
			fallColor = 0xFF029336;
			flatColor = 0xFFB1C0D6;
			candleColors[0] = 0xFFFFFFFF;
			candleColors[1] = 0xFFF9C201;
			candleColors[2] = 0xFFFF00FF;
			candleColors[3] = 0xFF00FF00;
		}
	}

	public final void updateVisibleCount(int drawW) {
		// Example: width 400, no padding, leftMargin 10, rightDistance 0, step 8 gives (400 - 10)
		// / 8 = 48 rows.
		this.visibleCount = (drawW - getPaddingLeft() - leftMargin
				- getPaddingRight() - rightDistance)
				/ this.candleStep;
	}

	public int getRequestKDataLen() {
		// Example: visibleCount 48 requests 48 + 30 = 78 rows; zero, or a sum of 150 or more,
		// requests 150.
		return visibleCount > 0 && (visibleCount + maPeriods[3] < 150) ? visibleCount
				+ maPeriods[3] : 150;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGrid(canvas);
		// The grid is drawn even with no data; candles and dates need at least one row.
		if (kLineData != null && kLineData.length > 0) {
			canvas.save();
			int drawH = getHeight(), drawW = getWidth(), paddingTop = getPaddingTop(), paddingLeft = getPaddingLeft();
			canvas.clipRect(paddingLeft, paddingTop, drawW - getPaddingRight(),
					drawH - getPaddingBottom());
			int candleTop = getPaddingTop() + topMargin;
			int candleBottom = getPaddingBottom() + bottomMargin;
			drawCandles(paddingLeft, candleTop, getPaddingRight()
					+ rightDistance, candleBottom, canvas);
			drawDateLabels(canvas);
			canvas.restore();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);

		// Only a width change recomputes the row count, because the count depends on width alone.
		if (w != 0 && w != oldW) {
			updateVisibleCount(w);
		}
	}

	public KChartLineWidgetLhbView(Context context) {
		this(context, null);
	}

	public KChartLineWidgetLhbView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so initDimensions runs for every instance.
	 */
	public KChartLineWidgetLhbView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDimensions();
	}

	/**
	 * Does not recompute visibleCount; the new distance affects the row count only at the next
	 * width change.
	 */
	public void setRightDistance(int rightDistance) {
		this.rightDistance = rightDistance;
	}
}
