package com.android.dazhihui.ui.screen.stock;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.TrackIndexManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3217Vo;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.PlateLinkageAdapter;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.OHLCItem;
import com.mitake.core.OrderQuantityItem;

import app.StockChangeListener;
import client.app.core.net.packet.NetRequest;
import client.app.core.net.packet.PacketReader;
import client.app.core.net.packet.RequestPacket;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.util.PriceFormatter;
import app.util.PanKouPanel;
import app.util.PriceFormat;
import app.util.StockPredicates;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class StockChartFragment extends BaseFragment
        implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.PageCallback,
                    NetworkManager.NetworkListener, ILoginListener,
                    StockBottomFastWidget.OnLoginResultListener, StockChangeListener,
                    StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener,
                    IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
                    IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,
                    KChartContainer.KLineSwitchListener {

    public static final int[] PERIOD_TYPES;

    public NioRequest auto2940Request;
    public NioRequest bargainRequest;
    public NioRequest cjmxRequest;
    public NioRequest minChartRequest;
    public NioRequest extendRequest;
    public NioRequest dynamicRequest;
    public NioRequest depthRequest;
    public NioRequest fiveDayRequest;
    public NetRequest chartListener;
    public NioRequest auto2985Request;
    public NioRequest api3371Request;
    public NioRequest dayRequest;
    public NioRequest f10Request;
    public NioRequest capitalRequest;
    public NioRequest financeRequest;
    public NioRequest attrRequest;
    public NioRequest sectorRequest;
    public NioRequest bondRequest2;
    public NioRequest aggregateRequest;
    public NioRequest convertibleBondRequest;
    public NioRequest moneyFlowRequest;

    public PanKouPanel stockPanel;
    public Vector<StockVo> stockList;
    public StockRefreshViewPager refreshPager;
    public KChartMiddleLayout.KLinePeriod kLinePeriod;
    public HistoryMinChartView historyMinChartView;
    public Stock3402Vo stock3402Vo;

    public static String[] tabTitles;
    public StockChartContainer chartContainer;
    public View contentView3;
    public StockVo stockVo;
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    public boolean isFoldListShown = false;
    public ViewStub viewStub;
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public PlateLinkageAdapter plateAdapter;
    public int popupBgRes = R.drawable.stock_chart_popuwindow_bg;
    public ImageView arrowImage2;
    public boolean isFolded = false;
    public final TrackIndexManager trackIndexManager = new TrackIndexManager(this);
    public final FragmentHandler handler = new FragmentHandler(this);
    public int foldMode = 1;

    public void startPeriodicRefresh() {
        if (stockVo != null && StockPredicates.isExtraDataType(stockVo.getType(), stockVo.getMarketType())) {
            requestExtraData();
        }
        requestFinanceData2();
        if (stockPanel != null && stockPanel.isShowing()) {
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
            chartContainer.setMinChartMode(MinChartListView.MODE_CDR);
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
                    orderQueue.buyList[i] = PriceFormat.formatVolume(orderQueue.buyList[i], isExtendedMarket);
                }
            }
        }
        if (sellList != null && sellList.size() > 0) {
            ArrayList<String> ordNum2 = sellList.get(sellList.size() - 1).g;
            if (ordNum2 != null && ordNum2.size() > 0) {
                orderQueue.sellList = new String[ordNum2.size()];
                for (int i2 = 0; i2 < ordNum2.size(); i2++) {
                    orderQueue.sellList[i2] = new BigDecimal(ordNum2.get(i2)).setScale(0, 4).toString();
                    orderQueue.sellList[i2] = PriceFormat.formatVolume(orderQueue.sellList[i2], isExtendedMarket);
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
        if (stockPanel == null || !stockPanel.isSameStock(stockVo)) {
            items.clear();
        }
        if (plateAdapter != null) {
            plateAdapter.notifyDataSetChanged();
        }
        clearRequest();
        handler.clearMessages();
        unsubscribeSzyMinChart();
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
            chartContainer.getKChartContainer().reload();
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

}
