/*
 * Builds the five-day intraday chart as one vertical stack: a detail strip, the price chart, a row
 * with volume and current-hand labels, the volume chart and a row of five date labels, with a
 * cursor-line overlay laid over the stack. The price, volume and overlay views get this container
 * through setHolder and read from it the shared price range, the maximum volume and the selected
 * day and minute. computePriceRange scans every day's minute rows, widens the range around the
 * previous close, then redraws the charts and refreshes the labels. A long press shows the cursor
 * and switches to CURSOR mode, setScreenPosition moves it, and updateMinInfo fills the detail
 * strip. Most updates read the StockVo from the holder, so setHolder must be called before them.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.click.FontScale;
import app.ThemeManager;
import app.util.StockPredicates;
import app.util.TapClickListener;
import app.util.TextFormats;
import app.util.PriceFormatter;

/**
 * 分时图上下结构(上部分为分时价格，下部分为分时成交)
 * 
 */
public class FiveDayChartContainer extends FrameLayout implements View.OnLongClickListener {



	/**
	 * NORMAL while the cursor line is hidden and CURSOR while it is shown; setMoveViewVisibility
	 * keeps this in step with the overlay's visibility.
	 */
	public enum MinDisplayModel {
		NORMAL,CURSOR
	}

	/** 所属的图表容器 */
	public StockChartContainer stockChartHolder;
	/** 分时价格 */
	public FiveDayTreadPriceView treadPriceView;
	
	/** 分时成交量 */
	public FiveDayVolumnView volumnView;
	/** moveViewCursor的工具类 */
	public TapClickListener moveViewCursorUtil;

	/**
	 * Row shown between the price and volume charts; updateMoveViewVisibility decides whether it
	 * and handLabel appear.
	 */
	public RelativeLayout cursorInfoLayout;
	public TextView volumnLabel;
	public TextView handLabel;

	/** 日期标签容器 */
	public LinearLayout dateLabelLayout;
	/** 日期标签0-4 */
	public TextView[] dateLabels = new TextView[5];

	/** 分时图中,显示五日的最大成交量 */
	public long fiveDayMaxVol;
	/** 日期标签颜色 */
	public int upColor = 0xffadadad;
	/** 主要文字颜色 */
	public int textColorOne = 0xff7c8794;// 文字颜色
	/** 次要文字颜色 */
	public int textColorTwo = 0xff7c8794;
	/**
	 * Range bounds in the same integer units as the minute price columns, written only by
	 * computePriceRange.
	 */
	public int fiveDayChartMinShowPrice;//五日最小显示的价格
	public int fiveDayChartMaxShowPrice;//五日最大显示的价格
	public LinearLayout container;
	public MinChartLandDetailView minChartLandDetailView;
	/**
	 * Used both as the detail strip's height and as the overlay's top margin, so the overlay's y =
	 * 0 lines up with the top of the price chart.
	 */
	public int moveLineTopMargin;// 移动线的顶部margin
	public FrameLayout moveLineHolder;
	public FiveDayMoveLineView moveLineView;
	/** 小标签左右两边的间隔 */
	public int labelMargin;
	/** 分时的显示模式 */
	public MinDisplayModel displayModel = MinDisplayModel.NORMAL;
	/** 分时展示需要的数据模型 */
	public StockVo stockVo;
	/** 当前选中点在当日分时数据中的下标 */
	public int screenIndex = -1;
	/** 当前选中的是五日中的第几天 */
	public int screenPage = 4;

	public Context context;

	public FiveDayChartContainer(Context context) {
		super(context);
		initContext(context);
	}

	public FiveDayChartContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	/**
	 * Serves as the visibility check given to the tap listener in getMoveViewCursorUtil.
	 */
	private boolean isMoveLineVisible() {
		return moveLineView.getVisibility()==View.VISIBLE;
	}
	
