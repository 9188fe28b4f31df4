/*
 * Builds a stock chart title bar in code. It holds a back arrow, trade and search buttons, and one
 * of two centre blocks: a name/code block for OTHERS and STOCK_HK, or a title view plus a
 * price/change block for every other type. setArguments takes a StockVo and switches the layout
 * through setStockType. It then fills the chosen block and ends in refreshQuote, which writes the
 * quote texts, colours them by the sign of the change value and applies the theme colours. The
 * colours come from applyTheme, which initViews runs once from AppState's current screen theme.
 * textColor, upColor and downColor are static, so every header and StockChartOtherTitle share
 * whatever theme was applied last. One click listener is passed to the four clickable children,
 * which are told apart by the ids taken from StockChartFragment.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.AppState;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.StockChartFragment.StockType;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;
import app.util.PriceFormatter;

public class StockChartHeader extends FrameLayout {
	private ImageView backArrow;
	private StockChartHeaderTitleView titleView;
	private ImageView tradeButton, searchButton;
	private TextView indexNameView, indexValueView;

	private LinearLayout stockInfoLayout;
	private TextView priceView, changeView;
	/**
	 * Quote strings shown in the price block, with "--" as the placeholder for a missing value.
	 * refreshQuote puts the placeholder back whenever one of them is empty.
	 */
	private String currentValue = "--", zf = "--", zfValue = "--";
	/**
	 * Starts as STOCK, so a first setStockType(STOCK) returns early and leaves the visibility that
	 * initViews set up untouched.
	 */
	private StockType stockType = StockType.STOCK;
	/**
	 * These are static and public so StockChartOtherTitle colours its prices the same way. Each
	 * applyTheme call overwrites them for all instances at once.
	 */
	public static int textColor = 0xff989898;
	public static int upColor = 0xffdd0000;
	public static int downColor = 0xff0db800;
	private int titleBackgroundColor = 0xffd48700;
	private int indexNameColor = 0xffffffff;
	private int indexValueColor = 0xffffffff;
	/**
	 * Painted as this view's background only by refreshQuote, not at construction.
	 */
	private int backgroundColor = 0xff2e3036;
	private RelativeLayout rootLayout;
	private LinearLayout indexInfoLayout;

	/**
	 * Each constructor runs initViews, so every child view exists before any setter or refresh is
	 * called.
	 */
	public StockChartHeader(Context context) {
		super(context);
		initViews(context);
	}

	public StockChartHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public StockChartHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Shows one centre block and hides the other. It acts only when the type really changes, so
	 * repeated calls with the same type do nothing.
	 */
	public void setStockType(StockType type) {
		if (stockType != type) {
			stockType = type;

			// OTHERS and STOCK_HK show the name/code block and hide both the title view and the
			// price block.
			if (type == StockType.OTHERS || type == StockType.STOCK_HK) {
				titleView.setVisibility(View.GONE);
				indexInfoLayout.setVisibility(View.VISIBLE);
				stockInfoLayout.setVisibility(View.GONE);
				tradeButton.setImageResource(R.drawable.main_page_trade_select);
			} else {
				titleView.setVisibility(View.VISIBLE);
				indexInfoLayout.setVisibility(View.GONE);
				stockInfoLayout.setVisibility(View.VISIBLE);

				if (type == StockType.STOCKH)
					tradeButton.setImageResource(R.drawable.main_page_trade_select);
				else
					tradeButton.setImageResource(R.drawable.main_page_trade_select);
			}
		}
	}

	private void initViews(Context context) {
		// Runs while tradeButton and searchButton are still null, so its null checks skip the icon
		// changes and only the colour fields take effect. The buttons then get the plain icons set
		// further down.
		applyTheme(AppState.getInstance().getScreenTheme());

		rootLayout = new RelativeLayout(context);
		LayoutParams rootLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(rootLayout, rootLayoutParams);

		// Back arrow is pinned to the left edge. Its id is what the title view's RIGHT_OF rule
		// points to.
		RelativeLayout.LayoutParams backArrowParams = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.dip40),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		backArrowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backArrow = new ImageView(context);
		backArrow.setScaleType(ImageView.ScaleType.CENTER);
		backArrow.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dip4), getResources()
				.getDimensionPixelSize(R.dimen.dip1), getResources().getDimensionPixelSize(
				R.dimen.dip4));
		backArrow.setImageResource(R.drawable.back_arrow);
		backArrow.setId(StockChartFragment.BACK_BUTTON_ID);
		rootLayout.addView(backArrow, backArrowParams);

		// Search button is pinned to the right edge. Its id anchors the trade button's LEFT_OF
		// rule.
		RelativeLayout.LayoutParams searchButtonParams = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.dip48), RelativeLayout.LayoutParams.MATCH_PARENT);
		searchButton = new ImageView(context);
		searchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		searchButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		searchButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		searchButtonParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip14);
		// Replaces the dip48 / MATCH_PARENT size given in the constructor with a dip24 square.
		searchButtonParams.height = getResources().getDimensionPixelSize(R.dimen.dip24);
		searchButtonParams.width = getResources().getDimensionPixelSize(R.dimen.dip24);
		searchButton.setImageResource(R.drawable.main_page_search_select);
		searchButton.setId(StockChartFragment.SEARCH_BUTTON_ID);
		rootLayout.addView(searchButton, searchButtonParams);

		RelativeLayout.LayoutParams tradeButtonParams = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.dip48), RelativeLayout.LayoutParams.MATCH_PARENT);
		tradeButton = new ImageView(context);
		tradeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		tradeButton.setId(StockChartFragment.TRADE_BUTTON_ID);
		// Places the trade button just left of the search button, which is why the search button's
		// id must be set before this rule is laid out.
		tradeButtonParams.addRule(RelativeLayout.LEFT_OF, StockChartFragment.SEARCH_BUTTON_ID);
		tradeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tradeButtonParams.height = getResources().getDimensionPixelSize(R.dimen.dip24);
		tradeButtonParams.width = getResources().getDimensionPixelSize(R.dimen.dip24);
		tradeButtonParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip10);
		tradeButtonParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip10);
		tradeButton.setImageResource(R.drawable.main_page_trade_select);
		rootLayout.addView(tradeButton, tradeButtonParams);

		// Centred in the parent. indexInfoLayout below takes the same centre slot, and
		// setStockType keeps only one of the two visible.
		RelativeLayout.LayoutParams stockInfoLayoutParams = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.dip150),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		stockInfoLayout = new LinearLayout(context);
		stockInfoLayout.setOrientation(LinearLayout.VERTICAL);
		stockInfoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = getResources().getDimensionPixelSize(R.dimen.dip5);
		stockInfoLayout.setPadding(0, 0, 0, 0);
		stockInfoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(stockInfoLayout, stockInfoLayoutParams);

		LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		priceView = new TextView(context);
		priceView.getPaint().setFakeBoldText(true);
		priceView.setGravity(Gravity.CENTER);
		priceView.setTextColor(textColor);
		priceView.setTextSize(20);
		priceView.setText(currentValue);
		stockInfoLayout.addView(priceView, priceParams);

		LinearLayout.LayoutParams changeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		changeView = new TextView(context);
		changeView.setGravity(Gravity.CENTER);
		changeView.setTextColor(textColor);
		changeView.setTextSize(14);
		// Same text format that refreshQuote writes: change value, three spaces, then zf.
		changeView.setText(zfValue + "   " + zf);
		stockInfoLayout.addView(changeView, changeParams);

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.dip130), RelativeLayout.LayoutParams.MATCH_PARENT);
		titleView = new StockChartHeaderTitleView(context);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Sits to the right of the back arrow through BACK_BUTTON_ID.
		titleParams.addRule(RelativeLayout.RIGHT_OF, StockChartFragment.BACK_BUTTON_ID);
		rootLayout.addView(titleView, titleParams);

		RelativeLayout.LayoutParams indexInfoLayoutParams = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.dip150),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		indexInfoLayout = new LinearLayout(context);
		indexInfoLayout.setOrientation(LinearLayout.VERTICAL);
		indexInfoLayout.setGravity(Gravity.CENTER);
		indexInfoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(indexInfoLayout, indexInfoLayoutParams);

		LinearLayout.LayoutParams indexNameParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		indexNameView = new TextView(context);
		indexNameView.setGravity(Gravity.CENTER);
		// Starts white; refreshQuote later applies indexNameColor and indexValueColor.
		indexNameView.setTextColor(0xffffffff);
		indexNameView.setTextSize(18);
		indexInfoLayout.addView(indexNameView, indexNameParams);

		LinearLayout.LayoutParams indexValueParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indexValueView = new TextView(context);
		indexValueView.setGravity(Gravity.CENTER);
		indexValueView.setTextColor(0xffffffff);
		indexValueView.setTextSize(14);
		indexInfoLayout.addView(indexValueView, indexValueParams);
	}

	/**
	 * The listener is handed to the back, search, trade and title children rather than to the
	 * header itself, so taps on empty header space are not delivered. Handlers tell the sources
	 * apart by view id.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		backArrow.setOnClickListener(l);
		searchButton.setOnClickListener(l);
		tradeButton.setOnClickListener(l);
		titleView.setOnClickListener(l);
	}

	/**
	 * A null StockVo is ignored and the previous content stays on screen. Otherwise the type comes
	 * from PriceFormatter.getStockType and decides which branch fills the view.
	 */
	public void setArguments(StockVo stockVo) {
		if (stockVo == null) {
			return;
		}
		setStockType(PriceFormatter.getStockType(stockVo));
		if (stockType == StockType.OTHERS || stockType == StockType.STOCK_HK) {
			indexNameView.setText(stockVo.getName());
			// For a GGT code the code text is emptied and the icon_ggt drawable is shown to its
			// right. setCompoundDrawables draws with the bounds given, so they are set to the
			// drawable's minimum size first.
			if (Functions.isGgtStock(stockVo.getCode())) {
				indexNameView.setText(stockVo.getName());
				indexValueView.setText("");
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_ggt);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				indexValueView.setCompoundDrawables(null, null, drawable, null);
				indexValueView.setCompoundDrawablePadding(2);
			} else {
				// Clears any icon left by a previous GGT stock when the header is reused for
				// another code.
				indexValueView.setCompoundDrawables(null, null, null, null);
				indexValueView.setText(Functions.getDisplayCode(stockVo.getCode()));
			}
			// Refresh-only types or markets get the refresh icon in the trade button's place; all
			// others keep the trade icon.
			if (Functions.isRefreshOnlyType(stockVo.getType(), stockVo.getMarketType()) || Functions.isRefreshOnlyMarket(stockVo.getType(), stockVo.getMarketType())) {
				tradeButton.setImageResource(R.drawable.icon_refresh);
			} else {
				tradeButton.setImageResource(R.drawable.main_page_trade_select);
			}
			// Here the price block is hidden, so the visible effect is recolouring the name/code
			// views and the background. It also repaints priceView from whatever quote strings are
			// still held.
			refreshQuote();
		} else {
			titleView.setStockVo(stockVo);
			titleView.setNameAndCode(stockVo.getName(), stockVo.getCode());
			titleView.setHasRong(stockVo.getLoanable());
			// Example: "1.25" becomes "+1.25", while "-0.30" and "0" stay as they are because they
			// are not above zero. Text that does not parse, and an empty or null value, both
			// become "--".
			currentValue = stockVo.getCurrentValue();
			zf = stockVo.getZf();
			zfValue = stockVo.getZfValue();
			if (!TextUtils.isEmpty(zfValue)) {
				try {
					if (Double.valueOf(Double.parseDouble(zfValue)) > 0) {
						zfValue = "+" + zfValue;
					}
				} catch (Exception e) {
					zfValue = "--";
				}
			} else
				zfValue = "--";
			// Non-index types always show the trade icon, overriding any refresh icon set by an
			// earlier OTHERS or STOCK_HK stock.
			tradeButton.setImageResource(R.drawable.main_page_trade_select);
			refreshQuote();
		}
	}

	/**
	 * WHITE picks one palette and every other theme picks the second. Button icons are switched
	 * only when the buttons already exist and the type is not STOCKH.
	 */
	private void applyTheme(ScreenEvent event) {
		if (event == ScreenEvent.WHITE) {
			textColor = 0xff989898;
			upColor = 0xffff3300;
			downColor = 0xff1dba55;
			titleBackgroundColor = 0xffffa200;
			indexNameColor = 0xffffffff;
			indexValueColor = 0xffbdbebf;
			backgroundColor = 0xff294683;
			if (stockType != StockType.STOCKH) {
				if (tradeButton != null) tradeButton.setImageResource(R.drawable.theme_white_main_page_trade_select);
				if (searchButton != null) searchButton.setImageResource(R.drawable.theme_white_main_page_search_select);
			}
		} else {
			textColor = 0xff989898;
			upColor = 0xffdd0000;
			downColor = 0xff0db800;
			titleBackgroundColor = 0xffd48700;
			indexNameColor = 0xffffffff;
			indexValueColor = 0xffffffff;
			backgroundColor = 0xff2e3036;
			if (stockType != StockType.STOCKH) {
				if (tradeButton != null) tradeButton.setImageResource(R.drawable.theme_black_main_page_trade_select);
				if (searchButton != null) searchButton.setImageResource(R.drawable.theme_black_main_page_search_select);
			}
		}
	}

	/**
	 * Turns empty strings into "--", writes the texts, then colours by the sign of zfValue.
	 * Float.valueOf accepts a leading '+', so "+1.25" gives 1.25 and upColor, and "-0.30" gives
	 * downColor. "0" or "--" falls back to textColor.
	 */
	private void refreshQuote() {
		if (TextUtils.isEmpty(currentValue)) {
			currentValue = "--";
		}
		if (TextUtils.isEmpty(zfValue)) {
			zfValue = "--";
		}
		if (TextUtils.isEmpty(zf)) {
			zf = "--";
		}
		priceView.setText(currentValue);
		changeView.setText(zfValue + "   " + zf);
		if (!zfValue.equals("--") && Float.valueOf(zfValue) != 0) {
			if (Float.valueOf(zfValue) > 0) {
				priceView.setTextColor(upColor);
				changeView.setTextColor(upColor);
			} else {
				priceView.setTextColor(downColor);
				changeView.setTextColor(downColor);
			}
		} else {
			priceView.setTextColor(textColor);
			changeView.setTextColor(textColor);
		}
		indexNameView.setTextColor(indexNameColor);
		indexValueView.setTextColor(indexValueColor);
		// postInvalidate queues a redraw of the title view and may be called from any thread.
		titleView.postInvalidate();
		// The header shows its themed background only once refreshQuote has run at least once.
		this.setBackgroundColor(backgroundColor);
	}
}
