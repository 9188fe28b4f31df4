/*
 * Registers the stocks of two bond containers for 2978 push quotes, parses pushed packets, and
 * writes each item's fields into the matching container's StockVo before refreshing its views.
 * Registration is sent on construction and on resume, and again whenever the first container's
 * stock code changes. On pause, an empty unregister packet is sent. Responses to pushRequest go to
 * parsePacket, whose parser calls onCallback for each item. onCallback sets currentContainer,
 * which every update method reads, so those methods depend on it being set first.
 */
package app.stock.chart.detail2;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock2978Item;
import com.android.dazhihui.ui.model.stock.Stock2978Parser;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.view.IMinChartContainer;
import com.android.dazhihui.ui.screen.view.IMinChartDetailSwitchView;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;
import com.android.dazhihui.ui.widget.linkage.StockBondContainer;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketPushRequestManager;

import app.chart.api.StockDataListener;
import app.chart.api.StockPermissionUtil;
import app.util.PriceFormatter;
import app.util.ObjectUtils;
import app.util.StockPredicates;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class Stock2978PushHandler<F extends Fragment & StockDataListener> extends BaseChartPresenter<F> implements Stock2978Parser.Callback {
    /**
     * pushKeys[1] is written twice into the register packet and compared with item.property in
     * handleItemData.
     */
    public final int[] pushKeys = new int[]{4128, 1073664803};
    public final StockBondContainer<F> firstContainer;
    public final StockBondContainer<F> secondContainer;
    /**
     * Set by onCallback to the container whose stock matches the item being handled; when no
     * container matches it becomes null and no update runs.
     */
    public StockBondContainer<F> currentContainer;
    public NioRequest pushRequest;
    public Stock2978Parser stock2978Parser;
    /**
     * Holds the first container's model as last seen, so syncStockVo can detect a code change by
     * comparing against it.
     */
    public StockVo firstStockVo;
    public StockVo secondStockVo;

    /**
     * Captures both containers' current models and registers at once, so a container's code is
     * only included if its model is already set.
     */
    public Stock2978PushHandler(F fragment,StockBondContainer<F> first,StockBondContainer<F> second) {
        super(fragment);
        firstContainer = first;
        secondContainer = second;
        firstStockVo = firstContainer.getDataModel();
        secondStockVo = secondContainer.getDataModel();
        refreshPushRegistration();
    }

    /**
     * postInvalidate allows the call from a non-UI thread; a null view is ignored.
     */
    public static void invalidateView(View view) {
        if (view != null) {
            view.postInvalidate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sendUnregisterRequest();
    }

    @Override
    public void onResume() {
        refreshPushRegistration();
    }

    /**
     * A code is added only when the model exists, its code is non-empty and its minute index is
     * still below the total point count. Resetting cjl2978 to 0 with the register flag set makes
     * the next minute-deal push act as a baseline (see updateMinDeal).
     */
    public final void collectPushCodes(StockBondContainer<F> container, Vector<String> codes) {
        StockVo stockVo = null;
        if (container != null) {
            stockVo = container.getDataModel();
        }

        if (stockVo != null && !TextUtils.isEmpty(stockVo.getCode()) && stockVo.getMinIndex() < stockVo.getMinTotalPoint()) {
            stockVo.setCjl2978(0);
            stockVo.setRegister2978Push(true);
            codes.add(stockVo.getCode());
        }
    }

    /**
     * The second container is checked first, so if both show the same stock the second one
     * receives the item.
     */
    public final StockBondContainer<F> findContainerForItem(Stock2978Item item) {

        StockVo stockVo = secondContainer.getDataModel();
        if (stockVo != null && Functions.isSameStock(item.code, stockVo)) {
            return secondContainer;
        }

        stockVo = firstContainer.getDataModel();
        if (stockVo != null && Functions.isSameStock(item.code, stockVo)) {
            return firstContainer;
        }
        return null;
    }

    public final void handleItemData(Stock2978Item item) {

        StockVo stockVo = currentContainer.getDataModel();
        if (stockVo == null) {
            return;
        }

        // A mismatching code means the container's stock changed since registration, so pushes are
        // cancelled instead of applied.
        if (!Functions.isSameStock(item.code, stockVo)) {
            sendUnregisterRequest();
            return;
        }
        String debugLog = "DebugMinDetail  property:" + item.property;
        debugLog = "DebugMinDetail:" + item;
        dispatchItemUpdates(item);
        int targetProperty = pushKeys.length >= 2 ? pushKeys[1] : 0;
        if (item.property != targetProperty) {
            debugLog = "handle2978Data property is not same,property=" + item.property;
        }
        currentContainer.refreshViews();
    }

    /**
     * syncStockVo may call back here when the first code changed; this repeats until
     * firstStockVo's code equals the container's.
     */
    public final void refreshPushRegistration() {
        sendRegisterRequest();
        syncStockVo();
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        super.handleResponse(request, response);

        // Compared by identity, so responses to a request replaced by a later sendRegisterRequest
        // are not parsed.
        if (request == pushRequest) {
            ResponsePacket responsePacket = (ResponsePacket) response;
            parsePacket(responsePacket.getBody().data);
        }
    }

    /**
     * Compares the stored and current first-container codes with ObjectUtils.equalsSafe; on a
     * difference it adopts the new model and re-registers.
     */
    public void syncStockVo() {
        StockVo stockVo = firstStockVo;

        StockVo newStock = null;
        if (firstContainer != null) {
            newStock = firstContainer.getDataModel();
        }
        String currentCode = null;
        if (stockVo != null) {
            currentCode = stockVo.getCode();
        }

        String newStockCode = null;
        if (newStock != null) {
            newStockCode = newStock.getCode();
        }

        if (!ObjectUtils.equalsSafe(currentCode, newStockCode)) {
            firstStockVo = newStock;
            refreshPushRegistration();
        }
    }

    /**
     * The parser is created on first use with this as its callback and reused for every later
     * packet.
     */
    public final void parsePacket(byte[] data) {
        if (stock2978Parser == null) {
            stock2978Parser = new Stock2978Parser(this);
        }

        stock2978Parser.parse(data);
    }

    /**
     * Runs only when bit 32 of property is set and the pushed close differs from the stored one.
     * On a minute chart, it also reloads minute data through the presenter and redraws the trend
     * price view.
     */
    public final void updateLastClose(Stock2978Item item) {
        if ((item.property & 32) == 0) {
            return;
        }
        StockVo stockVo = currentContainer.getDataModel();
        int newClose = item.zuoShou;
        if (stockVo.getCp() == newClose) {
            return;
        }
        stockVo.setCp(newClose);
        if (currentContainer.getSwitchType() == IStockChartContainer.SwitchType.MIN_CHART) {
            StockChartPresenter<F, StockBondContainer<F>> presenter = currentContainer.getStockBondRequestManager();

            if (presenter != null) {
                presenter.refreshMinData();
            }

            View layout = currentContainer.getMinChartContainer().getTreadPriceView();
            invalidateView(layout);
        }
    }

    /**
     * Returns null when none of the masked property bits is set. Rows 0–4 of the 10x3 table hold
     * sell levels from fifth to first, and rows 5–9 hold buy levels from first to fifth. The
     * columns are price, volume and a color against the previous close. dealData interleaves price
     * and volume: sells at 0–9, buys at 10–19. For example, with i=0 the first sell price goes to
     * fiveRange[4][0] and dealData[0], its volume to dealData[1], and the first buy price to
     * fiveRange[5][0] and dealData[10].
     */
    public final int[][] updateFiveLevelQuotes(Stock2978Item item) {
        if ((item.property & 1072693248) == 0) {
            return null;
        }

        StockVo stockVo = currentContainer.getDataModel();
        // Equivalent to new int[10][3].
        int[][] fiveRange = (int[][]) Array.newInstance(Integer.TYPE, new int[]{10, 3});
        int[] dealData = new int[20];
        int closePrice = stockVo.getCp();

        for (int i = 0; i < 5; i++) {
            int askPrice = item.sellPrice[i];
            fiveRange[4 - i][0] = askPrice;
            dealData[i * 2] = askPrice;
            int buyPrice = item.buyPrice[i];
            fiveRange[i + 5][0] = buyPrice;
            dealData[(i * 2) + 10] = buyPrice;
            int askVolume = item.sellVolume[i];
            fiveRange[4 - i][1] = askVolume;
            dealData[(i * 2) + 1] = askVolume;
            int buyVolume = item.buyVolume[i];
            fiveRange[i + 5][1] = buyVolume;
            dealData[((i * 2) + 1) + 10] = buyVolume;
            fiveRange[4 - i][2] = PriceFormatter.getPriceColor(fiveRange[4 - i][0], closePrice);
            fiveRange[i + 5][2] = PriceFormatter.getPriceColor(fiveRange[i + 5][0], closePrice);
        }

        stockVo.setMinFiveRange(fiveRange);
        stockVo.set2940DealsData(dealData, (int) 2978);

        String debugLog = "dealData: " + Arrays.toString(dealData);
        return fiveRange;
    }

    /**
     * Runs only when every bit of the mask is set, not just some of them.
     */
    public final void updateMinDeal(Stock2978Item item) {
        if ((item.property & 3592704) != 3592704) {
            return;
        }
        StockVo vo = currentContainer.getDataModel();
        int dealTime = item.time;
        int price = item.latestPrice;
        int currentPosition = item.zuoChiCangLiang;
        long cumulativeVolume = (long) PriceFormatter.decodeLong(item.volume);
        // For futures and options, a positive zuoChiCangLiang is added exactly as in updateCjl, so
        // the two cumulative volumes stay comparable.
        if (currentPosition > 0 && (StockPredicates.isFuturesStock(vo) || StockPredicates.isOptionStock(vo))) {
            cumulativeVolume += (long) currentPosition;
        }

        int lastTradeVolume = item.xianShou;

        long totalVolume = (long) PriceFormatter.decodeLong(item.neiPan);
        int quoteLevels = item.chiCangLiang;
        boolean useMinLevelPosition;
        int[][] fiveLevelData = updateFiveLevelQuotes(item);


        // The after-hours path needs both the extended status and the 3302 sub-model to agree.
        if (StockPredicates.isAfterHoursStatus(vo.getStockExtendedStatus()) && vo.getStock3302Vo().isAfterHoursTrading()) {
            useMinLevelPosition = true;
        } else {
            useMinLevelPosition = false;
        }
        int displayPrice;
        // In those cases the row's price is chiCangLiang rather than the latest price.
        if (useMinLevelPosition || StockPredicates.usesPositionAsPrice(vo)) {
            displayPrice = quoteLevels;
        } else {
            displayPrice = price;
        }
        int[] minDealDataItem = new int[9];
        // Drops the last two digits of the time, e.g. 93015 becomes 930.
        minDealDataItem[0] = dealTime / 100;
        minDealDataItem[1] = displayPrice;
        long startCumulativeVolume = vo.getCjl2978();
        long startTotalVolume = vo.getNP2978();

        String debugLog = "cjl2978:" + startCumulativeVolume + ",cjl:" + cumulativeVolume + ",vol:" + vo.getmVol();
        // After registration, cjl2978 is 0 and the flag is set, so the first push uses its own
        // volume as the start, yielding a delta of 0 and storing nothing. updateCjl then saves
        // that total and clears the flag. Example: the first push has volume 5000, giving delta 0;
        // the next push has 5300, so 300 is stored.
        if (startCumulativeVolume == 0 && vo.getRegister2978Push()) {
            startCumulativeVolume = cumulativeVolume;
        }

        List minDealDataList = vo.getMinDealData();
        // With no stored rows, this falls back to the current value, making column 5 zero.
        int lastTotalVolume = quoteLevels;
        if (minDealDataList.size() > 0) {
            lastTotalVolume = ((int[]) minDealDataList.get(minDealDataList.size() - 1))[7];
        }

        // 0 when the decoded neiPan exceeds the stored NP2978, else 1; the same comparison chooses
        // the color in column 4.
        int inOut = totalVolume > startTotalVolume ? 0 : 1;

        int tickType = StockChartFragment.classifyDealType(quoteLevels, lastTotalVolume, lastTradeVolume, price, inOut, (cumulativeVolume - startCumulativeVolume) > 0 ? "stockchart cjl:" + cumulativeVolume + ",lastCjl:" + startCumulativeVolume : "", dealTime);

        debugLog = "DebugMinDetail cjl:" + cumulativeVolume + ",cjl2978:" + startCumulativeVolume + ",getRegister2978Push:" + vo.getRegister2978Push();
        // Row layout: 0 time, 1 price, 2 volume since the previous cumulative value, 3 price
        // color, 4 neiPan color, 5 chiCangLiang change since the last row, 6 tick type, 7
        // chiCangLiang, 8 flag.
        minDealDataItem[2] = (int) (cumulativeVolume - startCumulativeVolume);
        minDealDataItem[3] = PriceFormatter.getPriceColor(displayPrice, vo.getCp());

        if (totalVolume > startTotalVolume) {
            minDealDataItem[4] = -11753174;
        } else {
            minDealDataItem[4] = -1099463;
        }

        minDealDataItem[5] = quoteLevels - lastTotalVolume;
        minDealDataItem[6] = tickType;
        minDealDataItem[7] = quoteLevels;
        debugLog = "minDealDataItem: " + Arrays.toString(minDealDataItem);
        // The flag is set only when the quote table exists and the first sell and first buy rows
        // share the same nonzero price and nonzero volume.
        if (fiveLevelData != null && fiveLevelData[4][0] != 0 && fiveLevelData[4][0] == fiveLevelData[5][0] && fiveLevelData[4][1] != 0 && fiveLevelData[4][1] == fiveLevelData[5][1]) {
            minDealDataItem[8] = 1;
        }

        String pushLog = String.format(Locale.CHINESE, "push time:%d,price:%d,vol:%d", new Object[]{Integer.valueOf(minDealDataItem[0]), Integer.valueOf(minDealDataItem[1]), Integer.valueOf(minDealDataItem[2])});
        debugLog = "DebugMinDetail  minDealDataItem:" + Arrays.toString(minDealDataItem);

        // Only rows with a positive volume delta are kept; once the list exceeds 20 rows, the
        // oldest is dropped.
        if (minDealDataItem[2] > 0) {
            pushLog = String.format(Locale.CHINESE, "add push time:%d,price:%d,vol:%d", new Object[]{Integer.valueOf(minDealDataItem[0]), Integer.valueOf(minDealDataItem[1]), Integer.valueOf(minDealDataItem[2])});
            vo.saveMinDealData(minDealDataItem);
            minDealDataList.add(minDealDataItem);

            if (minDealDataList.size() > 20) {
                minDealDataList.remove(0);
            }
            debugLog += "add push data";
        }
    }


    /**
     * Order matters. updateLastClose runs first, so quote colors use the new close. updateMinDeal
     * reads cjl2978 and NP2978 before updateCjl and updateNeiPan overwrite them. resolveItemType
     * also stores the decimal length as a side effect.
     */
    public final void dispatchItemUpdates(Stock2978Item item) {


        if (!Functions.keepsPreviousClose(resolveItemType(item))) {
            updateLastClose(item);
        }
        updateLatestPrice(item);
        updateMinDeal(item);
        updatePushTime(item);
        updateCjl(item);
        updateNeiPan(item);
        updateHoldingCount(item);
        currentContainer.refreshViews();
        IMinChartContainer<F> chartContainer = currentContainer.getMinChartContainer();
        if (chartContainer != null) {
            invalidateView(chartContainer.getIndexSwitchView());
        }

        if (chartContainer != null && !StockPermissionUtil.hasPermission(currentContainer.getDataModel())) {
            IMinChartDetailSwitchView detailSwitchView = (IMinChartDetailSwitchView) currentContainer.getMinChartContainer().getDetailSwitchView();
            detailSwitchView.switchTo(IMinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
        }
        // This switch runs whenever a chart container exists, after the permission-dependent
        // switch above.
        if (chartContainer != null) {
            IMinChartDetailSwitchView detailSwitchView = (IMinChartDetailSwitchView) currentContainer.getMinChartContainer().getDetailSwitchView();
            detailSwitchView.switchTo(IMinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
        }

    }

    @Override
    public void onCallback(Stock2978Item item, int packetId, Stock2978Parser parser) {

        currentContainer = findContainerForItem(item);
        if (currentContainer == null) {
            return;
        }
        handleItemData(item);
    }

    /**
     * When bit 2 is set, the item carries its own type and decimal length, and the decimal length
     * is saved on the model; otherwise the model's type is used.
     */
    public final int resolveItemType(Stock2978Item item) {
        StockVo stock = currentContainer.getDataModel();
        if ((item.property & 2) != 0) {
            stock.setmDecimalLen(item.decimal);
            return item.type;
        }

        return stock.getType();
    }

    /**
     * Packet layout: short 2, pushKeys[1] twice, then the codes. When neither container qualifies
     * nothing is sent and pushRequest keeps its earlier value. The listener registration lets
     * responses reach handleResponse.
     */
    public final void sendRegisterRequest() {
        Vector<String> codes = new Vector<>();
        collectPushCodes(firstContainer, codes);
        collectPushCodes(secondContainer, codes);

        if (codes.size() > 0) {
            RequestPacket regPacket = new RequestPacket(2978);
            regPacket.setDescription("注册2978行情推送");
            regPacket.writeShort(2);
            regPacket.writeInt(pushKeys[1]);
            regPacket.writeInt(pushKeys[1]);
            regPacket.writeStrings(codes);
            pushRequest = new NioRequest();
            pushRequest.setTag("mRegister2978Req");
            pushRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            pushRequest.setPacket(regPacket);
            registRequestListener(pushRequest);
            MarketPushRequestManager.INSTANCE.queueStockRequest(pushRequest);
            sendRequest(pushRequest);
        }
    }

    /**
     * Sends a bare short 0 with no codes and no retry, and clears the manager's queued stock
     * request; it does not depend on any prior registration.
     */
    public void sendUnregisterRequest() {
        RequestPacket unregPacket = new RequestPacket(2978);
        unregPacket.writeShort(0);
        NioRequest unregisterRequest = new NioRequest(unregPacket);
        unregisterRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        unregisterRequest.setRetryEnabled(false);
        MarketPushRequestManager.INSTANCE.clearStockRequest();
        sendRequest(unregisterRequest);
    }

    public final void updateHoldingCount(Stock2978Item item) {
        if ((item.property & 262144) != 262144) {
            return;
        }
        StockVo vo = currentContainer.getDataModel();
        vo.setmCc(item.chiCangLiang);
    }

    /**
     * Stores the cumulative volume and clears the register flag, so later updateMinDeal calls
     * measure deltas from this value.
     */
    public final void updateCjl(Stock2978Item item) {
        if ((item.property & 16384) == 0) {
            return;
        }

        StockVo stock = currentContainer.getDataModel();
        int zuoChiCangLiang = item.zuoChiCangLiang;
        long cjl = (long) PriceFormatter.decodeLong(item.volume);
        if (zuoChiCangLiang > 0 && (StockPredicates.isFuturesStock(stock) || StockPredicates.isOptionStock(stock))) {
            cjl += (long) zuoChiCangLiang;
        }
        stock.setCjl2978(cjl);
        stock.setRegister2978Push(false);
    }

    /**
     * Stored so the next updateMinDeal can tell whether neiPan grew.
     */
    public final void updateNeiPan(Stock2978Item item) {
        if ((item.property & 131072) != 131072) {
            return;
        }

        StockVo stockVo = currentContainer.getDataModel();
        long NP2978 = (long) PriceFormatter.decodeLong(item.neiPan);
        stockVo.setNP2978(Long.valueOf(NP2978));
    }

    public final void updatePushTime(Stock2978Item item) {
        if ((item.property & 512) == 0) {
            return;
        }
        StockVo stockVo = currentContainer.getDataModel();
        stockVo.savePushTime(item.time);
    }

    /**
     * A nonzero price above mUp or below mDp widens the range and refreshes; zero updates zxj but
     * never the range.
     */
    public final void updateLatestPrice(Stock2978Item item) {
        if ((item.property & 4096) == 0) {
            return;
        }

        StockVo stockVo = currentContainer.getDataModel();
        int newZxj = item.latestPrice;
        stockVo.setZxj(newZxj);
        if (newZxj != 0) {
            if (newZxj > stockVo.getmUp()) {
                stockVo.setmUp(newZxj);
                currentContainer.refreshViews();
            } else if (newZxj < stockVo.getmDp()) {
                stockVo.setmDp(newZxj);
                currentContainer.refreshViews();
            }
        }
    }
}