	/**
	 * Any value other than VISIBLE makes setMoveViewVisibility use GONE and NORMAL mode, so this
	 * also resets the display model.
	 */
	private void hideMoveView() {
		this.setMoveViewVisibility(View.GONE);
	}

	/**
	 * Both charts are reset so they pick up the new scale; cursor-row labels use base size 12 and
	 * date labels base size 10.
	 */
	public void updateTextSizes() {
		treadPriceView.reset();
		volumnView.reset();
		volumnLabel.setTextSize(FontScale.getInstance().scaleBase(12));
		handLabel.setTextSize(FontScale.getInstance().scaleBase(12));
		for (TextView dateTextView:dateLabels) {
			dateTextView.setTextSize(FontScale.getInstance().scaleBase(10));
		}
	}

	/**
	 * BLACK gets the grey palette and every other face the dark-text palette; the chosen colours
	 * go to all five date labels and both cursor labels, then the face is passed on to the three
	 * child views.
	 */
	public void applyLookFace(LookFace face) {
		Resources resources = getResources();

		if (face == LookFace.BLACK) {
			upColor = 0xffadadad;
			setBackgroundColor(resources.getColor(R.color.black_style_black3));
			// 文字颜色
			textColorOne = 0xff7c8794;
			textColorTwo = 0xff7c8794;
		} else {
			upColor = 0xff222222;
			setBackgroundColor(resources.getColor(R.color.white));
			// 文字颜色
			textColorOne = 0xff222222;
			textColorTwo = 0xff222222;
		}

		for (TextView dateLabel :dateLabels) {
			dateLabel.setTextColor(upColor);
		}

		volumnLabel.setTextColor(textColorTwo);
		handLabel.setTextColor(textColorTwo);

		moveLineView.applyLookFace(face);
		treadPriceView.applyLookFace(face);
		volumnView.applyLookFace(face);
	}

	/**
	 * The context is stored first because initViews creates every child view with it.
	 */
	public final void initContext(Context context) {
		this.context = context;
		initViews();
	}

	public void refreshDisplay() {
		updateMoveViewVisibility();
	}

	public boolean isMoveViewVisible() {
		return moveLineView.getVisibility() == View.VISIBLE;
	}

	public StockVo getDataModel() {
		return stockChartHolder.getDataModel();
	}

	public MinDisplayModel getDisplayModel() {
		return displayModel;
	}

	public int getFiveDayChartMaxShowPrice(){
		return fiveDayChartMaxShowPrice;
	}

	public int getFiveDayChartMinShowPrice(){
		return fiveDayChartMinShowPrice;
	}
	
	public long getFiveDayMaxVol(){
		return fiveDayMaxVol;
	}

	public StockChartContainer getHolder() {
		return stockChartHolder;
	}

	public int getMinChartTreadPriceMaxValue() {
		return treadPriceView.getMaxPrice();
	}

	public int getMinChartTreadPriceMinValue() {
		return treadPriceView.getMinPrice();
	}

	/**
	 * Builds the listener once, giving it the overlay visibility check and the hide action;
	 * initViews attaches this single instance to the volume chart, the cursor row and the date
	 * row.
	 */
	public TapClickListener getMoveViewCursorUtil(){
		if(moveViewCursorUtil == null){
			moveViewCursorUtil = new TapClickListener(()-> isMoveLineVisible(),()->hideMoveView());
		}
		return moveViewCursorUtil;
	}

	public int getScreenIndex() {
		return screenIndex;
	}

	public int getScreenPage() {
		return screenPage;
	}

	/**
	 * Refreshes the cached stockVo from the holder when there is one; without a holder it returns
	 * whatever was cached last.
	 */
	public StockVo getStockVo() {
		if (stockChartHolder != null) {
			stockVo = stockChartHolder.getStockVo();
		}
		return stockVo;
	}

	public FiveDayVolumnView getTradeVolumnView() {
		return volumnView;
	}

	public FiveDayTreadPriceView getTreadPriceView() {
		return treadPriceView;
	}

