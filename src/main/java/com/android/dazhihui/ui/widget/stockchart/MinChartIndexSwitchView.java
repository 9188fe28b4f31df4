/*
 * Draws the switchable indicator panel under an intraday (minute) chart, with one display mode at
 * a time chosen from SwitchModel. The drawn modes are DDX bars, signed deal-volume bars, buy/sell
 * volume lines, per-minute volume bars, fund-flow lines and MACD; the other models only get the
 * grid and background. The update*Range and updateVolumeData methods pull arrays from the
 * container's data model, cache their extremes in fields, and post a redraw. onDraw then maps
 * values to pixels through the yFor* helpers. resolveDefaultModel, applyModel and onClick pick the
 * mode and persist it per stock category in AppDatabase2 keys. syncTabIndicators and
 * updateBottomViewType then keep the tab indicators and the bottom view in step with the mode.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MinChartTabIndicator;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.config.AppDatabase2;
import app.util.PriceFormatter;
import app.util.StockPredicates;
import app.util.TextFormats;

import java.util.ArrayList;

/** 分时切换指标图 */
public class MinChartIndexSwitchView extends MinChartBaseParamView implements
		View.OnClickListener {
	/**
	 * Current display mode, read by onDraw and the update methods; it starts at DEAL_CHALIANG
	 * until resolveDefaultModel, applyModel or onClick changes it.
	 */
	public SwitchModel mode = SwitchModel.DEAL_CHALIANG;

	/**
	 * Bitmaps drawn at the first point of each run above the +0.05 line (upIcon) or below the
	 * -0.05 line (downIcon) in the non-index fund-flow mode; they are loaded in initPaint.
	 */
	public Bitmap upIcon, downIcon;

	/**
	 * Maps a stored integer back to a model by matching nativeInt. DEAL_VOL's own value (3) and
	 * any value with no match both fall back to DEAL_CHALIANG, so a stored DEAL_VOL is never
	 * restored as DEAL_VOL here.
	 */
	public static SwitchModel fromNative(int value) {
		if (value == SwitchModel.DEAL_VOL.nativeInt) {
			return SwitchModel.DEAL_CHALIANG;
		} else {
			SwitchModel[] all = SwitchModel.values();
			for (SwitchModel m : all) {
				if (value == m.nativeInt) return m;
			}
			return SwitchModel.DEAL_CHALIANG;
		}
	}

	/**
	 * Display models; nativeInt is the integer written to and read from AppDatabase2, and the
	 * futures clamping in resolveDefaultModel relies on the order of these values.
	 */
	public enum SwitchModel {
		DEAL_CHALIANG(0), DDX(1), BS_VOLUM(2), DEAL_VOL(3), ZJLX(4), WPDN(5), FSDD(6),
		ZLZJ(7), ZLLC(8), DKDB(9), MACD(10), KDJ(11), RSI(12), CCL(13), LB(14), AIDKBY(15),
		ZSLB(16);
		/**
		 * Stable integer for persistence; each constant gets a distinct value 0 to 16 in
		 * declaration order.
		 */
		public final int nativeInt;
		private SwitchModel(int nativeInt) {
			this.nativeInt = nativeInt;
		}

	}

	/**
	 * Localized label strings loaded from resources in initPaint and drawn as the panel headers.
	 */
	public String ddxLabel;
	public String accumulateLabel;
	public String zijinLabel;
	public String volumeLabel;
	public String buyOrdersLabel;
	public String sellOrdersLabel;
	public String dealVolumeLabel;

	public int minOffset = 0;

	/**
	 * Index of a selected point, or -1 for none; when there is no valid touchIndex, onDraw shows
	 * values at this index, otherwise at the last point.
	 */
	public int selectedIndex = -1;

	/**
	 * One row per minute: column 0 holds the raw DDX value from the model and column 1 the change
	 * from the previous minute; the bars and the range use column 1.
	 */
	public int[][] ddxData = null;
	public int maxDdx;
	public int minDdx;
	public int maxBsVol;
	public int minBsVol;

	/**
	 * One row per minute with the buy value in column 0 and the sell value in column 1; the same
	 * array reference is also handed to the detail switch view.
	 */
	public int[][] bsVolumes = null;
	public int maxDealVol;
	public int minDealVol;
	/**
	 * Signed per-minute deal values; bars grow up from zero when non-negative and down when
	 * negative.
	 */
	public int[] dealVolumes = null;
	/**
	 * Per-minute price from column 1 of the minute data, used to colour volume bars by the
	 * direction of the price change.
	 */
	public int[] prices = null;

	public int textSize;

	public int buyColor;
	public int sellColor;
	public int dealUpColor;
	public int dealDownColor;
	public int tickColor;
	public int tickLabelColor;
	public int labelColor;
	public int valueColor;
	public int backgroundColor;
	public int zjlxLineColor;
	public int neutralColor;
	/**
	 * Defaults before applyTheme runs; applyTheme overwrites both for either theme.
	 */
	public int bullColor = 0xFFEB1A28;
	public int bearColor = 0xFF4CA92A;
	public int fundTextColor;
	public int accumulateColor;

	/**
	 * Stroke width for the fund-flow bars, loaded from a dimension; the cumulative line uses 1.5
	 * times this width.
	 */
	public int thinStrokeWidth;

	/**
	 * Base spacing unit in pixels; header text is separated by multiples of it (3 units in
	 * buy/sell mode, 10 units in fund-flow mode).
	 */
	public int textGap;

	public int iconWidth, iconHeight;

	/**
	 * Reused path for the fund-flow line; it is reset before each build so no segments from a
	 * previous frame remain.
	 */
	public Path linePath = new Path();
	/**
	 * Dashed paint for the +0.05 and -0.05 reference lines; its colour is replaced with bull or
	 * bear colour before each line is drawn.
	 */
	public Paint linePaint;

	public MinChartIndexSwitchView(Context context) {
		super(context);
	}

	public MinChartIndexSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinChartIndexSwitchView(Context context, AttributeSet attrs,
								   int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Loads labels, sizes and icons and builds the dashed paint, so it has to run before the first
	 * onDraw. It also applies the current theme and registers the view as its own click listener,
	 * so a tap cycles the mode.
	 */
	@Override
	public void initPaint() {
		super.initPaint();
		ddxLabel = getResources().getString(R.string.ddx);
		accumulateLabel = getResources().getString(R.string.accumulate);
		zijinLabel = getResources().getString(R.string.zijinliu);
		volumeLabel = getResources().getString(R.string.volume);
		buyOrdersLabel = getResources().getString(R.string.buyorders);
		sellOrdersLabel = getResources().getString(R.string.sellorders);
		dealVolumeLabel = getResources().getString(R.string.deal_volume);
		textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
		thinStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.dip1);
		paint.setTextSize(textSize);
		applyTheme(ThemeManager.getInstance().getLookFace());

		upIcon = BitmapFactory.decodeResource(getResources(), R.drawable.stock_chart_zj_up);
		downIcon = BitmapFactory.decodeResource(getResources(), R.drawable.stock_chart_zj_down);
		iconWidth = getResources().getDimensionPixelSize(R.dimen.dip12);
		iconHeight = getResources().getDimensionPixelSize(R.dimen.dip21);

		textGap = getResources().getDimensionPixelSize(R.dimen.dip1);

		// Intervals of 10 on and 10 off with phase 1 give an even dash pattern for the reference
		// lines.
		DashPathEffect dashEffet = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0Xffff0000);
		linePaint.setStrokeWidth(2);
		linePaint.setPathEffect(dashEffet);

		setOnClickListener(this);
	}

	/**
	 * Picks every colour used by onDraw from the theme: the BLACK theme uses fixed constants plus
	 * resources, and any other theme uses the white resource set. It then refreshes the background
	 * and posts a redraw, which lets it be called from a thread other than the UI thread.
	 */
	public void applyTheme(LookFace theme) {
		this.lookFace = theme;

		if (theme == LookFace.BLACK) {
			labelColor = getResources().getColor(R.color.minute_default_volum_text_color);
			valueColor = 0xFFFFFF00;
			buyColor = getResources().getColor(R.color.minute_default_buyer);
			sellColor = getResources().getColor(R.color.minute_default_seller);
			dealUpColor = 0xFF681620;
			dealDownColor = 0xFF295020;
			tickColor = 0xFFEF3939;
			tickLabelColor = 0xFF4CA927;
			gridColor = getResources().getColor(R.color.minute_bg_line_color);
			zjlxLineColor = 0xFFF9C201;
			neutralColor = 0xFFFFFFFF;// 白色
			bullColor = 0xFFEB1A28;
			bearColor = 0xFF4CA92A;
			fundTextColor = 0xFFB7B7B7;
			accumulateColor = 0xFFF9C201;

			backgroundColor = getResources().getColor(R.color.kechuang_min_bg_black);
		} else {
			gridColor = getResources().getColor(R.color.minute_bg_line_color_white);
			valueColor = getResources().getColor(R.color.minute_white_top_text);
			labelColor = getResources().getColor(R.color.minute_white_top_text);
			sellColor = getResources().getColor(R.color.minute_white_buyer);
			buyColor = getResources().getColor(R.color.minute_white_seller);
			dealUpColor = 0x66EE2C2C;
			dealDownColor = 0x661CA049;
			tickColor = getResources().getColor(R.color.minute_white_top_text);
			tickLabelColor = getResources().getColor(R.color.minute_white_top_text);
			zjlxLineColor = 0XFFFF8800;// 橙色
			neutralColor = 0xFF222222;
			bullColor = 0xFFE30000;// 红色
			bearColor = 0xFF1CA049;// 绿色
			fundTextColor = 0xFF222222;
			accumulateColor = 0xFFFF8A06;//橙色

			backgroundColor = getResources().getColor(R.color.kechuang_min_bg_white);
		}

		// Recomputes the background for the current size so a theme change shows without waiting
		// for a layout pass.
		updateBackgroundColor(getWidth(), getHeight());

		postInvalidate();
	}

	@Override
	public int getDefaultTextSize() {
		return textSize;
	}

	/**
	 * Chooses the starting mode from the stock's category, checked in a fixed order where the
	 * first match wins. Some categories use the saved key and others force MACD. The result is
	 * then checked against the ZJLX limit and against the tabs available in the current
	 * orientation before the indicators are synchronised.
	 */
	public void resolveDefaultModel() {
		AppDatabase2 app = AppDatabase2.getInstance();
		if (container != null)
			stockVo = container.getDataModel();
		int modelNative;
		// 100 is the default passed to getIntOrDefault and is not a stored model value, so it
		// marks "nothing saved" and is replaced by the category default.
		if (stockVo != null && StockPredicates.isMainIndexSimple(stockVo.getCode())) {
			modelNative = app.getIntOrDefault("MinuteDPIndex", 100);
			if (modelNative == 100) {
				modelNative = MinChartIndexSwitchView.SwitchModel.BS_VOLUM.nativeInt;
			}
		} else if (stockVo != null && Functions.isGoldCode(stockVo.getCode())) {
			// For gold codes, nothing saved or a saved DEAL_VOL both become ZLZJ.
			modelNative = app.getIntOrDefault("MinuteGoldIndex", 100);
			if (modelNative == 100 || modelNative == MinChartIndexSwitchView.SwitchModel.DEAL_VOL.nativeInt) {
				modelNative = MinChartIndexSwitchView.SwitchModel.ZLZJ.nativeInt;
			}
		} else if ( StockPredicates.isFuturesStock(stockVo)) {
			if (Functions.hasFundFlow(stockVo)) {
				modelNative = app.getIntOrDefault("MinuteFutureWithFundFlow", MinChartIndexSwitchView.SwitchModel.MACD.nativeInt);
				if (modelNative < MinChartIndexSwitchView.SwitchModel.ZLZJ.nativeInt) {
					modelNative = MinChartIndexSwitchView.SwitchModel.ZLZJ.nativeInt;
				}
			} else {
				modelNative = app.getIntOrDefault("MinuteFuture", MinChartIndexSwitchView.SwitchModel.MACD.nativeInt);
				if (modelNative < MinChartIndexSwitchView.SwitchModel.MACD.nativeInt) {
					modelNative = MinChartIndexSwitchView.SwitchModel.MACD.nativeInt;
				}
			}
			if (modelNative > MinChartIndexSwitchView.SwitchModel.CCL.nativeInt) {
				modelNative = MinChartIndexSwitchView.SwitchModel.CCL.nativeInt;
			}
		} else if (stockVo != null && (StockPredicates.isClassFour(stockVo.getCode()) || StockPredicates.isKPrefix(stockVo.getCode()))) {
			// Every branch from here until the final else forces MACD for its category and ignores
			// any saved value.
			modelNative = MinChartIndexSwitchView.SwitchModel.MACD.nativeInt;
		} else if (stockVo != null && "SZ399006".equals(stockVo.getCode())) {
			modelNative = MinChartIndexSwitchView.SwitchModel.MACD.nativeInt;
		} else if (stockVo != null && StockPredicates.isType15Code(stockVo)) {
			modelNative = MinChartIndexSwitchView.SwitchModel.MACD.nativeInt;
		} else if (stockVo != null && Functions.isMacdOnlyStock(stockVo)) {
			modelNative = MinChartIndexSwitchView.SwitchModel.MACD.nativeInt;
		} else if (stockVo != null && (StockPredicates.isType14Side2(stockVo.getType(), stockVo.getMarketType())
				|| StockPredicates.isType1Or16Side2(stockVo.getType(), stockVo.getMarketType())
				|| Functions.isMacdOnlyType(stockVo.getType(), stockVo.getMarketType()))) {
			modelNative = MinChartIndexSwitchView.SwitchModel.MACD.nativeInt;
		} else {
			// Any other stock reads the general key, and DEAL_CHALIANG is used when nothing is
			// saved.
			modelNative = app.getIntOrDefault("MinuteIndex", 100);
			if (modelNative == 100) {
				modelNative = MinChartIndexSwitchView.SwitchModel.DEAL_CHALIANG.nativeInt;
			}
		}
		// ZJLX is kept only when isType1Side0Or1 holds; otherwise trade subtypes fall back to
		// DEAL_CHALIANG and the rest to BS_VOLUM.
		if (modelNative == MinChartIndexSwitchView.SwitchModel.ZJLX.nativeInt && (stockVo == null || !StockPredicates.isType1Side0Or1(stockVo.getType(), stockVo.getMarketType())) ) {
			if (stockVo != null && StockPredicates.isTradeSubtype(stockVo.getType())) {
				modelNative = MinChartIndexSwitchView.SwitchModel.DEAL_CHALIANG.nativeInt;
			} else {
				modelNative = MinChartIndexSwitchView.SwitchModel.BS_VOLUM.nativeInt;
			}
		}
		// fromNative also turns a DEAL_VOL value into DEAL_CHALIANG at this point.
		mode = MinChartIndexSwitchView.fromNative(modelNative);
		// If the tab indicator for the current orientation exists and has no tab for the mode, the
		// mode falls back to DEAL_CHALIANG so the tabs and the panel agree.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			if(container != null
					&& container.getMinChartTabIndicator() != null
					&& !container.getMinChartTabIndicator().containsModel(mode))
				mode = MinChartIndexSwitchView.SwitchModel.DEAL_CHALIANG;
		}else {
			if(container != null
					&& container.getMinChartTabIndicatorLand() != null
					&& !container.getMinChartTabIndicatorLand().containsModel(mode))
				mode = MinChartIndexSwitchView.SwitchModel.DEAL_CHALIANG;
		}
		app.noop();
		syncTabIndicators();
	}

	/**
	 * 根据买卖量数据的最大值计算出Y轴向量的刻度
	 */
	public void updateBsVolumeRange() {
		// Sentinels so the first sample becomes both the maximum and the minimum; they stay in
		// place when there is no data model.
		maxBsVol = Integer.MIN_VALUE;
		minBsVol = Integer.MAX_VALUE;
		stockVo = container.getDataModel();
		if (stockVo != null) {
			bsVolumes = stockVo.getMinBSVol();
			// Scans only the filled minutes (getMinLength), taking both buy and sell values into
			// one shared range so both lines use the same scale.
			for (int i = 0; i < stockVo.getMinLength(); i++) {
				maxBsVol = Math.max(maxBsVol, bsVolumes[i][0]);
				maxBsVol = Math.max(maxBsVol, bsVolumes[i][1]);
				minBsVol = Math.min(minBsVol, bsVolumes[i][0]);
				minBsVol = Math.min(minBsVol, bsVolumes[i][1]);
			}
		}
		// A redraw is posted only when this data is on screen, but the detail view is synchronised
		// either way.
		if (mode == SwitchModel.BS_VOLUM) {
			postInvalidate();
		}
		syncDetailSwitchView();
	}

	/**
	 * 同步 detailSwitchView
	 */
	public final void syncDetailSwitchView() {
		// Gives the detail switch view the current bsVolumes reference and asks it to redraw, so
		// it shows the same data as this panel.
		MinChartDetailSwitchView detailSwitchView = null;
		if (container != null) {
			detailSwitchView = container.getDetailSwitchView();
		}
		if (detailSwitchView != null) {
			detailSwitchView.buySellVolumes = bsVolumes;
			detailSwitchView.postInvalidate();
		}
	}

	/**
	 * 根据差量数据的最大值和最小值计算出Y轴向量的刻度
	 */
	public void updateDealVolumeRange() {
		// Same sentinel scan as the buy/sell range, over the single signed deal series.
		maxDealVol = Integer.MIN_VALUE;
		minDealVol = Integer.MAX_VALUE;
		stockVo = container.getDataModel();
		if (stockVo != null) {
			dealVolumes = stockVo.getMinDealChaLiang();
			for (int i = 0; i < stockVo.getMinLength(); i++) {
				maxDealVol = Math.max(maxDealVol, dealVolumes[i]);
				minDealVol = Math.min(minDealVol, dealVolumes[i]);
			}
		}
		if (mode == SwitchModel.DEAL_CHALIANG) {
			postInvalidate();
		}
	}

	/**
	 * 根据DDX数据的最大值和最小值计算出Y轴向量的刻度
	 */
	public void updateDdxRange() {
		// Builds ddxData from the model's DDX array and keeps the extremes of the per-minute
		// change (column 1), which yForDdx uses as its scale.
		maxDdx = Integer.MIN_VALUE;
		minDdx = Integer.MAX_VALUE;
		stockVo = container.getDataModel();
		if (stockVo != null) {
			// Allocated only when null, sized to the full-day point count, so later calls reuse
			// the rows; clearData sets it back to null so the next call reallocates it.
			if (ddxData == null)
				ddxData = new int[stockVo.getMinTotalPoint()][2];
			int[] ddxSrc = stockVo.getMinDDX();
			// With one point or none, nothing is copied and the extremes keep their sentinel
			// values.
			if (stockVo.getMinLength() > 1) {
				for (int i = 0; i < stockVo.getMinLength(); i++) {
					// The first minute has no predecessor, so its change is its own value. For
					// example, with a source of 5, 8, 6 the changes are 5, 3, -2 and the range is
					// -2 to 5.
					if (i == 0) {
						ddxData[0][0] = ddxSrc[0];
						ddxData[0][1] = ddxSrc[0];
					} else {
						ddxData[i][0] = ddxSrc[i];
						ddxData[i][1] = ddxSrc[i] - ddxSrc[i - 1];
					}
					if (ddxData[i][1] > maxDdx)
						maxDdx = ddxData[i][1];
					if (ddxData[i][1] < minDdx)
						minDdx = ddxData[i][1];
				}
			}
		}
		if (mode == SwitchModel.DDX) {
			postInvalidate();
		}
	}

	/**
	 * Rebuilds the per-minute prices and volumes from the minute data and the cumulative traded
	 * volume, and tracks their maximum for yForVolume.
	 */
	public void updateVolumeData() {
		if (container != null) {
			stockVo = container.getDataModel();
			if (stockVo != null) {
				int[][] data = stockVo.getMinData();
				if (data != null) {
					// maxVolume is reset only when minute data exists, so without data the
					// previous maximum stays.
					maxVolume = Integer.MIN_VALUE;
					long[] totalVolume = stockVo.getMinTradeVolum();
					// The arrays are reallocated only when the minute data length changes;
					// otherwise the same arrays are overwritten.
					if (prices == null || prices.length != data.length) {
						prices = new int[data.length];
						minuteVolumes = new int[data.length];
					}

					for (int i = 0; i < stockVo.getMinLength(); i++) {
						prices[i] = data[i][1];
						// Minute volume is the difference of cumulative totals (for example 1500
						// then 1800 gives 300), except the first minute, which takes column 3 of
						// its minute row because there is no earlier total.
						if (i == 0) {
							minuteVolumes[i] = data[i][3];
						} else
							minuteVolumes[i] = (int) (totalVolume[i] - totalVolume[i - 1]);
						if (minuteVolumes[i] > maxVolume) {
							maxVolume = minuteVolumes[i];
						}
					}
				}
			}
			// A redraw is posted whenever a container exists, even if no data was found.
			postInvalidate();
		}
	}

	/**
	 * Background layer: the shaded after-hours area when isKeChuang holds, then the top and bottom
	 * grid lines and a dotted middle line.
	 */
	@Override
	public void drawContent(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int top = getPaddingTop();
		int left = getPaddingLeft();
		int right = getPaddingRight();
		int bottom = getPaddingBottom();
		int mWidth = getWidth();
		int mLeft = getPaddingLeft();
		// A zero left padding becomes 1 so the left edge stays inside the view; onDraw does the
		// same so both layers share one x origin.
		if (mLeft == 0) {
			mLeft = 1;
		}

		canvas.save();
		boolean isKc = isKeChuang();
		if (isKc) {
			// The extra after-hours points extend the time axis, and shading starts where the
			// regular points end. For example, with 241 regular and 30 extra points, width 400 and
			// left 1, it starts at 1 + 397*241/271, about 354.
			int len = stockVo.getMinTotalPoint() + stockVo.getKeChuangPoint();
			float kcStartX = mLeft + (mWidth - 2 - mLeft) * 1.0f * stockVo.getMinTotalPoint() / len;
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(backgroundColor);
			canvas.drawRect(kcStartX, 0, getWidth(), getHeight(), paint);
		}

		paint.setColor(gridColor);
		paint.setStyle(Paint.Style.STROKE);

		// The grid uses a 1dp stroke, and the paint's earlier width is restored afterwards because
		// the same paint is shared with other drawing.
		float tempWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));

		canvas.drawLine(mLeft, top, mWidth - right, top, paint);
		canvas.drawLine(mLeft, height - bottom, mWidth - right, height - bottom, paint);

		// The middle line sits halfway between the top and bottom padding and is drawn as 1px
		// dashes every 6px.
		int middle =top+ (height - top - bottom) / 2;
		for (int i = mLeft + 6; i < mWidth - right; i += 6) {
			canvas.drawLine(i, middle, i + 1, middle, paint);
		}

		paint.setStrokeWidth(tempWidth);

		canvas.restore();
	}

	/**
	 * Changes the mode and saves it; this is the same as applyModel with updateDisplayOnly set to
	 * false.
	 */
	public void setModel(SwitchModel m, boolean onPushFlush) {
	    applyModel(m, onPushFlush, false);
	}

	/**
	 * Sets the mode and, unless updateDisplayOnly is set, saves it under the key for the stock's
	 * category, using the same categories as resolveDefaultModel. Type-15 codes are forced to MACD
	 * and nothing is saved for them. It then redraws and updates the bottom view.
	 */
	public void applyModel(SwitchModel m, boolean onPushFlush, boolean updateDisplayOnly) {
		mode = m;
		AppDatabase2 app = AppDatabase2.getInstance();
		if (container != null)
			stockVo = container.getDataModel();
		if (stockVo != null && StockPredicates.isType15Code(stockVo)) {
			mode = MinChartIndexSwitchView.SwitchModel.MACD;
		} else if (stockVo != null && StockPredicates.isMainIndexSimple(stockVo.getCode())) {
			if (!updateDisplayOnly)
				app.putInt("MinuteDPIndex", m.nativeInt);
		} else if (stockVo != null && Functions.isGoldCode(stockVo.getCode())) {
			if (!updateDisplayOnly)
				app.putInt("MinuteGoldIndex", m.nativeInt);
		} else if (StockPredicates.isFuturesStock(stockVo)) {
			if (!updateDisplayOnly) {
				String minuteFuture = Functions.hasFundFlow(stockVo) ? "MinuteFutureWithFundFlow" : "MinuteFuture";
				app.putInt(minuteFuture, mode.nativeInt);
			}
		} else {
			if (!updateDisplayOnly)
				app.putInt("MinuteIndex", m.nativeInt);
			// For general stocks a push refresh clears the "MinuteIndex_Before_Push" backup to -1,
			// so a later onClick does not restore it.
			if (onPushFlush) {
				app.putInt("MinuteIndex_Before_Push", -1);
			}
		}
		app.noop();
		postInvalidate();
		updateBottomViewType();
	}

	/**
	 * The bottom view gets type 2 only for DEAL_VOL in landscape and type 3 in every other case.
	 */
	public void updateBottomViewType() {
		if (container != null) {
			BeforeTradeView beforeTradeView = container.getBottomBeforeTradeView();
			if (mode == MinChartIndexSwitchView.SwitchModel.DEAL_VOL
					&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				beforeTradeView.setViewType(2);
			} else {
				beforeTradeView.setViewType(3);
			}
		}
	}

	public SwitchModel getMode() {
		return mode;
	}

	/**
	 * Draws the selected mode in front of the background. Each mode reads arrays cached by the
	 * update methods and maps them to pixels through the yFor* helpers. It returns early when the
	 * container, data model, minute data or valid data is missing, or when there are no points.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (container == null)
			return;

		// 数据对象
		stockVo = container.getDataModel();
		if (stockVo == null) return;
		if (stockVo.getMinData() == null) return;

		if (isDataInvalid())
			return;

		canvas.save();
		int mLeft = getPaddingLeft();
		int mWidth = getWidth();
		int mHeight = getHeight();

		if (stockVo == null) {
			canvas.restore();
			return;
		}
		if (mLeft == 0) {
			mLeft = 1;
		}

		// count is the number of minutes filled so far, while len is the full axis width in
		// points, so bars stop at the latest minute instead of stretching across the view.
		int count = stockVo.getMinLength();
		if (count == 0) {
			canvas.restore();
			return;
		}
		boolean isKc = isKeChuang();
		int len = stockVo.getMinTotalPoint();
		if (isKc) {
			len += stockVo.getKeChuangPoint();
		}

		// The shared paint's stroke width is saved here and restored at the end, because each mode
		// changes it.
		float tempWidth = paint.getStrokeWidth();
		paint.setTextSize(textSize);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.FILL);
		if (mode == SwitchModel.DDX) {
			canvas.clipRect(0, 0, mWidth, mHeight);
			if (ddxData != null) {
				for (int i = 0; i < count; i++) {
					// Points are spaced by (usable width) * (i + 1) / len, multiplied before
					// dividing so integer division keeps precision; for width 400, left 1 and len
					// 241, point 0 is at x 2.
					int nextX = (mWidth - 2 - mLeft) * (i + 1) / len + mLeft;
					if (ddxData[i][1] >= 0) {
						paint.setColor(Color.RED);
					} else {
						paint.setColor(0xFF4CA927);
					}
					// Each bar runs from the zero line to the minute's DDX change, red when the
					// change is non-negative and green when it is negative.
					canvas.drawLine(nextX, yForDdx(0), nextX, yForDdx(ddxData[i][1]), paint);
				}
			}

			paint.setColor(labelColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(ddxLabel, mLeft,
					1 - paint.getFontMetrics().ascent, paint);
			canvas.drawText(accumulateLabel, mLeft + mWidth / 2, 1 - paint.getFontMetrics().ascent,
					paint);
			// The header shows values at the touched minute when touchIndex is within the filled
			// range, and otherwise at selectedIndex or the last minute; the left value is the
			// change and the right value is the raw DDX.
			if (ddxData != null && ddxData.length > 0) {
				int position = count - 1;
				if (selectedIndex != -1) {
					position = selectedIndex;
				}
				paint.setColor(labelColor);
				if (touchIndex != -1 && touchIndex <= count - 1 && touchIndex >= 0) {
					canvas.drawText(":" + PriceFormatter.formatDecimal(ddxData[touchIndex][1], 3),
							mLeft + textSize * 2, 1 - paint.getFontMetrics().ascent, paint);
					paint.setColor(valueColor);
					canvas.drawText(":" + PriceFormatter.formatDecimal(ddxData[touchIndex][0], 3), mLeft + mWidth
									/ 2 + textSize * 2, 1 - paint.getFontMetrics().ascent,
							paint);
				} else {
					canvas.drawText(":" + PriceFormatter.formatDecimal(ddxData[position][1], 3),
							mLeft + textSize * 2, 1 - paint.getFontMetrics().ascent, paint);
					paint.setColor(valueColor);
					canvas.drawText(":" + PriceFormatter.formatDecimal(ddxData[position][0], 3), mLeft + mWidth
									/ 2 + textSize * 2, 1 - paint.getFontMetrics().ascent,
							paint);
				}
			}
		} else if (mode == SwitchModel.DEAL_CHALIANG) {
			canvas.clipRect(0, 0, mWidth, mHeight);
			if (dealVolumes != null) {
				for (int i = 0; i < count && i < dealVolumes.length; i++) {
					// The loop also stops at the array length, so it stays in bounds if the model
					// has more minutes than the cached deal array.
					int nextX = (mWidth - 2 - mLeft) * (i + 1) / len + mLeft;
					if (dealVolumes[i] >= 0) {
						paint.setColor(dealUpColor);
					} else {
						paint.setColor(dealDownColor);
					}

					// The bar spans from the value's y to the zero line's y, so positive bars rise
					// above zero and negative ones hang below it.
					canvas.drawLine(nextX, yForDealVolume(dealVolumes[i]), nextX,
							yForDealVolume(0), paint);
				}
			}

			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(labelColor);
			canvas.drawText(zijinLabel, mLeft, 1 - paint.getFontMetrics().ascent, paint);

		} else if (mode == SwitchModel.BS_VOLUM) {
			canvas.clipRect(0, 0, mWidth, mHeight);
			if (bsVolumes != null) {
				// Both lines start at the first minute's values at the left edge, and each step
				// joins the previous point to the next one.
				int buyerY = yForBsVolume(bsVolumes[0][0]);
				int sellerY = yForBsVolume(bsVolumes[0][1]);
				float bLastX = mLeft;
				for (int i = 0; i < count; i++) {
					int nextX = (mWidth - 2 - mLeft) * (i + 1) / len + mLeft;
					int nextBuyerY = yForBsVolume(bsVolumes[i][0]);
					paint.setColor(buyColor);
					canvas.drawLine(bLastX, buyerY, nextX, nextBuyerY, paint);
					int nextSellerY = yForBsVolume(bsVolumes[i][1]);
					paint.setColor(sellColor);
					canvas.drawLine(bLastX, sellerY, nextX, nextSellerY, paint);
					buyerY = nextBuyerY;
					sellerY = nextSellerY;
					bLastX = nextX;
				}
			}

			String buyOrders = buyOrdersLabel;
			String sellOrders = sellOrdersLabel;

			if (bsVolumes != null && bsVolumes.length > 0) {
				int position = count - 1;
				if (selectedIndex != -1) {
					position = selectedIndex;
				}
				// A valid touch takes priority over selectedIndex; zero or negative volumes show
				// "--" instead of a number.
				if (touchIndex != -1 && touchIndex <= count - 1 && touchIndex >= 0) {
					position = touchIndex;
					sellOrders += ":"
							+ (bsVolumes[touchIndex][1] > 0 ? formatVolume(bsVolumes[touchIndex][1]) : "--");
					buyOrders += ":"
							+ (bsVolumes[touchIndex][0] > 0 ? formatVolume(bsVolumes[touchIndex][0]) : "--");

				} else {
					sellOrders += ":"
							+ (bsVolumes[position][1] > 0 ? formatVolume(bsVolumes[position][1]) : "--");
					buyOrders += ":"
							+ (bsVolumes[position][0] > 0 ? formatVolume(bsVolumes[position][0]) : "--");
				}
			}

			int defaultSize = textSize;
			paint.setTextSize(defaultSize);

			paint.getTextBounds(volumeLabel, 0, volumeLabel.length(), textBounds2);
			int textWidth1 = textBounds2.width();

			// The width left after the volume label is split in half: the buy text starts 3 text
			// gaps after the label, and the sell text starts at the half point.
			int allWidth = mWidth - (mLeft + textWidth1);
			int avgWidth = allWidth / 2;
			int tempWidth1 = avgWidth;

			// 文字放不下时逐步缩小字号
			paint.getTextBounds(sellOrders, 0, sellOrders.length(), textBounds2);
			// The font shrinks one pixel at a time until the sell text fits its half less 3 gaps,
			// and the halves are recomputed at each size because the label width changes. It stops
			// once the size falls below textSize/3; with textSize 30 the smallest size is 9.
			while (textBounds2.width() > tempWidth1 - textGap*3 && defaultSize >= textSize/3) {
				defaultSize--;
				paint.setTextSize(defaultSize);
				paint.getTextBounds(volumeLabel, 0, volumeLabel.length(), textBounds2);
				textWidth1 = textBounds2.width();

				allWidth = mWidth - (mLeft + textWidth1);
				tempWidth1 = allWidth / 2;
				paint.getTextBounds(sellOrders, 0, sellOrders.length(), textBounds2);
			}
			// The buy text is then checked at the size already reached, so both texts end up at
			// one common size.
			paint.getTextBounds(buyOrders, 0, buyOrders.length(), textBounds2);
			while (textBounds2.width() > tempWidth1 - textGap*3 && defaultSize >= textSize/3) {
				defaultSize--;
				paint.setTextSize(defaultSize);
				paint.getTextBounds(volumeLabel, 0, volumeLabel.length(), textBounds2);
				textWidth1 = textBounds2.width();

				allWidth = mWidth - (mLeft + textWidth1);
				tempWidth1 = allWidth / 2;
				paint.getTextBounds(buyOrders, 0, buyOrders.length(), textBounds2);
			}

			paint.setColor(labelColor);
			canvas.drawText(volumeLabel, mLeft, 1 - paint.getFontMetrics().ascent, paint);
			canvas.drawText(sellOrders, mLeft + textWidth1 + tempWidth1, 1 - paint.getFontMetrics().ascent, paint);
			canvas.drawText(buyOrders, mLeft + textWidth1 + (textGap * 3), 1 - paint.getFontMetrics().ascent, paint);
		} else if (mode == SwitchModel.DEAL_VOL) {
			int len2 = stockVo.getMinLength();

			// The value from getCp is the reference for the first minute's colour; later minutes
			// compare with the previous minute's price.
			int sh = stockVo.getCp();
			// When isKeChuang holds, the scale also covers the after-hours maximum so both
			// sections share one volume axis.
			if (isKc) {
				maxVolume = Math.max(maxVolume, (int) stockVo.getStock3301Vo().getMaxVol());
			}
			for (int i = 0; i < len2; i++) {
				int nextX = (mWidth - 2 - mLeft) * (i + 1) / len + mLeft;
				if (minuteVolumes == null) {
					break;
				}
				int upY = yForVolume(minuteVolumes[i]);
				int color = 0xFFEF3939;
				// A bar is red unless its price fell; without a price array every bar is green.
				if (prices != null) {
					if (i == 0) {
						if (prices[0] - sh < 0) {
							color = 0xFF4CA92A;
						}
					} else {
						if (prices[i] - prices[i - 1] < 0) {
							color = 0xFF4CA92A;
						}
					}
				} else {
					color = 0xFF4CA92A;
				}
				float strokeWidth = paint.getStrokeWidth();
				paint.setColor(color);
				paint.setStrokeWidth(3);
				canvas.drawLine(nextX, upY, nextX, mHeight - 1, paint);
				paint.setStrokeWidth(strokeWidth);
			}

			// After-hours bars continue on the same axis, starting after the regular points
			// (offset getMinTotalPoint).
			if (hasStock3301Data()) {
				Stock3301Vo stock3301 = stockVo.getStock3301Vo();
				int length = stock3301.getCount();
				int offset = stockVo.getMinTotalPoint();
				Stock3301Vo.Item lastItem = null;
				for (int i = 0; i < length; i++) {
					// This x formula uses the full width less the left padding, without the 2px
					// margin used for the regular bars.
					int nextX = (mWidth - mLeft) * (offset + i + 1) / len + mLeft;
					Stock3301Vo.Item item = stock3301.getItem(i);
					if (item != null) {
						int upY = yForVolume(item.getDeltaVol());
						// The first item compares with the getCp value and later items with the
						// last non-null item; a price equal to the reference counts as a rise.
						boolean isRise = i == 0 ? item.getPrice() - sh >= 0 : item.getPrice() - lastItem.getPrice() >= 0;
						lastItem = item;
						int color = isRise ? 0xFFEF3939 : 0xFF4CA92A;
						float strokeWidth = paint.getStrokeWidth();
						paint.setColor(color);
						paint.setStrokeWidth(3);
						canvas.drawLine(nextX, upY, nextX, mHeight - 1, paint);
						paint.setStrokeWidth(strokeWidth);
					}
				}
			}

			paint.setColor(labelColor);
			canvas.drawText(dealVolumeLabel, mLeft, 1 - paint.getFontMetrics().ascent, paint);
		} else if (mode == SwitchModel.ZJLX) {
			int position = touchIndex;
			// Without a valid touch, the selection is shown, or the last point when there is none.
			if (position == -1 || position > count - 1 || position < 0) {
				position = selectedIndex != -1 ? selectedIndex : count - 1;
			}

			// Both header variants clamp the shown position to the length of the fund-flow array
			// so a position past its end is not read.
			if (StockPredicates.isMainIndexCode(stockVo.getCode())) {
				if (stockVo.mZhuBiDataVo.mDKZH != null
						&& stockVo.mZhuBiDataVo.mDKZH.length > 0) {

					if (position > stockVo.mZhuBiDataVo.mDKZH.length - 1) {
						position = stockVo.mZhuBiDataVo.mDKZH.length - 1;
					}

					String line1 = "资金先锋";
					paint.setColor(fundTextColor);
					canvas.drawText(line1, mLeft, 1 - paint.getFontMetrics().ascent, paint);
					Rect bound= new Rect();
					paint.getTextBounds(line1,0,line1.length(),bound);
					int width1 = bound.width();

					paint.setColor(fundTextColor);
					// Values are rounded to two decimals by Math.round(x * 100) / 100; for example
					// 1.23456 becomes 1.23.
					String line2 = "主动资金:"+Math.round(stockVo.mZhuBiDataVo.mDKZH[position][1] * 100f) / 100f+"亿";
					canvas.drawText(line2, mLeft + width1 + textGap * 10, 1 - paint.getFontMetrics().ascent, paint);
					Rect bound2= new Rect();
					paint.getTextBounds(line2,0,line2.length(),bound2);
					int width2 = bound2.width();

					paint.setColor(accumulateColor);
					String line3 = "主动资金累计:"+ Math.round(stockVo.mZhuBiDataVo.mDKZH[position][0] * 100f) / 100f+"亿";
					canvas.drawText(line3, mLeft + width1 + width2  + textGap * 10*2, 1 - paint.getFontMetrics().ascent, paint);
				} else {

					String line1="资金先锋";
					paint.setColor(fundTextColor);
					canvas.drawText(line1, mLeft, 1 - paint.getFontMetrics().ascent, paint);
					Rect bound= new Rect();
					paint.getTextBounds(line1,0,line1.length(),bound);
					int width1 = bound.width();

					String line2 = "主动资金:";
					paint.setColor(fundTextColor);
					canvas.drawText(line2, mLeft + width1 + textGap * 10, 1 - paint.getFontMetrics().ascent, paint);
					Rect bound2= new Rect();
					paint.getTextBounds(line2,0,line2.length(),bound2);
					int width2 = bound2.width();

					String line3 = "主动资金累计:";
					paint.setColor(accumulateColor);
					canvas.drawText(line3, mLeft + width1 + width2  + textGap * 10*2, 1 - paint.getFontMetrics().ascent, paint);
				}
			}else{
				if (stockVo.mZhuBiDataVo.mDKZH != null
						&& stockVo.mZhuBiDataVo.mDKZH.length > 0) {

					if (position > stockVo.mZhuBiDataVo.mDKZH.length - 1) {
						position = stockVo.mZhuBiDataVo.mDKZH.length - 1;
					}

					String line1 = "资金先锋:"+ Math.round(stockVo.mZhuBiDataVo.mDKZH[position][0] * 100f)/100f;
					paint.setColor(fundTextColor);
					canvas.drawText(line1, mLeft,1 - paint.getFontMetrics().ascent, paint);

					Rect bound= new Rect();
					paint.getTextBounds(line1,0,line1.length(),bound);
					int width1 = bound.width();

					paint.setColor(bullColor);
					String line2 = "多头线:0.05";
					canvas.drawText(line2,mLeft+width1+  textGap*10, 1 - paint.getFontMetrics().ascent, paint);
					Rect bound2= new Rect();
					paint.getTextBounds(line2,0,line2.length(),bound2);
					int width2 = bound2.width();

					paint.setColor(bearColor);
					canvas.drawText("空头线:-0.05", mLeft + width1 + width2 + textGap * 10*2, 1 - paint.getFontMetrics().ascent, paint);
				} else {
					String line1 = "资金先锋:";
					paint.setColor(fundTextColor);
					canvas.drawText(line1, mLeft, 1 - paint.getFontMetrics().ascent, paint);
					Rect bound= new Rect();
					paint.getTextBounds(line1,0,line1.length(),bound);
					int width1 = bound.width();

					paint.setColor(bullColor);
					String line2 = "多头线:0.05";
					canvas.drawText(line2,mLeft+width1+  textGap*10, 1 - paint.getFontMetrics().ascent, paint);
					Rect bound2= new Rect();
					paint.getTextBounds(line2,0,line2.length(),bound2);
					int width2 = bound2.width();

					paint.setColor(bearColor);
					canvas.drawText("空头线:-0.05", mLeft + width1 + width2 + textGap * 10*2, 1 - paint.getFontMetrics().ascent, paint);
				}
			}

			// Nothing is drawn when there is no fund-flow data; only the header text above
			// appears.
			paint.setStyle(Paint.Style.STROKE);
			if (stockVo.mZhuBiDataVo.mDKZH == null
					|| stockVo.mZhuBiDataVo.mDKZH.length <= 0) {
			} else {

				canvas.clipRect(0, 0, mWidth, mHeight);

				if (StockPredicates.isMainIndexCode(stockVo.getCode())) {

					// The scale is the cumulative maximum plus the magnitude of the cumulative
					// minimum, and it is set to 1 when zero so the divisions below are defined.
					float max = stockVo.mZhuBiDataVo.maxZiJinLeiJi + Math.abs(stockVo.mZhuBiDataVo.minZiJinLeiJi);
					if (max == 0){
						max = 1;
					}
					// The zero line for the bars is placed at the share of the height below the
					// header that belongs to the maximum, but never less than 12px. For example,
					// with height 220, textSize 20, maximum 3 and total 4, it is 150 + 20 = 170.
					int num = mHeight-textSize;
					float tempNum= stockVo.mZhuBiDataVo.maxZiJinLeiJi*num/max;
					if (tempNum < 12){
						tempNum = 12;
					}
					float baseY = tempNum+textSize;

					linePath.reset();
					paint.setStrokeWidth(thinStrokeWidth);
					for (int i = 0; i < count; i++) {
						if (i>=stockVo.mZhuBiDataVo.mDKZH.length){
							continue;
						}
						// This mode spaces points by i / getMinTotalPoint, so the first point sits
						// on the left edge, unlike the (i + 1) / len spacing of the other modes.
						int nextX = (mWidth - 2 - mLeft) * i / stockVo.getMinTotalPoint() + mLeft;
						int upY = yForZijin(stockVo.mZhuBiDataVo.mDKZH[i][0], stockVo.mZhuBiDataVo.maxZiJinLeiJi,
									stockVo.mZhuBiDataVo.minZiJinLeiJi);
						if (i == 0) {
							linePath.moveTo(nextX, upY);
						} else {
							linePath.lineTo(nextX, upY);
						}

						// Bar height is the value's share of the scale; a zero height, or a NaN,
						// is set to 1px so every minute shows a mark.
						float heightNum = Math.abs(stockVo.mZhuBiDataVo.mDKZH[i][1]) * (mHeight-textSize) / max;

						if (!(heightNum > 0)){
							heightNum = 1;
						}

						if (stockVo.mZhuBiDataVo.mDKZH[i][1] >= 0) {
							paint.setColor(bullColor);
							canvas.drawLine(nextX, baseY - heightNum, nextX, baseY, paint);
						}else{
							paint.setColor(bearColor);
							canvas.drawLine(nextX, baseY, nextX, baseY +heightNum, paint);

						}
					}
					paint.setColor(zjlxLineColor);
					paint.setStrokeWidth(thinStrokeWidth *1.5f);
					canvas.drawPath(linePath, paint);
				} else {
					//多空线
					linePaint.setColor(bullColor);
					// Dashed horizontal reference lines at +0.05 and -0.05, scaled with the same
					// range as the line.
					int duokong = yForZijin(0.05f, stockVo.mZhuBiDataVo.maxDuoKong,
							stockVo.mZhuBiDataVo.minDuoKong);
					canvas.drawLine(mLeft, duokong, getWidth() - getPaddingRight(), duokong, linePaint);

					linePaint.setColor(bearColor);
					int duokong2 = yForZijin(-0.05f, stockVo.mZhuBiDataVo.maxDuoKong,
							stockVo.mZhuBiDataVo.minDuoKong);
					canvas.drawLine(mLeft, duokong2, getWidth() - getPaddingRight(), duokong2, linePaint);

					// The first colour depends on which zone the first value is in: at or above
					// +0.05 bull, at or below -0.05 bear, otherwise neutral.
					int preY = yForZijin(stockVo.mZhuBiDataVo.mDKZH[0][0], stockVo.mZhuBiDataVo.maxDuoKong,
							stockVo.mZhuBiDataVo.minDuoKong);
					paint.setStrokeWidth(thinStrokeWidth *1.5f);

					if (stockVo.mZhuBiDataVo.mDKZH[0][0] >= 0.05) {
						paint.setColor(bullColor);
					}else if (stockVo.mZhuBiDataVo.mDKZH[0][0] <= -0.05) {
						paint.setColor(bearColor);
					} else {
						paint.setColor(neutralColor);
					}

					// The line is built in segments: when a value crosses a threshold, the path so
					// far is drawn in the colour of the zone it leaves. A new path then starts at
					// the previous point, so segments join and each piece keeps its zone colour.
					linePath.reset();
					int lastX = mLeft;
					boolean bull = false;
					boolean bear = false;
					for (int i = 0; i < count; i++) {
						if (i>=stockVo.mZhuBiDataVo.mDKZH.length){
							continue;
						}
						int nextX = (mWidth - 2 - mLeft) * i / stockVo.getMinTotalPoint() + mLeft;
						int upY = yForZijin(stockVo.mZhuBiDataVo.mDKZH[i][0], stockVo.mZhuBiDataVo.maxDuoKong,
								stockVo.mZhuBiDataVo.minDuoKong);

						if (i > 0) {
							// Four crossings are handled: into bull from at or below +0.05, into
							// bear from at or above -0.05, out of bear upward, and out of bull
							// downward.
							if (stockVo.mZhuBiDataVo.mDKZH[i][0] > 0.05 && stockVo.mZhuBiDataVo.mDKZH[i - 1][0] <= 0.05) {
								paint.setColor(neutralColor);
								canvas.drawPath(linePath, paint);
								linePath.reset();
								linePath.moveTo(lastX, preY);
								paint.setColor(bullColor);
							}else if (stockVo.mZhuBiDataVo.mDKZH[i][0] < -0.05 && stockVo.mZhuBiDataVo.mDKZH[i-1][0] >= -0.05) {
								paint.setColor(neutralColor);
								canvas.drawPath(linePath, paint);
								linePath.reset();
								linePath.moveTo(lastX, preY);
								paint.setColor(bearColor);
							}else if (stockVo.mZhuBiDataVo.mDKZH[i][0] > -0.05 && stockVo.mZhuBiDataVo.mDKZH[i-1][0] <= -0.05) {
								paint.setColor(bearColor);
								canvas.drawPath(linePath, paint);
								linePath.reset();
								linePath.moveTo(lastX, preY);
								paint.setColor(neutralColor);
							}else if (stockVo.mZhuBiDataVo.mDKZH[i][0] < 0.05 && stockVo.mZhuBiDataVo.mDKZH[i-1][0] >= 0.05) {
								paint.setColor(bullColor);
								canvas.drawPath(linePath, paint);
								linePath.reset();
								linePath.moveTo(lastX, preY);
								paint.setColor(neutralColor);
							}
						}

						if (i == 0) {
							linePath.moveTo(nextX, upY);
						} else {
							linePath.lineTo(nextX, upY);
						}
						preY = upY;
						lastX = nextX;

						// An icon marks the first point of a bull or bear run. The flags are
						// cleared only when the opposite state begins, so passing through neutral
						// and back into the same state draws no new icon.
						if (stockVo.mZhuBiDataVo.mDKZH[i][0] >0.05){
							if (i == 0 || !bull){
								bull = true;
								bear = false;
								Rect rect = new Rect(nextX - iconWidth / 2, upY - textGap * 2- iconHeight, nextX + iconWidth / 2, upY - textGap * 2);
								// The icon sits 2 gaps above the point, or 2 gaps below it when it
								// would start above the top of the view.
								if (upY - textGap * 2- iconHeight < 0) {
									rect = new Rect(nextX - iconWidth / 2, upY + textGap * 2, nextX + iconWidth / 2, upY + textGap * 2 + iconHeight);
									canvas.drawBitmap(upIcon, null, rect, paint);
								} else {
									canvas.drawBitmap(upIcon, null, rect, paint);
								}
							}
						} else if (stockVo.mZhuBiDataVo.mDKZH[i][0] <-0.05){
							if (i == 0 || !bear){
								bear = true;
								bull = false;
								Rect rect = new Rect(nextX - iconWidth / 2, upY - textGap * 2- iconHeight, nextX + iconWidth / 2, upY - textGap * 2);
								if (upY - textGap * 2- iconHeight < 0) {
									rect = new Rect(nextX - iconWidth / 2, upY + textGap * 2, nextX + iconWidth / 2, upY + textGap * 2 + iconHeight);
									canvas.drawBitmap(downIcon, null, rect, paint);
								} else {
									canvas.drawBitmap(downIcon, null, rect, paint);
								}
							}
						}
					}
					canvas.drawPath(linePath, paint);
				}
			}
		} else if (mode == SwitchModel.MACD) {
			drawMacd(canvas);
		}

		// The stroke width is restored before the canvas so the shared paint leaves onDraw as it
		// entered.
		paint.setStrokeWidth(tempWidth);

		canvas.restore();
	}

	/**
	 * Maps a DDX change to y with maxDdx at textSize (just under the header) and -|minDdx| at the
	 * bottom. For example, with max 30, min -10, height 200 and textSize 20, a value of 0 maps to
	 * 20 + 30*180/40 = 155.
	 */
	public final int yForDdx(int ddx) {
		int count = maxDdx + Math.abs(minDdx);
		if (count == 0) {
			count = 1;
		}
		// Both branches give maxDdx - ddx, so the mapping is linear across zero.
		if (ddx < 0) {
			ddx = Math.abs(ddx) + maxDdx;
		} else {
			ddx = maxDdx - ddx;
		}
		ddx = textSize + ddx * (getHeight() - textSize) / count;
		return ddx;
	}

	/**
	 * Maps linearly from minBsVol at the bottom edge to maxBsVol at textSize, with a zero range
	 * treated as 1. For example, with min 0, max 1000, height 200 and textSize 20, a value of 500
	 * maps to 200 - 0.5*180 = 110.
	 */
	public final int yForBsVolume(int volume) {
		int limit = maxBsVol - minBsVol;
		if (limit == 0) {
			limit = 1;
		}
		volume = volume - minBsVol;
		return getHeight() - (int) (1.0f * volume / limit * (getHeight() - textSize));
	}

	/**
	 * Same mapping as yForDdx, applied to the deal range: maxDealVol maps to textSize and
	 * -|minDealVol| to the bottom.
	 */
	public final int yForDealVolume(int volume) {
		int count = maxDealVol + Math.abs(minDealVol);
		if (count == 0) {
			count = 1;
		}
		if (volume < 0) {
			volume = Math.abs(volume) + maxDealVol;
		} else {
			volume = maxDealVol - volume;
		}
		volume = textSize + volume * (getHeight() - textSize) / count;
		return volume;
	}

	/**
	 * Float version of the buy/sell mapping with the range passed in, so the cumulative fund-flow
	 * series and the long/short series can each use their own range.
	 */
	public final int yForZijin(float value, float high, float low) {
		float limit = high - low;
		if (limit == 0) {
			limit = 1;
		}
		value = value - low;
		return getHeight() - (int) (1.0f * value / limit * (getHeight() - textSize));
	}

	/**
	 * Largest per-minute volume, set by updateVolumeData and, when isKeChuang holds, raised in
	 * onDraw to cover the after-hours data.
	 */
	public int maxVolume;
	public int[] minuteVolumes = null;
	public Rect textBounds2 = new Rect();

	/**
	 * Bars scale against maxVolume over the height less 2px. For example, with maxVolume 5000,
	 * height 200 and volume 2500, the height is 198, y is 99, and the result is 99.
	 */
	public final int yForVolume(int volume) {
		int height = getHeight() - 2;
		int y = (int) (1.0f * volume / maxVolume * height);
		// A zero maximum returns the bottom of the scale, so every bar has zero height.
		if (maxVolume == 0) {
			return height;
		}
		return height - y;
	}

	/**
	 * The formatter is chosen by stock type predicates, with Functions.formatNumber for all other
	 * stocks.
	 */
	public final String formatVolume(int volume) {
		if (StockPredicates.isTypeFiveSevenEightSeventeen(stockVo)) {
			return TextFormats.formatPrice(volume, true);
		} else if (StockPredicates.hasBit5(stockVo)) {
			return PriceFormatter.formatIntWithFlag(volume, true);
		}
		return Functions.formatNumber(volume);
	}

	/**
	 * A tap moves to the next tab of the indicator for the current orientation, wrapping at the
	 * end, and saves the new mode under the same category keys as applyModel. It then updates the
	 * tabs, redraws and updates the bottom view.
	 */
	@Override
	public void onClick(View v) {
		boolean isLand = (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT);
		if (container == null || container.getDataModel() == null)
			return;
		stockVo = container.getDataModel();
		MinChartTabIndicator tabIndicator;
		if (isLand) {
			tabIndicator = container.getMinChartTabIndicatorLand();
		} else {
			tabIndicator = container.getMinChartTabIndicator();
		}
		if (tabIndicator == null) {
			return;
		}
		AppDatabase2 app = AppDatabase2.getInstance();

		final int selectedIdx = tabIndicator.getmSelectedTabIndex();
		final ArrayList<String> stringList = tabIndicator.getmArrayList();
		if (stringList.size() <= 0) {
			return;
		}
		// With one tab the next index equals the current one, so the tap does nothing; with 3 tabs
		// and tab 2 selected, the next tab is 0.
		final int nextIdx = (selectedIdx + 1) % stringList.size();
		if (nextIdx == tabIndicator.getmSelectedTabIndex()) {
			return;
		}
		mode = MinChartTabIndicator.modelFromName(stringList.get(nextIdx));
		if (stockVo != null && StockPredicates.isMainIndexSimple(stockVo.getCode())) {
			app.putInt("MinuteDPIndex", mode.nativeInt);
		} else if (stockVo != null && Functions.isGoldCode(stockVo.getCode())) {
			app.putInt("MinuteGoldIndex", mode.nativeInt);
		} else if (StockPredicates.isFuturesStock(stockVo)) {
			String minuteFuture = Functions.hasFundFlow(stockVo) ? "MinuteFutureWithFundFlow" : "MinuteFuture";
			app.putInt(minuteFuture, mode.nativeInt);
		} else if (stockVo == null || !stockVo.getCode().equals("SZ399006")) {
			if (stockVo == null || !StockPredicates.isType15Code(stockVo)) {
				int backup = app.getIntOrDefault("MinuteIndex_Before_Push",-1);
				if (backup != -1){
					mode = MinChartIndexSwitchView.fromNative(backup);
				}
				app.putInt("MinuteIndex", mode.nativeInt);
				app.putInt("MinuteIndex_Before_Push", -1);
			}
		}
		app.noop();

		syncTabIndicators();

		postInvalidate();
		updateBottomViewType();
	}

	/**
	 * Selects the tab for the current mode in both the portrait and landscape indicators, so
	 * switching orientation shows the same mode.
	 */
	public void syncTabIndicators() {
		if (container == null) return;
		container.getMinChartTabIndicator().setCurrentItemByModel(mode);
		container.getMinChartTabIndicatorLand().setCurrentItemByModel(mode);
	}

	/**
	 * Drops the cached series so the next update rebuilds them, and passes the null buy/sell array
	 * to the detail view so it clears too.
	 */
	public void clearData() {
		ddxData = null;
		dealVolumes = null;
		bsVolumes = null;
		prices = null;
		syncDetailSwitchView();
	}
}
