package com.android.dazhihui.ui.screen.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import androidx.activity.result.ActivityResultLauncher;
import app.StockChangeListener;
import app.delegate.dispatch.AppConfig;
import app.home.FragmentHandler;
import app.kchart.param.KParamPopup;
import app.trade.TradeHelper;
import app.ui.base.BaseFragment;
import app.util.FeatureConfig;
import app.util.StockNavigator;
import app.util.StockPredicates;
import app.util.ViewStateHelper;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockRequestUtil;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.PlateLinkageAdapter;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.QuoteItem;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import quote.push.PushListener;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener,
        StockChartPager.PageListener, NetworkManager.NetworkListener, ILoginListener,
        StockBottomFastWidget.OnLoginResultListener, StockChangeListener, StockBottomFastWidget.LookFaceListener,
        StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KChartListener {

    public static final int[] REQUEST_TYPES = {4640, 1073664803};

    // Popup resources: icons, labels and colours used by the popup menu.
    public static final int[] darkPopupIcons = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};
    public static final int[] chartTypeIds = {R.drawable.stockchart_popmenu_buy_margin, R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell_margin, R.drawable.stockchart_popmenu_sell, R.drawable.stockchart_popmenu_buy_margin1,
            R.drawable.stockchart_popmenu_sell_margin1, R.drawable.stockchart_popmenu_repeal_blackstyle};
    /**
     * This is the light counterpart of darkPopupIcons; only the last icon differs.
     */
    public static final int[] lightPopupIcons = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_whitestyle};
    /**
     * This follows the same order as chartTypeIds; only the last icon differs, using the white
     * style instead of the black.
     */
    public static final int[] chartModes = {R.drawable.stockchart_popmenu_buy_margin, R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell_margin, R.drawable.stockchart_popmenu_sell, R.drawable.stockchart_popmenu_buy_margin1,
            R.drawable.stockchart_popmenu_sell_margin1, R.drawable.stockchart_popmenu_repeal_whitestyle};
    /**
     * Entries line up by index with bottomTabIconsBlack and bottomTabIconsWhite. names drops the
     * fourth label, matching the compact icon arrays, which drop the fourth icon.
     */
    public static final String[] labels = {"分享", "预警", "编辑备注", "小智诊股", "添加桌面", "白色主题"};
    public static final String[] names = {"分享", "预警", "编辑备注", "添加桌面", "白色主题"};
    public static final int[] bottomTabIconsBlack = {R.drawable.stockchart_bottom_tab_share_blackstyle,
            R.drawable.stockchart_bottom_tab_warning_blackstyle, R.drawable.stockchart_bottom_tab_edit_blackstyle,
            R.drawable.stockchart_more_pop_stock_black, R.drawable.stockchart_bottom_tab_desktop_blackstyle,
            R.drawable.stockchart_bottom_tab_skin_blackstyle};
    public static final int[] bottomTabIconsWhite = {R.drawable.stockchart_bottom_tab_share_whitestyle,
            R.drawable.stockchart_bottom_tab_warning_whitestyle, R.drawable.stockchart_bottom_tab_edit_whitestyle,
            R.drawable.stockchart_more_pop_stock_white, R.drawable.stockchart_bottom_tab_desktop_whitestyle,
            R.drawable.stockchart_bottom_tab_skin_whitestyle};
    public static final int[] bottomTabIconsBlackCompact = {R.drawable.stockchart_bottom_tab_share_blackstyle,
            R.drawable.stockchart_bottom_tab_warning_blackstyle, R.drawable.stockchart_bottom_tab_edit_blackstyle,
            R.drawable.stockchart_bottom_tab_desktop_blackstyle, R.drawable.stockchart_bottom_tab_skin_blackstyle};
    public static final int[] bottomTabIconsWhiteCompact = {R.drawable.stockchart_bottom_tab_share_whitestyle,
            R.drawable.stockchart_bottom_tab_warning_whitestyle, R.drawable.stockchart_bottom_tab_edit_whitestyle,
            R.drawable.stockchart_bottom_tab_desktop_whitestyle, R.drawable.stockchart_bottom_tab_skin_whitestyle};
    public static String[] customLabels = null;

    public HistoryMinChartView historyMinChartView;
    public Vector<String> stockCodes;
    public NioRequest aggregateRequest;
    public Vector<StockVo> stockList;
    public PopupMenu popupMenu;
    public NioRequest blockRequest;
    public ViewStateHelper viewStateHelper;
    public NioRequest dynamicRequest;
    public NioRequest announcementRequest;
    public KParamPopup kParamPopup;
    public StockLandView landView;
    public NioRequest auto2940Request;
    public NioRequest hkRequest;
    public NioRequest extraRequest;
    public PlateLinkageAdapter plateAdapter;
    public StockChartHeaderTitleView headerTitleView;
    public StockChartContainer chartContainer;
    public View rootView;
    public StockVo stockVo;
    public ImageView moreIcon;
    public IndexStockChartBottomWidget indexBottomWidget;
    public FixedPopupWindow popupWindow;
    public NewStockBottomFastWidget newBottomFastWidget;
    public FixedPopupWindow extraPopupWindow;
    public ViewStub viewStub;
    public ViewStub bottomStub;
    public StockBottomFastWidget bottomFastWidget;
    public int tabIndex;
    public int mode = 1;
    public int currentIndex = 0;

    public final AppConfig dataManager = AppConfig.getInstance();
    public int popupBackgroundRes = R.drawable.stock_chart_popuwindow_bg;
    public int popupArrowRes = R.drawable.icon_popup_arrow_down;
    /**
     * These are ARGB ints: 0xFFADADAD here and 0xFF00ACF9 for the highlight colour below.
     */
    public int normalTextColor = -5395027;
    public int highlightTextColor = -16732935;
    public boolean statusFlag = false;
    public ActivityResultLauncher<Intent> activityResultLauncher = null;
    public boolean needRefresh = true;
    public boolean autoRefresh = true;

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
                    chartContainer.getMinChartContainer().getmBottomView().refreshData();
                    return;
                }
                case 104: {
                    // updateMinChartData runs before the invalidations, so the redraws follow it.
                    updateMinChartData();
                    chartContainer.getMinChartContainer().getTreadPriceView()
                            .postInvalidate();
                    chartContainer.getMinChartContainer().getTradeVolumnView()
                            .postInvalidate();
                    chartContainer.getMinChartContainer().getIndexSwitchView().refreshIndexData();
                    return;
                }
                case 105: {
                    chartContainer.getKChartContainer().updateKChart();
                    // A full page of 150 bars near the start means more history can be loaded.
                    if (stockVo.getKLineOffset() < 50 && stockVo.getKData() != null
                            && stockVo.getKData().length == 150) {
                        // The flag passed is true only once the offset is zero or below. The chart
                        // is redrawn on both branches, so bars already loaded stay visible.
                        requestKLineData(stockVo.getKLineOffset() <= 0);
                        chartContainer.getKChartContainer().invalidateKChart();
                    } else {
                        chartContainer.getKChartContainer().invalidateKChart();
                        // Loading-more is cleared only here; on the request branch it keeps its
                        // current state.
                        chartContainer.getKChartContainer().setLoadingMore(false);
                    }
                    return;
                }
                case 102: {
                    headerTitleView.updateHeader();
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
                            bottomFastWidget.updateStock(stockVo);
                        }
                        requestStock3344Data();
                    }
                    return;
                }
                // This is the last case and has no return, so any case added below it would be
                // reached by fall-through.
                case 106: {
                    chartContainer.getMinChartContainer().refreshDetailViews();
                }
            }
        }

    };

    public final FragmentHandler handler = new FragmentHandler(this);

    public List<TableLayoutGroup.RowData> hsIndexRows = new ArrayList<>();

    public StockChartContainer.SwitchType switchType = StockChartContainer.SwitchType.MIN_CHART;
    public String pendingText = null;
    public int requestMode = 1;

    /**
     * The options menu item click listener.
     */
    public final View.OnClickListener menuItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            onShareClick(v.getId());
        }
    };

    /**
     * 相关标的点击跳转
     */
    public final View.OnClickListener relatedStockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            popupWindow.dismiss();
            StockNavigator.openStock(getActivity(), stockVo.getStock3329Vo().getRelatedStock(), null);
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

    /**
     * 港股通点击跳转
     */
    public final View.OnClickListener ggtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent _intent = new Intent(getActivity(), MarketGGTScreen.class);
            startActivity(_intent);
            popupWindow.dismiss();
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
                    landView.refreshSelfStock();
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
        fragment.handleQuoteItem(item);
    }

    public static void callHandleTickData(StockChartFragment fragment, List list) {
        fragment.handleTickData(list);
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
        fragment.handleOhlcListAt(list, index);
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
        fragment.handleOhlcList(list);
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
        fragment.refreshChart();
    }

    public static void callConvertOhlcToStock3301(StockChartFragment fragment, CopyOnWriteArrayList list) {
        fragment.convertOhlcToStock3301(list);
    }

    public static PushListener getTickPushListener(StockChartFragment fragment) {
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
            chartView.setExpanded(false);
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
}
