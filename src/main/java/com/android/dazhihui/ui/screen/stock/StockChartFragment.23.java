package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SearchView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.TrackIndexManager;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartDetailsView;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.torvetor.market.MarketPushRequestManager;
import com.torvetor.market.widget.BottomSheetSlideLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.AdvertPrefs;
import app.StockChangeListener;
import com.android.dazhihui.network.packet.HttpRequest;
import dzh.core.app.net.packet.RequestPacket;
import dzh.core.app.ui.data.DataCenter;
import app.ui.base.BaseFragment;
import dzh.core.app.ui.screen.fold.FoldStockListHelper;
import app.home.FragmentHandler;
import dzh.core.app.ui.screen.stock.LandViewChildListener;
import dzh.core.app.ui.widget.kline.KParamManager;
import dzh.core.app.util.ConfigChangeNotifier;
import app.util.FeatureConfig;
import app.util.StockPredicates;
import app.event.TypeFaceEvent;
import app.jump.JumpHandler;
import app.market.events.MarketBottomTabChangeEvent;
import dzh.module.market.event.MarketCommonDialogEvent;
import app.market.events.PhaseStatsViewEvent;
import dzh.module.market.page.presenter.PagePresenter;
import app.ui.font.TypeFaceManager;
import dzh.push.sdk.quote.QuotePushManager;
import dzh.push.sdk.quote.QuoteSubscriber;
import app.ui.statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the stock chart pager together with the portrait title, landscape title and bottom bar,
 * bottom widgets and popups. It owns the quote requests and their lifecycle, and listens for
 * network, login, stock-change and bottom widget events.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2,
        View.OnClickListener, StockChartPager.PagerHolder, NetworkManager.NetworkStatusListener, ILoginListener,
        StockBottomFastWidget.BottomWidgetHolder, StockChangeListener, StockBottomFastWidget.BottomWidgetListener,
        StockBottomFastWidget.BottomWidgetCallback,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,
        KChartContainer.KChartHolder {

    public static final int[] chartTypeIds;
    public static final int[] chartModes;
    public static final int[] darkPopupIcons;
    public static final String[] labels;
    public static final int[] PERIOD_TYPES;
    public static String[] tabTitles;

    public enum FragmentStatus {
        RESUME,
        STOP
    }

    public enum StockType {
        INDEX, STOCK, OTHERS,
        NONE, FUND, STOCKH, STOCK_HK, STOCK_US, STOCK_GOLD, HLT
    }

    public NioRequest minChartRequest;
    public NioRequest extendRequest;
    public NioRequest dynamicRequest;
    public NioRequest depthRequest;
    public NioRequest bargainRequest;
    public NioRequest minOverlayRequest;
    public NioRequest capitalRequest;
    public HistoryMinChartView historyMinChartView;
    public NioRequest fiveDayRequest;
    public NioRequest f10Request;
    public NioRequest aggregateRequest;
    public NioRequest sectorRequest;
    public NioRequest moneyFlowRequest;
    public NioRequest adjustRequest;
    public NioRequest dragonRequest;
    public NioRequest dayRequest;
    public NioRequest announcementRequest;
    public NioRequest f9Request;
    public NioRequest stockNetBarRequest;
    public NioRequest linkDetailRequest;
    public NioRequest moneyTrendRequest;
    public HttpRequest moneyDamRequest;
    public NioRequest ladderRequest;
    public NioRequest contractRequest;
    public NioRequest chipsRequest;
    public NioRequest kIndexRefreshRequest;

    public StockChartPager chartPager;
    public StockChartContainer chartContainer;
    public StockChartHeaderTitleView headerTitleView;
    public FrameLayout landListCloseLayout;
    public ViewStub foldStockListStub;
    public FoldStockListHelper foldListHelper;
    public ViewStub bottomFastWidgetStub;
    public ViewStub newBottomFastWidgetStub;
    public StockBottomFastWidget bottomFastWidget;
    public NewStockBottomFastWidget newBottomFastWidget;
    public IndexStockChartBottomWidget indexButtomWidget;
    public View rootView;
    public View titleLayout;
    public ImageView backImage;
    public ImageView refreshButton;
    public ImageView searchButton;
    public StockLandView landView;
    public StockLandTitleNew landTitle;
    public ImageView landTitleCloseButton;
    public View landTitleLayout;
    public View landTitleBottomLine;
    public KChartPhaseStatsDetailLandView phaseStatsLandView;
    public PopupMenu popupMenu;
    public FixedPopupWindow popupWindow;
    public View hkFuseView;
    public Button deleteButton;
    public Button cancelButton;
    public ViewStub historyMinChartStub;
    public ViewStub chartStatisStub;
    public StockRefreshViewPager refreshViewPager;
    public PagePresenter primaryPagePresenter;
    public PagePresenter secondaryPagePresenter;
    public TabSelection tabSelection;
    public StockVo stockVo;
    public BottomSheetSlideLayout bottomSheetLayout;
    public int currentIndex;

    /**
     * Eight labels, indexed 0..7 by getPeriodIndex in onClick.
     */
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};

    /**
     * Starts as RESUME. onResume sets RESUME and onStop sets STOP.
     */
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public boolean isPaused = false;
    public ActivityResultLauncher<Intent> activityResultLauncher = null;
    public final TrackIndexManager trackIndexManager = new TrackIndexManager(this);
    /**
     * 是否是第一次加载
     */
    public boolean firstLoad = true;
    public final FragmentHandler handler = new FragmentHandler(this);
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
                chartContainer.switchChart(StockChartContainer.SwitchType.MIN_CHART);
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
                newBottomFastWidget.dismissPopup();
            }

            JumpHandler.INSTANCE.openSearch(null);

        } else if (v.getId() == R.id.stock_del_btn_id) {
            // Held in a local so the null check and the removal use the same StockVo.
            final StockVo curStockVo = stockVo;
            if (curStockVo != null) {
                final String stockCode = curStockVo.getCode();// 股票代码
                DataCenter.getInstance().getSelfStockModel().removeSelfStock(stockCode);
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
                chartContainer.switchChart(StockChartContainer.SwitchType.KLINE_CHART);
                if (chartContainer.getKChartContainer() != null) {
                    chartContainer.getKChartContainer().switchPeriod(period, false);
                }
                landView.setSelected(5);
                int periodIndex = getPeriodIndex(period);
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
        KParamManager.getInstance().setOrientation(orientation);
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
        adjustLayout();
        IndexStockChartBottomWidget indexWidget = indexButtomWidget;
        if (indexWidget != null) {
            indexWidget.onOrientationChanged();
        }
        ConfigChangeNotifier.notifyChanged();
        StockChartContainer container = chartContainer;
        if (container != null) {
            container.onOrientationChanged(configuration.orientation);
        }
        updateBottomWidget();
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
                            .onActivityResult(result, StockChartFragment.this.getActivity());
                }
            }
        });
        tabSelection = new TabSelection();
        trackIndexManager.init();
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
        landListCloseLayout.setOnClickListener(view -> onFoldListCloseClick(view));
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
        indexButtomWidget = (IndexStockChartBottomWidget) rootView.findViewById(R.id.dp_index_view_minute);
        indexButtomWidget.setHolder(this);
        bottomFastWidgetStub = (ViewStub) rootView.findViewById(R.id.stockBottomFastWidgetStub);
        bottomFastWidgetStub.setOnInflateListener((stub, view) -> onBottomFastWidgetInflate(stub, view));
        newBottomFastWidgetStub = (ViewStub) rootView.findViewById(R.id.newStockBottomFastWidgetStub);
        newBottomFastWidgetStub.setOnInflateListener((stub, view) -> onNewBottomFastWidgetInflate(stub, view));
        // Only one of the two stubs is inflated, so at most one of the two bottom widgets exists.
        // onDestroyView relies on this when it releases just one.
        if (FeatureConfig.isMarketNewStyleSupported()) {
            newBottomFastWidgetStub.setVisibility(View.VISIBLE);
        } else {
            bottomFastWidgetStub.setVisibility(View.VISIBLE);
        }
        historyMinChartStub = (ViewStub) rootView.findViewById(R.id.history_minchart_view_stub);
        historyMinChartStub.setOnInflateListener((stub, view) -> onHistoryMinChartInflate(stub, view));
        refreshViewPager.setOnRefreshListener(this);
        // Applies the current typeface at creation, since no change event has arrived for this new
        // view.
        onTypeFaceChange(new TypeFaceEvent(TypeFaceManager.INSTANCE.getTypeFace()));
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
        removeAutoRequests();
        IndexStockChartBottomWidget indexWidget = indexButtomWidget;
        if (indexWidget != null) {
            indexWidget.destroy();
        }
        // chartContainer is reset to the pager's current container before it is destroyed. The
        // previous and next containers are destroyed separately before the pager is released.
        StockChartContainer currentContainer = chartPager.getCurrentContainer();
        chartContainer = currentContainer;
        if (currentContainer != null) {
            currentContainer.destroy();
        }
        StockChartPager pager = chartPager;
        if (pager != null) {
            if (pager.getPreviousContainer() != null) {
                chartPager.getPreviousContainer().destroy();
            }
            if (chartPager.getNextContainer() != null) {
                chartPager.getNextContainer().destroy();
            }
            chartPager.release();
        }
        UserManager.getInstance().removeLoginListener(this);
        UserManager.getInstance().removeLogoutListener(this);
        // The push listener is cleared only for stocks that support push, matching the unsubscribe
        // condition in onPause.
        if (Functions.isPushSupported(stockVo)) {
            QuotePushManager.getInstance().setPushListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        KParamManager.getInstance().removeParamListener(klineParamListener);
        // The launcher is unregistered and nulled so no stale result callback survives the view.
        ActivityResultLauncher<Intent> launcher = activityResultLauncher;
        if (launcher != null) {
            launcher.unregister();
            activityResultLauncher = null;
        }
        // chartContainer is assumed non-null here. The trade view flag and price listener are
        // reset on the minute chart's detail switch view.
        chartContainer.getMinChartContainer().getDetailSwitchView().setTradeViewShowFlag(false);
        chartContainer.getMinChartContainer().getDetailSwitchView().setTradeFestOnClickedPriceListener(null);
        // If the new-style widget exists it is the only one released. Otherwise the old widget, if
        // any, is released.
        NewStockBottomFastWidget newWidget = newBottomFastWidget;
        if (newWidget != null) {
            newWidget.release();
        } else {
            StockBottomFastWidget widget = bottomFastWidget;
            if (widget != null) {
                widget.release();
            }
        }
        FoldStockListHelper helper = foldListHelper;
        if (helper != null) {
            helper.release();
        }
        PagePresenter secondary = secondaryPagePresenter;
        if (secondary != null) {
            secondary.onStop();
        }
        PagePresenter primary = primaryPagePresenter;
        if (primary != null) {
            primary.onStop();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetailModeChange(IBondDetailSwitchView.BondDetailSwitchViewMode oldMode,
            IBondDetailSwitchView.BondDetailSwitchViewMode newMode) {
        // Any detail mode change reloads the latest data, whatever the old and new modes are.
        loadData(LoadType.REFRESH_LATEST);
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
            showCommonDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The push listener is removed and the formatted code unsubscribed only for stocks that
        // support push.
        if (Functions.isPushSupported(stockVo)) {
            String logMessage = "onPause: unsubscribe push" + Functions.formatPushCode(stockVo.getCode());
            QuotePushManager.getInstance().removePushListener(quotePushListener);
            QuoteSubscriber.getInstance().unsubscribe(new String[]{Functions.formatPushCode(stockVo.getCode())});
        }
        unregisterPush();
        stopAutoRefresh();
        NetworkManager.getInstance().removeConnectionListener(this);
        NetworkManager.getInstance().removeStatusListener(this);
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
            chartContainer.switchChart(StockChartContainer.SwitchType.KLINE_CHART);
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
        NetworkManager.getInstance().addStatusListener(this);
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
            loadOnResume();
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
        removeAutoRequests();
        IndexStockChartBottomWidget indexWidget = indexButtomWidget;
        if (indexWidget != null) {
            indexWidget.stop();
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
        chartPager.onTypeFaceChanged();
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

}
