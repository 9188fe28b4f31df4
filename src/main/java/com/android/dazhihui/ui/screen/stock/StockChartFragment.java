package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.TrackIndexManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock2978Parser;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.PlateLinkageAdapter;
import com.android.dazhihui.ui.screen.adapter.StockChartFoldStockListAdapter;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamUtil;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.roundview.RoundLinearLayout;
import com.torvetor.market.widget.BottomSheetSlideLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.OHLCItem;
import com.mitake.core.OrderQuantityItem;
import com.mitake.core.QuoteItem;
import com.mitake.core.bean.TickItem;

import app.StockChangeListener;
import app.net.packet.NetRequest;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import stock.fold.FoldStockRefresher;
import app.kchart.param.KParamPopup;
import app.kchart.param.ParamCallback;
import app.kchart.param.ParamCallbackUtil;
import app.util.KChartUtil;
import app.util.PanKouPanel;
import app.util.StockPredicates;
import app.market.fragment.ChartSettingDialog;
import base.market.view.panel.model.PanelModel;
import d.r.a.g0.e_2;
import d.r.a.h0.c_2;
import d.r.a.l0.h_2;
import d.r.a.p0.m;
import d.r.a.p0.o;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener hub for the chart screen: pull-to-refresh, clicks, pager, network, login,
 * bottom-widget, stock-change, bond-view and K-chart phase callbacks all land on this one fragment
 * instance.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.PagerListener,
    NetworkManager.NetworkListener, ILoginListener, StockBottomFastWidget.OnLoginResultListener, StockChangeListener,
    StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
    IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.OnKChartStockPhaseSwitchListener {

    /* Enum representing the fragment's lifecycle state */
    public enum FragmentStatus { RESUME, STOP }

    /* --- Constants and static data --- */

    public static final int[] codes = {4640, 1073664803};
    public static final int[] PERIOD_TYPES;
    public static final int[] chartModes;
    public static final int[] chartTypeIds;
    public static final int[] lightPopupIcons;
    public static final String[] labels;
    public static final String[] names;
    public static final int[] darkPopupIcons;
    public static final int[] bottomTabIconsBlack;
    public static final int[] bottomTabIconsWhiteCompact;
    public static final int[] bottomTabIconsBlackCompact;
    public static String[] tabTitles;

    /* --- Instance state --- */

    public HistoryMinChartView historyMinChartView;
    public FoldStockRefresher foldListHelper;
    public int exRightMode;
    public Vector<String> codeList;
    public NioRequest attrRequest;
    public List<SelfStock> selfStocks;
    public TextView nameText;
    public NioRequest dragonRequest;
    public NioRequest dynamicRequest;
    public View rootView;
    public NioRequest limitRequest;
    public NioRequest chipRequest;
    public LinearLayout contentLayout;
    public NioRequest bsRequest;
    public TextView codeText;
    public NioRequest capitalRequest;
    public ImageView closeButton;
    public boolean isBondFullScreen;
    public Stock2978Parser parser2978;
    public NioRequest aggregateRequest;
    public ViewStub viewStub;
    public Vector<StockVo> stockList;
    public NetRequest klineObserver;
    public NioRequest adjustRequest;
    public View contentView;
    public PopupMenu popupMenu;
    public NetRequest chartListener;
    public NioRequest extraRequest;
    public View contentView2;
    public Button leftButton;
    public NetRequest holdingObserver;
    public NioRequest capitalRequest2;
    public BottomSheetSlideLayout bottomSheetLayout;
    public Button rightButton;
    public NetRequest sellObserver;
    public NioRequest moneyFlowRequest;
    public LinearLayout cachedLayout;
    public NioRequest dayRequest;
    public View contentView3;
    public NioRequest fiveDayRequest;
    public RoundLinearLayout roundLayout;
    public View popupContentView;
    public String klineTypeName;
    public NioRequest minOverlayRequest;
    public TextView changeText;
    public NioRequest refreshRequest;
    public TextView annualYieldText;
    public long lastClickTime;
    public NioRequest blockRequest;
    public ImageView backImage;
    public StockRefreshViewPager refreshPager;
    public NioRequest blockRequest2;
    public PanelModel primaryPanelModel;
    public PanKouPanel stockPanel;
    public NioRequest ahRequest;
    public PanelModel secondaryPanelModel;
    public Stock3402Vo stock3402Vo;
    public NioRequest bargainRequest;
    public NioRequest attr0729Request;
    public List<SelfStock> selfStocks2;
    public NioRequest f10Request;
    public ArrayList<QuoteItem> quoteItems;
    public NioRequest depthRequest;
    public StockLandTitleNew landTitle;
    public Vector<String> pushCodes;
    public NioRequest sectorRequest;
    public FrameLayout contentFrame;
    public NetRequest fundInfoRequest;
    public View anchorView;
    public int currentTabIndex;
    public KChartMiddleLayout.KLinePeriod kLinePeriod;
    public NioRequest sectorRequest2;
    public int lastIndex;
    public int klinePeriodIndex;
    public KParamPopup marketWidget;
    public NioRequest cjmxRequest;
    public ImageView arrowImage;
    public NioRequest chartRequest;
    public NioRequest chartRequest2;
    public View bodyView;
    public NioRequest capitalRequest3;
    public NioRequest minChartRequest;
    public KChartPhaseStatsDetailLandView phaseStatsLandView;
    public NioRequest minChartRequest2;
    public NioRequest dividendRequest;
    public StockLandView landView;
    public NioRequest convertibleBondRequest;
    public NioRequest bondDetailRequest;
    public View chartContentView;
    public NioRequest bondQuoteRequest;
    public NioRequest announcementRequest;
    public View bottomDivider;
    public NioRequest announcementRequest2;
    public NioRequest financeRequest;
    public LinearLayout foldListLayout;
    public NioRequest bondRequest;
    public NioRequest extendRequest;
    public NioRequest hkRequest;
    public int chartType;
    public NioRequest bondListRequest;
    public NioRequest bondRefreshRequest;
    public PlateLinkageAdapter plateAdapter;
    public NioRequest bondExtraRequest;
    public NioRequest bottomRequest;
    public ChartSettingDialog dataHandler;
    public NioRequest bondMarketRequest;
    public int fiveDayIndex;
    public boolean isFullScreen;
    public NioRequest convertibleApi;
    public CustomScrollView scrollView;
    public Boolean cachedFlag;
    public StockChartHeaderTitleView headerTitleView;
    public NioRequest refreshQuoteRequest;
    public StockChartContainer chartContainer;
    public ImageView arrowImage2;
    public View headerView;
    public StockVo stockVo;
    public ImageView arrowImage3;
    public StockChartPager chartPager;
    public ImageView landTitleCloseButton;
    public IndexStockChartBottomWidget indexBottomWidget;
    public FixedPopupWindow popupWindow;
    public View dividerView;
    public NewStockBottomFastWidget newBottomFastWidget;
    public FixedPopupWindow detailPopupWindow;
    public TabSelection tabSelection;
    public ViewStub bottomStub;
    public ViewStub bottomSheetStub;
    public ViewStub historyMinChartStub;
    public View maskView;
    public StockBottomFastWidget bottomFastWidget;
    public RecyclerView foldRecyclerView;
    public int klinePeriod;
    public ViewStub bottomFastWidgetStub;
    public StockChartFoldStockListAdapter foldListAdapter;
    public String annualYield;
    public int mode = 1;
    public int currentIndex = 0;
    public int currentTab = 0;
    public final AppConfig dataManager = AppConfig.getInstance();
    /**
     * Produces twelve-digit minute stamps. SimpleDateFormat is not thread-safe, so this shared
     * instance should be used from one thread.
     */
    public final SimpleDateFormat minuteDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
    public boolean isLandscape = false;
    public boolean isKlineLoaded = true;
    public int bgColorA = -15263454;
    public int bgColorB = -15263454;
    /**
     * Eight labels: five minute periods from 1 to 120 minutes, then quarterly and yearly.
     */
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    /**
     * The fragment starts as RESUME before any lifecycle callback updates it.
     */
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
    public final List<PlateItem> plateItems = new ArrayList<>();
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public int nameListBackground = R.drawable.stock_chart_namelist_bg;
    public int nameColor = -12961221;
    public int popupBgRes = R.drawable.stock_chart_popuwindow_bg;
    public int popupArrowRes = R.drawable.icon_popup_arrow_down;
    public int axisColor = -11907497;
    public int gridColor = -5395027;
    public int highlightColor = -16732935;
    public int bgColorC = -15263458;
    public int upColor = -1099463;
    public int downColor = -11753174;
    public int textColor = -4932146;
    public boolean isPriceReady = false;
    public int pendingIndex = 0;
    public boolean forceRefresh = false;
    public boolean isFolded = false;
    public boolean autoRefresh = false;
    public Vector<String> selfStockCodes = new Vector<>();
    public String currentCode = "";
    public ActivityResultLauncher<Intent> activityResultLauncher = null;
    public final TrackIndexManager trackIndexManager = new TrackIndexManager(this);
    /**
     * Adapter for the chart-type list. The row whose position equals chartType uses the down color
     * and all others the up color, so the highlight follows chartType on every bind.
     */
    public BaseAdapter onBottomTabSelected = new BaseAdapter() {
        @Override
        public int getCount() {
            // Count and items are read from the data manager on every call, so the list reflects
            // its current contents.
            return getDataManager(StockChartFragment.this).getItemList().size();
        }

        @Override
        public Object getItem(int position) {
            return getDataManager(StockChartFragment.this).getItemAt(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = new LinearLayout(getActivity());
                TextView textView = new TextView(getActivity());
                textView.setTextColor(getUpColor(StockChartFragment.this));
                // Unit 2 is scaled pixels, and gravity 17 is centred.
                textView.setTextSize(2, 15.0f);
                textView.setGravity(17);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Width -1 and height -2 are match-parent and wrap-content.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.gravity = 17;
                layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                ((LinearLayout) view).addView(textView, layoutParams);
                holder.textView = textView;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Recycled rows keep their old color, so both branches below must set it on every
            // bind.
            holder.textView.setText(getDataManager(StockChartFragment.this).getItemAt(position).getName());
            if (getChartType(StockChartFragment.this) == position) {
                holder.textView.setTextColor(getDownColor(StockChartFragment.this));
            } else {
                holder.textView.setTextColor(getUpColor(StockChartFragment.this));
            }
            return view;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here gives rows distinct ids.
            return 0L;
        }

        public class ViewHolder {
            public TextView textView;
        }
    };
    public boolean autoRefreshEnabled = true;
    /**
     * onItemChanged forwards to the method of the same name; the bound and swap callbacks are
     * passed to ParamCallbackUtil.
     */
    public final ParamCallback<List<KParam>> InitClassInstance = new ParamCallback<List<KParam>>() {
        @Override
        public void onItemChanged(List<KParam> list, List<KParam> list2, int flags) {
            InitClassInstance(list, list2, flags);
        }

        public void InitClassInstance(List<KParam> kParams, List<KParam> kParams2, int paramInt3) {
            // Mutates the caller's second list: afterwards it holds only params absent from the
            // first list, and only those are applied below.
            kParams2.removeAll(kParams);
            if (getChartContainer(StockChartFragment.this) != null && kParams2.size() != 0) {
                // New params are applied only while the K-line chart is showing; in any other mode
                // the change is ignored here.
                if (getChartContainer(StockChartFragment.this).getSwitchType() != StockChartContainer.SwitchType.KLINE_CHART) {
                    return;
                }
                KChartContainer kChartContainer = getChartContainer(StockChartFragment.this).getKChartContainer();
                if (kChartContainer == null) {
                    return;
                }
                kChartContainer.setOnKChartStockPhaseSwitchListener(StockChartFragment.this);
                KChartMiddleLayout.KLinePeriod kLinePeriodValue = kChartContainer.getKLinePeriod();
                // Params go through sortDistinct first, so duplicates in the list are applied
                // once.
                for (KParam kParam : KParamUtil.sortDistinct(kParams2)) {
                    if (kParam != null && KChartUtil.isParamAvailableForPeriod(kLinePeriodValue, kParam) && KChartUtil.isParamSelectedInList(kParam)) {
                        // The last argument is the negation of isRequestMore, so it is true only
                        // for params that do not need extra data.
                        applyKParam(StockChartFragment.this, kParam, !getRequestUtil(StockChartFragment.this).isRequestMore(kParam));
                    }
                }
                // Bit 8 of the flags allows a reload, and it happens only if the container also
                // reports that it needs one.
                if ((paramInt3 & 8) == 8 && kChartContainer.needsReload()) {
                    StockChartFragment.this.requestKLineData(false);
                }
            }
        }

        @Override
        public void onItemBound(List<KParam> list, List<KParam> list2, KChartContainer kChartContainer, int i) {
            ParamCallbackUtil.invokeA(this, list, list2, kChartContainer, i);
        }

        @Override
        public void onItemSwap(List<KParam> list, List<KParam> list2) {
            ParamCallbackUtil.invokeNoop(this, list, list2);
        }
    };
    public final m.f_2 quotePushListener = new m.f_2() {
        @Override
        public void f(QuoteItem quoteItem, ArrayList<OrderQuantityItem> arrayList, ArrayList<OrderQuantityItem> arrayList2) {
            String levelMessage = "IPush: Level" + c_2.a().A();
            // A push for any code other than the stock shown is not drawn; its code goes to
            // o.J().Q and the method returns.
            if (quoteItem == null || !TextUtils.equals(Functions.toMarketCode(getStockVo(StockChartFragment.this).getCode()), quoteItem.b)) {
                String switchMessage = "IPush: 代码切换" + quoteItem.b;
                o.J().Q(new String[]{quoteItem.b});
                return;
            }
            // The single pushed quote is wrapped in a fresh one-element list, which becomes the
            // stored quote list; the get(0) below reads this item.
            ArrayList<QuoteItem> arrayList3 = new ArrayList<>();
            arrayList3.add(quoteItem);
            setQuoteItems(StockChartFragment.this, arrayList3);
            updateQuoteItems(StockChartFragment.this, arrayList3);
            // In K-line mode only the quote itself is updated; deal list and minute data are
            // skipped.
            if (getChartContainer(StockChartFragment.this).getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                return;
            }
            // Empty or non-positive k yields 0; otherwise k is converted with toInteger, using the
            // fragment label as its second argument.
            int value = (TextUtils.isEmpty(quoteItem.k) || Functions.parseFloat(quoteItem.k) <= 0.0f) ? 0 : Functions.toInteger(quoteItem.k, getFragmentLabel(StockChartFragment.this)).intValue();
            ArrayList<String> arrayList4 = quoteItem.o;
            ArrayList<String> arrayList5 = quoteItem.p;
            ArrayList<String> arrayList6 = quoteItem.q;
            ArrayList<String> arrayList7 = quoteItem.r;
            // The lists are passed in the order o, q, p, r, not in field order; keep this order
            // when changing the call.
            updateDealList(StockChartFragment.this, value, arrayList4, arrayList6, arrayList5, arrayList7);
            updateMinuteData(StockChartFragment.this, arrayList2, arrayList, quoteItem.v0, quoteItem.w0, quoteItem.x0, quoteItem.y0);
            // Only stocks that need the 3301 request or pass isBit19Stock get the first stored
            // quote forwarded.
            if (Stock3301Vo.needRequest3301(getStockVo(StockChartFragment.this)) || StockPredicates.isBit19Stock(getStockVo(StockChartFragment.this))) {
                StockChartFragment stockChartFragment = StockChartFragment.this;
                forwardQuoteItem(stockChartFragment, (QuoteItem) getQuoteItems(stockChartFragment).get(0));
            }
        }
    };
    public final d.r.a.l0.a tickPushListener = new d.r.a.l0.a() {
        @Override
        public void j(String str, e_2 tickPush) {
            // Tick pushes for another code are handed to o.J().R and ignored, the same guard as
            // the quote push uses.
            if (!TextUtils.equals(Functions.toMarketCode(getStockVo(StockChartFragment.this).getCode()), str)) {
                String switchMessage = "AbstractTickPush: 代码切换" + str;
                o.J().R(new String[]{str});
                return;
            }
            List<TickItem> list = tickPush.d;
            // Null or empty tick lists are dropped, so forwardTickList never sees an empty list.
            if (list == null || list.isEmpty()) {
                return;
            }
            forwardTickList(StockChartFragment.this, list);
        }
    };
    public final d.r.a.l0.j_2 linePushListener = new d.r.a.l0.j_2() {
        @Override
        public void b(d.r.a.t0.a lineData, String periodKey, String str) {
            String pushMessage = "LinePush: " + str;
            if (!TextUtils.equals(Functions.toMarketCode(StockChartFragment.getStockVo(StockChartFragment.this).getCode()), str)) {
                String switchMessage = "LinePush:代码切换 " + str;
                o.J().P(new String[]{str}, periodKey);
                return;
            }
            CopyOnWriteArrayList<OHLCItem> copyOnWriteArrayList = lineData.g;
            // A non-empty OHLC push is forwarded with lineData.q, then the pending update runs;
            // nothing else follows.
            if (copyOnWriteArrayList != null && !copyOnWriteArrayList.isEmpty()) {
                StockChartFragment.forwardOhlcWithIndex(StockChartFragment.this, copyOnWriteArrayList, lineData.q);
                StockChartFragment.forwardPendingUpdate(StockChartFragment.this);
                return;
            }
            // With no OHLC data, a 3320 request is sent only if shouldRequestKLine allows it.
            if (KChartParamManager.getInstance().shouldRequestKLine(StockChartFragment.getStockVo(StockChartFragment.this), true)) {
                // Each fallback replaces the stored request with a new one; it is registered for
                // responses before it is sent.
                StockChartFragment.setTickRequest(StockChartFragment.this, new NioRequest());
                Stock3320Vo stock3320Vo = StockChartFragment.getStockVo(StockChartFragment.this).getStock3320Vo();
                StockChartFragment.getTickRequest(StockChartFragment.this).addRequest(stock3320Vo.getWrapRequest());
                StockChartFragment.this.registRequestListener(StockChartFragment.getTickRequest(StockChartFragment.this));
                StockChartFragment.this.sendRequest(StockChartFragment.getTickRequest(StockChartFragment.this));
            }
        }
    };
    public final h_2 kLineListener = new h_2() {
        @Override
        public void h(d.r.a.t0.j_2 kLineResponse, String str, int errorCode, String message) {
            // This is set before the period check, so even a discarded response marks the fragment
            // as needing a refresh.
            setNeedsRefresh(StockChartFragment.this, true);
            // Responses for a period other than the one now selected are dropped, so a late reply
            // for an earlier period never overwrites the chart.
            if (getChartContainer(StockChartFragment.this).getKChartContainer().getKLinePeriodValue() != getSelectedIndex(StockChartFragment.this)) {
                return;
            }
            CopyOnWriteArrayList<OHLCItem> copyOnWriteArrayList = kLineResponse.g;
            // A copy is built instead of trimming the pushed list in place, so the response's own
            // list is left as it came.
            if (copyOnWriteArrayList != null && copyOnWriteArrayList.size() > 150) {
                // Keep only the most recent 150 items
                CopyOnWriteArrayList<OHLCItem> copyOnWriteArrayList2 = new CopyOnWriteArrayList<>();
                // The copy runs from size - 150 to the end, oldest first; with 200 items that is
                // indices 50 through 199.
                for (int size = copyOnWriteArrayList.size() - 150; size < copyOnWriteArrayList.size(); size++) {
                    copyOnWriteArrayList2.add(copyOnWriteArrayList.get(size));
                }
                StockChartFragment.forwardOhlcList(StockChartFragment.this, copyOnWriteArrayList2);
            } else {
                StockChartFragment.forwardOhlcList(StockChartFragment.this, copyOnWriteArrayList);
            }
            StockChartFragment.this.onKLineRefreshed();
        }
    };
    public boolean autoRefreshEnabled2 = true;
    public long lastRequestTime = 0L;
    public boolean firstLoad = true;
}
