/*
 * Draws a bottom status bar for historical chart views in one of four layouts, chosen by
 * orientation and by whether the holder reports move status. On each draw the matching getter
 * pulls fresh values from the HistoryGroup holder and fills reused text and color arrays. The date
 * comes from the K-line data of the fragment reached through the holder, and the matching draw
 * method lays all of it out. The portrait and landscape non-move layouts share normalDetailColors
 * and boldFlags but need nine and eight slots, so each getter rebuilds those arrays when the other
 * layout last sized them. Paint and the unit sizes are created lazily in onDraw, so the draw
 * methods depend on onDraw having run first.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

import app.PaintHelper;
import app.util.PriceFormatter;
import app.delegate.dispatch.AppConfig;
import app.util.KChartUtil;
import app.util.PriceFormat;
import app.util.ScreenMetrics;
import app.jump.DateUtil;
import app.click.FontScale;

import java.util.Arrays;

/**
 * 历史分时、日k时钟的底部状态栏
 */
public class HistoryDetailView extends View {

	/**
	 * Color for labels and default text; only setLookFace sets it, so it stays 0 (fully
	 * transparent) until that is called.
	 */
	public int labelColor;
	public int backgroundColor;
	// 普通详情
	public String[] normalDetailTexts;
	/**
	 * Shared by both non-move layouts; each getter checks its length (9 for portrait, 8 for
	 * landscape) to decide whether to rebuild its arrays.
	 */
	public int[] normalDetailColors;
	// 移动状态的详情
	public String[] moveDetailTexts;
	public String[] moveLabels;
	public int[] moveDetailColors;

	/**
	 * Source of all displayed values; while it is null onDraw draws nothing, not even the
	 * background.
	 */
	public HistoryGroup holder;
	/**
	 * Created in the first qualifying onDraw together with textSmallSize, unit, spacing and
	 * textBounds, which the draw methods all read; every layout changes its text size and typeface
	 * in place.
	 */
	public Paint paint;
	public int textSmallSize;
	/**
	 * Formatted date of the K-line bar under the chart's screen index; it keeps its last value
	 * when a getter finds no bar, and both landscape layouts draw it as their top row.
	 */
	public String priceText = "--";
	public Rect textBounds;
	public int unit;
	public int spacing;
	/**
	 * Parallel to the current non-move text array; true entries are drawn with PaintHelper's
	 * typeface.
	 */
	public boolean[] boldFlags;
	public boolean land;
	public String[] landDetailTexts;

	public HistoryDetailView(Context context) {
		super(context);
		initView();
	}

