package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3305Vo;
import com.android.dazhihui.ui.model.stock.Stock3315Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.PlateLinkageAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.PanKouGroupView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.PlateGroupView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.OHLCItem;
import com.mitake.core.QuoteItem;
import com.mitake.core.bean.TickItem;

import app.AdvertPrefs;
import app.StockChangeListener;
import module.core.app.protocol.packet.RequestPacket;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.util.PriceFormatter;
import app.util.PanKouPanel;
import app.util.StockNavigator;
import app.util.StockPredicates;
import module.view.kit.ChartSupport;
import app.click.FontScale;
import d.r.a.g0.j.a;
import d.r.a.h0.c_2;
import d.r.a.p0.m;
import d.r.a.p0.o;
import d.r.a.s0.b0;
import d.r.a.s0.n;
import d.r.a.t0.g_2;
import d.r.a.t0.h_2;
import d.r.a.t0.s;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StockChartFragment extends BaseFragment
		implements PullToRefreshBase.i_2,
		View.OnClickListener, StockChartPager.PagerListener, NetworkManager.RequestListener,
		ILoginListener, StockBottomFastWidget.Logined,
		StockChangeListener, StockBottomFastWidget.LookFaceListener,
		StockBottomFastWidget.RefreshListener,
		IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
		IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,
		KChartContainer.ChartListener {
	public static final String[] labels;
	public static final int[] chartModes;

	public static final int[] bottomTabIconsWhiteCompact;
	public static final int[] darkPopupIcons;
	public int popupBgRes = R.drawable.stock_chart_popuwindow_bg;
	public int popupArrowRes = R.drawable.icon_popup_arrow_down;
	public static String[] tabTitles;

	public StockChartContainer chartContainer;
	public int mode = 1;
	public View contentView, contentView3;
	public View dividerView;
	public static final int[] codes = new int[]{4640, 1073664803};
	public Stock3402Vo stock3402Vo;
	public LinearLayout cachedLayout;
	public static final int[] PERIOD_TYPES;
	public final String[] periodLabels = { "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线" };
	public PanKouPanel stockPanel;
	public View popupContentView;
	public StockVo stockVo;
	public int chartType;
	public boolean isFoldListShown = false;
	public HistoryMinChartView historyMinChartView;
	public ViewStub viewStub;
	public ImageView arrowImage2;
	public FixedPopupWindow popupWindow;
	public PlateLinkageAdapter plateAdapter;
	public final List<Stock3404Vo.Item> items = new ArrayList<>();
	public NioRequest extraRequest;
	public NioRequest sectorRequest;
	public NioRequest announcementRequest;
	public NioRequest moneyFlowRequest;
	public NioRequest fiveDayRequest;
	public NioRequest bargainRequest;
	public NioRequest cjmxRequest;
	public NioRequest bsRequest;
	public ChartSupport chartSupport;
	public int axisColor = -11907497;
	public int gridColor = -5395027;
	public int ma2Color = -15263458;
	public int highlightColor = -1099463;
	public int borderColor = -11753174;
	public int fillColor = -4932146;
	public boolean autoRefreshEnabled = false;
	public final FragmentHandler handler = new FragmentHandler(this);
	public final View.OnClickListener relatedStockClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is closed before opening the related stock's screen.
			StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
			/* 相关股票跳转 */
			StockNavigator.startStockScreen(StockChartFragment.this.getActivity(), StockChartFragment.getStockVo(StockChartFragment.this).getStock3329Vo().getRelatedStock(), null);
		}
	};
	public final View.OnClickListener ggtClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the GGT market screen, then closes the popup.
			Intent intent = new Intent(StockChartFragment.this.getActivity(), MarketGGTScreen.class);
			StockChartFragment.this.startActivity(intent);
			StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
		}
	};

	public final View buildPopupLayout() {
		int retractIcon;
		int listSelector;
		int textColor;
		int titleColor;
		if (this.mLookFace == LookFace.BLACK) {
			listSelector = R.drawable.plate_linkage_list_selector;
			retractIcon = R.drawable.icon_self_stock_retract_black;
			textColor = -5127978;
			titleColor = -1775106;
		} else {
			listSelector = R.drawable.plate_linkage_list_selector_white;
			retractIcon = R.drawable.icon_self_stock_retract_white;
			textColor = -13421773;
			titleColor = -13421773;
		}

		int panelTextSize = this.getResources().getDimensionPixelOffset(R.dimen.dip14);
		// The panel is reused across popups and re-initialised each time with the current look and
		// stock.
		if (this.stockPanel == null) {
			this.stockPanel = new PanKouPanel();
		}

		this.stockPanel.init(this.getActivity(), this.mLookFace, this.stockVo, panelTextSize);
		this.stockPanel.setColors(textColor, titleColor, this.fillColor, this.highlightColor, this.borderColor, listSelector);
		int type = this.stockVo.getType();
		FragmentActivity activity = this.getActivity();
		RelativeLayout rootLayout = new RelativeLayout(activity);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; 1 below is VERTICAL.
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(1);
		// && binds tighter than ||: the CDR-status test needs all three conditions, while either
		// base check alone is enough.
		boolean showBaseOrCdr = StockPredicates.isCdrStatus(this.stockVo.getStockExtendedStatus())
				&& !StockPredicates.hasDecimalVolume(this.stockVo) && !StockPredicates.isCdrExcluded(this.stockVo)
				|| StockPredicates.hasCdrBase(this.stockVo)
				|| StockPredicates.isCdrBaseStatus(this.stockVo.getStockExtendedStatus());
		boolean showGgt = StockPredicates.isHkStock(type, this.stockVo.getMarketType())
				|| StockPredicates.isGgtCode(this.stockVo.getCode());
		boolean hasAhCode = type == 1 && !TextUtils.isEmpty(this.stockVo.getmCodeAH());
		boolean hasPlateItems = this.items.size() > 0;

		this.stockPanel.setRelatedStockClickListener(this.relatedStockClickListener);
		this.stockPanel.setBaseOrCdrClickListener(showBaseOrCdr ? this.baseOrCdrClickListener : null);
		this.stockPanel.setGgtClickListener(showGgt ? this.ggtClickListener : null);
		// Add-to-desktop is offered for HK or GGT stocks and for type 1 stocks that have an AH
		// code.
		this.stockPanel.setAddToDesktopClickListener(showGgt || hasAhCode ? this.addToDesktopClickListener : null);
		this.stockPanel.buildViews(contentLayout, hasPlateItems, this.stock3402Vo);
		PlateGroupView plateGroupView = new PlateGroupView<>(this.getActivity());
		// 8 is GONE. The plate list stays hidden until the panel or the adapter's data decides to
		// show it.
		plateGroupView.setVisibility(8);
		plateGroupView.setBackgroundColor(this.getResources().getColor(R.color.transparent));
		this.plateAdapter = new PlateLinkageAdapter(this.items, item -> this.openRelatedStock(item));
		this.plateAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				StockChartFragment.getPlateAdapter(StockChartFragment.this).resetData();
				plateGroupView.updateRows();
				StockChartFragment.getPlateAdapter(StockChartFragment.this).getItemCount();
				PanKouGroupView groupView = null;
				if (StockChartFragment.getTradeDataHolder(StockChartFragment.this) != null) {
					groupView = StockChartFragment.getTradeDataHolder(StockChartFragment.this).getPanKouGroupView();
				}

				if (groupView != null && groupView.isContentEmpty()) {
					groupView.setVisibility(8);
				}

			}
		});
		this.plateAdapter.initColor(this.mLookFace, this.fillColor, this.highlightColor, this.borderColor);
		plateGroupView.setAdapter(this.plateAdapter);
		LinearLayout.LayoutParams plateParams = new LinearLayout.LayoutParams(-1, -2);
		plateParams.leftMargin = this.getResources().getDimensionPixelOffset(R.dimen.dip5);
		plateParams.rightMargin = this.getResources().getDimensionPixelOffset(R.dimen.dip5);
		plateParams.bottomMargin = this.getResources().getDimensionPixelOffset(R.dimen.dip15);
		contentLayout.addView(plateGroupView, plateParams);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
		CustomScrollView scrollView = new CustomScrollView(activity);
		scrollView.setBackgroundColor(this.ma2Color);
		// The scroll view needs an id before the mask and retract views below can be positioned
		// below it (rule 3 is BELOW).
		scrollView.setId(scrollView.hashCode());
		// The calculator limits how tall the scroll view may grow, so the mask below it stays
		// visible.
		scrollView.setCalculator(view -> this.getScrollViewMaxHeight(view));
		rootLayout.addView(scrollView, scrollParams);
		scrollView.addView(contentLayout, new ViewGroup.LayoutParams(-1, -1));
		View maskView = new View(activity);
		RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(-1, -1);
		// The mask fills everything below the scroll content; tapping it closes the popup.
		maskParams.addRule(3, scrollView.getId());
		rootLayout.addView(maskView, maskParams);
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
					StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
				}

			}
		});
		ImageView retractView = new ImageView(activity);
		retractView.setImageResource(retractIcon);
		RelativeLayout.LayoutParams retractParams = new RelativeLayout.LayoutParams(-2, -2);
		retractParams.addRule(3, scrollView.getId());
		// Rule 11 aligns the retract icon to the parent's right edge.
		retractParams.addRule(11);
		retractParams.rightMargin = this.getResources().getDimensionPixelOffset(R.dimen.dip15);
		retractParams.topMargin = this.getResources().getDimensionPixelOffset(R.dimen.dip15);
		rootLayout.addView(retractView, retractParams);
		retractView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
					StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
				}

			}
		});
		// Kept so other code can reach the popup's current content.
		this.popupContentView = rootLayout;
		return rootLayout;
	}

	public void showPlateLinkagePopup() {
		if(this.stockVo != null) {
			Functions.statisticsUserAction(this.stockVo.getCode(), 20210);
		}

		// The same call toggles: a showing popup is closed, otherwise it is rebuilt and shown.
		if(this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		} else {
			this.prepareDetailView();
			if(this.chartContainer != null && this.chartContainer.getmDetailView() != null) {
				this.chartContainer.getmDetailView().setDetailPopShow(true);
			}

			this.popupWindow.setWidth(-1);
			this.popupWindow.setHeight(-2);
			// 0xB3000000: black at about 70 percent opacity, dimming the screen behind the popup.
			this.popupWindow.setBackgroundDrawable(new ColorDrawable(-1291845632));
			// The content is rebuilt on every open, so it reflects the current stockVo and plate
			// items.
			this.popupWindow.setContentView(this.buildPopupLayout());
			this.popupWindow.showAsDropDown(this.chartContainer.getmDetailView(), 0, 0);
			// Data for the popup is requested after it is shown, so it opens at once and fills in
			// later.
			this.requestIopvData(false);
			this.requestStockAttr();
		}
	}

	public final void applyMinuteDataPacket(byte[] data) {
		// Views are redrawn only when the packet decodes; a failed decode leaves the charts as
		// they were.
		if(this.stockVo.getStock3301Vo().decode(data)) {
			MinChartContainer minChartContainer = null;
			if(this.chartContainer != null) {
				minChartContainer = this.chartContainer.getMinChartContainer();
			}

			if(minChartContainer != null) {
				this.invalidateView(minChartContainer.getTreadPriceView());
				this.invalidateView(minChartContainer.getTradeVolumnView());
				this.invalidateView(minChartContainer.getIndexSwitchView());
			}
		}
	}

	public void requestLevel2Data() {
		if(this.stockVo != null) {
			StockChartContainer.SwitchType switchType = this.chartContainer.getSwitchType();
			if(switchType == StockChartContainer.SwitchType.MIN_CHART || switchType == StockChartContainer.SwitchType.BOND_DEAL || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
				// A new request replaces the previous one on each call, so sectorRequest always
				// refers to the latest batch.
				this.sectorRequest = new NioRequest();
				if(this.isSpecialMarketStock(this.stockVo)) {
					this.sectorRequest.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
				}

				this.sectorRequest.setTag("mAutoLevel2Req");
				this.sectorRequest.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
				// All packets go out in one request. 2204 is always included; the others need
				// limit right or permission.
				RequestPacket r = new RequestPacket(2204);
				r.writeString(this.stockVo.getCode());
				this.sectorRequest.addPacket(r);
				if(StockChartFragment.hasLimitRight(this.stockVo) || StockChartFragment.hasPermission(this.stockVo)) {
					// Hong Kong stocks skip 3305, 3315 and 2917; their queue is loaded through the
					// HK queue view below.
					if(!StockPredicates.isHkStock(this.stockVo.getType(), this.stockVo.getMarketType())) {
						if(Stock3305Vo.needRequest3305(this.stockVo)) {
							r = new RequestPacket(3305);
							r.writeString(this.stockVo.getCode());
							this.sectorRequest.addPacket(r);
						}

						if(Stock3315Vo.needRequest3315(this.stockVo)) {
							r = new RequestPacket(3315);
							r.writeString(this.stockVo.getCode());
							this.sectorRequest.addPacket(r);
						}

						r = new RequestPacket(2917);
						r.writeString(this.stockVo.getCode());
						// 2917 carries the last queue id held in the stock's 2917 data along with
						// the code.
						r.writeInt(this.stockVo.getApi2917Data().queueId);
						this.sectorRequest.addPacket(r);
					}

					boolean enabledTenSpeed = AdvertPrefs.getInstance().getBoolean("keyboard_ten_speed_name",UserManager.getInstance().getUserName(),false);
					// 2915 is left out while the per-user ten-speed keyboard setting is on.
					if(!enabledTenSpeed) {
						r = new RequestPacket(2915);
						r.writeString(this.stockVo.getCode());
						this.sectorRequest.addPacket(r);
					}

					if(StockPredicates.isHkStock(this.stockVo.getType(), this.stockVo.getMarketType()) && this.chartContainer != null) {
						this.chartContainer.getMinChartContainer().getmBottomView().getHKQueueView().loadQueue(this.stockVo.getCode());
					}
				}

				this.registRequestListener(this.sectorRequest);
				this.sendRequest(this.sectorRequest);
			}

			// Message 1 is posted on every call, even when no request was sent because another
			// chart view is showing, so its handler runs again after 3 seconds.
			this.handler.sendEmptyMessageDelayed(1, 3000L);
		}
	}
	public final void requestTickData(String priceOrder) {
		// The setting c_2.a().A() equal to "1" selects the s-typed request; any other value,
		// including null, uses the h_2 one. Both callbacks behave the same.
		if(TextUtils.equals(c_2.a().A(), "1")) {
			b0 tickRequest = new b0();
			tickRequest.j(Functions.toMarketCode(this.stockVo.getCode()), "0,20,-1", priceOrder, new g_2<s>() {
				@Override
				public void a(s response) {
					List<TickItem> ticks = response.g;

					// An empty or missing tick list is ignored, and so are errors, so the tick
					// view keeps its previous data.
					if (ticks != null && !ticks.isEmpty()) {
						StockChartFragment.forwardTickList(StockChartFragment.this, ticks);
						m.M().p(StockChartFragment.getQuoteSubscriber(StockChartFragment.this));
						o.J().N((QuoteItem) StockChartFragment.getQuoteItems(StockChartFragment.this).get(0));
					}
				}

				@Override
				public void c(a error) {

				}
			});
		} else {
			n tickRequest = new n();
			tickRequest.j(Functions.toMarketCode(this.stockVo.getCode()), "0,20,-1", priceOrder, new g_2<h_2>() {
				@Override
				public void a(h_2 response) {
					List<TickItem> ticks = response.g;

					if (ticks != null && !ticks.isEmpty()) {
						StockChartFragment.forwardTickList(StockChartFragment.this, ticks);
						m.M().p(StockChartFragment.getQuoteSubscriber(StockChartFragment.this));
						o.J().N((QuoteItem) StockChartFragment.getQuoteItems(StockChartFragment.this).get(0));
					}
				}

				@Override
				public void c(a error) {

				}
			});
		}
	}
	public final void applyMinuteData(CopyOnWriteArrayList<OHLCItem> ohlcItemList, int minuteTotalPoint) {
		// An empty or null list, or a fragment no longer attached, leaves stockVo unchanged;
		// getResources and the handlers need an attached fragment.
		if (ohlcItemList != null && ohlcItemList.size() != 0 && this.isAdded()) {
			int cursorPoint = 931;

			String decimal = this.getPriceDecimal();

			int[][] minData = new int[ohlcItemList.size()][5];
			long[] dayTradeVolum = new long[ohlcItemList.size()];

			for(int i = 0; i < ohlcItemList.size(); ++i) {
				OHLCItem ohlcItem = ohlcItemList.get(i);
				// The value in l falls back to j, the price, when it is missing or "0". Column 2
				// is therefore never left empty just because the feed omitted l.
				if(ohlcItem.l == null || ohlcItem.l.equals("0")) {
					ohlcItem.l = ohlcItem.j;
				}

				String substring;
				if (ohlcItem.b != null && ohlcItem.b.length() > 4) {
					 substring = ohlcItem.b.substring(ohlcItem.b.length() - 4);

				} else {
					 substring = "-";
				}
				// Column 0 is the last four characters of ohlcItem.b read as a number, so a value
				// ending in "1030" gives 1030. The last item's value replaces the 931 default and
				// becomes the cursor point passed to switchChart.
				minData[i][0] = (new BigDecimal(substring)).intValue();
				//成交价
				if ((!TextUtils.isEmpty(ohlcItem.j)) && Functions.parseFloat(ohlcItem.j) > 0.0F) {
					minData[i][1] = Functions.toScaledDecimal(ohlcItem.j, decimal).intValue();
				} else {

					minData[i][1] = 0;
				}

				if(!TextUtils.isEmpty(ohlcItem.k) && Functions.parseFloat(ohlcItem.k) > 0.0F) {
					// Some stocks carry a volume with decimals; it is scaled with the price
					// decimals before rounding so the fraction is not lost.
					if(StockPredicates.hasDecimalVolume(this.stockVo)) {
						minData[i][3] = Functions.toScaledDecimal(ohlcItem.k, decimal).setScale(0, 4).intValue();
					} else {
						// setScale(0, 4) rounds half up to a whole number, so "12.5" becomes 13
						// and "12.4" becomes 12. Columns 2, 3 and 4 use the same rounding.
						minData[i][3] = (new BigDecimal(ohlcItem.k)).setScale(0, 4).intValue();
					}
				} else {
					minData[i][3] = 0;
				}

				if(i == 0) {
					dayTradeVolum[i] = PriceFormatter.decodeVolume(minData[i][3]);
				} else {
					// Running total of the decoded per-minute volume: decoded volumes 5, 3 and 2
					// give 5, 8 and 10. Each entry relies on the previous one, so the rows must
					// stay in time order.
					dayTradeVolum[i] = dayTradeVolum[i - 1] + PriceFormatter.decodeVolume(minData[i][3]);
				}

				if(!TextUtils.isEmpty(ohlcItem.l) && Functions.parseFloat(ohlcItem.l) > 0.0F) {
					minData[i][2] = Functions.toScaledDecimal(ohlcItem.l, decimal).setScale(0, 4).intValue();
				} else {
					minData[i][2] = 0;
				}

				if(TextUtils.isEmpty(ohlcItem.t)) {
					minData[i][4] = 0;
				} else {
					minData[i][4] = (new BigDecimal(ohlcItem.t)).setScale(0, 4).intValue();
				}

				if(i == ohlcItemList.size() - 1) {
					// Only the last row sets the stock's current average (mJj), so it tracks the
					// latest minute.
					this.stockVo.setmJj(minData[i][2]);
					cursorPoint = minData[i][0];
				}
			}

			this.stockVo.setMinTotalPoint(minuteTotalPoint);
			this.stockVo.setMinOffset(0);
			this.stockVo.setMinData(minData);
			this.stockVo.setMinLength(ohlcItemList.size());
			this.stockVo.setMinTradeVolum(dayTradeVolum);
			// The chart jumps to the cursor only when the cursor setting is on, the market
			// supports it and auto refresh is off.
			if (KChartParamManager.getInstance().isMinCursorEnabled() && StockPredicates.supportsMinuteCursor(this.stockVo.getType(), this.stockVo.getMarketType()) && !this.autoRefreshEnabled) {
				this.switchChart(cursorPoint, 1, 0, StockChartContainer.SwitchType.MIN_CHART);
			}


			this.messageHandler.sendEmptyMessage(104);
		}
	}

	public final void initPeriodTabs(Context context) {
		Resources resources = this.getResources();
		int tabPadding = resources.getDimensionPixelSize(R.dimen.dip12);
		int dividerHeight = resources.getDimensionPixelSize(R.dimen.dip2);
		int widgetHeight = resources.getDimensionPixelSize(R.dimen.dip10);
		int tabHeight = resources.getDimensionPixelSize(R.dimen.dip35);
		int dividerLineHeight = resources.getDimensionPixelSize(R.dimen.dip1);
		this.cachedLayout = new LinearLayout(context);
		this.cachedLayout.setOrientation(LinearLayout.VERTICAL);
		this.cachedLayout.setGravity(Gravity.CENTER);
		LinearLayout tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.VERTICAL);
		tabsLayout.setGravity(Gravity.CENTER);
		tabsLayout.setBackgroundResource(this.popupBgRes);
		int count = this.periodLabels.length;
		for (int index = 0; index < count; ++index) {
			TextView tabView = new DzhNewTffTextView(context);
			tabView.getPaint().setFakeBoldText(true);
			tabView.setTextColor(this.gridColor);
			tabView.setGravity(Gravity.CENTER);
			tabView.setTextSize(FontScale.getInstance().scaleBase(15.0f));
			tabView.setText(this.periodLabels[index]);
			tabsLayout.addView(tabView, new LinearLayout.LayoutParams(-2, tabHeight));
			tabView.setOnClickListener(this);
			// Tags must follow the order of periodLabels; the click handler reads the period from
			// the tag, not the text.
			if (index == 0) {
				tabView.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_1);
			} else if (index == 1) {
				tabView.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5);
			} else if (index == 2) {
				tabView.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15);
			} else if (index == 3) {
				tabView.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30);
			} else if (index == 4) {
				tabView.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60);
			} else if (index == 5) {
				tabView.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2);
			} else if (index == 6) {
				tabView.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_QUARTER);
			} else if (index == 7) {
				tabView.setTag(KChartMiddleLayout.KLinePeriod.PERIOD_YEAR);
			}
			// A divider goes between tabs only, so eight tabs get seven dividers.
			if (index < count - 1) {
				View divider = new View(context);
				divider.setBackgroundColor(this.axisColor);
				tabsLayout.addView(divider, new LinearLayout.LayoutParams(-1, dividerLineHeight));
			}
		}
		LinearLayout.LayoutParams tabsParams = new LinearLayout.LayoutParams(-1, tabHeight * this.periodLabels.length);
		this.cachedLayout.addView(tabsLayout, tabsParams);
		// chartType stores the popup's total height: arrow height plus all tab heights. At 35 px
		// per tab and a 10 px arrow, that is 10 + 35 × 8 = 290.
		this.chartType = widgetHeight + tabHeight * this.periodLabels.length;
		ImageView arrowView = new ImageView(context);
		arrowView.setImageResource(this.popupArrowRes);
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(tabPadding, widgetHeight);
		// The negative top margin pulls the arrow up by dip2 so it overlaps the background's
		// bottom edge.
		arrowParams.topMargin = -dividerHeight;
		this.cachedLayout.addView(arrowView, arrowParams);
		this.cachedLayout.requestLayout();
	}

}
