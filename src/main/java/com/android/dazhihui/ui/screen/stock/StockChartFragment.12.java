package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockRequestUtil;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.MinuteChartChildView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.torvetor.market.widget.BottomSheetSlideLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.AppCache;
import app.StockChangeListener;
import base.common.app.net.packet.PacketReader;
import base.common.app.net.packet.RequestPacket;
import app.net.FragmentTarget;
import app.net.RequestSender;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.util.FeatureConfig;
import app.util.PanKouPanel;
import app.util.ScreenMetrics;
import app.util.StockPredicates;
import app.jump.ActivityLifecycleTracker;
import app.market.fragment.ChartSettingDialog;
import app.chart.phase.ChartPhaseFactory;
import app.chart.phase.detail.PhaseDetailLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Hosts the minute, five-day, K-line and bond charts for one stock. It sends their market requests
 * and applies the replies to stockVo and the chart views.
 */
public class StockChartFragment extends BaseFragment
        implements
        PullToRefreshBase.i_2,
        View.OnClickListener,
        StockChartPager.OnPageSwitchListener,
        NetworkManager.NetworkStatusListener,
        ILoginListener,
        StockBottomFastWidget.OnActionListener,
        StockChangeListener,
        StockBottomFastWidget.OnMenuListener,
        StockBottomFastWidget.OnStateListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.OnKChartEventListener {

    /**
     * The two int values sent in a 2978 registration. The first is for index types, the second for
     * all other stocks.
     */
    public static final int[] codes = {4640, 1073664803};
    public static final int[] PERIOD_TYPES;
    public static String[] itemName;

    /**
     * 标签布局
     */
    public TabSelection tabSelection;
    public LinearLayout contentLayout;

    /**
     * 历史分时图显示
     */
    public HistoryMinChartView historyMinChartView;

    public int currentIndex = 0;
    /**
     * 图表切换的控件
     */
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public IndexStockChartBottomWidget indexBottomWidget;
    public BottomSheetSlideLayout bottomSheetLayout;

    /**
     * K线图详细信息
     */
    public PhaseDetailLayout kLineDetailController;
    public PhaseDetailLayout minDetailController;
    /**
     * Tri-state flag. See the login handler for how null, false and true are treated.
     */
    public Boolean cachedFlag;

    public NioRequest fiveDayRequest;
    public NioRequest kddxRequest;
    public NioRequest kddyRequest;
    public NioRequest minOverlayRequest;
    public NioRequest iopvRequest;

    /**
     * K线类别显示框
     */
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};

    public PanKouPanel stockPanel;

    public enum FragmentStatus

    {
        RESUME, STOP
    }

    /**
     * Login-driven reloads run only in RESUME.
     */
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;

    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public int popupBgRes = R.drawable.stock_chart_popuwindow_bg;

    public ViewStub viewStub;
    public ViewStub bottomFastWidgetStub;

    public FrameLayout contentFrame;
    public ChartSettingDialog dataHandler;

    public int currentPosition;
    public int currentOffset;
    public int lastOrientation;

    public boolean autoRefreshEnabled = false;

    /**
     * Delayed messages are keyed by int: 1 and 2 for minute refreshes, 6 for the five-day refresh.
     */
    public final FragmentHandler handler = new FragmentHandler(this);
    public int foldMode = 1;
    public final StockRequestUtil requestUtil = new StockRequestUtil(this);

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
        if (chartContainer.isFiveDayChart()) {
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
            onStockChanged(chartIndex);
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
            chartContainer.getKChartContainer().refreshParam(KParam.DDZ);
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
                minChartContainer.updateTreadPrice();
                invalidateView(minChartContainer.getTreadPriceView());

                MinChartDetailSwitchView minChartDetailSwitchView = minChartContainer.getDetailSwitchView();
                minChartDetailSwitchView.refreshData(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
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
        requestPacket.setRemark("注册2978行情推送");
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
        requestPacket.putStringList(codes, 0, codes.size());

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
            data[i] = in.readDdx();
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
                chartContainer.getMinChartContainer().getIndexSwitchView().refreshDdx();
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
            minOverlayRequest.setData(stockVo.getCode());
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
            data[i] = in.readChaLiang();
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
                chartContainer.getMinChartContainer().getIndexSwitchView().refreshChaLiang();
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
            iopvRequest.setData(sendNext);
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
            int sumBuyTotalValue = in.readBsVolume();
            int sumSellTotalValue = in.readBsVolume();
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
                chartContainer.getMinChartContainer().getIndexSwitchView().refreshBsVol();
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
        }

    }

    public final void handle3329Data(byte[] byteData) {
        if (stockVo.getStock3329Vo().decode(byteData)) {
            if (stockPanel != null) {
                stockPanel.refreshBondGroup();
            }
            refreshPopupWindow();
            StockChartHeaderGroup.refreshHeader(chartContainer);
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
                            requestMinData();
                            // The Boolean flag has three states. Null skips this step, and false
                            // means bond level-2 data must be reloaded after login. It becomes
                            // true only once a bond tab with a bond container has reloaded.
                            if (cachedFlag != null && cachedFlag == false) {
                                stockVo.getBondVo().clearLevel2Data();
                                if (chartContainer.getBondContainer() != null
                                        && (type == StockChartContainer.SwitchType.BOND_DEAL
                                        || type == StockChartContainer.SwitchType.BOND_QUOTE)) {
                                    chartContainer.getBondContainer().onChangeStock(stockVo);
                                    loadBondData(LoadType.INIT_DATA);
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
                                requestSzyMinData();
                            } else {
                                handler.removeMessages(1);
                                requestMinData();
                            }
                            if (cachedFlag != null && cachedFlag == false) {
                                stockVo.getBondVo().clearLevel2Data();
                                if (chartContainer.getBondContainer() != null
                                        && (type == StockChartContainer.SwitchType.BOND_DEAL
                                        || type == StockChartContainer.SwitchType.BOND_QUOTE)) {
                                    chartContainer.getBondContainer().onChangeStock(stockVo);
                                    loadBondData(LoadType.INIT_DATA);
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
                getMinuteTableWidget().refresh2927Data();
            } else if (chartContainer != null && chartContainer.getMinChartContainer() != null
                    && chartContainer.getMinChartContainer().getmBottomView() != null) {
                chartContainer.getMinChartContainer().getmBottomView().refresh2927Data();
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
            dataHandler = ChartSettingDialog.factory.create(this);
        }
        // Shown only in view mode 1 and when this fragment's activity is the current foreground
        // one.
        if (getViewMode() == 1 &&
                ActivityLifecycleTracker.getCurrentActivity() == getActivity()) {
            dataHandler.show();
        }
    }
}