	public HistoryDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HistoryDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 横屏日K底部详情
	 */
	private String[] getLandNormalDetail() {
		if (landDetailTexts == null || normalDetailColors.length != 8) {
			// The colour and bold arrays are shared with the portrait layout, which uses nine
			// slots; here they are sized for eight whenever they do not already hold eight.
			landDetailTexts = new String[8];
			// 加粗位置
			boldFlags = new boolean[] { false, true, true, true, false, true, false, true };
			// 先初始化颜色
			normalDetailColors = new int[8];
		}
		// Every slot starts as "--" in the label color, so any value whose data is missing or out
		// of range still shows a placeholder.
		Arrays.fill(landDetailTexts, "--");
		Arrays.fill(normalDetailColors, labelColor);

		if (holder != null) {
			// The date lookup walks holder, history view, fragment, chart container and K-chart
			// container; a null fragment or container leaves priceText unchanged.
			StockChartFragment fragment = (StockChartFragment) holder.getHistoryView().getHolder();
			KChartContainer kLineChart = null;
			if (fragment != null) {
				StockChartContainer chartContainer = fragment.getStockChartContainer();
				if (chartContainer != null)
					kLineChart = chartContainer.getKChartContainer();
			}
			if (kLineChart != null) {
				StockVo stockVo = fragment.getStockVo();
				// 需要加上偏移量
				int screenIndex = kLineChart.getScreenIndex();
				if (screenIndex >= 0 && stockVo != null) {
					int[][] kData = stockVo.getKData();
					int kLineOffset = stockVo.getKLineOffset();
					// The bar index is screen index plus offset: screen index 3 with offset 120
					// reads kData[123], only when kData has at least 124 rows, and column 0 of
					// that row is the date.
					if (kData != null && kData.length > 0 && kData.length > screenIndex + kLineOffset)
						priceText = KChartUtil
								.formatDateDash(kData[screenIndex + kLineOffset][0]);
				}
			}
			int decLen = holder.getDecLen();
			// Values describe the last trade entry: a length of 10 gives index 9, and a length of
			// 0 gives -1, which every guard below rejects so those slots stay "--".
			int i = holder.getTradeVolDataLength() - 1;

			// 收盘价,最新价,涨跌,涨跌幅
			int[] mClosePrice = holder.getDataZxj();
			int lastClose = holder.getClosePrice();
			landDetailTexts[0] = "收盘价";
			if (mClosePrice != null && mClosePrice.length > i && i >= 0) {
				landDetailTexts[1] = PriceFormatter.formatPrice(mClosePrice[i], decLen);
				landDetailTexts[2] = PriceFormatter.formatChange(mClosePrice[i], lastClose, decLen);
				landDetailTexts[3] = PriceFormat.formatChangePercent(mClosePrice[i], lastClose);
				// Price, change and percent share one color from comparing the latest price with
				// the previous close.
				normalDetailColors[1] = PriceFormat.getCompareColor(mClosePrice[i], lastClose);
				normalDetailColors[2] = PriceFormat.getCompareColor(mClosePrice[i], lastClose);
				normalDetailColors[3] = PriceFormat.getCompareColor(mClosePrice[i], lastClose);

				long[] mTradeData = holder.getTradeData();
				if (mTradeData != null && mTradeData.length > i)
					landDetailTexts[7] = String.valueOf(mTradeData[i]);
				if (i == 0) {
					// 第一个与收盘价比较
					normalDetailColors[7] = PriceFormat.getCompareColor(mClosePrice[i], lastClose);
				} else {
					// 其他的按与前一个数据进行比较
					normalDetailColors[7] = PriceFormat.getCompareColor(mClosePrice[i], mClosePrice[i - 1]);
				}
			}
			// 均价,量
			landDetailTexts[4] = "均价";
			int[] mAvarage = holder.getDataAvarage();
			if (mAvarage != null && mAvarage.length > i && i >= 0) {
				landDetailTexts[5] = PriceFormatter.formatPrice(mAvarage[i], decLen);
				normalDetailColors[5] = PriceFormat.getCompareColor(mAvarage[i], lastClose);
			}
			landDetailTexts[6] = holder.toAmountLabel("量");
			// Slot 7's text is set here from getTradeDataText(i) after the block above, while its
			// color keeps the comparison made there.
			landDetailTexts[7] = holder.getTradeDataText(i);

			// K线价格根据推送更新
			String date = DateUtil.format(AppConfig.getInstance().getCurrentTime(), "yyyyMMdd");
			if(fragment != null && fragment.getStockVo() != null){
				StockVo stockVo = fragment.getStockVo();
				String stockCode = stockVo.getpushStockCode();
				int[] push2978Data = stockVo.getPush2978Data();
				// When the pushed code matches the stock and the displayed date with dashes
				// removed equals today's yyyyMMdd date, slots 1 to 3 come from push data: element
				// 0 is the price and element 1 the reference it is compared with. This needs
				// push2978Data to hold at least two values whenever the codes match.
				if(TextUtils.equals(stockCode, stockVo.getCode())
						&& TextUtils.equals(priceText.replace("-",""), date)) {
					//今日的价格
					landDetailTexts[1] = PriceFormatter.formatPrice(push2978Data[0], decLen);
					landDetailTexts[2] = PriceFormatter.formatChange(push2978Data[0], push2978Data[1], decLen);
					landDetailTexts[3] = PriceFormat.formatChangePercent(push2978Data[0], push2978Data[1]);

					normalDetailColors[1] = PriceFormat.getCompareColor(push2978Data[0], push2978Data[1]);
					normalDetailColors[2] = normalDetailColors[1];
					normalDetailColors[3] = normalDetailColors[1];
				}
			}
		}
		// The same array is returned each call and refilled on the next one, so its contents
		// change between draws.
		return landDetailTexts;
	}

