/*
 * Draws the K-line detail strip for the bar currently selected on the chart: a price header on the
 * left and a label/value table to its right. fillDetailData reads the container's StockVo at the
 * selected index and fills the parallel detailTexts/detailColors arrays and picks the label set.
 * drawDetail fills them lazily on first draw and then reuses them on later draws. setHolder must
 * be called before the first draw, because drawing and filling both go through the container.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.ThemeManager;
import app.ui.dialog.StockPriceRenderer;
import app.ui.dialog.TwoColumnTextPainter;
import app.util.PriceFormatter;
import app.chart.textsize.TextSizeFactoryKt;
import app.chart.textsize.TextSizes;
import app.util.PriceUtils;
import app.util.ResourceCompat;
import app.util.StockTypeChecker;
import app.util.TextFormats;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

public class KChartDetailView extends View {
	/**
	 * Created lazily in drawDetail and reused for every later draw.
	 */
	public TwoColumnTextPainter tableRenderer;
	/**
	 * Rebuilt in onSizeChanged; drawDetail reads the title, value and table text sizes from it.
	 */
	public TextSizes layoutMetrics;
	public StockPriceRenderer headerRenderer;

	public StockChartContainer container;
	// text color
	public int titleColor = -409087;// 标题色
	public int valueColor = -2302756; // 数值色
	/**
	 * Slots follow fillDetailData: 0 date, 1 close, 2 change, 3 change percent, 4 open, 5 and 9
	 * depend on the market branch, 6 high, 7 low, 8 volume, 10 and 11 only in the 12-slot extended
	 * layout.
	 */
	public String[] detailTexts;
	/**
	 * Parallel to detailTexts, one color per slot; 0 means no comparison color.
	 */
	public int[] detailColors;
	/**
	 * Points at one of the default, cc or US arrays below, chosen in fillDetailData; extLabels is
	 * passed to the table separately.
	 */
	public String[] labels;
	public String[] defaultLabels;// 默认列表
	public String[] ccLabels;// 场次列表
	public String[] usLabels;// 美股列表
	public String[] extLabels;// 增强版
	
	/**
	 * Pixel size of the dip2 dimension, used to pull the header's right edge in by two of these
	 * units.
	 */
	public int dip2Px;

	/**
	 * When true, getLookFace returns WHITE whatever the theme is.
	 */
	public boolean alwaysWhite = false;

	public KChartDetailView(Context context) {
		super(context);
		initResources();
	}

	public KChartDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public KChartDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutMetrics = TextSizeFactoryKt.createTextSizes();
	}

	/**
	 * The width follows the parent's spec, but the height is always forced to exactly the shared
	 * top height.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = TextSizeFactoryKt.createTopHeight().getTopHeight();
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDetail(canvas);
	}

	/**
	 * Returns without drawing if there is no K chart container or no selected bar (-1). The arrays
	 * are filled only while one of them is still null, so once set they are reused until
	 * fillDetailData runs again.
	 */
	public final void drawDetail(Canvas canvas) {
		KChartContainer kChartContainer = this.container.getKChartContainer();
		if (kChartContainer == null) {
			return;
		}
		int index = kChartContainer.getScreenIndex();
		if (index == -1) {
			return;
		}
		if (this.detailTexts == null || this.detailColors == null
				|| this.labels == null) {
			fillDetailData();
			if (this.detailTexts == null || this.detailColors == null
					|| this.labels == null) {
				return;
			}
		}
		// The three-column flag only narrows the header: width 480 gives 480*15/48 = 150 px for
		// three columns, and 480*15/41 = 175 px otherwise.
		StockVo stockDetail = this.container.getDataModel();
		boolean isFour = false;
		if (stockDetail != null) {
			isFour = stockDetail.isThreeColumnDetailStyle();
		}
		// Colors are reapplied from the current look on every draw, so a theme change shows on the
		// next redraw.
		applyColors(this.getLookFace());
		if (this.headerRenderer == null) {
			headerRenderer = new StockPriceRenderer(this.getContext(), false,
					false);
		}
		// 表头区域宽度
		int endX = -1;
		if (isFour) {
			endX = getWidth() * 15 / 48;
		} else {
			endX = getWidth() * 15 / 41;
		}

		// Slot 1 (close), slot 2 (change), slot 3 (percent) and slot 0 (date) are passed to
		// refresh in that order, whatever the local names say.
		String timeTitle = this.detailTexts[1];
		String closeValue = this.detailTexts[2];
		String increaseValue = this.detailTexts[3];// zhangfu
		String curren = this.detailTexts[0];
		int tipColor = this.detailColors[0];
		int zhangFuColor = this.detailColors[1];
		// The header gets the close's comparison color from slot 1 and the title color from slot
		// 0.
		headerRenderer.getHeader().refresh(timeTitle, closeValue, increaseValue, curren);
		headerRenderer.setColors(0, zhangFuColor, tipColor);
		headerRenderer.setTextSizes(layoutMetrics.getTitleTextSize(), layoutMetrics.getValueTextSize());
		headerRenderer.draw(canvas, endX - this.dip2Px * 2, getHeight(),
				container.getDataModel());

		if (this.tableRenderer == null) {
			this.tableRenderer = new TwoColumnTextPainter(getContext());
		}
		// The table gets the full arrays and lays them out between the header's right edge and the
		// padded right and bottom edges.
		tableRenderer.setData(detailTexts,labels,extLabels,detailColors,valueColor,layoutMetrics.getTableTextSize());
		tableRenderer.draw(canvas, endX, getPaddingTop(), getWidth()
				- getPaddingRight(), getHeight() - getPaddingBottom());
	}

	private LookFace getLookFace() {
		if (this.alwaysWhite) {
			return LookFace.WHITE;
		}
		return ThemeManager.getInstance().getLookFace();
	}

	/**
	 * Only updates the color fields; nothing is redrawn until the next invalidate.
	 */
	public void applyLookFace(LookFace lookFace) {
		applyColors(lookFace);
	}

	/**
	 * The white look and the other looks each have their own value color and title color resource.
	 */
	public final void applyColors(LookFace lookFace) {
		Resources resources = getResources();
		if (lookFace == LookFace.WHITE) {
			this.valueColor = -14540254;
			this.titleColor = ResourceCompat.getColor(resources, R.color.white_style_text_black);
		} else {
			this.valueColor = -2302756;
			this.titleColor = ResourceCompat.getColor(resources, R.color.black_style_text_gray2);
		}
	}

	/**
	 * Picks a rise/fall color for column type of bar screenindex. From the second bar on, it
	 * compares with the previous bar's close (column 4) and ignores b. On the first bar, b ==
	 * Integer.MAX_VALUE means compare with that bar's open (column 1); any other b is used
	 * directly.
	 */
	public final int getDiffValue(int screenindex, int type, int b) {
		StockVo reportScreen = container.getDataModel();
		int[][] dataIndex = reportScreen.getKData();
		if (screenindex == 0) {
			if (b == Integer.MAX_VALUE) {
				return PriceUtils.getCompareColor(dataIndex[screenindex][type],
						dataIndex[screenindex][1]);
			} else {
				return PriceUtils.getCompareColor(dataIndex[screenindex][type], b);
			}
		} else {
			return PriceUtils.getCompareColor(dataIndex[screenindex][type],
					dataIndex[screenindex - 1][4]);
		}
	}

	/**
	 * Called from every constructor, so colors, all four label sets and dip2Px are ready before
	 * the first measure.
	 */
	public final void initResources() {
		applyColors(ThemeManager.getInstance().getLookFace());
		defaultLabels = getResources().getStringArray(R.array.klinectrl_label_def);
		ccLabels = getResources().getStringArray(R.array.klinectrl_label2);
		usLabels = getResources().getStringArray(R.array.klinectrl_label_us);
		extLabels = getResources().getStringArray(R.array.klinectrl_label_kc_ext);
		dip2Px = getResources().getDimensionPixelSize(R.dimen.dip2);
	}

	/**
	 * Does nothing when the container has no StockVo. Each return below leaves the arrays as they
	 * stand at that point.
	 */
	public void fillDetailData() {
		StockVo stockvo = this.container.getDataModel();
		if (stockvo != null) {
			int ccTag = stockvo.getCCTag();
			int LKPosition = stockvo.getKLineOffset();
			int[][] dataIndex = stockvo.getKData();
			long[] volIndex = stockvo.getKVolData();
			long[] kAmouData = stockvo.getKAmountData();
			int decimal = stockvo.getmDecimalLen();// 小数位
			// The US market check is tested first, so it wins over a cc tag of 1.
			labels = defaultLabels;// 默认列表
			boolean isUS = stockvo.getMarketType() == 15 ? true : false;// 判断美股
			if (isUS) {// 美
				labels = usLabels;
			} else if (ccTag == 1) {

				labels = ccLabels;
			}
			int screenindex = -1;
			if (container.getKChartContainer() != null) {
				screenindex = container.getKChartContainer().getScreenIndex();
			}
			// With no selection or no K data, the arrays stay untouched and the view is only
			// invalidated.
			if (screenindex == -1 || dataIndex == null) {
				Functions.invalidateView(this);
				return;
			}
			// Either extended flag grows both arrays from 10 to 12 slots, so slots 10 and 11 exist
			// only when isFour or isThree holds.
			boolean isFour=StockTypeChecker.isBit5OrForced(stockvo.getStockExtendedStatus());
			boolean isThree=StockTypeChecker.isStock3313Type(stockvo);
			// 扩展样式多两项
			this.detailTexts = new String[(isFour||isThree)?12:10];
			this.detailColors = new int[(isFour||isThree)?12:10];

			// The screen index is relative to the visible window, so the K-line offset is added
			// and the sum is clamped to the last bar: offset 100 plus screen 5 with 103 bars gives
			// 105, clamped to 102.
			int tempkLineIndex = screenindex + LKPosition;
			if (tempkLineIndex > dataIndex.length - 1) {
				tempkLineIndex = dataIndex.length - 1;
			}
			if (tempkLineIndex < 0) {
				return;
			}

			// Column 0 holds the bar's date as a number; an 8-digit value such as 20131230 becomes
			// 2013-12-30, and a value of two digits or fewer stops the fill.
			String tempdatestr = String.valueOf(dataIndex[tempkLineIndex][0]);
			if (tempdatestr.length() > 2) {
				if (tempdatestr.length() == 8) {// 20131230
					tempdatestr = tempdatestr.substring(0, 4) + "-"
							+ tempdatestr.substring(4, 6) + "-"
							+ tempdatestr.substring(6);
				}
				detailTexts[0] = tempdatestr;
				// 显示分钟线时间
				if (container.getKChartContainer().getKLinePeriodValue() < KChartMiddleLayout.KLinePeriod.PERIOD_DAY
						.getValue()) {
					// For periods shorter than a day, the date is replaced by the formatted minute
					// time. A result of nine characters or fewer returns before any price slot is
					// filled.
					detailTexts[0] = Functions
							.formatMinuteTime(dataIndex[tempkLineIndex][0]);
					if (detailTexts[0].length() <= 9) {
						return;
					}

				}
				// Integer.MAX_VALUE tells getDiffValue to use the bar's open; only the first bar
				// gets the issue price instead.
				int ipriceClose = Integer.MAX_VALUE;
				if (tempkLineIndex == 0) {
					ipriceClose = stockvo.getIssuePrice();
				}
				// 收盘价
				detailColors[0] = titleColor;
				detailTexts[1] = PriceFormatter.formatPrice(
						dataIndex[tempkLineIndex][4], decimal);
				detailColors[1] = getDiffValue(tempkLineIndex, 4, ipriceClose);

				// The previous close is the prior bar's close, or the issue price for the first
				// bar. Integer.MAX_VALUE counts as no reference and gives "--" with color 0 in
				// slots 2 and 3.
				int yesterClose = 0;
				if (tempkLineIndex == 0) {
					yesterClose = stockvo.getIssuePrice();
				} else {
					yesterClose = dataIndex[tempkLineIndex - 1][4];
				}

				if (yesterClose < Integer.MAX_VALUE) {
					detailTexts[2] = PriceFormatter.formatChange(
							dataIndex[tempkLineIndex][4], yesterClose, decimal);
					detailColors[2] = PriceUtils.getChangeColor(
							dataIndex[tempkLineIndex][4], yesterClose);
				} else {
					detailTexts[2] = "--";
					detailColors[2] =0;
				}

				// 增福
				if (yesterClose < Integer.MAX_VALUE) {
					detailTexts[3] = PriceUtils.formatChangePercent(
							dataIndex[tempkLineIndex][4], yesterClose);
					detailColors[3] = PriceUtils.getChangeColor(
							dataIndex[tempkLineIndex][4], yesterClose);
				} else {
					detailTexts[3] = "--";
					detailColors[3] = 0;
				}
				// 开盘
				detailTexts[4] = PriceFormatter.formatPrice(dataIndex[tempkLineIndex][1],
						decimal);
				detailColors[4] = getDiffValue(tempkLineIndex, 1, ipriceClose);

				// US: slot 5 is a ratio of volume plus the value from getLiuTongGuBen over that
				// value, and slot 9 is a percentage change of the latest bar's close.
				if (isUS) {// 美股市
					long toltee = stockvo.getStock3371Vo().getLiuTongGuBen(
							dataIndex[tempkLineIndex][0],
							container.getKChartContainer().getKLinePeriodValue());
					if (null != volIndex && volIndex.length > tempkLineIndex) {
						detailTexts[5] = PriceUtils.formatRatio(volIndex[tempkLineIndex] + toltee, toltee);
					} else {
						detailTexts[5] = "--";
					}

					detailColors[5] = valueColor;
					// In ex-rights mode 2 with an exempt type and market, slot 9 is shown as "--".
					if (StockVo.getExRights() == 2
							&& Functions.isExRightsExempt(stockvo.getType(), stockvo.getMarketType())) {
						detailTexts[9] = "--";
						detailColors[9] = valueColor;

					} else {
						// The reference is the previous bar's close, or the first bar's open when
						// the selection is the first bar.
						if (tempkLineIndex > 0) {
							int months12agoClose = dataIndex[tempkLineIndex - 1][4];
							int lastest = dataIndex[dataIndex.length - 1][4];// 最新价
							detailTexts[9] = PriceUtils.formatChangePercent(lastest,
									months12agoClose);
							detailColors[9] = PriceUtils
									.getChangeColor(lastest, months12agoClose);
						} else {
							int months12agoClose = dataIndex[0][1];
							int lastest = dataIndex[dataIndex.length - 1][4];// 最新价
							detailTexts[9] = PriceUtils.formatChangePercent(lastest,
									months12agoClose);
							detailColors[9] = PriceUtils
									.getChangeColor(lastest, months12agoClose);
						}

					}

				} else if (ccTag == 1) {// 场次
					// cc: slot 5 is the previous bar's close ("--" on the first bar) and slot 9 is
					// the formatted column 7 value.
					if (tempkLineIndex > 0) {
						detailTexts[5] = PriceFormatter.formatPrice(
								dataIndex[tempkLineIndex - 1][4], decimal);
					} else {
						detailTexts[5] = "--";
					}
					detailColors[5] = valueColor;

					detailTexts[9] = Functions.formatNumber(String.valueOf(dataIndex[tempkLineIndex][7]));
					detailColors[9] = valueColor;
				} else {
					// Default branch: slot 5 uses the same ratio as the US branch, and slot 9 is
					// the amount, or "--" if it is missing, out of range or zero.
					long toltee = stockvo.getStock3371Vo().getLiuTongGuBen(
							dataIndex[tempkLineIndex][0],
							container.getKChartContainer().getKLinePeriodValue());
					if (volIndex != null && volIndex.length > tempkLineIndex) {// 流通
																				// 总量+成交数量
						detailTexts[5] = PriceUtils.formatRatio(volIndex[tempkLineIndex] + toltee, toltee);
					} else {
						detailTexts[5] = "--";
					}
					detailColors[5] = valueColor;
					if (kAmouData == null || kAmouData.length <= tempkLineIndex || kAmouData[tempkLineIndex] == 0) {
						detailTexts[9] = "--";
						detailColors[9] = valueColor;
					} else {
						if (stockvo.isSelfIndex()) {
							detailTexts[9] = Functions.formatLargeNumber(String.valueOf(kAmouData[tempkLineIndex]));
						} else {
							// Appending "0000" to the text scales the amount by ten thousand
							// before formatting, for example 125 becomes "1250000"; self indexes
							// are formatted unscaled.
							detailTexts[9] = Functions.formatLargeNumber(kAmouData[tempkLineIndex]
									+ "0000");
						}
						detailColors[9] = valueColor;
					}
				}

				// 最高
				detailTexts[6] = PriceFormatter.formatPrice(dataIndex[tempkLineIndex][2],
						decimal);
				detailColors[6] = getDiffValue(tempkLineIndex, 2, ipriceClose);
				// 最低
				detailTexts[7] = PriceFormatter.formatPrice(dataIndex[tempkLineIndex][3],
						decimal);
				detailColors[7] = getDiffValue(tempkLineIndex, 3, ipriceClose);
				// 成交量
				if (volIndex != null && volIndex.length > tempkLineIndex) {
					// The plain large-number text is the default; isFour replaces it with the
					// volume times the stock unit, and isThree replaces it with formatCode output.
					detailTexts[8] = Functions.formatLargeNumber(String.valueOf(volIndex[tempkLineIndex]));
					if(isFour){
						detailTexts[8] = PriceFormatter.formatSignedString(String.valueOf(volIndex[tempkLineIndex]*StockVo.getUnit(stockvo)),true);
					}else if(isThree){
						detailTexts[8] = TextFormats.formatCode(String.valueOf(volIndex[tempkLineIndex]),true);
					}
				} else {
					detailTexts[8] = "--";
				}
				detailColors[8] = valueColor;
				// Slots 10 and 11 take volume and amount from the 3303 item (isFour) or the 3313
				// item (isThree) at the same bar index; isFour is checked first.
				if(isFour){
					Stock3303Vo.Item item = stockvo.getStock3303Vo().getItem(tempkLineIndex);
					detailTexts[10] = PriceFormatter.formatSignedString(String.valueOf(item.getVolume()),true);
					detailColors[10] = valueColor;
					
					detailTexts[11] = Functions.formatLargeNumber(String.valueOf(item.getAmount()));
					detailColors[11] = valueColor;
				}else if(isThree){
					Stock3303Vo.Item item = stockvo.getStock3313Vo().getItem(tempkLineIndex);
					detailTexts[10] = TextFormats.formatCode(String.valueOf(item.getVolume()),true);
					detailColors[10] = valueColor;
					
					detailTexts[11] = Functions.formatLargeNumber(String.valueOf(item.getAmount()));
					detailColors[11] = valueColor;
				}
			
			} else {
				return;
			}
			Functions.invalidateView(this);
		}

	}

	/**
	 * Must be set before the view draws, since drawDetail and fillDetailData use the container
	 * without a null check.
	 */
	public void setHolder(StockChartContainer stockChartContainer) {
		this.container = stockChartContainer;
	}

	/**
	 * Takes effect at the next drawDetail, which reads the look through getLookFace.
	 */
	public void setAlwaysWhiteStyle(boolean alwaysWhiteStyle) {
		this.alwaysWhite = alwaysWhiteStyle;
	}

}
