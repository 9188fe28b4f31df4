/*
 * Draws a crosshair over the minute chart: a vertical line at the selected time slot with a time
 * label, and a horizontal line with a price label. Every draw reads its inputs from the holder:
 * the data model, the screen index, the before-trade index, the touch y and the price range. For
 * this reason setHolder must be called before the first draw. The x position and price come from
 * the before-trade section when the screen index is out of range but before-trade data exists, and
 * from the regular minute section otherwise. In landscape the time label sits at the bottom of the
 * view, and in portrait it sits just below the price chart.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.StockPredicates;
import app.util.NumberUtil2;

import java.util.List;

public class MinChartMoveLineView extends View   {

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int leftMargin;
	public int fontSize;
	public MinChartContainer holder;
	public StockVo stockVo;

	public int lineColor;
	public int textColor;
	public int borderColor;
	public int fillColor;
	public float lineWidth;

	public RectF rect = new RectF();

	/**
	 * Set by onSizeChanged and used as the bottom bound for the vertical line and the landscape
	 * time label.
	 */
	public int height;

	public MinChartMoveLineView(Context context) {
		super(context);
		init();
	}

	public MinChartMoveLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MinChartMoveLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Called from every constructor, so the sizes and theme colours are set before any draw.
	 */
	public final void init(){
		fontSize = getResources().getDimensionPixelSize(R.dimen.font11);
		leftMargin = getResources().getDimensionPixelSize(R.dimen.min_chart_left_margin);

		applyTheme(ThemeManager.getInstance().getLookFace());
	}

	/**
	 * BLACK gets light lines and text on a dark fill, and every other face gets the light-theme
	 * set. postInvalidate lets this be called off the UI thread.
	 */
	public void applyTheme(LookFace lookFace) {
		if (lookFace == LookFace.BLACK) {
			lineColor = 0xffd7e3ec;
			textColor = 0xffb4bdce;
			borderColor = 0xff656b6e;
			fillColor = 0xff28303b;
			lineWidth = 1.8f;
		} else {
			lineColor = 0xff3e6ac5;
			textColor = 0xff222222;
			borderColor = 0xff999999;
			fillColor = 0xffdbdbdb;
			lineWidth = 2.1f;
		}
		postInvalidate();
	}

	public void setHolder(MinChartContainer holder) {
		this.holder = holder;
	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The model is fetched fresh on each draw. A null model draws nothing.
		stockVo = holder.getDataModel();
		if (stockVo == null)
			return;

		if (shouldSkipDraw()) return;

		int index = holder.getScreenIndex();
		int preScreenIndex = holder.getBeforeTradeScreenIndex();
		int mPositionY = holder.getmPositionY();
		// KeChuang points are counted only when a status predicate matches and the chart setting
		// to show them is on.
		boolean isContainKeChuang = (StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus()) || StockPredicates.isBit19Stock(stockVo)) && KChartParamManager.getInstance().isShowKeChuangPoint();
		Stock3301Vo stock3301Vo = stockVo.getStock3301Vo();
		int keChuangOffset = isContainKeChuang ? stock3301Vo.getCount() : 0;
		// Example: 240 minute points plus 5 KeChuang points gives 245, so indexes 0 to 244 are in
		// range.
		int moveMaxPointNum = stockVo.getMinLength() + keChuangOffset;
		Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
		List<long[]> list = stock3320Vo.getTotalData();
		int size = list.size();
		int preMaxPoint = stock3320Vo.getTotal();
		// An out-of-range index still draws, in before-trade mode, when total data exists and the
		// before-trade index is non-negative. Because of this check, before-trade mode always has
		// a non-empty list.
		if ((index < 0 || index >= moveMaxPointNum)
				&& !(list.size() > 0 && preScreenIndex >= 0)) {
			return;
		}
		canvas.save();

		boolean isBeforeTrade = !(index >= 0 && index < moveMaxPointNum);

		int priceWidth = holder.getTreadPriceViewWidth();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		// A left padding of 0 is treated as 1.
		paddingLeft = paddingLeft == 0 ? 1 : paddingLeft;
		int maxValue = holder.getMinChartTreadPriceMaxValue();
		int minValue = holder.getMinChartTreadPriceMinValue();

		int[] currentPrice = holder.getMinChartTreadCurrentPrice();
		if (currentPrice == null) {
			canvas.restore();
			return;
		}
		// This guards the currentPrice[index] read below for indexes inside the minute points.
		if (index < stockVo.getMinTotalPoint() && index >= currentPrice.length) {
			canvas.restore();
			return;
		}

		int yu = maxValue - minValue;

		int price = 0;

		Stock3301Vo.Item item = stock3301Vo.getItemByScreenIndex(index);

		if (isBeforeTrade) {
			// The loop scans backwards for the last entry whose column 4 is at most
			// preScreenIndex, and falls back to entry 0. The price is the absolute value of column
			// 1.
			for (int i = size - 1; i >= 0; i--) {
				if (i == 0 || list.get(i)[4] <= preScreenIndex) {
					price = (int) Math.abs(list.get(i)[1]);
					break;
				}
			}
		} else if (index < stockVo.getMinTotalPoint()) {
			int[] jingJiaSanBanPrice = null;
			if (holder.getTreadPriceView() != null) {
				jingJiaSanBanPrice = holder.getTreadPriceView().getJingJiaSanBanPrice();
			}
			// When the tread price view supplies a JingJiaSanBan array, it is used instead of
			// currentPrice.
			price = jingJiaSanBanPrice != null ? jingJiaSanBanPrice[index] : currentPrice[index];
		} else {
			// Indexes past the minute points take their price from the 3301 item, or 0 when there
			// is none.
			price = item != null ? item.getPrice() : 0;
		}

		int totalMinutes = stockVo.getMinTotalPoint() + (isContainKeChuang ? stockVo.getKeChuangPoint() : 0);
		int wuDangViewWidth = getLeftStart();
		float x;
		if (isBeforeTrade) {
			// Example: beforeViewWidth 101, paddingLeft 1, preScreenIndex 49 and preMaxPoint 100
			// give 100 * 50 / 100 = 50, so x = leftMargin + 51.
			x = wuDangViewWidth
					+ paddingLeft
					+ (holder.getBeforeViewWidth() - paddingLeft) * 1.0f
					* (preScreenIndex + 1) / preMaxPoint;
		} else {
			// Slot index + 1 of totalMinutes across the price width less 2. Example: priceWidth
			// 243, paddingLeft 1, index 119 and 240 minutes give 240 * 120 / 240 = 120, plus
			// leftMargin, beforeViewWidth and 1.
			x = wuDangViewWidth
					+ holder.getBeforeViewWidth()
					+ paddingLeft
					+ (priceWidth - 2 - paddingLeft) * 1.0f
					* (index + 1) / totalMinutes;
		}

		float yi = priceToY(price - minValue, yu);
		// The y of minValue, which is the bottom of the plotted range. It bounds the touch line
		// below.
		float positionY = priceToY(minValue - minValue, yu);

		paint.setColor(lineColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(lineWidth);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The line stops fontSize + 10 above the bottom padding, which leaves room for the
			// time label strip.
			canvas.drawLine(x, getPaddingTop(), x, height - getPaddingBottom() - fontSize - 10, paint);
			paint.setTextSize(fontSize);
			paint.setStyle(Paint.Style.STROKE);
			String text = "";
			long time = 0;
			if (!isBeforeTrade) {
				if (index < stockVo.getMinTotalPoint()) {
					time = stockVo.getMinData()[index][0];
				} else if (item != null) {
					time = item.getTime();
				}
				text = PriceFormatter.formatTime(time);
			} else {
				// Example: preScreenIndex 300 gives 300 / 60 + 15 = 20, so the label is "09:20".
				int r = (preScreenIndex / 60);
				r += 15;
				text = "09:" + r;
			}
			int measureText = NumberUtil2.getTextWidth(text, fontSize);
			int half = measureText / 2;
			// This keeps the label box (text plus 5 px each side) between 0 and the right padding.
			// The clamped x is also used later to pick the side for the price label.
			if (x - half - 5 < 0) {
				x = half + 5;
			} else if (x + half + 5 > getWidth() - paddingRight) {
				x = getWidth() - paddingRight - (half + 5);
			}
			RectF rect = new RectF(x - half - 5, height - getPaddingBottom() - fontSize - paint.getFontMetrics().bottom, x + half + 5, height - getPaddingBottom());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			canvas.drawRect(rect, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			canvas.drawRect(rect, paint);
			paint.setColor(textColor);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, x, height - getPaddingBottom() - fontSize - paint.getFontMetrics().ascent - paint.getFontMetrics().bottom, paint);


		} else {
			// In portrait the line spans the full height, and the time label is placed just below
			// the price chart.
			canvas.drawLine(x, getPaddingTop(), x, height - getPaddingBottom(), paint);
			paint.setTextSize(fontSize);
			paint.setStyle(Paint.Style.STROKE);
			String text = "";
			long time = 0;
			if (!isBeforeTrade) {
				if (index < stockVo.getMinTotalPoint()) {
					time = stockVo.getMinData()[index][0];
				} else if (item != null) {
					time = item.getTime();
				}
				text = PriceFormatter.formatTime(time);
			} else {
				int r = (preScreenIndex / 60);
				r += 15;
				text = "09:" + r;
			}
			int measureText = NumberUtil2.getTextWidth(text, fontSize);
			int half = measureText / 2;
			if (x - half - 5 < 0) {
				x = half + 5;
			} else if (x + half + 5 > getWidth() - paddingRight) {
				x = getWidth() - paddingRight - (half + 5);
			}
			rect.set(x - half - 5, holder.getTreadPriceViewHight() + getPaddingTop(), x + half + 5, holder.getTreadPriceViewHight() + getPaddingTop() + fontSize + paint.getFontMetrics().bottom);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			canvas.drawRect(rect, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			canvas.drawRect(rect, paint);
			paint.setColor(textColor);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, x, holder.getTreadPriceViewHight() + getPaddingTop() - paint.getFontMetrics().ascent, paint);
		}
		if (KChartParamManager.getInstance().isMoveWithHand()) {
			// The touch y is clamped to [0, positionY]. Below the bottom the label shows minValue,
			// above the top it shows maxValue, and otherwise the y mapping is inverted. Example:
			// height 202, yu 1000 and y 50 give 150 * 1000 / 200 = 750 + minValue.
			int y = mPositionY;
			String num;
			if (y > positionY) {
				y = (int) positionY;
				num = PriceFormatter.formatPrice(minValue, stockVo.getmDecimalLen());
			} else if (y < 0) {
				y = 0;
				num = PriceFormatter.formatPrice(maxValue, stockVo.getmDecimalLen());
			} else {
				num = PriceFormatter.formatPrice(((holder.getTreadPriceView().getHeight() - 2 - y) * yu / (holder.getTreadPriceView().getHeight() - 2) + minValue), stockVo.getmDecimalLen());
			}
			canvas.drawLine(wuDangViewWidth, y, wuDangViewWidth + holder.getBeforeViewWidth() + priceWidth, y, paint);
			int w = NumberUtil2.getTextWidth(num, fontSize);
			int h = NumberUtil2.getTextHeight(num, fontSize);
			// This moves the label down so its box does not rise above the top edge.
			if (y < 5 + h / 2) {
				y = 5 + h / 2;
			}
			float px;
			// The price label goes on the left, except in regular mode when the crosshair is
			// within one label width of the left edge, where it moves to the right side.
			if (isBeforeTrade) {
				px = w / 2 + 5;
			} else if (x < wuDangViewWidth + paddingLeft + w + 5) {
				px = priceWidth - w / 2 - paddingRight - 5;
			} else {
				px = w / 2 + 5;
			}
			drawLabel(canvas, px, y, num, w, h);
		} else {
			// Without touch-follow, the horizontal line sits at the selected price.
			canvas.drawLine(wuDangViewWidth, yi, wuDangViewWidth + holder.getBeforeViewWidth() + priceWidth, yi, paint);
			String num = PriceFormatter.formatPrice(price, stockVo.getmDecimalLen());
			int w = NumberUtil2.getTextWidth(num, fontSize);
			int h = NumberUtil2.getTextHeight(num, fontSize);
			float px;
			if (isBeforeTrade) {
				px = w / 2 + 5;
			} else if (x < wuDangViewWidth + paddingLeft + w + 5) {
				px = priceWidth - w / 2 - paddingRight - 5;
			} else {
				px = w / 2 + 5;
			}
			drawLabel(canvas, px, (int) yi, num, w, h);
		}
		canvas.restore();
	}

	/**
	 * Subclasses can override this to suppress drawing. It returns false here, so drawing always
	 * proceeds.
	 */
	public boolean shouldSkipDraw() {
		return false;
	}

	public final void drawLabel(Canvas canvas, float x, int y, String text, int w, int h) {
		// The box is centred on x, with its top at y + paddingTop - h/2 - 5 and a height of
		// fontSize plus the font's bottom metric.
		rect.set(x - w / 2 - 5, y + getPaddingTop() - h / 2 - 5, x + w / 2 + 5, y + getPaddingTop() - h / 2 - 5 + fontSize + paint.getFontMetrics().bottom);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawRect(rect, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		canvas.drawRect(rect, paint);
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, x, y + getPaddingTop() - paint.getFontMetrics().ascent - h / 2 - 5, paint);
	}

	// Maps a price offset above the minimum to a y coordinate in the price chart, never below 0
	public final float priceToY(int u, int yu) {
		int h = holder.getTreadPriceView().getHeight();
		if (u < 0)
			u = 0;
		// Example: h 202, yu 1000 and u 500 give 202 - 100 - 2 = 100, and u 0 gives h - 2. When yu
		// is 0 the float division yields infinity or NaN, and !(v > 0) turns both into 0.
		float v = h - u * 1.0f * (h - 2) / yu - 2;
		if (!(v > 0))
			v = 0;
		return v;
	}

	/**
	 * This is the x where the chart area begins, used as the left end of the horizontal line.
	 */
	private int getLeftStart() {
		return leftMargin;
	}


	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		height = h;
	}


}