	/**
	 * Assumes getFiveDayDatas has at least five slots; a null day gets an empty label, so missing
	 * days show blank dates.
	 */
	public final void updateDateLabels()  {
		if (stockChartHolder != null){
			stockVo = stockChartHolder.getStockVo();
			if (stockVo != null)
			{
				for (int i = 0; i < 5; i++) {
					StockVo.FiveDayData fiveDayData = stockVo.getFiveDayDatas()[i];
					if(null == fiveDayData)
					{
						dateLabels[i].setText("");
					} else {
						dateLabels[i].setText(PriceFormatter.formatDate(fiveDayData.dateTime));
					}
				}
			}
		}
	}

	/**
	 * Reads the stockVo field directly, so it must already be set. Column 1 (price) and column 2
	 * (average) of every non-null minute row feed one running min and max over all days, and
	 * column 3 can raise the maximum volume above the model's own getmMaxVol.
	 */
	public void computePriceRange()
	{
		StockVo.FiveDayData[] fiveDays = stockVo.getFiveDayDatas();
		fiveDayMaxVol = stockVo.getmMaxVol();
		int fiveMin = Integer.MAX_VALUE;
		fiveDayChartMinShowPrice = Integer.MAX_VALUE;
		int fiveMax = Integer.MIN_VALUE;
		fiveDayChartMaxShowPrice = Integer.MIN_VALUE;
		for (StockVo.FiveDayData fiveDayData : fiveDays) {
			if(fiveDayData==null){
				continue;
			}

			int[][] mMinDataArray = fiveDayData.mMinData;
			if (mMinDataArray == null) {
				continue;
			}
			if(mMinDataArray.length>0){
				for (int i = 0; i < mMinDataArray.length; i++) {
					if(mMinDataArray[i]==null){
						continue;
					}
					// 获取分时价位图的最大数与最小数
					if (mMinDataArray[i][1] > fiveMax) {
						fiveMax = mMinDataArray[i][1];
					}
					if (mMinDataArray[i][1] < fiveMin) {
						fiveMin = mMinDataArray[i][1];
					}

					if (mMinDataArray[i][2] > fiveMax) {
						fiveMax = mMinDataArray[i][2];
					}
					if (mMinDataArray[i][2] < fiveMin) {
						fiveMin = mMinDataArray[i][2];
					}

					if (fiveDayMaxVol < mMinDataArray[i][3]) {
						fiveDayMaxVol = mMinDataArray[i][3];
					}
				}
				fiveDayChartMaxShowPrice = Math.max(fiveDayChartMaxShowPrice, fiveMax);
				fiveDayChartMinShowPrice = Math.min(fiveDayChartMinShowPrice, fiveMin);
			}
		}

		int preClose = stockVo.getFiveCp();

		// Type 0 rounds the offset up to the next half-percent step of the close. Example: close
		// 1000, extremes 1050 and 980 give max 50; diff = (50*200/1000 + 1)*1000/200 = 11*5 = 55,
		// so the range is 945 to 1055.
		if (stockVo.getType() == 0) {

			// 获取昨收与分时图上的最大价格和最小价格的绝对值，取最大的那个用与缩放
			int max = Math.max(Math.abs(fiveDayChartMaxShowPrice - preClose),
					Math.abs(fiveDayChartMinShowPrice - preClose));
			// When the larger offset equals the close itself, a fixed offset of 28 units is used
			// instead.
			if (max == preClose) {
				max = 28;
			}

			// A zero close would divide by zero in the formula below, so a fixed 0 to 2 range is
			// used.
			if (preClose == 0) {
				fiveDayChartMaxShowPrice = 2;
				fiveDayChartMinShowPrice = 0;
			} else {
				int diff = (max * 100 * 2 / preClose + 1) * preClose / 100 / 2;
				fiveDayChartMaxShowPrice = preClose + diff;
				fiveDayChartMinShowPrice = preClose - diff;
			}

		} else {
			// 获取昨收与分时图上的最大价格和最小价格的绝对值，取最大的那个用与缩放
			int max = Math.max(Math.abs(fiveDayChartMaxShowPrice - preClose), Math.abs(fiveDayChartMinShowPrice
					- preClose));
			// Other types use the raw offset on both sides with a floor of 2, so the range is
			// never flat. Example: close 500, extremes 510 and 495 give 490 to 510.
			if (max < 2) {
				max = 2;
			} else if (max == preClose
					&& (fiveDayChartMaxShowPrice == 0 || fiveDayChartMinShowPrice == 0)) {
				// 如果分时图上的最大价格和最小价格中有0值就默认使用28个点的偏移
				max = 28;
			}
			fiveDayChartMaxShowPrice = preClose + max;
			fiveDayChartMinShowPrice = preClose - max;
		}

		// postInvalidate can be called from any thread; the label refreshes after it still run on
		// the calling thread.
		treadPriceView.postInvalidate();
		volumnView.postInvalidate();


		updateVolumnText();
		updateMinInfo();
		updateDateLabels();
	}

