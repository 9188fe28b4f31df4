package com.android.dazhihui.ui.screen.stock;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.StockTabModel;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockRequestUtil;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.adapter.StockChartFoldStockListAdapter;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.widget.BottomSheetSlideLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.QuoteItem;

import app.StockChangeListener;
import app.adapter.base.BaseItemAdapter;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.ui.base.BaseFragment;
import stock.fold.FoldStockRefresher;
import app.home.FragmentHandler;
import app.util.PriceFormatter;
import app.delegate.dispatch.AppConfig;
import app.util.BondRequestFactory;
import app.util.FeatureConfig;
import app.util.StockPredicates;
import app.zip.Decompressor;
import market.panel.PanelFragment;
import quote.push.PushManager;
import quote.push.SubscribeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2,
        View.OnClickListener, StockChartPager.OnPageListener, NetworkManager.NetworkListener, ILoginListener,
        StockBottomFastWidget.OnLoginResultListener, StockChangeListener,
        StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,
        KChartContainer.OnKChartListener {

    public static final int[] PERIOD_TYPES;
    public static String[] tabTitles;
    public HistoryMinChartView historyMinChartView;
    public FoldStockRefresher foldListHelper;
    public Vector<String> stockCodeList;
    public List<SelfStock> selfStocks;
    public NioRequest bondRequest;
    public Vector<StockVo> stockList;
    public PopupMenu popupMenu;
    public View rootView;
    public BottomSheetSlideLayout bottomSheetLayout;
    public StockRefreshViewPager refreshPager;
    public ArrayList<QuoteItem> quoteItems;
    public NioRequest bondQuoteRequest;
    public StockLandView landView;
    public NioRequest dynamicRequest;
    public NioRequest hkRequest;
    public PanelFragment panelFragment;
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public ImageView iconView;
    public StockChartPager chartPager;
    public IndexStockChartBottomWidget indexBottomWidget;
    public NewStockBottomFastWidget newBottomFastWidget;
    public ViewStub bottomFastWidgetStub;
    public ViewStub viewStub;
    public View bodyView;
    public StockBottomFastWidget bottomFastWidget;
    public RecyclerView recyclerView;
    public int currentTabIndex;
    public StockChartFoldStockListAdapter foldListAdapter;
    public boolean autoRefresh = false;
    public boolean refreshEnabled = true;
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    public boolean forceRefresh = false;
    public boolean needSubscribe = true;
    public final FragmentHandler handler = new FragmentHandler(this);
    public StockChartContainer.SwitchType switchType = StockChartContainer.SwitchType.MIN_CHART;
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
            setCurrent(position);
            StockLandView landView = this.landView;
            if (landView != null) {
                landView.updatePosition(list.size(), position, stockList.size() > 1);
            }
        }
    }

    public static void accessApplyKParam(StockChartFragment instance, KParam param, boolean flag) {
        instance.applyKParam(param, flag);
    }

    public static void accessRefreshChart(StockChartFragment instance) {
        instance.refreshChart();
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

    public static String accessDisplayText(StockChartFragment instance) {
        return instance.getDisplayText();
    }

    public static void accessUpdateTableData(StockChartFragment instance, int index, ArrayList list, ArrayList list1,
            ArrayList list2, ArrayList list3) {
        instance.updateTableData(index, list, list1, list2, list3);
    }

    public static void accessUpdateOrderQuantity(StockChartFragment instance, ArrayList list, ArrayList list1, String s1,
            String s2, String s3, String s4) {
        instance.updateOrderQuantity(list, list1, s1, s2, s3, s4);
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
                chartContainer.kLineContainer.requestRefresh();
            } else if (type == StockChartContainer.SwitchType.MIN_CHART || type == StockChartContainer.SwitchType.BOND_DEAL || type == StockChartContainer.SwitchType.BOND_QUOTE) {
                requestExtendData(false, false);
                // A bond quote is requested only when none is outstanding.
                if (bondQuoteRequest == null) {
                    requestBondQuote();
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


        // 1 is Configuration.ORIENTATION_PORTRAIT. Only one bottom widget is used: the new style
        // one wins when present.
        if (getResources().getConfiguration().orientation == 1) {
            if (this.newBottomFastWidget != null) {
                newBottomFastWidget.setVisibility(View.VISIBLE);
                newBottomFastWidget.onShow();
            } else if (bottomFastWidget != null) {
                bottomFastWidget.setVisibility(View.VISIBLE);
                bottomFastWidget.onShow();
            }
        } else {
            if (this.newBottomFastWidget != null) {
                newBottomFastWidget.setVisibility(View.GONE);
                newBottomFastWidget.onHide();
            } else if (bottomFastWidget != null) {
                bottomFastWidget.setVisibility(View.GONE);
                bottomFastWidget.onHide();
            }
        }
    }

    public final void hidePanelFragment() {
        if (panelFragment != null && panelFragment.isVisible()) {
            panelFragment.dismissPanel();
        }
    }

    public void clearKlineData(int type) {
        stockVo.cleanKlineData(type);
        chartContainer.getKChartContainer().clearChart(true);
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
            dynamicRequest = new NioRequest();
            dynamicRequest.setExtra(stockVo);
            RequestPacket localPacket = stockVo.getStock3321Vo().getWrapRequest();
            dynamicRequest.setPacket(localPacket);
            registRequestListener(dynamicRequest);
            sendRequest(dynamicRequest);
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
        if (isAdded() && getResources().getConfiguration().orientation == 1) {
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
                } catch (IOException exception) {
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
                                this.chartContainer.getMinChartContainer().getStockCostView().refresh();
                            }
                        } else if (paramSwitchType == StockChartContainer.SwitchType.KLINE_CHART) {
                            stockVo.refreshKChart3010Data(groupList);
                            if (this.chartContainer != null) {
                                chartContainer.getKChartContainer().refreshCostLine();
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
            PushManager.getInstance().removeListener(pushListener);
            SubscribeManager.getInstance().unsubscribe(new String[]{Functions.convertPushCode(this.stockVo.getCode())});
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("change_list", true);
        if (stockVo != null) {
            stockVo.cleanData();
            chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
        }
        reloadWithBundle(bundle);
        listAdapter.notifyDataSetChanged();
        refreshViews();
        updateStockIndex(index);
        requestAll();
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
            StockChartHeaderGroup.refreshHeader(chartContainer);
        }
    }
}
