package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.AdvertPrefs;
import app.AppCache;
import app.StockChangeListener;
import app.StockConfigManager;
import app.ThemeManager;
import app.adapter.base.BaseItemAdapter;
import app.base.core.AppSettings;
import app.chart.phase.ChartPhaseFactory;
import app.chart.phase.detail.PhaseDetailLayout;
import app.click.FontScale;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.config.AppDatabase2;
import app.quote.sdk.push.EntrustManager;
import app.delegate.dispatch.AppConfig;
import app.event.TypeFaceEvent;
import app.home.FragmentHandler;
import app.jump.ActivityLifecycleTracker;
import app.jump.JumpHandler;
import app.kchart.param.KParamModel;
import app.kchart.param.KParamPopup;
import app.kchart.param.ParamCallback;
import app.kchart.param.ParamCallbackUtil;
import app.market.events.MarketBottomTabChangeEvent;
import app.market.events.PhaseStatsViewEvent;
import app.market.fragment.ChartSettingDialog;
import app.net.FragmentTarget;
import app.net.RequestSender;
import app.net.packet.ByteResponse;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.net.packet.ResponsePacket.ResponseData;
import app.trade.TradeHelper;
import app.ui.base.BaseFragment;
import app.ui.base.ChartBrowserFragment;
import app.ui.font.TypeFaceManager;
import app.ui.statusbar.StatusBarHelper;
import app.util.BondDataHandler;
import app.util.BondRequestFactory;
import app.util.BondRequests;
import app.util.FeatureConfig;
import app.util.KChartUtil;
import app.util.PanKouPanel;
import app.util.PrefsHelper;
import app.util.PriceFormat;
import app.util.PriceFormatter;
import app.util.RelatedFundParser;
import app.util.ScreenMetrics;
import app.util.StockNavigator;
import app.util.DeviceUtils;
import app.util.StockPredicates;
import app.util.StockTypeChecker;
import app.util.StringUtils;
import app.util.ViewStateHelper;
import app.util.WindowUtil;
import app.zip.Decompressor;
import chart.drawer.scroll.ScrollHelper;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.TrackIndexManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.model.StockTabModel;
import com.torvetor.market.model.Api2206;
import com.android.dazhihui.ui.model.stock.Api2944;
import com.android.dazhihui.ui.model.stock.Api3371Param;
import com.android.dazhihui.ui.model.stock.Api3371Result;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.Stock2974Vo;
import com.android.dazhihui.ui.model.stock.Stock2978Parser;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3217Vo;
import com.android.dazhihui.ui.model.stock.Stock3218Vo;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.Stock3302Vo;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.Stock3304Vo;
import com.android.dazhihui.ui.model.stock.Stock3305Vo;
import com.android.dazhihui.ui.model.stock.Stock3311Vo;
import com.android.dazhihui.ui.model.stock.Stock3312Vo;
import com.android.dazhihui.ui.model.stock.Stock3314Vo;
import com.android.dazhihui.ui.model.stock.Stock3315Vo;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.Stock3344Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.Stock3408Vo;
import com.android.dazhihui.ui.model.stock.Stock3412Vo;
import com.android.dazhihui.ui.model.stock.Stock3435Vo;
import com.android.dazhihui.ui.model.stock.StockAttributeItem;
import com.android.dazhihui.ui.model.stock.StockPushCallback;
import com.android.dazhihui.ui.model.stock.StockRecommendVo;
import com.android.dazhihui.ui.model.stock.StockRequestUtil;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.AttributeAdapter;
import com.android.dazhihui.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.model.stock.adapter.PlateLinkageAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.adapter.StockChartFoldStockListAdapter;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.MinuteChartTableLayoutGroupWidget;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.PanKouGroupView;
import com.android.dazhihui.ui.widget.PopGridView;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamGroup;
import com.android.dazhihui.ui.widget.kchart.KParamUtil;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.MinuteChartChildView;
import com.android.dazhihui.ui.widget.stockchart.PlateGroupView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer.SwitchType;
import com.android.dazhihui.ui.widget.stockchart.StockChartDetailsView;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.OHLCItem;
import com.mitake.core.OrderQuantityItem;
import com.mitake.core.QuoteItem;
import com.mitake.core.bean.TickItem;
import com.mitake.core.config.HttpChangeMode;
import com.mitake.core.request.RegisterRequest;
import com.torvetor.market.MarketPushRequestManager;
import com.torvetor.market.widget.BottomSheetSlideLayout;
import app.quote.sdk.response.ResponseCallback;
import d.r.a.a0;
import d.r.a.g0.e_2;
import d.r.a.g0.j.a;
import d.r.a.h0.c_2;
import d.r.a.l0.h_2;
import d.r.a.p0.m;
import d.r.a.p0.o;
import d.r.a.s0.b0;
import d.r.a.s0.n;
import d.r.a.t0.g_2;
import d.r.a.t0.p;
import d.r.a.t0.s;
import app.market.events.MarketCommonDialogEvent;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import app.quote.sdk.listener.MarketChangeListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.quote.sdk.request.KLineRequest;
import app.quote.sdk.model.error.RequestError;
import app.quote.sdk.response.KLineResponse;
import stock.fold.FoldStockRefresher;

/**
 * Listener hub for the chart screen: pull-to-refresh, clicks, pager, network, login,
 * bottom-widget, stock-change, bond-view and K-chart phase callbacks all land on this one fragment
 * instance.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.PagerListener,
    NetworkManager.MarketDispatchListener, NetworkManager.ConnectionListener, UserManager.LogoutListener, ILoginListener, StockBottomFastWidget.OnLoginResultListener, StockChangeListener,
    StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
    IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.OnKChartStockPhaseSwitchListener {

    public enum FragmentStatus {
        RESUME,
        STOP
    }

    /* --- Constants and static data --- */

    public static final int[] codes = {4640, 1073664803};
    public static int[] PERIOD_TYPES;
    /**
     * This follows the same order as chartTypeIds; only the last icon differs, using the white
     * style instead of the black.
     */
    public static final int[] chartModes = {R.drawable.stockchart_popmenu_buy_margin, R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell_margin, R.drawable.stockchart_popmenu_sell, R.drawable.stockchart_popmenu_buy_margin1,
            R.drawable.stockchart_popmenu_sell_margin1, R.drawable.stockchart_popmenu_repeal_whitestyle};
    public static final int[] chartTypeIds = {R.drawable.stockchart_popmenu_buy_margin, R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell_margin, R.drawable.stockchart_popmenu_sell, R.drawable.stockchart_popmenu_buy_margin1,
            R.drawable.stockchart_popmenu_sell_margin1, R.drawable.stockchart_popmenu_repeal_blackstyle};
    /**
     * This is the light counterpart of darkPopupIcons; only the last icon differs.
     */
    public static final int[] lightPopupIcons = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_whitestyle};
    /**
     * Entries line up by index with bottomTabIconsBlack and bottomTabIconsWhite. names drops the
     * fourth label, matching the compact icon arrays, which drop the fourth icon.
     */
    /** Ids of the header's back, search and trade buttons (StockChartHeader), handled in onClick. */
    public static final int BACK_BUTTON_ID = R.id.stockchart_back_img;
    public static final int SEARCH_BUTTON_ID = R.id.stockchart_search_btn;
    public static final int TRADE_BUTTON_ID = R.id.stockchart_trade_btn;
    public static final String[] labels = {"分享", "预警", "编辑备注", "小智诊股", "添加桌面", "白色主题"};
    public static final String[] names = {"分享", "预警", "编辑备注", "添加桌面", "白色主题"};

    // Popup resources: icons, labels and colours used by the popup menu.
    public static final int[] darkPopupIcons = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};
    public static final int[] bottomTabIconsBlack = {R.drawable.stockchart_bottom_tab_share_blackstyle,
            R.drawable.stockchart_bottom_tab_warning_blackstyle, R.drawable.stockchart_bottom_tab_edit_blackstyle,
            R.drawable.stockchart_more_pop_stock_black, R.drawable.stockchart_bottom_tab_desktop_blackstyle,
            R.drawable.stockchart_bottom_tab_skin_blackstyle};
    public static final int[] bottomTabIconsWhiteCompact = {R.drawable.stockchart_bottom_tab_share_whitestyle,
            R.drawable.stockchart_bottom_tab_warning_whitestyle, R.drawable.stockchart_bottom_tab_edit_whitestyle,
            R.drawable.stockchart_bottom_tab_desktop_whitestyle, R.drawable.stockchart_bottom_tab_skin_whitestyle};
    public static final int[] bottomTabIconsBlackCompact = {R.drawable.stockchart_bottom_tab_share_blackstyle,
            R.drawable.stockchart_bottom_tab_warning_blackstyle, R.drawable.stockchart_bottom_tab_edit_blackstyle,
            R.drawable.stockchart_bottom_tab_desktop_blackstyle, R.drawable.stockchart_bottom_tab_skin_blackstyle};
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
    public LinearLayout roundLayout;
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
    public PanKouPanel stockPanel;
    public NioRequest ahRequest;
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
    public String annualYield = "";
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
            return getDataManager(StockChartFragment.this).getStockList().size();
        }

        @Override
        public Object getItem(int position) {
            return getDataManager(StockChartFragment.this).getStockList().get(position);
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
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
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
            holder.textView.setText(getDataManager(StockChartFragment.this).getStockList().get(position).getName());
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
                    if (kParam != null && KChartUtil.isParamAvailable(kLinePeriodValue, kParam) && KChartUtil.isParamSelected(kParam)) {
                        // The last argument is the negation of isRequestMore, so it is true only
                        // for params that do not need extra data.
                        accessApplyKParam(StockChartFragment.this, kParam, !getRequestUtil(StockChartFragment.this).isRequestMore(kParam));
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
            int value = (TextUtils.isEmpty(quoteItem.k) || Functions.parseFloat(quoteItem.k) <= 0.0f) ? 0 : Functions.toInteger(quoteItem.k, getDecimalScaleString()).intValue();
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
                StockChartFragment.callHandleOhlcListAt(StockChartFragment.this, copyOnWriteArrayList, lineData.q);
                StockChartFragment.this.updateMinChartData();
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
    public NioRequest tickRequest;
    public long lastRequestTime = 0L;
    public boolean firstLoad = true;

    public static final int[] REQUEST_TYPES = {4640, 1073664803};
    public static final int[] bottomTabIconsWhite = {R.drawable.stockchart_bottom_tab_share_whitestyle,
            R.drawable.stockchart_bottom_tab_warning_whitestyle, R.drawable.stockchart_bottom_tab_edit_whitestyle,
            R.drawable.stockchart_more_pop_stock_white, R.drawable.stockchart_bottom_tab_desktop_whitestyle,
            R.drawable.stockchart_bottom_tab_skin_whitestyle};
    public static String[] customLabels = null;
    public Vector<String> stockCodes;
    public ViewStateHelper viewStateHelper;
    public KParamPopup kParamPopup;

    public NioRequest auto2940Request;
    public ImageView moreIcon;
    public FixedPopupWindow extraPopupWindow;
    public int tabIndex;
    public int popupBackgroundRes = R.drawable.stock_chart_popuwindow_bg;
    /**
     * These are ARGB ints: 0xFFADADAD here and 0xFF00ACF9 for the highlight colour below.
     */
    public int normalTextColor = -5395027;
    public int highlightTextColor = -16732935;
    public boolean statusFlag = false;
    public boolean needRefresh = true;

    /**
     * The handler for refresh the min chart and k line.
     */
    public final Handler messageHandler = new Handler() {

        // This Handler is built with the no-argument constructor, so messages run on the looper of
        // the thread that created the fragment. Codes 101 to 106 each select one refresh path, and
        // any other code does nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101: {
                    chartContainer.getMinChartContainer().getDetailSwitchView()
                            .switchDetailType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
                    return;
                }
                case 103: {
                    chartContainer.getMinChartContainer().getDetailSwitchView()
                            .switchDetailType(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
                    chartContainer.getMinChartContainer().getmBottomView().refreshView();
                    return;
                }
                case 104: {
                    // updateMinChartData runs before the invalidations, so the redraws follow it.
                    updateMinChartData();
                    chartContainer.getMinChartContainer().getTreadPriceView()
                            .postInvalidate();
                    chartContainer.getMinChartContainer().getTradeVolumnView()
                            .postInvalidate();
                    chartContainer.getMinChartContainer().getIndexSwitchView().updateVolumeData();
                    return;
                }
                case 105: {
                    chartContainer.getKChartContainer().refreshLayout();
                    // A full page of 150 bars near the start means more history can be loaded.
                    if (stockVo.getKLineOffset() < 50 && stockVo.getKData() != null
                            && stockVo.getKData().length == 150) {
                        // The flag passed is true only once the offset is zero or below. The chart
                        // is redrawn on both branches, so bars already loaded stay visible.
                        requestKLineData(stockVo.getKLineOffset() <= 0);
                        chartContainer.getKChartContainer().refreshLayout();
                    } else {
                        chartContainer.getKChartContainer().refreshLayout();
                        // Loading-more is cleared only here; on the request branch it keeps its
                        // current state.
                        chartContainer.getKChartContainer().setLoading(false);
                    }
                    return;
                }
                case 102: {
                    headerTitleView.refreshView();
                    chartContainer.refreshContainer();
                    chartContainer.getmDetailView().postInvalidate();
                    chartContainer.getmPriceView().postInvalidate();
                    chartContainer.getMinChartContainer().refreshMinChart();
                    refreshPopupWindow();
                    // The bottom widget is updated only when trading is enabled and the widget
                    // exists and is visible. requestStock3344Data runs whenever trading is
                    // enabled, whether the widget is visible or not.
                    if (TradeHelper.isTradeEnabled()) {
                        if (bottomFastWidget != null && bottomFastWidget.getVisibility() == View.VISIBLE) {
                            bottomFastWidget.setStockVo(stockVo);
                        }
                        requestStock3344Data();
                    }
                    return;
                }
                // This is the last case and has no return, so any case added below it would be
                // reached by fall-through.
                case 106: {
                    chartContainer.getMinChartContainer().refreshMinChart();
                }
            }
        }

    };

    /**
     * Delayed messages are keyed by int: 1 and 2 for minute refreshes, 6 for the five-day refresh.
     */
    public final FragmentHandler handler = new FragmentHandler(this);

	public List<TableLayoutGroup.RowData> hsIndexRows = new ArrayList<TableLayoutGroup.RowData>();

    public StockChartContainer.SwitchType switchType = StockChartContainer.SwitchType.MIN_CHART;
    public String pendingText = null;
    public int requestMode = 1;
  public final View.OnClickListener menuItemClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The popup is closed before the click is forwarded, so every share item and the cancel
          // button both close it.
          StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
          StockChartFragment.this.onShareClick(v.getId());
        }
      };
	public final View.OnClickListener relatedStockClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is closed before opening the related stock's screen.
			StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
			/* 相关股票跳转 */
			StockNavigator.startStockScreen(StockChartFragment.this.getActivity(), StockChartFragment.getStockVo(StockChartFragment.this).getStock3329Vo().getRelatedStock(), null);
		}
	};

    /**
     * Opens the CDR or the base stock linked to the current stock.
     */
    public final View.OnClickListener baseOrCdrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Stock3216Vo mStock3216Vo = stockVo.getmStock3216Vo();
            // Without 3216 data the click does nothing and the popup stays open.
            if (mStock3216Vo != null) {
                popupWindow.dismiss();
                StockVo linkedStock;
                // A base stock links to its CDR; any other stock links to its base.
                if (StockPredicates.isBaseStock(stockVo.getStockExtendedStatus())) {
                    linkedStock = new StockVo(mStock3216Vo.nameCDR, mStock3216Vo.codeCDR, 1, false);
                } else {
                    linkedStock = new StockVo(mStock3216Vo.nameBase, mStock3216Vo.codeBase, 1, false);
                }
                StockNavigator.openStock(getActivity(), linkedStock, null);
            }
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

    public final View.OnClickListener addToDesktopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing first leaves this stock as the only entry, so index 0 selects it. The name
            // is left empty; only the AH code is carried.
            AppConfig.getInstance().clearStocks();
            AppConfig.getInstance().addStock(new StockVo("", stockVo.getmCodeAH(), 1, false));
            AppConfig.getInstance().setSelectedIndex(0);
            reloadWithBundle(null);
            popupWindow.dismiss();
        }
    };

    /**
     * The self-stock add/delete receiver.
     */
    public final BroadcastReceiver selfStockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")) {
                // Either widget may not exist yet, so each is checked before it is refreshed.
                if (indexBottomWidget != null)
                    indexBottomWidget.switchTab(indexBottomWidget.getmTabType());
                if (landView != null)
                    landView.updateAddStockButton();
            }
        }
    };

    /**
     * Flag indicating whether the delayed popup has been requested.
     */
    public boolean delayedRefreshPending = false;

    /**
     * Runnable that shows the k-line parameter popup once, if still requested.
     */
    public final Runnable delayedRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Any other queued posts of this runnable are removed first, so repeated posts act at
            // most once per pending request.
            handler.removeCallbacks(this);
            if (delayedRefreshPending) {
                if (isAdded() && !isDetached() && getActivity() != null) {
                    kParamPopup = new KParamPopup(StockChartFragment.this, 0, false, true);
                    kParamPopup.show();
                }
                // The flag is cleared even when the fragment is no longer attached, so the popup
                // is dropped rather than shown later.
                delayedRefreshPending = false;
            }
        }
    };

    public final StockRequestUtil stockRequestUtil = new StockRequestUtil(this);

    /**
     * Static forwarders and accessors that take the fragment explicitly. Each setter returns the
     * value it assigned.
     */
    public static void callHandleQuoteItem(StockChartFragment fragment, QuoteItem item) {
        fragment.requestOhlc(item);
    }

    public static void callHandleTickData(StockChartFragment fragment, List list) {
        fragment.updateTickData(list);
    }

    public static AppConfig getDataManager(StockChartFragment fragment) {
        return fragment.dataManager;
    }

    public static NioRequest getAuto2940Request(StockChartFragment fragment) {
        return fragment.auto2940Request;
    }

    public static NioRequest setAuto2940Request(StockChartFragment fragment, NioRequest request) {
        fragment.auto2940Request = request;
        return request;
    }

    public static void callHandleOhlcListAt(StockChartFragment fragment, CopyOnWriteArrayList list, int index) {
        fragment.applyMinuteData(list, index);
    }

    public static void callRequestBondInfo(StockChartFragment fragment) {
        fragment.requestBondInfo();
    }

    public static boolean setAutoRefresh(StockChartFragment fragment, boolean autoRefresh) {
        fragment.autoRefresh = autoRefresh;
        return autoRefresh;
    }

    public static int getTabIndex(StockChartFragment fragment) {
        return fragment.tabIndex;
    }

    public static void callHandleOhlcList(StockChartFragment fragment, CopyOnWriteArrayList list) {
        fragment.applyKlineData(list);
    }

    public static void callRegisterMarketListeners(StockChartFragment fragment) {
        fragment.registerMarketListeners();
    }

    public static NioRequest getAggregateRequest(StockChartFragment fragment) {
        return fragment.aggregateRequest;
    }

    public static NioRequest setAggregateRequest(StockChartFragment fragment, NioRequest request) {
        fragment.aggregateRequest = request;
        return request;
    }

    public static boolean getStatusFlag(StockChartFragment fragment) {
        return fragment.statusFlag;
    }

    public static boolean getNeedRefresh(StockChartFragment fragment) {
        return fragment.needRefresh;
    }

    public static boolean setNeedRefresh(StockChartFragment fragment, boolean needRefresh) {
        fragment.needRefresh = needRefresh;
        return needRefresh;
    }

    public static int getNormalTextColor(StockChartFragment fragment) {
        return fragment.normalTextColor;
    }

    public static void callRefreshChart(StockChartFragment fragment) {
        fragment.refreshChart2();
    }

    public static void callConvertOhlcToStock3301(StockChartFragment fragment, CopyOnWriteArrayList list) {
        fragment.convertOhlcToStock3301(list);
    }

    public static d.r.a.l0.a getTickPushListener(StockChartFragment fragment) {
        return fragment.tickPushListener;
    }

    public static StockChartHeaderTitleView getHeaderTitleView(StockChartFragment fragment) {
        return fragment.headerTitleView;
    }

    public static StockBottomFastWidget getBottomFastWidget(StockChartFragment fragment) {
        return fragment.bottomFastWidget;
    }

    public static FragmentHandler getHandler(StockChartFragment fragment) {
        return fragment.handler;
    }

    private void openItemStock(Stock3404Vo.Item item) {
        popupWindow.dismiss();
        StockVo itemStock = new StockVo(item.name, item.code, 0, false);
        StockNavigator.openStock(getActivity(), itemStock, null);
    }

    public static FixedPopupWindow getExtraPopupWindow(StockChartFragment fragment) {
        return fragment.extraPopupWindow;
    }

    public static ViewStateHelper getViewStateHelper(StockChartFragment fragment) {
        return fragment.viewStateHelper;
    }

    /**
     * Height limit for the popup: 60% of the root view, or the screen height before it exists.
     */
    private int getPopupMaxHeight(CustomScrollView view) {
        // Returns -1 when there is no activity. For example, a root measured at 1000 px gives 600.
        // Before the root is measured, its measured height is 0, so the result is 0.
        if (getActivity() == null) {
            return -1;
        }
        View root = this.rootView;
        return root == null ? getResources().getDisplayMetrics().heightPixels : (int) (root.getMeasuredHeight() * 0.6F);
    }

    public static void callOpenNotandum(StockChartFragment fragment) {
        fragment.openNotandum();
    }

    public static void callOpenKlineIndicatorSettings(StockChartFragment fragment) {
        fragment.openKlineIndicatorSettings();
    }

    /**
     * Hide the k-line chart and reset to hidden state.
     */
    private void hideKChartAndReset(View container) {
        chartContainer.getMinChartContainer();
        KChartContainer chartView = chartContainer.getKChartContainer();
        // The k chart container may be absent, so it is collapsed only when present. The detail
        // area is reset either way.
        if (chartView != null) {
            chartView.setDetailVisible(false);
        }
        switchContentDetail(null, false);
    }

    public static int getCurrentIndex(StockChartFragment fragment) {
        return fragment.currentIndex;
    }

    public static PlateLinkageAdapter getPlateAdapter(StockChartFragment fragment) {
        return fragment.plateAdapter;
    }

    private void onStockListClicked(View v) {
        // A single stock has nothing to fold, so the list opens only with two or more entries.
        if (stockList != null && stockList.size() > 1) {
            showFoldList();
        }
    }

    public static IndexStockChartBottomWidget getIndexBottomWidget(StockChartFragment fragment) {
        return fragment.indexBottomWidget;
    }

    public static StockLandView getLandView(StockChartFragment fragment) {
        return fragment.landView;
    }

    private void bindBottomWidget(ViewStub stub, View view) {
        bottomFastWidget = (StockBottomFastWidget) view;
        bottomFastWidget.setTradeViewShowState(this);
        bottomFastWidget.setChangeFaceListener(this);
        bottomFastWidget.setRefreshListener(this);
        bottomFastWidget.setMoreListener(this::showMorePopup);
    }

    public static boolean isDelayedRefreshPending(StockChartFragment fragment) {
        return fragment.delayedRefreshPending;
    }

    public static boolean setDelayedRefreshPending(StockChartFragment fragment, boolean pending) {
        fragment.delayedRefreshPending = pending;
        return pending;
    }

    /**
     * Apply the trade view show flag.
     *
     * @param show whether to show the trade view.
     */
    private Unit applyTradeViewFlag(Boolean show) {
        // show must not be null, because it is unboxed for the check below. The price listener is
        // installed only while showing and only when none is set, so an existing listener is kept.
        // Whatever newBottomFastWidget holds at that moment is what gets installed.
        chartContainer.getMinChartContainer().getDetailSwitchView().setTradeViewShowFlag(show);
        if (show && chartContainer.getMinChartContainer().getDetailSwitchView().getTradeFestOnClickedPriceListener() == null) {
            chartContainer.getMinChartContainer()
                    .getDetailSwitchView()
                    .setTradeFestOnClickedPriceListener(newBottomFastWidget);
        }
        // Returning Unit lets this method serve as the Kotlin function passed in
        // bindNewBottomWidget.
        return Unit.INSTANCE;
    }

    public static KParamPopup getKParamPopup(StockChartFragment fragment) {
        return fragment.kParamPopup;
    }

    /**
     * For example, status 16384 (0x4000) gives true and 16383 gives false. The unsigned shift
     * keeps a set sign bit from affecting the result. A null stock, or one failing
     * isIndexTypeSide2, is never restricted.
     */
    public static boolean isTradeRestricted(StockVo current) {
        // Bit 14 of the stock status marks the restriction.
        return current != null && StockPredicates.isIndexTypeSide2(current.getType(), current.getMarketType())
                && (current.getmStockStatus() >>> 14 & 1) == 1;
    }

    public static KParamPopup setKParamPopup(StockChartFragment fragment, KParamPopup popup) {
        fragment.kParamPopup = popup;
        return popup;
    }

    private void bindNewBottomWidget(ViewStub stub, View view) {
        newBottomFastWidget = (NewStockBottomFastWidget) view;
        newBottomFastWidget.setChangeFaceListener(this);
        // The launcher is passed as it stands at bind time; the field starts out null.
        newBottomFastWidget.setLoginResultLauncher(activityResultLauncher);
        // The reference is held weakly, so the widget does not keep the fragment reachable on its
        // own.
        newBottomFastWidget.setStockChartFragmentWeakReference(new WeakReference<>(this));
        newBottomFastWidget.setTradeViewShowState((it) -> {
            return applyTradeViewFlag(it);
        });
    }

    public static int getHighlightTextColor(StockChartFragment fragment) {
        return fragment.highlightTextColor;
    }

    /**
     * Whether the logged-in user may trade the stock; each market is gated by one bit of the limit right.
     */
    public static boolean hasTradeRight(StockVo vo) {
        // Channel 8646 skips the bit checks below and defers entirely to hasPermission.
        if (FeatureConfig.getChannelId() == 8646) {
            return hasPermission(vo);
        }
        // The result is false unless vo is non-null, a user is logged in and vo's type is not 0.
        // Bit 7 of the limit right gates markets 1 and 6, and bit 8 gates market 0. Any other
        // market needs isIndexTypeSide2 as well as bit 19. For example, a limit right of 128 sets
        // only bit 7, so market 1 is allowed but market 0 is not.
        boolean result = false;
        if (vo != null && UserManager.getInstance().isLogin()) {
            int marketType = vo.getMarketType();
            boolean allowed = true;
            boolean denied;
            if (marketType == 1 || marketType == 6) {
                denied = (int) (1L & UserManager.getInstance().getLimitRight() >>> 7) != 1;
            } else if (marketType == 0) {
                denied = (int) (1L & UserManager.getInstance().getLimitRight() >>> 8) != 1;
            } else {
                denied = !StockPredicates.isIndexTypeSide2(vo.getType(), marketType)
                        || (int) (1L & UserManager.getInstance().getLimitRight() >>> 19) != 1;
            }
            if (denied) {
                allowed = false;
            }
            // Type 0 stays false even when the matching right bit is set.
            if (vo.getType() != 0) {
                result = allowed;
            }
        }
        return result;
    }

    public static StockVo getStockVo(StockChartFragment fragment) {
        return fragment.stockVo;
    }

    private void bindHistoryView(ViewStub stub, View view) {
        historyMinChartView = (HistoryMinChartView) view;
        historyMinChartView.setHolder(this);
    }

    public static FixedPopupWindow getPopupWindow(StockChartFragment fragment) {
        return fragment.popupWindow;
    }

    public static StockChartContainer getChartContainer(StockChartFragment fragment) {
        return fragment.chartContainer;
    }
    public Vector<String> stockCodeList;
    public androidx.fragment.app.DialogFragment panelFragment;
    public ImageView iconView;
    public RecyclerView recyclerView;
    public boolean refreshEnabled = true;
    public boolean needSubscribe = true;

    public String currentLabel = null;

    public final StockRequestUtil requestUtil = new StockRequestUtil(this);

    private void refreshVisibleRows(List list) {
        if (bodyView == null || stockList == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (stockCodeList != null) {
            // Clamped so stockList.get(i) in the inclusive loop stays within the list.
            if (lastVisibleItemPosition == stockList.size()) {
                lastVisibleItemPosition = stockList.size() - 1;
            }
            stockCodeList.clear();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                stockCodeList.add(stockList.get(i).getCode());
            }
            // foldListHelper must be set whenever stockCodeList is, or this line throws.
            foldListHelper.setCodes(stockCodeList);
        }
        int count = lastVisibleItemPosition - firstVisibleItemPosition + 1;
        if (count > 0) {
            // Only the visible rows are rebound, so off-screen rows keep their old values until
            // they scroll in.
            foldListAdapter.notifyItemRangeChanged(firstVisibleItemPosition, count);
        }
    }

    public static StockRequestUtil getRequestUtil(StockChartFragment instance) {
        return instance.requestUtil;
    }

    public static boolean canTradeStock(StockVo stock) {
        // A null stock can never be traded.
        if(stock == null) return false;
        return ((hasLimitRight(stock) || hasPermission(stock))
                && Functions.isTradeSupported(stock.getType(),stock.getMarketType()));
    }

    private void updateLandscapeScroll(StockChartContainer container) {
        int topHeight = container.getTopHeaderHeight();
        // Uses the measured root height, which is 0 before layout, e.g. 1080 - 200 header gives a
        // max scroll of 880.
        int maxHeight = rootView.getHeight() - topHeight;
        bottomSheetLayout.setEnableFix(true);
        bottomSheetLayout.setMaxScrollHeight(maxHeight);
    }

    public static NewStockBottomFastWidget getNewBottomFastWidget(StockChartFragment instance) {
        return instance.newBottomFastWidget;
    }

    public static PopupMenu getPopupMenu(StockChartFragment instance) {
        return instance.popupMenu;
    }

    private void onListItemSelected(BaseItemAdapter adapter, View view, int position) {
        List list = adapter.getData();
        // Positions past the adapter's data are ignored.
        if (list.size() > position) {
            switchStock(position);
            StockLandView landView = this.landView;
            if (landView != null) {
                landView.setStockInfo(list.size(), position, stockList.size() > 1);
            }
        }
    }

    public static void accessApplyKParam(StockChartFragment instance, KParam param, boolean flag) {
        instance.requestKParamData(param, flag);
    }

    public static void accessRefreshChart(StockChartFragment instance) {
        instance.refreshChart2();
    }

    public static boolean hasPermission(StockVo stock) {
        boolean permitted = false;
        if (stock != null && UserManager.getInstance().isLogin()) {
            int marketType = stock.getMarketType();
            boolean hasRight = true;
            // each market is gated by its own bit of the user's limit rights
            if (marketType == 1 ? (int) (1L & UserManager.getInstance().getLimitRight() >>> 7) != 1
                    : marketType == 0 ? (int) (1L & UserManager.getInstance().getLimitRight() >>> 8) != 1
                    : !StockPredicates.isRightControlledType(stock.getType(), marketType)
                    || (int) (1L & UserManager.getInstance().getLimitRight() >>> 19) != 1) {
                hasRight = false;
            }
            // Type 0 is never permitted, whatever the bits; not being logged in also gives false.
            if (stock.getType() != 0) {
                permitted = hasRight;
            }
        }
        return permitted;
    }

    /**
     * Whether level-2 quotes are open for the stock: the level-2 switch is on and the stock is not
     * of type 0. Callers pick the level-2 layouts and lists when this holds.
     */
    public static boolean hasLimitRight(StockVo stock) {
        return stock != null && stock.getType() != 0 && DeviceUtils.isLevel2();
    }

    private void onLeftClick(View view) {
        toggleFoldList();
    }

    public static void accessLoadVisibleCodes(StockChartFragment instance, int start, int end) {
        instance.loadVisibleCodes(start, end);
    }

    public static ArrayList getQuoteItems(StockChartFragment instance) {
        return instance.quoteItems;
    }

    public static int classifyDealType(int cc, int lastCC, int xs, int open, int waiPan, String TAG, int time) {
        int type = 1;
        // Only a holding change no larger than the hand count can be split; otherwise the type
        // stays 1.
        if (Math.abs(cc - lastCC) <= xs) {
            // The change in holdings splits the current hand count into opening and closing parts,
            // e.g. xs = 10, cc = 106, lastCC = 100 gives open 8 and close 2. Integer division
            // rounds the odd half toward closing, e.g. xs = 5 with a change of 2 gives open 3,
            // close 2.
            int open_xs = (xs + cc - lastCC) / 2;
            int close_xs = xs - open_xs;
            if (open_xs == 0 && close_xs > 0) {
                type = 6;
            } else if (open_xs > 0 && close_xs == 0) {
                type = 5;
            } else {
                if (waiPan == 0) {
                    if (open_xs > close_xs) {
                        type = 3;
                    } else if (open_xs < close_xs) {
                        type = 2;
                    } else {
                        type = 8;
                    }
                } else {
                    // with outer volume, more opening than closing keeps the default type
                    if (open_xs < close_xs) {
                        type = 4;
                    } else if (open_xs == close_xs) {
                        type = 7;
                    }
                }
            }
            String info = "cc:" + cc + ",lastCC:" + lastCC + ",xs:" + xs + ",open:" + open_xs
                    + ",close:" + close_xs + ",waiPan:" + waiPan;
        }
        if (TAG != null) {
            // Loaded once and kept in the static field for all later calls.
            if (tabTitles == null) {
                tabTitles = DzhApplication.getApplicationInstance().getResources().getStringArray(R.array.minute_deals_simple_type);
            }

            // type runs from 1 to 8, so the minute_deals_simple_type array needs at least 8
            // entries.
            String info = TAG + " time: " + time + ",性质: " + tabTitles[type - 1] + ",持仓:" + cc + ",现手:" + xs + ",外盘:" + waiPan + ",价格:" + open + ",上一条持仓:" + lastCC;
        }
        return type;
    }

    private void onRightClick(View view) {
        toggleFoldList();
    }

    public static ArrayList setQuoteItems(StockChartFragment instance, ArrayList list) {
        instance.quoteItems = list;
        return list;
    }

    public static void accessApplyQuoteItem(StockChartFragment instance, ArrayList list) {
        instance.applyQuoteItem(list);
    }

    public static void accessUpdateTableData(StockChartFragment instance, int index, ArrayList list, ArrayList list1,
            ArrayList list2, ArrayList list3) {
        instance.updateTableData(index, list, list1, list2, list3);
    }

    /* The same forwarders under the names the push listeners use. */
    public static FragmentHandler getRefreshHandler(StockChartFragment instance) {
        return getHandler(instance);
    }

    public static m.f_2 getQuoteSubscriber(StockChartFragment instance) {
        return instance.quotePushListener;
    }

    /** The 3320 request sent when a line push comes without OHLC data. */
    public static NioRequest getTickRequest(StockChartFragment instance) {
        return instance.tickRequest;
    }

    public static NioRequest setTickRequest(StockChartFragment instance, NioRequest request) {
        instance.tickRequest = request;
        return request;
    }

    public static ArrayList accessSzyQuoteItems(StockChartFragment instance) {
        return instance.quoteItems;
    }

    public static StockVo accessStockVo(StockChartFragment instance) {
        return instance.stockVo;
    }

    public static StockChartContainer accessChartContainer(StockChartFragment instance) {
        return instance.chartContainer;
    }

    public static FixedPopupWindow getSecondPopupWindow(StockChartFragment instance) {
        return instance.detailPopupWindow;
    }

    public static int getUpColor(StockChartFragment instance) {
        return instance.upColor;
    }

    public static int getDownColor(StockChartFragment instance) {
        return instance.downColor;
    }

    public static int getChartType(StockChartFragment instance) {
        return instance.chartType;
    }

    public static boolean setNeedsRefresh(StockChartFragment instance, boolean needRefresh) {
        return setNeedRefresh(instance, needRefresh);
    }

    public static void forwardOhlcList(StockChartFragment instance, CopyOnWriteArrayList list) {
        callHandleOhlcList(instance, list);
    }

    public static void forwardTickList(StockChartFragment instance, List list) {
        callHandleTickData(instance, list);
    }

    public static void forwardQuoteItem(StockChartFragment instance, QuoteItem item) {
        callHandleQuoteItem(instance, item);
    }

    public static void forwardRefreshCharts(StockChartFragment instance) {
        callRefreshChart(instance);
    }

    public static void updateQuoteItems(StockChartFragment instance, ArrayList list) {
        accessApplyQuoteItem(instance, list);
    }

    public static void updateDealList(StockChartFragment instance, int index, ArrayList list, ArrayList list1,
            ArrayList list2, ArrayList list3) {
        accessUpdateTableData(instance, index, list, list1, list2, list3);
    }

    public static void accessUpdateDeal(StockChartFragment instance, int index, ArrayList list, ArrayList list1,
            ArrayList list2, ArrayList list3) {
        accessUpdateTableData(instance, index, list, list1, list2, list3);
    }

    public static void updateMinuteData(StockChartFragment instance, ArrayList list, ArrayList list1, String s1,
            String s2, String s3, String s4) {
        accessUpdateOrderQuantity(instance, list, list1, s1, s2, s3, s4);
    }

    public static void accessUpdateMinuteData(StockChartFragment instance, ArrayList list, ArrayList list1, String s1,
            String s2, String s3, String s4) {
        accessUpdateOrderQuantity(instance, list, list1, s1, s2, s3, s4);
    }

    public static void accessUpdateOrderQuantity(StockChartFragment instance, ArrayList list, ArrayList list1, String s1,
            String s2, String s3, String s4) {
        instance.updateOrderQueue(list, list1, s1, s2, s3, s4);
    }

    @Override
    public void onLoginResult(boolean success) {
        chartContainer.getMinChartContainer().getDetailSwitchView().setTradeViewShowFlag(success);
        // The price listener is attached once, on the first successful login; later logins keep
        // it.
        if (success && chartContainer.getMinChartContainer().getDetailSwitchView().getTradeFestOnClickedPriceListener() == null) {
            chartContainer.getMinChartContainer().getDetailSwitchView().setTradeFestOnClickedPriceListener(bottomFastWidget);
        }
    }

    public void onChartSwitched() {
        StockChartContainer.SwitchType type = chartContainer.getSwitchType();
        if (type == StockChartContainer.SwitchType.MIN_CHART || type == StockChartContainer.SwitchType.KLINE_CHART || type == StockChartContainer.SwitchType.BOND_DEAL || type == StockChartContainer.SwitchType.BOND_QUOTE) {
            autoRefresh = false;
            forceRefresh = false;
            // Pending quote, bond and chart requests are cleared before new ones go out, so a late
            // response for the previous chart cannot refresh the new one.
            clearRequest();
            clearBondRequests();
            resetChartRequest();
            if (type == StockChartContainer.SwitchType.KLINE_CHART) {
                prepareKLine();
                requestKLine();
                chartContainer.kChartContainer.refreshLayout();
            } else if (type == StockChartContainer.SwitchType.MIN_CHART || type == StockChartContainer.SwitchType.BOND_DEAL || type == StockChartContainer.SwitchType.BOND_QUOTE) {
                requestExtendData(false, false);
                // A bond quote is requested only when none is outstanding.
                if (bondQuoteRequest == null) {
                    requestBondDetailData();
                }
            }
            this.switchType = StockChartContainer.SwitchType.MIN_CHART;
        } else {
            chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
            if (type != StockChartContainer.SwitchType.MORE) {
                requestAuto2940();
            }
            // Both branches reset switchType; it is overwritten with the container's type below
            // only for supported stocks.
            this.switchType = StockChartContainer.SwitchType.MIN_CHART;
        }
        if (stockVo != null) {
            if (StockChartFragment.isStockSupported(stockVo)) {
                switchType = chartContainer.getSwitchType();
                StockTabModel model = stockVo.getStockTabModel();
                if (model != null) {
                    this.currentLabel = model.findLabel(switchType);
                }
            } else {
                this.currentLabel = null;
            }
        }


        // Only one bottom widget is used: the new style one wins when present.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.newBottomFastWidget != null) {
                newBottomFastWidget.setVisibility(View.VISIBLE);
                newBottomFastWidget.updateTabType();
            } else if (bottomFastWidget != null) {
                bottomFastWidget.setVisibility(View.VISIBLE);
                bottomFastWidget.onShow();
            }
        } else {
            if (this.newBottomFastWidget != null) {
                newBottomFastWidget.setVisibility(View.GONE);
                newBottomFastWidget.stopDpIndex();
            } else if (bottomFastWidget != null) {
                bottomFastWidget.setVisibility(View.GONE);
                bottomFastWidget.onHide();
            }
        }
    }

    public final void hidePanelFragment() {
        if (panelFragment != null && panelFragment.isVisible()) {
            panelFragment.dismiss();
        }
    }

    public void clearKlineData(int type) {
        stockVo.cleanKlineData(type);
        // A page still asked for the former period must not merge into the new period's bars.
        kLineRequest = null;
        chartContainer.getKChartContainer().clearChart();
        // Request state is reset only while the K chart is showing; otherwise the next switch to
        // it does that.
        if (chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
            resetChartRequest();
            forceRefresh = false;
        }
    }

    public final void parse2997Data(byte[] data) {
        PacketReader packet = new PacketReader(data);
        int biasLen = stockVo.getmDecimalLen();
        // The field order is fixed by the packet: two plain integers, then three prices scaled by
        // the stock's decimal length.
        String[] fields = new String[]{
                "" + packet.readInt(), "" + packet.readInt(),
                PriceFormatter.format(packet.readInt(),biasLen),
                PriceFormatter.format(packet.readInt(),biasLen),
                PriceFormatter.format(packet.readInt(),biasLen)
        };
        stockVo.set2997Data(fields);
        packet.close();
    }

    public void requestStockInfo() {
        if (Functions.isValidStock(stockVo)) {
            quoteRequest = new NioRequest();
            quoteRequest.setExtra(stockVo);
            RequestPacket localPacket = stockVo.getStock3321Vo().getWrapRequest();
            quoteRequest.setPacket(localPacket);
            registRequestListener(quoteRequest);
            sendRequest(quoteRequest);
            // Any pending 129 message is removed first, so at most one refresh is queued, firing
            // 60 s after the latest request.
            handler.removeMessages(129);
            handler.sendEmptyMessageDelayed(129, 60000L);
        }
    }

    public final void loadVisibleCodes(int start, int end) {
        if (foldListHelper != null && foldListAdapter != null) {
            Vector<StockVo> stocks = stockList;
            if (stocks != null) {
                // An out-of-range window falls back to the head of the list. With 120 stocks and
                // start -1 the range becomes 0..50, and the inclusive loop adds 51 codes.
                if (start < 0 || end <= 0 || end >= stocks.size()) {
                    start = 0;
                    end = Math.min(stockList.size(), 50);
                }
                // Only reached when the list holds 50 or fewer stocks; the inclusive end must be a
                // valid index. For an empty list end becomes -1 and no code is added.
                if (end == stockList.size()) {
                    end = stockList.size() - 1;
                }
                Vector<String> codes = stockCodeList;
                if (codes != null) {
                    codes.clear();
                    for (; start <= end; start++) {
                        stockCodeList.add(stockList.get(start).getCode());
                    }
                }
                // When the fold helper reports back, only the rows currently on screen are
                // refreshed.
                foldListHelper.start(stockCodeList, selfStocks, list -> refreshVisibleRows(list));
            }
        }
    }

    public void openStockScreen() {
        Functions.statisticsUserAction(stockVo.getCode(), 1414);
        String code = stockVo.getCode();
        String name = stockVo.getName();
        Bundle bundle = new Bundle();
        int index = Functions.getIndexPosition(code);
        // Stocks found by getIndexPosition open screen 8002 with that index; all others open 8001.
        if (index >= 0) {
            bundle.putInt("index", index);
            bundle.putInt("screenId", 8002);
        } else {
            bundle.putInt("screenId", 8001);
        }
        bundle.putString("name", name);
        bundle.putString("code", code);
        bundle.putInt("type", stockVo.getType());
        bundle.putInt("market_type", stockVo.getMarketType());
        Functions.startStockScreen(getActivity(), bundle);
    }

    public void updateBottomWidgets() {
        // isAdded is checked first because getResources throws on a detached fragment; stubs are
        // inflated only in portrait.
        if (isAdded() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (FeatureConfig.isMarketNewStyleSupported()) {
                viewStub.setVisibility(View.VISIBLE);
            } else {
                bottomFastWidgetStub.setVisibility(View.VISIBLE);
            }
        }
        // Closing the history minute chart turns paging and K chart scrolling back on.
        if (isHistoryMinShowing()) {
            historyMinChartView.setVisibility(View.GONE);
            refreshPager.setCanScrool(true);
            chartPager.setDragAble(true);
            if (chartContainer != null && chartContainer.getKChartContainer() != null && chartContainer.getKChartContainer().getmScrollView() != null) {
                chartContainer.getKChartContainer().getmScrollView().setScroolEnable(true);
            }
        }
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public final void parse3010Data(byte[] paramArrayOfByte, StockChartContainer.SwitchType paramSwitchType) {
        PacketReader localPacket = new PacketReader(paramArrayOfByte);
        // Only packets whose first byte is 2 are read; anything else is dropped and the reader is
        // closed.
        if (localPacket.readByte() == 2) {
            int funcId = localPacket.readShort();
            localPacket.readShort();
            localPacket.readShort();
            localPacket.readInt();
            // Only function 1002 carries the compressed cost payload that follows; its byte length
            // is given as a short.
            if (funcId == 1002) {
                byte[] unzipSource = null;
                localPacket.readInt();
                int length = localPacket.readShort();
                try {
                    unzipSource = Decompressor.decompress(localPacket.readBytes(length));
                } catch (Exception exception) {
                    // left null, nothing is parsed
                }
                // A failed decompression leaves this null, so nothing is refreshed and only the
                // outer reader is closed.
                if (unzipSource != null) {
                    PacketReader unzipReader = new PacketReader(unzipSource);
                    int groupCount = unzipReader.readShort();
                    if (groupCount > 0) {
                        ArrayList<StockVo.Api3010Item> groupList = new ArrayList<StockVo.Api3010Item>();
                        for (int groupPos = 0; groupPos < groupCount; groupPos++) {
                            int subPacketLen = unzipReader.readShort();
                            StockVo.Api3010Item item = stockVo.new Api3010Item();
                            item.time = unzipReader.readInt();
                            item.delen = unzipReader.readByte();
                            int count = unzipReader.readShort();
                            // Starts at 7 for the bytes of time (4), delen (1) and count (2) just
                            // read; each price entry then adds 12.
                            int size = 7;
                            ArrayList<StockVo.Api3010PriceItem> priceList = new ArrayList<StockVo.Api3010PriceItem>();
                            for (int i = 0; i < count; i++) {
                                StockVo.Api3010PriceItem priceItem = stockVo.new Api3010PriceItem();
                                priceItem.price = unzipReader.readInt();
                                size += 4;
                                priceItem.vol = unzipReader.readInt();
                                priceItem.bigVol = unzipReader.readInt();
                                size = size + 4 + 4;
                                priceList.add(priceItem);
                            }
                            item.priceList = priceList;
                            item.profit_rate = unzipReader.readByte();
                            size++;
                            item.averageCost = PriceFormatter.format(unzipReader.readInt(), item.delen);
                            item.bigAverageCost = PriceFormatter.format(unzipReader.readInt(), item.delen);
                            item.senvenLowLimite = PriceFormatter.format(unzipReader.readInt(), item.delen);
                            item.senvenUpLimite = PriceFormatter.format(unzipReader.readInt(), item.delen);
                            item.nineLowLimite = PriceFormatter.format(unzipReader.readInt(), item.delen);
                            item.nineUpLimite = PriceFormatter.format(unzipReader.readInt(), item.delen);
                            item.result = unzipReader.readInt();
                            item.vol = unzipReader.readInt();
                            item.amount = unzipReader.readLong();
                            item.avPrice = unzipReader.readInt();
                            // readSize counts every byte of the group read so far: size (7 for
                            // time, delen and count, plus 12 per price entry, plus 1 for
                            // profit_rate) and 44 for the six formatted prices, result, vol,
                            // amount and avPrice. With count = 2, size = 32 and readSize = 76; a
                            // subPacketLen of 80 skips 4 bytes.
                            int readSize = size + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 8 + 4;
                            // skip fields of the sub packet this version does not read
                            if (subPacketLen > readSize) {
                                int skipCount = subPacketLen - readSize;
                                try {
                                    unzipReader.readBytes(skipCount);
                                } catch (Exception exception) {
                                    // truncated sub packet, ignored
                                }
                            }
                            groupList.add(item);
                        }
                        // Groups parsed under any other switch type are discarded.
                        if (paramSwitchType == StockChartContainer.SwitchType.MIN_CHART) {
                            stockVo.refreshMinChart3010Data(groupList);
                            if (this.chartContainer != null) {
                                this.chartContainer.getMinChartContainer().refreshMinChart();
                            }
                        } else if (paramSwitchType == StockChartContainer.SwitchType.KLINE_CHART) {
                            stockVo.refreshKChart3010Data(groupList);
                            if (this.chartContainer != null) {
                                chartContainer.getKChartContainer().refreshLayout();
                            }
                        }
                    }
                    unzipReader.close();
                }
            }
        }
        localPacket.close();
    }

    public void requestStockDetail() {
        if (Functions.isValidStock(stockVo)) {
            hkRequest = new NioRequest();
            hkRequest.setExtra(stockVo);
            RequestPacket localPacket = stockVo.getStock3325Vo().getWrapRequest();
            hkRequest.setPacket(localPacket);
            registRequestListener(hkRequest);
            sendRequest(hkRequest);
            // Same single pending refresh as in requestStockInfo, under message 131.
            handler.removeMessages(131);
            handler.sendEmptyMessageDelayed(131, 60000L);
        }
    }

    public final void sendBondRequest() {
        bondRequest = new NioRequest();
        bondRequest.setExtra(Boolean.FALSE);
        RequestPacket packet = BondRequestFactory.create(stockVo);
        bondRequest.setPacket(packet);
        registRequestListener(bondRequest);
        sendRequest(bondRequest);
    }

    public final void switchStock(int index) {
        // The navigation list is a fresh copy of stockList, so later edits to stockList do not
        // change it.
        AppConfig.getInstance().clear();
        AppConfig.getInstance().getStockList().addAll(stockList);
        AppConfig.getInstance().setIndex(index);
        // The old stock's push subscription is dropped before the reload, and needSubscribe makes
        // the next stock subscribe again.
        if (Functions.isPushStock(this.stockVo)) {
            needSubscribe = true;
            EntrustManager.getInstance().removeListener(tickPushListener);
            o.J().R(new String[]{Functions.convertPushCode(this.stockVo.getCode())});
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("change_list", true);
        if (stockVo != null) {
            stockVo.cleanData();
            chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
        }
        reloadWithBundle(bundle);
        foldListAdapter.notifyDataSetChanged();
        refresh();
        updateFoldListSelection(index);
        requestStockInfo();
    }

    public void hideBottomWidget() {
        if (!isAdded()) {
            return;
        }
        if (indexBottomWidget != null && chartPager != null) {
            // In landscape the widget is always hidden and the margin reapplied; in portrait only
            // while it is still visible.
            if (indexBottomWidget.getVisibility() != View.GONE || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                indexBottomWidget.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) chartPager.getLayoutParams();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams.bottomMargin = 0;
                } else {
                    // Landscape keeps a 35dp bottom margin under the pager; portrait removes it.
                    layoutParams.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dip35);
                }
                chartPager.setLayoutParams(layoutParams);
                indexBottomWidget.requestLayout();
            }
        }
    }

    public final boolean isWeekOrMonthPeriod() {
        // Only periods 7 to 9 count, and only when the stock's extended status passes the check
        // and the K chart exists.
        if (stockVo != null && StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus()) && chartContainer != null && chartContainer.getKChartContainer() != null) {
            int type = chartContainer.getKChartContainer().getKLinePeriodValue();
            return (type >= 7 && type <= 9);
        }
        return false;
    }

    public final void parse3017Data(byte[] paramArrayOfByte) {
        PacketReader localPacket = new PacketReader(paramArrayOfByte);
        localPacket.readByte();
        // 106 in the second field marks the 3017 payload; other values leave the stock untouched.
        if (localPacket.readShort() == 106) {
            // The 3017 parser gets the whole array again, not the reader's position, so it reads
            // the header itself.
            stockVo.getStock3017Vo().parse(paramArrayOfByte);
            chartContainer.headerGroup.refreshData();
        }
    }

    /**
     * K线图详细信息
     */
    public PhaseDetailLayout kLineDetailController;

    public PhaseDetailLayout firstChartCache; //复权

    public NioRequest bondRequest3; //可转换债券
    public NioRequest bondRatioRequest;

    /**
     * Requests 3329 data for the current stock. When no packet can be built, the stored request is
     * cleared.
     */
    public void requestConvertibleBondData() {
        RequestPacket request = Stock3329Vo.getWrap(this.stockVo);
        if (request != null) {
            this.convertibleBondRequest = new NioRequest(request);
            this.convertibleBondRequest.setDescription("3329 可转债或可转债正股数据请求");
            registRequestListener(this.convertibleBondRequest);
            sendRequest(this.convertibleBondRequest);
            if (this.chartContainer != null) {
                SwitchType currentSwitch = this.chartContainer.getSwitchType();
                // Message 132 is scheduled only outside the minute and K-line views. It is removed
                // first so only one is ever pending.
                if (!(currentSwitch == SwitchType.MIN_CHART || currentSwitch == SwitchType.KLINE_CHART)) {
                    handler.removeMessages(132);
                    // The refresh interval is in seconds; the handler delay is in milliseconds.
                    handler.sendEmptyMessageDelayed(132, AppConfig.getInstance().getRefreshInterval() * 1000);
                }
            }
        } else {
            // Cleared so the field never keeps a request for the previous stock.
            this.convertibleBondRequest = null;
        }
    }

    /**
     * 按代码后六位请求2990数据
     */
    public final void requestBondRatio() {
        if (this.stockVo == null) {
            return;
        }
        if (StockTypeChecker.isNationalDebt(this.stockVo.getType()) && FeatureConfig.isNationalDebtSupported()) {
            // The code must have at least six characters, or substring throws. codeList is created
            // in initChartPages only when the self-stock list is not empty.
            String code = this.stockVo.getCode().substring(this.stockVo.getCode().length() - 6);
            this.codeList.clear();
            this.codeList.add(code);

            RequestPacket request = new RequestPacket(2990);
            request.writeShort(107);
            request.writeInt(0xC00000);
            request.writeStringVector(codeList);
            this.bondRatioRequest = new NioRequest(request);
            registRequestListener(this.bondRatioRequest);
            sendRequest(this.bondRatioRequest, false);
        }
    }

    /**
     * 更新区间文本
     */
    public void updateRangeText(String code, int left, int right, SwitchType type, int position, boolean storeLogo) {
        if (this.stockVo == null || this.rootView == null) {
            return;
        }

        // The minute-chart branch runs whatever code is passed; the K-line branch only runs when
        // code matches the current stock.
        if (type == SwitchType.MIN_CHART) {
            String start = PriceFormatter.formatTime(left);
            String end = PriceFormatter.formatTime(right);
            String text = String.format("%1$s至%2$s", start, end);
            this.codeText.setText(text);

            minDetailController.requestData(left, right, this.stockVo.getCode(), storeLogo);
        }
        else if (type == SwitchType.KLINE_CHART && TextUtils.equals(stockVo.getCode(), code)) {
            int kLineOffset = this.stockVo.getKLineOffset();
            int[][] kData = this.stockVo.getKData();

            // Chart indices are shifted by the K-line offset into kData. Example: left=10,
            // right=30, offset=5, length 20 gives start 15, end clamped to 19, shown as 4 periods.
            int start = left + kLineOffset;
            int end = right + kLineOffset;

            // Both ends are clamped only from above; with empty kData both become -1 and the check
            // below returns.
            end = end > kData.length - 1 ? kData.length - 1 : end;
            start = start > kData.length - 1 ? kData.length - 1 : start;

            if (start < 0 || end < 0) {
                return;
            }

            int leftDate = kData[start][0];
            int rightDate = kData[end][0];

            // The period count is end minus start, so one bar less than the number of bars in the
            // range.
            String text = String.format("%1$s至%2$s  %3$s个周期", PriceFormatter.formatDate(leftDate),
                    PriceFormatter.formatDate(rightDate), (end - start));

            this.codeText.setText(text);

            if (StockTypeChecker.isIndexCode(this.stockVo.getCode()) || StockTypeChecker.isBlockCode(this.stockVo.getCode())
                    || StockTypeChecker.isPhaseDetailType(this.stockVo.getType(), this.stockVo.getMarketType())) {
                kLineDetailController.requestData(leftDate, rightDate, this.stockVo.getCode(), storeLogo);
            }
        }
    }

    public final void hideKChartDetail() {
        if (this.chartContainer != null) {
            KChartContainer kChartContainer = this.chartContainer.getKChartContainer();
            if (kChartContainer != null) {
                kChartContainer.setDetailVisible(false);
            }
        }
    }

    public final boolean isLongKLinePeriod() {
        boolean isLongKLinePeriod = false;
        // chartContainer must be non-null here; only the K-line container is null-checked.
        if (StockTypeChecker.isBond(this.stockVo) && this.chartContainer.getKChartContainer() != null) {
            int period = this.chartContainer.getKChartContainer().getKLinePeriodValue();
            // Only bonds can count as long periods, and only for period values 7 to 9 inclusive.
            isLongKLinePeriod = period >= 7 && period <= 9;
        }
        return isLongKLinePeriod;
    }

    /**
     * Decodes a 3205 news packet into one of the stock's two news lists. A null buffer is ignored.
     */
    public final void decodeNewsData(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        PacketReader reader = new PacketReader(buffer);
        try {
            StockVo.Api2977 stockVo3205;
            // A leading byte of 3 selects the full list; any other value selects the self-stock
            // list.
            if (reader.readByte() == 3) {
                stockVo3205 = stockVo.getmApi3205DataAll();
            } else {
                stockVo3205 = stockVo.getmApi3205DataSelfStock();
            }
            reader.readInt();
            reader.readInt();
            int count = reader.readShort();
            // The list is cleared before decoding, so a decode exception leaves it holding only
            // the items read so far.
            stockVo3205.items.clear();
            for (int i = 0; i < count; i++) {
                ShortThreadVo shortThreadVo = new ShortThreadVo();
                shortThreadVo.decode3205(reader);
                // Each item is inserted at index 0, so the stored order is the reverse of the
                // packet order.
                stockVo3205.items.add(0, shortThreadVo);
            }
        } catch (Exception e) {
        }
        reader.close();
    }

    public final void requestStock3339Data() {
        // The field becomes null when there is no stock or 3339 data is unsupported, so nothing is
        // sent.
        this.dividendRequest = this.stockVo != null && this.stockVo.getStock3339Vo().support() ? this.stockVo.getStock3339Vo().buildRequest() : null;
        if (dividendRequest != null) {
            registRequestListener(dividendRequest);
            sendRequest(dividendRequest);
        }
    }

    @Override
    public void onLookFaceChanged(LookFace lookFace) {
        // the bar's 换肤 as the menu's 切换主题: the skin in force switches, then the page takes it
        ThemeManager.getInstance().setLookFace(lookFace);
        mLookFace = lookFace;
        changeLookFace(lookFace);
    }

    public final boolean isSpecialMarketStock(StockVo stockVo) {
        // All three conditions must hold.
        return hasPermission(stockVo)
                && FeatureConfig.getFlag() == 8646
                && stockVo.getMarketType() == 1;
    }

    /**
     * 初始化K线图的view管理器
     */
    public final void initChartPages() {
        if (chartPager.getPreviousContainer() != null) {
            chartPager.getPreviousContainer().setHolder(this);
        }
        chartContainer = chartPager.getCurrentContainer();
        // Assumes the pager already has a current container; the null check below comes after this
        // dereference.
        chartContainer.setHolder(this);
        this.stockList = new Vector<StockVo>();

        Vector<StockVo> selfList = AppConfig.getInstance().getSelfStockList();
        if (selfList != null && selfList.size() > 0) {
            this.stockList.addAll(selfList);
        }
        if (this.stockList.size() > 0) {
            currentIndex = dataManager.getCurrentIndex();
            currentTab = dataManager.getSelfStockList().size();
            // A stored index at or past the list size falls back to the first stock. currentTab
            // holds the list size.
            if (currentIndex >= currentTab) {
                currentIndex = 0;
            }
            this.stockVo = this.stockList.get(currentIndex);
            KParamModel.getInstance().updateStockVo(stockVo);
            if (this.newBottomFastWidget != null && FeatureConfig.isNewBottomWidgetEnabled()) {
                newBottomFastWidget.setStockVo(stockVo);
            } else if (this.bottomFastWidget != null && bottomFastWidget.getVisibility() == View.VISIBLE) {
                bottomFastWidget.setStockVo(this.stockVo);
            }
            if (stockVo != null && TextUtils.isEmpty(stockVo.getName()) && !TextUtils.isEmpty(stockVo.getCode())) {
                // When no name is stored under this key, the code itself becomes the name.
                stockVo.setName(AdvertPrefs.getInstance().getString("keyboard_selfstock_name", stockVo.getCode()));
            }
            headerTitleView.setStockVo(stockVo);
            headerTitleView.setNameAndCode(stockVo.getName(), stockVo.getCode());
            headerTitleView.setHasRong(stockVo.getLoanable());
            landTitle.setHasRong(stockVo.getLoanable());
            chartPager.setPosition(currentIndex, currentTab);
            this.codeList = new Vector<String>();
            if (plateItems != null) {
                plateItems.clear();
            }
        }

        if (chartPager.getPreviousContainer() != null) {
            chartPager.getPreviousContainer().setHolder(this);
        }
        items.clear();

        chartContainer = chartPager.getCurrentContainer();
        if (chartContainer != null) {
            chartContainer.setHolder(this);
        }

        bindDataModel();

        updateLayoutForOrientation(false);

        indexBottomWidget.refreshView();

        Bundle bundle = this.getBundle();
        if (bundle != null) {
            bundle.getBoolean("shanghaihuangjin", false);
        }

        getActivity();

        if (chartPager.getNextContainer() != null) {
            chartPager.getNextContainer().setHolder(this);
        }

        chartPager.setOnPageChangeListener(this);

        // 横屏股票标题栏
        if (this.landTitle != null) {
            landTitle.setHolder(this.chartContainer);
        }

        Bundle data = this.getBundle();
        SwitchType type = null;
        if (data != null) {
            // With change_list set, no switch is made here, but the bundle is still cleared.
            if (!data.getBoolean("change_list", false)) {
                boolean xignyi = data.getBoolean("go_kline", false);
                isKlineLoaded = data.getBoolean("go_news", false);

                chartContainer.setGoNews(isKlineLoaded);

                // go_kline takes precedence over go_news.
                if (xignyi) {
                    chartContainer.switchTo(SwitchType.KLINE_CHART);
                } else {
                    if (isKlineLoaded) {
                        chartContainer.switchTo(SwitchType.TAB1);
                    }
                    else {
                        chartContainer.switchTo(SwitchType.MIN_CHART);
                    }
                }
            }

            // Clearing the bundle makes later calls take the else branch, keeping the previous
            // switch type.
            setBundle(null);
        }
        // 默认分时和K线继承switchType如果当前切换的股票类型不允许,默认分时
        else {

            if (stockVo != null) {
                // The previous switch type is kept only when the stock supports it; otherwise the
                // minute chart is used.
                if (isStockSupported(stockVo)) {
                    type = getSwitchType2();
                }
            }

            if (type != null) {
                chartContainer.switchTo(type);
            } else {
                chartContainer.switchTo(SwitchType.MIN_CHART);
            }
        }

        // Runs after the switch so the chart draws in the chosen view.
        chartContainer.refreshContainer();
    }

    public final boolean isAfterHoursStock() {
        return StockTypeChecker.isAfterHoursStatus(stockVo.getStockExtendedStatus()) && stockVo.getStock3302Vo().isAfterHoursTrading();
    }

    /**
     * Decodes trade-detail records into the stock's min deal data, then switches the detail view
     * to deal data. A null or empty buffer leaves the old data unchanged.
     */
    public final void decodeMinDealData(byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            return;
        }
        PacketReader reader = new PacketReader(buffer);
        int version = reader.readByte();
        reader.readInt();
        int size = reader.readShort();
        List minDealData = stockVo.getMinDealData();
        minDealData.clear();
        int i = 0;
        int last = 0;
        while (i < size) {
            int[] item = new int[9];
            int id = reader.readInt();
            int b1 = reader.readInt();
            // Arithmetic shift copies the sign bit, so b is only 0 or -1, and item[4] picks one of
            // two colour values from it.
            int b = b1 >> 31;
            int price = b1 & 0x7fffffff;
            int b2 = reader.readInt();
            // Unsigned shift, so rel is only 0 or 1; the low 31 bits of the same int carry the
            // volume.
            int rel = b2 >>> 31;
            int vol = b2 & 0x7fffffff;
            // Only version 1 records carry this extra int; for other versions dv stays 0, so delta
            // is 0 for every record.
            int dv = version == 1 ? reader.readInt() : 0;
            int delta = dv - last;
            int pos;
            // Splits vol into build and preVol from the change in dv. Example: vol=10, last=4,
            // dv=6 gives delta=2, build=(10+2)/2=6, preVol=4, and with price>0 that gives pos 3.
            if (Math.abs(delta) <= vol) {
                int build = (vol + dv - last) / 2;
                int preVol = vol - build;

                if (build == 0 && preVol > 0) {
                    pos = 6;
                } else if (build > 0 && preVol == 0) {
                    pos = 5;
                } else if (price > 0) {
                    if (build > preVol) {
                        pos = 3;
                    } else if (build < preVol) {
                        pos = 2;
                    } else {
                        pos = 8;
                    }
                } else {
                    if (build > preVol) {
                        pos = 1;
                    } else if (build < preVol) {
                        pos = 4;
                    } else {
                        pos = 7;
                    }
                }
            } else {
                pos = 1;
            }

            item[0] = id;
            item[1] = price;// 价不用做负值
            item[2] = vol;
            if (StockTypeChecker.isLotUnitStock(stockVo)) {
                item[2] = vol * stockVo.getUnit();
            }
            item[3] = PriceFormatter.getPriceColor(price, stockVo.getCp());
            item[4] = b == 0 ? -11753174 : -1099463;
            // The first record has no predecessor, so item[5] keeps its default 0 there.
            if (i != 0) {
                item[5] = delta;
            }
            item[6] = pos;
            item[7] = dv;
            item[8] = rel;
            minDealData.add(item);
            i++;
            last = dv;
        }
        reader.close();
        chartContainer.getMinChartContainer().getDetailSwitchView()
                .switchDetailType(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
        chartContainer.getMinChartContainer().getmBottomView().refreshView();
    }

    /**
     * 请求复权数据
     */
    public void requestStock3344Data() {
        boolean hasRequest = false;
        // Any one branch is enough. The K-line parameter setting is checked only in the last
        // branch.
        if (FeatureConfig.isAbbreviateExpansionSupported()) {
            hasRequest = true;
        } else if (TradeHelper.isTradeLogin()) {
            hasRequest = true;
        } else if (StockTypeChecker.isAdjustableType(stockVo.getType(), stockVo.getMarketType()) || StockTypeChecker.isBond(stockVo) || StockTypeChecker.isLotUnitStock(stockVo)) {
            if (KChartParamManager.getInstance().isAdjustEnabled()) {
                hasRequest = true;
            }
        }
        if (hasRequest) {
            String code = null;
            if (stockVo != null) {
                code = stockVo.getCode();
            }
            adjustRequest = Stock3344Vo.buildRequest(code);
            registRequestListener(adjustRequest);
            sendRequest(adjustRequest);

            // The pending retry is always removed; it is posted again only while the stock is
            // temporarily suspended.
            handler.removeMessages(310);
            // 临时停牌时延时再次请求
            if (this.stockVo != null && stockVo.isTemporarySuspension()) {
                handler.sendEmptyMessageDelayed(310, 5000L);
            }
        }
    }

    public void onRefresh() {
        refresh();
    }

    /**
     * Builds one batched refresh request for the current stock; stockVo must be non-null.
     */
    public final void requestBondInfo() {
        this.refreshRequest = new NioRequest();
        // The flag is read once, when the request is built; later changes do not affect this
        // request.
        this.refreshRequest.setShowErrorTip(this.forceRefresh);
        // All packets from here on go out together in the single refreshRequest.
        RequestPacket request = new RequestPacket(2931);
        request.writeString(this.stockVo.getCode());
        request.writeShort(this.stockVo.getApi2931().items.size());
        request.writeShort(1000);
        this.refreshRequest.addRequest(request);
        request = new RequestPacket(2930);
        request.writeString(this.stockVo.getCode());
        this.refreshRequest.addRequest(request);
        request = new RequestPacket(2922);
        request.writeString(this.stockVo.getCode());
        request.writeInt(0);
        this.refreshRequest.addRequest(request);
        request = new RequestPacket(2923);
        request.writeString(this.stockVo.getCode());
        request.writeInt(0);
        this.refreshRequest.addRequest(request);
        request = new RequestPacket(2924);
        request.writeString(this.stockVo.getCode());
        request.writeInt(0);
        this.refreshRequest.addRequest(request);
        request = new RequestPacket(2973);
        request.writeShort(4);
        request.writeString(this.stockVo.getCode());
        refreshRequest.addRequest(request);

        sendMarketDataRequest(refreshRequest);
        requestStockAttr();

        // The listener is registered before the send so no response is missed.
        registRequestListener(this.refreshRequest);
        // 可转债数据
        requestConvertibleBondData();
        sendRequest(this.refreshRequest);
    }

    /**
     * 清除债券相关请求
     */
    public final void clearBondRequests() {
        StringBuilder builder = new StringBuilder().append("clearBondRequest mStockVo code=");
        builder.append(this.stockVo != null ? this.stockVo.getCode() : null).toString();
        this.bondRequest3 = null;
        this.bondDetailRequest = null;
        this.bondExtraRequest = null;
    }
    public static int[] darkMarginPopupIcons;
    public static int[] lightMarginPopupIcons;
    public NioRequest lastRequest;
    public View currentView;
    public NioRequest mRequest;

    /**
     * Builds the content of the "more" popup. The item order depends on hasCompanyInfo. Without
     * company info the compact list has no company entry, so every later position moves down by
     * one. The click handler below mirrors both orders. In K-line mode a settings entry is added
     * last.
     */
    public final View createMorePopupView() {
        if (mLookFace == LookFace.BLACK) {
            // Index 4 of names and index 5 of labels must stay the theme entries, to match case 4
            // and case 5 in the click handler.
            if (!StockPredicates.hasCompanyInfo(stockVo.getType(), stockVo.getMarketType())) {
                // The toggle entry is named after the theme it switches to. This writes into the
                // shared static arrays, so the label stays there for every later popup until it is
                // written here again.
                names[4] = "\u767d\u8272\u4e3b\u9898";
            } else {
                labels[5] = "\u767d\u8272\u4e3b\u9898";
            }
        } else {
            if (!StockPredicates.hasCompanyInfo(stockVo.getType(), stockVo.getMarketType())) {
                names[4] = "\u9ed1\u8272\u4e3b\u9898";
            } else {
                labels[5] = "\u9ed1\u8272\u4e3b\u9898";
            }
        }
        int[] imageResources;
        String[] itemTitles;
        View layout;
        PopGridView grid;
        if (mLookFace == LookFace.BLACK) {
            // 创建弹出框
            layout = LayoutInflater.from(this.getActivity()).inflate(R.layout.stockchart_more_popup, null);
            if (!StockPredicates.hasCompanyInfo(stockVo.getType(), stockVo.getMarketType())) {
                itemTitles = names;
                imageResources = bottomTabIconsBlackCompact;
            } else {
                itemTitles = labels;
                imageResources = bottomTabIconsBlack;
            }
            if (this.chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                // New arrays are built instead of changing the static ones. The extra settings
                // entry then appears only in this popup, and the shared lists keep their length.
                String[] newArray1 = new String[itemTitles.length + 1];
                System.arraycopy(itemTitles, 0, newArray1, 0, itemTitles.length);
                newArray1[newArray1.length - 1] = "K\u7ebf\u8bbe\u7f6e";
                int[] newArray2 = new int[imageResources.length + 1];
                System.arraycopy(imageResources, 0, newArray2, 0, imageResources.length);
                newArray2[newArray2.length - 1] = R.drawable.stockchart_bottom_tab_setting_blackstyle;
                itemTitles = newArray1;
                imageResources = newArray2;
            }
            grid = (PopGridView) layout.findViewById(R.id.kline_popup);
            // Divider colors are signed ARGB ints, one for each theme.
            grid.setmDividerColor(-11907497);
        } else {
            // 创建弹出框
            layout = LayoutInflater.from(this.getActivity()).inflate(R.layout.stockchart_more_popup_white_style, null);
            if (!StockPredicates.hasCompanyInfo(stockVo.getType(), stockVo.getMarketType())) {
                itemTitles = names;
                imageResources = bottomTabIconsWhiteCompact;
            } else {
                itemTitles = labels;
                imageResources = bottomTabIconsWhite;
            }
            if (this.chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                String[] newArray1 = new String[itemTitles.length + 1];
                System.arraycopy(itemTitles, 0, newArray1, 0, itemTitles.length);
                newArray1[newArray1.length - 1] = "K\u7ebf\u8bbe\u7f6e";
                int[] newArray2 = new int[imageResources.length + 1];
                System.arraycopy(imageResources, 0, newArray2, 0, imageResources.length);
                newArray2[newArray2.length - 1] = R.drawable.stockchart_bottom_tab_setting_whitestyle;
                itemTitles = newArray1;
                imageResources = newArray2;
            }
            grid = (PopGridView) layout.findViewById(R.id.kline_popup);
            grid.setmDividerColor(-3618616);
        }
        grid.setAdapter(new MinuteTitleGridAdpter(this.getActivity(), null, imageResources, itemTitles, this.mLookFace));
        grid.setNumColumns(1);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stock is read again on every click, and a null stockVo makes the click do
                // nothing.
                if (getStockVo(StockChartFragment.this) == null) {
                    return;
                }
                // The entry added on the K-line (K线设置) opens the chart settings.
                if ("K\u7ebf\u8bbe\u7f6e".equals(parent.getItemAtPosition(position))) {
                    getPopupWindow(StockChartFragment.this).dismiss();
                    initTradeHelper();
                    return;
                }
                if (!StockPredicates.hasCompanyInfo(getStockVo(StockChartFragment.this).getType(),
                        getStockVo(StockChartFragment.this).getMarketType())) {
                    switch (position) {
                        case 0:     // 分类
                            getPopupWindow(StockChartFragment.this).dismiss();
                            showCategoryPage();
                            break;
                        case 1:     // 详情
                            getPopupWindow(StockChartFragment.this).dismiss();
                            openDetailPage();
                            break;
                        case 2:     // 设置
                            getPopupWindow(StockChartFragment.this).dismiss();
                            initTradeHelper();
                            break;
                        case 3:     // 收藏
                            Functions.toggleSelfStock(getActivity(), getStockVo(StockChartFragment.this));
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 1385);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            break;
                        case 4: {   // 切换主题
                            // Switches ThemeManager first, then stores the choice under
                            // "dzh_look_face" as 1 for white and 0 for black. The local face is
                            // updated before changeLookFace is called with it.
                            AppDatabase2 manager = AppDatabase2.getInstance();
                            if (mLookFace == LookFace.BLACK) {
                                ThemeManager.getInstance().setLookFace(LookFace.WHITE);
                                manager.putInt("dzh_look_face", 1);
                                manager.noop();
                                mLookFace = LookFace.WHITE;
                            } else {
                                ThemeManager.getInstance().setLookFace(LookFace.BLACK);
                                manager.putInt("dzh_look_face", 0);
                                manager.noop();
                                mLookFace = LookFace.BLACK;
                            }
                            changeLookFace(StockChartFragment.this.mLookFace);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 20116);
                            break;
                        }
                        case 5:     // 刷新
                            getPopupWindow(StockChartFragment.this).dismiss();
                            forwardRefreshCharts(StockChartFragment.this);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:     // 分类
                            getPopupWindow(StockChartFragment.this).dismiss();
                            showCategoryPage();
                            break;
                        case 1:     // 详情
                            getPopupWindow(StockChartFragment.this).dismiss();
                            openDetailPage();
                            break;
                        case 2:     // 设置
                            getPopupWindow(StockChartFragment.this).dismiss();
                            initTradeHelper();
                            break;
                        case 3:     // 公司资料
                            StockNavigator.openBrowser(Functions.getMarketF10Url(getStockVo(StockChartFragment.this).getCode()), getActivity(), "20253", null);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 20253);
                            break;
                        case 4:     // 收藏
                            Functions.toggleSelfStock(getActivity(), getStockVo(StockChartFragment.this));
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 1385);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            break;
                        case 5: {   // 切换主题
                            AppDatabase2 manager = AppDatabase2.getInstance();
                            if (mLookFace == LookFace.BLACK) {
                                ThemeManager.getInstance().setLookFace(LookFace.WHITE);
                                manager.putInt("dzh_look_face", 1);
                                manager.noop();
                                mLookFace = LookFace.WHITE;
                            } else {
                                ThemeManager.getInstance().setLookFace(LookFace.BLACK);
                                manager.putInt("dzh_look_face", 0);
                                manager.noop();
                                mLookFace = LookFace.BLACK;
                            }
                            changeLookFace(StockChartFragment.this.mLookFace);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 20116);
                            break;
                        }
                        case 6:     // 刷新
                            getPopupWindow(StockChartFragment.this).dismiss();
                            forwardRefreshCharts(StockChartFragment.this);
                            break;
                    }
                }
            }
        });
        return layout;
    }

    /**
     * 弹窗
     */
    public void showMorePopup(View view) {
        if (this.stockVo != null) {
            Functions.statisticsUserAction(this.stockVo.getCode(), 20213);
            this.indexBottomWidget.updateSelfStockButton(this.stockVo.getCode(), getMode());
        }
        int screenWidth = getResources().getDimensionPixelOffset(R.dimen.dip135);
        // The window is created once and reused; only its content and size are replaced on each
        // show.
        if (this.popupWindow == null) {
            initPopupWindow();
        }
        View layout = this.createMorePopupView();
        View downArrow = layout.findViewById(R.id.down_arrow);
        View upArrow = layout.findViewById(R.id.up_arrow);
        downArrow.setVisibility(View.VISIBLE);
        upArrow.setVisibility(View.GONE);
        this.popupWindow.setContentView(layout);
        this.popupWindow.setWidth(screenWidth);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup sits at the right edge, raised above the bottom by the anchor's height.
        this.popupWindow.showAtLocation(this.getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, view.getHeight());
        this.popupWindow.update();
    }

    /**
     * Packet layout: a short reference count, a short entry count, then that many int key/value
     * pairs.
     */
    public final void parseSanBanData(byte[] data) {
        try {
            PacketReader reader = new PacketReader(data);
            int rcount = reader.readShort();
            // This is the map held by stockVo itself. New entries are merged into it, so keys
            // missing from this packet keep their old values.
            Map<Integer, Integer> map = stockVo.getSanBanReferencesPriceMap();
            // If the reference count is 0 or 1 and below the stored index, the map is emptied and
            // the method returns without storing the new count.
            if ((rcount == 0 || rcount == 1) && stockVo.getSanBanIndex() > rcount) {
                reader.close();
                map.clear();
                return;
            }
            // Keys are divided by 100 with integer division, so 145730 becomes 1457. Keys that
            // differ only in their last two digits land on one entry, and the last one read wins.
            int count = reader.readShort();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    int key = reader.readInt();
                    int value = reader.readInt();
                    map.put(key / 100, value);
                }
            }
            stockVo.setSanBanIndex(rcount);
            stockVo.setSanBanReferencesPriceMap(map);
            // 设置三版图的范围
            computeDrawRange();
            // postInvalidate queues the redraw on the UI thread, so this also works when the
            // packet is parsed on another thread.
            chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
        } catch (final Exception e) {

        }
    }

    /**
     * Sends the stock link request only for codes that allow it; any other code clears the link
     * data shown.
     */
    public final void requestStockLink(String code) {
        // contains matches the marker anywhere in the code. SO codes need only the link switch; BJ
        // codes also need test mode.
        if (code.contains("SO")) {
            if (TradeHelper.isStockLinkEnabled()) {
                // The request is registered before it is sent, so a listener exists before any
                // reply arrives.
                mRequest = stockVo.getStock3435Vo().getRequest();
                registRequestListener(mRequest);
                sendRequest(mRequest);
            }
        } else if (code.contains("BJ") && FeatureConfig.isTestMode()) {
            if (TradeHelper.isStockLinkEnabled()) {
                mRequest = stockVo.getStock3435Vo().getRequest();
                registRequestListener(mRequest);
                sendRequest(mRequest);
            }
        } else {
            // Any other code clears the link data and blanks the header. SO or BJ codes with the
            // link switch off leave both unchanged.
            stockVo.getStock3435Vo().clear();
            StockChartHeaderGroup.showStockLink(chartContainer, "", "");
        }
    }

    public final void stopQuotePush() {
        EntrustManager.getInstance().removeListener(quotePushListener);
        // The push code comes from the current stockVo. This must run before stockVo is switched
        // to another stock, or the old subscription stays open.
        o.J().Q(new String[]{Functions.getPushCode(stockVo.getCode())});
    }

    /**
     * Converts quote ticks into seven-int rows on stockVo, then posts message 103. Null or empty
     * input changes nothing.
     */
    public final void updateTickData(List<TickItem> tickItems) {
        if (tickItems == null || tickItems.isEmpty()) {
            return;
        }
        // Ticks that arrive after the fragment is detached are dropped.
        if (!this.isAdded()) {
            return;
        }
        String decimalScale = getDecimalScaleString();
        List<int[]> dealDataList = new ArrayList<>();
        for (int i = 0; i < tickItems.size(); i++) {
            TickItem item = tickItems.get(i);
            // Row layout: 0 time, 1 scaled price, 2 volume, 3 price color, 4 direction color, 5
            // always 0, 6 trade count, fixed at one per tick.
            int[] dealData = new int[7];
            // 设置时间
            dealData[0] = new BigDecimal(item.getTransactionTime()).intValue();
            // 设置价格
            dealData[1] = Functions.toScaledDecimal(item.getTransactionPrice(), decimalScale).intValue();
            // 设置量
            if (StockPredicates.hasBit5(stockVo)) {
                dealData[2] = (Functions.toScaledDecimal(item.getSingleVolume(), decimalScale).intValue());
            } else {
                dealData[2] = new BigDecimal(item.getSingleVolume()).intValue();
            }
            // 设置价格色
            dealData[3] = PriceFormatter.getPriceColor(dealData[1], stockVo.getCp());
            // 设置动向
            if (item.getTransactionStatus().equals("S")) {
                dealData[4] = -11753174;
            } else {
                dealData[4] = -1099463;
            }

            dealData[5] = 0;
            dealData[6] = 1;// 成交笔数 默认一笔
            dealDataList.add(dealData);
            // Only the last tick's volume is kept as the current volume.
            if (i == tickItems.size() - 1) {
                stockVo.setmXsVol(dealData[2]);
            }
        }
        // The new list replaces the previous deal data as a whole.
        stockVo.setMinDealData(dealDataList);
        // 通知切换tick线面板
        messageHandler.sendEmptyMessage(103);

    }

    /**
     * Builds the trade popup around the given adapter. Each click position maps to a fixed trade
     * mode number, so the adapter's item order and the switch cases must stay aligned.
     */
    public final View createTradePopupView(MinuteTitleGridAdpter adp) {
        View layout;
        if (mLookFace == LookFace.BLACK) {
            layout = LayoutInflater.from(this.getActivity()).inflate(R.layout.stockchart_more_popup, null);
        } else {
            layout = LayoutInflater.from(this.getActivity()).inflate(R.layout.stockchart_more_popup_white_style, null);
        }
        GridView grid = (GridView) layout.findViewById(R.id.kline_popup);
        grid.setAdapter(adp);
        grid.setNumColumns(1);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the null check, so the popup closes even when no stock is set.
                getPopupWindow(StockChartFragment.this).dismiss();
                if (getStockVo(StockChartFragment.this) == null) {
                    return;
                }
                int setCode = getStockVo(StockChartFragment.this).getType();
                String code = getStockVo(StockChartFragment.this).getCode();
                new Bundle();
                // Types 1 and 16 go through the login and trade-mode branches, which are tested in
                // order; if commonTradeMode equals 1, the margin list wins. Every other type
                // offers only entries 0 and 1, and only when isTradableType accepts it. That path
                // does not depend on login.
                if (setCode != 1 && setCode != 16) {
                    if (StockPredicates.isTradableType(setCode)) {
                        switch (position) {
                            case 0:
                                Functions.statisticsUserAction(code, 1142);
                                TradeHelper.startTrade(getActivity(), setCode, code, null, 11);
                                break;
                            case 1:
                                Functions.statisticsUserAction(code, 1142);
                                TradeHelper.startTrade(getActivity(), setCode, code, null, 13);
                                break;
                        }
                    }
                } else if (TradeHelper.isTradeLogin() && TradeHelper.tradeMode == 1) {
                    switch (position) {
                        // Positions follow the order of R.array.stock_popwin_array_margin.
                        case 0://沪A普通买卖
                            Functions.statisticsUserAction(code, 1379);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 3);
                            break;
                        case 1://沪A信用买卖
                            Functions.statisticsUserAction(code, 1362);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 17);
                            break;
                        case 2://沪A期权交易
                            Functions.statisticsUserAction(code, 1380);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 4);
                            break;
                        case 3://沪B普通买卖
                            Functions.statisticsUserAction(code, 1363);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 18);
                            break;
                        case 4://深A普通买卖
                            Functions.statisticsUserAction(code, 1381);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 6);
                            break;
                        case 5://深B普通买卖
                            Functions.statisticsUserAction(code, 1382);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 7);
                            break;
                        case 6:
                            Functions.statisticsUserAction(code, 1142);
                            // The entrust entry passes no code, so its screen opens without a
                            // preselected stock.
                            TradeHelper.startTrade(getActivity(), setCode, null, null, 5);//调转电子委托的界面
                            break;
                        default:
                            break;
                    }
                } else if (TradeHelper.isTradeLogin() && String.valueOf(TradeHelper.tradeMode).equals(TradeHelper.commonTradeMode)) {
                    switch (position) {
                        case 0://买入
                            Functions.statisticsUserAction(code, 1142);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 19);
                            break;
                        case 1://卖出
                            Functions.statisticsUserAction(code, 1142);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 20);
                            break;
                        case 2:
                            Functions.statisticsUserAction(code, 1142);    //调转电子委托的界面
                            TradeHelper.startTrade(getActivity(), setCode, null, null, 21);
                            break;
                    }
                } else if (TradeHelper.isTradeLogin() && TradeHelper.tradeMode == 0) {
                    //通用交易
                    switch (position) {
                        case 0://买入
                            Functions.statisticsUserAction(code, 1142);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 0);
                            break;
                        case 1://卖出
                            Functions.statisticsUserAction(code, 1142);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 1);
                            break;
                        case 2:
                            Functions.statisticsUserAction(code, 1142);    //调转电子委托的界面
                            TradeHelper.startTrade(getActivity(), setCode, null, null, 8);
                            break;
                    }
                }
            }
        });
        return layout;
    }

    /**
     * 下拉框
     */
    public void showTradePopup(View view) {
        if (this.stockVo == null) {
            return;
        }
        // The popup opens only when the user is logged in to trade in mode 1 and the stock is not
        // trade-disabled; otherwise the tap does nothing.
        if (TradeHelper.isTradeLogin() && TradeHelper.tradeMode == 1
                && !StockPredicates.isTradeDisabled(stockVo.getType(), stockVo.getMarketType())) {
            int screenWidth = getResources().getDimensionPixelOffset(R.dimen.dip100);
            MinuteTitleGridAdpter adp;
            if (TradeHelper.isTradeLogin() && TradeHelper.tradeMode == 1) {
                if (this.mLookFace == LookFace.WHITE) {
                    adp = new MinuteTitleGridAdpter(this.getActivity(), null, lightMarginPopupIcons,
                            getResources().getStringArray(R.array.stock_popwin_array_margin), this.mLookFace);
                } else {
                    adp = new MinuteTitleGridAdpter(this.getActivity(), null, darkMarginPopupIcons,
                            getResources().getStringArray(R.array.stock_popwin_array_margin), this.mLookFace);
                }
                // The margin list uses the 135dp width instead of the 100dp default.
                screenWidth = getResources().getDimensionPixelOffset(R.dimen.dip135);
            } else {
                if (this.mLookFace == LookFace.WHITE) {
                    adp = new MinuteTitleGridAdpter(this.getActivity(), null, lightPopupIcons,
                            getResources().getStringArray(R.array.stock_popwin_array), this.mLookFace);
                } else {
                    adp = new MinuteTitleGridAdpter(this.getActivity(), null, darkPopupIcons,
                            getResources().getStringArray(R.array.stock_popwin_array), this.mLookFace);
                }
            }
            if (this.popupWindow == null) {
                initPopupWindow();
            }
            View layout = this.createTradePopupView(adp);
            View downArrow = layout.findViewById(R.id.down_arrow);
            View upArrow = layout.findViewById(R.id.up_arrow);
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.GONE);
            this.popupWindow.setContentView(layout);
            this.popupWindow.setWidth(screenWidth);
            this.popupWindow.setHeight(-2);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // x centers the popup over the anchor: an anchor at 300 px
            // that is 120 px wide, with a 270 px popup, gives 300 - (270 - 120) / 2 = 225. y
            // raises the popup above the bottom by the anchor's height.
            this.popupWindow.showAtLocation(this.getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT,
                    (location[0] - (this.popupWindow.getWidth() - view.getWidth()) / 2), view.getHeight());
            this.popupWindow.update();
        }
    }
    public NioRequest auto2985Request;
    public NioRequest api3371Request;
    public NioRequest bondRequest2;

    public boolean isFoldListShown = false;

    /**
     * Value 2 makes every K-line packet jump to the latest day's minute data.
     */
    public int foldMode = 1;

    public void startPeriodicRefresh() {
        if (stockVo != null && StockPredicates.isExtraDataType(stockVo.getType(), stockVo.getMarketType())) {
            requestExtendData(false, false);
        }
        requestFinanceData2();
        if (stockPanel != null && stockPanel.dialog != null && stockPanel.dialog.isShowing()) {
            requestStock3339Data();
        }
        // The pending 400 message is dropped before a new one is scheduled, so repeated calls
        // never stack refreshes. The interval in seconds is converted to milliseconds as a long.
        handler.removeMessages(400);
        handler.sendEmptyMessageDelayed(400, AppConfig.getInstance().getRefreshInterval() * 1000L);
    }

    /**
     * stockVo must be non-null here, because its code is read without a check.
     */
    public final void requestTickData() {
        NioRequest request = new NioRequest();
        RequestPacket packet = new RequestPacket(2933);
        packet.writeString(stockVo.getCode());
        packet.writeByte(0);
        packet.writeInt(150);
        request.addPacket(packet);
        registRequestListener(request);
        sendRequest(request);
    }

    /**
     * Skips one byte and two shorts of header, then reads a count of 3214 records. A count of 0
     * stores an empty list. CDR minute mode is switched on only when bit 0 of the extended status
     * is set.
     */
    public final void decodeStock3214(byte[] data) {
        if (data == null) return;
        PacketReader reader = new PacketReader(data);
        reader.readByte();
        reader.readShort();
        reader.readShort();
        int count = reader.readShort();
        ArrayList<Stock3214Vo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Stock3214Vo vo = new Stock3214Vo();
            vo.decode(reader);
            list.add(vo);
        }
        reader.close();
        stockVo.setStock3214List(list);
        if (StockPredicates.isBit0Set(stockVo.getStockExtendedStatus())) {
            chartContainer.setMinListMode(MinChartListView.MODE_CDR);
        }
    }

    /**
     * Rebuilds the 3301 minute items from OHLC items. Each item's price string is multiplied by
     * 100, so "12.34" becomes 1234; non-positive prices become 0. The volume is rounded half-up to
     * a whole number.
     */
    public final void convertOhlcToStock3301(CopyOnWriteArrayList<OHLCItem> ohlcList) {
        Stock3301Vo stock3301Vo = stockVo.getStock3301Vo();
        SparseArray<Stock3301Vo.Item> items = new SparseArray<>();
        for (int i = 0; i < ohlcList.size(); i++) {
            OHLCItem ohlcItem = ohlcList.get(i);
            Stock3301Vo.Item item = stock3301Vo.new Item();
            if (Functions.toFloat(ohlcItem.j) > 0.0f) {
                item.setPrice(Functions.multiply(ohlcItem.j, "100").longValue());
            } else {
                item.setPrice(0);
            }
            if (Functions.toFloat(ohlcItem.k) > 0.0f) {
                item.setVolum(new BigDecimal(ohlcItem.k).setScale(0, 4).longValue());
            } else {
                item.setVolum(0);
            }
            // Time key is the last four digits of the item's time string
            if (ohlcItem.b != null && ohlcItem.b.length() > 4) {
                item.setTime(new BigDecimal(ohlcItem.b.substring(ohlcItem.b.length() - 4)).intValue());

                items.put(new BigDecimal(ohlcItem.b.substring(ohlcItem.b.length() - 4)).intValue(), item);
            }
        }
        // calc runs only after the full item set is in place. Message 104 then tells the UI to
        // redraw.
        stock3301Vo.setItems(items);
        stock3301Vo.calc();
        messageHandler.sendEmptyMessage(104);
    }

    public final void resetChart() {
        resetChartState(false);
    }

    public void stopPullRefresh(boolean dk) {
        StockRefreshViewPager pager = refreshPager;
        if (pager != null) {
            pager.finishRefresh();
        }
    }

    /**
     * An existing 3216 object is reused and decoded in place. A decode exception is swallowed, and
     * the reader is still closed afterwards.
     */
    public final void decodeStock3216(byte[] data) {
        if (data == null) return;
        PacketReader reader = new PacketReader(data);
        try {
            Stock3216Vo vo = stockVo.getmStock3216Vo();
            if (vo == null) vo = new Stock3216Vo();
            vo.decode(reader);
            stockVo.setmStock3216Vo(vo);
        } catch (Exception e) {
        }
        reader.close();
    }

    public void requestAuto2940() {
        if (stockVo == null) return;
        // No 2940 request is sent while the minute chart is showing. The fast variant below skips
        // this check and the server address choice, and adds appendWrapRequest.
        if (chartContainer.getSwitchType() != StockChartContainer.SwitchType.MIN_CHART) {
            // Both variants store into the same field under the tag "mAuto2940Req", so the newest
            // request replaces the reference to the previous one.
            auto2940Request = new NioRequest();
            if (isSpecialMarketStock(stockVo)) {
                auto2940Request.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
            }
            if (StockPredicates.isExtendedStatus(stockVo.getStockExtendedStatus()) || StockPredicates.isExtendedStock(stockVo)) {
                sendRequests(auto2940Request);
            }
            if (hasLimitRight(stockVo)) {
                sendMarketDataRequest(auto2940Request);
            }
            auto2940Request.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            auto2940Request.setTag("mAuto2940Req");
            RequestPacket packet = new RequestPacket(2940);
            packet.writeString(stockVo.getCode());
            auto2940Request.addPacket(packet);
            registRequestListener(auto2940Request);
            sendRequest(auto2940Request);
        }
    }

    public void requestAuto2940Fast() {
        if (stockVo == null) return;
        auto2940Request = new NioRequest();
        if (StockPredicates.isExtendedStatus(stockVo.getStockExtendedStatus()) || StockPredicates.isExtendedStock(stockVo)) {
            sendRequests(auto2940Request);
        }
        if (hasLimitRight(stockVo)) {
            sendMarketDataRequest(auto2940Request);
        }
        appendWrapRequest(auto2940Request, true);
        auto2940Request.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        auto2940Request.setTag("mAuto2940Req");
        RequestPacket packet = new RequestPacket(2940);
        packet.writeString(stockVo.getCode());
        auto2940Request.addPacket(packet);
        registRequestListener(auto2940Request);
        sendRequest(auto2940Request);
    }

    @Override
    public void switchToKLine(boolean longTime) {
        KChartContainer chartContainer = getStockChartContainer().getKChartContainer();
        if (chartContainer != null) {
            KChartMiddleLayout.KLinePeriod kLinePeriod = chartContainer.getKLinePeriod();
            if (stockVo != null) {
                // The long-time view is only considered for the day period with foldMode 1. Every
                // other case switches with false.
                if (longTime && kLinePeriod != null && kLinePeriod == KChartMiddleLayout.KLinePeriod.PERIOD_DAY && foldMode == 1) {
                    // This double negation is true when the code is special or the type is a
                    // long-period type. In that case, and also when isLongPeriodCode holds, the
                    // long-time K-line view is used.
                    if (!(!StockPredicates.isSpecialCode(stockVo.getCode()) && !StockPredicates.isLongPeriodType(stockVo.getType(), stockVo.getMarketType()))) {
                        this.switchContentDetail(StockChartContainer.SwitchType.KLINE_CHART, true);
                    } else if (StockPredicates.isLongPeriodCode(stockVo.getCode())) {
                        this.switchContentDetail(StockChartContainer.SwitchType.KLINE_CHART, true);
                    } else {
                        this.switchContentDetail(StockChartContainer.SwitchType.KLINE_CHART, false);
                    }
                } else {
                    this.switchContentDetail(StockChartContainer.SwitchType.KLINE_CHART, false);
                }
            }
        }
    }

    public void setKLinePeriod(KChartMiddleLayout.KLinePeriod par) {
        this.kLinePeriod = par;
    }

    /**
     * Only the last entry of each order list is used; its g list holds the per-order quantities.
     * Each quantity is rounded half-up and then formatted for the market. Nothing happens once the
     * fragment is detached.
     */
    public final void updateOrderQueue(ArrayList<OrderQuantityItem> buyList, ArrayList<OrderQuantityItem> sellList,
                                 String buyPrice, String sellPrice, String buyVol, String sellVol) {
        if (!isAdded()) return;
        StockVo.Api2917 orderQueue = stockVo.getApi2917Data();
        // Slot 0 holds the price and slot 1 the volume, for both buydata and selldata.
        orderQueue.buydata = new String[2];
        orderQueue.selldata = new String[2];
        orderQueue.buydata[0] = buyPrice;
        orderQueue.buydata[1] = buyVol;
        orderQueue.selldata[0] = sellPrice;
        orderQueue.selldata[1] = sellVol;
        boolean isExtendedMarket = StockPredicates.isExtendedStatus(stockVo.getStockExtendedStatus());
        if (buyList != null && buyList.size() > 0) {
            ArrayList<String> ordNum = buyList.get(buyList.size() - 1).g;
            if (ordNum != null && ordNum.size() > 0) {
                orderQueue.buyList = new String[ordNum.size()];
                for (int i = 0; i < ordNum.size(); i++) {
                    orderQueue.buyList[i] = new BigDecimal(ordNum.get(i)).setScale(0, 4).toString();
                    orderQueue.buyList[i] = PriceFormatter.formatVolume(orderQueue.buyList[i], isExtendedMarket);
                }
            }
        }
        if (sellList != null && sellList.size() > 0) {
            ArrayList<String> ordNum2 = sellList.get(sellList.size() - 1).g;
            if (ordNum2 != null && ordNum2.size() > 0) {
                orderQueue.sellList = new String[ordNum2.size()];
                for (int i2 = 0; i2 < ordNum2.size(); i2++) {
                    orderQueue.sellList[i2] = new BigDecimal(ordNum2.get(i2)).setScale(0, 4).toString();
                    orderQueue.sellList[i2] = PriceFormatter.formatVolume(orderQueue.sellList[i2], isExtendedMarket);
                }
            }
        }
        messageHandler.sendEmptyMessage(106);
    }

    /**
     * Resets every per-stock request reference before the old requests and pending messages are
     * cleared. After that, everything is requested again for the current stockVo. The pullRefresh
     * flag reaches only requestStock3017.
     */
    public final void resetChartState(boolean pullRefresh) {
        isFoldListShown = false;
        stock3402Vo = null;
        fiveDayRequest = null;
        minChartRequest = null;
        extendRequest = null;
        dynamicRequest = null;
        depthRequest = null;
        f10Request = null;
        capitalRequest = null;
        cjmxRequest = null;
        bargainRequest = null;
        bondRequest2 = null;
        sectorRequest = null;
        moneyFlowRequest = null;
        dayRequest = null;
        api3371Request = null;
        attrRequest = null;
        convertibleBondRequest = null;
        aggregateRequest = null;
        chartListener = null;
        isFolded = true;
        // The plate-linkage list is kept when the panel still shows the same stock. It is cleared
        // only when there is no panel or the stock has changed.
        if (stockPanel == null || !stockPanel.isBoundTo(stockVo)) {
            items.clear();
        }
        if (plateAdapter != null) {
            plateAdapter.notifyDataSetChanged();
        }
        clearRequest();
        handler.clearMessages();
        unsubscribeMinChart();
        requestStock3017(pullRefresh);
        requestStaticData();
        requestStockInfo();
        requestStockDetail();
        requestStock3344Data();
        // Both flags fall back to false-safe evaluation when stockVo is null only for the first
        // argument. isExtendedStock receives stockVo as-is.
        requestDynamicData(stockVo != null && StockPredicates.isExtendedStatus(stockVo.getStockExtendedStatus()), StockPredicates.isExtendedStock(stockVo));
        if (historyMinChartView != null && historyMinChartView.getVisibility() == View.VISIBLE) {
            historyMinChartView.resumeRefresh();
        }
        // The K-line container is reloaded only if it reports needsReload. requestKLine then runs
        // either way.
        if (chartContainer != null && chartContainer.getKChartContainer() != null
                && chartContainer.getKChartContainer().needsReload()) {
            chartContainer.getKChartContainer().refreshLayout();
        }
        requestKLine();
        trackIndexManager.refresh();
    }

    /**
     * Same pattern as 3216: the existing 3217 object is reused, decode errors are ignored, and the
     * reader is always closed.
     */
    public final void decodeStock3217(byte[] data) {
        if (data == null) return;
        PacketReader reader = new PacketReader(data);
        try {
            Stock3217Vo vo = stockVo.getStock3217Vo();
            if (vo == null) vo = new Stock3217Vo();
            vo.decode(reader);
            stockVo.setStock3217Vo(vo);
        } catch (Exception e) {
        }
        reader.close();
    }

    public void requestFiveDayData() {
        if (stockVo == null) return;
        // Removing message 6 before re-sending it keeps a single pending refresh. The refresh
        // interval is given in seconds.
        handler.removeMessages(6);
        RequestPacket packet = new RequestPacket(2985);
        packet.writeString(stockVo.getCode());
        packet.writeShort(0);
        packet.writeShort(0);
        packet.writeShort(7);
        // Index 4 is the last of the five-day slots. The request resumes from one before its known
        // minute count: minLen 120 sends 119, and minLen 0 would give -1, which is clamped to 0.
        StockVo.FiveDayData fiveDay = stockVo.getFiveDayDatas()[4];
        int min = 0;
        if (fiveDay != null) {
            min = fiveDay.minLen - 1;
        }
        if (min < 0) min = 0;
        packet.writeInt(min);
        packet.writeInt(0);
        auto2985Request = new NioRequest(packet);
        auto2985Request.setTag("mAuto2985Req");
        registRequestListener(auto2985Request);
        sendRequest(auto2985Request);
        handler.sendEmptyMessageDelayed(6, AppConfig.getInstance().getRefreshInterval() * 1000);
    }

    /**
     * Sends packets 2922, 2923 and 2924 together in one request. stockVo must be non-null.
     */
    public void requestFinanceData() {
        financeRequest = new NioRequest();
        RequestPacket packet1 = new RequestPacket(2922);
        packet1.writeString(stockVo.getCode());
        packet1.writeByte(0);
        financeRequest.addPacket(packet1);
        RequestPacket packet2 = new RequestPacket(2923);
        packet2.writeString(stockVo.getCode());
        packet2.writeByte(0);
        financeRequest.addPacket(packet2);
        RequestPacket packet3 = new RequestPacket(2924);
        packet3.writeString(stockVo.getCode());
        packet3.writeByte(0);
        financeRequest.addPacket(packet3);
        registRequestListener(financeRequest);
        sendRequest(financeRequest);
    }

    /**
     * Builds two 10-row tables of [price, volume, scaled price] for the order-level chart. Prices
     * and volumes arrive as strings and are scaled by the unit from getDecimalScaleString. A null
     * side becomes an empty list, so all of its rows come out as zeros. If a price list is
     * non-null but shorter than ten, its volume list must also be non-null, because it is padded
     * in step.
     */
    public final void updateMinLevelRanges(int precision, ArrayList<String> sells, ArrayList<String> buys,
                                     ArrayList<String> sellVolumes, ArrayList<String> buyVolumes) {
        if (!isAdded()) return;
        String unit = getDecimalScaleString();
        // Pad both sides to ten levels
        if (sells == null) {
            sells = new ArrayList<>();
        } else if (sells.size() < 10) {
            int currentSize = sells.size();
            for (int i = 0; i < 10 - currentSize; i++) {
                // Sells are padded at the front: each "0" is inserted at index i. With seven
                // sells, indices 0 to 2 become "0" and the real levels move to 3 to 9. Buys are
                // padded at the end instead.
                sells.add(i, "0");
                sellVolumes.add(i, "0");
            }
        }
        if (buys == null) {
            buys = new ArrayList<>();
        } else if (buys.size() < 10) {
            for (int currentSize2 = buys.size(); currentSize2 < 10; currentSize2++) {
                buys.add(currentSize2, "0");
                buyVolumes.add(currentSize2, "0");
            }
        }
        // Each row is {price times unit, volume, PriceFormatter.scalePrice(price, precision)}.
        // Rows left unset stay 0.
        int[][] sellRanges = (int[][]) Array.newInstance(Integer.TYPE, 10, 3);
        int[][] buyRanges = (int[][]) Array.newInstance(Integer.TYPE, 10, 3);
        int i2 = 0;
        // sellRanges rows 0 to 4 are read from buys indices 4 down to 0. Rows 5 to 9 are read from
        // sells indices 9 down to 5. i2 keeps counting across both loops.
        for (int j = 4; j >= 0; j--) {
            if (buys.size() < j + 1) {
                sellRanges[i2][0] = 0;
                sellRanges[i2][1] = 0;
                sellRanges[i2][2] = PriceFormatter.scalePrice(sellRanges[i2][0], precision);
            } else {
                // An empty string or a value that parses to 0 gives a price of 0, not an
                // exception.
                sellRanges[i2][0] = (TextUtils.isEmpty(buys.get(j)) || Functions.toFloat(buys.get(j)) == 0.0f)
                        ? 0 : Functions.multiply(buys.get(j), unit).intValue();
                // Volumes are multiplied by the unit only when usesScaledVolume holds. Otherwise
                // they are rounded to a whole number; mode 4 is ROUND_HALF_UP, so "2.5" gives 3.
                sellRanges[i2][1] = (TextUtils.isEmpty(buyVolumes.get(j)) || Functions.toFloat(buyVolumes.get(j)) == 0.0f)
                        ? 0 : (StockPredicates.usesScaledVolume(stockVo)
                        ? Functions.multiply(buyVolumes.get(j), unit).intValue()
                        : new BigDecimal(buyVolumes.get(j)).setScale(0, 4).intValue());
                sellRanges[i2][2] = PriceFormatter.scalePrice(sellRanges[i2][0], precision);
            }
            i2++;
        }
        for (int j2 = 9; j2 >= 5; j2--) {
            if (sells.size() < j2 + 1) {
                sellRanges[i2][0] = 0;
                sellRanges[i2][1] = 0;
                sellRanges[i2][2] = PriceFormatter.scalePrice(sellRanges[i2][0], precision);
            } else {
                sellRanges[i2][0] = (TextUtils.isEmpty(sells.get(j2)) || Functions.toFloat(sells.get(j2)) == 0.0f)
                        ? 0 : Functions.multiply(sells.get(j2), unit).intValue();
                sellRanges[i2][1] = (TextUtils.isEmpty(sellVolumes.get(j2)) || Functions.toFloat(sellVolumes.get(j2)) == 0.0f)
                        ? 0 : (StockPredicates.usesScaledVolume(stockVo)
                        ? Functions.multiply(sellVolumes.get(j2), unit).intValue()
                        : new BigDecimal(sellVolumes.get(j2)).setScale(0, 4).intValue());
                sellRanges[i2][2] = PriceFormatter.scalePrice(sellRanges[i2][0], precision);
            }
            i2++;
        }
        stockVo.setMinFiveRange(sellRanges);
        // buyRanges rows 0 to 4 are read from buys indices 9 down to 5. Rows 5 to 9 are read from
        // sells indices 4 down to 0.
        int i3 = 0;
        for (int j3 = 9; j3 >= 5; j3--) {
            if (buys.size() < j3 + 1) {
                buyRanges[i3][0] = 0;
                buyRanges[i3][1] = 0;
                buyRanges[i3][2] = PriceFormatter.scalePrice(buyRanges[i3][0], precision);
            } else {
                if (TextUtils.isEmpty(buys.get(j3)) || Functions.toFloat(buys.get(j3)) == 0.0f) {
                    buyRanges[i3][1] = 0;
                } else {
                    buyRanges[i3][0] = Functions.multiply(buys.get(j3), unit).intValue();
                }
                buyRanges[i3][1] = (TextUtils.isEmpty(buyVolumes.get(j3)) || Functions.toFloat(buyVolumes.get(j3)) == 0.0f) ? 0 : (StockPredicates.usesScaledVolume(stockVo) ? Functions.multiply(buyVolumes.get(j3), unit).intValue() : new BigDecimal(buyVolumes.get(j3)).setScale(0, 4).intValue());
                buyRanges[i3][2] = PriceFormatter.scalePrice(buyRanges[i3][0], precision);
            }
            i3++;
        }
        for (int j4 = 4; j4 >= 0; j4--) {
            if (sells.size() < j4 + 1) {
                buyRanges[i3][0] = 0;
                buyRanges[i3][1] = 0;
                buyRanges[i3][2] = PriceFormatter.scalePrice(buyRanges[i3][0], precision);
            } else {
                if (TextUtils.isEmpty(sells.get(j4)) || Functions.toFloat(sells.get(j4)) == 0.0f) {
                    buyRanges[i3][0] = 0;
                } else {
                    buyRanges[i3][0] = Functions.multiply(sells.get(j4), unit).intValue();
                }
                buyRanges[i3][1] = (TextUtils.isEmpty(sellVolumes.get(j4)) || Functions.toFloat(sellVolumes.get(j4)) == 0.0f) ? 0 : (StockPredicates.usesScaledVolume(stockVo) ? Functions.multiply(sellVolumes.get(j4), unit).intValue() : new BigDecimal(sellVolumes.get(j4)).setScale(0, 4).intValue());
                buyRanges[i3][2] = PriceFormatter.scalePrice(buyRanges[i3][0], precision);
            }
            i3++;
        }
        // Both tables are stored before message 101 is sent, so the handler for 101 sees the new
        // data.
        stockVo.setMinLevel2Range(buyRanges);
        messageHandler.sendEmptyMessage(101);
    }

    public final void bindDataModel() {
        chartContainer.setDataModel(stockVo);
    }
    public static final int[] DEFAULT_REQUEST_IDS = {4640, 1073664803};
    public static int[] MINUTE_PERIODS;
    public static int[] KLINE_PERIODS;
    public static int[] PERIOD_VALUES;
    public static String[] PERIOD_NAMES;
    public static int[] INDICATOR_IDS;
    public static int[] INDICATOR_TYPES;
    public static String[] indicatorNames;
    public Button actionButton;
    public final String[] periodTitles = {"1\u5206\u949f", "5\u5206\u949f", "15\u5206\u949f", "30\u5206\u949f", "60\u5206\u949f",
            "120\u5206\u949f", "\u5b63\u7ebf", "\u5e74\u7ebf"};
    public int ma2Color = -15263458;
    /**
     * Counts timeout retries of dynamicRequest. It is reset to 0 by any dynamicRequest response
     * that has a payload.
     */
    public int retryCount = 0;

    /**
     * Toggles the popup: a second call while it is showing dismisses it. popupWindow is used
     * without a null check after resetPopupState, so it must be set by then.
     */
    public void showSelfStockPopup() {
        if (this.popupWindow == null || !this.popupWindow.isShowing()) {
            resetPopupState();
            int[] loc = new int[2];
            int width = this.landView.getAddStockLocation(loc);
            Resources resources = getResources();
            int addHeight = resources.getDimensionPixelSize(R.dimen.dip35);
            int dividerHeight = resources.getDimensionPixelSize(R.dimen.dip1);
            LinearLayout contentView = new LinearLayout(getActivity());
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.setGravity(Gravity.CENTER);
            contentView.setBackgroundResource(this.popupBgRes);
            TextView textView = new TextView(getActivity());
            textView.setTextColor(-1099463);
            textView.setGravity(Gravity.CENTER);
            textView.setText("删除自选");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StockChartFragment.getStockVo(StockChartFragment.this) != null) {
                        String code = StockChartFragment.getStockVo(StockChartFragment.this).getCode();
                        // The grouping feature decides which store the stock is removed from. The
                        // broadcast is sent after either removal.
                        if (FeatureConfig.isSelfGroupingEnabled()) {
                            GroupManager.getInstance().removeStock(code);
                        } else {
                            AppConfig.getInstance().getSelfStockStore().removeSelfStock(code);
                        }
                        SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                        if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null) {
                            StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
                        }
                    }
                }
            });
            contentView.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, addHeight));
            View view2 = new View(getActivity());
            view2.setBackgroundColor(this.axisColor);
            contentView.addView(view2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight));
            TextView view3 = new TextView(getActivity());
            view3.setTextColor(this.gridColor);
            view3.setGravity(Gravity.CENTER);
            view3.setText("取消");
            contentView.addView(view3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, addHeight));
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null) {
                        StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
                    }
                }
            });
            // Two rows plus one divider, for example 70 + 70 + 2 = 142 px.
            int height = (addHeight * 2) + dividerHeight;
            this.popupWindow.setContentView(contentView);
            this.popupWindow.setWidth(width);
            this.popupWindow.setHeight(height);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // showAsDropDown places the popup below its anchor. Shifting it up by its own height,
            // the anchor height and two divider heights places it above the land view. With height
            // 142, anchor 100 and divider 2, the y offset is -246.
            this.popupWindow.showAsDropDown(this.landView, loc[0], (((-height) - this.landView.getHeight()) - dividerHeight) - dividerHeight);
            this.popupWindow.update();
            return;
        }
        this.popupWindow.dismiss();
        this.popupWindow.update();
    }

    /**
     * Decodes into the existing Stock3218Vo when there is one. If decoding throws, that object may
     * already be partly changed but is not stored again. A null packet is ignored.
     */
    public final void decodeStock3218(byte[] packet) {
        if (packet != null) {
            PacketReader reader = new PacketReader(packet);
            try {
                Stock3218Vo vo = this.stockVo.getStock3218Vo();
                if (vo == null) {
                    vo = new Stock3218Vo();
                }
                vo.decode(reader);
                this.stockVo.setStock3218Vo(vo);
            } catch (Exception e) {
            }
            reader.close();
        }
    }

    /**
     * Runs only for stocks that support K lines, and only while the K-line chart is shown. The
     * pending message 2 is removed first so at most one auto-refresh stays queued.
     */
    public void requestKLineAuto() {
        if (this.stockVo != null && !StockPredicates.isKLineUnsupported(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.handler.removeMessages(2);
            if (this.chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                this.aggregateRequest = new NioRequest();
                if (isSpecialMarketStock(this.stockVo)) {
                    this.aggregateRequest.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
                }
                this.aggregateRequest.setTag("mAutoKChartReq");
                // This packet is created first but added last, after the optional 3303 and 3313
                // packets.
                RequestPacket stockList2 = new RequestPacket(2944);
                sendRequests(this.aggregateRequest);
                if (hasLimitRight(this.stockVo)) {
                    sendMarketDataRequest(this.aggregateRequest);
                }
                if (isWeekOrMonthPeriod()) {
                    RequestPacket requestPacket = new RequestPacket(3303);
                    requestPacket.writeString(this.stockVo.getCode());
                    requestPacket.writeByte(this.chartContainer.getKChartContainer().getKLinePeriodValue());
                    requestPacket.writeInt(this.stockVo.getStock3303Vo().getTime());
                    requestPacket.writeShort(150);
                    // The ex-rights byte maps setting 1 to 1, setting 0 to 2 and anything else to
                    // 0.
                    requestPacket.writeByte(StockVo.getExRights() == 1 ? 1 : StockVo.getExRights() == 0 ? 2 : 0);
                    this.aggregateRequest.addRequest(requestPacket);
                }
                if (isLongKLinePeriod()) {
                    RequestPacket requestPacket2 = new RequestPacket(3313);
                    requestPacket2.writeString(this.stockVo.getCode());
                    requestPacket2.writeByte(this.chartContainer.getKChartContainer().getKLinePeriodValue());
                    requestPacket2.writeInt(this.stockVo.getStock3313Vo().getTime());
                    requestPacket2.writeShort(150);
                    requestPacket2.writeByte(StockVo.getExRights() == 1 ? 1 : StockVo.getExRights() == 0 ? 2 : 0);
                    this.aggregateRequest.addRequest(requestPacket2);
                }
                stockList2.writeString(this.stockVo.getCode());
                stockList2.writeByte(this.chartContainer.getKChartContainer().getKLinePeriodValue());
                // Unlike 3303 and 3313, which resume from their stored time, this packet always
                // asks from 0 for 150 bars.
                stockList2.writeInt(0);
                stockList2.writeShort(150);
                // The ex-rights byte is only appended when the container needs it, so the packet
                // length varies.
                if (this.chartContainer.getKChartContainer().getNeedExRight()) {
                    stockList2.writeByte(StockVo.getExRights() == 1 ? 1 : StockVo.getExRights() == 0 ? 2 : 0);
                }
                this.aggregateRequest.addRequest(stockList2);
                registRequestListener(this.aggregateRequest);
                sendRequest(this.aggregateRequest);
                requestStockAttr();
                requestKLine();
                // A stopped fragment is not rescheduled. The delay is the configured interval in
                // seconds times 1000.
                if (this.fragmentStatus != FragmentStatus.STOP) {
                    this.handler.sendEmptyMessageDelayed(2, AppConfig.getInstance().getRefreshInterval() * 1000);
                }
            }
        }
    }

    /**
     * Every packet is keyed on the stock code. 2922-2924 continue from the stored minute index,
     * and 2931 asks for 30 entries from the stored position.
     */
    public final void requestDetailPackets() {
        this.chartRequest = new NioRequest();
        RequestPacket p2931 = new RequestPacket(2931);
        p2931.writeString(this.stockVo.getCode());
        p2931.writeShort(this.stockVo.getApi2931().items.size());
        p2931.writeShort(30);
        this.chartRequest.addRequest(p2931);
        RequestPacket p18 = new RequestPacket(2930);
        p18.writeString(this.stockVo.getCode());
        this.chartRequest.addRequest(p18);
        RequestPacket p290 = new RequestPacket(2922);
        p290.writeString(this.stockVo.getCode());
        p290.writeInt(this.stockVo.getMinIndex());
        this.chartRequest.addRequest(p290);
        RequestPacket p291 = new RequestPacket(2923);
        p291.writeString(this.stockVo.getCode());
        p291.writeInt(this.stockVo.getMinIndex());
        this.chartRequest.addRequest(p291);
        RequestPacket p292 = new RequestPacket(2924);
        p292.writeString(this.stockVo.getCode());
        p292.writeInt(this.stockVo.getMinIndex());
        this.chartRequest.addRequest(p292);
        // The extra detail group is only added for stock types that need it.
        if (StockPredicates.needsExtraDetailData(this.stockVo.getType(), this.stockVo.getMarketType())) {
            RequestPacket requestPacket = new RequestPacket(3366);
            requestPacket.writeString(this.stockVo.getCode());
            requestPacket.writeInt(0);
            requestPacket.writeShort(20);
            requestPacket.writeByte(0);
            this.chartRequest.addRequest(requestPacket);
            RequestPacket p234 = new RequestPacket(2927);
            p234.writeString(this.stockVo.getCode());
            this.chartRequest.addRequest(p234);
            Vector<String> codes = new Vector<>();
            codes.add(this.stockVo.getCode());
            RequestPacket stockList = Stock3402Wrap.getStockListWrapBuilder(60001).setProperty(21474840576L).setVector(codes).setWhat("个股资金流向2990").buildWrap();
            this.chartRequest.addRequest(stockList);
        }
        requestStockAttr();
        registRequestListener(this.chartRequest);
        sendRequest(this.chartRequest);
    }

    public final void applyKlineData(CopyOnWriteArrayList<OHLCItem> datas) {
        if (isAdded() && datas != null) {
            int size = datas.size();
            if (size > 0) {
                int[][] k = this.stockVo.getKData();
                long[] kVol = this.stockVo.getKVolData();
                long[] kAmount = this.stockVo.getKAmountData();
                int[][] kprototype = this.stockVo.getPrototypeKData();
                long[] kPrototypeCal = this.stockVo.getPrototypeKVolData();
                int selectPeriod = this.chartContainer.getKChartContainer().getKLinePeriodValue();
                // Each bar row has 8 ints. Column 0 is the date code, 1-4 come from g, h, i and j
                // at the stock's decimal scale, 5 is volume / 10000, 6 is p scaled by 1000000, and
                // 7 comes from t.
                int[][] kNow = new int[size][8];
                long[] kVolNow = new long[size];
                long[] kAmountNow = new long[size];
                SparseArray<Stock3303Vo.Item> items2 = new SparseArray<>();
                for (int i = 0; i < size; i++) {
                    Stock3303Vo.Item item = this.stockVo.getStock3303Vo().new Item();
                    OHLCItem ohlcItem = datas.get(i);
                    kNow[i][0] = new BigDecimal(ohlcItem.b).intValue();
                    // Only periods shorter than PERIOD_DAY fold the time field q (scaled by 100)
                    // into the date code.
                    if (this.chartContainer.getKChartContainer().getKLinePeriodValue() < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
                        int t = Functions.scaleDecimal(ohlcItem.q, "100").intValue();
                        kNow[i][0] = buildDateCode(kNow[i][0], t);
                    }
                    // Week and month items are keyed by date code, so a repeated date keeps only
                    // the last item.
                    if (isWeekOrMonthPeriod() && ohlcItem.v != null && ohlcItem.w != null) {
                        String v = Functions.parseFloat(ohlcItem.v) == 0.0f ? "0" : ohlcItem.v;
                        String w = Functions.parseLong(ohlcItem.w) == 0 ? "0" : ohlcItem.w;
                        item.setVolume(Functions.scaleValue(v, "100").setScale(0, 4).longValue());
                        item.setAmount(new BigDecimal(w).setScale(0, 4).longValue());
                        item.setTime(kNow[i][0]);
                        items2.put(kNow[i][0], item);
                    }
                    // Only on a first load (no stored series) are the first and last bar dates
                    // recorded as KIndexDay and KNowDay.
                    if (i == 0 && k == null) {
                        this.stockVo.setKIndexDay(kNow[i][0]);
                    }
                    if (k == null && i == size - 1) {
                        this.stockVo.setKNowDay(kNow[i][0]);
                    }
                    // Non-positive prices are stored as 0 rather than scaled.
                    if (Functions.parseFloat(ohlcItem.g) > 0.0f) {
                        kNow[i][1] = Functions.scaleValue(ohlcItem.g, getDecimalScaleString()).intValue();
                    } else {
                        kNow[i][1] = 0;
                    }
                    if (Functions.parseFloat(ohlcItem.h) > 0.0f) {
                        kNow[i][2] = Functions.scaleValue(ohlcItem.h, getDecimalScaleString()).intValue();
                    } else {
                        kNow[i][2] = 0;
                    }
                    if (Functions.parseFloat(ohlcItem.i) > 0.0f) {
                        kNow[i][3] = Functions.scaleValue(ohlcItem.i, getDecimalScaleString()).intValue();
                    } else {
                        kNow[i][3] = 0;
                    }
                    if (Functions.parseFloat(ohlcItem.j) > 0.0f) {
                        kNow[i][4] = Functions.scaleValue(ohlcItem.j, getDecimalScaleString()).intValue();
                    } else {
                        kNow[i][4] = 0;
                    }
                    // The zero check is on y. When y is positive, the volume comes from y or from
                    // k depending on usesAlternateVolume, rounded half up (scale mode 4).
                    if (datas.get(i).y == null || Functions.parseFloat(ohlcItem.y) <= 0.0f) {
                        kVolNow[i] = 0;
                        kNow[i][5] = 0;
                    } else {
                        if (StockPredicates.usesAlternateVolume(this.stockVo)) {
                            kVolNow[i] = new BigDecimal(ohlcItem.y).setScale(0, 4).longValue();
                        } else {
                            kVolNow[i] = new BigDecimal(ohlcItem.k).setScale(0, 4).longValue();
                        }
                        // Integer division truncates, for example 123456 becomes 12.
                        kNow[i][5] = (int) (kVolNow[i] / 10000);
                    }
                    if (Functions.parseFloat(ohlcItem.p) > 0.0f) {
                        // p feeds two places with different factors: 10000 for the long amount
                        // array and 1000000 for column 6, both rounded half up.
                        kAmountNow[i] = Functions.scaleDecimal(ohlcItem.p, "10000").setScale(0, 4).longValue();
                        kNow[i][6] = Functions.scaleDecimal(ohlcItem.p, "1000000").setScale(0, 4).intValue();
                    } else {
                        kAmountNow[i] = 0;
                        kNow[i][6] = 0;
                    }
                    if (ohlcItem.t == null || Functions.parseFloat(ohlcItem.t) <= 0.0f) {
                        kNow[i][7] = 0;
                    } else {
                        kNow[i][7] = new BigDecimal(ohlcItem.t).setScale(0, 4).intValue();
                    }
                }
                this.stockVo.getStock3303Vo().setItems(items2);
                if (k != null) {
                    // Overwrite the existing series from the last bar that matches the first new date.
                    int d = kNow[0][0];
                    // start defaults to len, so when no stored bar has the first new date, the
                    // whole batch is appended after the existing series.
                    int len = k.length;
                    int start = len;
                    int i2 = k.length - 1;
                    while (true) {
                        if (i2 < 0) {
                            break;
                        } else if (k[i2][0] == d) {
                            start = i2;
                            break;
                        } else {
                            i2--;
                        }
                    }
                    // Worked example: 10 stored bars, a 3-bar batch starting at the date of index
                    // 8 gives start 8 and newLen 11. Bars 0..7 are kept and 8..10 come from the
                    // batch.
                    int newLen = start + kNow.length;
                    // A batch that would leave the series shorter than before is dropped before
                    // any series array is replaced. The Stock3303Vo items set above stay replaced.
                    if (newLen < len) {
                        return;
                    }
                    int[][] kNew = new int[newLen][];
                    System.arraycopy(k, 0, kNew, 0, start);
                    System.arraycopy(kNow, 0, kNew, start, kNow.length);
                    long[] kVolNew = new long[newLen];
                    System.arraycopy(kVol, 0, kVolNew, 0, start);
                    System.arraycopy(kVolNow, 0, kVolNew, start, kVolNow.length);
                    long[] kAmountNew = new long[newLen];
                    System.arraycopy(kAmount, 0, kAmountNew, 0, start);
                    System.arraycopy(kAmountNow, 0, kAmountNew, start, kAmountNow.length);
                    int[][] kprototypeNew = new int[newLen][];
                    // The prototype arrays get exactly the same new rows as the main arrays.
                    // System.arraycopy on int[][] copies row references, so both series share the
                    // new row arrays.
                    System.arraycopy(kprototype, 0, kprototypeNew, 0, start);
                    System.arraycopy(kNow, 0, kprototypeNew, start, kNow.length);
                    long[] kPrototypeCalNew = new long[newLen];
                    System.arraycopy(kPrototypeCal, 0, kPrototypeCalNew, 0, start);
                    System.arraycopy(kVolNow, 0, kPrototypeCalNew, start, kVolNow.length);
                    this.stockVo.setKData(kNew);
                    this.stockVo.setKVolData(kVolNew);
                    this.stockVo.setKAmountData(kAmountNew);
                    this.stockVo.setPrototypeKData(kprototypeNew);
                    this.stockVo.setPrototypeKVolData(kPrototypeCalNew);
                    // The offset only moves when the series grew and the visible window (KLineSize
                    // + offset) reaches at least the old last bar. A view scrolled further back is
                    // left where it is.
                    if (!(this.chartContainer.getKChartContainer() == null || newLen <= len || this.chartContainer.getKChartContainer().getKLineSize() + this.stockVo.getKLineOffset() < len)) {
                        // Example: len 100, newLen 102, KLineSize 60, offset 40 gives k2 42 and
                        // finalOffset min(42, 42) = 42. The window shifts by the two new bars but
                        // never past newLen - KLineSize.
                        int k2 = Math.max(0, newLen - this.chartContainer.getKChartContainer().getKLineSize());
                        final int finalOffset = Math.min((this.stockVo.getKLineOffset() + newLen) - len, k2);
                        // The offset is applied through runOnUiThread so the chart container is
                        // only touched on the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StockChartFragment.getChartContainer(StockChartFragment.this).getKChartContainer().setKLineOffset(finalOffset);
                            }
                        });
                    }
                } else {
                    // On first load the main and prototype setters receive the same array objects,
                    // so a write through one is seen by the other.
                    this.stockVo.setKData(kNow);
                    this.stockVo.setKVolData(kVolNow);
                    this.stockVo.setKAmountData(kAmountNow);
                    this.stockVo.setPrototypeKData(kNow);
                    this.stockVo.setPrototypeKVolData(kVolNow);
                    if (!(kNow == null || kNow.length <= 0 || this.chartContainer.getKChartContainer() == null)) {
                        // First load shows the last KLineSize bars: 200 bars with a window of 60
                        // give offset 140, and fewer bars than the window give 0.
                        int start2 = Math.max(0, kNow.length - this.chartContainer.getKChartContainer().getKLineSize());
                        final int finalOffset2 = start2;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StockChartFragment.getChartContainer(StockChartFragment.this).getKChartContainer().setKLineOffset(finalOffset2);
                            }
                        });
                    }
                }
                if (this.chartContainer.getKChartContainer() != null) {
                    // This switch reads the container's current period, while the one below uses
                    // selectPeriod captured before decoding. The two can differ if the period
                    // changed meanwhile.
                    switch (this.chartContainer.getKChartContainer().getKLinePeriodValue()) {
                        case 7:
                        case 8:
                        case 9:
                            int kddxCount = 0;
                            int[][] kddx = this.stockVo.getKDDX();
                            if (kddx != null) {
                                kddxCount = kddx.length;
                            }
                            // The flag is true when the stored KDDX rows already cover every K
                            // bar.
                            requestKDDXData(kddxCount >= this.stockVo.getKData().length);
                            break;
                    }
                    switch (selectPeriod) {
                        case 7:
                        case 8:
                        case 9:
                            updateKddxOverlay();
                            break;
                    }
                    this.messageHandler.sendEmptyMessage(105);
                }
            }
        }
    }
	public int borderColor = -11753174;
	public int fillColor = -4932146;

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

		this.stockPanel.bind(this.getActivity(), this.mLookFace, this.stockVo, panelTextSize);
		this.stockPanel.setStyle(textColor, titleColor, this.fillColor, this.highlightColor, this.borderColor, listSelector);
		int type = this.stockVo.getType();
		FragmentActivity activity = this.getActivity();
		RelativeLayout rootLayout = new RelativeLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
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

		this.stockPanel.setBondClickListener(this.relatedStockClickListener);
		this.stockPanel.setCdrClickListener(showBaseOrCdr ? this.baseOrCdrClickListener : null);
		this.stockPanel.setHkClickListener(showGgt ? this.ggtClickListener : null);
		// Add-to-desktop is offered for HK or GGT stocks and for type 1 stocks that have an AH
		// code.
		this.stockPanel.setMarketClickListener(showGgt || hasAhCode ? this.addToDesktopClickListener : null);
		this.stockPanel.addDetailGroups(contentLayout, hasPlateItems, this.stock3402Vo);
		PlateGroupView plateGroupView = new PlateGroupView<>(this.getActivity());
		// The plate list stays hidden until the panel or the adapter's data decides to show it.
		plateGroupView.setVisibility(View.GONE);
		plateGroupView.setBackgroundColor(this.getResources().getColor(R.color.transparent));
		this.plateAdapter = new PlateLinkageAdapter(this.items, item -> this.openItemStock(item));
		this.plateAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				StockChartFragment.getPlateAdapter(StockChartFragment.this).resetData();
				plateGroupView.updateRows();
				StockChartFragment.getPlateAdapter(StockChartFragment.this).getItemCount();
				PanKouGroupView groupView = null;
				if (StockChartFragment.getTradeDataHolder(StockChartFragment.this) != null) {
					groupView = StockChartFragment.getTradeDataHolder(StockChartFragment.this).getSectorGroup();
				}

				if (groupView != null && groupView.isContentEmpty()) {
					groupView.setVisibility(View.GONE);
				}

			}
		});
		this.plateAdapter.initColor(this.mLookFace, this.fillColor, this.highlightColor, this.borderColor);
		plateGroupView.setAdapter(this.plateAdapter);
		LinearLayout.LayoutParams plateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		plateParams.leftMargin = this.getResources().getDimensionPixelOffset(R.dimen.dip5);
		plateParams.rightMargin = this.getResources().getDimensionPixelOffset(R.dimen.dip5);
		plateParams.bottomMargin = this.getResources().getDimensionPixelOffset(R.dimen.dip15);
		contentLayout.addView(plateGroupView, plateParams);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		CustomScrollView scrollView = new CustomScrollView(activity);
		scrollView.setBackgroundColor(this.ma2Color);
		// The scroll view needs an id before the mask and retract views below can be positioned
		// below it.
		scrollView.setId(scrollView.hashCode());
		// The calculator limits how tall the scroll view may grow, so the mask below it stays
		// visible.
		scrollView.setCalculator(view -> this.getPopupMaxHeight(view));
		rootLayout.addView(scrollView, scrollParams);
		scrollView.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		View maskView = new View(activity);
		RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The mask fills everything below the scroll content; tapping it closes the popup.
		maskParams.addRule(RelativeLayout.BELOW, scrollView.getId());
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
		RelativeLayout.LayoutParams retractParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		retractParams.addRule(RelativeLayout.BELOW, scrollView.getId());
		// The retract icon is aligned to the parent's right edge.
		retractParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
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
			this.initPopupWindow();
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
						this.chartContainer.getMinChartContainer().getmBottomView().getHKQueueView().subscribe(this.stockVo.getCode());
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
			tickRequest.j(Functions.toMarketCode(this.stockVo.getCode()), "0,20,-1", priceOrder, new g_2<d.r.a.t0.h_2>() {
				@Override
				public void a(d.r.a.t0.h_2 response) {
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

			String decimal = this.getDecimalScaleString();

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
			tabsLayout.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tabHeight));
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
				tabsLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerLineHeight));
			}
		}
		LinearLayout.LayoutParams tabsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight * this.periodLabels.length);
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
    /**
     * Closes the popup if it is showing. Otherwise it builds the popup and shows it directly above
     * landView.
     */
    public void togglePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow.update();
        } else {
            resetPopupState();
            int[] location = new int[2];
            // getFenshiLocation fills location, whose x becomes the horizontal offset, and returns
            // the width used for the popup.
            int w = landView.getFenshiLocation(location);
            initPopupWindow();
            if (cachedLayout == null) {
                initPeriodTabs(getActivity());
            }
            popupWindow.setContentView(cachedLayout);
            popupWindow.setWidth(w);
            popupWindow.setHeight(chartType);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // showAsDropDown anchors at the bottom of landView. Shifting up by landView's height
            // plus the popup height puts the popup's bottom edge on landView's top. With height
            // 300 and landView 800 the offset is -1100.
            int offset = -this.chartType - landView.getHeight();
            popupWindow.showAsDropDown(landView, location[0], offset);
            popupWindow.update();
        }
    }

    /**
     * Decodes a minute-trade packet into stockVo. If decode returns false, no view or popup is
     * touched.
     */
    public final void handleMinuteData(byte[] packData) {
        int needRefresh;

        // This must be read before decode so a change in the point caused by this packet can be
        // detected.
        int oldKC = stockVo.getKeChuangPoint();

        // 解析分时成交
        if (stockVo.getStock3302Vo().decode(packData)) {
            MinChartContainer minContainer;
            if (chartContainer != null) {
                minContainer = chartContainer.getMinChartContainer();
            } else {
                minContainer = null;
            }

            boolean isHZJCJDoing = isAfterHoursStock();

            // The precedence is (!isHZJCJDoing && point unchanged) ? 0 : 1. The views are redrawn
            // only during after-hours trading or when the point moved.
            needRefresh = !isHZJCJDoing && (oldKC == stockVo.getKeChuangPoint()) ? 0 : 1;//个股详情中，科创板的推送

            if (minContainer != null) {
                if (needRefresh != 0) {
                    invalidateView(minContainer.getDetailSwitchView());
                    invalidateView(minContainer.getTreadPriceView());
                    invalidateView(minContainer.getTradeVolumnView());
                    invalidateView(minContainer.getIndexSwitchView());
                }

                MinuteTradeCtrl ctrl = null;
                if (minContainer != null && minContainer.getmBottomView() != null) {
                    ctrl = minContainer.getmBottomView().getmMintueTradeCtrl();
                }
                // The bottom view refreshes during after-hours trading or while the minute trade
                // control is active. chartContainer is non-null here because minContainer came
                // from it.
                if (isHZJCJDoing || (ctrl != null && ctrl.isActive())) {
                    chartContainer.getMinChartContainer().refreshMinChart();
                    invalidateView(ctrl);
                }
            }
            // The popup is refreshed on every successful decode, even when there is no min chart
            // container.
            refreshPopupWindow();
        }

    }

    public void requestChartData() {
        if (stockVo == null) return;
        // For this index type, a missing limit right or a missing permission skips the whole
        // request, including rescheduling.
        if ((!hasLimitRight(stockVo) || !hasPermission(stockVo))
                && StockPredicates.isIndexTypeSide2(stockVo.getType(), stockVo.getMarketType())) {
            return;
        }

        // A pending refresh is dropped first. For switch types other than the three below nothing
        // is re-posted, so the automatic loop ends.
        handler.removeMessages(0);
        StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
        boolean hasInterval = switchType == StockChartContainer.SwitchType.MIN_CHART
                || switchType == StockChartContainer.SwitchType.BOND_DEAL
                || switchType == StockChartContainer.SwitchType.BOND_QUOTE;
        if (hasInterval) {
            dayRequest = new NioRequest();
            dayRequest.setTag("mAutoMinChartReq");
            if (isSpecialMarketStock(stockVo)) {
                dayRequest.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
            }
            sendRequests(dayRequest);
            RequestPacket combined3302Packet = BondRequestFactory.buildMinuteRequest(stockVo);
            // Exactly one of the combined minute packet or the depth packet is added. The depth
            // packet may be null and is then omitted.
            if (BondRequests.isDefaultMode(chartContainer, stockVo)) {
                dayRequest.addRequest(combined3302Packet);
            } else {
                RequestPacket bondPacket = BondRequests.buildPositionRequestFor(chartContainer, stockVo);
                if (bondPacket != null) {
                    dayRequest.addRequest(bondPacket);
                }
            }
            if (Stock3301Vo.needRequest3301(stockVo)) {
                combined3302Packet = new RequestPacket(3301);
                combined3302Packet.writeString(stockVo.getCode());
                combined3302Packet.writeShort(stockVo.getStock3301Vo().getIndex());
                dayRequest.addRequest(combined3302Packet);
            }
            if (Stock3311Vo.needRequest3311(stockVo)) {
                combined3302Packet = new RequestPacket(3311);
                combined3302Packet.writeString(stockVo.getCode());
                combined3302Packet.writeShort(stockVo.getStock3311Vo().getIndex());
                dayRequest.addRequest(combined3302Packet);
            }

            if (StockPredicates.isClassNineteen(stockVo.getCode()) || (FeatureConfig.isSanBanEnabled() && StockPredicates.isType11Alt(stockVo.getMarketType()) && stockVo.getTransferWay() == 67)) {
                combined3302Packet = new RequestPacket(3212);
                combined3302Packet.writeString(stockVo.getCode());
                combined3302Packet.writeShort(stockVo.getSanBanIndex());
                dayRequest.addRequest(combined3302Packet);
            }

            if (hasLimitRight(stockVo)) {
                sendMarketDataRequest(dayRequest);
            }
            // && binds tighter than ||. The block runs when minIndex is behind minTotalPoint, or
            // when bit 5 is set and the 3302 data is after-hours, or when isAfterHoursTrading2
            // holds.
            if (stockVo.getMinIndex() < stockVo.getMinTotalPoint() ||
                    StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus()) && stockVo.getStock3302Vo().isAfterHoursTrading() ||
                    StockPredicates.isAfterHoursTrading2(stockVo)) {
                if (StockPredicates.isTypeSevenEightSeventeen(stockVo.getType()) && stockVo.getMarketType() != 10) {
                    combined3302Packet = new RequestPacket(2941);
                    combined3302Packet.writeString(stockVo.getCode());
                    combined3302Packet.writeInt(0);
                    combined3302Packet.writeShort(20);
                    dayRequest.addRequest(combined3302Packet);
                }
                combined3302Packet = new RequestPacket(2940);
                combined3302Packet.writeString(stockVo.getCode());
                dayRequest.addRequest(combined3302Packet);

                // The self-stock, fund-flow and main-force requests are sent only without
                // permission or on a channel other than 8646.
                if (!hasPermission(stockVo) || FeatureConfig.getChannel() != 8646) {
                    if (StockPredicates.isType1Or16Side0Or1(stockVo.getType(), stockVo.getMarketType())) {
                        selfStocks2 = SelfSelectedStockManager.getInstance().getSelfStockVector();
                        // The list is cleared before refilling. Only self stocks with type 1 are
                        // kept.
                        selfStockCodes.clear();
                        for (int i = 0; i < selfStocks2.size(); i++) {
                            SelfStock stock = selfStocks2.get(i);
                            if (stock.type == 1) {
                                selfStockCodes.add(stock.getStockCode());
                            }
                        }
                        // 2931
                        combined3302Packet = new RequestPacket(2931);
                        combined3302Packet.writeString(stockVo.getCode());
                        combined3302Packet.writeShort(stockVo.getApi2931().items.size());
                        combined3302Packet.writeShort(30);

                        dayRequest.addRequest(combined3302Packet);
                        combined3302Packet = new RequestPacket(2930);
                        combined3302Packet.writeString(stockVo.getCode());
                        dayRequest.addRequest(combined3302Packet);

                        combined3302Packet = new RequestPacket(2973);
                        combined3302Packet.writeShort(4);
                        combined3302Packet.writeString(stockVo.getCode());
                        dayRequest.addRequest(combined3302Packet);


                        combined3302Packet = new RequestPacket(3366);
                        combined3302Packet.writeString(stockVo.getCode());
                        combined3302Packet.writeInt(0);
                        combined3302Packet.writeShort(20);
                        combined3302Packet.writeByte(0);
                        dayRequest.addRequest(combined3302Packet);

                        combined3302Packet = new RequestPacket(2927);
                        combined3302Packet.writeString(stockVo.getCode());
                        dayRequest.addRequest(combined3302Packet);

                        // The fund-flow wrap is built for this stock's code alone.
                        Vector<String> mStockCodes = new Vector<>();
                        mStockCodes.add(stockVo.getCode());
                        combined3302Packet = Stock3402Wrap.getStockListWrapBuilder(60001)
                                .setProperty(21474840576L).setVector(mStockCodes)
                                .setWhat("个股资金流向2990").buildWrap();
                        dayRequest.addRequest(combined3302Packet);
                    }

                    if (StockPredicates.isMainIndexSimple(stockVo.getCode())) {
                        combined3302Packet = new RequestPacket(2965);
                        combined3302Packet.writeString(stockVo.getCode());
                        combined3302Packet.writeShort(stockVo.getMinIndex());
                        dayRequest.addRequest(combined3302Packet);
                    }


                    // 请求主力数据2922 、买入金额2923 、卖出金额2924
                    combined3302Packet = new RequestPacket(2922);
                    combined3302Packet.writeString(stockVo.getCode());
                    combined3302Packet.writeInt(stockVo.getMinIndex());
                    dayRequest.addRequest(combined3302Packet);
                    combined3302Packet = new RequestPacket(2923);
                    combined3302Packet.writeString(stockVo.getCode());
                    combined3302Packet.writeInt(stockVo.getMinIndex());
                    dayRequest.addRequest(combined3302Packet);
                    combined3302Packet = new RequestPacket(2924);
                    combined3302Packet.writeString(stockVo.getCode());
                    combined3302Packet.writeInt(stockVo.getMinIndex());
                    dayRequest.addRequest(combined3302Packet);

                    if (StockPredicates.isTypeZeroOrSide4(stockVo.getType(), stockVo.getMarketType())
                            || StockPredicates.isStarBoardCode(stockVo)) {
                        requestStockInfo2();
                    }
                    if (StockPredicates.isTradeSubtype(stockVo.getType())) {
                        RequestPacket hkPage = new RequestPacket(2994);
                        hkPage.writeString(stockVo.getCode());
                        dayRequest.addRequest(hkPage);
                    }

                    requestStockAttr();
                }

                // This runs whenever the outer block runs, whatever the permission or channel.
                requestExtendData(false, false);

                if (StockPredicates.isBit0Set(stockVo.getStockExtendedStatus())) {
                    combined3302Packet = new RequestPacket(3214);
                    combined3302Packet.writeString(stockVo.getCode());
                    combined3302Packet.writeShort(0);
                    combined3302Packet.writeShort(50);
                    combined3302Packet.writeByte(0);
                    combined3302Packet.writeByte(1);
                    dayRequest.addRequest(combined3302Packet);
                }
            }

            // The listener is registered before sending so a response finds it.
            registRequestListener(dayRequest);
            sendRequest(dayRequest);
            invalidateLandTitle();
            // The packets are queued first; the chart reload and the rescheduling below follow
            // every time the request is sent.
            requestBondRightData(LoadType.REFRESH_LATEST);
            // schedule the next automatic refresh while the fragment is active
            if (fragmentStatus != FragmentStatus.STOP)
                handler.sendEmptyMessageDelayed(0, AppConfig.getInstance().getRefreshInterval() * 1000);
        }
    }

    /**
     * Uses the quoteItems field, not the list argument. The field must hold at least one item when
     * this is called.
     */
    public final void showOneDayChart(ArrayList<QuoteItem> list) {
        EntrustManager.getInstance().addListener(linePushListener);
        o.J().O(quoteItems.get(0), "ChartTypeOneDay");
    }

    /**
     * 解析实时行情
     */
    public final void applyQuoteItem(ArrayList<QuoteItem> quoteItems) {
        // Does nothing once the fragment is detached, so stockVo is not updated.
        if (!isAdded()) return;
        String scale = getDecimalScaleString();
        requestBondRatio();
        // Only the first item is read. An empty list throws here.
        QuoteItem quoteItem = quoteItems.get(0);

        stockVo.setQuoteItem(quoteItem);

        // Text fields fall back to "-" and integer fields to 0 when a value is empty or fails its
        // check. Checks using > 0 treat negative values as missing. Checks using != 0 keep
        // negative values.
        if (!TextUtils.isEmpty(quoteItem.j) && Functions.parseFloat(quoteItem.j) > 0) {
            stockVo.setCurrentValue(quoteItem.j);
        } else {
            stockVo.setCurrentValue("-");
        }
        if (!TextUtils.isEmpty(quoteItem.t) && Functions.parseFloat(quoteItem.t) != 0) {
            stockVo.setZf(quoteItem.t);
        } else {
            stockVo.setZf("-");
        }
        if (!TextUtils.isEmpty(quoteItem.n) && Functions.parseFloat(quoteItem.n) != 0) {
            stockVo.setZfValue(quoteItem.n);
        } else {
            stockVo.setZfValue("-");
        }
        if (!TextUtils.isEmpty(quoteItem.k) && Functions.parseFloat(quoteItem.k) > 0) {
            // Prices are multiplied by scale and truncated by intValue. With scale "100", "12.345"
            // gives 1234.
            stockVo.setCp(Functions.multiply(quoteItem.k, scale).intValue());
        } else {
            stockVo.setCp(0);
        }
        if (!TextUtils.isEmpty(quoteItem.j) && Functions.parseFloat(quoteItem.j) > 0) {
            stockVo.setZxj(Functions.multiply(quoteItem.j, scale).intValue());
        } else {
            stockVo.setZxj(0);
        }
        if (!TextUtils.isEmpty(quoteItem.n0) && Functions.parseFloat(quoteItem.n0) > 0) {
            stockVo.setmOp(Functions.multiply(quoteItem.n0, scale).intValue());
        } else {
            stockVo.setmOp(0);
        }
        // 最高 -解析
        if (!TextUtils.isEmpty(quoteItem.l0) && Functions.parseFloat(quoteItem.l0) > 0) {
            stockVo.setmUp(Functions.multiply(quoteItem.l0, scale).intValue());
        } else {
            stockVo.setmUp(0);
        }
        // 最低 -解析
        if (!TextUtils.isEmpty(quoteItem.m0) && Functions.parseFloat(quoteItem.m0) > 0) {
            stockVo.setmDp(Functions.multiply(quoteItem.m0, scale).intValue());
        } else {
            stockVo.setmDp(0);
        }
        // 量比
        if (!TextUtils.isEmpty(quoteItem.u0) && Functions.parseFloat(quoteItem.u0) > 0) {
            // Ratios use a fixed factor of 100 whatever the scale, so "1.25" gives 125.
            stockVo.setmLb(Functions.multiply(quoteItem.u0, "100").intValue());
        } else {
            stockVo.setmLb(0);
        }
        // 市盈率/市盈率（动）
        if (!TextUtils.isEmpty(quoteItem.D0) && Functions.parseFloat(quoteItem.D0) != 0) {
            stockVo.setSyl(Functions.multiply(quoteItem.D0, "100").intValue());
        } else {
            stockVo.setSyl(0);
        }
        // 市净率
        if (!TextUtils.isEmpty(quoteItem.f0) && Functions.parseFloat(quoteItem.f0) != 0) {
            stockVo.setSjl(Functions.multiply(quoteItem.f0, "100").intValue());
        } else {
            stockVo.setSjl(0);
        }
        // 委比
        if (!TextUtils.isEmpty(quoteItem.p1) && Functions.parseFloat(quoteItem.p1) != 0) {
            stockVo.setWb(Functions.multiply(quoteItem.p1, "100").intValue());
        } else {
            stockVo.setWb(0);
        }
        if (!TextUtils.isEmpty(quoteItem.l) && Functions.parseFloat(quoteItem.l) > 0) {
            stockVo.setZt(Functions.multiply(quoteItem.l, scale).intValue());
        } else {
            stockVo.setZt(0);
        }
        if (!TextUtils.isEmpty(quoteItem.m) && Functions.parseFloat(quoteItem.m) > 0) {
            stockVo.setDt(Functions.multiply(quoteItem.m, scale).intValue());
        } else {
            stockVo.setDt(0);
        }
        if (!TextUtils.isEmpty(quoteItem.r0) && Functions.parseFloat(quoteItem.r0) > 0) { // 换手率
            stockVo.setHs(Functions.multiply(quoteItem.r0, "100").intValue());
        } else {
            stockVo.setHs(0);
        }

        if (!TextUtils.isEmpty(quoteItem.p0) && Functions.parseFloat(quoteItem.p0) > 0) {// 总手
            if (StockPredicates.hasBit5(stockVo)) {
                // With bit 5 the value is multiplied by scale. Otherwise it is rounded half-up to
                // a whole number: "1234.5" gives 1235.
                stockVo.setmVol(Functions.multiply(quoteItem.p0, scale + "").longValue());
            } else {
                stockVo.setmVol(new BigDecimal(quoteItem.p0).setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
            }
        } else {
            stockVo.setmVol(0);
        }
        if (!TextUtils.isEmpty(quoteItem.t0) && Functions.parseFloat(quoteItem.t0) > 0) {// 总金额
            // The value is divided by 10000 and rounded half-up: "123456789" gives 12346.
            stockVo.setmTotalAmount(Functions.divide(quoteItem.t0, "10000").setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        } else {
            stockVo.setmTotalAmount(0);
        }
        if (!TextUtils.isEmpty(quoteItem.y0) && Functions.parseFloat(quoteItem.y0) > 0) {// 内盘手
            if (StockPredicates.hasBit5(stockVo)) {
                // ROUND_UP rounds away from zero. With bit 5, "1.234" × 100 gives 124. Without it,
                // "12.01" gives 13.
                stockVo.setmNpVol(Functions.multiply(quoteItem.y0, "100").setScale(0, BigDecimal.ROUND_UP).intValue());
            } else {
                stockVo.setmNpVol(new BigDecimal(quoteItem.y0).setScale(0, BigDecimal.ROUND_UP).intValue());
            }
        } else {
            stockVo.setmNpVol(0);
        }
        if (!TextUtils.isEmpty(quoteItem.x0) && Functions.parseFloat(quoteItem.x0) > 0) {// 外盘手
            if (StockPredicates.hasBit5(stockVo)) {
                stockVo.setmWpVol(Functions.multiply(quoteItem.x0, "100").setScale(0, BigDecimal.ROUND_UP).intValue());
            } else {
                stockVo.setmWpVol(new BigDecimal(quoteItem.x0).setScale(0, BigDecimal.ROUND_UP).intValue());
            }
        } else {
            stockVo.setmWpVol(0);
        }

        if (!TextUtils.isEmpty(quoteItem.H0) && Functions.parseLong(quoteItem.H0) > 0) {//流通股
            // longValue drops any fraction: "123.9" gives 123.
            stockVo.setFlowStockNum(new BigDecimal(quoteItem.H0).longValue());
        } else {
            stockVo.setFlowStockNum(0);
        }
        if (!TextUtils.isEmpty(quoteItem.G0) && Functions.parseLong(quoteItem.G0) > 0) {//总股本
            stockVo.setTotalStock(new BigDecimal(quoteItem.G0).longValue());
        } else {
            stockVo.setTotalStock(0);
        }
        if (!TextUtils.isEmpty(quoteItem.B0) && Functions.parseLong(quoteItem.B0) > 0) {//流通市值
            stockVo.setFlowStockValue(new BigDecimal(quoteItem.B0).longValue());
        } else {
            stockVo.setFlowStockValue(0);
        }
        if (!TextUtils.isEmpty(quoteItem.z0) && Functions.parseLong(quoteItem.z0) > 0) {//总市值
            stockVo.setTotalMarketValue(new BigDecimal(quoteItem.z0).longValue());
        } else {
            stockVo.setTotalMarketValue(0);
        }
        if (!TextUtils.isEmpty(quoteItem.A3) && Functions.parseFloat(quoteItem.A3) > 0) {//总手
            // This test is the reverse of the hasBit5 pattern. With bit 19 the value is taken as
            // is; without it, the value is multiplied by scale.
            if (StockPredicates.isBit19Set(stockVo.getStockExtendedStatus())) {
                stockVo.getStock3302Vo().setVolume(new BigDecimal(quoteItem.A3).longValue());
            } else {
                stockVo.getStock3302Vo().setVolume(Functions.multiply(quoteItem.A3, scale + "").longValue());
            }
        } else {
            stockVo.getStock3302Vo().setVolume(0);
        }
        if (!TextUtils.isEmpty(quoteItem.B3) && Functions.parseLong(quoteItem.B3) > 0) {//总金额
            stockVo.getStock3302Vo().setAmount(new BigDecimal(quoteItem.B3).longValue());
        } else {
            stockVo.getStock3302Vo().setAmount(0);
        }
        if (!TextUtils.isEmpty(quoteItem.D3) && Functions.parseLong(quoteItem.D3) > 0) {//总撤买量
            stockVo.getStock3302Vo().setBuyCancelVolume(new BigDecimal(quoteItem.D3).longValue());
        } else {
            stockVo.getStock3302Vo().setBuyCancelVolume(0);
        }
        // A value counts as present if either the float parse or the long parse is positive.
        if (!TextUtils.isEmpty(quoteItem.E3) && (Functions.parseFloat(quoteItem.E3) > 0 || Functions.parseLong(quoteItem.E3) > 0)) {//总撤买额
            stockVo.getStock3302Vo().setBuyCancelAmount(Functions.multiply(quoteItem.E3, "100").longValue());
        } else {
            stockVo.getStock3302Vo().setBuyCancelAmount(0);
        }
        if (!TextUtils.isEmpty(quoteItem.F3) && (Functions.parseFloat(quoteItem.F3) > 0 || Functions.parseLong(quoteItem.F3) > 0)) {//总撤卖量
            stockVo.getStock3302Vo().setSellCancelVolume(new BigDecimal(quoteItem.F3).longValue());
        } else {
            stockVo.getStock3302Vo().setSellCancelVolume(0);
        }
        if (!TextUtils.isEmpty(quoteItem.G3) && (Functions.parseFloat(quoteItem.G3) > 0 || Functions.parseLong(quoteItem.G3) > 0)) {//总撤卖额
            stockVo.getStock3302Vo().setSellCancelAmount(Functions.multiply(quoteItem.G3, "100").longValue());
        } else {
            stockVo.getStock3302Vo().setSellCancelAmount(0);
        }
        if (!TextUtils.isEmpty(quoteItem.C3) && (Functions.parseFloat(quoteItem.C3) > 0 || Functions.parseLong(quoteItem.C3) > 0)) {//累计成交量
            stockVo.getStock3302Vo().setChengJiao(new BigDecimal(quoteItem.C3).longValue());
        } else {
            stockVo.getStock3302Vo().setChengJiao(0);
        }

        // True only when M2 parses to exactly 1. An empty M2 gives false.
        stockVo.setVoteDifference(!TextUtils.isEmpty(quoteItem.M2) && Functions.parseInt(quoteItem.M2) == 1);
        // Inverted default: an empty N2 or any value other than 1 gives true.
        stockVo.setProfit(TextUtils.isEmpty(quoteItem.N2) || Functions.parseLong(quoteItem.N2) != 1);
        // Runs after every field is set so the detail data is rebuilt from the new values.
        stockVo.resetDetailData(stockVo.getType());
        // Message 102 is posted only after stockVo is fully updated.
        messageHandler.sendEmptyMessage(102);
    }

  /**
   * Builds a new popup each time it is called and replaces the previous instance. The transparent
   * background, focus and outside-touch settings let a tap outside close the popup.
   */
  public final void initPopupWindow() {
    popupWindow = new FixedPopupWindow();
    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setOnDismissListener(
        new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            // Dismissal can arrive after the fragment is detached or the activity is finishing;
            // cleanup is skipped then.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
              return;
            }
            // Pending messages 400 and 501 are dropped so they do not fire after the popup is
            // gone.
            StockChartFragment.getRefreshHandler(StockChartFragment.this).removeMessages(400);
            StockChartFragment.getRefreshHandler(StockChartFragment.this).removeMessages(501);
            try {
              if (StockChartFragment.getSecondPopupWindow(StockChartFragment.this) != null
                  && StockChartFragment.getSecondPopupWindow(StockChartFragment.this).isShowing()) {
                StockChartFragment.getSecondPopupWindow(StockChartFragment.this).dismiss();
              }
              if (StockChartFragment.getChartContainer(StockChartFragment.this) != null
                  && StockChartFragment.getChartContainer(StockChartFragment.this).getmDetailView()
                      != null) {
                // 弹出的窗口关闭以后这里要清零
                StockChartFragment.getChartContainer(StockChartFragment.this)
                    .getmDetailView()
                    .setDetailPopShow(false);
              }
            } catch (Exception ignored) {
            }

            // The trade data holder is told of the dismissal after the second popup and the detail
            // flag have been handled.
            if (StockChartFragment.getTradeDataHolder(StockChartFragment.this) != null) {
              StockChartFragment.getTradeDataHolder(StockChartFragment.this).unbind();
            }
          }
        });
  }

  /**
   * Acts as a toggle: a second call while the popup is showing closes it.
   */
  public void showSharePopup() {
    if (stockVo != null) {
      Functions.recordEvent(stockVo.getCode(), 20214);
    }
    if (popupWindow == null) {
      initPopupWindow();
    }
    if (popupWindow.isShowing()) {
      popupWindow.dismiss();
      popupWindow.update();
    } else {
      // The share view is inflated once and reused on later shows.
      if (contentView3 == null) {
        createShareView();
      }

      popupWindow.setContentView(contentView3);
      popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.RED));
      popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
      popupWindow.update();
    }
  }

  /**
   * KParam values are recomputed only when the 3303 data decodes successfully. A missing container
   * or K chart skips the redraw.
   */
  public final void handleStock3303(byte[] data) {
    boolean success = stockVo.getStock3303Vo().decode(data);
    if (success) {
      final StockChartContainer chartContainer = this.chartContainer;
      KParamGroup kParamGroup = null;
      if (chartContainer != null && chartContainer.getKChartContainer() != null) {
        kParamGroup = chartContainer.getKChartContainer().getParamGroup();
      }

      if (kParamGroup != null) {
        kParamGroup.refreshItems();
        kParamGroup.postInvalidate();
      }
    }
  }

  /**
   * 请求债券右侧数据
   *
   * @param type 请求标志位
   */
  public void requestBondRightData(LoadType type) {
    if (!StockPredicates.isBond(stockVo)) {
      return;
    }
    // The flag is computed once, the first time it is needed. A null value means it has not been
    // worked out yet.
    if (cachedFlag == null) {
      cachedFlag = hasLimitRight(stockVo) || hasPermission(stockVo);
    }
    StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
    String message =
        "requestBondRightData: switchType = "
            + switchType
            + ", Type="
            + stockVo.getType()
            + ",MarketType="
            + stockVo.getMarketType();
    // Right data is requested only on the minute chart, bond deal and bond quote tabs. Any other
    // tab sends nothing.
    if (switchType == StockChartContainer.SwitchType.MIN_CHART
        || switchType == StockChartContainer.SwitchType.BOND_DEAL
        || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
      bondRequest3 = new NioRequest();
      bondRequest3.setDebugName("mBondRightDataReq");
      sendPackets(bondRequest3, BondRequests.buildRequests(chartContainer, stockVo, type));
    }
  }

  /**
   * The callback acts only on a non-empty item list. An error result is ignored.
   */
  public final void requestOhlc(QuoteItem quoteItem) {
    new d.r.a.s0.c0.a()
        .k(
            quoteItem,
            new d.r.a.t0.g_2<d.r.a.s0.c0.b_2>() {
              @Override
              public void a(d.r.a.s0.c0.b_2 response) {
                CopyOnWriteArrayList<OHLCItem> items = response.h;
                if (items != null && !items.isEmpty()) {
                  StockChartFragment.getStockVo(StockChartFragment.this)
                      .getStock3302Vo()
                      .setTotal(new BigDecimal(response.k).shortValue());
                  StockChartFragment.getStockVo(StockChartFragment.this).setKeChuangPoint(new BigDecimal(response.k).intValue());
                  StockChartFragment.callConvertOhlcToStock3301(StockChartFragment.this, items);
                }
              }

              @Override
              public void c(d.r.a.g0.j.a errorInfo) {}
            });
  }

  /**
   * Only frequencies above 16 schedule anything; the message pacId is then posted after 100 ms.
   * Lower values post nothing.
   */
  public void scheduleDelayed(int pacId, int refreshFrequency) {
    if (refreshFrequency > 16) {
      handler.sendEmptyMessageDelayed(pacId, 100L);
    }
  }

  public final void createShareView() {
    contentView3 =
        LayoutInflater.from(getActivity())
            .inflate(R.layout.popupwindow_share_new, null, false);
    TextView shareWeixing = (TextView) contentView3.findViewById(R.id.shareWeixing);
    TextView sharePengyou = (TextView) contentView3.findViewById(R.id.sharePengyou);
    TextView shareWeiBo = (TextView) contentView3.findViewById(R.id.shareWeiBo);
    TextView shareFriend = (TextView) contentView3.findViewById(R.id.share_friend);
    TextView cancelView = (TextView) contentView3.findViewById(R.id.cancelView);
    shareWeixing.setOnClickListener(menuItemClickListener);
    sharePengyou.setOnClickListener(menuItemClickListener);
    shareWeiBo.setOnClickListener(menuItemClickListener);
    shareFriend.setOnClickListener(menuItemClickListener);
    cancelView.setOnClickListener(menuItemClickListener);
  }

  /**
   * Returns without showing anything when the feature is off, there is no stock, it is a self
   * index, or it has no attributes. A call while the popup is showing closes it instead.
   */
  public void showAttributePopup() {
    if (stockVo == null) {
      return;
    }
    if (stockVo.isSelfIndex()) {
      return;
    }
    if (stockVo.getmStockAttribute().size() <= 0) {
      return;
    }
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      return;
    }

    initPopupWindow();
    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setBackgroundDrawable(new ColorDrawable(0xb3000000));
    View contentView = buildAttributeView();
    popupWindow.setContentView(contentView);
    // The popup drops below the title bar inside anchorView, so anchorView must be set before this
    // call.
    popupWindow.showAsDropDown(anchorView.findViewById(R.id.rl_title), 0, 0);
  }

  /**
   * The view is refreshed only when the 3304 data decodes successfully.
   */
  public final void handleStock3304(byte[] data) {
    boolean success = stockVo.getStock3304Vo().decode(data);
    if (success) {
      refreshView();
    }
  }

  public void requestBondRightDataWithMode(
      LoadType type, BondConst.BondMode mode, boolean isResetKChartDaily) {
    if (!StockPredicates.isBond(stockVo)) {
      return;
    }
    StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
    String message =
        "requestBondRightData: switchType = "
            + switchType
            + ", Type="
            + stockVo.getType()
            + ",MarketType="
            + stockVo.getMarketType();
    if (switchType == StockChartContainer.SwitchType.MIN_CHART
        || switchType == StockChartContainer.SwitchType.BOND_DEAL
        || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
      NioRequest request = new NioRequest();
      request.setDebugName("mBondRightDataReq");
      sendPackets(request,
          BondRequests.buildRequestsWithMode(
              chartContainer, stockVo, type, mode, isResetKChartDaily));
      // DEAL requests are kept in bondExtraRequest and QUOTE requests in bondDetailRequest. A
      // request for any other mode is sent but not kept.
      if (mode == BondConst.BondMode.DEAL) {
        this.bondExtraRequest = request;
      } else if (mode == BondConst.BondMode.QUOTE) {
        this.bondDetailRequest = request;
      }
    }
  }

  public void setCurrentCode(String currentCode) {
    this.currentCode = currentCode;
  }

  public void releaseBottomWidget() {
    if (newBottomFastWidget != null) {
      newBottomFastWidget.release();
    }
  }

  public final void configureAnalytics() {
    c_2.c(false);
    d.r.a.h0.a lmInfo = new d.r.a.h0.a();
    lmInfo.a("YOUR_APP_KEY").b(getActivity().getApplicationContext()).d(
        HttpChangeMode.DEFAULT);
    c_2.b(lmInfo);
    d.r.a.w.a().c(44);
    a0.a().c(20);
    if (hasPermission(stockVo)) {
      c_2.a().q("olshl2").q("olszl2").L("2");
    } else {
      c_2.a().L("1");
    }
  }

  /**
   * Packet layout is an int close price, a short count, then count pairs of ints. Each row is
   * stored as {price, second int, colour}, and the colour is taken from getPriceColor(price, cp).
   * A count of zero gives an empty range.
   */
  public final void handleMinFiveRange(byte[] data) {
    StockVo vo = stockVo;
    PacketReader stream = new PacketReader(data);
    int cp = stream.readInt();
    // The close price is stored on the stock before the rows are built. handleMinLevel2Range
    // colours its rows with stockVo.getCp(), so it relies on this value having been set first.
    vo.setCp(cp);
    int count = stream.readShort();
    int[][] range = new int[count][3];
    for (int i = 0; i < count; i++) {
      int price = stream.readInt();
      range[i][0] = price;
      range[i][1] = stream.readInt();
      range[i][2] = PriceFormatter.getPriceColor(price, cp);
    }
    stream.close();
    vo.setMinFiveRange(range);
    if (chartContainer.getBondContainer() != null) {
      chartContainer.getBondContainer().onSwitchDetailDataChange();
    }

    // The trade queue view is notified here only when the stock has neither limit right nor
    // permission.
    if (!hasLimitRight(stockVo) && !hasPermission(stockVo)) {
      chartContainer
          .getMinChartContainer()
          .getDetailSwitchView()
          .refreshDetail(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
    }
  }

  public final void handleStock3305(byte[] data) {
    if (stockVo.getStock3305Vo().decode(data)) {
      chartContainer.getMinChartContainer().refreshMinChart();
      chartContainer
          .getMinChartContainer()
          .getDetailSwitchView()
          .refreshDetail(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
      // Removing the pending message first keeps at most one delayed refresh queued. Once the
      // fragment is STOP, the 3000 ms poll is not re-armed.
      handler.removeMessages(1);
      if (fragmentStatus != FragmentStatus.STOP) {
        handler.sendEmptyMessageDelayed(1, 3000L);
      }
    }
  }

  /**
   * Runs when the stock has a bond quote or is a bond. The request is registered for responses
   * before it is sent.
   */
  public void requestBondDetailData() {
    if (StockPredicates.isBondMarket(stockVo) || StockPredicates.isBond(stockVo)) {
      String detailMessage =
          "requestBondDetailData mStockVo=" + (stockVo != null ? stockVo.getCode() : null);
      String listMessage = "requestBondBottomList mStockVo=" + stockVo;
      StockChartContainer.SwitchType type = chartContainer.getSwitchType();
      bondQuoteRequest = BondRequests.buildDetailRequest(stockVo.getCode());
      bondQuoteRequest.setDebugName("mBondDynamicDataRequest 债券盘口数据");
      registRequestListener(bondQuoteRequest);
      sendRequest(bondQuoteRequest);
    }
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  /**
   * Does nothing when the fragment is detached or the activity is finishing. Exceptions from
   * dismissing are ignored.
   */
  public void dismissPopups() {
    if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
      return;
    }
    try {
      if (popupWindow != null && popupWindow.isShowing()) {
        popupWindow.dismiss();
      }
      if (detailPopupWindow != null && detailPopupWindow.isShowing()) {
        detailPopupWindow.dismiss();
      }
    } catch (Exception ignored) {
    }
  }

  /** 构建个股属性列表VIEW. */
  public final View buildAttributeView() {
    View view =
        LayoutInflater.from(getActivity())
            .inflate(R.layout.mask_stock_chart_attribute_pop_layout, null);
    view.findViewById(R.id.rl_container).setBackground(getResources().getDrawable(
        ThemeManager.getInstance().getLookFace() == LookFace.WHITE
            ? R.drawable.stock_attribute_pop_bg :
            R.drawable
                .stock_attribute_pop_bg_black
    ));
    ((TextView) view.findViewById(R.id.close)).setTextColor(
        getResources().getColor(ThemeManager.getInstance().getLookFace() == LookFace.WHITE
            ? R.color.gray66 : R.color.white));
    view.findViewById(R.id.div).setBackgroundColor(
        getResources().getColor(ThemeManager.getInstance().getLookFace() == LookFace.WHITE
            ? R.color.gray_e5 : R.color.black));
    ListView listView = (ListView) view.findViewById(R.id.list);
    listView.setAdapter(new AttributeAdapter(getActivity(), stockVo.getmStockAttribute()));
    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AttributeAdapter attributeAdapter = (AttributeAdapter) parent.getAdapter();
            StockAttributeItem item = (StockAttributeItem) attributeAdapter.getItems()
                .get(position);
            // Items without a link do nothing, and the popup stays open.
            if (TextUtils.isEmpty(item.getLinkUrl())) {
              return;
            }
            StockNavigator.openUrl(item.getLinkUrl(), StockChartFragment.this.getActivity(), null, null);
            if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null
                && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
              StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
            }
          }
        });
    view.findViewById(R.id.close)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null
                    && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
                  StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
                }
              }
            });
    // 点击空白区域关闭弹窗
    view.findViewById(R.id.content)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null
                    && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
                  StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
                }
              }
            });
    return view;
  }

  public final void handleApi2206(byte[] data) {
    Api2206.decodeAndUpdate(data, stockVo.getApi2206Data());
    chartContainer.refreshContainer();
  }

  /**
   * The three minute chart views are redrawn only after a successful decode and when a minute
   * chart container exists.
   */
  public final void handleStock3311(byte[] data) {
    boolean success = stockVo.getStock3311Vo().decode(data);
    if (success) {
      StockChartContainer container = this.chartContainer;
      MinChartContainer minClick = null;
      if (container != null) {
        minClick = container.getMinChartContainer();
      }

      if (minClick != null) {
        invalidateView(minClick.getTreadPriceView());
        invalidateView(minClick.getTradeVolumnView());
        invalidateView(minClick.getIndexSwitchView());
      }
    }
  }

  /**
   * Only DDX, DDY, DDZ and SUPL trigger a request; any other parameter is ignored.
   */
  public final void requestKParamData(KParam kParam, boolean force) {
    switch (kParam) {
      case DDX:
        requestKDDXData(force);
        break;
      case DDY:
        requestKDDYData(force);
        break;
      case DDZ:
        requestKddz(force);
        break;
      case SUPL:
        requestKSupl(force);
        break;
      default:
        break;
    }
  }

  public void enableDetailChange() {
    chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
  }

  /** 计算除权算法 */
  public final void computeExRights() {
    int[] exRightsTime = stockVo.getExRightsTime();
    int[][] fiveDayKLine = stockVo.getKData();
    int nowDay = stockVo.getKNowDay();
    if (exRightsTime == null
        || exRightsTime.length == 0
        || fiveDayKLine == null
        || fiveDayKLine.length <= 0) {
      return;
    }
    // Periods with a value of 5 or less leave exRightsId untouched.
    if (chartContainer.getKChartContainer().getKLinePeriodValue() <= 5) {
      return;
    }
    int[] exRightsId = new int[fiveDayKLine.length];
    for (int i = 0; i < exRightsId.length; i++) {
      int n = fiveDayKLine[i][0];
      for (int exRight : exRightsTime) {
        if (nowDay >= exRight && n == exRight) {
          exRightsId[i] = 1;
        }
      }
    }
    stockVo.setExRightsId(exRightsId);
  }

  /**
   * Closing the detail popup also closes the main popup if it is still showing.
   */
  public final void initDetailPopupWindow() {
    detailPopupWindow = new FixedPopupWindow();
    detailPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    detailPopupWindow.setFocusable(true);
    detailPopupWindow.setOutsideTouchable(true);
    detailPopupWindow.setOnDismissListener(
        new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null
                && StockChartFragment.getPopupWindow(StockChartFragment.this).isShowing()) {
              StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
            }
          }
        });
  }

  /**
   * The four leading ints are read only to move the reader past them. The layout after that
   * matches handleMinFiveRange: a short count, then price and second-int pairs.
   */
  public final void handleMinLevel2Range(byte[] data) {
    PacketReader stream = new PacketReader(data);
    stream.readInt();
    stream.readInt();
    stream.readInt();
    stream.readInt();
    int count = stream.readShort();
    int[][] range = new int[count][3];
    for (int i = 0; i < count; i++) {
      int price = stream.readInt();
      range[i][0] = price;
      range[i][1] = stream.readInt();
      // Colour is computed against the close price already on the stock, not one read from this
      // packet.
      range[i][2] = PriceFormatter.getPriceColor(price, stockVo.getCp());
    }
    stream.close();
    stockVo.setMinLevel2Range(range);
    chartContainer
        .getMinChartContainer()
        .getDetailSwitchView()
        .refreshDetail(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
    if (chartContainer.getBondContainer() != null) {
      chartContainer.getBondContainer().onSwitchDetailDataChange();
    }
  }

  public final void handleStock3312(byte[] data) {
    // The point is read before decoding so a change caused by this packet can be detected
    // afterwards.
    final int keChuang = stockVo.getKeChuangPoint();
    boolean success = stockVo.getStock3312Vo().decode(data);
    if (success) {
      StockChartContainer container = this.chartContainer;
      MinChartContainer minClick = null;
      if (container != null) {
        minClick = container.getMinChartContainer();
      }
      final boolean isAfterHoursStock = isAfterHoursStock();
      // The four chart views are redrawn only for after-hours stocks or when the decode changed
      // the point.
      final boolean needRefresh = isAfterHoursStock || keChuang != stockVo.getKeChuangPoint();
      if (minClick != null) {
        if (needRefresh) {
          invalidateView(minClick.getDetailSwitchView());
          invalidateView(minClick.getTreadPriceView());
          invalidateView(minClick.getTradeVolumnView());
          invalidateView(minClick.getIndexSwitchView());
        }

        MinuteTradeCtrl minuteTradeCtrl = null;
        if (minClick.getmBottomView() != null) {
          minuteTradeCtrl = minClick.getmBottomView().getmMintueTradeCtrl();
        }
        // Trade data is refreshed for after-hours stocks even when no minute trade control exists.
        if (isAfterHoursStock
            || (minuteTradeCtrl != null && minuteTradeCtrl.isActive())) {
          chartContainer.getMinChartContainer().refreshMinChart();
          invalidateView(minuteTradeCtrl);
        }
      }
      refreshView();
    }
  }

  public final void requestDynamicDataDefault() {
    requestDynamicData(false, false);
  }

  public void setBackImageVisibility(int visibility) {
    backImage.setVisibility(visibility);
  }

    /**
     * Resets the chart for a new stock and then calls refresh(). firstLoad is cleared first.
     */
    public final void clearChartState() {
        firstLoad = false;
        StockVo stockVo = chartContainer.getDataModel();
        // Only a data model that is a different object from this.stockVo is cleaned, so the
        // current stock's data survives.
        if (stockVo != null && this.stockVo != stockVo) {
            stockVo.cleanData();
        }

        if (chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
            chartContainer.kChartContainer.clearChart();
        } else {
            chartContainer.getMinChartContainer().getDetailSwitchView().refreshDetail(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
        }
        headerTitleView.setStockVo(stockVo);

        // Bottom-widget data is reset only while it is visible.
        if (indexBottomWidget != null && indexBottomWidget.getVisibility() == View.VISIBLE) {
            indexBottomWidget.refreshView();
        }

        if (chartContainer != null && chartContainer.minChartContainer != null) {
            chartContainer.minChartContainer.resetChart();
        }

        refresh();
    }


    public void selectKParam(KParam param) {
        requestKParamData(param, true);
    }

    public final void handle2917Data(byte[] data) {
        PacketReader reader = new PacketReader(data);
        StockVo.Api2917 class2917 = stockVo.getApi2917Data();
        // Layout: int queueId, then a byte count, then per entry a type byte, price int, volume
        // int and an int array. The reads must stay in this order.
        class2917.queueId = reader.readInt();
        class2917.queueTypeDes = reader.readByte();
        class2917.buydata = new String[2];
        class2917.selldata = new String[2];

        boolean isBit5 = StockPredicates.is3323Bit5OrForceTrue(stockVo.getStockExtendedStatus());
        boolean isBit19 = StockPredicates.is3323Bit19(stockVo);

        int b2939ExtendedType;
        // Queue values are formatted using byte index 2 of the 2939 data when it is present.
        // Without it, the bit-5 flag gives 1 and anything else gives 0.
        if (stockVo.getmData2939() != null) {
            b2939ExtendedType = stockVo.getmData2939()[2];
        } else if (isBit5) {
            b2939ExtendedType = 1;
        } else {
            b2939ExtendedType = 0;
        }

        // Entry type 0 fills the buy side. Any other type value fills the sell side.
        for (int i = 0; i < class2917.queueTypeDes; ++i) {
            int type = reader.readByte();
            int price = reader.readInt();
            int volume = reader.readInt();
            int[] dataArray = reader.readIntArray();

            if (type == 0) {
                class2917.buydata[0] = PriceFormat.formatNumber(price, 2);
                class2917.buydata[1] = String.valueOf(volume);
                // On an empty array the previous buyList is kept rather than cleared. sellList
                // below behaves the same way.
                if (dataArray.length > 0) {
                    class2917.buyList = new String[dataArray.length];
                    for (int j = 0; j < dataArray.length; ++j) {
                        class2917.buyList[j] = PriceFormat.formatQueueValue(dataArray[j], b2939ExtendedType);
                    }
                }
            } else {
                class2917.selldata[0] = PriceFormat.formatNumber(price, 2);
                class2917.selldata[1] = String.valueOf(volume);
                if (dataArray.length > 0) {
                    class2917.sellList = new String[dataArray.length];
                    for (int j = 0; j < dataArray.length; ++j) {
                        class2917.sellList[j] = PriceFormat.formatQueueValue(dataArray[j], b2939ExtendedType);
                    }
                }
            }
        }
        reader.close();

        chartContainer.getMinChartContainer().refreshMinChart();
        chartContainer.getMinChartContainer().getDetailSwitchView().refreshDetail(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);

        // Drops any pending message 1 before queuing the next one, so there is only ever one 3000
        // ms queue refresh pending. Nothing is queued once the fragment is STOPped.
        handler.removeMessages(1);
        if (fragmentStatus != FragmentStatus.STOP) {
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    public final void handle3313Data(byte[] data) {
        // A failed decode skips the parameter refresh.
        if (!stockVo.getStock3313Vo().decode(data)) return;

        KParamGroup group = null;
        if (chartContainer != null && chartContainer.getKChartContainer() != null) {
            group = chartContainer.getKChartContainer().getParamGroup();
        }
        if (group != null) {
            group.refreshItems();
            group.postInvalidate();
        }
    }

    public final void requestDynamicData(boolean isDaily, boolean isWeekly) {
        // These two requests go out even when stockVo or minChartRequest is null, because the
        // early returns come after them.
        requestStockInfo();
        requestStockDetail();

        if (stockVo == null) return;

        if (minChartRequest == null) {
            return;
        }

        String timeLog = "requestDynamicData: " + System.currentTimeMillis();

        // Live-market stocks skip the combined request. Mode 0 reports "2" with permission or "1"
        // without it, then registers listeners. Mode 1 sends nothing further, and any other mode
        // registers.
        if (Functions.isLiveStockMarketStatus(stockVo)) {
            requestAuto2940Fast();
            if (QuoteModeState.currentMode != 0) {
                if (QuoteModeState.currentMode != 1) {
                    registerQuoteService();
                }
            } else {
                if (hasPermission(stockVo)) {
                    StatReporter.getInstance().report("2");
                } else {
                    StatReporter.getInstance().report("1");
                }
                registerMarketListeners();
            }
        } else if (isSpecialMarketStock(stockVo)) {
            requestSpecialMarketData(isWeekly);
        } else {
            dynamicRequest = new NioRequest();
            dynamicRequest.setRequestName("动态数据");

            // The periodic packets, the extra wraps and 2940 are always in dynamicRequest, even
            // when the switch type is neither minute chart nor K-line.
            addPeriodicRequests(dynamicRequest, isDaily, isWeekly);
            attachExtraWraps(dynamicRequest);

            RequestPacket pkt2940 = new RequestPacket(2940);
            pkt2940.writeString(stockVo.getCode());
            dynamicRequest.addPacket(pkt2940);
            dynamicRequest.setShowErrorTip(forceRefresh);

            if (StockPredicates.is3323Bit0(stockVo.getStockExtendedStatus()) || StockPredicates.isLtOrBit10(stockVo)) {
                RequestPacket pkt3216 = new RequestPacket(3216);
                pkt3216.writeString(stockVo.getCode());
                dynamicRequest.addPacket(pkt3216);
            }

            sendMarketDataRequest(dynamicRequest);

            StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
            handler.removeMessages(6);

            if (switchType == StockChartContainer.SwitchType.MIN_CHART || switchType == StockChartContainer.SwitchType.BOND_DEAL || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
                int marketType = stockVo.getMarketType();
                // Clears pending minute (0) and queue (1) refreshes before rebuilding, so that
                // re-entering does not stack timers.
                handler.removeMessages(0);
                handler.removeMessages(1);
                chartContainer.refreshContainer();

                boolean need3301 = Stock3301Vo.needRequest3301(stockVo);
                // isDaily forces the 3301/3305/3303 family, and isWeekly forces the 3311/3315/3313
                // family, even when their own checks say no request is needed.
                if (need3301 || isDaily) {
                    RequestPacket pkt3301 = new RequestPacket(3301);
                    pkt3301.writeString(stockVo.getCode());
                    pkt3301.writeShort(stockVo.getStock3301Vo().getIndex());
                    dynamicRequest.addPacket(pkt3301);
                }

                boolean need3311 = Stock3311Vo.needRequest3311(stockVo);
                if (need3311 || isWeekly) {
                    RequestPacket pkt3311 = new RequestPacket(3311);
                    pkt3311.writeString(stockVo.getCode());
                    pkt3311.writeShort(stockVo.getStock3311Vo().getIndex());
                    dynamicRequest.addPacket(pkt3311);
                }

                RequestPacket bondRequest = BondRequestFactory.buildMinuteRequest(stockVo);
                // In default mode the minute packet built above is added. Otherwise a position
                // packet is added only if one could be built for the current container state.
                if (BondRequests.isDefaultMode(chartContainer, stockVo)) {
                    dynamicRequest.addPacket(bondRequest);
                } else {
                    RequestPacket posRequest = BondRequests.buildPositionRequestFor(chartContainer, stockVo);
                    if (posRequest != null) {
                        dynamicRequest.addPacket(posRequest);
                    }
                }

                String code = stockVo.getCode();
                boolean isThreeMarket = FeatureConfig.isThreeMarketStock20200107Supported() && StockPredicates.isType11Alt(stockVo.getMarketType());
                if (isThreeMarket) {
                    RequestPacket pkt3212 = new RequestPacket(3212);
                    pkt3212.writeString(code);
                    pkt3212.writeShort(stockVo.getSanBanIndex());
                    dynamicRequest.addPacket(pkt3212);
                }

                appendWrapRequest(dynamicRequest, true);

                // The heavy minute-chart packet set is sent only while the minute chart is still
                // incomplete (minIndex below minTotalPoint), during after-hours trading for bit-5
                // stocks, for bit-1/2 stocks, or when isDaily or isWeekly forces it. Otherwise a
                // poll only refreshes the packets added above.
                if (stockVo.getMinIndex() < stockVo.getMinTotalPoint() || (StockPredicates.is3323Bit5OrForceTrue(stockVo.getStockExtendedStatus()) && stockVo.getStock3302Vo().isAfterHoursTrading()) || isDaily || StockPredicates.is3323Bit1Or2(stockVo) || isWeekly) {
                    if (StockPredicates.isTypeSevenEightSeventeen(stockVo.getType()) && stockVo.getMarketType() != 10) {
                        RequestPacket pkt2941 = new RequestPacket(2941);
                        pkt2941.writeString(stockVo.getCode());
                        pkt2941.writeInt(0);
                        pkt2941.writeShort(20);
                        dynamicRequest.addPacket(pkt2941);
                        if (marketType == 9) {
                            RequestPacket fundReq = new RequestPacket(2204);
                            fundReq.writeString(stockVo.getCode());
                            dynamicRequest.addPacket(fundReq);
                        }
                    }

                    // Markets that get 2204, the tick packets 2922–2924 and 2941 or 3211. Type 5
                    // stocks qualify whatever their market.
                    boolean isSpecialMarket = marketType == 15 || marketType == 11 || marketType == 12 || marketType == 1 ||
                            marketType == 0 || marketType == 13 || stockVo.getType() == 5 ||
                            marketType == 16 || marketType == 19 || marketType == 14 || marketType == 6;

                    if (isSpecialMarket) {
                        RequestPacket fundReq = new RequestPacket(2204);
                        fundReq.writeString(stockVo.getCode());
                        dynamicRequest.addPacket(fundReq);

                        // Queue-related packets and the 3000 ms queue timer require limit right or
                        // permission.
                        if (hasLimitRight(stockVo) || hasPermission(stockVo)) {
                            if (Stock3305Vo.needRequest3305(stockVo) || isDaily) {
                                RequestPacket req3305 = new RequestPacket(3305);
                                req3305.writeString(stockVo.getCode());
                                dynamicRequest.addPacket(req3305);
                            }
                            boolean isClose = Stock3315Vo.needRequest3315(stockVo);
                            if (isClose || isWeekly) {
                                RequestPacket req3315 = new RequestPacket(3315);
                                req3315.writeString(stockVo.getCode());
                                dynamicRequest.addPacket(req3315);
                            }

                            RequestPacket pkt2917 = new RequestPacket(2917);
                            pkt2917.writeString(stockVo.getCode());
                            // Sends the queueId from the last 2917 reply back to the server.
                            // handle2917Data stores it, so each poll continues from the previous
                            // queue state.
                            pkt2917.writeInt(stockVo.getApi2917Data().queueId);
                            dynamicRequest.addPacket(pkt2917);

                            // 2915 is skipped when the per-user "keyboard_ten_speed_name" flag is
                            // true. It defaults to false, so the packet is sent for users without
                            // the flag.
                            if (!AdvertPrefs.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                                RequestPacket pkt2915 = new RequestPacket(2915);
                                pkt2915.writeString(stockVo.getCode());
                                dynamicRequest.addPacket(pkt2915);
                            }

                            handler.sendEmptyMessageDelayed(1, 3000);
                        }

                        // BZ/JZ codes and three-market stocks, when that feature is on, use 3211
                        // instead of 2941. Both request offset 0 with count 20.
                        if (!StockPredicates.isBzOrJzStock(stockVo) && !(FeatureConfig.isThreeMarketStock20200107Supported() && StockPredicates.isType11Alt(stockVo.getMarketType()))) {
                            RequestPacket pkt2941 = new RequestPacket(2941);
                            pkt2941.writeString(stockVo.getCode());
                            pkt2941.writeInt(0);
                            pkt2941.writeShort(20);
                            dynamicRequest.addPacket(pkt2941);
                        } else {
                            RequestPacket pkt3211 = new RequestPacket(3211);
                            pkt3211.writeString(stockVo.getCode());
                            pkt3211.writeInt(0);
                            pkt3211.writeShort(20);
                            dynamicRequest.addPacket(pkt3211);
                        }

                        if (StockPredicates.isMainIndexSimple(stockVo.getCode())) {
                            RequestPacket pkt2965 = new RequestPacket(2965);
                            pkt2965.writeString(stockVo.getCode());
                            pkt2965.writeShort(0);
                            dynamicRequest.addPacket(pkt2965);
                        }

                        RequestPacket pkt2922 = new RequestPacket(2922);
                        pkt2922.writeString(stockVo.getCode());
                        pkt2922.writeInt(0);
                        dynamicRequest.addPacket(pkt2922);
                        RequestPacket pkt2923 = new RequestPacket(2923);
                        pkt2923.writeString(stockVo.getCode());
                        pkt2923.writeInt(0);
                        dynamicRequest.addPacket(pkt2923);
                        RequestPacket pkt2924 = new RequestPacket(2924);
                        pkt2924.writeString(stockVo.getCode());
                        pkt2924.writeInt(0);
                        dynamicRequest.addPacket(pkt2924);
                    } else if (StockPredicates.isIndexTypeSide2(stockVo.getType(), marketType) || StockPredicates.isHhOrHzPrefix(code)) {
                        RequestPacket fundReq = new RequestPacket(2204);
                        fundReq.writeString(code);
                        dynamicRequest.addPacket(fundReq);

                        RequestPacket pkt2941 = new RequestPacket(2941);
                        pkt2941.writeString(code);
                        pkt2941.writeInt(0);
                        pkt2941.writeShort(20);
                        dynamicRequest.addPacket(pkt2941);

                        // For this index/prefix group, the queue packets and HK queue view need
                        // limit right only, not permission.
                        if (hasLimitRight(stockVo)) {
                            if (!AdvertPrefs.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                                RequestPacket pkt2915 = new RequestPacket(2915);
                                pkt2915.writeString(code);
                                dynamicRequest.addPacket(pkt2915);
                            }
                            handler.sendEmptyMessageDelayed(1, 3000);

                            if (chartContainer != null) {
                                chartContainer.getMinChartContainer().getmBottomView().getHKQueueView().subscribe(stockVo.getCode());
                            }
                        }
                    }

                    if (StockPredicates.isTypeZeroOrSide4(stockVo.getType(), marketType) || StockPredicates.isStarBoardCode(stockVo)) {
                        requestStockInfo2();
                    }

                    if (StockPredicates.isTradeSubtype(stockVo.getType())) {
                        RequestPacket pkt2994 = new RequestPacket(2994);
                        pkt2994.writeString(stockVo.getCode());
                        dynamicRequest.addPacket(pkt2994);
                    }
                }

                if (fragmentStatus != FragmentStatus.STOP) {
                    // The refresh interval is in seconds. For example, an interval of 5 schedules
                    // message 0 after 5000 ms.
                    handler.sendEmptyMessageDelayed(0, AppConfig.getInstance().getRefreshInterval() * 1000);
                }

            } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
                handler.removeMessages(2);
                RequestPacket pkt2944 = new RequestPacket(2944);
                // Packets are added in order 3303, 3313, 2944, 2933, 2958. Each K-line request
                // asks for 150 bars.
                if (isWeekOrMonthPeriod() || isDaily) {
                    RequestPacket pkt3303 = new RequestPacket(3303);
                    pkt3303.writeString(stockVo.getCode());
                    pkt3303.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                    pkt3303.writeInt(stockVo.getStock3303Vo().getTime());
                    pkt3303.writeShort(150);
                    // Maps the shared ex-rights setting to the byte the server expects: 1 stays 1,
                    // 0 becomes 2, and any other value becomes 0. For example, a setting of 2 is
                    // sent as 0. The same mapping is repeated for 3313 and 2944 and must stay in
                    // step.
                    int rights = StockVo.getExRights();
                    if (rights == 1) {
                        rights = 1;
                    } else if (rights == 0) {
                        rights = 2;
                    } else {
                        rights = 0;
                    }
                    pkt3303.writeByte(rights);
                    dynamicRequest.addPacket(pkt3303);
                }
                if (isLongKLinePeriod() || isWeekly) {
                    RequestPacket pkt3313 = new RequestPacket(3313);
                    pkt3313.writeString(stockVo.getCode());
                    pkt3313.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                    pkt3313.writeInt(stockVo.getStock3313Vo().getTime());
                    pkt3313.writeShort(150);
                    int rights = StockVo.getExRights();
                    if (rights == 1) {
                        rights = 1;
                    } else if (rights == 0) {
                        rights = 2;
                    } else {
                        rights = 0;
                    }
                    pkt3313.writeByte(rights);
                    dynamicRequest.addPacket(pkt3313);
                }
                pkt2944.writeString(stockVo.getCode());
                pkt2944.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                pkt2944.writeInt(0);
                pkt2944.writeShort(150);
                // The rights byte is appended only when the K chart needs ex-rights, so the packet
                // length differs between the two cases.
                if (chartContainer.getKChartContainer().getNeedExRight()) {
                    int rights = StockVo.getExRights();
                    if (rights == 1) {
                        rights = 1;
                    } else if (rights == 0) {
                        rights = 2;
                    } else {
                        rights = 0;
                    }
                    pkt2944.writeByte(rights);
                }
                dynamicRequest.addPacket(pkt2944);

                // 2933 is sent only for the daily K-line period.
                if (chartContainer.getKChartContainer().getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
                    RequestPacket pkt2933 = new RequestPacket(2933);
                    pkt2933.writeString(stockVo.getCode());
                    pkt2933.writeInt(0);
                    pkt2933.writeShort(150);
                    dynamicRequest.addPacket(pkt2933);
                }
                int period = chartContainer.getKChartContainer().getKLinePeriodValue();
                // Period values 7, 8 and 9 also fetch 2958, matching requestExRightsData.
                switch (period) {
                    case 7:
                    case 8:
                    case 9:
                        RequestPacket pkt2958 = new RequestPacket(2958);
                        pkt2958.writeString(stockVo.getCode());
                        // 2958 uses a different mapping from 3303/3313/2944: 1 only when the
                        // setting is 1, and 0 for everything else, including setting 0.
                        pkt2958.writeByte(StockVo.getExRights() == 1 ? 1 : 0);
                        dynamicRequest.addPacket(pkt2958);
                        break;
                }
                if (fragmentStatus != FragmentStatus.STOP) {
                    handler.sendEmptyMessageDelayed(2, AppConfig.getInstance().getRefreshInterval() * 1000);
                }
            }

            registRequestListener(dynamicRequest);
            sendRequest(dynamicRequest);
            requestStockAttr();

            requestConvertibleBondData();

            requestBondRightData(LoadType.INIT_DATA);

            // Type 1/16, the market-15 type-0 case, and side-2 indexes without limit right get no
            // 3371, chart preparation or push registration.
            boolean skip = StockPredicates.isType1Or16Or0Side15(stockVo.getType(), stockVo.getMarketType()) ||
                    (StockPredicates.isIndexTypeSide2(stockVo.getType(), stockVo.getMarketType()) && !hasLimitRight(stockVo));

            if (!skip) {
                if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
                    sendApi3371Request(true);
                }
                prepareChart();
                registerPushRequest();
            }
        }
    }

    public final void updateBottomSheetHeight(StockChartContainer.SwitchType switchType) {
        // Only the K-line view with a stock loaded changes the bottom sheet. The peak height is
        // 240 dp converted to pixels.
        if (stockVo == null || switchType != StockChartContainer.SwitchType.KLINE_CHART) return;

        int peakHeight = ScreenMetrics.dpToPx(240.0F);

        if (StockPredicates.isMainIndexCode(stockVo.getCode()) || StockPredicates.isClassFour(stockVo.getCode())) {
            StockChartContainer container = getStockChartContainer();
            // The handle height is set before the container null check, so it applies even when
            // the scroll update is skipped.
            bottomSheetLayout.setDefHandleHeight(peakHeight);
            if (container == null) return;
            // Posted so that the landscape scroll update runs after the pending layout pass.
            rootView.post(() -> updateLandscapeScroll(container));
        } else {
            // Other stocks get no fixed handle. The sheet can still scroll up to 240 dp.
            bottomSheetLayout.setDefHandleHeight(0.0F);
            bottomSheetLayout.setMaxScrollHeight(peakHeight);
            bottomSheetLayout.setEnableFix(false);
        }
    }

    public final void openNotandum() {
        Bundle bundle = new Bundle();
        // stockVo may be put into the bundle as null. The user action 20336 is recorded only for a
        // non-null stock.
        bundle.putParcelable("stockVo", this.stockVo);

        if (this.stockVo != null) {
            Functions.recordUserAction(this.stockVo.getCode(), 20336);
        }

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this.getActivity(), StockNotandumActivity.class);
        // Requires the fragment to be attached, since getActivity() is used directly.
        this.getActivity().startActivity(intent);
    }

    public void onMarketRefresh() {
        // Only markets 0 and 1 have their timers cleared. In push mode the SZY minute subscription
        // and message 8 are dropped. Otherwise polling messages 0, 1 and 2 are dropped. Other
        // markets go straight to refreshChart.
        if (isAdded()) {
            int marketType = stockVo.getMarketType();
            if (marketType == 1) {
                if (Functions.pushModeMarket1) {
                    unsubscribeMinChart();
                    handler.removeMessages(8);
                } else {
                    handler.removeMessages(0);
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                }
            } else if (marketType == 0) {
                if (Functions.pushModeMarket0) {
                    unsubscribeMinChart();
                    handler.removeMessages(8);
                } else {
                    handler.removeMessages(0);
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                }
            }
            refreshChart2();
        }
    }

    public final void handle2918Data(byte[] data) {
        // A failed parse leaves the chart untouched. On success DDX is redrawn, and more is
        // requested while the util reports remaining data.
        if (!requestUtil.parse2918Data(data)) return;
        KChartContainer container = chartContainer.getKChartContainer();
        if (container == null) return;

        container.notifyParamsChanged();
        if (requestUtil.needRequestMore2918()) {
            requestKDDXData(false);
        }
    }

    public final void handle3314Data(byte[] data) {
        // A failed decode skips the landscape scroll update.
        if (!stockVo.getStock3314Vo().decode(data)) return;

        updateLandscapeScroll(chartContainer);
    }

    public void requestExRightsData() {
        // Only K-line period values 7, 8 and 9 send a request. Other periods do nothing.
        if (stockVo == null) return;
        int period = chartContainer.getKChartContainer().getKLinePeriodValue();
        switch (period) {
            case 7:
            case 8:
            case 9:
                bargainRequest = new NioRequest();
                // NO_SCREEN request type for this background fetch.
                bargainRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
                RequestPacket pkt2958 = new RequestPacket(2958);
                pkt2958.writeString(stockVo.getCode());
                pkt2958.writeByte(StockVo.getExRights() == 1 ? 1 : 0);
                bargainRequest.addPacket(pkt2958);
                registRequestListener(bargainRequest);
                sendRequest(bargainRequest);
                break;
        }
    }

    public void onPeriodSelected(int period) {
        setKChartPosition(period, false);
    }


    public final void updateFoldListSelection(int index) {
        // The selection is applied only when index is inside the adapter data.
        if (foldListAdapter != null && foldListAdapter.getData() != null && foldListAdapter.getData().size() > index) {
            foldListAdapter.setSelectedItem(index);
            foldListAdapter.notifyDataSetChanged();
        }

        // Fold handling needs fold mode 1, a stock list and not being in multi-window.
        boolean isFoldMode = foldMode == 1 && stockList != null && !WindowUtil.isInMultiWindow(getActivity());
        if (!isFoldMode) return;

        if (WindowUtil.isLargeScreen()) {
            // On large screens the history is shown only when the toggle pref is false. The
            // default true keeps it hidden.
            setHistoryVisible(!PrefsHelper.getPrefs(getActivity()).getBoolean("CHART_FOLD_LIST_TOGGLE_KEY", true));
        } else {
            setHistoryVisible(false);
        }
    }

    public final boolean isFoldListShown() {
        // Same conditions as the fold check in updateFoldListSelection, plus a large screen.
        return foldMode == 1 && WindowUtil.isLargeScreen() && stockList != null && !WindowUtil.isInMultiWindow(getActivity());
    }

    public final void handle2919Data(byte[] data) {
        // Same flow as 2918, but for DDY.
        if (!requestUtil.parse2919Data(data)) return;
        KChartContainer container = chartContainer.getKChartContainer();
        if (container == null) return;

        container.notifyParamsChanged();
        if (requestUtil.needRequestMore2919()) {
            requestKDDYData(false);
        }
    }

    public final void handle3315Data(byte[] data) {
        // After a successful decode, redraws the queue detail and re-arms the single 3000 ms queue
        // timer, as handle2917Data does.
        if (!stockVo.getStock3315Vo().decode(data)) return;

        chartContainer.getMinChartContainer().refreshMinChart();
        chartContainer.getMinChartContainer().getDetailSwitchView().refreshDetail(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);

        handler.removeMessages(1);
        if (fragmentStatus != FragmentStatus.STOP) {
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }
    public static String[] itemName;
    public PhaseDetailLayout minDetailController;
    public NioRequest kddxRequest;
    public NioRequest kddyRequest;
    public NioRequest iopvRequest;

    public int currentPosition;
    public int currentOffset;
    public int lastOrientation;

    public void setAutoRefreshEnabled(boolean autoRefreshEnabled) {
        this.autoRefreshEnabled = autoRefreshEnabled;
    }

    public void requestFiveDayData(boolean sendNext) {
        if (stockVo == null) {
            return;
        }
        // Any pending five-day refresh is cancelled first. This keeps at most one message 6
        // queued, and leaves none when the method returns early.
        handler.removeMessages(6);
        if (chartContainer.isFiveDayMode()) {
            // With sendNext false the pending refresh has already been removed, so returning here
            // stops the periodic five-day cycle.
            if (!sendNext) {
                return;
            }
            fiveDayRequest = new NioRequest();
            // Request byte i asks for day i counting back from today, and it pairs with
            // getFiveDayDatas()[4 - i], so i = 0 is the latest day at array index 4 and i = 4 is
            // the oldest at index 0.
            for (int i = 0; i < 5; i++) {
                RequestPacket request = new RequestPacket(2985);
                request.putString(stockVo.getCode());
                request.putByte(i);
                request.putByte(0);
                request.putByte(7);
                StockVo.FiveDayData fiveDayData = stockVo.getFiveDayDatas()[4 - i];
                int tmpOffset = 0;
                if (fiveDayData != null) {
                    // Days already loaded are skipped, except the latest one
                    if (i != 0) {
                        continue;
                    }
                    // Resuming at the last loaded point re-fetches that point so it is refreshed.
                    // For example, minLen 120 gives offset 119, and a day not yet loaded gives
                    // offset 0.
                    tmpOffset = fiveDayData.minLen - 1;
                }
                // An empty loaded day (minLen 0) would give -1 here, so the offset is clamped to
                // 0.
                tmpOffset = tmpOffset < 0 ? 0 : tmpOffset;
                request.putShort(tmpOffset);
                request.putShort(0);
                fiveDayRequest.addRequest(request);
            }
            fiveDayRequest.setTag("mFiveDayReq");
            registRequestListener(fiveDayRequest);
            sendRequest(fiveDayRequest);
            // Re-arms the five-day refresh. The interval is configured in seconds, so 3 becomes
            // 3000 ms.
            handler.sendEmptyMessageDelayed(6, AppConfig.getInstance().getRefreshInterval() * 1000);
        }
    }

    public void setKChartPosition(int position, boolean isUpdate) {
        if (chartContainer == null || chartContainer.getKChartContainer() == null) {
            return;
        }
        KChartContainer kChartContainer = chartContainer.getKChartContainer();
        kChartContainer.setPosition(position, isUpdate);
    }

    public final void switchChartPeriod(int chartIndex) {
        // Selecting the current period does nothing. Otherwise the K-line detail is hidden before
        // the chart switches.
        if (chartContainer != null && chartIndex != currentIndex) {
            hideKChartDetail();
            switchStock(chartIndex);
            refreshChartType();
            MinChartContainer minChartContainer = chartContainer.getMinChartContainer();
            if (minChartContainer != null) {
                minChartContainer.getDetailSwitchView().setEnableChange(true);
            }
        }
    }

    public boolean isHistoryMinShowing() {
        // A null view counts as not showing.
        return historyMinChartView != null && historyMinChartView.getVisibility() == View.VISIBLE;
    }

    public final void handle2920Data(byte[] byteData) {
        if (!requestUtil.parse2920Data(byteData)) {
            return;
        }
        if (chartContainer.getKChartContainer() != null) {
            chartContainer.getKChartContainer().notifyParamsChanged();
            // While more 2920 data is pending, the next page is requested with sendNext false.
            if (requestUtil.needRequestMore2920()) {
                requestKddz(false);
            }
        }
    }

    public final void handle3320Data(byte[] byteData, boolean isFirstFrame) {
        // Redraws happen only when parse reports new data. stockVo must be set here.
        if (stockVo.getStock3320Vo().parse(byteData, isFirstFrame)) {
            computeDrawRange();
            MinChartContainer minChartContainer = chartContainer != null ? chartContainer.getMinChartContainer() : null;
            if (minChartContainer != null) {
                minChartContainer.refreshMinChart();
                invalidateView(minChartContainer.getTreadPriceView());

                MinChartDetailSwitchView minChartDetailSwitchView = minChartContainer.getDetailSwitchView();
                minChartDetailSwitchView.refreshDetail(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
                invalidateView(minChartDetailSwitchView);
            }
        }
    }

    public void updateHistoryMinChart(int clickedPos, StockVo stockVo, int mModeAll) {
        if (historyMinChartView != null) {
            historyMinChartView.setStock(clickedPos, stockVo, mModeAll);
        }
    }

    public final void adjustBottomSheetForType(StockChartContainer.SwitchType type) {
        // Only the minute chart changes the sheet. The sizes are given in dp and converted to
        // pixels.
        if (type == StockChartContainer.SwitchType.MIN_CHART) {
            bottomSheetLayout.setDefHandleHeight(ScreenMetrics.dpToPx(240.0F));
            bottomSheetLayout.setMaxScrollHeight(ScreenMetrics.dpToPx(310.0F));
            bottomSheetLayout.setEnableFix(false);
        }
    }

    public final RequestPacket buildRegister2978Request(boolean isFirstRequest) {
        if (stockVo == null || TextUtils.isEmpty(stockVo.getCode())) {
            return null;
        }
        // The 2978 volume and push flag are reset before the self-index and empty-code checks can
        // return null. Self-index stocks still get the reset.
        stockVo.setCjl2978(0L);
        stockVo.setRegister2978Push(true);
        if (stockVo.isSelfIndex()) {
            return null;
        }
        int requestIndex = stockVo.getMinIndex();
        int totalPoints = stockVo.getMinTotalPoint();
        // During after-hours trading, and for KeChuang stocks, the expected point count adds the
        // KeChuang points. For example, 241 minute points plus 30 extra points gives 271 before
        // the series counts as complete.
        if (StockPredicates.isAfterHoursStatus(stockVo.getStockExtendedStatus()) && stockVo.getStock3302Vo().isAfterHoursTrading()) {
            totalPoints = stockVo.getMinTotalPoint() + stockVo.getKeChuangPoint();
        } else if (StockPredicates.isKeChuang(stockVo)) {
            totalPoints = stockVo.getMinTotalPoint() + stockVo.getKeChuangPoint();
        }
        // No registration is needed once the minute series is complete (index reaches the total)
        // and the deal detail has caught up to the same index. A first request always registers.
        if (requestIndex >= totalPoints && !isFirstRequest && requestIndex == stockVo.getStockMinDealDetail().getNextPosition()) {
            return null;
        }
        RequestPacket requestPacket = new RequestPacket(2978);
        requestPacket.setDescription("注册2978行情推送");
        Vector<String> codes = new Vector<>();
        codes.add(stockVo.getCode());
        requestPacket.putByte(2);
        // Index types send codes[0] and all others send codes[1]. The same value is written twice.
        if (StockPredicates.isIndexType(stockVo.getType(), stockVo.getMarketType())) {
            requestPacket.putInt(StockChartFragment.codes[0]);
            requestPacket.putInt(StockChartFragment.codes[0]);
        } else {
            requestPacket.putInt(StockChartFragment.codes[1]);
            requestPacket.putInt(StockChartFragment.codes[1]);
        }
        requestPacket.writeStringVector(codes);

        return requestPacket;
    }

    /**
     * 处理分时图当日DDX
     */
    public final void handleMinDDX(byte[] byteData, boolean isFirstFrame) {
        PacketReader in = new PacketReader(byteData);
        int size = in.readCount();
        int[] data = new int[size];
        for (int i = 0; i < size; i++) {
            data[i] = in.readSignedInt();
        }
        in.close();
        int[] ddxDatas = stockVo.getMinDDX();
        if (size > 0) {
            try {
                if (isFirstFrame) {
                    Arrays.fill(ddxDatas, 0);
                    // A first frame replaces the whole series from slot 0. Stale tail values are
                    // cleared by the fill above.
                    System.arraycopy(data, 0, ddxDatas, 0, size);
                } else {
                    // Later frames are written at the current minute offset. For example, offset
                    // 100 with 5 values fills slots 100 to 104.
                    System.arraycopy(data, 0,
                            ddxDatas, stockVo.getMinOffset(),
                            size);
                }
                stockVo.setMinDDX(ddxDatas);
                chartContainer.getMinChartContainer().getIndexSwitchView().updateDdxRange();
            } catch (Exception ignored) {
            }
        }
    }

    public final void handle3321Data(byte[] byteData) {
        stockVo.getStock3321Vo().parse(byteData);
        MinChartContainer minChartContainer = chartContainer != null ? chartContainer.getMinChartContainer() : null;
        MinuteChartChildView mBottomView = minChartContainer != null ? minChartContainer.getmBottomView() : null;
        if (mBottomView != null) {
            mBottomView.refresh3321Data();
        }
    }

    /**
     * 请求分时图叠加线数据
     */
    public final void requestMin3378Data() {
        // Overlay data is requested only for fund types with the overlay option on. The stock's
        // stored data location goes into the request.
        if (StockPredicates.isFundType(stockVo.getType(), stockVo.getMarketType()) && KChartParamManager.getInstance().isMinOverlayEnabled()) {
            minOverlayRequest = new NioRequest();
            minOverlayRequest.setTag("3378分时叠加线数据");
            RequestPacket requestPacket = new RequestPacket(3378);
            requestPacket.putString(stockVo.getCode());
            requestPacket.putShort(stockVo.getStock3378Vo().getDataLocation());
            minOverlayRequest.addRequest(requestPacket);
            minOverlayRequest.setCode(stockVo.getCode());
            registRequestListener(minOverlayRequest);
            sendRequest(minOverlayRequest);
        }
    }

    public TabSelection getTabSelection() {
        return tabSelection;
    }

    /**
     * 处理分时图买卖双方总成交量对比
     */
    public final void handleMinDealChaLiang(byte[] byteData, boolean isFirstFrame) {
        PacketReader in = new PacketReader(byteData);
        int size = in.readCount();
        int[] data = new int[size];
        for (int i = 0; i < size; i++) {
            data[i] = in.readInt();
        }
        in.close();
        int[] chaLiangDatas = stockVo.getMinDealChaLiang();
        if (size > 0) {
            try {
                if (isFirstFrame) {
                    Arrays.fill(chaLiangDatas, 0);
                    System.arraycopy(data, 0, chaLiangDatas, 0, size);
                } else {
                    System.arraycopy(data, 0,
                            chaLiangDatas, stockVo.getMinOffset(),
                            size);
                }
                stockVo.setMinDealChaLiang(chaLiangDatas);
                chartContainer.getMinChartContainer().getIndexSwitchView().updateDealVolumeRange();
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
        }
    }

    public final void handle3325Data(byte[] byteData) {
        if (stockVo != null) {
            stockVo.getStock3325Vo().parse(byteData);
            MinChartContainer minChartContainer = chartContainer != null ? chartContainer.getMinChartContainer() : null;
            MinuteChartChildView mBottomView = minChartContainer != null ? minChartContainer.getmBottomView() : null;
            if (mBottomView != null) {
                mBottomView.refresh3325Data();
            }
        }
    }

    /**
     * 请求IOPV数据
     */
    public final void requestIopvData(boolean sendNext) {
        // IOPV is requested for fund types or types reported to carry IOPV. The sendNext flag
        // travels with the request as its data.
        if (StockPredicates.isFundType(stockVo.getType(), stockVo.getMarketType()) || Functions.hasIopv(stockVo.getType())) {
            iopvRequest = new NioRequest();
            iopvRequest.setTag("3343IOPV行情数据");
            RequestPacket requestPacket = new RequestPacket(3343);
            requestPacket.putString(stockVo.getCode());
            requestPacket.putInt(13);
            iopvRequest.addRequest(requestPacket);
            iopvRequest.setParam(sendNext);
            registRequestListener(iopvRequest);
            sendRequest(iopvRequest);
        }
    }


    public void onShareClick(int src) {
        // The Weibo option has no action here. Both WeChat options open target 5037 and differ
        // only in the friend flag and the recorded event id.
        if (src == R.id.shareWeiBo) {
            return;
        } else if (src == R.id.sharePengyou) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("friend", true);
            bundle.putBoolean("current", true);
            intent.putExtras(bundle);
            RequestSender.send(new FragmentTarget(getActivity(), intent, 5037));
            if (stockVo != null) {
                Functions.recordEvent(stockVo.getCode(), 1387);
            }
        } else if (src == R.id.shareWeixing) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("friend", false);
            bundle.putBoolean("current", true);
            intent.putExtras(bundle);
            RequestSender.send(new FragmentTarget(getActivity(), intent, 5037));
            if (stockVo != null) {
                Functions.recordEvent(stockVo.getCode(), 1386);
            }
        }
    }

    public IndexStockChartBottomWidget getIndexBottomWidget() {
        return indexBottomWidget;
    }

    /**
     * 处理分时图买卖双方总量
     */
    public final void handleMinBSVol(byte[] byteData, boolean isFirstFrame) {
        PacketReader in = new PacketReader(byteData);
        int vecsize = in.readCount();
        int[][] data = new int[vecsize][2];
        for (int i = 0; i < data.length; i++) {
            int sumBuyTotalValue = in.readInt();
            int sumSellTotalValue = in.readInt();
            data[i][0] = sumBuyTotalValue;
            data[i][1] = sumSellTotalValue;
        }
        in.close();
        int size = data.length;

        int[][] bsVolData = stockVo.getMinBSVol();
        if (size > 0) {
            try {
                if (isFirstFrame) {
                    // 填充默认值
                    for (int i = 0; i < bsVolData.length; i++) {
                        bsVolData[i][0] = 0;
                        bsVolData[i][1] = 1;
                    }
                    // The copy is clipped to the target length. Rows are copied by reference, so
                    // bsVolData shares the row arrays read above.
                    System.arraycopy(data, 0, bsVolData, 0, Math.min(size, bsVolData.length));
                } else {
                    // The count is clipped to the room left after the offset. For example, length
                    // 242, offset 240 and 5 rows copy only 2 rows. An offset past the end gives a
                    // negative count, which throws and is caught below.
                    System.arraycopy(data, 0, bsVolData, stockVo.getMinOffset(),
                            Math.min(data.length - 0, bsVolData.length - stockVo
                                    .getMinOffset()));
                }
                stockVo.setMinBSVol(bsVolData);
                chartContainer.getMinChartContainer().getIndexSwitchView().updateBsVolumeRange();
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
        }

    }

    public final void handle3329Data(byte[] byteData) {
        if (stockVo.getStock3329Vo().decode(byteData)) {
            if (stockPanel != null) {
                stockPanel.updateBondRelated();
            }
            refreshPopupWindow();
            chartContainer.headerGroup.refreshData();
        }
    }

    public final void requestKDDXData(boolean sendNext) {
        NioRequest request = requestUtil.requestKDDX2918(sendNext);
        // A null result keeps the previous request reference.
        if (request != null) {
            kddxRequest = request;
        }
    }

    /**
     * 显示或收起图表详情底部面板
     */
    public void switchContentDetail(StockChartContainer.SwitchType type, boolean showDetail) {
        // Nothing is touched when the activity is gone or finishing, or the fragment is detached.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            if (!showDetail) {
                // In portrait, the bottom bar comes back when the sheet closes. The new-style bar
                // is used unless the history minute chart is showing.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (FeatureConfig.isMarketNewStyleSupported() && !isHistoryMinShowing()) {
                        viewStub.setVisibility(View.VISIBLE);
                    } else {
                        bottomFastWidgetStub.setVisibility(View.VISIBLE);
                    }
                }
                if (bottomSheetLayout != null) {
                    bottomSheetLayout.close();
                    if (minDetailController != null) {
                        minDetailController.reset();
                    }
                    if (kLineDetailController != null) {
                        kLineDetailController.reset();
                    }
                }
            } else {
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    // INVISIBLE hides the bar but keeps its layout space while the sheet is open.
                    viewStub.setVisibility(View.INVISIBLE);
                } else {
                    bottomFastWidgetStub.setVisibility(View.INVISIBLE);
                }
                // The bottom sheet is created lazily on first show.
                if (bottomSheetLayout == null) {
                    initBottomSheet();
                }
                bottomSheetLayout.show();
                updateThemeColors();
                if (type != null) {
                    contentLayout.removeAllViews();

                    if (type == StockChartContainer.SwitchType.MIN_CHART) {
                        // When stockVo is null, the sheet stays open with its content cleared.
                        if (stockVo == null) {
                            return;
                        }
                        minDetailController = ChartPhaseFactory.createPhaseLayout(type, getActivity(), stockVo);
                        if (minDetailController == null || minDetailController.getContentDetailLayout() == null) {
                            return;
                        }
                        minDetailController.show();
                        minDetailController.setHoldMode(stockVo);
                        minDetailController.refresh();
                        View contentView = minDetailController.getContentDetailLayout();
                        // A view can have only one parent, so the detail layout is detached from
                        // any previous container before it is added. Otherwise addView throws.
                        ViewGroup parent = (ViewGroup) contentView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        contentLayout.addView(contentView);
                        // Minute details use fixed sheet heights. K-line details size the sheet
                        // through updateBottomSheetHeight instead.
                        adjustBottomSheetForType(type);
                    } else {
                        if (stockVo == null) {
                            return;
                        }

                        kLineDetailController = ChartPhaseFactory.createPhaseLayout(StockChartContainer.SwitchType.KLINE_CHART, getActivity(), stockVo);
                        if (kLineDetailController == null || kLineDetailController.getContentDetailLayout() == null) {
                            return;
                        }
                        kLineDetailController.show();
                        kLineDetailController.setHoldMode(stockVo);
                        kLineDetailController.refresh();
                        View contentView = kLineDetailController.getContentDetailLayout();
                        ViewGroup parent = (ViewGroup) contentView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        contentLayout.addView(contentView);
                        updateBottomSheetHeight(type);
                    }


                }
            }
        }
    }

    @Override
    public void onLoginStatusChanged(ILoginListener.LoginStatus status) {
        if (status == ILoginListener.LoginStatus.END_LOGIN) {
            if (stockVo == null) {
                return;
            }
            if (chartContainer != null) {
                final StockChartContainer.SwitchType type = chartContainer.getSwitchType();
                if (type == StockChartContainer.SwitchType.MIN_CHART
                        || type == StockChartContainer.SwitchType.BOND_DEAL
                        || type == StockChartContainer.SwitchType.BOND_QUOTE) {
                    // Login only triggers a reload for minute and bond tabs while the fragment is
                    // resumed.
                    if (fragmentStatus == FragmentStatus.RESUME) {

                        if ((hasLimitRight(stockVo))) {
                            // Pending minute refresh message 1 is removed before requesting again,
                            // so two refresh loops are not started.
                            handler.removeMessages(1);
                            requestChartData();
                            // The Boolean flag has three states. Null skips this step, and false
                            // means bond level-2 data must be reloaded after login. It becomes
                            // true only once a bond tab with a bond container has reloaded.
                            if (cachedFlag != null && cachedFlag == false) {
                                stockVo.getBondVo().clearLevel2Data();
                                if (chartContainer.getBondContainer() != null
                                        && (type == StockChartContainer.SwitchType.BOND_DEAL
                                        || type == StockChartContainer.SwitchType.BOND_QUOTE)) {
                                    chartContainer.getBondContainer().onChangeStock(stockVo);
                                    requestBondRightData(LoadType.INIT_DATA);
                                    cachedFlag = true;
                                }
                            }

                        } else if (hasPermission(stockVo)) {
                            // The Szy request path is used only when the resource flag is on and
                            // the market type is 0. It also clears message 2.
                            if (ActivityLifecycleTracker.getCurrentActivity().getResources().getBoolean(R.bool.isSupportSzy) &&
                                    stockVo.getMarketType() == 0) {
                                handler.removeMessages(1);
                                handler.removeMessages(2);
                                requestSzyMinChart();
                            } else {
                                handler.removeMessages(1);
                                requestChartData();
                            }
                            if (cachedFlag != null && cachedFlag == false) {
                                stockVo.getBondVo().clearLevel2Data();
                                if (chartContainer.getBondContainer() != null
                                        && (type == StockChartContainer.SwitchType.BOND_DEAL
                                        || type == StockChartContainer.SwitchType.BOND_QUOTE)) {
                                    chartContainer.getBondContainer().onChangeStock(stockVo);
                                    requestBondRightData(LoadType.INIT_DATA);
                                    cachedFlag = true;
                                }
                            }

                        }
                    }
                }
                // Layout is refreshed after any finished login while a chart container exists,
                // whatever the tab or permission.
                updateLayoutForOrientation(true);
            }
            AppCache.getInstance().refresh();
        } else if (status == ILoginListener.LoginStatus.START_LOGIN) {
            if (fragmentStatus == FragmentStatus.STOP) {
                // While stopped and about to log in, portrait is locked unless foldMode is 1.
                if (foldMode != 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    public StockChartContainer getStockChartContainer() {
        return chartContainer;
    }

    public final void handle2927Data(byte[] byteData) {

        if (stockVo.getStock2927Vo().parse(byteData)) {
            // The minute table widget takes priority, and the bottom view is refreshed only when
            // there is no widget.
            if (getMinuteTableWidget() != null) {
                getMinuteTableWidget().refreshData();
            } else if (chartContainer != null && chartContainer.getMinChartContainer() != null
                    && chartContainer.getMinChartContainer().getmBottomView() != null) {
                chartContainer.getMinChartContainer().getmBottomView().refreshView();
            }
        }
    }

    public final void handle3331Data(byte[] byteData) {
        if (stockVo.getStock3331Vo().decode(byteData)) {
            refreshPopupWindow();

            MinChartContainer minChartContainer = chartContainer.getMinChartContainer();
            if (minChartContainer != null) {
                invalidateView(minChartContainer.getDetailSwitchView());
            }
        }
    }

    public final void requestKDDYData(boolean sendNext) {

        NioRequest request = requestUtil.requestKDDY2919(sendNext);
        // A null result keeps the previous request reference.
        if (request != null) {
            kddyRequest = request;
        }
    }

    public final void initTradeHelper() {

        if (dataHandler == null) {
            // The dialog is created once and reused.
            dataHandler = new ChartSettingDialog(this);
        }
        // Shown only in view mode 1 and when this fragment's activity is the current foreground
        // one.
        if (getViewMode() == 1 &&
                ActivityLifecycleTracker.getCurrentActivity() == getActivity()) {
            dataHandler.show(getChildFragmentManager());
        }
    }
    public static int[] iconResIds;
    public NioRequest quoteRequest;
    public NioRequest stock3344Request;

    public boolean isFirstLoad = true;

    public void onBondPullDown(boolean flag) {
        // cachedFlag has three states and only TRUE acts. Resetting it to null means later
        // pull-downs do nothing until it is set again. It is cleared even when the reload below is
        // skipped because the fragment is stopped.
        if (cachedFlag != null && cachedFlag) {
            // Level-2 data is cleared before the bond container is rebound and reloaded.
            stockVo.getBondVo().clearLevel2Data();
            cachedFlag = null;
            if (chartContainer != null) {
                StockChartContainer.SwitchType type = chartContainer.getSwitchType();
                if (chartContainer.getBondContainer() != null &&
                        (type == StockChartContainer.SwitchType.MIN_CHART
                                || type == StockChartContainer.SwitchType.BOND_DEAL
                                || type == StockChartContainer.SwitchType.BOND_QUOTE)) {
                    if (fragmentStatus == FragmentStatus.RESUME) {
                        chartContainer.getBondContainer().onChangeStock(stockVo);
                        requestBondRightData(LoadType.INIT_DATA);
                    }
                }
            }
        }
    }

    public int getViewMode() {
        return foldMode;
    }

    /**
     * 处理2928请求成功
     */
    public final void handle2928Data(byte[] responseBody) {
        // Nothing is refreshed when parsing fails.
        if (!requestUtil.parse2928Data(responseBody)) {
            return;
        }
        KChartContainer kChartContainer = chartContainer.getKChartContainer();
        if(kChartContainer != null) {
            kChartContainer.notifyParamsChanged();
            // Further pages are requested with isInit false, while a K-line container exists,
            // until the util reports nothing more is needed.
            if (requestUtil.needRequestMore2928()) {
                requestKSupl(false);
            }
        }
    }

    public final void handle3333Data(byte[] responseBody) {
        if (stockVo.getStock3333Vo().decode(responseBody)) {
            refreshPopupWindow();
            MinChartContainer minChartContainer = chartContainer.getMinChartContainer();
            if (minChartContainer != null) {
                //更新detail view数据
                invalidateView(minChartContainer.getDetailSwitchView());
            }
        }
    }

    public final void requestKddz(boolean isInit) {
        NioRequest request = requestUtil.requestKDDZ2920(isInit);
        if (request != null) {
            // The field is replaced only when a request was actually built; otherwise the previous
            // request is kept.
            capitalRequest = request;
        }
    }

    public void showFoldList(){

        // The K-line detail is hidden before the fold list replaces the chart content.
        hideKChartDetail();
        if (foldListLayout != null) foldListLayout.setVisibility(View.VISIBLE);
        if (foldListHelper != null) foldListHelper.startRefresh();
        if (contentFrame != null) contentFrame.setVisibility(View.GONE);
        // Records under this key that the fold list is the visible view.
        PrefsHelper.getInstance(getActivity()).putBoolean("CHART_FOLD_LIST_TOGGLE_KEY", true);
    }

    public int getMode() {
        return mode;
    }

    public final void handleMinContribute(NetRequest2 request, byte[] responseBody) {
        PacketReader r = new PacketReader(responseBody);
        int len = r.readShort();
        Vector<ContributeItem> buyStocks = new Vector<ContributeItem>();
        for (int i = 0; i < len; i++) {
            String stockCode = r.readString();
            String stockName = r.readString();
            int bit = r.readInt();
            String stockChange = PriceFormat.formatDecimal(bit, 2);
            // The signed value is shifted by 10000 and then formatted against a base of 10000. For
            // example, a raw -150 becomes 9850 and a raw 250 becomes 10250.
            int stockNum = r.readSignedInt() + 10000;
            String changePer = PriceFormat.formatPercent(stockNum, 10000);
            ContributeItem stockBean = new ContributeItem(stockCode, stockName, changePer, stockChange);
            stockBean.bit = bit;
            buyStocks.add(stockBean);
        }
        r.close();
        // The first response of a pair fills the min list and every later one fills the max list.
        // A null or empty min list counts as not yet filled, so an empty first response also lands
        // in the min list.
        if (stockVo.getMinContrs() == null || stockVo.getMinContrs().size() == 0) {
            stockVo.setMinContrs(buyStocks);
        } else {
            stockVo.setMaxContrs(buyStocks);
        }

        if (MinChartListView.isStockMode(chartContainer)) {
            chartContainer.setMinListMode(MinChartListView.MODE_STOCK);
        }
    }

    /**
     * 处理3337协议返回的数据
     */
    public final void handle3337Data(byte[] responseBody) {
        if (stockVo.getStock3337Vo().decode(responseBody)) {
            KChartContainer kChartContainer = chartContainer.getKChartContainer();
            if (kChartContainer != null) {
                invalidateView(kChartContainer.getParamGroup());
            }
            // Cleared only after a successful decode. A failed decode leaves the request reference
            // set.
            bottomRequest = null;
        }
    }

    public final void requestKSupl(boolean isInit) {
        NioRequest request = requestUtil.requestKSupl2928(isInit);
        if (request != null) {
            cjmxRequest = request;
        }
    }

    public final void setHistoryVisible(boolean show) {
        StockChartContainer container = getStockChartContainer();
        if (container != null) {
            container.setHistoryMode(show);
        }
        if (contentFrame != null) {
            contentFrame.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public KChartMiddleLayout.KLinePeriod getKLinePeriod2() {
        return kLinePeriod;
    }

    /**
     * The reads must follow the wire order exactly. ddx is the only signed field, and the
     * remaining fields are read as unsigned ints.
     */
    public final void handle2930Data(byte[] responseBody) {
        PacketReader reader = new PacketReader(responseBody);
        StockVo.Api2930 data = stockVo.getApi2930();
        data.totalSell = reader.readInt();
        data.sellAvgPrice = reader.readInt();
        data.totalBuy = reader.readInt();
        data.buyAvgPrice = reader.readInt();
        data.ddx = reader.readSignedInt();
        data.orderNumCha = reader.readInt();
        data.buyOrder4BBig = reader.readInt();
        data.sellOrder4BBig = reader.readInt();
        data.buyOrder4Big = reader.readInt();
        data.sellOrder4Big = reader.readInt();
        data.buyOrder4Middle = reader.readInt();
        data.sellOrder4Middle = reader.readInt();
        data.buyOrder4Small = reader.readInt();
        data.sellOrder4Small = reader.readInt();
        reader.close();
        stockVo.setApi2930(data);
        chartContainer.refreshContainer();
    }

    /**
     * 处理3339协议返回的数据
     */
    public final void handle3339Data(byte[] responseBody) {
        // stockVo is null-checked here only; the other handlers dereference it directly.
        if (stockVo == null) {
            return;
        }
        if (stockVo.getStock3339Vo().decode(responseBody) && stockPanel != null) {
            stockPanel.refreshStatistics();
        }
    }

    public void requestKlineData() {
        // chartContainer must already be non-null here. The isAdded() check stops work once the
        // fragment is detached.
        if (!isAdded() || chartContainer.getKChartContainer() == null) {
            return;
        }
        // Without quote items, the K-line request falls back to the minute-chart request.
        if(quoteItems == null || quoteItems.size() == 0){
            requestSzyMinChart();
            return;
        }
        if (!isFirstLoad) {
            // a request is still pending; retry shortly if the period has changed meanwhile
            if (chartContainer.getKChartContainer().getKLinePeriodValue() != currentTabIndex) {
                // While the period differs, this reposts itself every 100 ms until the periods
                // match or isFirstLoad is set back to true. new Handler() binds to the calling
                // thread's Looper, so this must run on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestKlineData();
                    }
                }, 100L);
            }
            return;
        }
        // The flag is cleared before the request is sent, so any call made before it is reset
        // takes the retry branch above instead of sending a second request.
        isFirstLoad = false;
        currentTabIndex = chartContainer.getKChartContainer().getKLinePeriodValue();
        // "dayk" is the fallback for every period value not listed below, such as 0 or 6. Case 7
        // only restates it.
        klineTypeName = "dayk";
        switch (currentTabIndex) {
            case 1:
                klineTypeName = "m1";
                break;
            case 2:
                klineTypeName = "m5";
                break;
            case 3:
                klineTypeName = "m15";
                break;
            case 4:
                klineTypeName = "m30";
                break;
            case 5:
                klineTypeName = "m60";
                break;
            case 7:
                klineTypeName = "dayk";
                break;
            case 8:
                klineTypeName = "weekk";
                break;
            case 9:
                klineTypeName = "monthk";
                break;
            default:
                break;
        }

        // The mode defaults to 2. It is overridden only when the ex-right button is visible and
        // getExRights() returns exactly 1 or 0; any other value keeps 2.
        exRightMode = 2;
        if (chartContainer.getKChartContainer().getExRightBtnVisibility()) {
            int exRights = StockVo.getExRights();
            if (exRights == 1) {
                exRightMode = 1;
            } else if (exRights == 0) {
                exRightMode = 0;
            }
        }
        String tmp = "requestKlineData: ohlChatType:" + klineTypeName + " tmpExRight:" + exRightMode;
        KLineRequest r = new KLineRequest();
        // Only the first quote item is requested. An empty or null list never reaches here,
        // because it was sent to the fallback request above.
        r.request(quoteItems.get(0), klineTypeName, exRightMode, null, new ResponseCallback<KLineResponse>() {
            @Override
            public void onError(RequestError error) {
                setNeedsRefresh(StockChartFragment.this, true);
                Toast.makeText(getActivity(),"请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(KLineResponse response) {
                setNeedsRefresh(StockChartFragment.this, true);
                // A response whose period no longer matches the current selection is dropped. The
                // refresh flag has already been set either way.
                if (getChartContainer(StockChartFragment.this).getKChartContainer().getKLinePeriodValue()
                        != getSelectedIndex(StockChartFragment.this)) {
                    return;
                }
                CopyOnWriteArrayList<OHLCItem> ohlcItems = response.ohlcList;
                // keep only the latest 150 bars
                if( ohlcItems != null && ohlcItems.size() > 150) {
                    CopyOnWriteArrayList<OHLCItem> clearedItems = new CopyOnWriteArrayList<>();
                    for (int i = ohlcItems.size() -150; i < ohlcItems.size(); i++) {
                        clearedItems.add(ohlcItems.get(i));
                    }
                    forwardOhlcList(StockChartFragment.this, clearedItems);
                }else{
                    forwardOhlcList(StockChartFragment.this, ohlcItems);
                }
                onKLineRefreshed();
            }
        });
        // Any queued message 8 is removed first, so repeated calls keep only one pending message.
        // It is re-queued for 3 seconds later only while the fragment is not stopped.
        handler.removeMessages(8);
        if (fragmentStatus != FragmentStatus.STOP) {
            handler.sendEmptyMessageDelayed(8, 3000L);
        }
    }

    public void disableScroll() {
        if (chartContainer != null && chartContainer.getKChartContainer() != null) {
            // The history position is set from the container's history chart height before the
            // container is told the chart is shown.
            updateHistoryPosition(getStockChartContainer().getKChartContainer().getHistoryMinChartViewHeight());
            chartContainer.getKChartContainer().refreshLayout();
        }
        // When the new bottom widget exists, only it is hidden and the old one is left untouched.
        if (newBottomFastWidget != null) {
            newBottomFastWidget.setVisibility(View.GONE);
        } else {
            if (bottomFastWidget != null) {
                bottomFastWidget.setVisibility(View.GONE);
            }
        }
        if (historyMinChartView != null) {
            historyMinChartView.setVisibility(View.VISIBLE);
        } else {
            // On first use the stub is made visible, which inflates the history chart. The stub
            // must be non-null whenever the view is null.
            historyMinChartStub.setVisibility(View.VISIBLE);
        }
        // Both the refresh pager and the chart pager stop scrolling so horizontal drags stay
        // inside the history chart.
        refreshPager.setCanScrool(false);
        chartPager.setDragAble(false);
        if (chartContainer != null && chartContainer.getKChartContainer() != null && chartContainer.getKChartContainer().getmScrollView() != null) {
            chartContainer.getKChartContainer().getmScrollView().setScroolEnable(Boolean.FALSE);
        }
    }

    public StockChartContainer.SwitchType getSwitchType2() {
        StockChartContainer.SwitchType switchChartType = switchType;
        // When the tab model and a saved label both exist, the label decides the type and nothing
        // below runs.
        if (stockVo != null && isStockSupported(stockVo)) {
            StockTabModel stockTabModel = stockVo.getStockTabModel();
            if (stockTabModel != null && currentLabel != null) {
                switchChartType = stockTabModel.findSwitchType(currentLabel);
                return switchChartType;
            }
        }
        // The saved label is dropped whenever it could not be used.
        currentLabel = null;
        // For these bond stocks, the last bond mode wins: DEAL maps to BOND_DEAL and anything else
        // maps to BOND_QUOTE.
        if (StockPredicates.isBzOrJzStock(stockVo)) {
            if (tabSelection != null && tabSelection.getPreviousBondMode() != null) {
                BondConst.BondMode mode = tabSelection.getPreviousBondMode();
                switchChartType = mode == BondConst.BondMode.DEAL ? StockChartContainer.SwitchType.BOND_DEAL
                        : StockChartContainer.SwitchType.BOND_QUOTE;
                return switchChartType;
            }
        }
        // A leftover bond type is reset to MIN_CHART in the field itself, so later calls also
        // return MIN_CHART.
        if (switchType == StockChartContainer.SwitchType.BOND_DEAL || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
            switchType = StockChartContainer.SwitchType.MIN_CHART;
        }
        switchChartType = switchType;
        return switchChartType;
    }

    public final void handle2931Data(byte[] responseBody) {
        PacketReader reader = new PacketReader(responseBody);
        StockVo.Api2931 data = stockVo.getApi2931();
        data.buyMiddleRate = reader.readShort();
        data.buyBigRate = reader.readShort();
        data.buyBBigRate = reader.readShort();
        data.sellMiddleRate = reader.readShort();
        data.sellBigRate = reader.readShort();
        data.sellBBigRate = reader.readShort();
        data.buyNum4Large = reader.readShort();
        data.sellNum4Large = reader.readShort();
        data.OrgBuyNum = reader.readShort();
        data.OrgSellNum = reader.readShort();
        // skipped field
        reader.readShort();
        Vector<StockVo.Api2931Item> items = data.items;
        items.clear();
        int size = reader.readShort();
        for (int i = 0; i < size; i++) {
            StockVo.Api2931Item item = new StockVo.Api2931Item();
            item.type = reader.readByte();
            // The time arrives as an HHMM number, so 935 becomes "9:35" and 1430 becomes "14:30".
            // Any other length, such as a "0", becomes an empty string.
            String time = String.valueOf(reader.readShort());
            if(time.length() == 4){
                time = time.substring(0,2) + ":" + time.substring(2,4);
            }else if(time.length() == 3){
                time = time.charAt(0) + ":" + time.substring(1,3);
            }else{
                time = "";
            }
            item.time = time;
            item.vol = String.valueOf(reader.readInt());
            // Every item is fully read so the reader stays aligned, but only types 2 and 3 are
            // stored.
            if (item.type == 2 || item.type == 3) {
                items.add(item);
            }
        }
        reader.close();
        stockVo.setApi2931(data);
        chartContainer.refreshContainer();
    }

    /**
     * 处理3344协议返回的数据
     */
    public final void handle3344Data(byte[] responseBody) {
        if (stockVo.getStock3344Vo().parse(responseBody)) {
            StockChartContainer container = chartContainer;
            invalidateView(container != null ? container.getmPriceView() : null);
            invalidateView(headerTitleView);

            if (bottomFastWidget != null && bottomFastWidget.getVisibility() == View.VISIBLE) {
                bottomFastWidget.setStockVo(stockVo);
            }
        }
        // Cleared whether or not parsing succeeded.
        stock3344Request = null;
    }

    public void refreshChartData() {
        requestChartData();
    }

    public void showHkFusePopup() {
        // An already showing popup is dismissed first, so the shared window is reused rather than
        // stacked.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        initPopupWindow();
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.stock_hkfuse_pop_layout, null);
        View parentView = popupView.findViewById(R.id.hk_parent_id);
        int textColor;
        // The background and text values are packed ARGB color ints, chosen per theme.
        if (mLookFace == LookFace.BLACK) {
            parentView.setBackgroundColor(-13157822);
            textColor = -2892312;
        } else {
            parentView.setBackgroundColor(getResources().getColor(R.color.white));
            textColor = -14540254;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        // The content panel takes two thirds of the anchor width, so an anchor 1080 px wide gives
        // 720 px.
        layoutParams.width = anchorView.getWidth() * 8 / 12;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        TextView beginTimeLabel = (TextView) popupView.findViewById(R.id.begin_time_id);
        TextView endTimeLabel = (TextView) popupView.findViewById(R.id.end_time_id);
        TextView advicePriceLabel = (TextView) popupView.findViewById(R.id.advice_price_id);
        TextView upPriceLabel = (TextView) popupView.findViewById(R.id.up_price_id);
        TextView lowPriceLabel = (TextView) popupView.findViewById(R.id.low_price_id);
        TextView titleView = (TextView) popupView.findViewById(R.id.hk_pop_title);
        TextView beginTimeView = (TextView) popupView.findViewById(R.id.begin_time_content_id);
        TextView endTimeView = (TextView) popupView.findViewById(R.id.end_time_content_id);
        TextView advicePriceView = (TextView) popupView.findViewById(R.id.advice_price_content_id);
        TextView upPriceView = (TextView) popupView.findViewById(R.id.up_price_content_id);
        TextView lowPriceView = (TextView) popupView.findViewById(R.id.low_price_content_id);
        titleView.setTextColor(textColor);
        beginTimeLabel.setTextColor(textColor);
        endTimeLabel.setTextColor(textColor);
        advicePriceLabel.setTextColor(textColor);
        upPriceLabel.setTextColor(textColor);
        lowPriceLabel.setTextColor(textColor);
        titleView.setTextColor(textColor);
        beginTimeView.setTextColor(textColor);
        endTimeView.setTextColor(textColor);
        advicePriceView.setTextColor(textColor);
        upPriceView.setTextColor(textColor);
        lowPriceView.setTextColor(textColor);
        String[] fuseData = stockVo.get2997Data();
        // Without fuse data, this returns before the popup is shown, so any earlier popup stays
        // dismissed.
        if (fuseData == null) {
            return;
        }
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the content closes the popup.
                getPopupWindow(StockChartFragment.this).dismiss();
            }
        });
        // fuseData must hold at least five entries, in this order: begin time, end time, advice
        // price, upper price, lower price.
        beginTimeView.setText(fuseData[0]);
        endTimeView.setText(fuseData[1]);
        advicePriceView.setText(fuseData[2]);
        upPriceView.setText(fuseData[3]);
        lowPriceView.setText(fuseData[4]);
        popupWindow.setContentView(popupView);
        // The window covers the whole anchor. The half-transparent background dims the area around
        // the narrower panel.
        popupWindow.setWidth(anchorView.getWidth());
        popupWindow.setHeight(anchorView.getHeight());
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, getResources().getDimensionPixelOffset(R.dimen.dip25));
    }
    public static int[] bottomTabIcons;
    public TextView foldTitleText;
    public View foldDivider;
    public NioRequest kLineRequest;
    public View noticeView;
    public StockRefreshViewPager refreshViewPager;
    public View chartDivider;
    public int lineColor;
    public KChartPhaseStatsDetailLandView phaseStatsDetailView;
    public View landLayout;
    public StockChartContainer currentContainer;
    public int savedPosition;
    public int displayMode = 1;
    public boolean isLoadingMore = false;
    public int landBgColor = -15263454;
    public int dividerBgColor = -15263454;
    public int nameListBgRes = R.drawable.stock_chart_namelist_bg;
    public int nameListDividerColor = -12961221;
    public int popupDividerColor = -11907497;
    public int nameTextColor = -5395027;
    public int popupItemBgColor = -15263458;

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (isAdded()) {
            if (this.bottomFastWidget != null) {
                this.bottomFastWidget.applyLookFace(face);
            }
            if (this.newBottomFastWidget != null) {
                this.newBottomFastWidget.changeLookFace(face);
            }
            // Each branch sets the same set of fields, so later drawing reads consistent colors
            // whichever theme was last applied.
            if (face == LookFace.WHITE) {
                this.contentView.setBackgroundColor(getResources().getColor(R.color.white));
                this.nameTextColor = -14540254;
                this.nameListBgRes = R.drawable.stock_chart_namelist_white_bg;
                this.nameListDividerColor = -2697514;
                this.highlightColor = -12686651;
                this.popupBgRes = R.drawable.stock_chart_popuwindow_white_bg;
                this.popupArrowRes = R.drawable.icon_popup_arrow_down_white_style;
                this.popupDividerColor = -3618616;
                this.popupItemBgColor = -1;
                this.upColor = -1099463;
                this.downColor = -11753174;
                this.normalTextColor = -14540254;
                this.landBgColor = -460034;
                this.dividerBgColor = -460034;
                this.lineColor = getResources().getColor(R.color.minute_bg_line_color_white);
                this.phaseStatsDetailView.setBackgroundColor(-526340);
                // The fold views are set up together, so a non-null foldListLayout is taken to
                // mean that the title, change text, divider and arrow also exist.
                if (this.foldListLayout != null) {
                    this.foldListLayout.setBackgroundColor(getResources().getColor(R.color.white_style_gray2));
                    this.foldTitleText.setBackgroundColor(getResources().getColor(R.color.white_style_gray2));
                    this.foldTitleText.setTextColor(getResources().getColor(R.color.text_color));
                    this.changeText.setTextColor(getResources().getColor(R.color.text_color));
                    this.foldDivider.setBackgroundColor(getResources().getColor(R.color.white_style_gray2));
                    this.arrowImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_chart_fold_open_white));
                }
            } else {
                this.contentView.setBackgroundColor(-15789289);
                this.nameTextColor = -4932146;
                this.nameListBgRes = R.drawable.stock_chart_namelist_bg;
                this.nameListDividerColor = -12961221;
                this.highlightColor = -16732935;
                this.popupBgRes = R.drawable.stock_chart_popuwindow_bg;
                this.popupArrowRes = R.drawable.icon_popup_arrow_down;
                this.popupDividerColor = -13091773;
                this.popupItemBgColor = -15263458;
                this.upColor = -1099463;
                this.downColor = -11753174;
                this.normalTextColor = -4932146;
                this.landBgColor = -15066074;
                this.dividerBgColor = -15066074;
                this.lineColor = getResources().getColor(R.color.minute_bg_line_color);
                this.phaseStatsDetailView.setBackgroundColor(-13749961);
                if (this.foldListLayout != null) {
                    this.foldListLayout.setBackgroundColor(getResources().getColor(R.color.black_style_black3));
                    this.foldTitleText.setBackgroundColor(getResources().getColor(R.color.black_style_black3));
                    this.foldTitleText.setTextColor(getResources().getColor(R.color.white_color));
                    this.changeText.setTextColor(getResources().getColor(R.color.white_color));
                    this.foldDivider.setBackgroundColor(getResources().getColor(R.color.black_style_black2));
                    this.arrowImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_chart_fold_open_black));
                }
            }
            // Runs after the branch, so these views pick up the colors just assigned above.
            this.chartDivider.setBackgroundColor(this.lineColor);
            this.headerTitleView.refreshView();
            this.landTitle.applyLookFace(face);
            this.landView.applyLookFace(face);
            this.landView.setBackgroundColor(this.landBgColor);
            this.bottomDivider.setBackgroundColor(this.dividerBgColor);
            this.chartPager.getCurrentContainer().refreshContainer();
            this.cachedLayout = null;
            if (this.indexBottomWidget != null) {
                this.indexBottomWidget.applyLookFace(face);
                this.indexBottomWidget.refreshView();
            }
            if (this.historyMinChartView != null) {
                this.historyMinChartView.applyTheme(face);
            }
            if (this.refreshViewPager != null) {
                this.refreshViewPager.applyLookFace(face);
            }
            this.phaseStatsDetailView.applyLookFace(face);
            if (this.foldListAdapter != null) {
                this.foldListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clearRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("clearRequest mStockVo code=");
        StockVo stockVo = this.stockVo;
        sb.append(stockVo != null ? stockVo.getCode() : null);
        sb.toString();
    }

    /**
     * Runs only when the page really changes and the pager has a container. Otherwise currentIndex
     * stays as it was, so the next selection of the same position is handled again.
     */
    @Override
    public void onPageSelected(int position) {
        NewStockBottomFastWidget newStockBottomFastWidget = this.newBottomFastWidget;
        if (newStockBottomFastWidget != null) {
            newStockBottomFastWidget.dismissShortcutDialog();
        }
        if (this.currentIndex != position) {
            this.currentContainer = this.chartPager.getCurrentContainer();
            if (this.currentContainer != null) {
                // The push subscription must be dropped before stockVo is replaced, because the
                // push code is derived from the outgoing stock.
                if (Functions.isPushStock(this.stockVo)) {
                    new StringBuilder().append("onPageSelected: unsubscribe push").append(Functions.getPushCode(this.stockVo.getCode()));
                    this.autoRefresh = true;
                    EntrustManager.getInstance().removeListener(this.quotePushListener);
                    o.J().Q(new String[]{Functions.getPushCode(this.stockVo.getCode())});
                }
                // The index must be set before the lookup below. The stock list must hold an entry
                // at this position.
                this.currentIndex = position;
                this.stockVo = this.stockList.get(this.currentIndex);
                if (this.kLinePeriod != null) {
                    KChartContainer kChartContainer = this.currentContainer.getKChartContainer();
                    if (kChartContainer != null) {
                        kChartContainer.setKLinePeriod(this.kLinePeriod, false);
                    }
                }
                // A stock with a code but no name falls back to the saved name, and the code
                // itself is used when nothing is saved.
                if (this.stockVo != null && TextUtils.isEmpty(this.stockVo.getName()) && !TextUtils.isEmpty(this.stockVo.getCode())) {
                    this.stockVo.setName(AdvertPrefs.getInstance().getString("keyboard_selfstock_name", this.stockVo.getCode()));
                }
                StockVo dataModel = this.currentContainer.getDataModel();
                // The container's previous model is cleared only when it is a different object, so
                // reselecting the same stock keeps its data.
                if (!(dataModel == null || this.stockVo == dataModel)) {
                    dataModel.cleanData();
                }
                // The chosen chart type carries over only for stocks that allow it. Other stocks
                // start again on the minute chart.
                if (this.stockVo != null && !StockPredicates.keepsSwitchType(this.stockVo.getType(), this.stockVo.getMarketType())) {
                    this.switchType = StockChartContainer.SwitchType.MIN_CHART;
                }
                this.currentContainer.setDataModel(this.stockVo);
                this.currentContainer.refreshContainer();
                this.indexBottomWidget.refreshView();
                // Loading is posted to the pager's queue, so it runs after the model, view and
                // switch-view resets below have finished.
                this.chartPager.post(new Runnable() {
                    @Override
                    public void run() {
                        StockChartFragment.getChartContainer(StockChartFragment.this).refreshContainer();
                    }
                });
                if (this.stockVo != null) {
                    this.headerTitleView.setHasRong(this.stockVo.getLoanable());
                    this.headerTitleView.setNameAndCode(this.stockVo.getName(), this.stockVo.getCode());
                    this.headerTitleView.setStockVo(this.stockVo);
                    this.landTitle.setHasRong(this.stockVo.getLoanable());
                }
                this.noticeView.setVisibility(View.GONE);
                this.currentContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
                this.currentContainer.refreshContainer();
                resetChart();
                resetPager();
                resetChartViews();
                this.popupMenu.setVisibility(View.GONE);
                // Drops any pending message 100 that was queued for the previous stock.
                this.handler.removeMessages(100);
                // The newer bottom widget takes precedence. The older one is used only when the
                // newer one is absent.
                if (this.newBottomFastWidget != null) {
                    this.newBottomFastWidget.setVisibility(View.VISIBLE);
                    this.newBottomFastWidget.setStockVo(this.stockVo);
                    this.newBottomFastWidget.updateSelfStockIcon();
                } else if (this.bottomFastWidget != null) {
                    this.bottomFastWidget.setVisibility(View.VISIBLE);
                    this.bottomFastWidget.setStockVo(this.stockVo);
                    this.bottomFastWidget.showDefaultPanel();
                }
            }
        }
    }

    /**
     * Builds "1" followed by one zero per decimal place. For example, a decimal length of 2 gives
     * "100" and 0 gives "1".
     */
    public final String getDecimalScaleString() {
        StringBuilder sb = new StringBuilder("1");
        for (int i = 0; i < this.stockVo.getmDecimalLen(); i++) {
            sb.append("0");
        }
        return sb.toString();
    }

    /**
     * Reads the buy/sell point reply. It starts with a short count, then each entry has one flag
     * byte, four ints and one unsigned short. A count of zero yields empty arrays.
     */
    public final void applyBsData(byte[] data) {
        if (data != null) {
            PacketReader packetReader = new PacketReader(data);
            int count = packetReader.readShort();
            int[][] bsTags = (int[][]) Array.newInstance(int.class, new int[]{count, 3});
            int[][] bsValues = (int[][]) Array.newInstance(int.class, new int[]{count, 5});
            for (int i = 0; i < count; i++) {
                // each flag bit marks one kind of buy/sell point
                int flags = packetReader.readByte();
                bsTags[i][0] = (flags & 1) != 0 ? 1 : 0;
                bsTags[i][1] = (flags & 2) != 0 ? 1 : 0;
                bsTags[i][2] = (flags & 4) != 0 ? 1 : 0;
                bsValues[i][0] = packetReader.readInt();
                bsValues[i][1] = packetReader.readInt();
                bsValues[i][2] = packetReader.readInt();
                bsValues[i][3] = packetReader.readInt();
                bsValues[i][4] = packetReader.readUnsignedShort();
            }
            packetReader.close();
            int[][] bsTag = this.stockVo.getBsTag();
            int[][] bs = this.stockVo.getBs();
            // With no points held yet, the parsed arrays are stored as they are. When points are
            // held, bs must also be non-null, or the merge below fails.
            if (bsTag != null) {
                // Example: 3 held points plus 2 new ones give 5. Entries 0 to 1 are the new points
                // and entries 2 to 4 are the held ones, so the tag and value arrays stay
                // index-aligned.
                if (this.isLoadingMore) {
                    // newly loaded points go before the ones already held
                    int[][] mergedTags = new int[(bsTag.length + bsTags.length)][];
                    System.arraycopy(bsTags, 0, mergedTags, 0, bsTags.length);
                    System.arraycopy(bsTag, 0, mergedTags, bsTags.length, bsTag.length);
                    int[][] mergedValues = new int[(bs.length + bsValues.length)][];
                    System.arraycopy(bsValues, 0, mergedValues, 0, bsValues.length);
                    System.arraycopy(bs, 0, mergedValues, bsValues.length, bs.length);
                    bsValues = mergedValues;
                    bsTags = mergedTags;
                } else {
                    bsTags = bsTag;
                    bsValues = bs;
                }
            }
            this.stockVo.setBs(bsValues);
            this.stockVo.setBsTag(bsTags);
            // Marks are redrawn only when no follow-up request is pending, so a chain of partial
            // replies draws once.
            if (!this.stockVo.getCountinueRequest()) {
                this.currentContainer.getKChartContainer().refreshLayout();
            }
        }
    }

    /**
     * Reads a short count, then an int and a long per entry. A count of zero or less returns early
     * and leaves the previously stored data in place.
     */
    public final void apply3366Data(byte[] data) {
        PacketReader packetReader = new PacketReader(data);
        int count = packetReader.readShort();
        if (count <= 0) {
            packetReader.close();
            return;
        }
        int[][] values = (int[][]) Array.newInstance(int.class, new int[]{count, 2});
        for (int i = 0; i < count; i++) {
            values[i][0] = packetReader.readInt();
            // The cast keeps only the low 32 bits of the long.
            values[i][1] = (int) packetReader.readLong();
        }
        packetReader.close();
        this.stockVo.set3366Data(values);
        refreshBottomView();
    }

    /**
     * Sends a fresh request each time and replaces the previous kLineRequest. Nothing is sent when
     * no stock is selected.
     */
    public void requestKLineData(boolean refresh) {
        if (this.stockVo != null) {
            this.kLineRequest = new NioRequest();
            RequestPacket requestPacket = new RequestPacket(2944);
            requestPacket.writeString(this.stockVo.getCode());
            requestPacket.writeByte(this.currentContainer.getKChartContainer().getKLinePeriodValue());
            requestPacket.writeInt(this.stockVo.getKIndexDay());
            // Asks for 150 bars starting from the stock's K index day.
            requestPacket.writeShort(150);
            // The ex-rights byte is written only when the chart needs it, so the packet is one
            // byte shorter otherwise.
            if (this.currentContainer.getKChartContainer().getNeedExRight()) {
                // map the ex-rights setting to the value the server expects
                int exRights = StockVo.getExRights();
                // Maps 1 to 1, 0 to 2 and any other value to 0.
                if (exRights == 1) {
                    exRights = 1;
                } else if (exRights == 0) {
                    exRights = 2;
                } else {
                    exRights = 0;
                }
                requestPacket.writeByte(exRights);
            }
            this.kLineRequest.addPacket(requestPacket);
            // Day charts send a second packet in the same request, with the same code, start day
            // and count of 150.
            if (this.currentContainer.getKChartContainer().getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
                RequestPacket dayPacket = new RequestPacket(2933);
                dayPacket.writeString(this.stockVo.getCode());
                dayPacket.writeInt(this.stockVo.getKIndexDay());
                dayPacket.writeShort(150);
                this.kLineRequest.addPacket(dayPacket);
            }
            // The listener is registered before sending, so the reply cannot arrive unobserved.
            registRequestListener(this.kLineRequest);
            sendRequest(this.kLineRequest);
        }
    }

    /**
     * In portrait only, when the index bottom widget is not visible, the pager gets a fixed bottom
     * margin. refreshView runs in every orientation, so indexBottomWidget must be non-null here.
     */
    public void adjustBottomLayout() {
        getStockChartContainer();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.indexBottomWidget != null && this.chartPager != null && this.indexBottomWidget.getVisibility() != View.VISIBLE) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.chartPager.getLayoutParams();
                layoutParams.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dip4705);
                this.chartPager.setLayoutParams(layoutParams);
                this.indexBottomWidget.requestLayout();
            }
        }
        this.indexBottomWidget.refreshView();
    }

    public StockVo getStockVo() {
        return this.stockVo;
    }

    public StockChartHeaderTitleView getHeaderTitleView() {
        return this.headerTitleView;
    }
    public View dividerLine;

    @Override
    public void finishMarketDispatch() {
        // throttle refreshes to at most one every 500 ms
        if (System.currentTimeMillis() - this.lastRequestTime > 500L) {
            this.handler.sendEmptyMessage(7);
        } else {
            // Only one delayed refresh is ever pending. A burst of dispatches collapses into a
            // single refresh 500 ms after the last call.
            this.handler.removeMessages(7);
            this.handler.sendEmptyMessageDelayed(7, 500L);
        }
        // The timestamp is updated even for deferred calls. A steady stream arriving less than 500
        // ms apart keeps pushing the refresh back and never takes the immediate path.
        this.lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Returns an index into periodLabels. The six minute and hour periods use getValue() minus 1;
     * quarter and year map to 6 and 7. Any other period gives -1, which callers must check.
     */
    public final int periodToIndex(KChartMiddleLayout.KLinePeriod period) {
        switch (period) {
            case PERIOD_MIN_1:
            case PERIOD_MIN_5:
            case PERIOD_MIN_15:
            case PERIOD_MIN_30:
            case PERIOD_MIN_60:
            case PERIOD_HOUR_2:
                return period.getValue() - 1;
            case PERIOD_QUARTER:
                return 6;
            case PERIOD_YEAR:
                return 7;
            default:
                return -1;
        }
    }

    /**
     * Record layout is byte stockType, an ignored int, short count, then per record int amount,
     * int flagged direction, int price. A trailing int orderNum is present only when stockType is
     * 1. Null or empty responses leave existing deal data untouched.
     */
    public final void onDealDataReceived(byte[] response) {
        if (response != null && response.length != 0) {
            PacketReader reader = new PacketReader(response);
            int stockType = reader.readByte();
            reader.readInt();
            int count = reader.readShort();

            List data = stockVo.getMinDealData();
            boolean isFutureStock = StockConfigManager.getInstance().isFutureStock(stockVo);
            // Cleared only after the header parsed, so a decoded packet replaces the previous list
            // rather than appending.
            data.clear();
            boolean isNewMarket = stockVo.isNewMarket();
            int vol = 0;
            int sum = 0;

            for (int i = 0; i < count; i++) {
                int n2;
                // Slot layout: 0 volume, 1 direction type, 2 price, 3 price colour, 4 direction
                // colour, 5 change in orderNum from the previous record, 6 classified deal type, 7
                // orderNum, 10 raw amount. Slots 8 and 9 stay 0.
                int[] dealItem = new int[11];
                int amount = reader.readInt();
                dealItem[10] = amount;
                // New-market amounts are scaled down with integer division, e.g. 12345 becomes
                // 123. The unscaled amount is kept in slot 10.
                int volume = isNewMarket ? amount / 100 : amount;
                n2 = reader.readInt();

                // the top bit carries the direction flag
                int reverse = n2 >> 31;
                int directionType = Functions.clearSignBit(n2);
                int price = reader.readInt();
                int orderNum = 0;
                // Without the extra field orderNum stays 0, so slots 5 and 7 are 0 for every
                // record.
                if (stockType == 1) {
                    orderNum = reader.readInt();
                }
                int direction;
                if (isFutureStock) {
                    direction = classifyDealType(orderNum * 2, vol, price * 2, directionType, reverse, "stockchart", volume);
                } else {
                    direction = classifyDealType(orderNum, sum, price, directionType, reverse, "stockchart", volume);
                }
                dealItem[0] = volume;
                dealItem[1] = directionType;
                dealItem[2] = price;
                dealItem[3] = PriceFormat.getPriceColor(directionType, this.stockVo.getCp());
                // The arithmetic shift makes reverse either 0 (top bit clear) or -1 (top bit set),
                // which picks the opposite direction colour.
                if (reverse == 0) {
                    dealItem[4] = PriceFormat.getSignColor(-1L);
                } else {
                    dealItem[4] = PriceFormat.getSignColor(1L);
                }
                int tmp = orderNum - sum;
                // The first record has no predecessor, so its slot 5 is left at 0.
                if (i != 0) {
                    dealItem[5] = tmp;
                }

                dealItem[6] = direction;
                dealItem[7] = orderNum;
                data.add(dealItem);
                // For futures, vol holds the doubled previous orderNum, matching the doubled
                // orderNum passed to classifyDealType on the next record. The sum keeps the raw
                // value for the other branch and for slot 5.
                vol = orderNum;
                sum = orderNum;
                if (isFutureStock) {
                    vol = orderNum * 2;
                    sum = orderNum;
                }
            }
            reader.close();

            this.chartContainer.getMinChartContainer().getDetailSwitchView().switchDetailType(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
            this.chartContainer.getMinChartContainer().getmBottomView().refreshView();

            if (StockPredicates.showsDealDetail(stockVo)) {
                this.chartContainer.getmDetailView().postInvalidate();
                MinChartContainer minChartContainer = this.chartContainer.getMinChartContainer();
                if (minChartContainer != null) {
                    minChartContainer.refreshMinChart();
                }

                this.refreshPopupWindow();
            }
        }
    }

    /**
     * Rows are decoded into one reused Stock3408Vo, so each row's values are copied out before the
     * next decode. With no configured columns no rows are decoded, but the list is still cleared
     * and the plate view refreshed.
     */
    public final void onPlate2955Received(byte[] response) {
        if (stockVo == null) {
            return;
        }

        PacketReader reader = new PacketReader(response);

        Stock3408Vo stock3408Vo = new Stock3408Vo();
        stock3408Vo.listScope = reader.readInt();
        stock3408Vo.listType = reader.readLong();
        stock3408Vo.totalCount = reader.readInt();
        stock3408Vo.count = reader.readInt();

        List<String> columns = StringUtils.toList(getResources().getStringArray(R.array.minute_plate_item));
        List<TableLayoutGroup.RowData> headerData = stockVo.getPlate2955Data();
        headerData.clear();

        if (columns != null && columns.size() > 0) {
            int rowCount = stock3408Vo.count;
            int colCount = columns.size();

            if (rowCount > 0) {
                for (int k = 0; k < rowCount; k++) {
                    String[] strItems = new String[colCount];
                    int[] colors = new int[colCount];
                    stock3408Vo.decodeItem(reader);
                    TableLayoutGroup.RowData dataObj = new TableLayoutGroup.RowData();
                    stock3408Vo.getData(columns, strItems, colors);
                    dataObj.texts = strItems;
                    dataObj.colors = colors;
                    dataObj.marketId = Functions.getCodeMarketId(stock3408Vo.stockCode);
                    dataObj.stockType = stock3408Vo.stockType;
                    dataObj.loanable = stock3408Vo.isLoanable;
                    dataObj.extras = new Object[]{stock3408Vo.stockCode};
                    headerData.add(dataObj);
                }
            }
        }
        stockVo.setPlate2955Data(headerData);
        chartContainer.updatePlateData(100, columns);
    }

    public void setPhaseStatsVisible(boolean visible) {
        if (visible) {
            this.phaseStatsLandView.setVisibility(View.VISIBLE);
        } else {
            this.phaseStatsLandView.setVisibility(View.GONE);
        }
    }

    public final void requestRelatedPlate() {
        if (stockVo == null) {
            return;
        }

        RequestPacket newRequest = Stock3404Vo.getStockRelatedPlateWrap(stockVo.getCode());
        // Tagged with the code so the reply can be matched to the stock it was sent for.
        newRequest.setTag(stockVo.getCode());
        sectorRequest2 = new NioRequest(newRequest);
        sectorRequest2.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(sectorRequest2);
    }

    public final void onStock2939Received(byte[] response) {
        if (stockVo == null) {
            return;
        }
        if (response != null) {
            // An empty reply removes the stock from the browse list unless a non-empty
            // keyboard_selfstock_name entry exists for this code. It is also skipped while the
            // activity is finishing.
            if (response.length == 0) {
                Activity activity = this.getActivity();
                View decorView = activity.getWindow().getDecorView();
                if (!activity.isFinishing() && decorView != null) {
                    if (!TextUtils.isEmpty(AdvertPrefs.getInstance().getString("keyboard_selfstock_name", stockVo.getCode()))) {
                        return;
                    }
                    SelfSelectedStockManager.getInstance().removeBrowseStock(stockVo.getCode());
                }
                return;
            }

            boolean selfSelectStatus = SelfSelectedStockManager.getInstance().isSelfStock(stockVo.getCode());
            PacketReader reader = new PacketReader(response);
            String stockCode = reader.readString();
            String stockName = reader.readString();

            // A reply for a different code, e.g. one arriving after the user switched stocks, is
            // dropped.
            if (!stockCode.equals(stockVo.getCode())) {
                reader.close();
                return;
            }

            boolean isHaveRong;
            // From the uses below: 0 stock type, 1 decimal length, 3 previous close, 4 rise limit,
            // 5 down limit, 7 alternate close.
            int[] data = new int[8];
            data[0] = reader.readByte();
            data[1] = reader.readByte();
            data[2] = reader.readShort();
            data[3] = reader.readInt();
            data[4] = reader.readInt();
            data[5] = reader.readInt();
            data[6] = reader.readInt();
            data[7] = reader.readInt();

            this.stockVo.setmData2939(data);
            int decimalLen = data[1];
            this.stockVo.setmDecimalLen(decimalLen);
            // The quote item is re-applied after the decimal length is stored so it is formatted
            // with the new precision.
            if (this.stockVo.getQuoteItem() != null) {
                ArrayList<QuoteItem> itemList = new ArrayList<>();
                itemList.add(this.stockVo.getQuoteItem());
                applyQuoteItem(itemList);
            }

            int loanFlag = reader.readByte();
            int stockUnit = reader.readInt();
            this.stockVo.setUnit(stockUnit);

            // Masked to read the byte as unsigned, range 0 to 255.
            int extendRank = reader.readByte() & 0xFF;
            this.stockVo.setStockExpansion(String.valueOf(extendRank));
            // The trailing fields are optional. Any read failure here is swallowed, so fields
            // parsed before it keep their new values and later ones keep their previous values.
            try {
                int extendedStatus = reader.readShort();
                this.stockVo.setmStockStatus(extendedStatus);

                int ratioAH = reader.readInt();
                String codeAH = reader.readString();
                this.stockVo.setmRatioAH(ratioAH);
                this.stockVo.setmCodeAH(codeAH);

                int traderNumber = reader.readShort();
                int transferType = reader.readByte();
                this.stockVo.setmTraderNumber(traderNumber);
                this.stockVo.setTransferWay((char) transferType);
                this.stockVo.setmTransferType((char) transferType);
                this.stockVo.setTradeNumForNewThreeMarket(traderNumber);
                long extendStatus = reader.readLong();
                this.stockVo.setStockExtendedStatus(extendStatus);
                this.stockVo.setSecuritiesDelayTime(reader.readShort());
                this.stockVo.setTransactionStatus(reader.readByte());
                this.stockVo.getStockStaticForParse().parse2939EndPart(reader);
            } catch (Exception e2) {

            } finally {
                reader.close();
            }

            String riseLimitStr = PriceFormatter.formatPrice(data[4], decimalLen);
            String downLimitStr = PriceFormat.formatPrice(data[5], decimalLen);
            this.stockVo.setRiseLimit(riseLimitStr);
            this.stockVo.setDownLimit(downLimitStr);
            this.stockVo.setStockExtendRank(extendRank);
            // Captured before the type is overwritten so a change in bond status can be detected.
            boolean last_is_bond = StockPredicates.isBond(this.stockVo);

            boolean bg_changed = data[0] != this.stockVo.getType();
            if (bg_changed) {
                this.stockVo.setType(data[0]);
                if (this.bottomFastWidget != null && this.bottomFastWidget.getVisibility() == View.VISIBLE) {
                    this.bottomFastWidget.updateStockType();
                }
                updateStockTypeLayout();
                // On a type change the bottom widget is shown in portrait and hidden with its
                // popups dismissed in landscape. The new widget takes precedence over the old one.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (newBottomFastWidget != null) {
                        newBottomFastWidget.setVisibility(View.VISIBLE);
                        newBottomFastWidget.updateTabType();
                    } else if (bottomFastWidget != null) {
                        this.bottomFastWidget.setVisibility(View.VISIBLE);
                        this.bottomFastWidget.showDefaultPanel();
                    }
                } else {
                    if (newBottomFastWidget != null) {
                        newBottomFastWidget.setVisibility(View.GONE);
                        newBottomFastWidget.dismissShortcutDialog();
                    } else if (bottomFastWidget != null) {
                        this.bottomFastWidget.setVisibility(View.GONE);
                        this.bottomFastWidget.dismissPopups();
                    }
                }
                // Switching happens only when bond status flips. Leaving bond goes to the minute
                // chart; becoming bond goes to bond deal.
                if (this.chartContainer != null && (StockPredicates.isBond(this.stockVo) ^ last_is_bond)) {
                    if (last_is_bond) {
                        this.chartContainer.switchTo(StockChartContainer.SwitchType.MIN_CHART);
                    } else {
                        this.chartContainer.switchTo(StockChartContainer.SwitchType.BOND_DEAL);
                    }
                }
            } else if (this.bottomFastWidget != null && this.bottomFastWidget.getVisibility() == View.VISIBLE) {
                this.bottomFastWidget.updateStockType();
            }

            if (isFolded && (StockPredicates.hasExtendedStatus(this.stockVo.getStockExtendedStatus())
                    || SanBanFaXing.isSanBanFaXing(this.stockVo)
                    || SanBanYaoYue.isSanBanYaoYue(this.stockVo) || StockPredicates.isSpecialTradeStock(
                    this.stockVo))) {
                updateStockTypeLayout();
            }
            // The fold flag is consumed by the first 2939 reply whether or not the layout was
            // refreshed.
            isFolded = false;


            if (loanFlag == 1) {
                isHaveRong = true;
            } else {
                isHaveRong = false;
            }
            this.stockVo.setName(stockName);
            this.stockVo.setLoanable(isHaveRong);
            SelfSelectedStockManager.getInstance().addBrowseStock(new SelfStock(stockName, stockCode, data[0], decimalLen,
                    data[3], stockVo.getZxj(), isHaveRong, 0, 1, 0, 0, false));

            if (this.chartContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                this.chartContainer.getMinChartContainer().resetChart();
            }

            // The really-close always keeps data[3]. The display close switches to data[7] only
            // for alternate-close types and only when that value is non-zero.
            int preClose = data[3];
            this.stockVo.setReallyCp(preClose);
            if (Functions.usesAlternateCp(data[0]) && data[7] != 0) {
                preClose = data[7];
            }

            refreshChartContainer(bg_changed, isPriceReady);
            // The price-ready flag applies to a single refresh.
            isPriceReady = false;

            chartContainer.refreshContainer();
            KChartContainer kChartContainer = chartContainer.getKChartContainer();
            if (kChartContainer != null) {
                kChartContainer.refreshLayout();
            }
            // The draw range and trend are recomputed only when the close actually changed, and
            // only on the minute chart.
            if (stockVo.getCp() != preClose) {
                stockVo.setCp(preClose);
                if (chartContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                    computeDrawRange();
                    chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                    chartContainer.getMinChartContainer().refreshMinChart();
                }
            }
            headerTitleView.setNameAndCode(stockVo.getName(), stockVo.getCode());
            this.headerTitleView.setHasRong(isHaveRong);
            if (isTradeRestricted(stockVo)) {
                this.dividerLine.setVisibility(View.VISIBLE);
                loadRestrictedInfo();
            }
            if (stockVo.getType() == 0) {
                StockConfigManager.getInstance().refreshIndexConfig();
            }
            requestExtendData(StockPredicates.hasExtendedStatus(stockVo.getStockExtendedStatus()), StockPredicates.isSpecialTradeStock(stockVo));
            // Type 15 always requests reversal data. Otherwise all four groups must pass: an index
            // (type 0) is excluded when its code is a special index code, or when the
            // index-category feature is on and its category is 19. Derivative types are excluded
            // except 10 and 42, and types 3 and 12 are always excluded.
            if (stockVo.getType() == 15 || (stockVo.getType() != 0
                    || !StockPredicates.isSpecialIndexCode(stockVo.getCode())
                    && (!FeatureConfig.isIndexCategoryEnabled() || Functions.getCodeCategory(stockVo.getCode()) != 19))
                    && (!StockPredicates.isDerivativeType(stockVo.getType()) || stockVo.getType() == 10 || stockVo.getType() == 42)
                    && stockVo.getType() != 3 && stockVo.getType() != 12) {
                requestMinuteReverseData();
            }

            // Compared against the state captured before parsing, so the request is sent only when
            // the stock became self-selected during this handling.
            if (!selfSelectStatus && SelfSelectedStockManager.getInstance().isSelfStock(stockVo.getCode())) {
                requestStock3017(false);
            }
            requestStock3435(stockCode);
            landTitle.postInvalidate();


            if (this.bottomFastWidget != null && this.bottomFastWidget.getVisibility() == View.VISIBLE) {
                bottomFastWidget.refreshQuote();
            }
            reader.close();
            startPeriodicRefresh();
            requestStockInfo();
            requestStockDetail();
            requestStock3339Data();
            requestAhPrice();
            requestIopvData(true);
            trackIndexManager.refresh();
        }
    }

    /**
     * Integer division truncates toward zero, e.g. 250 gives 2 and -250 gives -2.
     */
    public int divideByHundred(int value) {
        return value / 100;
    }

    public final void onStock2940Received(byte[] response) {
        if (response == null || response.length == 0) {
            return;
        }

        PacketReader reader = new PacketReader(response);

        int isCC = reader.readByte();
        this.stockVo.setCCTag(isCC);
        this.stockVo.setZxj(reader.readInt());
        // The browse entry, added on the 2939 reply before the latest price was known, takes it now;
        // it is stored as well, since the search reloads the lists from the database.
        SelfSelectedStockManager browse = SelfSelectedStockManager.getInstance();
        if (browse.updateBrowseStock(stockVo.getCode(), stockVo.getType(), 0, stockVo.getmDecimalLen(), 0, 0, 0,
                stockVo.getZxj(), 0, stockVo.getCp(), 0, 0)) {
            browse.setBrowseStockVector(browse.getBrowseStockVector());
        }
        this.stockVo.setmOp(reader.readInt());

        int zt = reader.readInt();
        // A zero up or down limit leaves the previous value, e.g. one set from 2939, in place.
        if (zt != 0) {
            this.stockVo.setmUp(zt);
        }
        int dt = reader.readInt();
        if (dt != 0) {
            this.stockVo.setmDp(dt);
        }

        int zsy = reader.readInt();
        this.stockVo.setmVol(PriceFormatter.decodeNumber(zsy));
        int cje = reader.readInt();
        this.stockVo.setmTotalAmount(PriceFormatter.decodeNumber(cje));
        PriceFormatter.decodeNumber(cje);
        int npvol = reader.readInt();
        this.stockVo.setmNpVol(PriceFormatter.decodeNumber(npvol));
        int xsvol = reader.readInt();
        this.stockVo.setmXsVol(xsvol);

        int mJj = reader.readInt();
        this.stockVo.setmJj(mJj);
        // The three extra fields exist only when the flag is 1; every later read depends on
        // consuming them.
        if (isCC == 1) {
            int mJs = reader.readInt();
            this.stockVo.setmJs(mJs);
            int mCc = reader.readInt();
            this.stockVo.setmCc(mCc);
            int mZc = reader.readInt();
            this.stockVo.setmZc(mZc);
        }

        int mlb = reader.readShort();
        this.stockVo.setmLb(mlb);

        // Each row is a pair of ints. The third column is a colour derived from the first value
        // against the current close, so it depends on the close already set.
        int srcLen = reader.readShort();
        int[] udata = new int[srcLen * 2];
        int width = 3;
        int[][] minFiveRange = new int[srcLen][width];
        for (int i = 0; i < srcLen; i++) {
            udata[i * 2] = reader.readInt();
            udata[i * 2 + 1] = reader.readInt();
            minFiveRange[i][0] = udata[i * 2];
            minFiveRange[i][1] = udata[i * 2 + 1];
            minFiveRange[i][2] = PriceFormatter.getPriceColor(minFiveRange[i][0], stockVo.getCp());

        }

        stockVo.set2940DealsData(udata, 2940);

        // Stored only when exactly 10 rows arrived and the minute chart (or a bond's 成交/报价, whose
        // level column reads them) is showing; otherwise the previous range stays.
        if (chartContainer != null && (chartContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART || chartContainer.getSwitchType() == StockChartContainer.SwitchType.BOND_DEAL || chartContainer.getSwitchType() == StockChartContainer.SwitchType.BOND_QUOTE) && minFiveRange.length == 10) {
            stockVo.setMinFiveRange(minFiveRange);
        }

        int stockMarket = stockVo.getMarketType();

        if (stockVo.getType() != 0 && stockMarket != 1 && stockMarket != 0) {
        }
        stockVo.resetDetailData(stockVo.getType());
        chartContainer.refreshContainer();
        landTitle.postInvalidate();

        this.chartContainer.getMinChartContainer().refreshMinChart();
        if (this.chartContainer.getFiveDayChartLayout() != null) {
            this.chartContainer.getFiveDayChartLayout().refreshViews();
        }
        this.chartContainer.getmDetailView().postInvalidate();
        this.chartContainer.getmPriceView().postInvalidate();
        this.headerTitleView.refreshView();
        refreshPopupWindow();
        MinChartDetailSwitchView detailSwitchView = this.chartContainer.getMinChartContainer().getDetailSwitchView();
        detailSwitchView.switchDetailType(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
        if (this.chartContainer.getBondContainer() != null) {
            this.chartContainer.getBondContainer().onSwitchDetailDataChange();
        }

        // These trailing fields are read after the views were refreshed, so they appear only on
        // the next refresh. The AH ratio here overwrites the one from 2939.
        int ratioAH = reader.readInt();
        this.stockVo.setmRatioAH(ratioAH);

        this.stockVo.setTotalMarketValue(reader.readLong());
        this.stockVo.setCirculationValue(reader.readLong());
        int mLb = reader.readShort();
        this.stockVo.setmLbReal(mLb);
        reader.close();

        // This is the same request condition as in the 2939 handler, plus the excluded market-type
        // and excluded-code checks. The two copies must be kept in step when either changes.
        if (this.stockVo.getType() == 15 || (this.stockVo.getType() != 0
                || !StockPredicates.isSpecialIndexCode(this.stockVo.getCode())
                && (!FeatureConfig.isIndexCategoryEnabled() || Functions.getCodeCategory(this.stockVo.getCode()) != 19))
                && (!StockPredicates.isDerivativeType(this.stockVo.getType()) || this.stockVo.getType() == 10 || this.stockVo.getType() == 42)
                && !StockPredicates.isExcludedMarketType(this.stockVo.getType(), this.stockVo.getMarketType())
                && !StockPredicates.isExcludedCode(this.stockVo.getCode())
                && this.stockVo.getType() != 3 && this.stockVo.getType() != 12) {
            requestMinuteReverseData();
        }
    }

    public final void onStock3378Received(NetRequest2 request, byte[] stockData) {
        if (stockVo == null) {
            return;
        }
        try {
            Object extra = request.getTag();
            // Replies tagged for another code are ignored. Parse exceptions are swallowed, leaving
            // whatever was parsed so far.
            if (extra instanceof String && TextUtils.equals((String) extra, this.stockVo.getCode())) {
                this.stockVo.getStock3378Vo().parse(stockData);
                this.chartContainer.getMinChartContainer().getTreadPriceView().invalidate();
            }
        } catch (Exception e) {
        }
    }

    public final void onApi3371Received(NetRequest2 request, byte[] stockData) {
        Object extra = request.getTag();
        Api3371Param param = null;
        if (extra instanceof Api3371Param) {
            param = (Api3371Param) extra;
        }
        // Replies without an Api3371Param tag are ignored.
        if (param == null) {
            return;
        }
        Api3371Result result = Api3371Result.decode(stockData);
        if (stockVo.getStock3371Vo().onDataChange(param, result)) {
            if (chartContainer != null) {
                chartContainer.refreshContainer();
            }
            // Another request follows each reply that changed the data, so the chain continues
            // until onDataChange returns false.
            sendApi3371Request(false);
        }
    }

    public final void reloadChart(boolean loadRemote) {
        refreshChartContainer(loadRemote, false);
    }

    public void reloadChart() {
        reloadChart(true);
    }

    public void showMarketWidget(int type, boolean isPortrait) {
        // The popup is created only while attached to an activity. Each call builds a new popup
        // and replaces the stored reference.
        if (isAdded() && !isDetached() && getActivity() != null) {
            this.marketWidget = new KParamPopup(this, type, isPortrait);
            this.marketWidget.show();
        }
    }

    /**
     * Shows a one-time guide popup for the given tip type. Nothing is shown if the activity is
     * gone or finishing, if the screen is not in portrait orientation (1), or if AppConfig skips
     * tips for this stock. Types 3, 10, 12 and 13 record a "shown" flag in the private
     * "DzhStockChartTips" preferences. Type 6 records its flag in AppDatabase2 instead. Types 7
     * and 11 reach no building branch, so they show nothing. Any exception while building or
     * showing a tip silently abandons it.
     */
    public void showGuideTip(int tipType) {
        Context activity = getActivity();
        if (activity != null && !getActivity().isFinishing() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AppConfig.getInstance().isStockTipSkipped(this.stockVo)) {
                return;
            }
            try {
                SharedPreferences prefs = activity.getSharedPreferences("DzhStockChartTips", 0);
                // All tip types reuse this one popup window, so it must exist before any branch
                // sets its size or content.
                if (this.detailPopupWindow == null) {
                    initDetailPopupWindow();
                }
                RelativeLayout tipContainer = new RelativeLayout(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ImageView tipImage = new ImageView(activity);
                // Fast-deal tip. It is shown only while the detail switch view reports fast deal
                // as visible. This branch always returns, whether or not it showed anything.
                if (tipType == 3) {
                    if (this.chartContainer != null && this.chartContainer.getMinChartContainer() != null
                            && this.chartContainer.getMinChartContainer().getDetailSwitchView() != null
                            && this.chartContainer.getMinChartContainer().getDetailSwitchView().isFastDealVisible()) {
                        if (prefs.getBoolean("showFastDeal", false)) {
                            return;
                        }
                        ImageView tipImageTop = new ImageView(activity);
                        tipImageTop.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Views need an id so that RelativeLayout BELOW rules added later can
                        // refer to them.
                        tipImageTop.setId(tipImageTop.hashCode());
                        // The smaller top image is used when either hasLimitRight or hasPermission
                        // holds for the stock.
                        if (hasLimitRight(this.stockVo) || hasPermission(this.stockVo)) {
                            tipImageTop.setImageDrawable(getResources().getDrawable(
                                    R.drawable.fastdeal_tips_top_small));
                        } else {
                            tipImageTop.setImageDrawable(getResources().getDrawable(
                                    R.drawable.fastdeal_tips_top));
                        }
                        tipImage.setImageDrawable(getResources().getDrawable(
                                R.drawable.thetips_fastdeal_new));
                        // The width is a third of the anchor view, for example 360 px when the
                        // anchor is 1080 px wide. The dip20 height is replaced on the next line by
                        // the switch view's item width.
                        RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(
                                this.anchorView.getWidth() / 3, getResources()
                                        .getDimensionPixelOffset(R.dimen.dip20));
                        tmpParams.height = this.chartContainer.getMinChartContainer().getDetailSwitchView()
                                .getTheItemWidth();
                        tmpParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        tmpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        // Aligned to the parent's top-right and pushed down by dip70 plus the
                        // switch view's own top offset, so the image sits over the switch item.
                        tmpParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip70)
                                + this.chartContainer.getMinChartContainer().getDetailSwitchView()
                                .getTheTopoffSet();
                        tipContainer.addView(tipImageTop, tmpParams);
                        layoutParams.addRule(RelativeLayout.BELOW, tipImageTop.getId());
                        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip40);
                        tipContainer.addView(tipImage, layoutParams);
                        tipContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StockChartFragment.getSecondPopupWindow(StockChartFragment.this).dismiss();
                            }
                        });
                        // The popup covers the whole anchor view and is centred,
                        // shifted down by dip25.
                        this.detailPopupWindow.setHeight(this.anchorView.getHeight());
                        this.detailPopupWindow.setWidth(this.anchorView.getWidth());
                        if (this.mLookFace == LookFace.WHITE) {
                            this.detailPopupWindow
                                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                                            R.color.transparent_half)));
                        } else {
                            this.detailPopupWindow
                                    .setBackgroundDrawable(new ColorDrawable(1073741824));
                        }
                        this.detailPopupWindow.setContentView(tipContainer);
                        this.detailPopupWindow.showAtLocation(this.anchorView,
                                Gravity.CENTER, 0, getResources().getDimensionPixelOffset(R.dimen.dip25));
                        this.detailPopupWindow.update();
                        // commit() writes the flag synchronously, so the tip is not repeated even
                        // if the process ends right after.
                        prefs.edit().putBoolean("showFastDeal", true).commit();
                    }
                    return;
                }
                // Minute-chart "tap to switch to K-line" tip, tracked in AppDatabase2 under
                // "minClickToKline". Once it has been shown, the call falls through to type 7.
                if (tipType == 6) {
                    AppDatabase2 database = AppDatabase2.getInstance();
                    if (database.getIntOrDefault("minClickToKline", 0) == 0) {
                        tipContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StockChartFragment.getSecondPopupWindow(StockChartFragment.this).dismiss();
                            }
                        });
                        LinearLayout threadPriceLayout = this.chartContainer.getMinChartContainer()
                                .getThreadPriceLayout();
                        // Before the first layout pass, the width and height can be 0, so the
                        // measured size is used as a fallback. If both are still 0, the other
                        // placement branch below is taken.
                        int w = threadPriceLayout.getWidth();
                        int h = threadPriceLayout.getHeight();
                        if (w <= 0) {
                            w = threadPriceLayout.getMeasuredWidth();
                        }
                        if (h <= 0) {
                            h = threadPriceLayout.getMeasuredHeight();
                        }
                        ImageView mIconTips = new ImageView(activity);
                        mIconTips.setId(mIconTips.hashCode());
                        mIconTips.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.stockchart_tip_point));
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // With a known height, the point icon is centred in the container;
                        // otherwise it is only centred horizontally.
                        if (h > 0) {
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        } else {
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        }
                        tipContainer.addView(mIconTips, layoutParams);
                        tipImage.setId(tipImage.hashCode());
                        tipImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                        layoutParams = new RelativeLayout.LayoutParams(getResources()
                                .getDimensionPixelOffset(R.dimen.dip19),
                                getResources().getDimensionPixelOffset(R.dimen.dip9));
                        layoutParams.addRule(RelativeLayout.BELOW, mIconTips.getId());
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        tipContainer.addView(tipImage, layoutParams);
                        int paddingH = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        int paddingV = getResources().getDimensionPixelOffset(R.dimen.dip8);
                        TextView textView = new TextView(activity);
                        textView.setId(textView.hashCode());
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                        textView.setText("点击切换K线");
                        textView.setGravity(Gravity.CENTER);
                        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
                        textView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.BELOW, tipImage.getId());
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                        tipContainer.addView(textView, layoutParams);
                        // With a known width, the popup takes the price layout's width and 1.5
                        // times its height (h = 100 gives 150). It is pinned by its top-left
                        // corner to the layout's screen position.
                        if (w > 0) {
                            tipContainer.setBackgroundResource(R.drawable.tip_minchart_popuwindow_bg);
                            tipContainer.setLayoutParams(new ViewGroup.LayoutParams(w, h * 3 / 2));
                            this.detailPopupWindow.setHeight(h * 3 / 2);
                            this.detailPopupWindow.setWidth(w);
                            this.detailPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            this.detailPopupWindow.setContentView(tipContainer);
                            int[] location = new int[2];
                            threadPriceLayout.getLocationOnScreen(location);
                            this.detailPopupWindow.showAtLocation(threadPriceLayout, Gravity.TOP | Gravity.LEFT, location[0], location[1]);
                            this.detailPopupWindow.update();
                        } else {
                            // Without a usable size, the popup is sized to its own measured
                            // content and placed relative to the refresh pager. x is half the
                            // pager width minus the tip width (1080 and 300 give 240). y is the
                            // pager top plus twice the tip height.
                            tipContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                            tipContainer.measure(-2, -2);
                            this.detailPopupWindow.setHeight(tipContainer
                                    .getMeasuredHeight());
                            this.detailPopupWindow.setWidth(tipContainer.getMeasuredWidth());
                            this.detailPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            this.detailPopupWindow.setContentView(tipContainer);
                            int[] testArr = new int[2];
                            this.refreshPager.getLocationOnScreen(testArr);
                            this.detailPopupWindow.showAtLocation(this.refreshPager, Gravity.TOP | Gravity.LEFT,
                                    (this.refreshPager.getWidth() / 2) - tipContainer.getMeasuredWidth(),
                                    testArr[1] + (tipContainer.getMeasuredHeight() * 2));
                            this.detailPopupWindow.update();
                        }
                        // The flag is stored after either placement, so this tip appears at most
                        // once.
                        database.putInt("minClickToKline", 1);
                    } else {
                        showGuideTip(7);
                    }
                    database.noop();
                } else if (tipType != 7) {
                    // History-minute tip, shown once under "historyMinTip". It is pinned by its
                    // top-right corner and placed just below the detail view.
                    if (tipType == 10) {
                        if (prefs.getBoolean("historyMinTip", false)) {
                            return;
                        }
                        tipImage.setId(tipImage.hashCode());
                        tipImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                        layoutParams = new RelativeLayout.LayoutParams(getResources()
                                .getDimensionPixelOffset(R.dimen.dip19),
                                getResources().getDimensionPixelOffset(R.dimen.dip9));
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        tipContainer.addView(tipImage, layoutParams);

                        int paddingH = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        int paddingV = getResources().getDimensionPixelOffset(R.dimen.dip8);
                        TextView content = new TextView(activity);
                        content.setId(content.hashCode());
                        content.setTextColor(Color.WHITE);
                        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                        content.setText("长按之后，这里可以查看历史分时哦！");
                        content.setGravity(Gravity.CENTER);
                        content.setPadding(paddingH, paddingV, paddingH, paddingV);
                        content.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.BELOW, tipImage.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        // The negative top margin overlaps the bubble by 1 dip with the arrow
                        // above it, so the two read as one shape.
                        layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                        tipContainer.addView(content, layoutParams);
                        tipContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                        tipContainer.measure(-2, -2);
                        // The popup wraps its content; tipContainer was measured above only to
                        // compute the x offset.
                        this.detailPopupWindow.setHeight(-2);
                        this.detailPopupWindow.setWidth(-2);
                        this.detailPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        this.detailPopupWindow.setContentView(tipContainer);
                        int[] testArr = new int[2];
                        this.refreshPager.getLocationOnScreen(testArr);
                        this.detailPopupWindow.showAtLocation(this.refreshPager, Gravity.TOP | Gravity.RIGHT,
                                this.refreshPager.getWidth() - tipContainer.getMeasuredWidth(),
                                testArr[1] + this.chartContainer.getmDetailView().getHeight());
                        this.detailPopupWindow.update();
                        prefs.edit().putBoolean("historyMinTip", true).commit();
                    } else if (tipType != 11) {
                        // K-line "swipe for history" tip, shown once under "kchart_view_move_tip".
                        if (tipType == 12) {
                            if (prefs.getBoolean("kchart_view_move_tip", false)) {
                                return;
                            }
                            View kChartView = this.chartContainer.getKChartContainer().getKlineView();
                            int kChartW = kChartView.getWidth();
                            int kChartH = kChartView.getHeight();
                            // Falls back to measured sizes when the K-line view has not been laid
                            // out yet. With no width at all, the popup is not shown.
                            if (kChartW <= 0) {
                                kChartW = kChartView.getMeasuredWidth();
                            }
                            if (kChartH <= 0) {
                                kChartH = kChartView.getMeasuredHeight();
                            }
                            tipContainer.setGravity(Gravity.CENTER);
                            ImageView changeStockImg = new ImageView(activity);
                            changeStockImg.setId(changeStockImg.hashCode());
                            changeStockImg.setImageResource(R.drawable.kline_move_leftright);
                            layoutParams = new RelativeLayout.LayoutParams(getResources()
                                    .getDimensionPixelOffset(R.dimen.dip216),
                                    getResources().getDimensionPixelOffset(R.dimen.dip30));
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            tipContainer.addView(changeStockImg, layoutParams);

                            int paddingH = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            int paddingV = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            TextView changeStockTip = new TextView(activity);
                            changeStockTip.setId(changeStockTip.hashCode());
                            changeStockTip.setTextColor(Color.WHITE);
                            changeStockTip.setTypeface(Typeface.DEFAULT_BOLD);
                            changeStockTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                            changeStockTip.setText("滑动查看历史K线");
                            changeStockTip.setGravity(Gravity.CENTER);
                            changeStockTip.setPadding(paddingH, paddingV, paddingH, paddingV);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.BELOW, changeStockImg.getId());
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                            tipContainer.addView(changeStockTip, layoutParams);
                            if (kChartW > 0) {
                                int[] kChartLocation = new int[2];
                                kChartView.getLocationOnScreen(kChartLocation);
                                // The same array is reused. The K-line view's top is read first,
                                // then the anchor view's top overwrites it.
                                int kChartStartHeight = kChartLocation[1];
                                this.anchorView.getLocationOnScreen(kChartLocation);
                                int detailStartHeight = kChartLocation[1];
                                tipContainer.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                RelativeLayout container = new RelativeLayout(activity);
                                layoutParams = new RelativeLayout.LayoutParams(
                                        kChartW, kChartH);
                                // Vertical offset of the K-line view inside the anchor view,
                                // further reduced by E(this). For example, a K-line top of 600 and
                                // an anchor top of 300 give 300 minus that value.
                                layoutParams.topMargin = (kChartStartHeight - detailStartHeight) - com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
                                container.addView(tipContainer, layoutParams);
                                // The id must be set before the close button's BELOW rule reads it
                                // below.
                                tipContainer.setId(tipContainer.hashCode());
                                TextView closeTip = new TextView(activity);
                                closeTip.setTextColor(Color.WHITE);
                                closeTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                                closeTip.setTypeface(Typeface.DEFAULT_BOLD);
                                closeTip.setText("知道了");
                                closeTip.setBackgroundResource(R.drawable.mark_close);
                                closeTip.setGravity(Gravity.CENTER);
                                closeTip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StockChartFragment.getSecondPopupWindow(StockChartFragment.this).dismiss();
                                    }
                                });
                                // The close button is 17 by 4 times dip10, for example 510 by 120
                                // px when dip10 is 30 px.
                                layoutParams = new RelativeLayout.LayoutParams(paddingH * 17,
                                        paddingH * 4);
                                layoutParams.addRule(RelativeLayout.BELOW, tipContainer.getId());
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                                container.addView(closeTip, layoutParams);
                                // The popup fills the screen from the top-left of the anchor view
                                // with a dimming background, so the highlighted K-line area shows
                                // through the cut-out background.
                                container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                container.measure(-1, -1);
                                this.detailPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                                this.detailPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                                this.detailPopupWindow.setBackgroundDrawable(new ColorDrawable(-1291845632));
                                this.detailPopupWindow.setContentView(container);
                                this.detailPopupWindow.showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT, 0, 0);
                                this.detailPopupWindow.update();
                            }
                            prefs.edit().putBoolean("kchart_view_move_tip", true).commit();
                        } else if (tipType == 13 && !prefs.getBoolean("kchart_view_change_stock_tip", false)
                                && this.currentTab >= 2) {
                            View kChartView = this.chartContainer.getKChartContainer().getKlineView();
                            // Height of the K-chart container excluding the K-line view itself.
                            // The tip box is given this height, so a value of 0 prevents showing.
                            int wholeViewH = this.chartContainer.getKChartContainer().getHeightExceptKlineView();
                            int kChartW = kChartView.getWidth();
                            int kChartH = kChartView.getHeight();
                            if (kChartW <= 0) {
                                kChartW = kChartView.getMeasuredWidth();
                            }
                            if (kChartH <= 0) {
                                kChartH = kChartView.getMeasuredHeight();
                            }
                            tipContainer.setGravity(Gravity.CENTER);
                            ImageView changeStockImg = new ImageView(activity);
                            changeStockImg.setId(changeStockImg.hashCode());
                            changeStockImg.setImageResource(R.drawable.kline_move_leftright);
                            layoutParams = new RelativeLayout.LayoutParams(getResources()
                                    .getDimensionPixelOffset(R.dimen.dip216),
                                    getResources().getDimensionPixelOffset(R.dimen.dip30));
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            tipContainer.addView(changeStockImg, layoutParams);

                            int paddingH = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            int paddingV = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            TextView changeStockTip = new TextView(activity);
                            changeStockTip.setId(changeStockTip.hashCode());
                            changeStockTip.setTextColor(Color.WHITE);
                            changeStockTip.setTypeface(Typeface.DEFAULT_BOLD);
                            changeStockTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                            changeStockTip.setText("左右滑动切换股票");
                            changeStockTip.setGravity(Gravity.CENTER);
                            changeStockTip.setPadding(paddingH, paddingV, paddingH, paddingV);
                            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.BELOW, changeStockImg.getId());
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                            tipContainer.addView(changeStockTip, layoutParams);
                            // Both the width and the remaining height must be positive; otherwise
                            // nothing is shown.
                            if (kChartW > 0 && wholeViewH > 0) {
                                tipContainer.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                int[] kChartLocation = new int[2];
                                kChartView.getLocationOnScreen(kChartLocation);
                                int touchStartHeight = kChartLocation[1];
                                this.anchorView.getLocationOnScreen(kChartLocation);
                                int areaStartHeight = kChartLocation[1];
                                tipContainer.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                RelativeLayout container = new RelativeLayout(activity);
                                layoutParams = new RelativeLayout.LayoutParams(
                                        kChartW, wholeViewH);
                                // Same offset as the swipe tip, plus the K-line height, so the box
                                // starts just below the K-line view. For example, 600 - 300 -
                                // E(this) + 400 places it 700 - E(this) px down.
                                layoutParams.topMargin = ((touchStartHeight - areaStartHeight) - com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this)) + kChartH;
                                container.addView(tipContainer, layoutParams);
                                tipContainer.setId(tipContainer.hashCode());
                                TextView closeTip = new TextView(activity);
                                closeTip.setTextColor(Color.WHITE);
                                closeTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                                closeTip.setTypeface(Typeface.DEFAULT_BOLD);
                                closeTip.setText("知道了");
                                closeTip.setBackgroundResource(R.drawable.mark_close);
                                closeTip.setGravity(Gravity.CENTER);
                                closeTip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StockChartFragment.getSecondPopupWindow(StockChartFragment.this).dismiss();
                                    }
                                });
                                layoutParams = new RelativeLayout.LayoutParams(paddingH * 17,
                                        paddingH * 4);
                                layoutParams.addRule(RelativeLayout.BELOW, tipContainer.getId());
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                                container.addView(closeTip, layoutParams);
                                container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                container.measure(-1, -1);
                                this.detailPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                                this.detailPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                                this.detailPopupWindow.setBackgroundDrawable(new ColorDrawable(-1291845632));
                                this.detailPopupWindow.setContentView(container);
                                this.detailPopupWindow.showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT, 0, 0);
                                this.detailPopupWindow.update();
                            }
                            prefs.edit().putBoolean("kchart_view_change_stock_tip", true).commit();
                        }
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Network callback. A null or empty payload is ignored. The response must be a ResponsePacket,
     * because it is cast to read hasBlock() before the data is passed on.
     */
    public final void onDataReceived(byte[] result, NetResponse response) {
        if (result != null && result.length > 0) {
            onMinDataReceived(result, ((ResponsePacket) response).isLast());
        }
    }

    /**
     * Null or empty payloads are ignored. Only a successful decode replaces the stock's detail
     * data and refreshes the views, so a failed decode keeps the previous data on screen.
     */
    public final void onStockDetailResponse(Response response, Request request) {
        ResponsePacket.ResponseData responseData = ((ResponsePacket) response).getResponseData();
        if (responseData != null) {
            byte[] resp = responseData.payload;
            if (resp != null && resp.length != 0) {
                PacketReader resp2 = new PacketReader(resp);
                // The version is read first and passed to decode.
                long cmd = resp2.readUnsignedInt();
                Stock3412Vo bean = new Stock3412Vo();
                if (bean.decode(resp2, cmd)) {
                    this.stockVo.setmStock3411Vo(bean);
                    StockChartHeaderGroup.resetHkqzLink(this.chartContainer);
                    if (this.chartContainer.getmDetailView() != null) {
                        // postInvalidate can be called from any thread, so a redraw is requested
                        // even if this runs off the UI thread.
                        this.chartContainer.getmDetailView().postInvalidate();
                    }
                    refreshPopupWindow();
                    StockChartHeaderTitleView stockChartHeaderTitleView = this.headerTitleView;
                    if (stockChartHeaderTitleView != null) {
                        stockChartHeaderTitleView.refreshView();
                    }
                }
            }
        }
    }

    /**
     * Does nothing, including the timer reset, when there is no stock or its code is empty.
     */
    public final void registerPush2978(boolean waitForNet, boolean isNative) {
        StockVo stockVo2 = this.stockVo;
        if (stockVo2 != null && !TextUtils.isEmpty(stockVo2.getCode())) {
            // The counter is reset and the flag set before the request is built, so both change
            // even when no request is returned.
            this.stockVo.setCjl2978(0L);
            this.stockVo.setRegister2978Push(true);
            RequestPacket regist2978Req = buildRegister2978Request(isNative);
            if (regist2978Req != null) {
                // Each call builds a fresh request and overwrites the previous field value.
                this.capitalRequest2 = new NioRequest();
                this.capitalRequest2.setTag("mRegist2978Req");
                this.capitalRequest2.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
                this.capitalRequest2.addRequest(regist2978Req);
                // Stocks in the special market are sent to the SZMARKET server.
                if (isSpecialMarketStock(this.stockVo)) {
                    this.capitalRequest2.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
                }
                if (waitForNet) {
                    MinChartContainer minChartContainer = this.chartContainer.getMinChartContainer();
                    if (!(this.chartContainer == null || minChartContainer == null || minChartContainer.getDetailSwitchView() == null || !minChartContainer.getDetailSwitchView().isDetailMode() || this.chartContainer.getSwitchType() != StockChartContainer.SwitchType.MIN_CHART || !isStockSupported(this.stockVo))) {
                        // The 3320 request is added only when the minute chart is shown in detail
                        // mode and the stock is supported by KChartParamManager.
                        this.capitalRequest2.addRequest(this.stockVo.getStock3320Vo().getWrapRequest());
                    }
                    // 2941 calibration packet sent along with the 2978 registration
                    if (!StockPredicates.isIndexType(this.stockVo.getType())) {
                        RequestPacket extraReq = new RequestPacket(2941);
                        extraReq.writeString(this.stockVo.getCode());
                        extraReq.writeShort(0);
                        // This asks for 20 entries starting at position 0.
                        extraReq.writeShort(20);
                        extraReq.setTag("2978\u6ce8\u518c\u65f6\u76842941\u6821\u51c6\u5305");
                        this.capitalRequest2.addRequest(extraReq);
                    }
                }
                // The listener is registered and the request queued before it is sent.
                registRequestListener(this.capitalRequest2);
                MarketPushRequestManager.INSTANCE.queueStockRequest(this.capitalRequest2);
                sendRequest(this.capitalRequest2);
            }
            // Removing message 3 before posting it again keeps a single pending message, which
            // fires 60000 ms (60 s) after the latest call.
            this.handler.removeMessages(3);
            this.handler.sendEmptyMessageDelayed(3, 60000L);
        }
    }
    public NioRequest minuteReverseRequest;

    @Override
    public void handleResponse(NetRequest base, NetResponse response) {
        // The base class sees every response first, including those that arrive while the fragment
        // is stopped.
        super.handleResponse(base, response);
        //后台状态下只处理2978推送
        if (fragmentStatus == FragmentStatus.STOP) {
            // When stopped, a 2978 packet with a payload reloads static data and unregisters the
            // 2915 push. Any other response, packet or byte, is discarded by the return below.
            if (response instanceof ResponsePacket) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data != null && data.payload != null) {
                    if (data.code == 2978) {
                        requestStaticData();
                        unregisterPush2915();
                    }
                }
            }
            return;
        }
        if (response instanceof ResponsePacket) {
            byte[] bytes = null;
            // For these requests, handling is chosen by the response code, not by the request.
            // Each request not listed here has its own branch further down.
            if (base == auto2940Request || base == minChartRequest || base == dynamicRequest ||
                    base == financeRequest || base == bondRequest || base == refreshRequest || base == fiveDayRequest ||
                    base == f10Request || base == capitalRequest ||
                    base == cjmxRequest || base == bargainRequest ||
                    base == extendRequest || base == sectorRequest ||
                    base == dayRequest || base == aggregateRequest || base == capitalRequest2 || base == bondRequest2 || base == depthRequest || base == blockRequest
                    || base == moneyFlowRequest || base == bondRatioRequest || base == announcementRequest || base == dividendRequest
                    || base == bsRequest || base == hkRequest || base == announcementRequest2 || base == bondRefreshRequest || base == quoteRequest || base == kLineRequest) {
                ResponsePacket responsePacket = (ResponsePacket) response;
                ResponseData data = responsePacket.getData();
                if (data != null && data.payload != null) {
                    // refreshRequest and dynamicRequest carry forceRefresh in their error-tip flag.
                    if (base == refreshRequest && refreshRequest.isShowErrorTip()) {
                        refreshPager.stopRefreshing();
                    }
                    // Only responses to dynamicRequest set this. It is passed on to the 2922,
                    // 2923, 2924 and 2965 handlers.
                    boolean isNeedFixData = false;
                    if (base == dynamicRequest) {
                        retryCount = 0;
                        // The pull-to-refresh spinner stops only when the code matches the current
                        // view. Minute and bond views wait for 2940 or 2942; the K-line view waits
                        // for 2933 or 2944. Other codes in the same batch leave the spinner
                        // running.
                        if (dynamicRequest.isShowErrorTip()) {
                            StockChartContainer.SwitchType type = chartContainer.getSwitchType();
                            if (type == StockChartContainer.SwitchType.MIN_CHART ||
                                    type == StockChartContainer.SwitchType.BOND_DEAL
                                    || type == StockChartContainer.SwitchType.BOND_QUOTE) {
                                if (data.code == 2940
                                        || data.code == 2942) {
                                    refreshPager.stopRefreshing();
                                }
                            } else if (type == StockChartContainer.SwitchType.KLINE_CHART) {
                                if (data.code == 2933 || data.code == 2944) {
                                    refreshPager.stopRefreshing();
                                }
                            }
                        }
                        isNeedFixData = true;
                    }
                    bytes = data.payload;
                    // An empty payload is still dispatched for minChartRequest. For every other
                    // request it is dropped here.
                    if (bytes == null || (bytes.length == 0 && base != minChartRequest)) {
                        return;
                    }
                    // Codes without a case are ignored without any error.
                    switch (data.code) {
                        case 2939:
                            onStock2939Received(bytes);
                            break;
                        case 2940:
                            onStock2940Received(bytes);
                            // The rank on the bottom widget is updated only while the widget is
                            // visible. The 3344 request is sent whenever the user is logged in.
                            if (TradeHelper.isLoggedIn()) {
                                if (bottomFastWidget != null && bottomFastWidget.getVisibility() == View.VISIBLE) {
                                    bottomFastWidget.refreshQuote();
                                }
                                requestStock3344Data();
                            }
                            // The extra special-market request follows only a 2940 from
                            // auto2940Request. The 2942 case below uses the opposite test, so the
                            // two never both fire for the same request.
                            if (base == auto2940Request && isSpecialMarketStock(stockVo)) {
                                requestSpecialMarketData();
                            }
                            // Removing first keeps at most one pending message 4. With an interval
                            // setting of 5, the next refresh comes 5 * 1000 = 5000 ms later.
                            handler.removeMessages(4);
                            if (fragmentStatus != FragmentStatus.STOP) {
                                handler.sendEmptyMessageDelayed(4,
                                        AppSettings.getInstance().getMinRefreshInterval() * 1000);
                            }
                            buildLatestPriceText(stockVo);
                            break;
                        case 2942:
                            onDataReceived(bytes, response);
                            if (isSpecialMarketStock(stockVo) && base != auto2940Request) {
                                requestFinanceData();
                            }
                            break;
                        case 2922:
                            handleMinDDX(bytes, isNeedFixData);
                            break;
                        case 2923:
                            handleMinDealChaLiang(bytes, isNeedFixData);
                            break;
                        case 2924:
                            handleMinBSVol(bytes, isNeedFixData);
                            break;
                        case 2944:
                            onKLineDataReceived((NioRequest) base, bytes);
                            // K-line polling through message 2 is skipped only when all four hold:
                            // the isSupportSzy resource is true, hasPermission is true, the stock
                            // is not special, and the market type is 0. The current activity must
                            // be non-null, because it is dereferenced here.
                            if (!ActivityLifecycleTracker.getCurrentActivity().getResources().getBoolean(R.bool.isSupportSzy) || !hasPermission(stockVo)
                                    || Functions.isSpecialStock(stockVo) || stockVo.getMarketType() != 0) {
                                // Removing first keeps at most one pending message 2. No new
                                // message is queued once the fragment is stopped.
                                handler.removeMessages(2);
                                if (fragmentStatus != FragmentStatus.STOP) {
                                    handler.sendEmptyMessageDelayed(2,
                                            AppSettings.getInstance().getKLineRefreshInterval() * 1000);
                                }
                            }
                            break;
                        case 2933:
                            applyBsData(bytes);
                            break;
                        case 2958:
                            parseExRightsData(bytes);
                            break;
                        case 2918:
                            handle2918Data(bytes);
                            break;
                        case 2919:
                            handle2919Data(bytes);
                            break;
                        case 2920:
                            handle2920Data(bytes);
                            break;
                        case 2928:
                            handle2928Data(bytes);
                            break;
                        case 2204:
                            handleMinFiveRange(bytes);
                            break;
                        case 2941:
                            onDealDataReceived(bytes);
                            break;
                        case 2985:
                            parseFiveDayData(bytes, responsePacket.isLast());
                            break;
                        case 2990:
                            onMinuteReverseData(bytes);
                            break;
                        case 3211:
                            decodeMinDealData(bytes);
                            break;
                        case 3212:
                            parseSanBanData(bytes);
                            break;
                        case 3216:
                            decodeStock3216(bytes);
                            break;
                        case 3214:
                            decodeStock3214(bytes);
                            break;
                        case 3217:
                            decodeStock3217(bytes);
                            break;
                        case 3218:
                            decodeStock3218(bytes);
                            break;
                        case 2965:
                            applyHsZdData(bytes, isNeedFixData);
                            break;
                        case 2931:
                            handle2931Data(bytes);
                            break;
                        case 2930:
                            handle2930Data(bytes);
                            break;
                        case 3366:
                            apply3366Data(bytes);
                            break;
                        case 2955:
                            handleApi2955Response(bytes);
                            break;
                        case 2915:
                            handleMinuteData(bytes);
                            break;
                        case 2917:
                            handle2917Data(bytes);
                            break;
                        case 2927:
                            handle2927Data(bytes);
                            break;
                        case 3402:
                            handleListResponse(bytes, (NioRequest) base);
                            break;
                        case 2206:
                            handleApi2206(bytes);
                            break;
                        case 2978:
                            parseStock2978(bytes);
                            if (TradeHelper.isLoggedIn()) {
                                if (bottomFastWidget != null && bottomFastWidget.getVisibility() == View.VISIBLE) {
                                    bottomFastWidget.refreshQuote();
                                }
                                requestStock3344Data();
                            }
                            buildLatestPriceText(stockVo);
                            break;
                        case 2994:
                            applyApi2994Data(bytes);
                            break;
                        case 2987:
                            parseExecRights(bytes);
                            break;
                        case 2997:
                            parse2997Data(bytes);
                            break;
                        case 2973:
                            handleApi2973(bytes);
                            break;
                        case 2976:
                            handleApi2976(bytes);
                            break;
                        case 3205:
                            decodeNewsData(bytes);
                            break;
                        case 3301:
                            applyMinuteDataPacket(bytes);
                            break;
                        case 3302:
                            handle3302Data(bytes);
                            break;
                        case 3303:
                            handleStock3303(bytes);
                            break;
                        case 3304:
                            handleStock3304(bytes);
                            break;
                        case 3305:
                            handleStock3305(bytes);
                            break;
                        case 3331:
                            handle3331Data(bytes);
                            break;
                        case 3333:
                            handle3333Data(bytes);
                            break;
                        case 3320:
                            // 3320 is the only code in this switch that also receives the packet
                            // flag.
                            handle3320Data(bytes,responsePacket.isLast());
                            break;
                        case 3321:
                            handle3321Data(bytes);
                            break;
                        case 3017:
                            parse3017Data(bytes);
                            break;
                        case 3311:
                            handleStock3311(bytes);
                            break;
                        case 3312:
                            handleStock3312(bytes);
                            break;
                        case 3313:
                            handle3313Data(bytes);
                            break;
                        case 3314:
                            handle3314Data(bytes);
                            break;
                        case 3315:
                            handle3315Data(bytes);
                            break;
                        case 3325:
                            handle3325Data(bytes);
                            break;
                        case 3339:
                            handle3339Data(bytes);
                            break;
                        case 3408:
                            onPlate2955Received(bytes);
                            break;
                        case 3435:
                            updateHeaderTips(bytes);
                            break;
                        case 3353:
                        case 3354:
                        case 3356:
                        case 3357:
                        case 3358:
                        case 3360:
                            BondDataHandler.dispatchBondResponse((NioRequest) base,responsePacket,base == blockRequest2?true:false,this);
                            break;
                        case 3411:
                            onStockDetailResponse(responsePacket,base);
                            break;
                    }
                }
            }else if(base == blockRequest2 || base == bondQuoteRequest || base == bondRequest3 || base == bondExtraRequest || base == bondDetailRequest){
                ResponsePacket responsePack = (ResponsePacket) response;
                if(BondDataHandler.isBondProtocol(responsePack.getData().code))
                    BondDataHandler.dispatchBondResponse((NioRequest) base,responsePack,base == blockRequest2?true:false,this);
                // The detail view's pull-down ends whether or not the code was dispatched, but
                // only when the container, bond container and switch view all exist.
                if(base == bondExtraRequest || base == bondDetailRequest){
                    BondContainer bondContainer = chartContainer != null ?chartContainer.getBondContainer():null;
                    BondDetailSwitchView<BondContainer> switchView = bondContainer != null?bondContainer.getDetailSwitchView():null;
                    if(switchView != null)
                        switchView.onRefreshComplete();
                }
            }else if (base == chipRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                // Null data and an empty payload both skip handleApi2974.
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handleApi2974(bytes);
            } else if (base == convertibleBondRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handle3329Data(bytes);
                // The field is cleared only after a non-empty payload was handled. A later
                // response for the same object then lands in the generic branch.
                convertibleBondRequest = null;
            } else if (base == minOverlayRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null || data.payload == null) {
                    return;
                }
                bytes = data.payload;
                // Unlike most branches, an empty payload is passed on to handleMinPacket.
                handleMinuteData(bytes);
            } else if (base == dragonRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null || data.payload == null) return;
                bytes = data.payload;
                // stockVo must be non-null here. Once the 3343 data is decoded, both views are
                // redrawn and the popup is refreshed.
                stockVo.getStock3343Vo().decode(new PacketReader(bytes));
                if (chartContainer != null) {
                    if (chartContainer.getMinChartContainer() != null) {
                        chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                    }
                    if (chartContainer.getmDetailView() != null) {
                        chartContainer.getmDetailView().postInvalidate();
                    }
                }
                refreshPopupWindow();
                Object param = base.getParam();
                // A follow-up 3378 request is sent only when the param is Boolean true. A null or
                // other param is ignored.
                if (param instanceof Boolean && ((Boolean) param)) {
                    requestMin3378Data();
                }
            } else if (base == adjustRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                // The payload can be null here. handle3344Data is called even when there is no
                // data.
                handle3344Data(data == null ? null : data.payload);
            } else if (base == api3371Request) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                onApi3371Received(base, bytes);
            } else if (base == ahRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handleStock3402(bytes);
            } else if (base == attrRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                parseBlockPacket(bytes);
            } else if (base == extraRequest) {
                // The field is cleared before any check, so an empty or missing payload also
                // clears it.
                extraRequest = null;
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                applyStock2966Data(bytes);
            } else if (base == bottomRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handle3337Data(bytes);
            } else if (base == minuteReverseRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                onMinuteReverseData(bytes);
            } else if (base == sectorRequest2) {
                ResponseData data = ((ResponsePacket) response).getData();
                // onPlateDataReceived is called even when data is null.
                onPlateDataReceived(data);
            } else if (base == chartRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handleMinContribute(base, bytes);
            } else if (base == bondListRequest || base == auto2985Request) {
                ResponsePacket responsePacket = (ResponsePacket) response;
                ResponseData data = responsePacket.getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (bytes == null || bytes.length == 0) {
                    return;
                }
                // Both bondListRequest and auto2985Request are parsed as five-day data, using the
                // packet flag.
                parseFiveDayData(bytes, responsePacket.isLast());
            }else{
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null || (bytes = data.payload) == null) {
                    return;
                }
                if (data.code == 3010) {
                    try {
                        // The request param must be a SwitchType. Any exception from the cast or
                        // the parse is swallowed, so a bad 3010 packet leaves the screen
                        // unchanged.
                        parse3010Data(bytes, (StockChartContainer.SwitchType) base.getParam());
                    } catch (Exception e) {
                    }
                } else if (data.code == 2933) {
                    if (bytes == null || bytes.length == 0) {
                        return;
                    }
                   applyBsData(bytes);
                }
            }
        } else if (response instanceof ByteResponse) {
            if (base == chartListener) {
                ByteResponse byteResponse = (ByteResponse) response;
                handleMinChartJson(byteResponse.getBytes());
            } else if (base == fundInfoRequest) {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String result = new String(((ByteResponse) response).getBytes());
                if (stockVo != null) {
                    RelatedFundParser.parseIndexRelatedFund(result, stockVo.getIndexRelatedFundVo());
                }
                // The related-fund header is updated even when stockVo is null.
                StockChartHeaderGroup.resetIndexRelatedFund(chartContainer);
            } else if (base == klineObserver) {
                String result = new String(((ByteResponse) response).getBytes());
                if (stockVo != null) {
                    RelatedFundParser.parseStockRelatedFund(result, stockVo);
                }
                if (chartContainer != null && chartContainer.getMinChartContainer() != null) {
                    chartContainer.getMinChartContainer().getmBottomView();
                }
            } else if (base == sellObserver) {
                String result = new String(((ByteResponse) response).getBytes());
                if (stockVo != null) {
                    RelatedFundParser.parsePlateRelatedFund(result, stockVo);
                }
                if (chartContainer != null && chartContainer.getMinChartContainer() != null) {
                    chartContainer.getMinChartContainer().getmBottomView();
                }
            } else if (base == holdingObserver) {
                StockRecommendVo vo = StockRecommendVo.decode(((ByteResponse) response).getBytes());
                Object param = holdingObserver.getParam();
                // When the param is Boolean true, a null result or an empty stks list keeps the
                // previous recommendation. Otherwise the decoded value replaces it, even when it
                // is null.
                boolean isUpdateOnly = param instanceof Boolean ? (Boolean) param : false;
                if (isUpdateOnly) {
                    if (vo == null) {
                        return;
                    }
                    List<StockRecommendVo.Item> stks = vo.stks;
                    if (stks == null || stks.size() <= 0) {
                        return;
                    }
                }
                if (stockVo != null) {
                    stockVo.setStockRecommendVo(vo);
                }
                if (chartContainer != null && chartContainer.getMinChartContainer() != null) {
                    chartContainer.getMinChartContainer().getmBottomView();
                }
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest request) {
        super.handleTimeout(request);
        if (minChartRequest == request) {
            // Minute-chart timeouts are retried immediately, with no limit.
            requestChartData();
        } else if (dynamicRequest == request) {
            // Retries run while retryCount is 0, 1, 2 or 3, so at most four happen in a row. After
            // that the request is left until a response resets the count.
            if (retryCount <= 3) {
                clearRequest();
                retryRequest();
                retryCount++;
            }
            // The spinner stops on every timeout, whether or not a retry was sent.
            if (dynamicRequest.isShowErrorTip()) {
                refreshPager.stopRefreshing();
            }
        } else if (refreshRequest == request) {
            if (refreshRequest.isShowErrorTip()) {
                refreshPager.stopRefreshing();
            }
        } else if (adjustRequest == request) {
            // Clearing the field makes a late response to the timed-out request fall through to
            // the generic branch.
            adjustRequest = null;
        } else if (bottomRequest == request) {
            bottomRequest = null;
        }
    }

    public void reloadData() {
        // The chart pages are rebuilt before the layout is applied and before the data is
        // refreshed.
        initChartPages();
        updateLayoutForOrientation(true);
        refresh();
    }

    /**
     * Returns the position of currentCode in the stock's period codes, or 0 when it is absent. For
     * codes ["a", "b", "c"] and currentCode "b", the result is 1.
     */
    public int indexOfSelectedPeriod(StockVo stock) {
        List<String> list = Functions.getPeriodCodes(stock);
        for (int i = 0; i < list.size(); ++i) {
            if (TextUtils.equals(list.get(i), currentCode)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 分钟线数据
     */
    public final void onMinDataReceived(byte[] bytes, boolean isFirst) {
        try {
            PacketReader pr = new PacketReader(bytes);
            int type = pr.readByte(); // 类型
            pr.readByte();
            pr.readByte();
            int minIndex = pr.readShort();

            // A head packet (index 0 or 1) after a higher stored index starts a new series. Stored
            // minute data is cleared and the charts are reset, and this packet's points are never
            // read.
            if ((minIndex == 0 || minIndex == 1) // 头包
                && stockVo.getMinIndex() > minIndex) {
                stockVo.cleanMinData();
                // 强制初始化分时图界面
                chartContainer.getMinChartContainer().resetChart();
                if (chartContainer.getBondContainer() != null) {
                    chartContainer.getBondContainer().resetView();
                    chartContainer.getBondContainer().onChangeStock(stockVo);
                }
                pr.close();
                return;
            } else {
                stockVo.setMinIndex(minIndex);
            }
            int realPoint = pr.readShort(); // 当前真实的数据点数

            // 当前需更新到的数据全局字段
            int totalPoint = stockVo.getMinTotalPoint();
            int[][] minDatas = stockVo.getMinData();
            int minLength = stockVo.getMinLength();
            long[] volumes = stockVo.getMinTradeVolum();
            int[] dates = stockVo.getMinTime();
            int closePrice = stockVo.getCp();
            int index = stockVo.getMinOffset();

            // Deal time only comes in the first packet and sits before the points, so it must be
            // parsed here. Slots are sum + 1, or 241 when sum is 0 or less.
            if (isFirst) {
                stockVo.setDealTime(DealTime.parse(pr));
                // 理论总数据点数多加1
                int m = stockVo.getDealTime().sum;
                m = m > 0 ? m : 240;
                totalPoint = m + 1;

                if (realPoint > totalPoint) {
                    realPoint = totalPoint;
                }
                // New arrays are made only when the slot count changes; otherwise the stored
                // arrays are reused and written in place.
                if (minDatas == null || minDatas.length != totalPoint) {
                    minDatas = new int[totalPoint][];
                    volumes = new long[totalPoint];
                    dates = new int[totalPoint];
                }
            }

            // 当前需插入数据单独字段
            long[] newVols = new long[realPoint];
            int[][] newDatas = type == 1 ? new int[realPoint][5] : new int[realPoint][4];
            // Kept when the packet has no points; it is the time passed to the automatic chart
            // switch.
            int lastDate = 931;

            for (int i = 0; i < newDatas.length; i++) {
                int date = pr.readInt();
                newDatas[i][0] = date;// 0:日期时间
                newDatas[i][1] = pr.readInt(); // 1:当前点价格
                // On the wire the third int is the running volume total and the fourth goes to
                // field 2, so fields 3 and 2 are filled out of order on purpose.
                newDatas[i][3] = pr.readInt(); // 3:成交总手数
                newDatas[i][2] = pr.readInt();
                newVols[i] = PriceFormatter.toVolume(newDatas[i][3]);//记录成交数据用于叠加运算
                if (type == 1) {
                    newDatas[i][4] = pr.readInt();
                }
                if(i == newDatas.length - 1) {
                    lastDate = date;
                }
            }

            if (newDatas.length > 0) {
                if (minLength != 0) {
                    // 已有数据时，此处数据整理索引需要处理
                    int p = newDatas[0][0];
                    // 在全局数据中从末尾向前查找是否包含当前新插入数据，如果包含则从该位置开始覆盖
                    for (int i = minLength - 1; i >= 0; i--) {
                        if (minDatas[i][0] == p) {
                            minLength = i;
                            break;
                        }
                    }
                    // If the write would run past the array end, arraycopy throws before copying
                    // and the outer catch drops the whole update.
                    System.arraycopy(newDatas, 0, minDatas, minLength, newDatas.length);
                    System.arraycopy(newVols, 0, volumes, minLength, newDatas.length);
                    index = minLength;
                    // 更新全局数组有效数据长度
                    minLength = index + newDatas.length;
                } else {//头包
                    System.arraycopy(newDatas, 0, minDatas, 0, newDatas.length);
                    System.arraycopy(newVols, 0, volumes, 0, newDatas.length);
                    // 更新全局数组有效数据长度
                    minLength = newDatas.length;
                }
                // Zero price or field 2 at the first point falls back to the previous close. Later
                // points take the previous point's values, and running volume never decreases.
                try {
                    if (minDatas[0][1] == 0) {
                        minDatas[0][1] = closePrice;
                    }
                    if (minDatas[0][2] == 0) {
                        minDatas[0][2] = closePrice;
                    }
                    dates[0] = minDatas[0][0];
                    for (int i = 1; i < minDatas.length; i++) {
                        if (minDatas[i] == null) {
                            continue;
                        }
                        dates[i] = minDatas[i][0];
                        if (minDatas[i][1] == 0) {
                            minDatas[i][1] = minDatas[i - 1][1];
                        }
                        if (minDatas[i][2] == 0) {
                            minDatas[i][2] = minDatas[i - 1][2];
                        }
                        if (volumes[i] == 0) {
                            volumes[i] = volumes[i - 1];
                        }
                        if (volumes[i] < volumes[i - 1]) {
                            volumes[i] = volumes[i - 1];
                        }
                    }
                } catch (Exception e) {
                    // 数据不完整时忽略
                }
                // Fills zero values that come before the first non-zero point from the point after
                // them.
                try {
                    for (int i = minDatas.length - 2; i >= 0; i--) {
                        if (minDatas[i] == null) {
                            continue;
                        }
                        if (minDatas[i][1] == 0) {
                            minDatas[i][1] = minDatas[i + 1][1];
                        }
                        if (minDatas[i][2] == 0) {
                            minDatas[i][2] = minDatas[i + 1][2];
                        }
                    }
                } catch (Exception e) {
                    // 数据不完整时忽略
                }
                // Stored volumes are running totals, so each point's own volume is its total minus
                // the previous point's: totals 1200 then 1500 give 300. This must run after the
                // forward pass, which carries totals forward and keeps them from falling, so a gap
                // yields 0 instead of a negative value. The try is per point, so one null slot
                // does not stop the rest.
                for (int i = minDatas.length - 1; i > 0; i--) {
                    try {
                        if (minDatas[i][1] == 0) {
                            minDatas[i][1] = closePrice;
                        }
                        if (minDatas[i][2] == 0) {
                            minDatas[i][2] = closePrice;
                        }
                        minDatas[i][3] = (int) (volumes[i] - volumes[i - 1]);//成交量每点需减前一点
                    } catch (Exception e) {
                        // 该点数据不完整时跳过
                    }
                }
                // 首个点为空时在此结束处理
                minDatas[0][3] = (int) volumes[0];
            }

            stockVo.setMinTotalPoint(totalPoint);
            stockVo.setMinData(minDatas);
            stockVo.setMinLength(minLength);
            stockVo.setMinTradeVolum(volumes);
            stockVo.setMinTime(dates);
            stockVo.setMinOffset(index);

            // Switches to the day minute chart only with default indicator parameters, a supported
            // stock type and auto refresh off.
            if (KChartParamManager.getInstance().isDefaultParam() &&
                    StockPredicates.supportsDayMinChart(stockVo.getType(), stockVo.getMarketType()) && !autoRefreshEnabled) {
                switchChart(lastDate, 1, 0, StockChartContainer.SwitchType.MIN_CHART);
            }

            updateMinChartData();

            // postInvalidate can be called from any thread.
            chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
            chartContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
            chartContainer.getMinChartContainer().getIndexSwitchView().updateVolumeData();

            if (chartContainer.getBondContainer() != null) {
                chartContainer.getBondContainer().onDataChanged();
            }

            pr.close();
        } catch (Exception e) {
            // 数据异常时放弃本次更新
        }
    }

    /**
     * 设置个股折叠时头部信息的逻辑
     */
    public final void updateHeaderTips(byte[] bytes) {
        // Any decode failure, exception or missing stockVo clears the tips with empty strings.
        try {
            if (stockVo != null && stockVo.getStock3435Vo().decode(bytes)) {
                StockChartHeaderGroup.showStockLink(chartContainer, stockVo.getStock3435Vo().getTips(), stockVo.getStock3435Vo().getCode());
            } else {
                StockChartHeaderGroup.showStockLink(chartContainer, "", "");
            }
        } catch (Exception e) {
            StockChartHeaderGroup.showStockLink(chartContainer, "", "");
        }
    }

    public void switchChart(int day, int swipeType, int chartType, StockChartContainer.SwitchType type) {
        if (type == StockChartContainer.SwitchType.MIN_CHART) {
            // The minute chart always requests with chart type 0.
            requestChartData(day, swipeType, 0, type);
        } else if (type == StockChartContainer.SwitchType.KLINE_CHART) {
            // 转换K线图的切换类型，类型为1时不切换
            if (chartType == 2) {
                chartType = 1;
            } else if (chartType == 0) {
                chartType = 2;
            } else if (chartType == 1) {
                return;
            }
            requestChartData(day, swipeType, chartType, type);
        }
    }

    public void reloadWithBundle(Bundle bundle) {
        // The bundle must be set before reloadData so the reload reads it.
        this.setBundle(bundle);
        if (newBottomFastWidget != null) {
            newBottomFastWidget.refreshLayout();
        }
        reloadData();
    }

    /**
     * K线数据
     */
    public final void onKLineDataReceived(NioRequest request, byte[] bytes) {
        Api2944 data = Api2944.decode(bytes);
        if (data == null) {
            return;
        }
        int len = data.count;
        // Reset for every decoded packet; a packet with no bars leaves it false.
        isFoldListShown = false;
        if (len > 0) {
            // 原数据
            int[][] oldDatas = stockVo.getKData();
            long[] oldV = stockVo.getKVolData();
            long[] oldA = stockVo.getKAmountData();
            int[][] oldPrototypeDatas = stockVo.getPrototypeKData();
            long[] oldPrototypeV = stockVo.getPrototypeKVolData();

            // 新数据
            int[][] newDatas = data.data;
            long[] newV = data.cjl;
            long[] newA = data.cje;

            if (oldDatas != null) {
                // 小包定义：新包的开始日期小于之前老的统计数据的开始日期
                isFoldListShown = newDatas[0][0] < oldDatas[0][0];
            }
            if (isFoldListShown || oldDatas == null) {// 小包或首次更新起始数据日期
                // 小包方式为向前补充k线数据，所以用新包数据第一个日期更新起始日期
                stockVo.setKIndexDay(newDatas[0][0]);
            }
            if (oldDatas == null) {// 首次更新当前数据日期
                // 首次请求数据则用新包数据最后一个日期更新现有数据日期
                stockVo.setKNowDay(newDatas[len - 1][0]);
            }
            stockVo.setIssuePrice(data.issuePrice);
            KChartContainer kChart = chartContainer.getKChartContainer();
            if (oldDatas == null) {// 首次更新直接替换原数据
                // 将该周期数据存放到全局结构中
                stockVo.setPeriod(kChart != null ? kChart.getKLinePeriod() : KChartMiddleLayout.KLinePeriod.PERIOD_DAY);
                stockVo.setKData(newDatas);
                stockVo.setKVolData(newV);
                stockVo.setKAmountData(newA);
                stockVo.setPrototypeKData(newDatas);
                stockVo.setPrototypeKVolData(newV);

                if (newDatas != null && newDatas.length > 0) {
                    // 首次加载定位到最后一个数据位置
                    int offset = Math.max(0, newDatas.length - kChart.getKLineSize());
                    kChart.setKLineOffset(offset);
                }
            } else {
                int offset;
                int[][] compositeDatas;
                long[] compositeV;
                long[] compositeA;
                int[][] compositePrototypeDatas;
                long[] compositePrototypeV;
                if (!isFoldListShown) {// 大包，需将新数据添加到旧数据末尾
                    // 找到旧数据中插入数据的位置
                    int idx = oldDatas.length;
                    int p = newDatas[0][0];
                    for (int i = oldDatas.length - 1; i >= 0; i--) {
                        if (oldDatas[i][0] == p) {
                            idx = i;
                            break;
                        }
                    }
                    int len2 = idx + len;
                    int sw;
                    // K线数据
                    compositeDatas = new int[len2][];
                    System.arraycopy(oldDatas, 0, compositeDatas, 0, idx);
                    System.arraycopy(newDatas, 0, compositeDatas, idx, len);
                    compositeV = new long[len2];
                    System.arraycopy(oldV, 0, compositeV, 0, idx);
                    System.arraycopy(newV, 0, compositeV, idx, len);
                    compositeA = new long[len2];
                    System.arraycopy(oldA, 0, compositeA, 0, idx);
                    System.arraycopy(newA, 0, compositeA, idx, len);

                    // 原始K线数据
                    compositePrototypeDatas = new int[len2][];
                    System.arraycopy(oldPrototypeDatas, 0, compositePrototypeDatas, 0, idx);
                    System.arraycopy(newDatas, 0, compositePrototypeDatas, idx, len);
                    compositePrototypeV = new long[len2];
                    System.arraycopy(oldPrototypeV, 0, compositePrototypeV, 0, idx);
                    System.arraycopy(newV, 0, compositePrototypeV, idx, len);

                    // 将该周期数据存放到全局结构中
                    stockVo.setPeriod(kChart.getKLinePeriod());
                    stockVo.setKData(compositeDatas);
                    stockVo.setKVolData(compositeV);
                    stockVo.setKAmountData(compositeA);
                    stockVo.setPrototypeKData(compositePrototypeDatas);
                    stockVo.setPrototypeKVolData(compositePrototypeV);
                    // The offset moves only if data grew while the view showed the tail. With old
                    // 500, new total 648, screen 60 and offset 440, the offset becomes min(440 +
                    // 148, 588) = 588.
                    if (len2 > oldDatas.length && kChart.getKLineSize() + stockVo.getKLineOffset() >= oldDatas.length) {
                        // 按照最新数据的offset
                        sw = Math.max(0, len2 - kChart.getKLineSize());
                        offset = Math.min(stockVo.getKLineOffset() + len2 - oldDatas.length, sw);
                        kChart.setKLineOffset(offset);
                    }
                } else {// 小包
                    // 新数据添加到旧数据开头
                    int len2 = oldDatas.length + len;
                    int sw;
                    compositeDatas = new int[len2][];
                    System.arraycopy(newDatas, 0, compositeDatas, 0, len);
                    System.arraycopy(oldDatas, 0, compositeDatas, len, oldDatas.length);
                    compositeV = new long[len2];
                    System.arraycopy(newV, 0, compositeV, 0, len);
                    System.arraycopy(oldV, 0, compositeV, len, oldDatas.length);
                    compositeA = new long[len2];
                    System.arraycopy(newA, 0, compositeA, 0, len);
                    System.arraycopy(oldA, 0, compositeA, len, oldDatas.length);

                    // Prototype arrays are sized from their own length, not from the display data.
                    compositePrototypeDatas = new int[oldPrototypeDatas.length + len][];
                    System.arraycopy(newDatas, 0, compositePrototypeDatas, 0, len);
                    System.arraycopy(oldPrototypeDatas, 0, compositePrototypeDatas, len, oldPrototypeDatas.length);
                    compositePrototypeV = new long[oldPrototypeDatas.length + len];
                    System.arraycopy(newV, 0, compositePrototypeV, 0, len);
                    System.arraycopy(oldPrototypeV, 0, compositePrototypeV, len, oldPrototypeDatas.length);

                    // 将该周期数据存放到全局结构中
                    stockVo.setPeriod(kChart.getKLinePeriod());
                    stockVo.setKData(compositeDatas);
                    stockVo.setKVolData(compositeV);
                    stockVo.setKAmountData(compositeA);
                    stockVo.setPrototypeKData(compositePrototypeDatas);
                    stockVo.setPrototypeKVolData(compositePrototypeV);
                    // 如果之前停留在首个数据位置且旧数据不足一屏，则直接定位到最大值
                    sw = Math.max(0, len2 - kChart.getKLineSize());
                    offset = stockVo.getKLineOffset() + len;
                    if (stockVo.getKLineOffset() == 0 && oldDatas.length < kChart.getKLineSize()) {
                        offset = sw;
                    } else {
                        offset = Math.min(offset, sw);
                    }
                    kChart.setKLineOffset(offset);
                }
                // 合并后数据刷新K线图
                newDatas = compositeDatas;
            }

            // 只有在日周月季年，且选择默认指标才支持自动跳转取单日分时
            if (kChart.getKLinePeriod().getValue() >= KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()
                    && KChartParamManager.getInstance().isDefaultParam()
                    && StockPredicates.supportsDayMinChart(stockVo.getType(),
                    stockVo.getMarketType())) {
                int index = kChart.getScreenIndex();
                int offset = stockVo.getKLineOffset();
                int[][] datas = stockVo.getKData();
                int day = -1;
                if (index != -1 && datas.length > 0) {
                    day = index + offset;
                }
                // 跳转取最新日的数据
                if (foldMode == 2 || day == datas.length - 1) {
                    switchChart(newDatas[newDatas.length - 1][0], 1, 0,
                            StockChartContainer.SwitchType.KLINE_CHART);
                }
            }

            int kLinePeriod = kChart.getKLinePeriodValue();
            if (kLinePeriod == 7 || kLinePeriod == 8 || kLinePeriod == 9) {
                refreshLongPeriod();
            }
            kChart.refreshLayout();
            // 数据量为150时，继续请求下一包
            if (kChart.canRequestMore() && len == 150) {
                stockVo.setContinueRequest(true);
                // 按照当前偏移值判断向前还是向后请求
                boolean isForward = stockVo.getKLineOffset() <= 0;
                requestKLineData(isForward);
                kChart.refreshLayout();
            } else {
                stockVo.setContinueRequest(false);
                kChart.refreshLayout();
                kChart.setLoading(false);
            }

            if (chartContainer.kChartContainer.getPhaseStatsView().getVisibility() != View.VISIBLE
                    && KChartParamManager.getInstance().isPhaseStatsEnabled()) {
                chartContainer.kChartContainer.showPhaseStats(true);
            }

            sendApi3371Request(false);

            KChartMiddleLayout.KLinePeriod newPeriod = kChart.getKLinePeriod();
            for (KParam param : KParamUtil.sortDistinct(KParam.values())) {
                if (param != null && KChartUtil.isParamAvailable(newPeriod, param) && KChartUtil.isParamSelected(param)) {
                    requestKParamData(param, !requestUtil.isRequestMore(param));
                }
            }
        }
    }

    /**
     * 板块联动
     */
    public final void onPlateDataReceived(ResponsePacket.ResponseData responseData) {
        if(responseData == null){
            return;
        }
        byte[] bytes = responseData.data;
        if(bytes != null){
            Stock3404Vo vo = new Stock3404Vo();
            if(vo.parse(bytes)){
                if (plateAdapter != null) {
                    items.clear();
                    items.addAll(vo.list);
                    plateAdapter.notifyDataSetChanged();
                }
            }
            // Runs even when parse failed, so it stores whatever list the failed parse left.
            stockVo.setPlateItemList(vo.list);
            MinChartContainer minChartContainer = chartContainer != null ? chartContainer.getMinChartContainer() : null;
            MinuteChartChildView bottomView = minChartContainer != null ? minChartContainer.getmBottomView() : null;
            if (bottomView != null && bottomView.getmMinuteDetailInfoLayout().getVisibility() == View.VISIBLE) {
                bottomView.setPlateList(vo.list);
            }

            // The same bytes are read again from the start, apart from the Stock3404Vo parse.
            PacketReader packetReader = new PacketReader(bytes);
            int style2 = packetReader.readShort();
            // Plate items are read only when bit 1 is set: style2 = 3 gives (3 >>> 1) & 1 = 1.
            if ((style2 >>> 1 & 0x01) != 0) {
                plateItems.clear();
                int length = packetReader.readShort();//有效板块数量
                for (int i = 0; i < length; i++) {
                    String bkCode = packetReader.readString();
                    String bkName = packetReader.readString();
                    int decimal = packetReader.readByte();
                    int zxj = packetReader.readInt();
                    int zf = packetReader.readInt();
                    int rise = packetReader.readShort();
                    long value = PriceFormat.decodeAmount(packetReader.readInt());
                    PlateItem plateItem = new PlateItem();
                    plateItem.code = bkCode;
                    plateItem.name = bkName;
                    // zf is in ten-thousandths, so adding 10000 makes a ratio against 10000: zf
                    // 250 gives 10250/10000.
                    plateItem.zf = PriceFormat.formatRate(zf + 10000, 10000);
                    plateItem.bid = rise;
                    plateItem.zjlr = PriceFormat.formatAmount(value);
                    plateItem.zxj = PriceFormat.formatPrice(zxj / 100f, decimal); //最新价
                    // Change is price minus price/(1 + zf/10000), truncated to int before scaling.
                    // With zxj 1050 and zf 500: 1050/1.05 = 1000, change 50, shown as 0.50.
                    plateItem.zd = PriceFormat.formatPrice((int) (zxj - zxj / (1 + zf / 10000f)) / 100f, decimal); //显示涨跌=zxj - zxj/(1+zf)
                    plateItem.color = PriceFormat.getPriceColor(zf + 10000, 10000);

                    plateItems.add(plateItem);
                }
                // The AH ratio entry is added after the plates only for A shares that have an AH
                // code.
                if (StockPredicates.isAStock(stockVo.getType(), stockVo.getMarketType())) { // 如果是A股
                    if (!TextUtils.isEmpty(stockVo.getmCodeAH())) {
                        PlateItem hPlateItem = new PlateItem();
                        hPlateItem.name = "AH比价";
                        hPlateItem.code = stockVo.getmCodeAH();
                        hPlateItem.zf = PriceFormat.formatRate(stockVo.getmRatioAH() + 10000, 10000); // AH 比价
                        plateItems.add(hPlateItem);
                    }
                }
                if (plateAdapter != null) {
                    plateAdapter.notifyDataSetChanged();
                }
                if(plateItems != null && plateItems.size() > 0) {
                    // The scroll view height is set from pendingIndex only when there is at least
                    // one item.
                    scrollView.getLayoutParams().height = pendingIndex;
                }
            }

            packetReader.close();
        }
    }
    public static final int[] INITIAL_CODES = {4640, 1073664803};
    public static int[] ICON_RES_IDS;
    public static int[] ICON_RES_IDS_DARK;
    public static int[] MENU_ITEM_IDS;
    public static String[] MENU_ITEM_NAMES;
    public static int[] TAB_ICONS;
    public static int[] TAB_ICONS_DARK;
    public static String[] tabNames;
    public int lastTabIndex;
    public StockChartHeaderTitleView titleView;
    public ImageView stockButton;
    public int scrollOffset;

    /**
     * Does nothing once the fragment is detached. All results arrive through the callback, so
     * every step there must tolerate the current stock having changed since the call.
     */
    public final void requestSzyMinChart() {
        if (!isAdded()) {
            return;
        }
        String logMessage = "requestSzyMinChart" + System.currentTimeMillis();
        new d.r.a.s0.w().m(Functions.convertToSzyCode(stockVo.getCode()), new d.r.a.t0.g_2<d.r.a.t0.o>() {
            @Override
            public void c(d.r.a.g0.j.a error) {
                Toast.makeText(StockChartFragment.this.getActivity(), error.a() + error.b(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void a(d.r.a.t0.o response) {
                String logMessage = "requestSzyMinChart callback: " + System.currentTimeMillis();
                StockChartContainer.SwitchType switchType = StockChartFragment.accessChartContainer(StockChartFragment.this)
                        .getSwitchType();
                StockChartContainer.SwitchType type = StockChartContainer.SwitchType.KLINE_CHART;
                // In K-line mode with no quote items stored yet, the list is only stored and the
                // K-line chart redrawn; deal, minute and first-data handling are skipped for this
                // response.
                if (switchType == type && StockChartFragment.accessSzyQuoteItems(StockChartFragment.this) == null) {
                    StockChartFragment.setQuoteItems(StockChartFragment.this, response.h);
                    StockChartFragment.this.refreshChart2();
                    return;
                }
                StockChartFragment.setQuoteItems(StockChartFragment.this, response.h);
                // Items are stored above whatever stock they belong to, but applied only when the
                // list is non-empty and the first item's b equals the converted code of the stock
                // shown now. A reply arriving after a stock switch therefore changes no views.
                if (StockChartFragment.accessSzyQuoteItems(StockChartFragment.this) != null
                        && StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).size() != 0
                        && ((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).b
                        .equals(Functions.convertToSzyCode(StockChartFragment.accessStockVo(StockChartFragment.this).getCode()))) {
                    StockChartFragment fragment = StockChartFragment.this;
                    StockChartFragment.accessApplyQuoteItem(fragment, StockChartFragment.accessSzyQuoteItems(fragment));
                    // K-line mode stops after applying the items; deal and minute updates are for
                    // the other chart modes.
                    if (switchType == type) {
                        return;
                    }
                    // Decimal digits come from k only when k is non-empty and parses above zero;
                    // otherwise 0 is passed on.
                    int decimalDigits = !TextUtils.isEmpty(((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).k)
                            && Functions.parseFloat(((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).k)
                            > 0.0F
                            ? Functions.getDecimalLength(((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).k,
                            StockChartFragment.this.getDecimalScaleString()).intValue() : 0;
                    ArrayList<String> dealPrices = ((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).o;
                    ArrayList<String> dealTimes = ((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).p;
                    ArrayList<String> dealVolumes = ((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).q;
                    ArrayList<String> dealFlags = ((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).r;
                    StockChartFragment.accessUpdateDeal(StockChartFragment.this, decimalDigits, dealPrices, dealVolumes, dealTimes, dealFlags);
                    ArrayList<OrderQuantityItem> buyOrders = response.j;
                    ArrayList<OrderQuantityItem> sellOrders = response.k;
                    String avgPrice = ((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).v0;
                    String prePrice = ((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).w0;
                    String amplitude = ((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).x0;
                    String extraValue = ((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).y0;
                    StockChartFragment.accessUpdateMinuteData(StockChartFragment.this, buyOrders, sellOrders, avgPrice, prePrice, amplitude, extraValue);
                    // The flag is cleared before the first-data work runs, so that work happens
                    // once until the flag is set again.
                    if (StockChartFragment.accessIsFirstSzyData(StockChartFragment.this)) {
                        StockChartFragment.accessSetFirstSzyData(StockChartFragment.this, false);
                        StockChartFragment.this.refreshOneDayChart();
                        // The 3301 request is made only for stocks that need it or are special
                        // stocks, and it uses the first quote item.
                        if (Stock3301Vo.needRequest3301(StockChartFragment.accessStockVo(StockChartFragment.this))
                                || StockPredicates.isSpecialStock(StockChartFragment.accessStockVo(StockChartFragment.this))) {
                            StockChartFragment fragment1 = StockChartFragment.this;
                            StockChartFragment.forwardQuoteItem(fragment1, (QuoteItem) StockChartFragment.accessSzyQuoteItems(fragment1).get(0));
                        }
                    }
                }
            }
        });
    }

    /**
     * The steps run in this order: clear, switch the quote code to the first item's i, init, then
     * show. quoteItems must be non-null and non-empty, or get(0) throws.
     */
    public final void refreshOneDayChart() {
        unsubscribeMinChart();
        setCurrentCode(quoteItems.get(0).b);
        resetChartViews();
        showOneDayChart(quoteItems);
    }

    /**
     * Uses Java remainder. For example, 250 gives 50 and 100 gives 0, while a negative index stays
     * negative, so -3 gives -3.
     */
    public int wrapIndex(int index) {
        return index % 100;
    }

    /**
     * The header is read in fixed order as two unsigned shorts, an unsigned int and two more
     * unsigned shorts. The body is decoded only when count is above zero, and the same Stock3402Vo
     * instance is reused, created on first use.
     */
    public final void handleStock3402(byte[] content)
    {
        PacketReader buffer = new PacketReader(content);
        int market = buffer.readUnsignedShort();
        long code = buffer.readUnsignedInt();
        int endFlag = buffer.readUnsignedShort();
        int count = buffer.readUnsignedShort();
        if (stock3402Vo == null) {
            stock3402Vo = new Stock3402Vo();
        }
        if (count > 0) {
            try {
                stock3402Vo.decode(buffer, market, code);
                // The panel is refreshed only while the popup is showing with popupContentView as
                // its content.
                if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == popupContentView) {
                    if (stockPanel != null) {
                        stockPanel.updateHkRelated(stock3402Vo);
                    }
                }
                StockChartHeaderGroup.setRatioData(chartContainer, stock3402Vo);
            } catch (Exception e) {
            }
        }
        buffer.close();
    }

    /**
     * Returns early without touching the notice when no stock is set. Null bytes, bad JSON or a
     * missing key all end at the hide call at the bottom.
     */
    public final void handleMinChartJson(byte[] jsonBytes)
    {
        if (stockVo == null) {
            return;
        }
        if (jsonBytes != null) {
            try {
                String result = new String(jsonBytes, StandardCharsets.UTF_8);
                org.json.JSONObject javmainBody = new org.json.JSONObject(result);
                org.json.JSONObject header = javmainBody.getJSONObject("header");
                org.json.JSONObject data = javmainBody.getJSONObject("data");
                MinChartContainer.NoticeInfo message = new MinChartContainer.NoticeInfo();
                message.version = header.getString("vs");
                message.time = data.getString("time");
                message.title = data.getString("title");
                message.urlPath = data.getString("urlPath");
                // A non-empty version already marked read for this code hides the notice. An empty
                // version always shows it.
                if (!TextUtils.isEmpty(message.version)) {
                    if (ThemeManager.getInstance().isVersionRead(stockVo.getCode(), message.version)) {
                        chartContainer.getMinChartContainer().showNotice(null, false);
                        return;
                    }
                }
                chartContainer.getMinChartContainer().showNotice(message, true);
                return;
            } catch (Exception e) {
            }
        }
        chartContainer.getMinChartContainer().showNotice(null, false);
    }

    /**
     * The packet body is a single int 0. Only SZ market stocks are routed to the SZMARKET server.
     * The request has no retry, and stock requests in MarketPushRequestManager are cleared before
     * sending.
     */
    public void requestPushData()
    {
        handler.removeMessages(3);
        RequestPacket requestPacket = new RequestPacket(2978);
        requestPacket.writeInt(0);
        NioRequest request = new NioRequest(requestPacket);
        if (isSzMarketStock(stockVo)) {
            request.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        }
        request.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        request.setRetryEnabled(false);
        MarketPushRequestManager.INSTANCE.clearStockRequest();
        sendRequest(request);
    }

    /**
     * The stored flag defaults to true and is flipped on each call. When the list was shown, it is
     * hidden, history is made visible and the refresher stops. With no layout, only the K-line
     * detail is hidden.
     */
    public final void toggleFoldList() {
        hideKChartDetail();
        if (foldListLayout != null) {
            boolean previousStatus = PrefsHelper.getInstance(this.getActivity()).getBoolean("CHART_FOLD_LIST_TOGGLE_KEY", true);
            foldListLayout.setVisibility(previousStatus ? View.GONE : View.VISIBLE);
            PrefsHelper.getInstance(this.getActivity()).putBoolean("CHART_FOLD_LIST_TOGGLE_KEY", previousStatus ? false : true);
            setHistoryVisible(previousStatus);
            if (foldListHelper != null && previousStatus) {
                foldListHelper.stopRefresh();
            }
        }
    }

    /**
     * Returns null unless the stock is a table-chart code and the container, min chart container
     * and bottom view are all present.
     */
    public final MinuteChartTableLayoutGroupWidget getMinuteTableWidget() {
        StockVo stockVo = this.stockVo;
        MinuteChartTableLayoutGroupWidget widget = null;
        if (stockVo != null && StockPredicates.isTableChartCode(stockVo.getCode())) {
            StockChartContainer container = chartContainer;
            MinChartContainer minChartContainer;
            if (container != null) {
                minChartContainer = container.getMinChartContainer();
            } else {
                minChartContainer = null;
            }
            MinuteChartChildView view;
            if (minChartContainer != null) {
                view = minChartContainer.getmBottomView();
            } else {
                view = null;
            }
            if (view != null) {
                widget = view.getmMinuteChartTableLayoutGroupWidget();
            }
        }
        return widget;
    }

    public final void handleApi2955Response(byte[] content)
    {
        PacketReader stream = new PacketReader(content);
        // stockVo must be non-null; it is read before anything is decoded.
        StockVo.Api2955_4416 data = stockVo.getApi2955_4416Data();
        int market = stream.readUnsignedShort();
        int stockCode = stream.readUnsignedShort();
        int vol = stream.readUnsignedShort();
        int len = stream.readUnsignedShort();
        // The body is read only when len is above zero. After the two skipped strings, the field
        // order and widths must match the packet: two bytes, six ints, one short, then ten ints,
        // 68 bytes in all. Reordering any read shifts every later field.
        if (len > 0) {
            try {
                // market and code strings are skipped
                stream.readString();
                stream.readString();
                data.decLen = stream.readByte();
                data.type = stream.readByte();
                data.cp = stream.readInt();
                data.kp = stream.readInt();
                data.lp = stream.readInt();
                data.up = stream.readInt();
                data.dp = stream.readInt();
                data.cje = stream.readInt();
                data.wb = stream.readShort();
                data.syl = stream.readInt();
                data.sjl = stream.readInt();
                data.zjlrDay = stream.readInt();
                data.zjlcDay = stream.readInt();
                data.zjlrDay5 = stream.readInt();
                data.zjlcDay5 = stream.readInt();
                data.zjcjeDay5 = stream.readInt();
                data.zjlrDay30 = stream.readInt();
                data.zjlcDay30 = stream.readInt();
                data.zjcjeDay30 = stream.readInt();
                chartContainer.getMinChartContainer().refreshMinChart();
                invalidateView(chartContainer.getmDetailView());
                refreshPopupWindow();
            } catch (Exception e) {
            }
        }
        stream.close();
    }

    /**
     * postInvalidate lets this be called off the UI thread. A null view is ignored.
     */
    public final void invalidateView(View paramView)
    {
        if (paramView != null)
            paramView.postInvalidate();
    }

    /**
     * Sends only when no bottom request is held, a stock is set and the chart is in K-line mode.
     * While bottomRequest is non-null, further calls send nothing.
     */
    public void requestKLine()
    {
        if (this.bottomRequest == null && this.stockVo != null) {
            StockChartContainer container = this.chartContainer;
            if (container != null && container.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                NioRequest request = stockVo.getStock3337Vo().getRequest();
                if (request != null) {
                    // The listener is registered before sending so the response has a receiver.
                    registRequestListener(request);
                    sendRequest(request);
                    this.bottomRequest = request;
                }
            }
        }
    }

    /**
     * prepareRegister runs before the request is built. onRegisterSuccess is reached only when g
     * is true; the error and false paths only build a log string.
     */
    public final void registerQuoteService() {
        configureAnalytics();
        new RegisterRequest().b(new d.r.a.t0.g_2<p>() {
            @Override
            public void c(d.r.a.g0.j.a error) {
                String logMessage = "exception: " + error.toString();
            }

            @Override
            public void a(p response) {
                if (response.g) {
                    StockChartFragment.callRegisterMarketListeners(StockChartFragment.this);
                } else {
                    String logMessage = "exception: " + response.b;
                }
            }
        });
    }

    public NewStockBottomFastWidget getNewBottomFastWidget() {
        return newBottomFastWidget;
    }

    /**
     * Decodes a list reply and fills the plate rows of stockVo. The header is four shorts: the
     * request code, a bit mask of optional fields, an unused short and the row count. Nothing is
     * read when stockVo is null.
     */
    public final void parseBlockPacket(byte[] data) {
        if (stockVo == null) {
            return;
        }
        PacketReader reader = new PacketReader(data);
        int reqCode = reader.readShort();
        int varcount = reader.readShort();
        reader.readShort();
        int reqnum = reader.readShort();
        // Every request code except 0x69 carries a trailing byte per row when mask bit 15 is set.
        boolean hasExtra = (reqCode != 0x69);
        boolean printcost = PacketTypeRegistry.getInstance().contains(reqCode);
        int i;
        // Codes found in the registry get eight columns; the eighth shows the previous close.
        if (printcost) {
            List<TableLayoutGroup.RowData> list = stockVo.getPlate2955Data();
            list.clear();
            // Keeps the value of the previous row when a row lacks this field
            int totalNum = 0;
            // The index only counts rows, and rows are added in the order they are read. The
            // fields below must be read in exact wire order, and each optional one only when its
            // mask bit is set. Reading one field too many or too few shifts every later field and
            // row.
            for (i = reqnum - 1; i >= 0; --i) {
                TableLayoutGroup.RowData baseData = new TableLayoutGroup.RowData();
                String[] contents = new String[8];
                int[] colors = new int[contents.length];

                String stkcode = reader.readString();
                String stkname = reader.readString();
                colors[0] = 0xffff9c00;
                contents[0] = stkname;

                int digit = reader.readByte();
                int stktype = reader.readByte();

                int srclastPrice = reader.readInt();
                reader.readInt();
                int lastPrice = reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();

                if (reqCode == 0x69) {
                    reader.readShort();
                }
                // Bit 0 covers a short and an int that are not shown.
                boolean hasExchange = ((varcount >>> 0) & 0x00000001) != 0;
                if (hasExchange) {
                    reader.readShort();
                    reader.readInt();
                }
                int rate = 0;
                boolean hasRate = ((varcount >>> 3) & 0x00000001) != 0;
                if (hasRate) {
                    rate = reader.readShort();
                }
                boolean hasTotalNum = ((varcount >>> 4) & 0x00000001) != 0;
                if (hasTotalNum) {
                    // When a row lacks this field, totalNum keeps the value from an earlier row.
                    totalNum = reader.readShort();
                }
                boolean hasTotal = ((varcount >>> 5) & 0x00000001) != 0;
                if (hasTotal) {
                    reader.readCompactInt();
                }
                if (((varcount >>> 6) & 0x00000001) != 0) {
                    reader.readCompactInt();
                }
                int flag = 0;
                if (((varcount >>> 7) & 0x00000001) != 0) {
                    flag = reader.readByte();
                }
                if (((varcount >>> 8) & 0x00000001) != 0) {
                    reader.readSignedInt();
                    reader.readSignedInt();
                }
                int minmax;
                // In the bit 11 block, only the first compact int is shown, as column 3. The rest
                // is read only to stay in step with the stream.
                if (((varcount >>> 11) & 0x00000001) != 0) {
                    minmax = reader.readCompactInt();
                    reader.readCompactInt();
                    reader.readSignedInt();
                    reader.readSignedInt();
                    reader.readSignedInt();
                    reader.readByte();
                    reader.readByte();
                } else {
                    minmax = 0;
                }

                if (hasExtra) {
                    boolean islimittraded = false;
                    // The && means the byte is consumed only when bit 15 is set. Its lowest bit
                    // marks the row as loanable.
                    if (((varcount >>> 15) & 0x00000001) != 0 && (reader.readByte() & 1) == 1) {
                        islimittraded = true;
                    }
                    baseData.loanable = islimittraded;
                }

                String limitup = PriceFormat.formatRatio(totalNum);
                contents[1] = PriceFormat.format(lastPrice, digit);
                colors[1] = PriceFormat.getPriceColor(lastPrice, srclastPrice);
                contents[2] = PriceFormat.formatChangeRate(lastPrice, srclastPrice);
                colors[2] = colors[1];
                contents[4] = limitup;
                colors[4] = 0xffffff00;
                contents[3] = PriceFormat.format(minmax, 3);
                colors[3] = 0xffc0c0c0;
                contents[5] = PriceFormat.formatChange(lastPrice, srclastPrice, digit);
                colors[5] = colors[1];
                contents[6] = PriceFormat.format(rate, 2);
                colors[6] = 0xffffffff;
                contents[7] = PriceFormat.format(srclastPrice, digit);
                colors[7] = 0xffffffff;
                baseData.texts = contents;
                baseData.colors = colors;
                baseData.id = Functions.toCodeId(stkcode);
                baseData.type = stktype;
                // Any positive value of the bit 7 byte marks the row.
                if (flag > 0) {
                    baseData.marked = true;
                }
                // The raw code travels with the row, next to the converted id.
                Object[] data1 = new Object[1];
                data1[0] = stkcode;
                baseData.extras = data1;
                list.add(baseData);
            }
            // The same list instance is cleared, refilled and stored back, so existing holders of
            // it see the new rows.
            stockVo.setPlate2955Data(list);
            // The list view is switched only after the data is in place.
            chartContainer.setMinListMode(MinChartListView.TYPE_PLATE_EXTENDED);
        } else {
            switch (reqCode) {
                case 0xfff:
                case 0x38:
                case 0x1a:
                case 0xd0:
                case 0xd2:
                case 0x8fc:
                case 0x7d0:
                case 0x7d1:
                    List<TableLayoutGroup.RowData> list2 = stockVo.getPlate2955Data();
                    list2.clear();
                    // Keeps the value of the previous row when a row lacks this field
                    int totalNum = 0;
                    // The decoding here matches the branch above, but with seven columns and no
                    // previous-close column.
                    for (i = reqnum - 1; i >= 0; --i) {
                        TableLayoutGroup.RowData baseData = new TableLayoutGroup.RowData();
                        String[] contents = new String[7];
                        int[] colors = new int[contents.length];

                        String stkcode = reader.readString();
                        String stkname = reader.readString();
                        colors[0] = 0xffff9c00;
                        contents[0] = stkname;

                        int digit = reader.readByte();
                        int stktype = reader.readByte();

                        int srclastPrice = reader.readInt();
                        reader.readInt();
                        int lastPrice = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();

                        if (reqCode == 0x69) {
                            reader.readShort();
                        }
                        if (((varcount >>> 0) & 0x00000001) != 0) {
                            reader.readShort();
                            reader.readInt();
                        }

                        int rate = 0;
                        if (((varcount >>> 3) & 0x00000001) != 0) {
                            rate = reader.readShort();
                        }

                        if (((varcount >>> 4) & 0x00000001) != 0) {
                            totalNum = reader.readShort();
                        }

                        if (((varcount >>> 5) & 0x00000001) != 0) {
                            reader.readCompactInt();
                        }
                        if (((varcount >>> 6) & 0x00000001) != 0) {
                            reader.readCompactInt();
                        }
                        int flag = 0;
                        if (((varcount >>> 7) & 0x00000001) != 0) {
                            flag = reader.readByte();
                        }
                        if (((varcount >>> 8) & 0x00000001) != 0) {
                            reader.readSignedInt();
                            reader.readSignedInt();
                        }
                        int minmax;
                        if (((varcount >>> 11) & 0x00000001) != 0) {
                            minmax = reader.readCompactInt();
                            reader.readCompactInt();
                            reader.readSignedInt();
                            reader.readSignedInt();
                            reader.readSignedInt();
                            reader.readByte();
                            reader.readByte();
                        } else {
                            minmax = 0;
                        }

                        if (hasExtra) {
                            boolean islimittraded = false;
                            if (((varcount >>> 15) & 0x00000001) != 0 && (reader.readByte() & 1) == 1) {
                                islimittraded = true;
                            }
                            baseData.loanable = islimittraded;
                        }

                        String limitup = PriceFormat.formatRatio(totalNum);
                        contents[1] = PriceFormat.format(lastPrice, digit);
                        colors[1] = PriceFormat.getPriceColor(lastPrice, srclastPrice);
                        contents[2] = PriceFormat.formatChangeRate(lastPrice, srclastPrice);
                        colors[2] = colors[1];
                        contents[4] = limitup;
                        colors[4] = 0xffffff00;
                        contents[3] = PriceFormat.format(minmax, 3);
                        colors[3] = 0xffc0c0c0;
                        contents[5] = PriceFormat.formatChange(lastPrice, srclastPrice, digit);
                        colors[5] = colors[1];
                        contents[6] = PriceFormat.format(rate, 2);
                        colors[6] = 0xffffffff;
                        baseData.texts = contents;
                        baseData.colors = colors;
                        baseData.id = Functions.toCodeId(stkcode);
                        baseData.type = stktype;
                        if (flag > 0) {
                            baseData.marked = true;
                        }
                        Object[] data1 = new Object[1];
                        data1[0] = stkcode;
                        baseData.extras = data1;
                        if (reqCode == 0x6b) {
                            baseData.type = 0;
                        }
                        list2.add(baseData);
                    }
                    stockVo.setPlate2955Data(list2);
                    // Special indexes and boards take priority over the index view used for codes
                    // 0x38 and 0x1a.
                    if (StockPredicates.isSpecialIndex(stockVo.getType(), stockVo.getCode()) || StockPredicates.isSpecialBoard(stockVo.getType(), stockVo.getCode())) {
                        chartContainer.setMinListMode(MinChartListView.TYPE_PLATE_SPECIAL);
                    } else if (reqCode == 0x38 || reqCode == 0x1a) {
                        chartContainer.setMinListMode(MinChartListView.TYPE_PLATE_INDEX);
                    } else {
                        chartContainer.setMinListMode(MinChartListView.TYPE_PLATE);
                    }
                    break;
                default:
                    String[] headers = {"最近1天", "净额", "占成交额%", "涨幅", "量比"};
                    // One decoder object is reused; each decode call reads exactly one row from
                    // the reader.
                    Stock2955Vo vo = new Stock2955Vo();
                    for (i = reqnum - 1; i >= 0; --i) {
                        String[] contents = new String[headers.length];
                        int[] colors = new int[contents.length];
                        // Every row must be decoded, even one that is not kept, so the reader
                        // stays aligned for the next row.
                        vo.decode(reader, reqCode, varcount);
                        vo.getData(headers, contents, colors, 0);
                        TableLayoutGroup.RowData baseData = new TableLayoutGroup.RowData();
                        baseData.texts = contents;
                        baseData.colors = colors;
                        baseData.id = Functions.toCodeId(vo.code);
                        baseData.type = vo.type;
                        if (vo.ggsm > 0) {
                            baseData.marked = true;
                        }
                        if (reqCode == 0xa) {
                            baseData.highlighted = true;
                        }
                        baseData.loanable = vo.isLoanable;
                        Object[] data_temp = new Object[1];
                        data_temp[0] = vo.code;
                        baseData.extras = data_temp;
                        // Only code 0x69, and code 0 with mask 0x9410, keep their rows. These rows
                        // are appended, not cleared first.
                        if (reqCode == 0x69) {
                            stockVo.getPlate2955Data().add(baseData);
                        } else if (reqCode == 0 && varcount == 0x9410) {
                            stockVo.getHsIndex2955Data().add(baseData);
                        }
                    }
                    if (reqCode == 0x69) {
                        // The ranking view is shown only when the accumulated list holds exactly
                        // six rows.
                        if (stockVo.getPlate2955Data().size() == 6) {
                            chartContainer.setMinListMode(MinChartListView.TYPE_RANKING);
                        }
                    } else if (reqCode == 0 && varcount == 0x9410) {
                        if (stockVo.getHsIndex2955Data().size() == 6) {
                            chartContainer.setMinListMode(MinChartListView.TYPE_RANKING);
                        }
                    }
                    break;
            }
        }
        reader.close();
    }

    /**
     * The force flag is kept in forceRefresh for later use. Level-2 bond data and cachedFlag are
     * cleared first, so stale values are not shown after the reload.
     */
    public void refreshChartMode(boolean force) {
        forceRefresh = force;
        StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
        if (stockVo != null) {
            stockVo.getBondVo().clearLevel2Data();
            // Setting cachedFlag to null marks the flag as not yet known again.
            cachedFlag = null;
        }
        if (switchType == StockChartContainer.SwitchType.MIN_CHART
                || switchType == StockChartContainer.SwitchType.BOND_DEAL
                || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
            resetChart();
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            resetChart();
        } else if (isKlineLoaded) {
            requestStaticData();
            requestAuto2940();
            isKlineLoaded = false;
        } else {
            resetChart();
        }
        // The five-day view keeps its own data, which is dropped and requested again on every
        // refresh.
        if (chartContainer.isFiveDayMode()) {
            stockVo.clearFiveDayDatas();
            requestFiveDayData(true);
        }
    }

    /**
     * A null parameter means there is nothing to request for this stock.
     */
    public void sendApi3371Request(boolean showDialog) {
        Api3371Param param = Api3371Param.getRequestParam(stockVo, showDialog);
        if (param == null) {
            return;
        }
        // The request is kept in a field so its reply can be matched. The parameter rides along as
        // extra data for the reply handler.
        api3371Request = new NioRequest();
        RequestPacket requestPacket = KChartUtil.create3371Request(param);
        api3371Request.setPacket(requestPacket);
        api3371Request.setExtraData(param);
        registRequestListener(api3371Request);
        sendRequest(api3371Request);
    }

    /**
     * The pending message 5 is removed even when no stock is set.
     */
    public void unregisterPush2915() {
        handler.removeMessages(5);
        if (stockVo == null) {
            return;
        }
        StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
        // The unregister is sent only from the minute and bond views, and only for stocks that
        // pass hasLimitRight.
        if ((switchType != StockChartContainer.SwitchType.MIN_CHART && switchType != StockChartContainer.SwitchType.BOND_DEAL && switchType != StockChartContainer.SwitchType.BOND_QUOTE) || !hasLimitRight(stockVo)) {
            return;
        }
        moneyFlowRequest = new NioRequest();
        moneyFlowRequest.setRequestName("mUnRegist2915Req");
        // Packet 0xb63 carries the stock code followed by the byte 1.
        RequestPacket requestPacket = new RequestPacket(0xb63);
        requestPacket.writeString(stockVo.getCode());
        requestPacket.writeByte(1);
        moneyFlowRequest.setPacket(requestPacket);
        registRequestListener(moneyFlowRequest);
        // Market push is stopped before the unregister request goes out.
        MarketPushRequestManager.INSTANCE.clearStockRequest();
        sendRequest(moneyFlowRequest);
    }

    /**
     * The reply holds a count short, then one record per entry: a date int, then a multiplier and
     * an increment as signed ints. A count of zero stores empty arrays.
     */
    public final void parseExRightsData(byte[] response) {
        PacketReader bis = new PacketReader(response);
        int size = bis.readShort();
        int[] time = new int[size];
        int[] multi = new int[size];
        int[] add = new int[size];
        for (int i = 0; i < size; i++) {
            time[i] = bis.readInt();// / 日期
            multi[i] = bis.readSignedInt();// / 倍数
            add[i] = bis.readSignedInt();// / 增量
        }
        stockVo.setExRightsTime(time);
        stockVo.setExRightsMulti(multi);
        stockVo.setExRightsAdd(add);
        // The adjustment runs only when requested. The K-chart data is then cleared and reloaded
        // from the adjusted values, and the flag is reset so the adjustment is not applied twice.
        if (stockVo.needExRight()) {
            computeExRights();
            chartContainer.getKChartContainer().clearChart();
            chartContainer.getKChartContainer().refreshLayout();
            stockVo.setNeedExRight(false);
        }
    }

    /**
     * Each view is reset only if it exists; null views are skipped.
     */
    public void resetChartView() {
        if (landTitle != null) {
            landTitle.refresh();
        }
        if (chartContainer != null && chartContainer.getKChartContainer() != null) {
            chartContainer.getKChartContainer().refreshLayout();
        }
    }

    /**
     * Does nothing when there is no stock or it has no 2939 data. A new extend request replaces
     * the previous one on every call.
     */
    public final void requestExtendData(boolean immediate, boolean isRefresh) {
        if (this.stockVo != null && this.stockVo.getmData2939() != null) {
            RequestPacket packet;
            int what;
            this.extendRequest = new NioRequest();
            this.extendRequest.setRequestName("mReqExtend");
            // The 3304 and 3314 packets are only added on a plain load, neither immediate nor
            // refresh, and each only when its needRequest check passes.
            if (!immediate && !isRefresh) {
                if (Stock3304Vo.needRequest3304(this.stockVo)) {
                    packet = new RequestPacket(3304);
                    packet.writeString(this.stockVo.getCode());
                    this.extendRequest.addPacket(packet);
                }
                if (Stock3314Vo.needRequest3314(this.stockVo)) {
                    packet = new RequestPacket(3314);
                    packet.writeString(this.stockVo.getCode());
                    this.extendRequest.addPacket(packet);
                }
            } else {
                // On the immediate or refresh path the request passed here is the new one, before
                // any packet below has been added.
                sendRequests(this.extendRequest);
            }
            // The packets in this block are only built for the min chart and the two bond views;
            // other chart types get only the packets added after it.
            StockChartContainer.SwitchType allRequest = this.chartContainer.getSwitchType();
            if (allRequest == StockChartContainer.SwitchType.MIN_CHART || allRequest == StockChartContainer.SwitchType.BOND_DEAL || allRequest == StockChartContainer.SwitchType.BOND_QUOTE) {
                // Branch order matters: a stock wins first, a plate stock only counts when it is
                // not an HS index, and board indexes are checked only after both.
                if (StockPredicates.isStock(this.stockVo.getType(), this.stockVo.getMarketType())) {
                    packet = new RequestPacket(2976);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeInt(-1);
                    packet.writeShort(4);
                    packet.writeInt(AppCache.getInstance().getRequestParam(true));
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(3205);
                    packet.writeByte(3);
                    packet.writeInt(-1);
                    packet.writeShort(4);
                    packet.writeInt(AppCache.getInstance().getRequestParam(true));
                    this.extendRequest.addPacket(packet);
                    // The code list is cleared and refilled each time so codes never pile up
                    // across calls; only entries with type 1 are sent, and an empty list still
                    // writes an empty vector.
                    this.selfStocks2 = SelfSelectedStockManager.getInstance().getSelfStockVector();
                    this.selfStockCodes.clear();
                    for (what = 0; what < this.selfStocks2.size(); what++) {
                        if (this.selfStocks2.get(what).type == 1) {
                            this.selfStockCodes.add(this.selfStocks2.get(what).getStockCode());
                        }
                    }
                    packet = new RequestPacket(3205);
                    packet.writeByte(0);
                    packet.writeInt(-1);
                    packet.writeShort(4);
                    packet.writeInt(AppCache.getInstance().getRequestParam(true));
                    packet.writeStringVector(this.selfStockCodes);
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(2931);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeShort(this.stockVo.getApi2931().items.size());
                    packet.writeShort(1000);
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(2930);
                    packet.writeString(this.stockVo.getCode());
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(2973);
                    packet.writeShort(4);
                    packet.writeString(this.stockVo.getCode());
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(3366);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeInt(0);
                    packet.writeShort(20);
                    packet.writeByte(0);
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(2927);
                    packet.writeString(this.stockVo.getCode());
                    this.extendRequest.addPacket(packet);
                    Vector<String> stocks = new Vector<>();
                    stocks.add(this.stockVo.getCode());
                    packet = Stock3402Wrap.getStockListWrapBuilder(60001).setProperty(21474840576L).setVector(stocks).setWhat("个股资金流向2990").buildWrap();
                    this.extendRequest.addPacket(packet);
                } else if (!StockPredicates.isHsIndex(this.stockVo.getCode()) && StockPredicates.isPlateStock(this.stockVo.getType(), this.stockVo.getCode())) {
                    packet = new RequestPacket(3408);
                    packet.writeInt(0);
                    packet.writeLong(131087L);
                    packet.writeInt(0);
                    packet.writeInt(20);
                    packet.writeByte(2);
                    packet.writeByte(0);
                    packet.writeString(this.stockVo.getCode());
                    this.extendRequest.addPacket(packet);
                } else if (StockPredicates.isHsIndex(this.stockVo.getCode())) {
                    // Both lists are emptied here, when the requests are queued, not when a
                    // response arrives.
                    this.stockVo.getHsIndex2955Data().clear();
                    this.stockVo.getPlate2955Data().clear();
                    packet = new RequestPacket(2955);
                    packet.writeShort(105);
                    packet.writeShort(37904);
                    packet.writeByte(17);
                    packet.writeByte(0);
                    packet.writeShort(0);
                    packet.writeShort(3);
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(2955);
                    packet.writeShort(105);
                    packet.writeShort(37904);
                    packet.writeByte(17);
                    packet.writeByte(1);
                    packet.writeShort(0);
                    packet.writeShort(3);
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(2955);
                    packet.writeShort(0);
                    packet.writeShort(37904);
                    packet.writeByte(17);
                    packet.writeByte(0);
                    packet.writeShort(0);
                    packet.writeShort(3);
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(2955);
                    packet.writeShort(0);
                    packet.writeShort(37904);
                    packet.writeByte(17);
                    packet.writeByte(1);
                    packet.writeShort(0);
                    packet.writeShort(3);
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(3205);
                    packet.writeByte(3);
                    packet.writeInt(-1);
                    packet.writeShort(4);
                    packet.writeInt(AppCache.getInstance().getRequestParam(true));
                    this.extendRequest.addPacket(packet);
                    this.selfStocks2 = SelfSelectedStockManager.getInstance().getSelfStockVector();
                    this.selfStockCodes.clear();
                    for (what = 0; what < this.selfStocks2.size(); what++) {
                        if (this.selfStocks2.get(what).type == 1) {
                            this.selfStockCodes.add(this.selfStocks2.get(what).getStockCode());
                        }
                    }
                    packet = new RequestPacket(3205);
                    packet.writeByte(0);
                    packet.writeInt(-1);
                    packet.writeShort(4);
                    packet.writeInt(AppCache.getInstance().getRequestParam(true));
                    packet.writeStringVector(this.selfStockCodes);
                    this.extendRequest.addPacket(packet);
                } else if (StockPredicates.isBoardIndex(this.stockVo)) {
                    this.extendRequest.addPackets(new RequestPacket[]{Stock3402Wrap.getMarketListWrapBuilder().setListType(83).setProperty(1610647577L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap(), Stock3402Wrap.getMarketListWrapBuilder().setListType(83).setProperty(1610781841L).setSequence(17).setTurn(0).setStart(0).setCount(3).buildWrap(), Stock3402Wrap.getMarketListWrapBuilder().setListType(83).setProperty(1610781841L).setSequence(17).setTurn(1).setStart(0).setCount(4).buildWrap()});
                } else if (this.stockVo.getType() != 0 || this.stockVo.getMarketType() != 4) {
                    if (StockPredicates.isGlobalIndex(this.stockVo.getType(), this.stockVo.getCode()) || StockPredicates.isOverseasIndex(this.stockVo.getType(), this.stockVo.getCode())) {
                        packet = new RequestPacket(2955);
                        // Codes not named below use 208, the same value as IXSPX.
                        if (this.stockVo.getCode().equals("IXDJIA")) {
                            what = 2300;
                        } else if (this.stockVo.getCode().equals("IXSPX")) {
                            what = 208;
                        } else if (this.stockVo.getCode().equals("IXNDX")) {
                            what = 210;
                        } else if (this.stockVo.getCode().equals("HKHSI")) {
                            what = 2000;
                        } else if (this.stockVo.getCode().equals("HKHSCEI")) {
                            what = 2001;
                        } else {
                            what = 208;
                        }
                        packet.writeShort(what);
                        packet.writeShort(34841);
                        packet.writeByte(1);
                        packet.writeByte(0);
                        packet.writeShort(0);
                        packet.writeShort(10);
                        this.extendRequest.addPacket(packet);
                    } else if (StockPredicates.hasIndexList(this.stockVo)) {
                        packet = new RequestPacket(2955);
                        packet.writeShort(106);
                        packet.writeShort(34833);
                        packet.writeByte(1);
                        packet.writeByte(0);
                        packet.writeShort(0);
                        packet.writeShort(20);
                        packet.writeString(this.stockVo.getCode());
                        this.extendRequest.addPacket(packet);
                    } else if (this.stockVo.getCode().equals("SH000016")) {
                        packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(56).setProperty(1073776657L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap();
                        this.extendRequest.addPacket(packet);
                    } else if (this.stockVo.getCode().equals("SZ399300") || this.stockVo.getCode().equals("SH000300")) {
                        packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(26).setProperty(1073776657L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap();
                        this.extendRequest.addPacket(packet);
                    } else if (this.stockVo.getCode().equals("SH000009")) {
                        packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(66).setProperty(1073776657L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap();
                        this.extendRequest.addPacket(packet);
                    } else if (this.stockVo.getCode().equals("SH000010")) {
                        packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(67).setProperty(1073776657L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap();
                        this.extendRequest.addPacket(packet);
                    } else if (this.stockVo.getCode().equals("SZ399004")) {
                        packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(68).setProperty(1073776657L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap();
                        this.extendRequest.addPacket(packet);
                    } else if (this.stockVo.getCode().equals("SZ399106")) {
                        packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(69).setProperty(1073776657L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap();
                        this.extendRequest.addPacket(packet);
                    } else if (this.stockVo.getCode().equals("SH000905")) {
                        packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(70).setProperty(1073776657L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap();
                        this.extendRequest.addPacket(packet);
                    } else if (this.stockVo.getCode().equals("SH000003")) {
                        packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(12).setProperty(1073776657L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap();
                        this.extendRequest.addPacket(packet);
                    } else if (this.stockVo.getCode().equals("SZ399005")) {
                        packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(1).setProperty(1073776657L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap();
                        this.extendRequest.addPacket(packet);
                    } else if (this.stockVo.getCode().equals("SZ399003")) {
                        packet = Stock3402Wrap.getMarketListWrapBuilder().setListType(22).setProperty(1073776657L).setSequence(1).setTurn(0).setStart(0).setCount(20).buildWrap();
                        this.extendRequest.addPacket(packet);
                    }
                } else {
                    packet = new RequestPacket(2955);
                    packet.writeShort(4095);
                    packet.writeShort(34841);
                    packet.writeByte(1);
                    packet.writeByte(0);
                    packet.writeShort(0);
                    packet.writeShort(20);
                    packet.writeString(this.stockVo.getCode());
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(3366);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeInt(0);
                    packet.writeShort(20);
                    packet.writeByte(0);
                    this.extendRequest.addPacket(packet);
                    packet = new RequestPacket(2927);
                    packet.writeString(this.stockVo.getCode());
                    this.extendRequest.addPacket(packet);
                    Vector<String> stocks = new Vector<>();
                    stocks.add(this.stockVo.getCode());
                    packet = Stock3402Wrap.getStockListWrapBuilder(60001).setProperty(21474840576L).setVector(stocks).setWhat("个股资金流向2990").buildWrap();
                    this.extendRequest.addPacket(packet);
                }
                // This 3214 packet depends on the chart type, while the 3216, 3217 and 3218
                // packets below are added for any chart type.
                if (StockPredicates.isExtendedStatus(this.stockVo.getStockExtendedStatus())) {
                    packet = new RequestPacket(3214);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeShort(0);
                    packet.writeShort(50);
                    packet.writeByte(0);
                    packet.writeByte(1);
                    this.extendRequest.addPacket(packet);
                }
            }
            if (StockPredicates.isExtendedStatus(this.stockVo.getStockExtendedStatus()) || StockPredicates.hasExtendedQuote(this.stockVo)) {
                packet = new RequestPacket(3216);
                packet.writeString(this.stockVo.getCode());
                this.extendRequest.addPacket(packet);
                packet = new RequestPacket(3217);
                packet.writeString(this.stockVo.getCode());
                this.extendRequest.addPacket(packet);
            }
            if (this.stockVo.getMarketType() == 8) {
                packet = new RequestPacket(3218);
                packet.writeString(this.stockVo.getCode());
                this.extendRequest.addPacket(packet);
            }
            // An empty request is never sent; the listener is registered before the send.
            if (this.extendRequest.getPackets().size() > 0) {
                registRequestListener(this.extendRequest);
                sendRequest(this.extendRequest);
            }
            // Runs whether or not anything was sent, but not when the method returned early for a
            // missing stock.
            requestContrs();
        }
    }

    public final void unsubscribeMinChart() {
        // A no-op when there are no quote items; only the first item's code is unsubscribed, and
        // autoRefresh is reset only on this path.
        if (this.quoteItems != null && !this.quoteItems.isEmpty()) {
            String tag = "unSubscribeSzyMinChartData" + this.quoteItems.get(0).b;
            EntrustManager.getInstance().removeListener(this.tickPushListener);
            EntrustManager.getInstance().removeListener(this.linePushListener);
            o.J().Q(new String[]{this.quoteItems.get(0).b});
            o.J().P(new String[]{this.quoteItems.get(0).b}, "ChartTypeOneDay");
            this.autoRefresh = true;
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception exception) {
        super.netException(request, exception);
        if (this.minChartRequest == request) {
            // A failed min chart request falls back to the static data request, but only while the
            // network is reported available.
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                requestStaticData();
            }
        } else if (this.dynamicRequest == request) {
            // The error-tip flag carries forceRefresh; only when it is set is the pull-to-refresh
            // ended.
            if (this.dynamicRequest.isShowErrorTip()) {
                this.refreshPager.onRefreshComplete();
            }
        } else if (this.refreshRequest == request) {
            if (this.refreshRequest.isShowErrorTip()) {
                this.refreshPager.onRefreshComplete();
            }
        } else if (this.adjustRequest == request) {
            // Clearing the field lets a later call build a new adjust request; the bottom request
            // below is handled the same way.
            this.adjustRequest = null;
        } else if (this.bottomRequest == request) {
            this.bottomRequest = null;
        }
    }

    public final void refreshChartLater(NioRequest request) {
        // Posting through the fragment's handler runs the bond request later rather than inside
        // this call.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                StockChartFragment.this.requestConvertibleBondData();
            }
        });
    }

    // Fields in order: minute, hour, day, month, year (date is yyyyMMdd, minite is HHmm).
    public final int buildDateCode(int time, int minite) {
        // The date must have at least 4 digits or the substrings throw. Day is its last two
        // digits, month the two before those, year its first four.
        String temp = String.valueOf(time);
        int s = Functions.parseInt(temp.substring(temp.length() - 2));
        // Example: minite 930 gives minute 30 and hour 9.
        return Functions.encodeDateTime(new int[]{minite % 100, minite / 100, s, Functions.parseInt(temp.substring(temp.length() - 4, temp.length() - 2)), Functions.parseInt(temp.substring(0, 4))});
    }

    /**
     * Reads the zd count list from a response body into the stock, either replacing or merging by
     * the showDialog flag.
     */
    public final void applyHsZdData(byte[] content, boolean showDialog) {
        int i;
        PacketReader in = new PacketReader(content);
        // Layout is a short count followed by that many ints. A count of 0 leaves the stored array
        // untouched.
        int num = in.readShort();
        int[] temp = new int[num];
        for (i = 0; i < num; i++) {
            temp[i] = in.readInt();
        }
        int[] nums = this.stockVo.getHsZdNum();
        num = temp.length;
        if (num > 0) {
            // With showDialog true the received values replace the whole array. With it false they
            // are merged into the current array, which must be non-null.
            if (!showDialog) {
                // Merge the received values into the existing array from the minute offset on.
                int length;
                // The merge only runs when the existing array extends past the minute offset;
                // otherwise nothing is copied and the old array is stored back unchanged.
                if (nums.length > this.stockVo.getMinOffset()) {
                    // If the room after the offset exceeds the received count, every value is
                    // copied; otherwise one fewer than the room is copied. Example: length 10,
                    // offset 6, 5 received gives room 4, so 3 values land at indexes 6 to 8.
                    if (nums.length - this.stockVo.getMinOffset() > temp.length) {
                        length = temp.length;
                    } else {
                        length = (nums.length - this.stockVo.getMinOffset()) - 1;
                    }
                    System.arraycopy(temp, 0, nums, this.stockVo.getMinOffset(), length);
                }
                temp = nums;
            }
            this.stockVo.setHsZdNum(temp);
        }
        in.close();
    }

    public void invalidateLandTitle() {
        this.landTitle.invalidate();
    }

    /**
     * Rebuilds the per-minute price, average price and volume arrays from the raw minute rows and
     * redraws the min chart.
     */
    public void updateMinChartData() {
        int[][] minDatas = this.stockVo.getMinData();
        int[] avgPrice = this.stockVo.getmAveragePrice();
        int[] priceData = this.stockVo.getCurrentData();
        long[] volumeData = this.stockVo.getTradeVolume();
        // Does nothing when the stock has no minute data.
        if (minDatas != null) {
            long maxVolume = 0;
            // A missing or wrongly sized average array reallocates all three arrays, so the price
            // and volume arrays are discarded with it even if they were usable.
            if (avgPrice == null || avgPrice.length != minDatas.length) {
                avgPrice = new int[minDatas.length];
                priceData = new int[minDatas.length];
                volumeData = new long[minDatas.length];
            }
            if (priceData == null || priceData.length != minDatas.length) {
                priceData = new int[minDatas.length];
            }
            if (volumeData == null || volumeData.length != minDatas.length) {
                volumeData = new long[minDatas.length];
            }
            long[] cjsl = this.stockVo.getMinTradeVolum();
            // The loop bound comes from getMinLength, which must not exceed the length of minDatas
            // or of the cumulative volume array.
            for (int i = 0; i < this.stockVo.getMinLength(); i++) {
                priceData[i] = minDatas[i][1];
                avgPrice[i] = minDatas[i][2];
                // Example: cumulative volumes 100, 250 and 400 give 150 and 150 for the second and
                // third minutes; the first minute takes its volume from minDatas[0][3].
                if (i == 0) {
                    volumeData[i] = minDatas[i][3];
                } else {
                    // Per-minute volume is the difference of the cumulative volumes.
                    volumeData[i] = (int) (cjsl[i] - cjsl[i - 1]);
                }
                // Scaling happens before the max check, so maxVolume is in the same unit as the
                // stored volumes.
                if (StockPredicates.needsVolumeUnit(this.stockVo)) {
                    volumeData[i] = volumeData[i] * ((long) this.stockVo.getUnit());
                }
                if (volumeData[i] > maxVolume) {
                    maxVolume = volumeData[i];
                }
            }
            // The arrays are stored on the stock before the min chart is notified and redrawn, so
            // the refresh reads the new values.
            this.stockVo.setCurrentData(priceData);
            this.stockVo.setmAveragePrice(avgPrice);
            this.stockVo.setTradeVolume(volumeData);
            this.stockVo.setMaxVolume(maxVolume);
            this.chartContainer.getMinChartContainer().refreshMinChart();
            this.chartContainer.getMinChartContainer().refreshMinChart();
            this.chartContainer.getMinChartContainer().refreshMinChart();
            computeDrawRange();
            this.stockVo.getLocalMinParam().onMinDataChange();
        }
    }

    public void setLandViewEnabled(boolean isEnabled) {
        // A no-op until the land view exists.
        if (this.landView != null) {
            this.landView.setEnabled(isEnabled);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // firstLoad is reset before the base class runs, so anything the base triggers sees a
        // first load.
        this.firstLoad = true;
        super.onActivityCreated(savedInstanceState);
        // The fragment registers for both login and logout events.
        UserManager.getInstance().addLoginListener(this);
        UserManager.getInstance().addLogoutListener(this);
        initChartPages();
        KParamModel.getInstance().addListener(this.InitClassInstance);
    }

    @Override
    public void onBondDetailSwitchViewPullDown(IBondDetailSwitchView.IRefreshable view) {
        // Only BondDetailSwitchView views are handled; the DEAL mode maps to the deal bond mode
        // and every other mode to quote, and history is fetched for it.
        if (view instanceof BondDetailSwitchView) {
            BondConst.BondMode mode = ((BondDetailSwitchView) view).getMode() == IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL ? BondConst.BondMode.DEAL : BondConst.BondMode.QUOTE;
            requestBondRightDataWithMode(LoadType.FETCH_HISTORY, mode, false);
        }
    }

    public enum StockType {
        INDEX,
        STOCK,
        OTHERS,
        NONE,
        FUND,
        STOCKH,
        STOCK_HK,
        STOCK_US,
        STOCK_GOLD,
        HLT
    }
    public NioRequest f9Request;
    public NioRequest stockNetBarRequest;
    public NioRequest linkDetailRequest;
    public NioRequest moneyTrendRequest;
    public HttpRequest moneyDamRequest;
    public NioRequest ladderRequest;
    public NioRequest contractRequest;
    public NioRequest chipsRequest;
    public NioRequest kIndexRefreshRequest;
    public FrameLayout landListCloseLayout;
    public ViewStub foldStockListStub;
    public ViewStub newBottomFastWidgetStub;
    public IndexStockChartBottomWidget indexButtomWidget;
    public View titleLayout;
    public ImageView refreshButton;
    public ImageView searchButton;
    public View landTitleLayout;
    public View landTitleBottomLine;
    public View hkFuseView;
    public Button deleteButton;
    public Button cancelButton;
    public ViewStub chartStatisStub;
    public boolean isPaused = false;
    /**
     * 1 equals Configuration.ORIENTATION_PORTRAIT. onCreateView overwrites it with the real value.
     */
    public int orientation = 1;

    @Override
    public void onClick(View v) {
        if (v instanceof StockChartDetailsView) {
            onDetailViewClicked();
        } else if(v == headerTitleView) {
            onHeaderClicked();
        }
        else if (v.getId() == R.id.stockchart_back_img) // 竖屏左上角的返回按钮
        {
            // When an OTHERS-type stock is in the MORE view, back returns to the minute chart and
            // re-enables auto-rotate instead of closing the screen. The cast assumes the host
            // activity is StockChartScreen.
            if(chartContainer != null && chartContainer.getStockType() == StockType.OTHERS && chartContainer.getSwitchType() == StockChartContainer.SwitchType.MORE) {
                chartContainer.switchTo(StockChartContainer.SwitchType.MIN_CHART);
                ((StockChartScreen) getActivity()).setAutoRotate(true);
            }else {
                getActivity().finish();
            }
        }
        else if (v.getId() == R.id.stockchart_refresh_btn) {
            refresh();
        } else if (v.getId() == R.id.stockchart_search_btn) // 竖屏右上角搜索界面
        {
            if (newBottomFastWidget != null && FeatureConfig.isMarketNewStyleSupported()) {
                newBottomFastWidget.dismissShortcutDialog();
            }

            JumpHandler.JumpUtils.openSearch(null);

        } else if (v.getId() == R.id.stock_del_btn_id) {
            // Held in a local so the null check and the removal use the same StockVo.
            final StockVo curStockVo = stockVo;
            if (curStockVo != null) {
                final String stockCode = curStockVo.getCode();// 股票代码
                SelfSelectedStockManager.getInstance().removeSelfStock(stockCode);
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();// 发送广播
                ToastMaker.show(DzhApplication.getApplicationInstance(),"删除自选股成功!");
            }
            // The popup is hidden even when there was no stock to delete.
            popupMenu.setVisibility(View.GONE);
        } else if (v.getId() == R.id.stock_cancel_btn_id) {
            popupMenu.dismissMenu();
            popupMenu.setVisibility(View.GONE);
        } else if (v instanceof TextView) {
            Object obj = v.getTag();
            if (obj != null) {
                final KChartMiddleLayout.KLinePeriod period = (KChartMiddleLayout.KLinePeriod) obj;
                chartContainer.switchTo(StockChartContainer.SwitchType.KLINE_CHART);
                if (chartContainer.getKChartContainer() != null) {
                    chartContainer.getKChartContainer().setKLinePeriod(period, false);
                }
                clearKlineData(period.getValue());
                refresh();
                landView.setSelected(5);
                int periodIndex = periodToIndex(period);
                // getPeriodIndex must return 0..7 to match the eight entries of periodLabels,
                // otherwise this throws ArrayIndexOutOfBoundsException.
                landView.setViewText(periodLabels[periodIndex]);
                popupWindow.dismiss();
            }
        } else if (v.getId() == R.id.hk_fuse_id) {
            StockVo curStockVo = stockVo;
            // stockVo must be non-null here. Without 2997 data no popup is shown.
            if (curStockVo.get2997Data() == null)
                return;
            showHkFusePopup();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The new orientation is recorded and pushed to KParamManager before the title bar, layout
        // and widgets are updated below.
        orientation = configuration.orientation;
        KParamModel.getInstance().setOrientation(orientation);
        StockRefreshViewPager pager = refreshViewPager;
        // Any half-pulled refresh is reset first. Pull-to-refresh scrolling is allowed only in
        // portrait.
        if (pager != null) {
            pager.resetScroll();
            refreshViewPager.setCanScrool(configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
        // popupMenu has no null check, so this relies on onCreateView having run.
        popupMenu.setVisibility(View.GONE);
        updateTitleBar(true);
        switchLandMode(false);
        adjustBottomLayout();
        IndexStockChartBottomWidget indexWidget = indexButtomWidget;
        if (indexWidget != null) {
            indexWidget.refreshView();
        }
        ConfigChangeNotifier.notifyChanged();
        StockChartContainer container = chartContainer;
        if (container != null) {
            container.onOrientationChanged(configuration.orientation);
        }
        updateBottomWidgets();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // AndroidX requires registerForActivityResult to be called before the fragment is created,
        // which is why it sits in onCreate. Results are forwarded only when the new-style bottom
        // widget has been inflated, and are dropped otherwise.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (StockChartFragment.getNewBottomFastWidget(StockChartFragment.this) != null) {
                    StockChartFragment.getNewBottomFastWidget(StockChartFragment.this)
                            .onLoginResult(result, StockChartFragment.this.getActivity());
                }
            }
        });
        tabSelection = new TabSelection();
        trackIndexManager.registerLifecycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Read from resources because onConfigurationChanged may not have been called yet for this
        // view.
        orientation = getResources().getConfiguration().orientation;
        rootView = inflater.inflate(R.layout.stock_chart_fragment, group, false);
        landTitleLayout = rootView.findViewById(R.id.stock_land_title_layout);
        landTitleCloseButton = (ImageView) rootView.findViewById(R.id.stock_land_title_close);
        landTitleCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StockChartFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        chartStatisStub = (ViewStub) rootView.findViewById(R.id.vs_chart_statis_layout);
        landTitle = (StockLandTitleNew) rootView.findViewById(R.id.stock_land_title);
        landListCloseLayout = (FrameLayout) rootView.findViewById(R.id.fl_stock_land_list_close);
        foldStockListStub = (ViewStub) rootView.findViewById(R.id.vs_fold_stock_list);
        landListCloseLayout.setOnClickListener(view -> onRightClick(view));
        landTitleBottomLine = rootView.findViewById(R.id.stock_land_title_bottom_line);
        phaseStatsLandView = (KChartPhaseStatsDetailLandView) rootView.findViewById(R.id.stock_land_phasestats);
        phaseStatsLandView.setHolder(this);
        headerTitleView = (StockChartHeaderTitleView) rootView.findViewById(R.id.stockchart_info);
        headerTitleView.setOnClickListener(this);
        hkFuseView = rootView.findViewById(R.id.hk_fuse_id);
        refreshViewPager = (StockRefreshViewPager) rootView.findViewById(R.id.srvp_stock_chart);
        refreshViewPager.setScrollingWhileRefreshingEnabled(true);
        refreshViewPager.setCanScrool(orientation == Configuration.ORIENTATION_PORTRAIT);
        chartPager = refreshViewPager.getRefreshableView();
        titleLayout = rootView.findViewById(R.id.titleLayout);
        chartContentView = rootView.findViewById(R.id.stockchart_title_bar);
        bottomDivider = landTitleLayout;
        chartDivider = landTitleBottomLine;
        anchorView = rootView;
        // the page whose ground changeLookFace sets (换肤)
        contentView = rootView;
        refreshPager = refreshViewPager;
        bottomStub = foldStockListStub;
        bottomSheetStub = chartStatisStub;
        phaseStatsDetailView = phaseStatsLandView;
        noticeView = hkFuseView;
        // The title height is the status bar height plus the top margin dimension. For example, a
        // 72 px status bar and a 30 px margin give 102 px.
        titleLayout.getLayoutParams().height = StatusBarHelper.getStatusBarHeight(this)
                + getResources().getDimensionPixelSize(R.dimen.card_page_margin_top_size);
        landView = (StockLandView) rootView.findViewById(R.id.stock_land_bottom);
        landView.setHolder(this);
        landView.setChildListener(new LandViewChildListener(this));
        refreshButton = (ImageView) rootView.findViewById(R.id.stockchart_refresh_btn);
        searchButton = (ImageView) rootView.findViewById(R.id.stockchart_search_btn);
        backImage = (ImageView) rootView.findViewById(R.id.stockchart_back_img);
        hkFuseView.setVisibility(View.GONE);
        popupMenu = (PopupMenu) rootView.findViewById(R.id.stock_delstock_id);
        popupMenu.setBackgroundColor(getResources().getColor(R.color.transparent));
        popupMenu.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                StockChartFragment.getPopupMenu(StockChartFragment.this).setVisibility(View.GONE);
                return false;
            }
        });
        deleteButton = (Button) rootView.findViewById(R.id.stock_del_btn_id);
        cancelButton = (Button) rootView.findViewById(R.id.stock_cancel_btn_id);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        hkFuseView.setOnClickListener(this);
        chartPager.setHolder(this);
        // Only the current container is flagged. The previous and next containers of the pager are
        // not.
        chartPager.getCurrentContainer().setIsCurrentContainer(true);
        currentContainer = chartPager.getCurrentContainer();
        indexButtomWidget = (IndexStockChartBottomWidget) rootView.findViewById(R.id.dp_index_view_minute);
        indexButtomWidget.setHolder(this);
        indexBottomWidget = indexButtomWidget;
        bottomFastWidgetStub = (ViewStub) rootView.findViewById(R.id.stockBottomFastWidgetStub);
        bottomFastWidgetStub.setOnInflateListener((stub, view) -> bindBottomWidget(stub, view));
        newBottomFastWidgetStub = viewStub = (ViewStub) rootView.findViewById(R.id.newStockBottomFastWidgetStub);
        newBottomFastWidgetStub.setOnInflateListener((stub, view) -> bindNewBottomWidget(stub, view));
        // Only one of the two stubs is inflated, so at most one of the two bottom widgets exists.
        // onDestroyView relies on this when it releases just one.
        if (FeatureConfig.isMarketNewStyleSupported()) {
            newBottomFastWidgetStub.setVisibility(View.VISIBLE);
        } else {
            bottomFastWidgetStub.setVisibility(View.VISIBLE);
        }
        historyMinChartStub = (ViewStub) rootView.findViewById(R.id.history_minchart_view_stub);
        historyMinChartStub.setOnInflateListener((stub, view) -> bindHistoryView(stub, view));
        refreshViewPager.setOnRefreshListener(this);
        // Applies the current typeface at creation, since no change event has arrived for this new
        // view.
        onTypeFaceChange(new TypeFaceEvent(TypeFaceManager.INSTANCE.getFace()));
        // the views exist: they take the look in force (mLookFace), which onResume only applies when it changes
        setLookFace();
        return rootView;
    }

    @Override
    public void onDestroy() {
        minChartRequest = null;
        extendRequest = null;
        dynamicRequest = null;
        depthRequest = null;
        bargainRequest = null;
        minOverlayRequest = null;
        capitalRequest = null;
        fiveDayRequest = null;
        f10Request = null;
        aggregateRequest = null;
        sectorRequest = null;
        moneyFlowRequest = null;
        adjustRequest = null;
        dragonRequest = null;
        dayRequest = null;
        announcementRequest = null;
        f9Request = null;
        stockNetBarRequest = null;
        linkDetailRequest = null;
        moneyTrendRequest = null;
        moneyDamRequest = null;
        ladderRequest = null;
        contractRequest = null;
        chipsRequest = null;
        // The handler is released before pending requests are cleared and auto requests removed.
        handler.release();
        clearRequest();
        stopAutoRefresh();
        IndexStockChartBottomWidget indexWidget = indexButtomWidget;
        if (indexWidget != null) {
            indexWidget.setHolder(null);
        }
        // chartContainer is reset to the pager's current container before it is destroyed. The
        // previous and next containers are destroyed separately before the pager is released.
        StockChartContainer currentContainer = chartPager.getCurrentContainer();
        chartContainer = currentContainer;
        if (currentContainer != null) {
            currentContainer.release();
        }
        StockChartPager pager = chartPager;
        if (pager != null) {
            if (pager.getPreviousContainer() != null) {
                chartPager.getPreviousContainer().release();
            }
            if (chartPager.getNextContainer() != null) {
                chartPager.getNextContainer().release();
            }
            chartPager.release();
        }
        UserManager.getInstance().removeLoginListener(this);
        UserManager.getInstance().removeLogoutListener(this);
        // The push listener is cleared only for stocks that support push, matching the unsubscribe
        // condition in onPause.
        if (Functions.isPushSupported(stockVo)) {
            m.M().p(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        KParamModel.getInstance().removeListener(InitClassInstance);
        // The launcher is unregistered and nulled so no stale result callback survives the view.
        ActivityResultLauncher<Intent> launcher = activityResultLauncher;
        if (launcher != null) {
            launcher.unregister();
            activityResultLauncher = null;
        }
        // chartContainer is assumed non-null here. The trade view flag and price listener are
        // reset on the minute chart's detail switch view.
        chartContainer.getMinChartContainer().getDetailSwitchView().setTradeViewShowFlag(false);
        chartContainer.getMinChartContainer().getDetailSwitchView().setTradeFestOnClickedPriceListener((MinChartDetailSwitchView.Callback) null);
        // If the new-style widget exists it is the only one released. Otherwise the old widget, if
        // any, is released.
        NewStockBottomFastWidget newWidget = newBottomFastWidget;
        if (newWidget != null) {
            newWidget.release();
        } else {
            StockBottomFastWidget widget = bottomFastWidget;
            if (widget != null) {
                widget.onHide();
            }
        }
        FoldStockRefresher helper = foldListHelper;
        if (helper != null) {
            helper.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetailModeChange(IBondDetailSwitchView.BondDetailSwitchViewMode oldMode,
            IBondDetailSwitchView.BondDetailSwitchViewMode newMode) {
        // Any detail mode change reloads the latest data, whatever the old and new modes are.
        requestBondRightData(LoadType.REFRESH_LATEST);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketBottomTabChangeEvent(MarketBottomTabChangeEvent event) {
        // Null events and events reporting no change are ignored. Otherwise the minute chart
        // details are collapsed.
        if (event == null || !event.getChange()) {
            return;
        }
        chartContainer.getMinChartContainer().setDetailExpanded(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketCommonDialogEvent(MarketCommonDialogEvent event) {
        if (event != null && event.shouldShow()) {
            initTradeHelper();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The push listener is removed and the formatted code unsubscribed only for stocks that
        // support push.
        if (Functions.isPushSupported(stockVo)) {
            String logMessage = "onPause: unsubscribe push" + Functions.formatPushCode(stockVo.getCode());
            EntrustManager.getInstance().removeListener(quotePushListener);
            o.J().Q(new String[]{Functions.formatPushCode(stockVo.getCode())});
        }
        unregisterPush2915();
        stopAutoRefresh();
        NetworkManager.getInstance().removeConnectionListener(this);
        NetworkManager.getInstance().removeMarketDispatchListener(this);
        getActivity().getApplicationContext().unregisterReceiver(selfStockReceiver);
        StockChartContainer container = chartContainer;
        if (container != null) {
            container.onPause();
        }
        // Set last, after push, auto refresh, network listeners and the receiver are torn down.
        isPaused = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhaseStatsViewEvent(PhaseStatsViewEvent event) {
        if (event == null) {
            return;
        }
        // Phase stats live on the K-line chart, so the chart is switched there before the stats
        // are shown or hidden.
        if (chartContainer.getSwitchType() != StockChartContainer.SwitchType.KLINE_CHART) {
            chartContainer.switchTo(StockChartContainer.SwitchType.KLINE_CHART);
        }
        if (event.getShow()) {
            chartContainer.kChartContainer.showPhaseStats(true);
        } else {
            chartContainer.kChartContainer.showPhaseStats(false);
        }
        return;
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentStatus = FragmentStatus.RESUME;
        StockChartContainer container = chartContainer;
        if (container != null) {
            container.onResume();
        }
        NetworkManager.getInstance().addConnectionListener(this);
        NetworkManager.getInstance().addMarketDispatchListener(this);
        // The first resume defers loading by 100 ms through the root view. Later resumes load
        // straight away.
        if (firstLoad) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StockChartFragment.loadAfterResume(StockChartFragment.this);
                }
            }, 100L);
        } else {
            onChartResume();
        }
        // Registration and unregistration in onPause both use the application context, and they
        // must use the same one. Each onResume must pair with one onPause, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        getActivity().getApplicationContext()
                .registerReceiver(selfStockReceiver, new IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL"));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStop() {
        fragmentStatus = FragmentStatus.STOP;
        handler.stop();
        stopAutoRefresh();
        IndexStockChartBottomWidget indexWidget = indexButtomWidget;
        if (indexWidget != null) {
            indexWidget.clearAnimation();
        }
        // History refresh is stopped only while the history minute chart is visible.
        if (historyMinChartView != null && historyMinChartView.getVisibility() == View.VISIBLE) {
            historyMinChartView.stopRefresh();
        }
        // Both checks guard against a container that was never set.
        if (chartContainer != null) {
            chartContainer.minChartContainer.setFirstShortThread(false);
        }
        if (chartContainer != null && chartContainer.getKChartContainer() != null) {
            chartContainer.getKChartContainer().stopRequest();
        }
        super.onStop();
    }

    @Override
    public void onTypeFaceChange(TypeFaceEvent event) {
        super.onTypeFaceChange(event);
        chartPager.getCurrentContainer().refreshContainer();
        StockRefreshViewPager pager = refreshViewPager;
        if (pager != null) {
            pager.updateTypeFace();
        }
    }

    /**
     * Used only to append a packet. This method never sends the request itself.
     */
    public final void sendMarketDataRequest(final NioRequest request) {
        // The 3411 packet is added only for stocks matching isType14Side2. Otherwise the request
        // is left unchanged, and the caller still sends it.
        if (StockPredicates.isType14Side2(stockVo.getType(), stockVo.getMarketType())) {
            RequestPacket pkg3411 = new RequestPacket(3411);
            pkg3411.setDescription("权证 盘口数据");
            pkg3411.writeLong(1023L);
            pkg3411.writeString(stockVo.getCode());
            request.addRequest(pkg3411);
        }
    }

    public StockBottomFastWidget getBottomFastWidget2() {
        return bottomFastWidget;
    }

    public final void applyStock2966Data(byte[] data) {
        // The K-line view is redrawn only when decode reports success.
        if(stockVo.getStock2966Vo().decode(data)) {
            KChartContainer kChartContainer = chartContainer.getKChartContainer();
            if (kChartContainer != null) {
                invalidateView(kChartContainer.getKlineView());
            }
        }
    }

    /**
     * Both early returns leave message 5 unscheduled, so the 60-second cycle stops until something
     * calls this again. A null stock or a false "keyboard_ten_speed_name" preference for the
     * current user name therefore ends periodic registration.
     */
    /** The ten-level quote switched on (TenSpeedControlView): its 2915 push is registered. */
    public void onTenSpeedOpened() {
        registerPushRequest();
    }

    public void onTenSpeedClosed() {
        unregisterPush2915();
    }

    public void registerPushRequest() {
        if(stockVo == null) {
            return;
        }
        if(!AdvertPrefs.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)){
            return;
        }
        // The 2915 packet is only built on the minute chart and the two bond views. Other chart
        // types still fall through to the reschedule below.
        StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
        if(switchType == StockChartContainer.SwitchType.MIN_CHART || switchType == StockChartContainer.SwitchType.BOND_DEAL ||switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
            if (hasLimitRight(stockVo)) {
                // 发送2915请求
                moneyFlowRequest = new NioRequest();
                moneyFlowRequest.setName("mRegist2915Req");
                RequestPacket requestPkg = new RequestPacket(2915);
                requestPkg.writeString(stockVo.getCode());
                requestPkg.writeInt(2);
                moneyFlowRequest.addRequest(requestPkg);
                registRequestListener(moneyFlowRequest);

                // The same request object is queued with the push manager and also sent directly.
                // The moneyFlowRequest field is overwritten on each cycle.
                MarketPushRequestManager.INSTANCE.queueRequest(moneyFlowRequest);

                sendRequest(moneyFlowRequest);
            }
        }

        // Removing any pending message 5 first keeps at most one scheduled, so repeated calls do
        // not stack timers. The delay is 60 * 1000 = 60000 ms, and it is rescheduled whatever the
        // chart type or rights check decided above.
        handler.removeMessages(5);
        // 60秒发送一次
        handler.sendEmptyMessageDelayed(5, 60 * 1000);
    }
    public static final int[] packetIds = {4640, 1073664803};
    public int count2974;

    public void computeDrawRange() {
        if (stockVo == null) {
            return;
        }
        int max, min;
        if (StockPredicates.isType11Alt(stockVo.getMarketType())
                && stockVo.getmTransferType() == 'C') {
            // Sentinels let the first sample set both bounds. With no samples, up and dp alone
            // decide the range after the loop.
            min = Integer.MAX_VALUE;
            max = Integer.MIN_VALUE;
            final int dp = stockVo.getmDp();
            final int up = stockVo.getmUp();
            final Map<Integer, Integer> mapTime = stockVo.getSanBanReferencesPriceMap();
            final int[][] data = stockVo.getMinData();
            if (data == null) {
                return;
            }
            int l = stockVo.getMinIndex();
            for (int i = 0; i < l; i++) {
                if (data[i][1] > max) {
                    max = data[i][1];
                }
                if (data[i][1] < min) {
                    min = data[i][1];
                }
                // Reference prices are looked up by the sample's column-0 key, and only matching
                // entries widen the range.
                Integer sanProce = mapTime.get(data[i][0]);
                if (sanProce != null) {
                    if (sanProce > max) {
                        max = sanProce;
                    }
                    if (sanProce < min) {
                        min = sanProce;
                    }
                }
            }
            max = Math.max(up, max);
            min = Math.min(dp, min);
            Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
            final boolean is3320 = KChartParamManager
                    .getInstance()
                    .isStock3320Enabled(stockVo, false);
            // Bounds from 3320 apply only when at least one of them is non-zero. They are
            // truncated to int before comparing.
            if (is3320 && (stock3320Vo.getMaxPrice() != 0 || stock3320Vo.getMinPrice() != 0)) {
                max = Math.max(max, (int) stock3320Vo.getMaxPrice());
                min = Math.min(min, (int) stock3320Vo.getMinPrice());
            }
            final int cp = stockVo.getCp();
            // The range stays symmetric around the close price cp. For example, cp = 1000, max =
            // 1030 and min = 985 give sube = 30, so the range is 970 to 1030.
            int sube = Math.max(Math.abs(max - cp), Math.abs(min - cp));
            // A floor of 2 keeps the range from collapsing when every price equals cp. The 28
            // fallback covers the all-zero case, where the distance equals cp.
            if (sube < 2) {
                sube = 2;
            } else if (sube == cp && max == 0 && min == 0) {
                sube = 28;
            }
            stockVo.setStockDrawMaxMin(cp + sube, cp - sube);
        } else {
            min = Integer.MAX_VALUE;
            max = Integer.MIN_VALUE;
            int[][] data = stockVo.getMinData();
            if (data == null) {
                return;
            }
            final int dp = stockVo.getmDp();
            final int up = stockVo.getmUp();
            int l = stockVo.getMinIndex();
            // This loop is bounded by both getMinIndex() and the array length, so a min index past
            // the data is harmless here.
            for (int i = 0; i < l && i <= data.length - 1; i++) {
                if (data[i][1] > max) {
                    max = data[i][1];
                    // This records the index of the last column-1 sample that raised max. Column 2
                    // also raises max, so a column-1 value that does not beat an earlier column-2
                    // value leaves the index unchanged.
                    stockVo.mApiDoubleVol.dayHight = i;
                }
                if (data[i][1] < min) {
                    min = data[i][1];
                }
                if (data[i][2] > max) {
                    max = data[i][2];
                }
                if (data[i][2] < min) {
                    min = data[i][2];
                }
            }
            // The trend price is redrawn only with more than 3 samples and only for the listed
            // type and market check. The named code is excluded.
            if (l > 3
                    && KChartParamManager.getInstance().isTreadPriceEnabled()
                    && (StockPredicates.isType1Side0Or1(stockVo.getType(),
                    stockVo.getMarketType())) &&
                    !"SH601519".equals(stockVo.getCode())) {
                refreshTreadPrice(l);
            }
            max = Math.max(up, max);
            // A non-positive dp is ignored here, unlike in the branch above, where dp always
            // lowers min.
            if (dp > 0) {
                min = Math.min(dp, min);
            }

            Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
            final boolean is3320 = KChartParamManager
                    .getInstance()
                    .isStock3320Enabled(stockVo, false);
            if (is3320 && (stock3320Vo.getMaxPrice() != 0 || stock3320Vo.getMinPrice() != 0)) {
                max = Math.max(max, (int) stock3320Vo.getMaxPrice());
                min = Math.min(min, (int) stock3320Vo.getMinPrice());
            }
            int sube;
            final int cp = stockVo.getCp();
            // Type 0 rounds the half range up to whole half percents of the close. Other types use
            // the raw distance with a floor of 2.
            if (stockVo.getType() == 0) {
                int maxb = Math.max(Math.abs(max - cp), Math.abs(min - cp));
                // With no samples and no bounds, max and min end at 0, so maxb equals cp. Using
                // the fallback of 28 keeps the range from spanning 0 to twice the close.
                if (maxb == cp && max == 0 && min == 0) {
                    maxb = 28;
                }
                if (cp != 0) {
                    // round the half range up to the next half percent of the close price
                    sube = (maxb * 100 * 2 / cp + 1) * cp / 200;
                    stockVo.setStockDrawMaxMin(cp + sube, cp - sube);
                } else {
                    // A zero close price would divide by zero in the formula above, so a fixed
                    // range of 0 to 2 is used instead.
                    stockVo.setStockDrawMaxMin(2, 0);
                }
            } else {
                sube = Math.max(Math.abs(max - cp), Math.abs(min - cp));
                if (sube < 2) {
                    sube = 2;
                } else if (sube == cp && max == 0 && min == 0) {
                    sube = 28;
                }
                stockVo.setStockDrawMaxMin(cp + sube, cp - sube);
            }
        }
    }


    public void updateFoldList(boolean isAddPacket) {
        boolean isOpen = PrefsHelper.getInstance(getActivity()).getBoolean("CHART_FOLD_LIST_TOGGLE_KEY",
                true);
        // The list is built when packets are being added and either the fold list is shown or
        // foldMode is 2.
        if (isAddPacket && (isFoldListShown() || foldMode == 2)) {
            // The stub is inflated once. Every view lookup, listener and theme color below is set
            // up only on that first pass.
            if (bodyView == null) {
                bodyView = bottomStub.inflate();
                foldListLayout = bodyView.findViewById(R.id.ll_root);
                arrowImage = bodyView.findViewById(R.id.iv_switch_flod);
                changeText = bodyView.findViewById(R.id.tv_flod_title);
                recyclerView = bodyView.findViewById(R.id.rv_fold_stock_list);
                foldTitleText = bodyView.findViewById(R.id.tv_title);
                contentView = foldDivider = bodyView.findViewById(R.id.view_divider);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                foldListAdapter = new StockChartFoldStockListAdapter(
                        getActivity());
                recyclerView.setAdapter(foldListAdapter);
                foldListAdapter.setSelectedItem(currentIndex);
                foldListAdapter
                        .setOnItemClickListener((adapter, view, pos) -> onListItemSelected(
                                adapter, view, pos));
                if (selfStocks == null) {
                    selfStocks = new ArrayList<>();
                }
                // The fold list is a snapshot of stockList taken only on the first inflate. Later
                // changes to stockList are not copied here.
                selfStocks.clear();
                for (StockVo vo : stockList) {
                    SelfStock stock = new SelfStock();
                    stock.setName(vo.getName());
                    stock.setCode(vo.getCode());
                    stock.setZxData(vo.getZxj());
                    stock.setDecl(vo.getmDecimalLen());
                    stock.setLoan(vo.getLoanable());
                    stock.setZs(vo.getCp());
                    selfStocks.add(stock);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bodyView.getLayoutParams();
                // Fold mode 1 leaves a 40dp bottom margin. Any other mode sits flush at the
                // bottom.
                if (foldMode == 1) {
                    layoutParams.bottomMargin = ScreenMetrics.dpToPx(40.0F);
                } else {
                    layoutParams.bottomMargin = ScreenMetrics.dpToPx(0.0F);
                }
                if (stockCodeList == null) {
                    stockCodeList = new Vector<>();
                }
                if (foldListHelper == null) {
                    foldListHelper = new FoldStockRefresher();
                }
                foldListAdapter.setNewData(selfStocks);
                if (landView != null) {
                    landView.setStockInfo(selfStocks.size(),
                            currentIndex,
                            stockList.size() > 1);
                }
                final LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                // Right after setAdapter no layout has run yet, so both positions can be
                // RecyclerView.NO_POSITION (-1).
                loadVisibleCodes(
                        linearLayoutManager2.findFirstVisibleItemPosition(),
                        linearLayoutManager2.findLastVisibleItemPosition());
                final RecyclerView.ItemAnimator itemAnimator = recyclerView
                        .getItemAnimator();
                if (itemAnimator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
                    final androidx.recyclerview.widget.SimpleItemAnimator simpleItemAnimator = (androidx.recyclerview.widget.SimpleItemAnimator) itemAnimator;
                    simpleItemAnimator.setSupportsChangeAnimations(false);
                    simpleItemAnimator.setChangeDuration(0L);
                }
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                                                     int state) {
                        super.onScrollStateChanged(recyclerView, state);
                        // The visible range is passed on only once scrolling stops, not on every
                        // scroll frame.
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                                    .getLayoutManager();
                            accessLoadVisibleCodes(StockChartFragment.this, layoutManager
                                    .findFirstVisibleItemPosition(), layoutManager
                                    .findLastVisibleItemPosition());
                        }
                    }
                });
                arrowImage.setOnClickListener(view -> onLeftClick(view));
                changeText.setOnClickListener(view -> onRightClick(view));
                if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
                    foldListLayout
                            .setBackgroundColor(getResources().getColor(R.color.white_style_gray2));
                    foldTitleText.setBackgroundColor(getResources()
                            .getColor(R.color.white_style_gray2));
                    contentView.setBackgroundColor(getResources().getColor(R.color.white_style_gray2));
                    foldTitleText.setTextColor(getResources().getColor(R.color.text_color));
                    changeText.setTextColor(getResources().getColor(R.color.text_color));
                    arrowImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.icon_chart_fold_open_white));
                } else {
                    foldListLayout.setBackgroundColor(getResources().getColor(R.color.black_style_black3));
                    contentView.setBackgroundColor(getResources().getColor(R.color.black_style_black2));
                    foldTitleText.setBackgroundColor(getResources().getColor(R.color.black_style_black3));
                    foldTitleText.setTextColor(getResources().getColor(R.color.white_color));
                    changeText.setTextColor(getResources().getColor(R.color.white_color));
                    arrowImage.setImageDrawable(ContextCompat
                            .getDrawable(getActivity(), R.drawable.icon_chart_fold_open_black));
                }
            }
            // The list shows only when the saved toggle is on and there is more than one stock to
            // switch between. Otherwise the refresher is stopped and the history view is shown.
            if (isOpen && stockList.size() > 1) {
                bodyView.setVisibility(View.VISIBLE);
                setHistoryVisible(false);
            } else {
                bodyView.setVisibility(View.GONE);
                if (foldListHelper != null) {
                    foldListHelper.stopRefresh();
                }
                setHistoryVisible(true);
            }
        } else {
            // If the stub was never inflated, the stub itself is hidden so no inflation happens.
            if (bodyView == null) {
                bottomStub.setVisibility(View.GONE);
            } else {
                bodyView.setVisibility(View.GONE);
            }
            // The history view is hidden here too, unlike the hidden-list case above.
            setHistoryVisible(false);
            if (foldListHelper != null) {
                foldListHelper.stopRefresh();
            }
        }

    }

    /**
     * Periodic packets are added first, then the chart refresh, then the extra wraps, all on the
     * same request.
     */
    public final void sendRequests(NioRequest nioRequest) {
        addPeriodicRequests(nioRequest, false, false);
        refreshChartLater(nioRequest);
        attachExtraWraps(nioRequest);
    }

    public StockLandTitleNew getLandTitle() {
        return landTitle;
    }

    public final void handleApi2973(byte[] data) {
        final PacketReader reader = new PacketReader(data);
        StockVo.Api2973 api = stockVo.getApi2973();
        final int k = reader.readInt();
        // Only a leading value of 4 updates capital inflows. Any other value is read and ignored.
        if (k == 4) {
            api.bigDayCapitalInflows = (long) Functions.parseFloat(reader.readString());
            stockVo.setApi2973(api);
            chartContainer.refreshContainer();
        }
        reader.close();
    }

    public final void requestStockInfo2() {
        if (stockVo == null) {
            return;
        }
        bondRequest2 = new NioRequest();
        // This request is sent as NO_SCREEN and carries only the stock code.
        bondRequest2.setType(NioRequest.NioRequestType.NO_SCREEN);
        bondRequest2.setDescription("2206");
        RequestPacket r = new RequestPacket(2206);
        r.writeString(stockVo.getCode());
        bondRequest2.addPacket(r);
        registRequestListener(bondRequest2);
        sendRequest(bondRequest2);
    }

    public void updatePhaseStats(int i, int i1) {
        phaseStatsLandView.updateRange(i, i1);
    }

    public void refreshHistoryDetail() {
        if (historyMinChartView != null) {
            View v = historyMinChartView.getHistoryDetailView();
            // Only a visible history detail view is redrawn.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                v.invalidate();
            }
        }
    }

    /**
     * includeTick forces 3302 and 3304, and includeBid forces 3312 and 3314. Packets are always
     * added in the order 3302, 3312, 3304, 3314, each carrying only the stock code.
     */
    public final void addPeriodicRequests(NioRequest request, boolean includeTick, boolean includeBid) {
        if (Stock3302Vo.needRequest3302(stockVo) || includeTick) {
            RequestPacket rp = new RequestPacket(3302);
            rp.writeString(stockVo.getCode());
            request.addPacket(rp);
        }
        if (Stock3312Vo.needRequest3312(stockVo) || includeBid) {
            RequestPacket rp = new RequestPacket(3312);
            rp.writeString(stockVo.getCode());
            request.addPacket(rp);
        }
        if (Stock3304Vo.needRequest3304(stockVo) || includeTick) {
            RequestPacket rp = new RequestPacket(3304);
            rp.writeString(stockVo.getCode());
            request.addPacket(rp);
        }
        if (Stock3314Vo.needRequest3314(stockVo) || includeBid) {
            RequestPacket rp = new RequestPacket(3314);
            rp.writeString(stockVo.getCode());
            request.addPacket(rp);
        }
    }

    /**
     * Returns null when there is no list or the index is past the end. A negative index still
     * reaches Vector.get.
     */
    public StockVo getStockAt(int index) {
        if (stockList != null && stockList.size() > index) {
            return stockList.get(index);
        }
        return null;
    }

    public final void handleApi2974(byte[] data) {
        boolean refresh = false;
        if (stockVo != null) {
            refresh = stockVo.getStock2974Vo().parse(data);
        }
        // The panel is redrawn only when parsing reported a change and the open popup shows
        // popupContentView.
        if (refresh
                && popupWindow != null
                && popupWindow.isShowing()
                && popupWindow.getContentView() == popupContentView
                && stockPanel != null) {
            stockPanel.onChange();
        }
    }

    public final void requestContrs() {
        String s = null;
        if (stockVo != null) {
            s = Functions.getMarketCode(stockVo.getCode());
        }
        if (s == null) {
            return;
        }
        chipRequest = new NioRequest();
        chipRequest.setDescription("2929");
        RequestPacket rp = new RequestPacket(2929);
        byte[] arrayOfByte = s.getBytes();
        // Old max and min lists are cleared when the request is built, before any response
        // arrives.
        if (stockVo.getMaxContrs() != null) {
            stockVo.getMaxContrs().clear();
        }
        if (stockVo.getMinContrs() != null) {
            stockVo.getMinContrs().clear();
        }
        // The first two bytes of the market code are written, so the code must encode to at least
        // two bytes in the default charset.
        rp.writeByte(arrayOfByte[0]);
        rp.writeByte(arrayOfByte[1]);
        rp.writeByte(0);

        rp.writeShort(0);

        rp.writeShort(20);

        chipRequest.addPacket(rp);
        // The second 2929 packet matches the first except that the third byte is 1 instead of 0.
        rp = new RequestPacket(2929);
        rp.writeByte(arrayOfByte[0]);
        rp.writeByte(arrayOfByte[1]);
        rp.writeByte(1);

        rp.writeShort(0);

        rp.writeShort(20);

        chipRequest.addPacket(rp);
        registRequestListener(chipRequest);
        sendRequest(chipRequest);
    }

    public void refreshTreadPrice(int size) {
        chartContainer.getMinChartContainer().getTreadPriceView().invalidate();
    }

    public void refreshBottomWidget() {
        if (indexBottomWidget != null) {
            indexBottomWidget.refreshView();
        }
    }

    @Override
    public void refresh() {
        refreshChartMode(false);
    }

    public void toggleSelfStock() {
        if (stockVo == null) return;
        Functions.statisticsUserAction(stockVo.getCode(), 20212);
        indexBottomWidget.updateSelfStockButton(stockVo.getCode(), getMode());
        String code = stockVo.getCode();
        String name = stockVo.getName();
        // The grouping path always returns here. The plain self-stock path below runs only when
        // grouping is off.
        if (FeatureConfig.isSelfGroupingEnabled()) {
            if (GroupManager.getInstance().isEnabled()) {
                // A stock already in the list opens the removal menu, a popup in portrait or the
                // landscape menu otherwise, instead of being removed directly.
                if (GroupManager.getInstance().contains(stockVo.getCode())) {
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        popupMenu.setVisibility(View.VISIBLE);
                        popupMenu.show();
                    } else {
                        showSelfStockPopup();
                    }
                } else {
                    // When the group is full, nothing is added and only the tip is shown.
                    if (GroupManager.getInstance().isFull()) {
                        showShortToast(R.string.self_group_first_max_tip);
                    } else {
                        GroupManager.getInstance().add(stockVo.getCode(), stockVo.getName());
                        // The broadcast follows the add, so listeners see the updated list.
                        SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                        ToastMaker.showToast(DzhApplication.getApplicationInstance(), "添加自选股成功!");
                    }
                }
            } else {
                SelfGroupStockManage.addToGroup(getContext(),
                        stockVo.getCode(),
                        stockVo.getName());
            }
            return;
        }
        if (AppConfig.getInstance().getSelfStock().exitSelfStock(code)) {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                popupMenu.setVisibility(View.VISIBLE);
                popupMenu.show();
            } else {
                showSelfStockPopup();
            }
        } else {
            AppConfig.getInstance().getSelfStock().addSelfStock(code, name);
            SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
            ToastMaker.showToast(DzhApplication.getApplicationInstance(), "添加自选股成功!");
        }
    }

    /**
     * Fourteen ints and two strings are read and discarded to reach the item count.
     */
    public final void handleApi2976(byte[] data) {
        if (stockVo == null) return;
        if (data != null) {
            final PacketReader reader = new PacketReader(data);
            try {
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                StockVo.Api2977 api = stockVo.getmApi2976();
                reader.readString();
                reader.readString();
                int count = reader.readInt();
                // Items are cleared before decoding. If decoding throws, the items read so far
                // stay in api and setmApi2976 is not called.
                api.items.clear();
                for (int i = 0; i < count; i++) {
                    ShortThreadVo stv = new ShortThreadVo();
                    stv.decode2976(reader);
                    stv.code = stockVo.getCode();
                    stv.name = stockVo.getName();
                    // Inserting at index 0 reverses the order, so the last decoded item ends up
                    // first.
                    api.items.add(0, stv);
                }
                stockVo.setmApi2976(api);

            } catch (Exception e) {

            }
            // The reader is closed after the catch, so it also closes when parsing throws.
            reader.close();
        }
    }

    public ImageView arrowImage1;

    public View bottomSheetView;

    public PlateLinkageAdapter plateLinkageAdapter;
    public void requestStaticData() {
        if (this.stockVo == null) {
            return;
        }
        this.minChartRequest = new NioRequest();
        if (isSpecialMarketStock(this.stockVo)) {
            this.minChartRequest.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        }
        this.minChartRequest.setRequestName("2939静态数据");
        RequestPacket packet = new RequestPacket(2939);
        packet.writeString(this.stockVo.getCode());
        this.minChartRequest.addPacket(packet);
        // Type 5 stocks also get a 2987 packet, added to the same request.
        if (this.stockVo.getType() == 5) {
            RequestPacket packet1 = new RequestPacket(2987);
            packet1.writeByte(0);
            packet1.writeInt(68157440);
            packet1.writeStringArray(new String[]{this.stockVo.getCode()});
            this.minChartRequest.addPacket(packet1);
        }
        registRequestListener(this.minChartRequest);
        sendRequest(this.minChartRequest);
        // Related data is requested right after, and only when a stock is set.
        requestRelatedPlate();
    }

    /**
     * Syncs the landView dropdown with what the chart container shows. Does nothing while landView
     * is null.
     */
    public final void updateLandscapeSelector() {
        StockChartContainer cc = this.chartContainer;
        if (this.landView == null) {
            return;
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape, five-day mode takes option 1 whatever the switch type.
        if (cc.isFiveDayMode() && landscape) {
            this.landView.setSelected(1);
        } else if (landscape) {
            // Currently landscape; reverse-map the current container type to a dropdown option
            StockChartContainer.SwitchType type = cc.getSwitchType();
            if (type == StockChartContainer.SwitchType.MIN_CHART) {
                cc.setTipVisibility(8);
                this.landView.setSelected(0);
            } else if (type == StockChartContainer.SwitchType.KLINE_CHART) {
                // In landscape these stocks leave the K-line for the bond deal view, option 8.
                if (StockPredicates.isBzOrJzStock(this.stockVo)) {
                    cc.setTipVisibility(8);
                    this.landView.setSelected(8);
                    cc.switchTo(StockChartContainer.SwitchType.BOND_DEAL);
                } else {
                    KChartContainer kc = cc.getKChartContainer();
                    if (kc != null) {
                        cc.setTipVisibility(View.GONE);
                        // Period value minus one. Values of 6 and above, other than 9 and 11, have
                        // their own option at wrapped minus 4: period 7 gives wrapped 6 and
                        // selects option 2.
                        int wrapped = kc.getKLinePeriodValue() - 1;
                        if (wrapped >= 6 && wrapped != 9 && wrapped != 11) {
                            this.landView.setSelected(wrapped - 4);
                        } else {
                            // Periods without an option of their own share option 5; its label names the period
                            this.landView.setSelected(5);
                            // Wrapped 9 shows label 6 and wrapped 11 shows label 7. Wrapped 0 to 5
                            // show their own minute label.
                            int labelIndex = 7;
                            if (wrapped == 9) {
                                labelIndex = 6;
                            } else if (wrapped != 11) {
                                labelIndex = wrapped;
                            }
                            this.landView.setViewText(this.periodLabels[labelIndex]);
                        }
                    }
                }
            } else if (type == StockChartContainer.SwitchType.BOND_DEAL) {
                cc.setTipVisibility(8);
                this.landView.setSelected(8);
            } else if (type == StockChartContainer.SwitchType.BOND_QUOTE) {
                cc.setTipVisibility(8);
                this.landView.setSelected(9);
            } else {
                if (this.stockVo != null && StockPredicates.isBzOrJzStock(this.stockVo)
                        && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    cc.setTipVisibility(8);
                    this.landView.setSelected(8);
                }
            }
        } else {
            // Portrait: map the current container type to a dropdown option
            StockChartContainer.SwitchType type = cc.getSwitchType();
            if (cc.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                cc.setTipVisibility(8);
                this.landView.setSelected(0);
            } else if (cc.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                KChartContainer kc2 = cc.getKChartContainer();
                if (kc2 != null) {
                    cc.setTipVisibility(8);
                    int period = kc2.getKLinePeriodValue();
                    // Same mapping as in landscape, written with the raw period, so periods 10 and
                    // 12 share option 5.
                    if (period - 1 >= 6 && period != 10 && period != 12) {
                        this.landView.setSelected((period - 1) - 4);
                    } else {
                        this.landView.setSelected(5);
                        int index3 = 7;
                        if (period - 1 == 9) {
                            index3 = 6;
                        } else if (period - 1 != 11) {
                            index3 = period - 1;
                        }
                        this.landView.setViewText(this.periodLabels[index3]);
                    }
                }
            } else if (type == StockChartContainer.SwitchType.BOND_DEAL) {
                cc.setTipVisibility(8);
                this.landView.setSelected(8);
            } else if (type == StockChartContainer.SwitchType.BOND_QUOTE) {
                cc.setTipVisibility(8);
                this.landView.setSelected(9);
            }
        }
        this.landView.updateButtonsForStock();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Chart views reload through refreshChartMode. Market, browser and report tabs finish the
        // pull themselves. The other listed tabs refresh, and the pull is closed at once.
        StockChartContainer.SwitchType type = this.chartContainer.getSwitchType();
        if (type == StockChartContainer.SwitchType.MIN_CHART || type == StockChartContainer.SwitchType.KLINE_CHART || type == StockChartContainer.SwitchType.BOND_DEAL || type == StockChartContainer.SwitchType.BOND_QUOTE) {
            refreshChartMode(true);
            return;
        }
        BaseFragment current = this.chartContainer.getCurrentFragment();
        if (current instanceof ChartBrowserFragment) {
            current.refresh();
            return;
        }
        if (current != null) {
            current.refresh();
            this.refreshPager.refreshComplete();
        }
    }

    /**
     * The 3331 and 3333 packets are added only when the feature is on and a stock is set. Null
     * packets are skipped.
     */
    public final void attachExtraWraps(NioRequest req) {
        if (FeatureConfig.isThreeMarketStock20200107Supported() && this.stockVo != null) {
            RequestPacket wrapVs = this.stockVo.getStock3331Vo().getWrap();
            if (wrapVs != null) {
                req.addPacket(wrapVs);
            }
            RequestPacket wrapVs2 = this.stockVo.getStock3333Vo().getWrap();
            if (wrapVs2 != null) {
                req.addPacket(wrapVs2);
            }
        }
    }

    /**
     * Returns 0 until the content view exists.
     */
    public int getHeaderViewHeight() {
        View view = this.chartContentView;
        if (view == null) {
            return 0;
        }
        return view.getHeight();
    }
    public final void parseStock2978(byte[] response) {
        // One parser is created on first use and reused for every later response.
        if (parser2978 == null) {
            parser2978 = new Stock2978Parser(new StockPushCallback(this));
        }
        parser2978.parse(response);
    }

    public void requestAhPrice() {
        if (this.stockVo == null) {
            return;
        }
        String saveCode = this.stockVo.getmCodeAH();
        // The pending repeat is cancelled before the code check. That way a stock without an AH
        // code stops polling left over from the previous stock.
        this.handler.removeMessages(401);
        if (TextUtils.isEmpty(saveCode)) {
            return;
        }
        this.ahRequest = new NioRequest();
        this.ahRequest.setRequestName("mReq2955AH");
        this.ahRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);//不显示进度条
        Vector<String> vCode = new Vector();
        vCode.add(saveCode);
        RequestPacket wrapVs = Stock3402Wrap.getStockListWrapBuilder().setListType(106).setProperty(0L).setVector(vCode).buildWrap();
        this.ahRequest.addPacket(wrapVs);

        registRequestListener(this.ahRequest);
        sendRequest(this.ahRequest);
        int type = this.stockVo.getType();
        int marketType = this.stockVo.getMarketType();
        // && binds tighter than ||. isIndexTypeSide2 alone reschedules the repeat; otherwise type
        // 1 or 16, a login and bit 19 of the limit rights are all required. The interval is in
        // seconds, so 3 becomes 3000 ms.
        if (StockPredicates.isIndexTypeSide2(type, marketType) || StockPredicates.isType1Or16Side0Or1(type, marketType) && UserManager.getInstance().isLogin()
                && ((int) ((UserManager.getInstance().getLimitRight() >>> 19) & 1L)) == 1) {
            this.handler.sendEmptyMessageDelayed(401, AppConfig.getInstance().getRefreshInterval() * 1000L);
        }
    }

    public final void refreshChartContainer(boolean loadRemote, boolean forceRefresh) {
        StockType type = PriceFormatter.getStockType(this.stockVo);
        // The container gets the stock before the type update that may reload it.
        this.chartContainer.setDataModel(this.stockVo);
        this.chartContainer.updateStockType(type, loadRemote, forceRefresh);
        this.indexBottomWidget.refreshView();
    }

    public final void refreshMinBottomView() {
        StockChartContainer container = this.chartContainer;
        if (container != null && container.getMinChartContainer() != null && this.chartContainer.getMinChartContainer().getmBottomView() != null) {
            this.chartContainer.getMinChartContainer().getmBottomView().refreshView();
        }
    }

    /**
     * an must be numeric or "--", or else BigDecimal throws. The result is an × days / 365 at 6
     * decimals, plus 100, shown with 3 decimals: an "3.65" with days 100 gives "101.000". On "--"
     * the previous annualYield stays.
     */
    public final void calcAnnualYield(int days, String an) {
        if ("--".equals(an)) {
            return;
        }
        String str = new DecimalFormat("0.000").format(((new BigDecimal(an).multiply(new BigDecimal(days))).divide(new BigDecimal(365), 6, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(100))).doubleValue());
        this.annualYield = str;
    }

    /**
     * Merges one five-day minute packet into the stored day it names. Only an end packet carries
     * point data; other packets supply just the date, close and day offset. Any read or index
     * error drops the whole packet through the catch below.
     */
    public final void parseFiveDayData(byte[] response, boolean isEndPacket) {
        int date;
        int clsx;
        int count;
        StockVo.FiveDayData[] fiveDayDatas;
        StockVo.FiveDayData preoidData;
        int[][] dealData;
        long[] dealVol;
        int startIndex;
        try {
            PacketReader reader = new PacketReader(response);
            // Minutes per point. Every time segment is divided by it, so a zero step throws and
            // the packet is dropped.
            int increase = reader.readByte();
            int flags = reader.readByte();
            reader.readShort();
            int totalSize = reader.readShort();
            int[][] minData = null;
            long[] minxVol = null;
            int k = 0;
            if (isEndPacket) {
                boolean hasTimeTag = (flags & 1) != 0;
                int realCount = 0;
                if (hasTimeTag) {
                    int timeTagCount = reader.readShort();
                    int time = 0;
                    for (int i = 0; i < timeTagCount; i++) {
                        int begin = reader.readShort();
                        int end = reader.readShort();

                        int begin_h = getHour(begin);
                        int end_h = getHour(end);
                        int begin_m = wrapIndex(begin);
                        int end_m = wrapIndex(end);
                        // Minutes in the segment, divided by the step and summed over all
                        // segments. A segment that passes midnight, 21:00 to 02:30, counts 150
                        // minutes after midnight plus 180 before it, 330 in all. 09:30 to 11:30
                        // counts 120.
                        time = ((begin_h > end_h ? ((end_h * 60) + end_m) + ((23 - begin_h) * 60) + (60 - begin_m) : ((end_h - begin_h) * 60) + (end_m - begin_m)) / increase) + time;
                    }
                    realCount = time;
                }
                // With no time tags, or tags that add up to zero, 240 points are assumed. One slot
                // more than the count is kept, so 240 gives 241.
                int ktRealSize = realCount > 0 ? realCount : 240;
                ktRealSize++;
                int copySize = Math.min(totalSize, ktRealSize);
                // Point columns: 0 is the time tag (0 without tags), 1 is read first, 3 comes with
                // flag 2, 2 with flag 4 and 4 with flag 8. The read order 1, 3, 2, 4 follows the
                // packet, not the column index.
                minData = (int[][]) Array.newInstance(int.class, copySize, 5);
                minxVol = new long[minData.length];
                for (int i2 = 0; i2 < minData.length; i2++) {
                    if (hasTimeTag) {
                        minData[i2][0] = reader.readInt();
                    }
                    minData[i2][1] = reader.readInt();
                    minData[i2][3] = (flags & 2) != 0 ? reader.readInt() : 0;
                    minData[i2][2] = (flags & 4) != 0 ? reader.readInt() : 0;
                    minData[i2][4] = (flags & 8) != 0 ? reader.readInt() : 0;
                    // Volume is kept apart from the raw column 3. The final pass below rewrites
                    // column 3 from these values.
                    minxVol[i2] = PriceFormatter.decodeVolume(minData[i2][3]);
                }
                // Skip the points that do not fit into the trading time
                if (totalSize > ktRealSize) {
                    for (int i3 = 0; i3 < totalSize - ktRealSize; i3++) {
                        if (hasTimeTag) {
                            reader.readInt();
                        }
                        reader.readInt();
                        if ((flags & 2) != 0) {
                            reader.readInt();
                        }
                        if ((flags & 4) != 0) {
                            reader.readInt();
                        }
                        if ((flags & 8) != 0) {
                            reader.readInt();
                        }
                    }
                }
                // New day arrays are sized for the whole session, not just for the points in this
                // packet.
                k = ktRealSize;
            }
            date = reader.readInt();
            clsx = reader.readInt();
            count = reader.readByte();
            reader.close();
            fiveDayDatas = this.stockVo.getFiveDayDatas();
            // count is days back from the latest, and slot length-1 holds the latest day. An
            // offset past the oldest slot is ignored.
            if (count > fiveDayDatas.length - 1) {
                return;
            }
            preoidData = fiveDayDatas[(fiveDayDatas.length - 1) - count];
            if (count == 0 && preoidData != null) {
                // A date of 0 means the slot is not filled yet, so only a real date that differs
                // triggers the reload.
                if (preoidData.dateTime > 0 && preoidData.dateTime != date) {
                    // The latest day changed: drop the cached days and request them again
                    this.stockVo.clearFiveDayDatas();
                    if (this.chartContainer.getFiveDayChartLayout() != null) {
                        this.chartContainer.getFiveDayChartLayout().refreshViews();
                    }
                    requestFiveDayData(true);
                    return;
                }
                dealData = preoidData.mMinData;
                dealVol = preoidData.mMinVol;
                startIndex = preoidData.minLen;
            } else {
                dealData = null;
                dealVol = null;
                startIndex = 0;
            }
            if (minData != null && minData.length > 0 && k > 0) {
                int newCopy = minData.length;
                if (dealData == null) {
                    dealData = new int[k][];
                    dealVol = new long[k];
                }
                // Appending to a partly filled day. Search backwards for the stored point with the
                // first new time tag and overwrite from there; with no match the chunk goes after
                // the last stored point. A chunk that would end before the stored length is not
                // copied, so a stored day never shrinks. A chunk running past the array throws,
                // and the packet is dropped.
                if (startIndex != 0) {
                    // Continue from the stored point whose time tag matches the first new one
                    int tag = minData[0][0];
                    int i4 = startIndex - 1;
                    while (true) {
                        if (i4 < 0) {
                            i4 = startIndex;
                            break;
                        }
                        if (dealData[i4][0] == tag) {
                            break;
                        }
                        i4--;
                    }
                    int end = i4 + newCopy;
                    if (end >= startIndex) {
                        System.arraycopy(minData, 0, dealData, i4, newCopy);
                        System.arraycopy(minxVol, 0, dealVol, i4, newCopy);
                        startIndex = end;
                    }
                } else {
                    System.arraycopy(minData, 0, dealData, 0, newCopy);
                    System.arraycopy(minxVol, 0, dealVol, 0, newCopy);
                    startIndex = newCopy;
                }
                // A leading zero price has no earlier neighbour to copy from, so the close stands
                // in.
                if (dealData[0][1] == 0) {
                    dealData[0][1] = clsx;
                    dealData[0][2] = clsx;
                }
                // Fill empty points from their neighbours
                for (int i5 = 1; i5 < dealData.length - 1; i5++) {
                    if (dealData[i5] != null) {
                        if (dealData[i5][1] == 0) {
                            dealData[i5][1] = dealData[i5 - 1][1];
                        }
                        if (dealData[i5][2] == 0) {
                            dealData[i5][2] = dealData[i5 - 1][2];
                        }
                        if (dealVol[i5] == 0) {
                            dealVol[i5] = dealVol[i5 - 1];
                        }
                    }
                }
                for (int i6 = dealData.length - 2; i6 >= 0; i6--) {
                    if (dealData[i6] != null) {
                        if (dealData[i6][1] == 0) {
                            dealData[i6][1] = dealData[i6 + 1][1];
                        }
                        if (dealData[i6][2] == 0) {
                            dealData[i6][2] = dealData[i6 + 1][2];
                        }
                        if (dealVol[i6] == 0 && i6 + 1 < dealData.length) {
                            dealVol[i6] = dealVol[i6 + 1];
                        }
                    }
                }
                // Anything still zero becomes the close. Column 3 becomes each point's volume as
                // the difference of running totals: 1500 after 1000 gives 500. Row 0 keeps its raw
                // value, and an empty row only aborts its own step.
                for (int i7 = dealData.length - 1; i7 > 0; i7--) {
                    try {
                        if (dealData[i7][1] == 0) {
                            dealData[i7][1] = clsx;
                        }
                        if (dealData[i7][2] == 0) {
                            dealData[i7][2] = clsx;
                        }
                        dealData[i7][3] = (int) (dealVol[i7] - dealVol[i7 - 1]);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        try {
            // An empty slot gets a new FiveDayData. A failure while storing is ignored, since
            // parsing has already finished.
            if (preoidData == null) {
                preoidData = new StockVo.FiveDayData();
            }
            preoidData.mMinData = dealData;
            preoidData.mMinVol = dealVol;
            preoidData.dateTime = date;
            preoidData.closePrice = clsx;
            preoidData.minLen = startIndex;
            fiveDayDatas[(fiveDayDatas.length - 1) - count] = preoidData;
            if (this.chartContainer.getFiveDayChartLayout() != null) {
                this.chartContainer.getFiveDayChartLayout().computePriceRange();
            }
            if (this.landTitle != null) {
                this.landTitle.postInvalidate();
            }
        } catch (Exception e2) {
        }
    }


    /**
     * A 2955 request for the current code only, sent without the progress display.
     */
    public void requestStockAttr() {
        if (this.stockVo == null) {
            return;
        }
        this.attrRequest = new NioRequest();
        this.attrRequest.setRequestName("mReq2955Attr");
        this.attrRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        Vector<String> vCode = new Vector<>();
        vCode.add(this.stockVo.getCode());
        RequestPacket packet = new RequestPacket(2955);
        packet.writeShort(106);
        packet.writeShort(4416);
        packet.writeStringVector(vCode);
        this.attrRequest.addPacket(packet);
        registRequestListener(this.attrRequest);
        sendRequest(this.attrRequest);
    }

    public void resetChartViews() {
        // bottomSheetLayout and contentLayout are touched only when bottomSheetView is set.
        if (this.bottomSheetView != null) {
            this.bottomSheetLayout.showDefault();
            this.contentLayout.removeAllViews();
        }
        PhaseDetailLayout firstCache = this.firstChartCache;
        if (firstCache != null) {
            firstCache.reset();
        }
        PhaseDetailLayout kLineDetail = this.kLineDetailController;
        if (kLineDetail != null) {
            kLineDetail.reset();
        }
        KChartContainer kChartContainer = this.chartContainer.getKChartContainer();
        if (kChartContainer != null) {
            kChartContainer.setDetailVisible(false);
        }
        MinChartContainer minChartContainer = this.chartContainer.getMinChartContainer();
        if (minChartContainer != null) {
            minChartContainer.resetChart();
        }
    }

    public final void refreshMinuteTable() {
        // A minute table widget takes precedence. The container's bottom view is used only when
        // there is none.
        if (getMinuteTableWidget() != null) {
            getMinuteTableWidget().refreshData();
        } else {
            StockChartContainer container = this.chartContainer;
            if (container != null && container.getMinChartContainer() != null && this.chartContainer.getMinChartContainer().getmBottomView() != null) {
                this.chartContainer.getMinChartContainer().getmBottomView().refreshView();
            }
        }
    }

    /**
     * Only plain digit strings pass; "1.5", "-2" and empty all give 0. The value is multiplied by
     * 100 and rounded half up, so "12" gives 1200.
     */
    public final int toPercentValue(String value) {
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return 0;
        }
        DecimalFormat format = new DecimalFormat("0.000");
        BigDecimal decimal = new BigDecimal(value).multiply(new BigDecimal(100));
        return new BigDecimal(format.format(decimal.doubleValue())).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public StockChartPager getChartPager() {
        return this.chartPager;
    }

    /**
     * Reads stay in packet order: two strings are skipped, then the price int, one byte and the
     * day int. Only the first record is read, and only when the count is above zero. stockVo must
     * be set.
     */
    public final void parseExecRights(byte[] reponse) {
        PacketReader reader = new PacketReader(reponse);
        reader.readInt();
        reader.readShort();
        if (reader.readShort() > 0) {
            reader.readString();
            reader.readString();
            int k2 = reader.readInt();
            int e = reader.readByte();
            int k3 = reader.readInt();
            this.stockVo.setApi2987ExecRightDay(k3);
            this.stockVo.setApi2987ExecPrice(k2);
            this.stockVo.setApi2987ExecDelen(e);
        }
        reader.close();
    }

    public final void requestFinanceData2() {
        if (this.stockVo == null) {
            return;
        }
        // Unsupported stocks send nothing, and chipRequest keeps its previous value.
        if (Stock2974Vo.support(this.stockVo)) {
            this.chipRequest = new NioRequest();
            this.chipRequest.setRequestName("2974财务数据");
            this.chipRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);//不显示进度条
            RequestPacket reqPack = new RequestPacket(2974);
            reqPack.writeString(this.stockVo.getCode());
            this.chipRequest.addPacket(reqPack);
            registRequestListener(this.chipRequest);
            sendRequest(this.chipRequest);
        }

    }
	public View periodView;
	public View sheetRootView;

	public static int[] chartIds;

	public NioRequest makeRequest;
	
	/**
	 * 刷新图形类型
	 */
	public final void refreshChartType() {
		SwitchType switchType = chartContainer.getSwitchType();
		if (switchType == SwitchType.KLINE_CHART && chartContainer.getKChartContainer() != null) {
			chartContainer.getKChartContainer().refreshLayout();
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
			getMinuteTableWidget().refreshData();
		} else {
			if(chartContainer!=null&&chartContainer.getMinChartContainer()!=null&&
					chartContainer.getMinChartContainer().getmBottomView()!=null)
				chartContainer.getMinChartContainer().getmBottomView().refreshView();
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
			unsubscribeMinChart();
			requestKlineData();
			// The extra 2933 request is sent only for the day period, 50 ms later on the main
			// looper. Its fields are written as code, short 0, int 150, and this order must match
			// the packet layout.
			if(chartContainer.getKChartContainer().getKLinePeriodValue()== KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue())
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						StockChartFragment.setPendingRequest(StockChartFragment.this,new NioRequest());
						StockChartFragment.getPendingRequest(StockChartFragment.this).setRetryEnabled(StockChartFragment.isRequestPending(StockChartFragment.this));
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
		// The sheetRootView check below guards only the view lookups, so this method must run at
		// most once.
		dividerView =bottomSheetStub.inflate();
		if(sheetRootView==null){
		sheetRootView = dividerView.findViewById(R.id.ll_root);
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
			nioRequest.setRunning(false);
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

	public void stopAutoRefresh() {
		autoRefreshEnabled2 = false;
	}

	public void refreshPopupWindow() {
		// Refreshes only while the popup is showing popupContentView and not some other content.
		if (popupWindow != null && popupWindow.isShowing()
				&& popupWindow.getContentView() == popupContentView) {
			if (stockPanel != null) {
				stockPanel.updateAllGroups();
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

    /**
     * Parses a 3402 response: a short response code, a long response time, then two shorts that
     * are read only to advance the reader. The reader is closed on both paths. When decoding
     * fails, the Api2990 data keeps its previous values and no view is refreshed.
     */
    public final void applyStock3402Data(byte[] bs) {
        PacketReader reader = new PacketReader(bs);
        int responseCode = reader.readShort();
        long responseTime = reader.readLong();
        reader.readShort();
        reader.readShort();
        Stock3402Vo vo3402 = new Stock3402Vo();
        if (!vo3402.decode(reader, responseCode, responseTime)) {
            reader.close();
        } else {
            StockVo.Api2990 api2990Data = this.stockVo.getApi2990Data();
            api2990Data.drzjlr = vo3402.drzjlr;
            api2990Data.drzjlc = vo3402.drzjlc;
            api2990Data.zjlr5 = vo3402.zjlr5;
            api2990Data.zjlc5 = vo3402.zjlc5;
            api2990Data.zjcje5 = vo3402.zjcje5;
            api2990Data.zjlr10 = vo3402.zjlr10;
            api2990Data.zjlc10 = vo3402.zjlc10;
            api2990Data.zjcje10 = vo3402.zjcje10;
            api2990Data.zjlr20 = vo3402.zjlr20;
            api2990Data.zjlc20 = vo3402.zjlc20;
            api2990Data.zjcje20 = vo3402.zjcje20;
            // The trade name, code, count and rank arrive in the same 3402 response as the
            // fund-flow figures, so both are copied before either bottom view redraws.
            api2990Data.tradeName = vo3402.tradeName;
            api2990Data.tradeCode = vo3402.tradeCode;
            api2990Data.tradeCount = vo3402.tradeCount;
            api2990Data.tradeRank = vo3402.tradeRank;
            reader.close();
            this.refreshMinBottomView();
            this.refreshBottomView();
        }
    }

    /**
     * Does nothing when no stock is set. The 1002 packet travels as a sub-packet of a 3010 packet,
     * with scaleType as its first sub-packet argument.
     */
    public final void requestChartData(int count, int requestType, int scaleType, StockChartContainer.SwitchType switchType) {
        if (this.stockVo != null) {
            this.chartRequest2 = new NioRequest();
            RequestPacket packet = new RequestPacket(3010);
            packet.writeByte(3);
            RequestPacket packet2 = new RequestPacket(1002);
            packet2.writeString(this.stockVo.getCode());
            packet2.writeInt(count);
            packet2.writeShort(requestType);
            packet.writeShort(scaleType);
            packet.writeShort(0);
            packet.write(packet2.getBytes());
            // The switch type rides on the request as its tag, so the response can be matched to
            // the chart that asked for it.
            this.chartRequest2.setTag(switchType);
            this.chartRequest2.addPacket(packet);
            this.chartRequest2.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
            this.registRequestListener(this.chartRequest2);
            this.sendRequest(this.chartRequest2);
        }

    }

    public void onValueChanged(int value) {
    }

    /**
     * stockVo must be non-null here, because its 3320 data is read unconditionally. The wrap state
     * is reset only while the minute chart is the active view.
     */
    public final void appendWrapRequest(NioRequest request, boolean forceWrap) {
        MinChartContainer minChartContainer = this.chartContainer.getMinChartContainer();
        if (minChartContainer != null && this.chartContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
            minChartContainer.resetChart();
        }

        Stock3320Vo stock3320Vo = this.stockVo.getStock3320Vo();
        if (KChartParamManager.getInstance().needWrapRequest(this.stockVo, forceWrap)) {
            request.addPacket(stock3320Vo.getWrapRequest());
        }

    }

    /**
     * Does nothing while the activity is missing or finishing, or the fragment is not added. Every
     * orientation but portrait takes the landscape branch.
     */
    public final void updateLayoutForOrientation(boolean initial) {
        if (this.getActivity() != null && !this.getActivity().isFinishing() && this.isAdded()) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (this.indexBottomWidget != null) {
                    this.adjustBottomLayout();
                    this.indexBottomWidget.refreshView();
                }

                this.chartContentView.setVisibility(View.VISIBLE);
                this.updateFoldList(true);
                this.bottomDivider.setVisibility(View.GONE);
                this.landView.setVisibility(View.GONE);
                this.chartContainer.headerGroup.setVisibility(View.VISIBLE);
                // Only one fast widget is shown or hidden. The new widget wins whenever it exists.
                if (this.newBottomFastWidget != null) {
                    this.newBottomFastWidget.setVisibility(View.VISIBLE);
                    this.newBottomFastWidget.updateTabType();
                } else if (this.bottomFastWidget != null) {
                    this.bottomFastWidget.setVisibility(View.VISIBLE);
                    this.bottomFastWidget.onShow();
                }
            } else {
                if (this.newBottomFastWidget != null) {
                    this.newBottomFastWidget.setVisibility(View.GONE);
                    this.newBottomFastWidget.stopDpIndex();
                } else if (this.bottomFastWidget != null) {
                    this.bottomFastWidget.setVisibility(View.GONE);
                    this.bottomFastWidget.onHide();
                }

                this.refreshSubFragment();
                if (this.indexBottomWidget != null) {
                    this.hideBottomWidget();
                    this.indexBottomWidget.refreshView();
                }

                this.chartContainer.headerGroup.setVisibility(View.GONE);
                this.chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
                this.chartContentView.setVisibility(View.GONE);
                this.updateFoldList(true);
                // In landscape the fold list opens only when the preference allows it (it defaults
                // to true) and there is more than one stock to switch between.
                if (PrefsHelper.getInstance(this.getActivity()).getBoolean("CHART_FOLD_LIST_TOGGLE_KEY", true) && this.stockList != null && this.stockList.size() > 1) {
                    this.showFoldList();
                }

                this.bottomDivider.setVisibility(View.VISIBLE);
                this.landTitle.setHolder(this.chartContainer);
                this.landView.setVisibility(View.VISIBLE);
            }

            if (this.chartContainer != null) {
                this.chartContainer.getMinChartContainer().refreshMinChart();
                this.chartContainer.headerGroup.refreshData();
            }

            if (this.chartContainer != null) {
                this.chartContainer.minChartContainer.setFirstShortThread(true);
            }

            this.refreshChartMode(initial);
            this.updateLandscapeSelector();
        }

    }

    /**
     * Acts only on the bond deal and bond quote views. Flags and pending requests are cleared
     * before the view resets, so the fresh extended-data request starts from an empty state.
     */
    public void resetBondChart() {
        StockChartContainer.SwitchType switchType = this.chartContainer.getSwitchType();
        if (switchType == StockChartContainer.SwitchType.BOND_DEAL || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
            this.isFoldListShown = false;
            this.forceRefresh = false;
            this.clearRequest();
            this.clearBondRequests();
            this.resetBondView();
            this.requestExtendData(false, false);
        }

    }

    /**
     * A 3344 request is sent only when none is held in adjustRequest, so repeated state changes do
     * not stack requests.
     */
    public void onStockDealStateChanged(int state) {
        if (this.stockVo.setStockDealStateFrom2978(state) || this.stockVo.isTemporarySuspension()) {
            if (this.adjustRequest == null) {
                this.requestStock3344Data();
            }
        }
    }

    public void refreshChart2() {
        if (this.chartContainer != null) {
            this.chartContainer.refreshContainer();
        }
    }

    public void onKLineRefreshed() {
    }

    /**
     * Fund types 0, 1 and 2 all carry four ints, with 3, 4, 2 and 2 decimals. Type 0 adds a
     * hideProfit int and type 1 adds a priceLeverage int; type 2 adds nothing. Any other type
     * leaves the Api2994 data unchanged, but the header is still refreshed.
     */
    public final void applyApi2994Data(byte[] bs) {
        PacketReader reader = new PacketReader(bs);
        StockVo.Api2994 api2994Data = this.stockVo.getApi2994Data();
        int fundType = reader.readByte();
        if (fundType == 0 || fundType == 1 || fundType == 2) {
            api2994Data.fundType = fundType;
            api2994Data.premiumPrice = PriceFormat.formatDecimal(reader.readInt(), 3);
            api2994Data.montherFundRealTimeValue = PriceFormat.formatDecimal(reader.readInt(), 4);
            api2994Data.upMontherFundRise = PriceFormat.formatDecimal(reader.readInt(), 2);
            api2994Data.downMontherFundDown = PriceFormat.formatDecimal(reader.readInt(), 2);
            if (fundType == 0) {
                api2994Data.hideProfit = PriceFormat.formatDecimal(reader.readInt(), 3);
            } else if (fundType == 1) {
                api2994Data.priceLeverage = PriceFormat.formatDecimal(reader.readInt(), 3);
            }
        }

        reader.close();
        this.chartContainer.getMinChartContainer().refreshMinChart();
    }

    /**
     * Headers are always prepared. The 3017 request goes out only when it is not skipped and
     * RequestPolicy allows it for this stock.
     */
    public final void requestStock3017(boolean skipRequest) {
        this.chartContainer.headerGroup.refreshData();
        if (!skipRequest && RequestPolicy.getInstance().allows(this.stockVo)) {
            this.announcementRequest2 = this.stockVo.getStock3017Vo().getRequest();
            this.registRequestListener(this.announcementRequest2);
            this.sendRequest(this.announcementRequest2);
        }

    }

    /**
     * Builds the periodic dynamic-data request. Handler message 0 repeats the minute-chart
     * refresh, message 1 fires 3000 ms after a 2917 queue request, and message 2 repeats the
     * K-line refresh. No message is scheduled while the fragment is stopped.
     */
    public final void requestDynamicData(boolean isInitialRequest) {
        this.dynamicRequest = new NioRequest();
        this.dynamicRequest.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        this.dynamicRequest.setName("动态数据");
        this.appendWrapRequestAndAddPeriodic(this.dynamicRequest, false, StockPredicates.isBit19Stock(stockVo));
        RequestPacket packet = new RequestPacket(2940);
        packet.writeString(this.stockVo.getCode());
        this.dynamicRequest.addPacket(packet);
        // The error-tip flag carries forceRefresh into the response handling.
        this.dynamicRequest.setShowErrorTip(this.forceRefresh);
        if (StockPredicates.isBit0Set(this.stockVo.getStockExtendedStatus()) || StockPredicates.isLtOrBit10(this.stockVo)) {
            RequestPacket statusPacket = new RequestPacket(3216);
            statusPacket.writeString(this.stockVo.getCode());
            this.dynamicRequest.addPacket(statusPacket);
        }

        sendMarketDataRequest(this.dynamicRequest);
        // Uses the same test as the 3216 packet, so the 3214 packet appears only alongside it.
        if (StockPredicates.isBit0Set(this.stockVo.getStockExtendedStatus()) || StockPredicates.isLtOrBit10(this.stockVo)) {
            RequestPacket listPacket = new RequestPacket(3214);
            listPacket.writeString(this.stockVo.getCode());
            listPacket.writeShort(0);
            listPacket.writeShort(50);
            listPacket.writeByte(0);
            listPacket.writeByte(1);
            this.dynamicRequest.addPacket(listPacket);
        }

        StockChartContainer.SwitchType switchType = this.chartContainer.getSwitchType();
        if (switchType == StockChartContainer.SwitchType.MIN_CHART) {
            // Pending messages 0 and 1 are dropped before a new message 0 is scheduled, so at most
            // one minute-chart timer is queued at a time.
            this.handler.removeMessages(0);
            this.handler.removeMessages(1);
            this.chartContainer.refreshContainer();
            // A 3311 packet is always sent on the initial request. After that it is sent only when
            // Stock3311Vo asks for it.
            if (Stock3311Vo.needRequest3311(this.stockVo) || isInitialRequest) {
                packet = new RequestPacket(3311);
                packet.writeString(this.stockVo.getCode());
                packet.writeShort(this.stockVo.getStock3311Vo().getIndex());
                this.dynamicRequest.addPacket(packet);
            }
            packet = new RequestPacket(2942);
            packet.writeString(this.stockVo.getCode());
            packet.writeShort(0);
            this.dynamicRequest.addPacket(packet);
            //添加包装请求
            this.appendWrapRequest(this.dynamicRequest, true);
            // && binds tighter than ||. Trade packets are added while the minute chart still has
            // points to fill, or when the after-hours flag is set and the stock is in after-hours
            // trading. Otherwise the chart is treated as full.
            if (this.stockVo.getMinIndex() < this.stockVo.getMinTotalPoint() || StockPredicates.hasAfterHoursFlag(this.stockVo.getStockExtendedStatus()) && this.stockVo.getStock3302Vo().isAfterHoursTrading()) {
                int marketType = this.stockVo.getMarketType();
                // Only these market types, type 5 stocks and detail codes get the trade, queue and
                // detail packets below.
                if (marketType == 11 || marketType == 12 || marketType == 14 || marketType == 1 || marketType == 0 || marketType == 13 || this.stockVo.getType() == 5 || marketType == 16 || StockPredicates.isDetailCode(this.stockVo.getCode())) {
                    packet = new RequestPacket(2957);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeInt(0);
                    this.dynamicRequest.addPacket(packet);
                    packet = new RequestPacket(2204);
                    packet.writeString(this.stockVo.getCode());
                    this.dynamicRequest.addPacket(packet);
                    if (Stock3315Vo.needRequest3315(this.stockVo)) {
                        packet = new RequestPacket(3315);
                        packet.writeString(this.stockVo.getCode());
                        this.dynamicRequest.addPacket(packet);
                    }

                    packet = new RequestPacket(2915);
                    packet.writeString(this.stockVo.getCode());
                    this.dynamicRequest.addPacket(packet);
                    packet = new RequestPacket(2917);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeInt(this.stockVo.getApi2917Data().queueId);
                    this.dynamicRequest.addPacket(packet);
                    this.handler.sendEmptyMessageDelayed(1, 3000L);
                    packet = new RequestPacket(2941);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeInt(0);
                    packet.writeShort(20);
                    this.dynamicRequest.addPacket(packet);
                }
            } else {
                this.handleMinChartFull();
            }

            if (this.fragmentStatus != FragmentStatus.STOP) {
                // The refresh delay is in seconds and is converted to milliseconds. For example, 5
                // seconds gives 5000 ms.
                this.handler.sendEmptyMessageDelayed(0, (long) (AppConfig.getInstance().getMinRefreshSeconds() * 1000));
            }
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            this.handler.removeMessages(2);
            packet = new RequestPacket(2944);
            // The 3313 K-line history is requested only for long periods or on the initial
            // request. It resumes from the stored 3313 time and asks for 150 bars.
            if (this.isLongKLinePeriod() || isInitialRequest) {
                RequestPacket klinePacket = new RequestPacket(3313);
                klinePacket.writeString(this.stockVo.getCode());
                klinePacket.writeByte(this.chartContainer.getKChartContainer().getKLinePeriodValue());
                klinePacket.writeInt(this.stockVo.getStock3313Vo().getTime());
                klinePacket.writeShort(150);
                // Ex-rights mapping: 1 maps to 1, 0 maps to 2, and any other value maps to 0.
                int exRightData = StockVo.getExRights();
                byte exRights = 0;
                if (exRightData == 1) {
                    exRights = 1;
                } else if (exRightData == 0) {
                    exRights = 2;
                }

                klinePacket.writeByte(exRights);
                this.dynamicRequest.addPacket(klinePacket);
            }

            packet.writeString(this.stockVo.getCode());
            packet.writeByte(this.chartContainer.getKChartContainer().getKLinePeriodValue());
            packet.writeInt(0);
            packet.writeShort(150);
            // The ex-rights byte is appended only while its button is visible, so the length of
            // the 2944 packet depends on that state.
            if (this.chartContainer.getKChartContainer().getExRightBtnVisibility()) {
                byte exRightsFlag = 0;
                int exRightData = StockVo.getExRights();
                if (exRightData == 1) {
                    exRightsFlag = 1;
                } else if (exRightData == 0) {
                    exRightsFlag = 2;
                }

                packet.writeByte(exRightsFlag);
            }

            this.dynamicRequest.addPacket(packet);
            if (this.fragmentStatus != FragmentStatus.STOP) {
                this.handler.sendEmptyMessageDelayed(2, (long) (AppConfig.getInstance().getKLineRefreshSeconds() * 1000));
            }
        }

        this.registRequestListener(this.dynamicRequest);
        this.sendRequest(this.dynamicRequest);
        // Follow-up requests depend on the chart type. The minute chart asks for stock attributes,
        // while the K-line chart asks for tick data and then runs the K-line hook.
        if (switchType == StockChartContainer.SwitchType.MIN_CHART) {
            this.requestStockAttr();
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            this.requestTickData();
            this.onKLineRefreshed();
        }

        if (!StockPredicates.isTypeExcluded(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.requestExtraInfo();
        }

    }

    /**
     * Always returns true, so every stock counts as supported.
     */
    public static boolean isStockSupported(StockVo vo) {
        return true;
    }

    /* Members that the merged pieces call under these names. */
    public NioRequest pendingRequest;
    public boolean firstSzyData = true;

    public static int getSelectedIndex(StockChartFragment fragment) {
        return fragment.kLinePeriod != null ? fragment.kLinePeriod.getValue() : -1;
    }

    public static PanKouPanel getTradeDataHolder(StockChartFragment fragment) {
        return fragment.stockPanel;
    }

    public static NioRequest getPendingRequest(StockChartFragment fragment) {
        return fragment.pendingRequest;
    }

    public static NioRequest setPendingRequest(StockChartFragment fragment, NioRequest request) {
        fragment.pendingRequest = request;
        return request;
    }

    /** The deal request goes out first while the screen is in front. */
    public static boolean isRequestPending(StockChartFragment fragment) {
        return fragment.isResumed();
    }

    public static boolean accessIsFirstSzyData(StockChartFragment fragment) {
        return fragment.firstSzyData;
    }

    public static boolean accessSetFirstSzyData(StockChartFragment fragment, boolean first) {
        fragment.firstSzyData = first;
        return first;
    }

    public static void loadAfterResume(StockChartFragment fragment) {
        fragment.reloadChart();
    }

    /** Deals of a quote push (prices, volumes, times, buy/sell flags, one entry each) as seven-int rows, like updateTickData. */
    public final void updateTableData(int decimalDigits, ArrayList<String> prices, ArrayList<String> volumes,
            ArrayList<String> times, ArrayList<String> flags) {
        if (prices == null || prices.isEmpty() || !isAdded()) {
            return;
        }
        String decimalScale = getDecimalScaleString();
        List<int[]> dealDataList = new ArrayList<>();
        for (int i = 0; i < prices.size(); i++) {
            int[] dealData = new int[7];
            dealData[0] = i < times.size() ? new BigDecimal(times.get(i)).intValue() : 0;
            dealData[1] = Functions.toScaledDecimal(prices.get(i), decimalScale).intValue();
            dealData[2] = i < volumes.size() ? new BigDecimal(volumes.get(i)).intValue() : 0;
            dealData[3] = PriceFormatter.getPriceColor(dealData[1], stockVo.getCp());
            dealData[4] = i < flags.size() && "S".equals(flags.get(i)) ? -11753174 : -1099463;
            dealData[6] = 1;
            dealDataList.add(dealData);
        }
        stockVo.setmXsVol(dealDataList.get(dealDataList.size() - 1)[2]);
        stockVo.setMinDealData(dealDataList);
        messageHandler.sendEmptyMessage(103);
    }

    /** 分类: the plates the stock belongs to. */
    public void showCategoryPage() {
        showPlateLinkagePopup();
    }

    /** 详情: the stock's attributes. */
    public void openDetailPage() {
        showAttributePopup();
    }

    public void resetPopupState() {
        if (popupWindow == null) {
            initPopupWindow();
        }
    }

    public void resetChartRequest() {
        chartRequest = null;
        chartRequest2 = null;
        bottomRequest = null;
    }

    public void prepareKLine() {
        hideKChartDetail();
    }

    public void prepareChart() {
        bindDataModel();
    }

    public void refreshView() {
        refreshChart2();
    }

    public void refreshLongPeriod() {
        if (chartContainer != null && chartContainer.getKChartContainer() != null) {
            chartContainer.getKChartContainer().postInvalidate();
        }
    }

    public void updateKddxOverlay() {
        requestKDDXData(true);
    }

    public void updateTitleBar(boolean portrait) {
        if (titleLayout != null) {
            titleLayout.setVisibility(portrait ? View.VISIBLE : View.GONE);
        }
    }

    public void switchLandMode(boolean initial) {
        updateLayoutForOrientation(initial);
    }

    public void updateStockTypeLayout() {
        updateBottomWidgets();
    }

    public void retryRequest() {
        requestDynamicDataDefault();
    }

    public void loadRestrictedInfo() {
        requestStockDetail();
    }

    public void requestStock3435(String code) {
        Stock3435Vo vo = stockVo.getStock3435Vo();
        vo.setCode(code);
        NioRequest request = vo.getRequest();
        if (request != null) {
            registRequestListener(request);
            sendRequest(request);
        }
    }

    /** Stocks of the special markets have no push: their 2940 quote is asked for again. */
    public void requestSpecialMarketData(boolean weekly) {
        requestAuto2940();
    }

    public void requestSpecialMarketData() {
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, AppConfig.getInstance().getRefreshInterval() * 1000);
    }

    public void onDetailViewClicked() {
        showPlateLinkagePopup();
    }

    public void onHeaderClicked() {
        toggleFoldList();
    }

    public static boolean isSzMarketStock(StockVo vo) {
        return vo != null && vo.getCode() != null && vo.getCode().startsWith("SZ");
    }

    public final void handle3302Data(byte[] data) {
        if (stockVo.getStock3302Vo().decode(data)) {
            refreshChart2();
        }
    }

    /** hhmm to hh. */
    public static int getHour(int time) {
        return time / 100;
    }

    public static int parsePriceToInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Back online: the chart is asked for again. */
    @Override
    public void onLoginChanged(boolean connected) {
        if (connected && isResumed()) {
            reloadChart();
        }
    }

    /** Logged out: the trade entries go. */
    @Override
    public void onLogout(boolean loggedOut) {
        applyTradeViewFlag(!loggedOut);
    }

    /** Sends the packets as one request, kept in request so its reply can be told apart. */
    public final void sendPackets(NioRequest request, List<RequestPacket> packets) {
        request.setPackets(packets);
        registRequestListener(request);
        sendRequest(request);
    }

    public final void appendWrapRequestAndAddPeriodic(NioRequest request, boolean forceWrap, boolean includeAll) {
        appendWrapRequest(request, forceWrap);
        addPeriodicRequests(request, includeAll, includeAll);
    }

    /** Every minute of the day is drawn: the order-queue refresh stops. */
    public final void handleMinChartFull() {
        handler.removeMessages(1);
    }

    public final void requestExtraInfo() {
        requestExtendData(false, false);
    }

    public final void refreshSubFragment() {
        if (chartContainer != null) {
            chartContainer.refreshContainer();
        }
    }

    public final void resetBondView() {
        if (chartContainer != null && chartContainer.getBondContainer() != null) {
            chartContainer.getBondContainer().resetView();
        }
    }

    /** No minute chart can be opened from the K-line's date label. */
    public boolean isMinuteChartHidden() {
        return chartContainer == null || chartContainer.getMinChartContainer() == null;
    }

    /** Level-2 detail (after-hours deals and cancellations) is shown for the stock. */
    public static boolean hasLevel2Detail(StockVo stock) {
        return hasLimitRight(stock) || hasPermission(stock);
    }

    /** While a finger is on a chart, the pager neither turns the page nor pulls to refresh. */
    public void setChartTouched(boolean touched) {
        if (chartPager != null) {
            chartPager.setDragAble(!touched);
        }
    }

    /** The five-day chart's cursor came or went: the landscape title shows the bar under it. */
    public void onMinDisplayModelChanged() {
        invalidateLandTitle();
    }

    /** A page below the chart finished loading: the pull-to-refresh indicator stops. */
    public void setRefreshProgress(boolean refreshing) {
        if (!refreshing && refreshPager != null) {
            refreshPager.onRefreshComplete();
        }
    }
}