	/**
	 * Redraws without recomputing the range, and puts "--" placeholders in the volume and hand
	 * labels.
	 */
	public void refreshViews() {
		treadPriceView.invalidate();
		volumnView.invalidate();

		updateMinInfo();
		updateDateLabels();
		
		volumnLabel.setText(Functions.getVolumeLabel("量:",stockVo) + "--");
		handLabel.setText(Functions.getVolumeLabel("现手:",stockVo) + "--");
	}

	/**
	 * Stack heights: the detail strip has height moveLineTopMargin, the price chart weight 2, the
	 * cursor row a fixed 25dip and hidden at first, the volume chart weight 1, and the date row
	 * wraps its content. The price chart therefore gets two thirds of the height left over by the
	 * fixed rows.
	 */
	public final void initViews() {
		setClickable(true);
		Resources r = this.getResources();
		labelMargin = r.getDimensionPixelSize(R.dimen.dip5);
		moveLineTopMargin = r.getDimensionPixelOffset(R.dimen.dip25);

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);

		minChartLandDetailView = new MinChartLandDetailView(context);

		LinearLayout.LayoutParams topRectLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, moveLineTopMargin);
		container.addView(minChartLandDetailView, topRectLP);

		treadPriceView = new FiveDayTreadPriceView(context);
		LinearLayout.LayoutParams viewTreadLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2);
		container.addView(treadPriceView, viewTreadLP);
		treadPriceView.setHolder(this);
		treadPriceView.setOnLongClickListener(this);

		cursorInfoLayout = new RelativeLayout(context);
		cursorInfoLayout.setGravity(Gravity.CENTER_VERTICAL);

		volumnLabel = new TextView(context);
		// Gives the label an id so handLabel's RIGHT_OF rule can refer to it.
		volumnLabel.setId(volumnLabel.hashCode());
		volumnLabel.setText("量");
		volumnLabel.setGravity(Gravity.CENTER);
		volumnLabel.setTextColor(textColorTwo);
		RelativeLayout.LayoutParams volumnLabelRLP1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		volumnLabelRLP1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		volumnLabelRLP1.addRule(RelativeLayout.CENTER_VERTICAL);

		cursorInfoLayout.addView(volumnLabel, volumnLabelRLP1);

		handLabel = new TextView(context);
		handLabel.setText("现手");
		handLabel.setTextColor(textColorTwo);
		handLabel.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams handLabelRLP2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		handLabelRLP2.addRule(RelativeLayout.RIGHT_OF, volumnLabel.getId());
		handLabelRLP2.addRule(RelativeLayout.CENTER_VERTICAL);
		handLabelRLP2.leftMargin = labelMargin * 2;

		cursorInfoLayout.addView(handLabel, handLabelRLP2);

		LinearLayout.LayoutParams cursorInfoLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dip25));
		container.addView(cursorInfoLayout, cursorInfoLayoutLP);
		cursorInfoLayout.setVisibility(View.GONE);

		volumnView = new FiveDayVolumnView(context);
		LinearLayout.LayoutParams volumnLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		container.addView(volumnView, volumnLP);
		volumnView.setHolder(this);

		dateLabelLayout = new LinearLayout(context);
		dateLabelLayout.setOrientation(LinearLayout.HORIZONTAL);

		for (int i = 0; i < dateLabels.length; i++)
		{
			dateLabels[i] = new TextView(context);
			dateLabels[i].setGravity(Gravity.CENTER);
			dateLabels[i].setTextSize(FontScale.getInstance().scaleBase(10));
			dateLabels[i].setText("");
			LinearLayout.LayoutParams dateLabelLP = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			dateLabelLayout.addView(dateLabels[i], dateLabelLP);
		}

		LinearLayout.LayoutParams dateLabelLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.addView(dateLabelLayout, dateLabelLayoutLP);

		FrameLayout.LayoutParams landLp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		moveLineHolder = new FrameLayout(context);

		moveLineHolder.addView(container, landLp);
		moveLineView = new FiveDayMoveLineView(context);
		// INVISIBLE rather than GONE keeps the overlay laid out, so it receives its size before
		// the first long press.
		moveLineView.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams moveLineViewLP = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		moveLineViewLP.topMargin = moveLineTopMargin;
		moveLineHolder.addView(moveLineView, moveLineViewLP);
		moveLineView.setHolder(this);

		FrameLayout.LayoutParams moveLineHolderLP = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(moveLineHolder, moveLineHolderLP);

		// Theme and text sizes are applied only after every view exists, because both methods
		// touch all of them.
		applyLookFace(ThemeManager.getInstance().getLookFace());
		updateTextSizes();

		moveViewCursorUtil = getMoveViewCursorUtil();
		volumnView.setOnClickListener(moveViewCursorUtil);
		cursorInfoLayout.setOnClickListener(moveViewCursorUtil);
		dateLabelLayout.setOnClickListener(moveViewCursorUtil);
	}

	/**
	 * Clamps the page to the last array slot and the index to the last point of that day. Example:
	 * page 7 with 5 days gives 4, and index 250 with 241 points gives 240. A day with no data
	 * gives pointNum 0 and index -1, which onDraw and updateMinInfo treat as no selection. The
	 * redraw happens only while the cursor is shown.
	 */
	public void setScreenPosition(int screenPage, int screenIndex) {
		if(screenPage >= getDataModel().getFiveDayDatas().length) {
			screenPage = getDataModel().getFiveDayDatas().length - 1;
		}
		int pointNum = 0;
		if(getDataModel().getFiveDayDatas()[screenPage] != null
				&& getDataModel().getFiveDayDatas()[screenPage].mMinData != null) {
			pointNum = getDataModel().getFiveDayDatas()[screenPage].mMinData.length;
		}
		this.screenIndex = (screenIndex >= pointNum) ? (pointNum - 1) : screenIndex;
		this.screenPage = screenPage;
		if (this.moveLineView.getVisibility() == View.VISIBLE) {
			this.moveLineView.invalidate();
			updateMinInfo();
		}

	}

	/**
	 * Picks the cursor row content by stock kind: both labels with refreshed volume text, only the
	 * volume label, or no row at all. A null stockVo leaves the row as it is.
	 */
	public void updateMoveViewVisibility() {
		if (stockChartHolder != null) {
			stockVo = stockChartHolder.getStockVo();
		}

		if (stockVo != null) {
			if (StockPredicates.isType1Or16Side0Or1(stockVo.getType(),stockVo.getMarketType())
					|| StockPredicates.isTradeSubtype(stockVo.getType())) {
				// 展示成交量
				cursorInfoLayout.setVisibility(VISIBLE);
				handLabel.setVisibility(VISIBLE);
				updateVolumnText();
			} else if(StockPredicates.isTypeFiveSevenEightSeventeen(stockVo)) {
				cursorInfoLayout.setVisibility(VISIBLE);
				handLabel.setVisibility(GONE);
			} else {
				cursorInfoLayout.setVisibility(GONE);
			}
		}
	}

	/**
	 * Only treadPriceView registers this listener in initViews. The press is always consumed, and
	 * the cursor appears only when the current stock has five-day data.
	 */
	@Override
	public boolean onLongClick(View v) {
		if ((v != treadPriceView) && (v != volumnView))
			return true;

		if (stockChartHolder.getCurrentStockVo() != null && stockChartHolder.getCurrentStockVo().getHasFiveDayData()) {
			setMoveViewVisibility(View.VISIBLE);
			if (v == treadPriceView) {
				treadPriceView.refreshCursor();
			}
		}
		return true;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-evaluates the cursor row only when a dimension actually changes to a positive value.
		if ((h > 0 && h != oldh) || (w > 0 && w != oldw)) {
			updateMoveViewVisibility();
		}
	}

	/**
	 * The volume label shows column 3 of the last loaded minute (minLen - 1) of the newest day, at
	 * slot 4, formatted according to the stock's flags, or "量:--" when that day has no points. The
	 * hand label is filled whenever stockVo is non-null, from the model's own current-hand volume.
	 */
	public void updateVolumnText() {
		if (stockChartHolder != null) {
			stockVo = stockChartHolder.getStockVo();

			if (stockVo != null) {
				StockVo.FiveDayData minData = stockVo.getFiveDayDatas()[4];
				if(minData!=null && minData.minLen > 0) {
					if(StockPredicates.isBit19Stock(stockVo)) {
						volumnLabel.setText(Functions.getVolumeLabel("量:", stockVo) + TextFormats.formatName(String.valueOf(minData.mMinData[minData.minLen-1][3]),true));
					}else if(StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus())) {
						volumnLabel.setText(Functions.getVolumeLabel("量:",stockVo) + PriceFormatter.formatPlainString(String.valueOf(minData.mMinData[minData.minLen-1][3]),true));
					}else {
						volumnLabel.setText("量:" + minData.mMinData[minData.minLen-1][3]);
					}
				}else {
					volumnLabel.setText("量:--");
				}

				if(StockPredicates.isBit19Stock(stockVo)) {
					handLabel.setText(Functions.getVolumeLabel("现手:",stockVo) + TextFormats.formatName(String.valueOf(stockVo.getKeChuangXsVol()),true));
				} else if(StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus())){
					handLabel.setText(Functions.getVolumeLabel("现手:",stockVo) + PriceFormatter.formatPlainString(String.valueOf(stockVo.getKeChuangXsVol()),true));
				} else {
					handLabel.setText(Functions.getVolumeLabel("现手:",stockVo) + stockVo.getmXsVol());
				}
			}
		}
	}

	/**
	 * Reads getDataModel, not getStockVo. In cursor mode with a valid index it builds five
	 * entries: date and time, average, price and change rate, both coloured against the previous
	 * close, then volume or amount. Otherwise it shows date, time and average of the newest day's
	 * last point. If neither applies it shows "--" placeholders.
	 */
	public void updateMinInfo() {
		if (stockChartHolder == null) {
			return;
		}

		stockVo = stockChartHolder.getDataModel();
		String[] infoLabels = null;
		int[] infoColors = null;
		if (stockVo != null && screenPage >= 0 && screenPage < stockVo.getFiveDayDatas().length && stockVo.getFiveDayDatas()[screenPage]!= null) {
			int[][] mMinDataArray = stockVo.getFiveDayDatas()[screenPage].mMinData;
			int preClose = stockVo.getFiveCp();
			if (isMoveViewVisible() && screenIndex >= 0 && screenIndex < stockVo.getFiveDayDatas()[screenPage].minLen) {
				infoLabels = new String[5];
				infoColors = new int[5];

				infoLabels[0] = PriceFormatter.formatDate(stockVo.getFiveDayDatas()[screenPage].dateTime) + " "
						+ PriceFormatter.formatTime(mMinDataArray[screenIndex][0]);
				infoColors[0] = textColorOne;

				infoLabels[1] = "均价 "
						+ PriceFormatter.formatPrice(mMinDataArray[screenIndex][2], stockVo.getmDecimalLen());
				infoColors[1] = textColorTwo;

				infoLabels[2] = "现价 "
						+ PriceFormatter.formatPrice(mMinDataArray[screenIndex][1], stockVo.getmDecimalLen());
				infoColors[2] = PriceFormatter.getPriceColor(mMinDataArray[screenIndex][1], preClose);

				infoLabels[3] = "涨幅 "
						+ PriceFormatter.formatChangeRate(mMinDataArray[screenIndex][1], preClose);
				infoColors[3] = PriceFormatter
						.getPriceColor(mMinDataArray[screenIndex][1], preClose);

				String volumn = String.valueOf(mMinDataArray[screenIndex][3]);
				// The bit-5 format is checked before the bit-19 one, so a stock with both flags
				// gets the bit-5 format here.
				if (StockPredicates.hasBit5(stockVo)) {
					volumn = PriceFormatter.formatPlainString(volumn, true);
				} else if(StockPredicates.isBit19Stock(stockVo)){
					volumn = TextFormats.formatName(volumn,true);
				}
								
				// In amount mode column 3 is formatted as an amount, and the volume string built
				// above goes unused.
				if(Functions.isAmountMode(stockVo)){
					infoLabels[4] = "额 "
							+ Functions.formatAmount(mMinDataArray[screenIndex][3]);
				}else {
					infoLabels[4] = "量 "
							+ volumn;
				}				
				infoColors[4] = textColorTwo;
			} else {
				StockVo.FiveDayData minModel = stockVo.getFiveDayDatas()[4];
				if(minModel!=null && minModel.minLen > 0) {
					infoLabels = new String[2];
					infoColors = new int[2];

					String date = PriceFormatter.formatDate(minModel.dateTime) + " "
							+ PriceFormatter.formatTime(minModel.mMinData[minModel.minLen-1][0]);
					String priceStr = "均价 "
							+ PriceFormatter.formatDecimal(minModel.mMinData[minModel.minLen-1][2], stockVo.getmDecimalLen());
					infoLabels[0] = date;
					infoLabels[1] = priceStr;

					infoColors[0] = textColorOne;
					infoColors[1] = textColorTwo;
				}
			}
		}
		if (infoLabels == null) {
			infoColors = new int[2];
			infoLabels = new String[2];

			infoLabels[0] = "--";
			infoLabels[1] = "均价";
			infoLabels[1] += " --";

			infoColors[0] = textColorOne;
			infoColors[1] = textColorTwo;
		}
		minChartLandDetailView.setData(infoLabels, infoColors);
	}

	public void setHolder(StockChartContainer stockChartHolder) {
		this.stockChartHolder = stockChartHolder;
	}

	/**
	 * The detail strip is refreshed after the mode changes because updateMinInfo chooses its
	 * layout from the overlay's visibility; then the holder's own holder, if any, is told about
	 * the new mode.
	 */
	public void setMoveViewVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			moveLineView.setVisibility(View.VISIBLE);
			displayModel = MinDisplayModel.CURSOR;
		} else {
			moveLineView.setVisibility(View.GONE);
			displayModel = MinDisplayModel.NORMAL;
		}
		updateMinInfo();

		if (stockChartHolder != null && stockChartHolder.getHolder() != null) {
			stockChartHolder.getHolder().onMinDisplayModelChanged();
		}
	}
}
