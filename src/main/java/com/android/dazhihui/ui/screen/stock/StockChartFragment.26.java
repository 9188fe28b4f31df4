package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.adapter.StockChartFoldStockListAdapter;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer.SwitchType;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.roundview.RoundLinearLayout;
import com.torvetor.market.widget.BottomSheetSlideLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import app.StockChangeListener;
import app.ThemeManager;
import lib.client.core.net.packet.PacketReader;
import lib.client.core.net.packet.RequestPacket;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.util.PriceFormatter;
import chart.drawer.scroll.ScrollHelper;
import app.util.KChartUtil;
import app.util.PanKouPanel;
import app.util.PriceFormat;
import app.util.StockPredicates;
import lib.market.core.listener.MarketChangeListener;
import app.quote.sdk.push.EntrustManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Shows charts for one stockVo through chartContainer and chartPager, sends the market requests
 * for it, decodes their replies into stockVo and the list rows, and refreshes the popup, bottom
 * sheet and bottom widgets.
 */
public class StockChartFragment extends BaseFragment implements
			PullToRefreshBase.i_2,
			View.OnClickListener,
			StockChartPager.OnPageChangeListener,
			NetworkManager.ResponseListener,
			ILoginListener,
			StockBottomFastWidget.OnLoginResultListener, StockChangeListener, StockBottomFastWidget.LookFaceListener,
			StockBottomFastWidget.RefreshListener,
			IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
			IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,
			KChartContainer.ParamChangeListener{

	public static final int[] codes = {4640, 1073664803};

	public RoundLinearLayout roundLayout;
	public View periodView;
	public ImageView closeButton;
	public TextView nameText,codeText;

	public BottomSheetSlideLayout bottomSheetLayout;
	public LinearLayout contentLayout;
	public PanKouPanel stockPanel;
	public ViewStub  bottomSheetStub;
	public View dividerView;


	public int klinePeriodIndex;
	public int lastIndex;
	public StockChartFoldStockListAdapter foldListAdapter;
	public int mode = 1;
	public int currentIndex = 0;
	public Vector<StockVo> stockList;

	public boolean autoRefreshEnabled2 = true;

	/**
	 * pageView
	 */
	public StockChartPager chartPager;

	public static final int[] chartModes;

	public static final int[] bottomTabIconsWhite;

	public static final int[] bottomTabIconsBlack;

	public static final int[] chartIds;

	public static String[] tabTitles;



	public int currentTabIndex;

	public ViewStub viewStub;
	public StockLandView landView;
	public RecyclerView recyclerView;
	public NioRequest extraRequest;
	public View popupContentView;
	public FixedPopupWindow popupWindow;
	public final List<Stock3404Vo.Item> items = new ArrayList<>();
	public int popupBgRes = R.drawable.stock_chart_popuwindow_bg;
	public StockBottomFastWidget bottomFastWidget;
	public String annualYield = "";

	public boolean autoRefresh = true;
	public ImageView arrowImage2;
	/* 分时历史走势图 */
	public HistoryMinChartView historyMinChartView;
	public View rootView;
	public NioRequest limitRequest;

	public NioRequest makeRequest;

	public NioRequest blockRequest;

	public final FragmentHandler handler = new FragmentHandler(this);
	public NioRequest chartRequest;

	public boolean isFullScreen;
	public Boolean cachedFlag;

	public List<TableLayoutGroup.RowData> hsIndexRows = new ArrayList<TableLayoutGroup.RowData>();

	public boolean delayedRefreshPending = false;
	public StockChartContainer chartContainer;

	public StockVo stockVo;
	
	/**
	 * 刷新图形类型
	 */
	public final void refreshChartType() {
		SwitchType switchType = chartContainer.getSwitchType();
		if (switchType == SwitchType.KLINE_CHART && chartContainer.getKChartContainer() != null) {
			chartContainer.getKChartContainer().resetDrawState();
		}
		// Switches only for BZ/JZ stocks or when the current type is neither minute nor K-line. It
		// falls back to MIN_CHART when stockVo is null, unsupported, or getSwitchType2 returns
		// null.
		if(StockPredicates.isBzOrJzStock(stockVo)||
				(switchType != SwitchType.MIN_CHART && switchType != SwitchType.KLINE_CHART)){
			SwitchType wrapper = null;
			if ((stockVo != null) && isStockSupported(stockVo)) {
				wrapper = getSwitchType2();
			}
			// isFullScreen is true only while switchTo runs, and is cleared right after it
			// returns.
			isFullScreen = true;
			if (wrapper != null) {
				chartContainer.switchTo(wrapper);
			} else {
				chartContainer.switchTo(SwitchType.MIN_CHART);
			}
			isFullScreen = false;
		}
	}

	public final void refreshBottomView(){
		// Prefers the minute table widget; otherwise every link of the container chain is
		// null-checked before refreshData.
		if (getMinuteTableWidget() != null) {
			getMinuteTableWidget().refresh();
		} else {
			if(chartContainer!=null&&chartContainer.getMinChartContainer()!=null&&
					chartContainer.getMinChartContainer().getmBottomView()!=null)
				chartContainer.getMinChartContainer().getmBottomView().refreshData();
		}
	}

	public final void updateThemeColors() {
		// 获取当前主题
		LookFace look = ThemeManager.getInstance().getLookFace();
		// getResources and requireContext throw IllegalStateException when the fragment is
		// detached, so all theme work waits until it is added.
		if (isAdded()) { // 确保Fragment已附加到Activity
			if (look == LookFace.BLACK) {
				roundLayout.setBackground(getResources().getDrawable(R.drawable.shape_chart_phase_statis_shadow_black));
				periodView.setBackground(getResources().getDrawable(R.drawable.shape_open_account_close_bg_black));
				closeButton.setImageDrawable(getResources().getDrawable(R.drawable.float_conversation_close_img_black));
				nameText.setTextColor(getResources().getColor(R.color.back_color_black));
				codeText.setTextColor(requireContext().getResources().getColor(R.color.grayea));
			} else{
				roundLayout.setBackground(getResources().getDrawable(R.drawable.shape_chart_phase_statis_shadow_white));
				periodView.setBackground(getResources().getDrawable(R.drawable.shape_open_account_close_bg_white));
				closeButton.setImageDrawable(getResources().getDrawable(R.drawable.float_conversation_close_img_white));
				nameText.setTextColor(getResources().getColor(R.color.text_color));
				codeText.setTextColor(getResources().getColor(R.color.gray88));
			}
		}
	}


	public final void openKlineIndicatorSettings() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SettingKlineIndicator.class);
		getActivity().startActivity(intent);
	}

	/**
	 * Index 10 moves to the previous entry and 11 to the next; any other index leaves the target
	 * at 0. The last landView argument is true only when stockList holds more than one stock, so
	 * stockList must be non-null here.
	 */
	public void onPageChanged(int index) {
		int target = 0;
		if (index == 10) {
			target = currentIndex-1;
		}
		if (index == 11) {
			target =currentIndex+1;
		}
		if(foldListAdapter!=null) {
			switchChartPeriod(target);
			if (landView != null) {
				List<SelfStock> data = foldListAdapter.getData();
				landView.setStockInfo(data.size(), target, stockList.size() <= 1 ? false : true);
			}
		}
		if(recyclerView!=null){
			ScrollHelper.smoothScrollBy(recyclerView,0,target);

		}
	}

	public final void onMinuteReverseData(byte[] b) {
		// The reader is sequential: market, time and two skipped shorts must be read in this order
		// before the body can decode.
		PacketReader dis = new PacketReader(b);
		int market = dis.readShort();
		long curTime = dis.readInt();
		dis.readShort();
		dis.readShort();
		Stock3402Vo vo = new Stock3402Vo();
		boolean decode = vo.decode(dis, market, curTime);
		// When decoding fails, api2990Data and the views are left untouched.
		if (!decode) {
			dis.close();
			return;
		}
		StockVo.Api2990 api2990Data = stockVo.getApi2990Data();
		api2990Data.kyr = vo.kyr;
		api2990Data.kqr = vo.kqr;
		api2990Data.sjzyts = vo.sjzyts;
		api2990Data.jqjj = vo.jqjj;
		api2990Data.jqzs = vo.jqzs;
		api2990Data.jqjjbp = vo.jqjjbp;
		api2990Data.ttmsyl = vo.ttmsyl;
		float jtsyl = 0;
		// Guards against division by zero. Example: zx 1234 with decLen 2 gives 12.34; divided by
		// slbsy 0.5 that gives 24.68.
		if (vo.slbsy != 0 && vo.zx != 0) {
			jtsyl = vo.zx / (float) Math.pow(10, vo.decLen) / vo.slbsy;
		}
		api2990Data.jtsyl = jtsyl;
		// A NaN result is stored as 0.
		if (Float.isNaN(api2990Data.jtsyl)) {
			api2990Data.jtsyl = 0f;
		}
		// Falls back to vo.zshou whenever vo.zx is 0.
		int price = (vo.zx != 0) ? vo.zx : vo.zshou;
		calcAnnualYield(vo.sjzyts,
				PriceFormat.format(price, vo.decLen));
		// Without a zf value, the previous klinePeriodIndex is reused for zdbp.
		if (chartContainer.getDataModel().getZfValue() != null) {
			this.klinePeriodIndex = parsePriceToInt(chartContainer.getDataModel().getZfValue());
		}
		api2990Data.zdbp = klinePeriodIndex;
		api2990Data.ghj = annualYield;
		this.lastIndex=vo.jqjjbp;
		api2990Data.zdjjbp = vo.jqjjbp;
		dis.close();

		refreshPopupWindow();
		invalidateView(chartContainer != null ? chartContainer.getmDetailView() : null);
		if (bottomFastWidget != null) {
			bottomFastWidget.setActualDay(api2990Data.sjzyts);
		}
	}

	public void requestMinuteReverseData() {
		if (stockVo == null) {
			return;
		}
		// Removing any queued 403 first keeps a single scheduled repeat.
		handler.removeMessages(403);
		limitRequest = new NioRequest();
		Vector<String> buf = new Vector<String>();
		buf.add(stockVo.getCode());
		RequestPacket request = Stock3402Wrap.getBrowserStockListWrapBuilder()
				.setProperty(113246208L)
				.setVector(buf).setWhat("分时-逆回购数据2990").buildWrap();

		limitRequest.setPacket(request);
		registRequestListener(limitRequest);
		sendRequest(limitRequest);
		// The interval is in seconds. Multiplying by 1000L keeps the product a long, so an
		// interval of 5 gives 5000 ms.
		handler.sendEmptyMessageDelayed(
				403,
				AppConfig.getInstance().getRefreshInterval() * 1000L);
	}

	public void resetPager(){
		chartPager.reset();
	}

	public void updateHistoryPosition(int height) {
		if (historyMinChartView != null && height > 0) {
			historyMinChartView.setPriceHeight(height);
		}
	}

	public void onKParamChanged(KParam kInfo) {
		// Indicator data is re-requested only in K-line mode with a daily or longer period.
		// Indicators other than DDY, DDZ and SUPL are ignored.
		if (chartContainer.getSwitchType() != SwitchType.KLINE_CHART) {
			return;
		}
		KChartContainer kLineContainer = chartContainer.getKChartContainer();
		if (kLineContainer != null && KChartUtil.isDailyOrLongerPeriod(kLineContainer.getKLinePeriod())) {
			switch (kInfo) {
				case DDY:
					requestKDDYData(true);
					break;
				case DDZ:
					requestKddz(true);
					break;
				case SUPL:
					requestKSupl(true);
					break;
				default:
					break;
			}
		}
	}


	public final void registerMarketListeners() {
		// Each call adds a new anonymous listener instance.
		EntrustManager.getInstance().addMarketListener(new MarketChangeListener() {

			@Override
			public void onChanged(String market, String level) {
				String message = "onChanged: " + market + "  " + level;
				// Level1 or level2 clears the delay flag for that market, and any other level sets
				// it. Other markets change neither flag, but onMarketRefresh still runs.
				if (market.equals("sh")
						&& (level.equals("level2") || level.equals("level1"))) {
					Functions.shQuoteDelayed = false;
				} else if (market.equals("sz")
						&& (level.equals("level2") || level.equals("level1"))) {
					Functions.szQuoteDelayed = false;
				} else if (market.equals("sh")) {
					Functions.shQuoteDelayed = true;
				} else if (market.equals("sz")) {
					Functions.szQuoteDelayed = true;
				}
				StockChartFragment.this.onMarketRefresh();
			}

			@Override
			public void onError(String error) {

			}
		});

		SwitchType type = chartContainer.getSwitchType();
		if (type == SwitchType.MIN_CHART) {
			// Clears any queued message 8 before requesting the minute chart again.
			handler.removeMessages(8);
			requestSzyMinChart();
		} else if (type == SwitchType.KLINE_CHART) {
			autoRefresh = true;
			unsubscribeSzyMinChart();
			requestKlineData();
			// The extra 2933 request is sent only for the day period, 50 ms later on the main
			// looper. Its fields are written as code, short 0, int 150, and this order must match
			// the packet layout.
			if(chartContainer.getKChartContainer().getKLinePeriodValue()== KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue())
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						StockChartFragment.setPendingRequest(StockChartFragment.this,new NioRequest());
						StockChartFragment.getPendingRequest(StockChartFragment.this).setHighPriority(StockChartFragment.isRequestPending(StockChartFragment.this));
						RequestPacket cjmxRequest = new RequestPacket(2933);
						cjmxRequest.writeString(StockChartFragment.getStockVo(StockChartFragment.this).getCode());
						cjmxRequest.writeShort(0);
						cjmxRequest.writeInt(150);
						StockChartFragment.getPendingRequest(StockChartFragment.this).setPacket(cjmxRequest);
						StockChartFragment.this.registRequestListener(StockChartFragment.getPendingRequest(StockChartFragment.this));
						StockChartFragment.this.sendRequest(StockChartFragment.getPendingRequest(StockChartFragment.this));
					}
				},50);
		}

	}


	public void initBottomSheet(){
		// A ViewStub can be inflated only once; a second inflate() throws IllegalStateException.
		// The rootView check below guards only the view lookups, so this method must run at most
		// once.
		dividerView =bottomSheetStub.inflate();
		if(rootView==null){
		rootView = dividerView.findViewById(R.id.ll_root);
		periodView = dividerView.findViewById(R.id.view_top_divider);
		roundLayout= dividerView.findViewById(R.id.slide_layout_root);

		bottomSheetLayout = dividerView.findViewById(R.id.slideLayout);
		nameText= dividerView.findViewById(R.id.tv_title);
		codeText= dividerView.findViewById(R.id.tv_sub_title);
		closeButton= dividerView.findViewById(R.id.iv_close);
		contentLayout = dividerView.findViewById(R.id.ll_content);

		closeButton.setOnClickListener(view -> {
					hideKChartAndReset(view);
				}
		);
		}
	}


	/**
	 * Reads the header in wire order: market (short), time (int), one skipped short, then a row
	 * count (short). Rows are decoded count times, from index count-1 down to 0, so a count of 0
	 * decodes nothing.
	 */
	public final void handleListResponse(byte[] response, NioRequest nioRequest) {
		if (stockVo == null) {
			return;
		}
		PacketReader dis = new PacketReader(response);
		int market = dis.readShort();
		long curTime = dis.readInt();
		dis.readShort();
		int count = dis.readShort();
		int len = count - 1;
		if (market == 83) {
			if (curTime == 1610781841L) {
				int pos2955;
				// With exactly 3 rows the list is cleared and every row is kept. Any other count
				// appends to the existing list and drops the row decoded at i == 0. For count 4,
				// rows 3, 2 and 1 are added and row 0 is skipped.
				if (count == 3) {
					hsIndexRows.clear();
					pos2955 = 1;
				} else {
					pos2955 = 2;
				}
				String[] names = new String[]{"名称", "净额", "占成交额", "涨幅", "量比"};
				Stock3402Vo hszsVo = new Stock3402Vo();
				for (int i = len; i >= 0; i--) {
					String[] data = new String[5];
					int[] dataColor = new int[5];
					hszsVo.decode(dis, market, curTime);
					hszsVo.getData(names, data, dataColor, 0);
					TableLayoutGroup.RowData data2955 = new TableLayoutGroup.RowData();
					data2955.values = data;
					data2955.colors = dataColor;
					data2955.displayCode = Functions.getDisplayCode(hszsVo.code);
					data2955.stockType = hszsVo.type;
					if (hszsVo.ggsm > 0) {
						data2955.showTag = true;
					}
					if (market == 10) {
						data2955.highlight = true;
					}
					data2955.loanable = hszsVo.isLoanable;
					data2955.extras = new Object[]{hszsVo.code};
					if (pos2955 == 1) {
						this.hsIndexRows.add(data2955);
					} else if (i != 0) {
						this.hsIndexRows.add(data2955);
					}
				}
				stockVo.setHsIndex2955Data(this.hsIndexRows);
				chartContainer.setMinListMode(MinChartListView.MODE_SANBAN);
			} else if (curTime == 1610647577L) {
				String[] names = {"名称", "最新", "涨幅", "当日ddx", "换手", "涨跌", "量比", "昨收"};
				List<TableLayoutGroup.RowData> data2955Plate = stockVo.getPlate2955Data();
				data2955Plate.clear();
				Stock3402Vo hszsVo = new Stock3402Vo();
				for (int i = len; i >= 0; i--) {
					TableLayoutGroup.RowData data2955 = new TableLayoutGroup.RowData();
					String[] data = new String[8];
					int[] dataColor = new int[8];

					hszsVo.decode(dis, market, curTime);
					hszsVo.getData(names, data, dataColor, 0);

					data2955.values = data;
					data2955.colors = dataColor;
					data2955.displayCode = Functions.getDisplayCode(hszsVo.code);
					data2955.stockType = hszsVo.type;
					data2955.loanable = hszsVo.isLoanable;
					if (hszsVo.ggsm > 0) {
						data2955.showTag = true;
					}
					data2955.extras = new Object[]{hszsVo.code};
					if (market == 107) {
						data2955.stockType = 0;
					} else {
						data2955Plate.add(data2955);
					}
				}
				stockVo.setPlate2955Data(data2955Plate);
				chartContainer.setMinListMode(MinChartListView.MODE_SANBAN);
			}
		} else if (market == 60001) {
				applyStock3402Data(response);
		} else {
			// Only this branch finishes the request; the market 83 and 60001 paths leave it as is.
			nioRequest.finish();
			if ((market >= 138 && market <= 144) || market == 4095 || market == 56 || market == 26
					|| market == 208 || market == 210 || market == 2300
					|| market == 2000 || market == 2001
					|| market == 12 || market == 22 || market == 1
					|| market == 107 || StockPredicates.isStarBoardCode(stockVo)) {
				{
					List<TableLayoutGroup.RowData> data2955Plate = stockVo.getPlate2955Data();

					data2955Plate.clear();
					String[] names = {"名称", "最新", "涨幅", "当日ddx", "换手%", "涨跌", "量比", "昨收"};
					Stock3402Vo hszsVo = new Stock3402Vo();
					for (int i = len; i >= 0; i--) {
						TableLayoutGroup.RowData data2955 = new TableLayoutGroup.RowData();
						String[] data = new String[8];
						int[] dataColor = new int[8];

						hszsVo.decode(dis, market, curTime);
						hszsVo.getData(names, data, dataColor, 0);
						// These fixed ARGB colours replace the ones getData chose for columns 0, 3
						// and 4.
						dataColor[0] = 0xffff9c00;
						dataColor[3] = 0xffc0c0c0;
						dataColor[4] = 0xffffff00;
						data2955.values = data;
						data2955.colors = dataColor;
						data2955.displayCode = Functions.getDisplayCode(hszsVo.code);
						data2955.stockType = hszsVo.type;
						data2955.loanable = hszsVo.isLoanable;
						if (hszsVo.ggsm > 0) {
							data2955.showTag = true;
						}
						data2955.extras = new Object[]{hszsVo.code};
						// Market 107 rows are decoded but never added, so the plate list is stored
						// empty for that market.
						if (market == 107) {
							data2955.stockType = 0;
						} else {
							data2955Plate.add(data2955);
						}
					}
					stockVo.setPlate2955Data(data2955Plate);
					// List mode is left unchanged for a self index. Otherwise the first matching
					// test wins, so Dow Jones and HK index codes take MODE_INDEX before any market
					// test runs.
					if (!stockVo.isSelfIndex()) {
						if (StockPredicates.isDowJonesIndex(stockVo.getType(), stockVo.getCode())
								|| StockPredicates.isHkIndexCode(stockVo.getType(), stockVo.getCode())) {
							chartContainer.setMinListMode(MinChartListView.MODE_INDEX);
						} else if (market >= 138 && market <= 144) {
							chartContainer.setMinListMode(MinChartListView.MODE_US_INDEX);
						} else if (market == 56 || market == 26) {
							chartContainer.setMinListMode(MinChartListView.MODE_SECTOR);
						} else if (market == 66 || market == 67 || market == 68
								|| market == 69 || market == 70
								|| market == 12 || market == 22 || market == 1) {
							chartContainer.setMinListMode(MinChartListView.MODE_SECTOR_FUND);
						} else if (market == 83) {
							chartContainer.setMinListMode(MinChartListView.MODE_SANBAN);
						} else {
							chartContainer.setMinListMode(MinChartListView.MODE_MIN_BASE);
						}
					}
				}
			} else {
				{
					String[] names = new String[]{"最近1天", "净额", "占成交额", "涨幅", "量比"};
					Stock3402Vo hszsVo = new Stock3402Vo();
					for (int i = len; i >= 0; i--) {
						String[] data = new String[5];
						int[] dataColor = new int[5];

						hszsVo.decode(dis, market, curTime);
						hszsVo.getData(names, data, dataColor, 0);
						TableLayoutGroup.RowData data2955 = new TableLayoutGroup.RowData();
						data2955.values = data;
						data2955.colors = dataColor;
						data2955.displayCode = Functions.getDisplayCode(hszsVo.code);
						data2955.stockType = hszsVo.type;
						if (hszsVo.ggsm > 0) {
							data2955.showTag = true;
						}
						if (market == 10) {
							data2955.highlight = true;
						}
						data2955.loanable = hszsVo.isLoanable;
						data2955.extras = new Object[]{hszsVo.code};
						// Only market 105, and market 0 with this time value, keep their rows.
						// Rows for other markets are decoded and discarded. Both lists are
						// appended to without clearing.
						if (market == 105) {
							stockVo.getPlate2955Data().add(data2955);
						} else if (market == 0 && curTime == 1073779728L) {

							stockVo.getHsIndex2955Data().add(data2955);
						}
					}
					if (market == 105) {
						// MODE_STOCK is set only when the list holds exactly 6 rows, not more or
						// fewer.
						if (stockVo.getPlate2955Data().size() == 6) {
							chartContainer.setMinListMode(MinChartListView.MODE_STOCK);
						}
					} else if (market == 0 && curTime == 1073779728L) {
						if (stockVo.getHsIndex2955Data().size() == 6) {
							chartContainer.setMinListMode(MinChartListView.MODE_STOCK);
						}
					}
				}
			}
		}
		// The reader is closed on every path except the early return for a null stockVo; the 60001
		// branch hands the raw bytes on separately.
		dis.close();
	}

	public final void requestStockDetail() {
		if(stockVo==null){
			return;
		}
		blockRequest = new NioRequest();
		// The 2997 packet carries only the stock code.
		RequestPacket categoryRequest = new RequestPacket(2997);
		categoryRequest.writeString(stockVo.getCode());
		blockRequest.setPacket(categoryRequest);
		registRequestListener(blockRequest);
		sendRequest(blockRequest);
	}

	public void stopAutoRefresh() {
		autoRefreshEnabled2 = false;
	}

	public void refreshPopupWindow() {
		// Refreshes only while the popup is showing popupContentView and not some other content.
		if (popupWindow != null && popupWindow.isShowing()
				&& popupWindow.getContentView() == popupContentView) {
			if (stockPanel != null) {
				stockPanel.refreshAllGroups();
			}
		}
	}

	public void switchToPortrait() {
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Set after the orientation request so a refresh can follow once the activity is back in
		// portrait.
		delayedRefreshPending = true;
	}

	public final void buildLatestPriceText(StockVo stockVo) {
		String data = "最新价：" + PriceFormatter.formatPrice(stockVo.getZxj(), stockVo.getmDecimalLen());
	}

	public void onChartResume() {
		if (chartContainer != null) {
			chartContainer.onResume();
		}
	}


}