	/**
	 * Lays out two rows around the vertical center, with the date above and all detail texts
	 * below, spread across the width.
	 */
	public final void drawLandNormalDetail(Canvas canvas, String[] texts) {
		int w = getWidth();
		int h = getHeight();
		// 如果文字太长，就减小文字大小，使得至少两个文字之间有*个单位距离
		int textSize = (int) FontScale.getInstance().scaleBase(textSmallSize);
		paint.setTextSize(textSize);
		// Height is measured on the date string only, and the detail row reuses it; the loop
		// shrinks the size until two rows plus spacing fit in the view height.
		int textHeight = ScreenMetrics.getTextHeight(paint, priceText);
		// 动态调整字体大小以适应显示
		while ((textHeight * 2 + spacing) > h) {
			paint.setTextSize(paint.getTextSize() - 1);
			textHeight = ScreenMetrics.getTextHeight(paint, priceText);
		}
		Typeface typeface = paint.getTypeface();
		// 首先绘制日期
		int x = unit + getPaddingLeft();
		paint.setColor(labelColor);
		canvas.drawText(priceText, x, h / 2 * 1f - spacing / 2 * 1f, paint);
		// 其次绘制其它信息
		textSize = (int) paint.getTextSize();
		// A second shrink, continuing from the height-fitted size: total text width plus two edge
		// units plus seven units per text must fit inside the padded width.
		while (measureTotalWidth(texts) + unit * 2 + 7 * unit * texts.length > w - getPaddingLeft() - getPaddingRight())
			paint.setTextSize(--textSize);
		paint.setTextAlign(Align.LEFT);
		// Leftover width is split evenly between texts. With width 1000, no padding, texts 600
		// wide and unit 2, each gap is (1000-600-4)/7 = 56, and integer division drops the
		// remainder. This needs at least two texts.
		int gap = (w - getPaddingLeft() - getPaddingRight() - measureTotalWidth(texts) - unit * 2) / (texts.length - 1);
		int[] colors = getNormalDetailColor();
		x = unit + getPaddingLeft();
		for (int i = 0; i < texts.length; i++) {
			String text = texts[i];
			paint.setColor(colors[i]);
			paint.setTypeface(typeface);// 重置字体为默认值
			if (boldFlags[i])
				PaintHelper.getInstance().applyTypeface(paint);
			else
				paint.setTypeface(typeface);
			canvas.drawText(text, x, h / 2 * 1f + spacing / 2 * 1f + textHeight, paint);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			// Advances by the tight text bounds rather than measureText, so positions can drift
			// slightly from the widths used to compute the gap.
			x += (textBounds.width() + gap);
		}
		// Restores the typeface captured before the loop, so bold from the last item does not
		// carry into the next draw.
		paint.setTypeface(typeface);
	}

	/**
	 * 判断状态，进行绘制普通详情或移动详情
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn, not even the background, until both a holder and its stock data exist.
		if (holder == null)
			return;
		if(holder.getStockVo() == null)
			return;
		// One-time setup that needs resources; the paint and sizes are reused on later draws.
		if (paint == null) {
			textSmallSize = getResources().getDimensionPixelSize(R.dimen.minutewords_text_small);
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(textSmallSize);
			unit = getResources().getDimensionPixelSize(R.dimen.dip1);
			spacing = getResources().getDimensionPixelSize(R.dimen.dip5);
			textBounds = new Rect();
		}

		canvas.drawColor(backgroundColor);
		// Orientation comes from setLand and move status from the holder; both move layouts use
		// getMoveDetail and its labels.
		if (land) {
			if (holder.isMoveStatus())
				drawLandMoveDetail(canvas, getMoveDetail(), moveLabels);
			else
				drawLandNormalDetail(canvas, getLandNormalDetail());
		} else {
			if (holder.isMoveStatus())
				drawMoveDetail(canvas, getMoveDetail(), moveLabels);
			else
				drawNormalDetail(canvas, getNormalDetail());
		}
	}

	/**
	 * 根据主题设置颜色
	 */
	public void setLookFace(LookFace face) {
		// Only the black theme gets light text on a dark background, and every other theme gets
		// dark text on white; no redraw is requested here.
		if (face == LookFace.BLACK) {
			labelColor = 0xffe4e9fe;
			backgroundColor = 0xff171922;
		} else {
			labelColor = 0xff222222;
			backgroundColor = 0xffffffff;
		}
	}

	// 初始化信息
	public final void initView() {
		setClickable(true);
	}

