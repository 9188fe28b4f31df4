package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock3304Vo;
import com.android.dazhihui.ui.model.stock.Stock3314Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.PlateLinkageAdapter;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.QuoteItem;

import app.AppCache;
import app.StockChangeListener;
import app.net.packet.NetRequest2;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.kchart.param.KParamModel;
import app.client.core.util.IndexCodeCache;
import app.util.StockPredicates;
import app.quote.sdk.push.EntrustManager;
import app.quote.sdk.push.QuoteSubscriber;
import app.market.fragment.ChartSettingDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

// Stock chart screen: builds and sends the extended data requests for the current stock
// and refreshes the minute chart data.
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.OnPageListener, NetworkManager.NetworkListener, ILoginListener, StockBottomFastWidget.BottomActionListener, StockChangeListener, StockBottomFastWidget.BottomMenuListener, StockBottomFastWidget.BottomStateListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.OnParamChangeListener {
    public static final int[] PERIOD_TYPES;
    public static String[] tabTitles;
    public NioRequest adjustRequest;
    public NioRequest bottomRequest;
    public StockChartContainer chartContainer;
    public ChartSettingDialog dataHandler;
    public NioRequest dynamicRequest;
    public NioRequest extendRequest;
    public StockLandTitleNew landTitle;
    public StockLandView landView;
    public NioRequest minChartRequest;
    public PlateLinkageAdapter plateAdapter;
    public ArrayList<QuoteItem> quoteItems;
    public NioRequest refreshRequest;
    public StockRefreshViewPager refreshPager;
    public List<SelfStock> selfStocks2;
    public StockVo stockVo;
    public ViewStub viewStub;
    public final String[] periodLabels = new String[]{"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public Vector<String> selfStockCodes = new Vector<>();
    public boolean firstLoad = true;
    public boolean autoRefresh = true;
    public final FragmentHandler handler = new FragmentHandler(this);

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
                    packet.writeShort(this.stockVo.getApi2931().position);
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
                        packet.writeShort(IndexCodeCache.getInstance().getListType(this.stockVo.getCode()));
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
            QuoteSubscriber.getInstance().unsubscribeQuote(new String[]{this.quoteItems.get(0).b});
            QuoteSubscriber.getInstance().unsubscribeChart(new String[]{this.quoteItems.get(0).b}, "ChartTypeOneDay");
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
            // The extra data of this request must be a non-null Boolean or the unboxing throws;
            // only when it is true is the pull-to-refresh ended.
            if (((Boolean) this.dynamicRequest.getExtraData()).booleanValue()) {
                this.refreshPager.onRefreshComplete();
            }
        } else if (this.refreshRequest == request) {
            if (((Boolean) this.refreshRequest.getExtraData()).booleanValue()) {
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
            this.chartContainer.getMinChartContainer().onDataChanged();
            this.chartContainer.getMinChartContainer().updateRange();
            this.chartContainer.getMinChartContainer().refreshView();
            computeDrawRange();
            this.stockVo.getLocalMinParam().onMinDataChange();
        }
    }

    public void setLandViewEnabled(boolean isEnabled) {
        // A no-op until the land view exists.
        if (this.landView != null) {
            this.landView.setLandEnabled(isEnabled);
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
        KParamModel.getInstance().addListener(this.klineParamListener);
    }

    @Override
    public void onBondDetailSwitchViewPullDown(IBondDetailSwitchView.IRefreshable view) {
        // Only BondDetailSwitchView views are handled; the DEAL mode maps to the deal bond mode
        // and every other mode to quote, and history is fetched for it.
        if (view instanceof BondDetailSwitchView) {
            BondConst.BondMode mode = ((BondDetailSwitchView) view).getDetailMode() == IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL ? BondConst.BondMode.DEAL : BondConst.BondMode.QUOTE;
            requestBondDetail(LoadType.FETCH_HISTORY, mode, false);
        }
    }
}
