/*
 * Draws the header strip above a stock chart: a price block on the left and, to its right, a grid
 * of labelled quote fields with a detail icon at the right edge. Each onDraw takes the StockVo
 * from the StockChartContainer set by setHolder and nothing is drawn until that holder returns
 * data. getDetailAndColumnLength then picks a label array by market and security type and fills
 * the shared detailTexts, rowColors and rowHighlighted buffers, which a TwoColumnTextPainter
 * draws. drawPrice colours the price by the sign of the change percent and hands it to a
 * StockPriceRenderer. Taps on the price block are not treated as clicks.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3343Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.ui.dialog.StockPriceRenderer;
import app.ui.dialog.TwoColumnTextPainter;
import app.util.PriceFormatter;
import app.chart.textsize.TextSizeFactoryKt;
import app.chart.textsize.TextSizes;
import app.util.FeatureConfig;
import app.util.ResourceCompat;
import app.util.StockFieldFormatter;
import app.util.StockPredicates;
import app.ui.font.TypeFaceManager;

import java.util.Arrays;

public class StockChartDetailsView extends View {
	/**
	 * Used to measure the sample text height in drawContent's shrink loop; drawPrice also sets the
	 * trend colour on it.
	 */
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Redraws only when the flag really changes; drawContent reads the flag to choose between the
	 * open and the closed detail icon.
	 */
	public void setDetailPopShow(boolean show) {
		if (this.detailPopupShown != show) {
			this.detailPopupShown = show;
			this.postInvalidate();
		}
	}
	/**
	 * Set by applyLookFace for the current theme; both text colours go to the detail painter,
	 * secondary first and primary second.
	 */
	public int primaryTextColor;
	public int secondaryTextColor = Color.GRAY;

	public Drawable detailIcon;
	public Drawable detailOpenIcon;
	public final Rect textBounds = new Rect();

	/**
	 * Per-draw buffers whose slots line up with labels: text, colour and highlight flag for each
	 * field. Nine slots match the largest layout that onDraw checks for. drawContent resets every
	 * text to "--" before refilling, so any slot a branch skips shows "--".
	 */
	public final String[] detailTexts = new String[9];
	public final int[] rowColors = new int[9];
	public final boolean[] rowHighlighted = new boolean[9];

	/**
	 * Source of the data model on every draw; onDraw returns at once while this is null.
	 */
	public StockChartContainer holder;
	/**
	 * Replaced on each onDraw by holder.getDataModel(), so a value from setDataModel only lasts
	 * until the next draw.
	 */
	public StockVo dataModel;

	public boolean detailPopupShown = false;

	public int upColor;
	public int downColor;
	public int flatColor;

	/**
	 * Chosen in drawPrice from the change percent (up, down or flat colour); stays red until the
	 * first drawPrice.
	 */
	public int trendColor = Color.RED;

	/**
	 * Price strings read by drawPrice and passed to the price renderer, with "--" standing in for
	 * empty values.
	 */
	public String currentValueText;
	public String changePercentText;
	public String changeText;

	public StockPriceRenderer timelinePainter;
	/**
	 * X of the last ACTION_DOWN; performClick compares it with detailColumnLeft.
	 */
	public int touchDownX;

	/**
	 * Always zero, so the detail icon sits flush against the right edge.
	 */
	public final int iconRightMargin;
	public final int iconOffset;

	/**
	 * Width kept free at the right of the detail grid, where the detail icon is drawn.
	 */
	public final int columnWidth;

	public int textSize;
	/**
	 * Left edge of the detail grid, recomputed on each draw from the view width. It is also the
	 * width of the price block and the tap boundary used by performClick.
	 */
	public int detailColumnLeft;
	public TwoColumnTextPainter detailPainter;
	/**
	 * Created in onSizeChanged, or lazily in onDraw if no size change has happened yet; supplies
	 * the detail and price font sizes.
	 */
	public TextSizes layoutConfig;
	public final int gap;
	/**
	 * Copy of one cached label array, made in getDetailAndColumnLength, so Functions.adjustLabels
	 * can change it without touching the cache.
	 */
	public String[] labels;

	// 商品
	public String[] goodsLabels;

	// 港股通
	public String[] ggtLabels;

	// 沪深A股
	public String[] hsALabels;
	/**
	 * Loaded from the same resource as hsALabels, but used for the OTC or K-stock path, which
	 * fills values without colours or highlights.
	 */
	public String[] hsADefaultLabels;

	// 基金
	public String[] fundLabels;

	// 分时基金详情
	public String[] minuteFundLabels;

	// 期货
	public String[] futureLabels;

	// 商品期货
	public String[] goodsFutureLabels;

	// 债券
	public String[] bondLabels;
	// 可转债
	public String[] convertibleBondLabels;

	// 中概股、美股ETF、美股指数
	public String[] mingxingLabels;
	public String[] usEtfLabels;
	public String[] usIndexLabels;

	// REITS
	public String[] reitsLabels;

	// EDR/GDR
	public String[] gdrLabels;

	// 指数
	public String[] indexDefaultLabels;
	public String[] indexLabels;
	public String[] sanbanIndexLabels;

	// 京市三板
	public String[] jsLabels;

	// 三板
	public String[] sanbanSoLabels;

	// 现货
	public String[] plateLabels;

	// IOPV
	public String[] iopvLabels;
	// 自选指数
	public String[] selfIndexLabels;
	// 其他
	public String[] otherLabels;

	/**
	 * Labels for HS-market listings that are neither A shares nor listed funds and are not OTC or
	 * K-stock.
	 */
	public String[] hotLabels;

	// 港股
	public String[] hkNewLabels;
	/**
	 * Hong Kong warrant variants chosen by isHKQZ_NX, isHKQZ_JN, or neither.
	 */
	public String[] hkNxLabels;
	public String[] hkJnLabels;
	public String[] hkNormalLabels;

	// 港股指数
	public String[] hkIndexLabels;

	// 海外指数 行情
	public String[] globalIndexLabels;

	// 外汇行情
	public String[] forexLabels;

	/**
	 * Code-only constructor; delegates with no attributes.
	 */
	public StockChartDetailsView(Context context) {
		this(context, null);
	}

	/**
	 * Inflation constructor; delegates with default style 0.
	 */
	public StockChartDetailsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads pixel sizes from dimension resources and applies the current theme's look without
	 * forcing an immediate redraw.
	 */
	public StockChartDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources resources = context.getResources();
		this.iconOffset = resources.getDimensionPixelOffset(R.dimen.dip7);
		this.columnWidth = resources.getDimensionPixelSize(R.dimen.dip20);
		this.gap = resources.getDimensionPixelSize(R.dimen.dip2);
		this.textSize = resources.getDimensionPixelSize(R.dimen.font14);
		this.iconRightMargin = 0;
		if (ThemeManager.getInstance().getScreenWidth() >= 1080) {
			textSize = resources.getDimensionPixelSize(R.dimen.font14);
		}
		// Passes false so the constructor only posts an invalidate instead of redrawing at once.
		this.applyLookFace(ThemeManager.getInstance().getLookFace(), false);
	}

	public void setHolder(StockChartContainer holder) {
		this.holder = holder;
	}

	/**
	 * Requests a redraw; onDraw will overwrite this field with the holder's model.
	 */
	public void setDataModel(StockVo data) {
		this.dataModel = data;
		this.postInvalidate();
	}

	public void setLookFace(LookFace lookFace) {
		this.applyLookFace(lookFace, true);
	}

	/**
	 * Clears the field and posts a redraw; onDraw refills it from the holder if one is set.
	 */
	public void clearDataModel() {
		this.dataModel = null;
		this.postInvalidate();
	}

	/**
	 * Picks the up, down and flat colours from one of two palettes, depending on the new market
	 * style or elder mode. Within each palette, WHITE and the other faces differ only in the flat
	 * colour in new style, and in all three colours otherwise. Then BLACK gets the dark-theme text
	 * colours and icons, and every other face gets the white variants. invalidateNow picks
	 * Functions.invalidateView over postInvalidate.
	 */
	public final void applyLookFace(LookFace lookFace, boolean invalidateNow) {
		if (FeatureConfig.isMarketNewStyle() || TypeFaceManager.isElder()) {
			if (lookFace == LookFace.WHITE) {
				upColor = 0xfffa243a;
				downColor = 0xff099c8b;
				flatColor = 0xff989898;
			} else {
				upColor = 0xfffa243a;
				downColor = 0xff099c8b;
				flatColor = 0xff7f8fa5;
			}
		} else {
			if (lookFace == LookFace.WHITE) {
				upColor = 0xffef3939;
				downColor = 0xff01aa3b;
				flatColor = 0xff989898;
			} else {
				upColor = 0xffe42c34;
				downColor = 0xff3bab59;
				flatColor = 0xff7f8fa5;
			}
		}
		Resources resources = this.getResources();
		// Text colours and icons are keyed only on BLACK, so any non-BLACK face gets the
		// white-theme assets.
		if (lookFace == LookFace.BLACK) {
			primaryTextColor = 0xffe4e9fd;
			secondaryTextColor = 0xff7f8fa5;
			detailIcon = ResourceCompat.getDrawable(resources, R.drawable.icon_stock_detail_black);
			detailOpenIcon = ResourceCompat.getDrawable(resources,
					R.drawable.icon_stock_detail_open_black);
		} else {
			primaryTextColor = 0xff333333;
			secondaryTextColor = 0xff999999;
			detailIcon = ResourceCompat.getDrawable(resources, R.drawable.icon_stock_detail_white);
			detailOpenIcon = ResourceCompat.getDrawable(resources,
					R.drawable.icon_stock_detail_open_white);
		}
		if (invalidateNow) {
			Functions.invalidateView(this);
		} else {
			// postInvalidate only queues a redraw and may be called from any thread, which makes
			// it usable from the constructor.
			this.postInvalidate();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rebuilds the font-size set on every size change so sizes follow the new dimensions.
		layoutConfig = TextSizeFactoryKt.createTextSizes();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces the height to the fixed top-strip height whatever the parent asks for; the width
		// spec passes through unchanged.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				TextSizeFactoryKt.createTopHeight().getTopHeight(),
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both a holder and its model are needed; without either the view stays blank.
		if (holder == null) {
			return;
		}
		dataModel = holder.getDataModel();
		if (dataModel == null) {
			return;
		}
		// This first pass fills labels so the layout below can use its length; drawContent runs it
		// again after resetting the texts.
		getDetailAndColumnLength();
		// With no labels yet, the model is told 4 columns.
		dataModel.setThreeColumnDetailStyle(labels != null ? labels.length : 4);
		// Nine labels narrow the price block to 15/48 of the width, otherwise it is 15/41. For a
		// width of 1080, that gives 337 and 395 pixels.
		if (labels != null && labels.length == 9) {
			detailColumnLeft = (int) ((getWidth() * 1f / 48) * 15);
		} else {
			detailColumnLeft = (int) ((getWidth() * 1f / 41) * 15);
		}
		if (layoutConfig == null) {
			layoutConfig = TextSizeFactoryKt.createTextSizes();
		}
		// Order matters: drawContent creates detailPainter and sets its first row, which
		// drawDetailPopup reads through drawPrice.
		drawContent(canvas);
		drawPrice(canvas);
	}

	public void drawContent(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		// The open icon shows while the detail popup flag is set.
		Drawable detailIcon = this.detailPopupShown ? detailOpenIcon : this.detailIcon;
		// measure size
		int iconH = detailIcon.getIntrinsicHeight();
		int iconW = detailIcon.getIntrinsicWidth();
		int textSize = this.textSize;
		// Self-built indices get no detail icon. The icon is centred vertically against the right
		// edge.
		if (!dataModel.isSelfIndex()) {
			detailIcon.setBounds(width - iconRightMargin - iconW, (height - iconH) / 2, width
					- iconRightMargin, (iconH + height) / 2);
			detailIcon.draw(canvas);
		}

		// 根据View高度动态计算文字大小
		paint.setTypeface(Typeface.DEFAULT);
		// Half the icon offset, used as the vertical spacing per row in the fit test below.
		int five = iconOffset / 2;
		paint.setTextSize(textSize);
		paint.getTextBounds("最高", 0, 2, textBounds);
		int textHeight = textBounds.height();
		// Shrinks the font one pixel at a time until four rows of the sample text plus four
		// half-offsets fit the height. For example, with a half-offset of 7 and a height of 100,
		// the text height must drop to 18 or less.
		while (height - textHeight * 4 - five * 2 * 4 / 2 < 0) {
			textSize--;
			paint.setTextSize(textSize);
			paint.getTextBounds("最高", 0, 2, textBounds);
			textHeight = textBounds.height();
		}
		paint.setTextSize(textSize);
		// Clears old values so fields a branch leaves unset show "--" instead of the previous
		// stock's numbers.
		Arrays.fill(detailTexts, "--");
		getDetailAndColumnLength();
		// Runs after the fill so the displayed labels can be adjusted for this model without
		// changing the cached arrays.
		Functions.adjustLabels(labels, dataModel);
		drawDetailText(canvas);
	}

	public final void drawDetailText(Canvas canvas) {
		// Created once and reused across draws.
		if (detailPainter == null) {
			detailPainter = new TwoColumnTextPainter(getContext());
		}
		// Font size comes from layoutConfig, not from the size found by the shrink loop in
		// drawContent.
		detailPainter.setData(labels, detailTexts, this.secondaryTextColor, this.primaryTextColor,
				layoutConfig.getDetailTextSize());
		detailPainter.setHighlight(this.rowColors, this.rowHighlighted);
		int top = this.getPaddingTop();
		int left = this.detailColumnLeft;
		// The right bound leaves columnWidth free for the detail icon; the left bound starts after
		// the price block.
		int right = this.getWidth() - this.getPaddingRight() - columnWidth;
		int bottom = this.getHeight() - this.getPaddingBottom();
		detailPainter.drawAuto(canvas, left, top, right, bottom);
	}

	public final void drawDetailPopup(Canvas canvas) {
		// Created lazily on the first draw and reused.
		if (timelinePainter == null) {
			timelinePainter = new StockPriceRenderer(this.getContext(), true, true);
		}
		timelinePainter.setAllColors(this.flatColor, trendColor, 0x00000000, flatColor);
		timelinePainter.setFontSizes(this.layoutConfig.getPriceTextSize2(),
				this.layoutConfig.getRateTextSize2());
		// The price texts are refreshed each draw. The flag passed to setDrawTingPai is true only
		// in the minute-chart view.
		timelinePainter.getPriceText().refresh(currentValueText, changePercentText, changeText, "")
				.setDrawTingPai((this.holder != null)
						&& (this.holder.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART));
		// With more than the 4-field layout, the price aligns to the detail grid's first row. This
		// needs detailPainter, which drawContent has already built.
		if (labels != null && labels.length != 4) {
			timelinePainter.setPriceTop(this.detailPainter.firstRowY);
		}
		// The price block spans from the left edge to just short of the detail column, leaving two
		// gaps of space.
		timelinePainter.drawStock(canvas, this.detailColumnLeft - gap * 2, this.getHeight(),
				this.holder.getDataModel());
	}

	public void drawPrice(Canvas canvas) {
		// Empty values, and a lone "-" for the two change fields, become "--" so the renderer
		// always gets text.
		this.currentValueText = dataModel.getCurrentValue();
		this.changePercentText = dataModel.getZfValue();
		if (TextUtils.isEmpty(this.currentValueText)) {
			this.currentValueText = "--";
		}
		if (TextUtils.isEmpty(this.changePercentText)
				|| changePercentText.equals("-")) {
			this.changePercentText = "--";
		}
		this.changeText = dataModel.getZf();
		if (TextUtils.isEmpty(this.changeText)
				|| changeText.equals("-")) {
			this.changeText = "--";
		}
		// "--" or zero selects the flat colour, a positive value the up colour, and a negative
		// value the down colour. For example, "1.25" is up, "-0.50" is down and "0.00" is flat.
		// Any other string must parse as a float, or Float.parseFloat throws.
		if(changePercentText.equals("--") || Float.parseFloat(changePercentText) == 0) {
			this.trendColor = flatColor;
		} else if (Float.parseFloat(changePercentText) > 0) {
			this.trendColor = upColor;
		} else {
			this.trendColor = downColor;
		}
		paint.setColor(trendColor);
		this.currentValueText = dataModel.getCurrentValue();
		if (TextUtils.isEmpty(this.currentValueText)) {
			this.currentValueText = "--";
		}
		drawDetailPopup(canvas);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Records only the down position; the click decision happens later in performClick.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.touchDownX = (int) event.getX();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		// Taps that started over the price block, left of the detail grid, are not clicks and do
		// not reach the click listener.
		if (this.touchDownX < this.detailColumnLeft) {
			return false;
		} else {
			return super.performClick();
		}
	}

	/**
	 * Chooses the label set for the current model by testing predicates in a fixed order, so
	 * earlier tests win. The order runs: global index, forex, spot plate, index, then non-fund or
	 * type 10/42 securities split by market, then the remaining funds. Each label array is read
	 * from resources once and cached, then copied into labels. Values go into detailTexts, with
	 * colours in rowColors and highlight flags where a branch sets them. The result is 4 for
	 * branches that return early, 9 for the colour-highlighted layouts and 6 for every path that
	 * reaches the end.
	 */
	private int getDetailAndColumnLength() {
		int num = 4;
		if (this.dataModel == null) {
			return num;
		}
		// Only the highlight flags are reset here; rowColors keeps earlier values in slots a
		// branch does not set.
		Arrays.fill(this.rowHighlighted, false);

		// Prepares the model's quote fields before the fill helpers below read them.
		StockFieldFormatter.prepareQuote(this.dataModel);
		StockFieldFormatter.prepareExtendedQuote(this.dataModel);

		String order = "type:" + dataModel.getType() + ",marketType:" + dataModel.getMarketType();
		Resources resources = getResources();
		// A global index returns right after its fill with 4, before any of the other tests.
		if (StockPredicates.isGlobalIndex(dataModel.getType(), dataModel.getMarketType())) {// 海外指数 行情
			if (globalIndexLabels == null) {
				globalIndexLabels = resources
						.getStringArray(R.array.stock_chart_details_top_global_index);
			}
			labels = Arrays.copyOf(globalIndexLabels, globalIndexLabels.length);
			StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
			return num;
		}

		// Forex highlights six fields, then skips every other branch and returns 6 from the end.
		if (StockPredicates.isForeignExchange(dataModel)) {// 外汇 外盘 行情
			if (forexLabels == null) {
				forexLabels = resources
						.getStringArray(R.array.stock_foreign_exchange_details_array);
			}
			labels = Arrays.copyOf(forexLabels, forexLabels.length);
			StockFieldFormatter.fillColoredDetails(dataModel, labels, detailTexts, rowColors);
			rowHighlighted[0] = true;
			rowHighlighted[1] = true;
			rowHighlighted[2] = true;
			rowHighlighted[3] = true;
			rowHighlighted[4] = true;
			rowHighlighted[5] = true;
		} else if (StockPredicates.isPlateCode(dataModel.getCode())) {
			/** 现货 start */
			if (plateLabels == null) {
				plateLabels = resources
						.getStringArray(R.array.minute_detail_array_plate);
			}
			labels = Arrays.copyOf(plateLabels, plateLabels.length);
			// The spot-plate fields are open, previous close (Cp), amount and volume. The amount
			// is multiplied by 10000 before formatVolume shortens it.
			detailTexts[0] = PriceFormatter.formatPrice(dataModel.getmOp(),
					dataModel.getmDecimalLen());// 开盘
			detailTexts[1] = PriceFormatter.formatPrice(dataModel.getCp(),
					dataModel.getmDecimalLen());

			detailTexts[2] = formatVolume(PriceFormatter
					.longToString(dataModel.getmTotalAmount() * 10000L));// 成交金额
			detailTexts[3] = formatVolume(PriceFormatter.longToString(dataModel.getmVol()));// 成交量
			/** 现货 end */
			return num;
		} else if (StockPredicates.isIndex(dataModel.getType(), dataModel.getMarketType())) {// 指数
			// Self-built indices show amount, float shares and total shares. The share counts are
			// scaled by 10000 while the amount is not; slot 1 stays "--".
			if (dataModel != null && dataModel.isSelfIndex()) {// 自选指数
				if (selfIndexLabels == null) {
					selfIndexLabels = resources
							.getStringArray(R.array.minute_detail_array_self_index);
				}
				labels = Arrays.copyOf(selfIndexLabels, selfIndexLabels.length);
				detailTexts[0] = formatVolume(PriceFormatter
						.longToString(dataModel.getmTotalAmount()));
				detailTexts[2] = formatVolume(PriceFormatter.longToString(dataModel
						.getSelfIndexHq().mFloatIssued * 10000L));// 流通股本
				detailTexts[3] = formatVolume(PriceFormatter.longToString(dataModel
						.getSelfIndexHq().mTotalIssued * 10000L));// 总股本
				return num;
			}
			// Three-board indices take precedence over the generic index layouts.
			if (StockPredicates.isSanbanIndex(dataModel)) {// 三板指数 行情
				if (sanbanIndexLabels == null) {
					sanbanIndexLabels = resources
							.getStringArray(R.array.stock_chart_details_top_sanban_index);
				}
				labels = Arrays.copyOf(sanbanIndexLabels, sanbanIndexLabels.length);
				StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
			} else if (dataModel.getType() == 0 && dataModel.getMarketType() == 10 && !Functions.isSpecialIndex(dataModel.getType(), dataModel.getCode())) {
				if (indexDefaultLabels == null) {
					indexDefaultLabels = resources
							.getStringArray(R.array.minute_detail_array_index_default);
				}
				labels = Arrays.copyOf(indexDefaultLabels, indexDefaultLabels.length);
				StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
				return num;
			} else {
				/** 指数 start */
				if (indexLabels == null) {
					indexLabels = resources
							.getStringArray(R.array.minute_detail_array_index);
				}
				labels = Arrays.copyOf(indexLabels, indexLabels.length);
				StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
				/** 指数 end */
			}

		} else if (!StockPredicates.isFund(dataModel.getType()) || dataModel.getType() == 10
				|| dataModel.getType() == 42) {
			// This branch takes securities outside the HS market, unless they are type 10 or 42
			// and not in the US market. HS-market securities, and type 10/42 outside the US, go to
			// the else branch further down.
			if (!StockPredicates.isHsMarket(dataModel.getType(), dataModel.getMarketType())
					&& ((dataModel.getType() != 10 && dataModel.getType() != 42)
					|| StockPredicates.isUsMarket(dataModel.getType(), dataModel
					.getMarketType()))) {
				if (StockPredicates.isFuture(dataModel.getType())) { // 期货

					if (futureLabels == null) {
						futureLabels = resources
								.getStringArray(R.array.stock_chart_future_top_detail);
					}
					labels = Arrays.copyOf(futureLabels, futureLabels.length);

					StockFieldFormatter.fillColoredDetails(dataModel, labels, detailTexts, rowColors);

					rowHighlighted[0] = true;
					rowHighlighted[1] = true;
					rowHighlighted[2] = true;
					// Futures use the 9-field layout with the first three rows coloured.
					return 9;
				}
				if (StockPredicates.isGdr(dataModel)) {// EDR/GDR
					/** GDR、EDR start */
					if (gdrLabels == null) {
						gdrLabels = resources
								.getStringArray(R.array.stock_hlt_gdr_details_array);
					}

					labels = Arrays.copyOf(gdrLabels, gdrLabels.length);
					detailTexts[0] = PriceFormatter.formatPrice(dataModel.getmUp(),
							dataModel.getmDecimalLen());// 最高
					detailTexts[1] = PriceFormatter.formatPrice(dataModel.getmDp(),
							dataModel.getmDecimalLen());// 最低
					detailTexts[2] = PriceFormatter.formatPrice(dataModel.getmOp(),
							dataModel.getmDecimalLen());// 开盘
					detailTexts[3] = PriceFormatter.formatPrice(dataModel.getCp(),
							dataModel.getmDecimalLen());

					// The GDR slot 4 value is computed only when both the 3216 record and the 2939
					// data exist, otherwise it shows "--".
					Stock3216Vo hvo = dataModel.getmStock3216Vo();
					String value = "--";
					if (hvo != null && dataModel.getmData2939() != null) {
						// The divisor is 10 to the power denCDR, for example 100 for 2. Any result
						// that truncates to 0 or less is replaced by 1, so the division cannot be
						// by zero.
						int den = (int) (Math.pow(10, hvo.denCDR));
						den = den > 0 ? den : 1;
						value = PriceFormatter
								.formatAmount(hvo.zlCDR * dataModel.getmData2939()[2] * hvo.zxCDR / den);
					}
					// Strings of five or more characters are shortened with a unit; shorter ones
					// are kept as is.
					value = value.length() >= 5 ? Functions.formatWithUnit(value) : value;
					detailTexts[4] = value;
					value = PriceFormatter.formatNumber(dataModel.getmVol());
					value = value.length() >= 5 ? Functions.formatWithUnit(value) : value;
					detailTexts[5] = value;
					/** GDR、EDR end */
				} else if (StockPredicates.isUsMarket(dataModel.getType(), dataModel
						.getMarketType())
						&& !StockPredicates
						.isUsIndex(dataModel.getType(), dataModel.getCode())) {
					/** 中概股、美股ETF start */
					if (dataModel.getType() == 10) { // 美股ETF
						if (usEtfLabels == null) {
							usEtfLabels = resources
									.getStringArray(R.array.stock_chart_details_top_us_etf);
						}
						labels = Arrays.copyOf(usEtfLabels, usEtfLabels.length);
						StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
					} else {
						if (mingxingLabels == null) {
							mingxingLabels = resources
									.getStringArray(R.array.stock_chart_details_top_zhonggai_mingxing);
						}
						labels = Arrays.copyOf(mingxingLabels, mingxingLabels.length);
						StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
					}
					/** 中概股、美股ETF end */
				} else if (StockPredicates.isUsIndex(dataModel.getType(), dataModel.getCode())) {
					/** 美股指数 start */
					if (usIndexLabels == null) {
						usIndexLabels = resources.getStringArray(R.array.stock_us_index_details_array);
					}

					labels = Arrays.copyOf(usIndexLabels, usIndexLabels.length);
					// The US-index fields are high, low, open, previous close and average price.
					// Slot 5 is the amplitude, from the high-low range against previous close.
					detailTexts[0] = PriceFormatter
							.formatPrice(dataModel.getmUp(), dataModel.getmDecimalLen());// 最高
					detailTexts[1] = PriceFormatter
							.formatPrice(dataModel.getmDp(), dataModel.getmDecimalLen());// 最低
					detailTexts[2] = PriceFormatter
							.formatPrice(dataModel.getmOp(), dataModel.getmDecimalLen());// 开盘
					detailTexts[3] = PriceFormatter
							.formatPrice(dataModel.getCp(), dataModel.getmDecimalLen());
					detailTexts[4] = PriceFormatter
							.formatPrice(dataModel.getmJj(), dataModel.getmDecimalLen());// 均价
					detailTexts[5] = PriceFormatter.formatAmplitude(
							dataModel.getmUp() - dataModel.getmDp(),
							dataModel.getCp());
					/** 美股指数 end */
				} else {
					// Hong Kong stocks other than HK indices use the 9-field layout and return
					// early.
					if (StockPredicates.isHkMarket(dataModel.getType(), dataModel.getMarketType()) &&
							!StockPredicates.isHkIndex(dataModel.getType(),
									dataModel.getCode())) {
						/** 港股 start */
						if (hkNewLabels == null) {
							hkNewLabels = resources.getStringArray(R.array.stock_hk_details_array_new);
						}
						labels = Arrays.copyOf(hkNewLabels, hkNewLabels.length);
						StockFieldFormatter.fillColoredDetails(dataModel, labels, detailTexts, rowColors);
						rowHighlighted[0] = true;
						rowHighlighted[1] = true;
						rowHighlighted[2] = true;
						/** 港股 end */
						return 9;
					}
					if (StockPredicates.isHkIndex(dataModel.getType(), dataModel.getCode())) {
						/** 港股指数 start */
						if (hkIndexLabels == null) {
							hkIndexLabels = resources.getStringArray(R.array.stock_chart_details_top_hk_index);
						}
						labels = Arrays.copyOf(hkIndexLabels, hkIndexLabels.length);
						StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
						/** 港股指数 end */
						return num;
					}
					// All three warrant label sets share the same coloured fill and highlights and
					// return 9.
					if (StockPredicates.isHkWarrant(dataModel.getType(), dataModel.getMarketType())) {
						if (dataModel.isHKQZ_NX()){
							if (hkNxLabels == null) {
								hkNxLabels = resources.getStringArray(R.array.stock_hk_details_array_nx);
							}
							labels = Arrays.copyOf(hkNxLabels, hkNxLabels.length);
						}else if (dataModel.isHKQZ_JN()){
							if (hkJnLabels == null) {
								hkJnLabels = resources.getStringArray(R.array.stock_hk_details_array_jn);
							}
							labels = Arrays.copyOf(hkJnLabels, hkJnLabels.length);
						}else {
							if (hkNormalLabels == null) {
								hkNormalLabels = resources.getStringArray(R.array.stock_hk_details_array_wl);
							}
							labels = Arrays.copyOf(hkNormalLabels, hkNormalLabels.length);
						}
						StockFieldFormatter.fillColoredDetails(dataModel, labels, detailTexts, rowColors);
						rowHighlighted[0] = true;
						rowHighlighted[1] = true;
						rowHighlighted[2] = true;
						return 9;
					}
					// Hong Kong Stock Connect codes are tested before the three-board and the
					// goods, bond and A-share checks.
					if (StockPredicates.isGgtCode(dataModel.getCode())) {// 港股通
						/** 港股通 行情 start */
						if (ggtLabels == null) {
							ggtLabels = resources
									.getStringArray(R.array.stock_ggt_details_array);
						}
						labels = Arrays.copyOf(ggtLabels, ggtLabels.length);
						StockFieldFormatter.fillColoredDetails(dataModel, labels, detailTexts, rowColors);
						rowHighlighted[0] = true;
						rowHighlighted[1] = true;
						rowHighlighted[2] = true;
						/** 港股通 行情 end */
					} else if (StockPredicates.isSanbanMarket(dataModel.getMarketType()) && !StockPredicates.isSanbanSpecial(dataModel)) {
						// The Beijing layout needs classify 3 and the feature flag; any other
						// three-board stock uses the plain three-board labels.
						if (dataModel.getmStockClassify() == 3 && FeatureConfig.isBjStockExchangeSupported()) {
							/** 京市三板 start */
							if (jsLabels == null) {
								jsLabels = resources.getStringArray(R.array.stock_js_details_array);
							}
							labels = Arrays.copyOf(jsLabels, jsLabels.length);
							detailTexts[0] = PriceFormatter.formatPrice(dataModel.getmUp(), dataModel.getmDecimalLen());// 最高
							detailTexts[1] = PriceFormatter.formatPrice(dataModel.getmDp(), dataModel.getmDecimalLen());// 最低
							detailTexts[2] = dataModel.getTotalMarketValue();// 总市值

							String value = PriceFormatter.longToString(dataModel.getmVol());
							// Volumes of five or more digits are shown in 万 via formatWanDecimal;
							// shorter ones are shown as raw digits.
							if (value.length() >= 5) {
								value = Functions.formatWanDecimal(value) + "万";
							}

							detailTexts[3] = value;
							detailTexts[4] = PriceFormatter.formatPrice(dataModel.getmLb(), 2);// 量比
							// 换手率
							detailTexts[5] = "--";
							// Turnover is computed only when the 2939 data exists. It divides by
							// that record's index-6 value converted to shares, with volume plus
							// that value as the total.
							if (dataModel.getmData2939() != null) {
								long mBillionShare = PriceFormatter.toShares(dataModel.getmData2939()[6]);
								detailTexts[5] = PriceFormatter.formatTurnover(dataModel.getmVol() + mBillionShare, mBillionShare);
							}
							/** 京市三板 end */
							return num;
						}
						/** 三板 start */
						if (sanbanSoLabels == null) {
							sanbanSoLabels = resources.getStringArray(R.array.stock_sanban_so_details_array);
						}

						labels = Arrays.copyOf(sanbanSoLabels, sanbanSoLabels.length);
						detailTexts[0] = PriceFormatter.formatPrice(dataModel.getmUp(), dataModel.getmDecimalLen());// 最高
						detailTexts[1] = PriceFormatter.formatPrice(dataModel.getmOp(), dataModel.getmDecimalLen());// 开盘
						String value = PriceFormatter.formatNumber(dataModel.getmTotalAmount());// 总金额
						// Here an amount string of five or more digits is shown in 亿 by dropping
						// four digits. For example, "123456" becomes "12.34亿". Shorter strings get
						// 万 appended, and "--" is left untouched.
						if (!value.equals("--")) {
							if (value.length() >= 5) {
								value = formatWithDecimal(value) + "亿";
							} else {
								value = value + "万";
							}
						}
						detailTexts[2] = value;// 总金额
						detailTexts[3] = PriceFormatter.formatPrice(dataModel.getmDp(), dataModel.getmDecimalLen());// 最低
						detailTexts[4] = PriceFormatter.formatPrice(dataModel.getCp(), dataModel.getmDecimalLen());
						value = PriceFormatter.formatNumber(dataModel.getmVol());// 成交量
						value = value.length() >= 5 ? Functions.formatWithUnit(value) : value;
						detailTexts[5] = value;
						/** 三板 end */
					} else if (StockPredicates.isGoodsFuture(dataModel)) {

						/** 商品、期货 行情 start */
						if (goodsFutureLabels == null) {
							goodsFutureLabels = resources
									.getStringArray(R.array.stock_chart_details_top_goods_future);
						}
						// On first use goodsLabels shares the goods-future array itself; the copy
						// below keeps that shared array unchanged.
						if (goodsLabels == null) {
							goodsLabels = goodsFutureLabels;
						}
						labels = Arrays.copyOf(goodsLabels, goodsLabels.length);
						StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
						/** 商品、期货 行情 end */

					} else if (StockPredicates.isConvertibleBond(dataModel)) {// 可转债
						/** 可转债 start */
						if (convertibleBondLabels == null) {
							convertibleBondLabels = resources
									.getStringArray(R.array.stock_chart_details_top_convertible_bond);
						}
						labels = Arrays.copyOf(convertibleBondLabels, convertibleBondLabels.length);
						StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
						/** 可转债 end */
					} else if (StockPredicates.isBond(dataModel)) {
						/** 债券 start */
						if (bondLabels == null) {
							bondLabels = resources
									.getStringArray(R.array.stock_bond_detail_array);
						}
						labels = Arrays.copyOf(bondLabels, bondLabels.length);
						StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
						/** 债券 end */
					} else if (StockPredicates.isAShareType(dataModel
							.getType(), dataModel.getMarketType())) {
						if (hsALabels == null) {
							hsALabels = resources
									.getStringArray(R.array.stock_details_array_hs_a);
						}
						// A-share types reached through this path get the same 9-field coloured
						// layout as the HS A-share branch below.
						labels = Arrays.copyOf(hsALabels, hsALabels.length);
						StockFieldFormatter.fillColoredDetails(dataModel, labels, detailTexts, rowColors);
						rowHighlighted[0] = true;
						rowHighlighted[1] = true;
						rowHighlighted[2] = true;
						return 9;
					} else {
						/** 其他 start */
						if (otherLabels == null) {
							otherLabels = resources
									.getStringArray(R.array.stock_other_details_array);
						}
						labels = Arrays.copyOf(otherLabels, otherLabels.length);
						// The fallback layout is high, low, open, previous close, average and
						// amplitude, the same fields as the US-index layout.
						detailTexts[0] = PriceFormatter.formatPrice(
								dataModel.getmUp(), dataModel.getmDecimalLen());// 最高
						detailTexts[1] = PriceFormatter.formatPrice(
								dataModel.getmDp(), dataModel.getmDecimalLen());// 最低
						detailTexts[2] = PriceFormatter.formatPrice(
								dataModel.getmOp(), dataModel.getmDecimalLen());// 开盘
						detailTexts[3] = PriceFormatter.formatPrice(
								dataModel.getCp(), dataModel.getmDecimalLen());
						detailTexts[4] = PriceFormatter.formatPrice(
								dataModel.getmJj(), dataModel.getmDecimalLen());// 均价
						detailTexts[5] = PriceFormatter.formatAmplitude(
								dataModel.getmUp() - dataModel.getmDp(),
								dataModel.getCp());
						/** 其他 end */
					}
				}
			} else {
				// HS A shares are checked first on this side and return the 9-field coloured
				// layout.
				if (StockPredicates.isHsAStock(dataModel.getType(), dataModel.getMarketType())) {// A股
					if (hsALabels == null) {
						hsALabels = resources
								.getStringArray(R.array.stock_details_array_hs_a);
					}
					labels = Arrays.copyOf(hsALabels, hsALabels.length);
					StockFieldFormatter.fillColoredDetails(dataModel, labels, detailTexts, rowColors);
					rowHighlighted[0] = true;
					rowHighlighted[1] = true;
					rowHighlighted[2] = true;
					return 9;
				}
				// OTC-status stocks and K stocks skip the fund and hot layouts and use the
				// uncoloured default A-share labels.
				if (!StockPredicates.isOtcStatus(dataModel.getStockExtendedStatus())
						&& !dataModel.isKStock) {
					if (StockPredicates.isListedFund(dataModel.getType(), dataModel.getMarketType())) {
						if (StockPredicates.isReits(dataModel.getType(), dataModel.getMarketType())) {
							/** REITS start */
							if (reitsLabels == null) {
								reitsLabels = resources.getStringArray(R.array.stock_details_array_reits);
							}
							labels = Arrays.copyOf(reitsLabels, reitsLabels.length);
							detailTexts[0] = PriceFormatter.formatPrice(dataModel.getmUp(), dataModel.getmDecimalLen());// 最高
							// High, low and open are each coloured by comparing them with the
							// previous close.
							rowColors[0] = PriceFormatter.getPriceColor(dataModel.getmUp(), dataModel.getCp());
							detailTexts[1] = PriceFormatter.formatPrice(dataModel.getmDp(), dataModel.getmDecimalLen());// 最低
							rowColors[1] = PriceFormatter.getPriceColor(dataModel.getmDp(), dataModel.getCp());
							detailTexts[2] = PriceFormatter.formatPrice(dataModel.getmOp(), dataModel.getmDecimalLen());// 开盘
							rowColors[2] = PriceFormatter.getPriceColor(dataModel.getmOp(), dataModel.getCp());
							String value;
							value = PriceFormatter.longToString(dataModel.getmVol());// 成交量
							value = value.length() >= 5 ? Functions.formatWanDecimal(value) + "万" : value;
							detailTexts[3] = value;
							value = PriceFormatter.formatNumber(dataModel.getmTotalAmount());// 总额
							// A total of five or more digits becomes 亿 via formatWithDecimal;
							// shorter totals get 万 appended.
							value = value.length() >= 5 ? formatWithDecimal(value) + "亿" : value + "万";
							detailTexts[4] = value;
							detailTexts[5] = PriceFormatter.formatPrice(dataModel.getmLb(), 2);// 量比
							rowHighlighted[0] = true;
							rowHighlighted[1] = true;
							rowHighlighted[2] = true;
							/** REITS end */
						} else {
							/** IOPV start */
							if (iopvLabels == null) {
								iopvLabels = resources.getStringArray(R.array.stock_details_array_iopv);
							}
							labels = Arrays.copyOf(iopvLabels, iopvLabels.length);
							detailTexts[0] = PriceFormatter.formatPrice(dataModel.getmUp(), dataModel.getmDecimalLen());//最高
							rowColors[0] = PriceFormatter.getPriceColor(dataModel.getmUp(), dataModel.getCp());//最高颜色
							detailTexts[1] = PriceFormatter.formatPrice(dataModel.getmDp(), dataModel.getmDecimalLen());//最低
							rowColors[1] = PriceFormatter.getPriceColor(dataModel.getmDp(), dataModel.getCp());//最低颜色
							String value = PriceFormatter.longToString(dataModel.getmVol());//成交量
							value = value.length() >= 5 ? Functions.formatWanDecimal(value) + "万" : value;
							long total = 0;
							long mBillionShare = 0;
							// Turnover is first computed from the 2939 data when it exists;
							// otherwise slot 3 stays "--" unless the fallback below applies.
							if (dataModel.getmData2939() != null) {
								mBillionShare = PriceFormatter.toShares(dataModel.getmData2939()[6]);
								detailTexts[3] = PriceFormatter.formatTurnover(
										dataModel.getmVol() + mBillionShare, mBillionShare);
							}
							long offIssued = 0;
							if (dataModel.getStock3343Vo() != null) {
								offIssued = dataModel.getStock3343Vo().getAlwaysShare();// 场外流通份数
							}

							// When that share count is zero and off-exchange units exist, the
							// total is the lot volume times 100 plus those units. For example, 50
							// lots and 10000 units give a total of 15000.
							if (0L == mBillionShare && offIssued > 0L) {
								total = dataModel.getmVol() * 100 + offIssued;//总份数 = 现量(手) * 100 + 场外份数
								detailTexts[3] = PriceFormatter.formatTurnover(
										total, offIssued);
							}

							detailTexts[4] = PriceFormatter.formatPrice(dataModel.getmLb(), 2);//量比
							Stock3343Vo vo = dataModel.getStock3343Vo();
							// IOPV and the premium rate are shown only when the IOPV is non-zero;
							// the premium row is coloured by the sign of getMinuRatio.
							if (vo != null && vo.getIopvValue() != 0L) {// IOPV 为 0 时，IOPV 与折溢价显示为 --
								//IOPV
								detailTexts[2] = PriceFormatter.formatPrice((int) dataModel.getStock3343Vo().getIopvValue(), dataModel.getStock3343Vo().getDecLen());
								detailTexts[5] = vo.getPremiumRate();
								rowColors[5] = PriceFormatter.getSignColor(vo.getMinuRatio());//折溢价
							} else {
								detailTexts[2] = "--";
								//折溢价
								detailTexts[5] = "--";
							}
							// IOPV highlights slots 0, 1 and 5, unlike the 0 to 2 used by the
							// other coloured layouts.
							rowHighlighted[0] = true;
							rowHighlighted[1] = true;
							rowHighlighted[5] = true;
							/** IOPV end */
						}
					} else {
						if (hotLabels == null) {
							hotLabels = resources
									.getStringArray(R.array.stock_details_array_hot);
						}
						labels = Arrays.copyOf(hotLabels, hotLabels.length);
						detailTexts[0] = PriceFormatter.formatPrice(dataModel.getmUp(), dataModel.getmDecimalLen());// 最高
						detailTexts[1] = PriceFormatter.formatPrice(dataModel.getmDp(), dataModel.getmDecimalLen());// 最低
						detailTexts[2] = dataModel.getTotalMarketValue();// 总市值

						String value = PriceFormatter.longToString(dataModel.getmVol());
						if (value.length() >= 5) {
							value = Functions.formatWanDecimal(value) + "万";
						}
						detailTexts[3] = value;
						detailTexts[4] = PriceFormatter.formatPrice(dataModel.getmLb(), 2);// 量比
						// 换手率
						detailTexts[5] = "--";
						// Turnover is shown only when the 2939 data exists; otherwise slot 5 stays
						// "--".
						if (dataModel.getmData2939() != null) {
							long mBillionShare = PriceFormatter.toShares(dataModel.getmData2939()[6]);
							long total = dataModel.getmVol() + mBillionShare;//总手数 = 现量(手) + 场外份数
							detailTexts[5] = PriceFormatter.formatTurnover(total, mBillionShare);
						}
					}
				} else {
					if (this.hsADefaultLabels == null) {
						this.hsADefaultLabels = resources
								.getStringArray(R.array.stock_details_array_hs_a);
					}
					labels = Arrays.copyOf(hsADefaultLabels, hsADefaultLabels.length);
					StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
				}
			}
		} else {
			// Type 11 funds use the minute-detail layout and return 4 before the generic fund
			// labels.
			if (dataModel.getType() == 11) {// 基金 分时详情
				if (minuteFundLabels == null) {
					minuteFundLabels = resources
							.getStringArray(R.array.minute_detail_array_fund);
				}
				labels = Arrays.copyOf(minuteFundLabels, minuteFundLabels.length);
				StockFieldFormatter.fillColoredDetails(dataModel, labels, detailTexts, rowColors);
				rowHighlighted[0] = true;
				rowHighlighted[1] = true;
				rowHighlighted[2] = true;
				return num;
			}
			if (fundLabels == null) {
				fundLabels = resources
						.getStringArray(R.array.stock_chart_details_top_fund);
			}
			labels = Arrays.copyOf(fundLabels, fundLabels.length);
			StockFieldFormatter.fillDetails(dataModel, labels, detailTexts);
		}
		// Every branch that falls through to here reports a 6-field layout.
		num = 6;
		return  num;
	}

	/**
	 * 丢掉后4位，然后取接下来的两位作为小数
	 *
	 * @param value
	 * 数字字符串
	 * @return 位数不足4位时返回 "--"
	 */
	public final String formatWithDecimal(String value) {
		// This keeps the leading digits without rounding and then adds the next two as decimals.
		// For example, "12345" becomes "1.23" and "123456" becomes "12.34". The callers in this
		// class only pass strings of five or more characters.
		int length = value.length();
		StringBuilder sb = new StringBuilder(value);
		if (length - 4 < 0) {// 如果小于4的话就不管了；
			return "--";
		}
		sb.delete(length - 4, length);
		int i = sb.length();
		sb.append(".").append(value.substring(i, i + 2));
		return sb.toString();
	}

	/**
	 * Shortens a digit string to 万, 亿 or 万亿 units. Strings under 5 characters come back unchanged;
	 * longer ones must be plain digits or Long.parseLong throws. Half of the last kept unit is
	 * added before cutting, so the result is rounded, not truncated. A carry that adds a digit
	 * still comes out right, because the cut uses the rounded length: 99999 becomes 100049,
	 * deleting chars 2 to 5 leaves "10", and the result is "10.00万".
	 */
	public final String formatVolume(String str) {
		int length = str.length();
		if (length < 5) {
			return str;
		}
		long num = Long.parseLong(str);
		// Five or six digits use two decimals in 万. For example, 123456 plus 50 is 123506, which
		// gives "12.35万".
		if (length < 7) {// 万
			num += 50;
			String value = String.valueOf(num);
			StringBuilder sb = new StringBuilder(value);
			sb.delete(value.length() - 4, value.length());
			int i = sb.length();
			sb.append(".").append(value.substring(i, i + 2)).append("万");
			return sb.toString();
		} else if (length == 7) {// 百万
			num += 500;
			String value = String.valueOf(num);
			StringBuilder sb = new StringBuilder(value);
			sb.delete(value.length() - 4, value.length());
			int i = sb.length();
			sb.append(".").append(value.charAt(i)).append("万");
			return sb.toString();
		} else if (length == 8) {// 千万
			num += 5000;
			String value = String.valueOf(num);
			StringBuilder sb = new StringBuilder(value);
			sb.delete(value.length() - 4, value.length());
			sb.append("万");
			return sb.toString();
		} else if (length < 11) {// 亿
			num += 500000;
			String value = String.valueOf(num);
			StringBuilder sb = new StringBuilder(value);
			sb.delete(value.length() - 8, value.length());
			int i = sb.length();
			sb.append(".").append(value.substring(i, i + 2)).append("亿");
			return sb.toString();
		} else if (length == 11) {// 百亿
			num += 5000000;
			String value = String.valueOf(num);
			StringBuilder sb = new StringBuilder(value);
			sb.delete(value.length() - 8, value.length());
			int i = sb.length();
			sb.append(".").append(value.charAt(i)).append("亿");
			return sb.toString();
		} else if (length == 12) {// 千亿
			num += 50000000;
			String value = String.valueOf(num);
			StringBuilder sb = new StringBuilder(value);
			sb.delete(value.length() - 8, value.length());
			sb.append("亿");
			return sb.toString();
		} else {// 万亿
			num += 5000000000L;
			String value = String.valueOf(num);
			StringBuilder sb = new StringBuilder(value);
			sb.delete(value.length() - 12, value.length());
			int i = sb.length();
			sb.append(".").append(value.substring(i, i + 2)).append("万亿");
			return sb.toString();
		}
	}

}