	/**
	 * 获取移动分时状态下的详情字段
	 */
	private String[] getMoveDetail() {
		// The arrays and label resource are created once. Labels are indexed in parallel with the
		// five texts, so the resource must hold at least five entries.
		if (moveDetailTexts == null) {
			moveDetailTexts = new String[5];
			moveDetailColors = new int[5];
			moveLabels = getResources().getStringArray(R.array.minutectrl_label);
		}
		Arrays.fill(moveDetailTexts, "--");
		Arrays.fill(moveDetailColors, labelColor);
		// Move status reads the holder's screen index rather than the last entry; a negative or
		// too-large index leaves slots at "--".
		int i = holder.getScreenIndex();
		// 时间
		int[] mTime = holder.getDataTimes();
		if (mTime != null && mTime.length > i && i >= 0)
			moveDetailTexts[0] = PriceFormatter.formatTime(mTime[i]);
		int decLen = holder.getDecLen();
		// 价格，涨跌幅
		int[] mZxj = holder.getDataZxj();
		int lastClose = holder.getClosePrice();
		if (mZxj != null && mZxj.length > i && i >= 0) {
			moveDetailTexts[1] = PriceFormatter.formatPrice(mZxj[i], decLen);
			// Colors here come from PriceFormatter.getPriceColor against the previous close,
			// unlike the non-move layouts.
			moveDetailTexts[2] = PriceFormatter.formatChangeRate(mZxj[i], lastClose);
			moveDetailColors[1] = PriceFormatter.getPriceColor(mZxj[i], lastClose);
			moveDetailColors[2] = PriceFormatter.getPriceColor(mZxj[i], lastClose);
		}
		// 均价
		int[] mAvarage = holder.getDataAvarage();
		if (mAvarage != null && mAvarage.length > i && i >= 0) {
			moveDetailTexts[3] = PriceFormatter.formatPrice(mAvarage[i], decLen);
			moveDetailColors[3] = PriceFormatter.getPriceColor(mAvarage[i], lastClose);
		}
		// 量
		moveDetailTexts[4] = holder.getTradeDataText(i);
		return moveDetailTexts;
	}

	/**
	 * 获取普通详情状态字段
	 */
	private String[] getNormalDetail() {
		// Rebuilt on first use or after the landscape getter resized the shared colors to eight.
		// Slot 0 holds the date, followed by label and value pairs.
		if (normalDetailTexts == null || normalDetailColors.length != 9) {
			normalDetailTexts = new String[9];
			boldFlags = new boolean[] { false, false, true, true, true, false, true, false, true };
			// 先初始化颜色
			normalDetailColors = new int[9];
		}
		Arrays.fill(normalDetailTexts, "--");
		Arrays.fill(normalDetailColors, labelColor);
		if (holder != null) {
			StockChartFragment fragment = (StockChartFragment) holder.getHistoryView().getHolder();
			KChartContainer kLineChart = null;
			if (fragment != null) {
				StockChartContainer chartContainer = fragment.getStockChartContainer();
				if (chartContainer != null)
					kLineChart = chartContainer.getKChartContainer();
			}
			if (kLineChart != null) {
				StockVo stockVo = fragment.getStockVo();
				// 需要加上偏移量
				int screenIndex = kLineChart.getScreenIndex();
				if (screenIndex >= 0 && stockVo != null) {
					int[][] kData = stockVo.getKData();
					int kLineOffset = stockVo.getKLineOffset();
					if (kData != null && kData.length > 0 && kData.length > screenIndex + kLineOffset)
						priceText = normalDetailTexts[0] = KChartUtil.formatDateDash(kData[screenIndex + kLineOffset][0]);
				}
			}
			int decLen = holder.getDecLen();
			// As in the landscape getter, the last trade entry is shown, and an empty series gives
			// -1, so every guard fails.
			int i = holder.getTradeVolDataLength() - 1;

			// 收盘价,最新价,涨跌,涨跌幅
			int[] mclosePrice = holder.getDataZxj();
			int lastclose = holder.getClosePrice();
			normalDetailTexts[1] = "收盘价";
			if (mclosePrice != null && mclosePrice.length > i && i >= 0) {
				normalDetailTexts[2] = PriceFormatter.formatPrice(mclosePrice[i], decLen);
				normalDetailTexts[3] = PriceFormatter.formatChange(mclosePrice[i], lastclose, decLen);
				normalDetailTexts[4] = PriceFormat.formatChangePercent(mclosePrice[i], lastclose);
				normalDetailColors[2] = PriceFormat.getCompareColor(mclosePrice[i], lastclose);
				normalDetailColors[3] = PriceFormat.getCompareColor(mclosePrice[i], lastclose);
				normalDetailColors[4] = PriceFormat.getCompareColor(mclosePrice[i], lastclose);

				long[] mTradeData = holder.getTradeData();
				if (mTradeData != null && mTradeData.length > i)
					normalDetailTexts[8] = String.valueOf(mTradeData[i]);
				if (i == 0) {
					//第一个与收盘价比较
					normalDetailColors[8] = PriceFormat.getCompareColor(mclosePrice[i], lastclose);
				} else {
					//其他的按与前一个数据进行比较
					normalDetailColors[8] = PriceFormat.getCompareColor(mclosePrice[i], mclosePrice[i - 1]);
				}
			}
			// 均价,量
			normalDetailTexts[5] = "均价";
			int[] mAvarage = holder.getDataAvarage();
			if (mAvarage != null && mAvarage.length > i && i >= 0) {
				normalDetailTexts[6] = PriceFormatter.formatPrice(mAvarage[i], decLen);
				normalDetailColors[6] = PriceFormat.getCompareColor(mAvarage[i], lastclose);
			}
			normalDetailTexts[7] = holder.toAmountLabel("量");
			// Slot 8's text is replaced here after the block above set it, while its color keeps
			// the comparison made there.
			normalDetailTexts[8] = holder.getTradeDataText(i);
		}
		return normalDetailTexts;
	}

