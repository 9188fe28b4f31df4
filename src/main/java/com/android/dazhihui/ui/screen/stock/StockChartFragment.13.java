package com.android.dazhihui.ui.screen.stock;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.StockTabModel;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.StockRequestUtil;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.TabSelection;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.LoadType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.OHLCItem;
import com.mitake.core.QuoteItem;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import app.StockChangeListener;
import quote.client.app.net.packet.NetRequest2;
import quote.client.app.net.packet.PacketReader;
import app.ui.base.BaseFragment;
import stock.fold.FoldStockRefresher;
import app.home.FragmentHandler;
import app.util.PanKouPanel;
import app.util.PrefsHelper;
import app.util.PriceFormat;
import app.util.StockPredicates;
import quote.sdk.api.kline.KLineRequest;
import quote.sdk.api.model.error.ResponseError;
import quote.sdk.api.response.KLineResponse;
import quote.sdk.api.response.ResponseCallback;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener,
        StockChartPager.PageChangeListener, NetworkManager.ResponseListener, ILoginListener,
        StockBottomFastWidget.OnLoginResultListener, StockChangeListener,
        StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KLineChangeListener {

    public static final int[] chartModes;
    public static final int[] iconResIds;
    public static String[] tabTitles;
    public HistoryMinChartView historyMinChartView;
    public FoldStockRefresher foldListHelper;
    public int exRightMode;
    public LinearLayout foldListLayout;
    public NioRequest capitalRequest;
    public NioRequest cjmxRequest;
    public StockRefreshViewPager refreshPager;
    public PanKouPanel stockPanel;
    public ArrayList<QuoteItem> quoteItems;
    public FrameLayout contentFrame;
    public KChartMiddleLayout.KLinePeriod kLinePeriod;
    public NioRequest quoteRequest;
    public View contentView;
    public NioRequest stock3344Request;
    public NioRequest bottomRequest;
    public Boolean cachedFlag;
    public StockChartHeaderTitleView headerTitleView;
    public StockChartContainer chartContainer;
    public View anchorView;
    public StockVo stockVo;
    public ImageView iconView;
    public StockChartPager chartPager;
    public FixedPopupWindow popupWindow;
    public NewStockBottomFastWidget newBottomFastWidget;
    public TabSelection tabSelection;
    public ViewStub viewStub;
    public StockBottomFastWidget bottomFastWidget;
    public int currentTabIndex;
    public ViewStub historyMinChartStub;
    public String klineTypeName;
    public int mode = 1;
    public boolean isFoldListShown = false;

    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};

    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
    public int popupBgRes = R.drawable.stock_chart_popuwindow_bg;

    public boolean isFirstLoad = true;

    public final FragmentHandler handler = new FragmentHandler(this);

    public StockChartContainer.SwitchType switchType = StockChartContainer.SwitchType.MIN_CHART;

    public String currentLabel = null;
    public int foldMode = 1;

    public final StockRequestUtil requestUtil = new StockRequestUtil(this);

    public enum FragmentStatus {
        RESUME, STOP
    }

    @Override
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
                        loadData(LoadType.INIT_DATA);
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
            kChartContainer.refreshParam(KParam.SUPL);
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
        if (foldListHelper != null) foldListHelper.refresh();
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
            chartContainer.refreshMinList(MinChartListView.MODE_STOCK);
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
        chartContainer.refreshCapitalView();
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
            stockPanel.refreshStatisticsGroup();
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
            public void onFailure(ResponseError error) {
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
            chartContainer.getKChartContainer().onShowHistoryMinChart();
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
        chartContainer.refreshCapitalView();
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
                bottomFastWidget.updateStockVo(stockVo);
            }
        }
        // Cleared whether or not parsing succeeded.
        stock3344Request = null;
    }

    public void refreshChartData() {
        requestChartData(true);
    }

    public void showHkFusePopup() {
        // An already showing popup is dismissed first, so the shared window is reused rather than
        // stacked.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ensurePopupWindow();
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
}
