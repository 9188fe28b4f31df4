package com.android.dazhihui.ui.screen.stock;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.MinuteChartTableLayoutGroupWidget;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinuteChartChildView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketPushRequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.OrderQuantityItem;
import com.mitake.core.QuoteItem;
import com.mitake.core.request.RegisterRequest;

import app.StockChangeListener;
import app.ThemeManager;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.ui.base.BaseFragment;
import stock.fold.FoldStockRefresher;
import app.home.FragmentHandler;
import app.util.PanKouPanel;
import app.util.PrefsHelper;
import app.util.StockPredicates;
import d.r.a.t0.p;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.PageListener, NetworkManager.NetworkListener, ILoginListener, StockBottomFastWidget.OnLoginResultListener, StockChangeListener, StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KChartListener {
    public static final int[] INITIAL_CODES = {4640, 1073664803};
    public static final int[] ICON_RES_IDS;
    public static final int[] ICON_RES_IDS_DARK;
    public static final int[] MENU_ITEM_IDS;
    public static final String[] MENU_ITEM_NAMES;
    public static final int[] TAB_ICONS;
    public static final int[] TAB_ICONS_DARK;
    public static String[] tabNames;
    public FoldStockRefresher foldListHelper;
    public View headerView;
    public LinearLayout foldListLayout;
    public Vector<StockVo> stockList;
    public Button actionButton;
    public PanKouPanel stockPanel;
    public Stock3402Vo stock3402Vo;
    public ArrayList<QuoteItem> quoteItems;
    public int pendingIndex;
    public View popupContentView;
    public NioRequest bsRequest;
    public int currentTabIndex;
    public int lastTabIndex;
    public NioRequest bottomRequest;
    public Boolean cachedFlag;
    public StockChartHeaderTitleView titleView;
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public ImageView stockButton;
    public FixedPopupWindow popupWindow;
    public NewStockBottomFastWidget newBottomFastWidget;
    public FixedPopupWindow detailPopupWindow;
    public ViewStub viewStub;
    public ViewStub bottomStub;
    public RecyclerView recyclerView;
    public int scrollOffset;
    public int mode = 1;
    public boolean isFoldListShown = false;
    public final String[] periodLabels = {"1\u5206\u949f", "5\u5206\u949f", "15\u5206\u949f", "30\u5206\u949f", "60\u5206\u949f",
            "120\u5206\u949f", "\u5b63\u7ebf", "\u5e74\u7ebf"};
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public int popupBgRes = R.drawable.stock_chart_popuwindow_bg;
    public final FragmentHandler handler = new FragmentHandler(this);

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
                Toast.makeText(StockChartFragment.this.getActivity(), error.a() + error.b(), 1).show();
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
                    StockChartFragment.accessSetSzyQuoteItems(StockChartFragment.this, response.h);
                    StockChartFragment.this.refreshKLineChart();
                    return;
                }
                StockChartFragment.accessSetSzyQuoteItems(StockChartFragment.this, response.h);
                // Items are stored above whatever stock they belong to, but applied only when the
                // list is non-empty and the first item's b equals the converted code of the stock
                // shown now. A reply arriving after a stock switch therefore changes no views.
                if (StockChartFragment.accessSzyQuoteItems(StockChartFragment.this) != null
                        && StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).size() != 0
                        && ((QuoteItem) StockChartFragment.accessSzyQuoteItems(StockChartFragment.this).get(0)).b
                        .equals(Functions.convertToSzyCode(StockChartFragment.accessStockVo(StockChartFragment.this).getCode()))) {
                    StockChartFragment fragment = StockChartFragment.this;
                    StockChartFragment.accessApplySzyQuoteItems(fragment, StockChartFragment.accessSzyQuoteItems(fragment));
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
                            StockChartFragment.accessQuoteDecimalKey(StockChartFragment.this)).intValue() : 0;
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
                        StockChartFragment.accessOnFirstSzyData(StockChartFragment.this);
                        // The 3301 request is made only for stocks that need it or are special
                        // stocks, and it uses the first quote item.
                        if (Stock3301Vo.needRequest3301(StockChartFragment.accessStockVo(StockChartFragment.this))
                                || StockPredicates.isSpecialStock(StockChartFragment.accessStockVo(StockChartFragment.this))) {
                            StockChartFragment fragment1 = StockChartFragment.this;
                            StockChartFragment.accessRequest3301(fragment1, (QuoteItem) StockChartFragment.accessSzyQuoteItems(fragment1).get(0));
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
        clearOneDayChart();
        changeQuoteCode(quoteItems.get(0).i);
        initOneDayChart();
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
                        stockPanel.refreshHkGroup(stock3402Vo);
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
                chartContainer.getMinChartContainer().refreshApi2955Data();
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
        prepareRegister();
        new RegisterRequest().b(new d.r.a.t0.g_2<p>() {
            @Override
            public void c(d.r.a.g0.j.a error) {
                String logMessage = "exception: " + error.toString();
            }

            @Override
            public void a(p response) {
                if (response.g) {
                    StockChartFragment.accessOnRegisterSuccess(StockChartFragment.this);
                } else {
                    String logMessage = "exception: " + response.b;
                }
            }
        });
    }

    public NewStockBottomFastWidget getNewBottomFastWidget() {
        return newBottomFastWidget;
    }
}