	/**
	 * 绘制普通详情
	 */
	public final void drawNormalDetail(Canvas canvas, String[] texts) {
		int w = getWidth();
		int h = getHeight();
		// 如果文字太长，就减小文字大小，使得至少两个文字之间有*个单位距离
		int textSize = (int) FontScale.getInstance().scaleBase(textSmallSize);
		paint.setTextSize(textSize);
		Typeface typeface = paint.getTypeface();
		// Shrinks until the texts plus two edge units plus eight units per text fit the padded
		// width; nine texts reserve 72 units besides the edges.
		while ((measureTotalWidth(texts) + unit * 2 + unit * 8 * texts.length) > w - getPaddingLeft() - getPaddingRight()) {
			paint.setTextSize(--textSize);
		}
		FontMetrics metrics = paint.getFontMetrics();
		// y is the top of a box of height textSize; because ascent is negative, y - ascent moves
		// down to the baseline. With h 60, size 20 and ascent -18, y is 20 and the baseline is 38.
		int y = (h - textSize) / 2;
		paint.setTextAlign(Align.LEFT);
		int baseLine = (int) metrics.ascent;
		// Same even-gap split as the landscape layout, which also needs at least two texts.
		int gap = (w - getPaddingLeft() - getPaddingRight() - measureTotalWidth(texts) - unit * 2) / (texts.length - 1);
		int[] colors = getNormalDetailColor();
		int x = unit + getPaddingLeft();
		for (int i = 0; i < texts.length; i++) {
			String text = texts[i];
			paint.setColor(colors[i]);
			paint.setTypeface(typeface);// 重置字体为默认值
			if (boldFlags[i])
				PaintHelper.getInstance().applyTypeface(paint);
			else
				paint.setTypeface(typeface);
			canvas.drawText(text, x, y - baseLine, paint);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			x += (textBounds.width() + gap);
		}
		paint.setTypeface(typeface);
	}

