/*
 * Draws the five-day cursor overlay: a vertical line at the selected minute, a horizontal line at
 * that minute's price and a boxed date-and-time label at the bottom. Every value it draws comes
 * from the FiveDayChartContainer given to setHolder: the data model, the selected day and index,
 * and the price view's range and height. The container places this view below the detail strip, so
 * its y coordinates match the price chart's. onSizeChanged must have run, because onDraw uses the
 * stored height.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.util.NumberUtil2;
import app.util.PriceFormatter;

/**
 * 分时成交量移动显示View(分时图价格移动线)
 * 
 */
public class FiveDayMoveLineView extends View {



	/**
	 * One paint is shared by every draw step, so each step sets its own style, colour and
	 * alignment before drawing.
	 */
	public Paint paint;
	/** 当前分时图展示的数据 */
	public StockVo.FiveDayData dayData;
	public int borderColor;// 边框颜色
	public int lineColor;// 移动线颜色
	public int labelTextColor;// 标签文字颜色
	public int labelFillColor;// 填充颜色

	public int fontSize;// 字体大小
	public float strokeWidth;// 移动线宽

	public int viewWidth;
	public int viewHeight;

	public FiveDayChartContainer container;
	public StockVo stockVo;

	public FiveDayMoveLineView(Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public FiveDayMoveLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FiveDayMoveLineView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Maps a price offset above the minimum onto the price view's height, leaving 2px at the
	 * bottom. Example: height 202 and total 100 put offset 50 at 202 - 50*200/100 - 2 = 100. A
	 * negative offset is drawn at the bottom, and any y above the view is held at 0.
	 */
	public final float getPriceY(int price, int total) {
		int height = container.getTreadPriceView().getHeight();
		if(price < 0){
			price = 0;
		}
		float y = height - price * (height - 2) * 1.0f / total - 2;
		if(y > 0){
			return y;
		}else{
			return 0;
		}
	}

	public final void initView() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		fontSize = resources.getDimensionPixelSize(R.dimen.font11);// 字体大小
		applyLookFace(ThemeManager.getInstance().getLookFace());
	}

	public void applyLookFace(LookFace face) {
		if (face == LookFace.BLACK) {
			lineColor = 0xffd7e3ec;
			labelTextColor = 0xffb4bdce;
			borderColor = 0xff656b6e;
			labelFillColor = 0xff28303b;
			strokeWidth = 1.8f;
		} else {
			lineColor = 0xff3e6ac5;
			labelTextColor = 0xff222222;
			borderColor = 0xff999999;
			labelFillColor = 0xffdbdbdb;
			strokeWidth = 2.1f;
		}
		postInvalidate();
	}

	/**
	 * Returns without drawing when there is no model, the selected day has no data, or the index
	 * lies outside the day's points.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		stockVo = container.getDataModel();
		// 选中点的数据
		if (stockVo == null) {
			return;
		}

		int screenPage = container.getScreenPage();
		int screenIndex = container.getScreenIndex();
		dayData = stockVo.getFiveDayDatas()[screenPage];
		if(dayData==null||dayData.mMinData==null) {
			return;
		}

		int dayLen = dayData.mMinData.length;
		if (dayLen == 0 || screenIndex < 0 || screenIndex >= dayLen || null==dayData.mMinData[screenIndex]) {
			return;
		}

		canvas.save();
		int width = getWidth();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();

		// A left padding below 2 is raised to 2, so the lines never start at the very edge.
		if (paddingLeft < 2){
			paddingLeft = 2;
		}

		int chartWidth = width  - paddingLeft - getPaddingRight();
		// 每一天所占的宽度
		int dayWidth = chartWidth / 5;

		int maxPrice = container.getMinChartTreadPriceMaxValue();
		int minPrice = container.getMinChartTreadPriceMinValue();

		// Each day gets one fifth of the width, and a minute's place inside it is index/points of
		// (dayWidth - 2). Example: chart width 500 and left padding 2 give dayWidth 100; page 2,
		// index 120 of 241 gives 2 + 200 + 98*120/241 ≈ 250.8.
		float moveViewX = paddingLeft + screenPage * dayWidth +  (float)(dayWidth - 2) * screenIndex / dayLen;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(lineColor);
		paint.setStrokeWidth(strokeWidth);// 移动线宽
		// The vertical line stops fontSize + 10 px above the bottom so it ends above the time box.
		canvas.drawLine(moveViewX, getPaddingTop(), moveViewX, viewHeight - getPaddingBottom() - fontSize - 10,paint);

		// Uses the price view's own max and min, not the container's range fields, so the
		// horizontal line sits on the drawn price curve.
		float y = getPriceY(dayData.mMinData[screenIndex][1] - minPrice,
				maxPrice - minPrice);
		canvas.drawLine(paddingLeft, y, width, y, paint);

		paint.setTextSize(fontSize);
		paint.setStyle(Paint.Style.STROKE);
		String dateStr = PriceFormatter.formatDate(dayData.dateTime) + " "
				+ PriceFormatter.formatTime(dayData.mMinData[screenIndex][0]);
		int textWidth =NumberUtil2.getTextWidth(dateStr, fontSize) / 2;// 二分之一

		// 画时间框
		float timeX;
		// Shifts the box centre so the box, with its 5px inner margin, stays between x = 0 and the
		// right padding.
		if (moveViewX - textWidth - 5 < 0) {
			timeX = textWidth + 5;
		} else if (moveViewX + textWidth + 5 > getWidth() - paddingRight) {
			timeX = getWidth() - paddingRight - (textWidth + 5);
		} else {
			timeX = moveViewX;
		}
		RectF rect = new RectF(timeX - textWidth - 5,
				viewHeight - getPaddingBottom() - fontSize
						- paint.getFontMetrics().bottom,
				timeX + textWidth + 5, viewHeight - getPaddingBottom());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(labelFillColor);
		canvas.drawRect(rect, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		canvas.drawRect(rect, paint);

		// 画时间文字
		paint.setColor(labelTextColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		// The baseline is placed so the text sits inside the box, whose top is fontSize plus the
		// font's bottom metric above the bottom edge.
		canvas.drawText(dateStr, timeX, viewHeight - getPaddingBottom()
				- fontSize - paint.getFontMetrics().ascent
				- paint.getFontMetrics().bottom, paint);

		canvas.restore();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Keeps the size because onDraw works out the vertical line's end and the label box from
		// viewHeight.
		viewWidth = w;
		viewHeight = h;
	}

	public void setHolder(FiveDayChartContainer container) {
		this.container = container;
	}
}