	/**
	 * 绘制移动详情
	 */
	public final void drawMoveDetail(Canvas canvas, String[] texts, String[] labels) {
		int w = getWidth();
		int h = getHeight();
		// Columns have equal width: width 1000, no padding, unit 2 and five texts give (1000-4)/5
		// = 199 pixels per column.
		int itemWidth = (w - getPaddingLeft() - getPaddingRight() - 2 * unit) / texts.length;
		int textSize = (int) FontScale.getInstance().scaleBase(textSmallSize);
		int y = (h - textSize) / 2;
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.LEFT);
		int baseLine = (int) paint.getFontMetrics().ascent;
		// 颜色
		int labelColor = getMoveLabelColor();
		int[] colors = getMoveDetailColor();
		Typeface typeface = paint.getTypeface();
		for (int i = 0; i < texts.length; i++) {
			int x = unit + getPaddingLeft() + i * itemWidth;
			String text = holder.toAmountLabel(labels[i]);
			// The text size is not reset per column, so a label is drawn at whatever size the
			// previous column's value shrank to.
			paint.setColor(labelColor);
			paint.setTypeface(typeface);
			canvas.drawText(text, x, y - baseLine, paint);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			x += (textBounds.width() + 4 * unit);
			float maxWidth = textBounds.width() + 8 * unit;
			text = texts[i];
			paint.getTextBounds(text, 0, text.length(), textBounds);
			// The value shrinks one pixel at a time until label width plus eight units plus value
			// width fits the column, stopping at half the starting size even if it still
			// overflows.
			while ((textBounds.width() + maxWidth) > itemWidth) {
				paint.setTextSize(paint.getTextSize() - 1);
				paint.getTextBounds(text, 0, text.length(), textBounds);
				if (paint.getTextSize() <= textSize / 2) {
					break;
				}
			}
			paint.setColor(colors[i]);
			PaintHelper.getInstance().applyTypeface(paint);
			// The vertical position is recomputed from the current size, but baseLine is still the
			// ascent of the starting size.
			canvas.drawText(texts[i], x, (h - paint.getTextSize()) / 2f - baseLine, paint);
		}
		paint.setTypeface(typeface);
	}

	/**
	 * 绘制移动详情(横屏)
	 */
	public final void drawLandMoveDetail(Canvas canvas, String[] texts, String[] labels) {
		// Landscape variant with the date on the top row; labels and values share the bottom-row
		// baseline.
		int w = getWidth();
		int h = getHeight();
		int itemWidth = (w - getPaddingLeft() - getPaddingRight() - 2 * unit) / texts.length;
		// 颜色
		int labelColor = getMoveLabelColor();
		int textSize = (int) FontScale.getInstance().scaleBase(textSmallSize);
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.LEFT);
		// 如果文字太长，需要改变大小
		paint.setColor(labelColor);
		int textHeight = ScreenMetrics.getTextHeight(paint, priceText);
		// Same height fit as the landscape normal layout, measured on the date.
		while ((textHeight * 2 + spacing) > h) {
			paint.setTextSize(paint.getTextSize() - 1);
			textHeight = ScreenMetrics.getTextHeight(paint, priceText);
		}
		// 首先绘制日期
		int x = unit + getPaddingLeft();
		canvas.drawText(priceText, x, h / 2 * 1f - spacing / 2 * 1f, paint);
		int[] colors = getMoveDetailColor();
		Typeface typeface = paint.getTypeface();
		for (int i = 0; i < texts.length; i++) {
			// Each column restarts at its fixed offset, so the x used for the date is discarded.
			x = unit + getPaddingLeft() + i * itemWidth;
			String text = holder.toAmountLabel(labels[i]);
			paint.setColor(labelColor);
			paint.setTypeface(typeface);
			canvas.drawText(text, x, h / 2 * 1f + spacing / 2 * 1f + textHeight, paint);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			x += (textBounds.width() + 4 * unit);
			float maxWidth = textBounds.width() + 8 * unit;
			text = texts[i];
			paint.getTextBounds(text, 0, text.length(), textBounds);
			while ((textBounds.width() + maxWidth) > itemWidth) {
				paint.setTextSize(paint.getTextSize() - 1);
				paint.getTextBounds(text, 0, text.length(), textBounds);
				if (paint.getTextSize() <= textSize / 2) {
					break;
				}
			}
			paint.setColor(colors[i]);
			PaintHelper.getInstance().applyTypeface(paint);
			canvas.drawText(texts[i], x, h / 2 * 1f + spacing / 2 * 1f + textHeight, paint);
		}
		paint.setTypeface(typeface);
	}

	/**
	 * 计算总长度
	 */
	public final int measureTotalWidth(String[] texts) {
		int totalWidth = 0;
		for (String text : texts) {
			totalWidth += paint.measureText(text);
		}
		return totalWidth;
	}

	/**
	 * 获取移动状态下颜色
	 */
	public int[] getMoveDetailColor() {
		return moveDetailColors;
	}

	/**
	 * 获取普通状态下颜色
	 */
	public int[] getNormalDetailColor() {
		// Its length is 8 or 9, depending on which getter ran last, and matches that getter's text
		// array.
		return normalDetailColors;
	}

	public int getMoveLabelColor() {
		return labelColor;
	}

	public void setHolder(HistoryGroup holder) {
		// No redraw is requested; the next onDraw reads from the new holder.
		this.holder = holder;
	}

	/**
	 * 清除底部显示的日期
	 */
	public void clearPriceText() {
		// With an empty date the landscape top row draws nothing, and the push match cannot
		// succeed until a getter finds a bar again.
		priceText = "";
	}

	public void setLand(boolean land) {
		// Takes effect on the next draw; no redraw is requested here.
		this.land = land;
	}
}
