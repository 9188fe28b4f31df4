/*
 * Requests and decodes the data behind a stock's minute chart and K-line chart, and writes the
 * results into the shared StockVo held in `stock`. Each request method builds an NioRequest from
 * one or more numbered RequestPackets, registers this presenter as listener and sends it.
 * Responses come back through handleResponse into dispatchResponse, which matches the request
 * object by reference against the request fields and then picks a parser by command id. Parsers
 * fill `stock` and refresh the container's views. RefreshHandler messages drive periodic
 * re-requests, and setStock or onSwitchChanged restart everything through reload, which cancels
 * pending work before sending static, dynamic and 3344 requests again.
 */
package app.stock.chart.detail2;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.BuySellPriceVolume;
import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.Stock3344Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockStatic;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.SupportDecision;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.screen.view.IMinChartContainer;
import com.android.dazhihui.ui.screen.view.IMinChartDetailSwitchView;
import com.android.dazhihui.ui.screen.view.IMinChartIndexSwitchView;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.chart.api.StockDataListener;
import app.chart.api.StockPermissionUtil;
import app.chart.api.StockRequestListener;
import app.util.PriceFormatter;
import app.util.BondRequestFactory;
import app.util.PriceFormat;
import app.util.StockPredicates;

import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * K 线 / 分时图数据的请求与解析
 */
public class StockChartPresenter<F extends Fragment & StockDataListener, V extends IStockChartContainer<F>> extends BaseChartPresenter<F> implements SupportDecision {

    /**
     * View container that supplies the current switch type, the minute and K-line sub-containers
     * and the holder whose visibility gates periodic refresh.
     */
    public final V chartContainer;
    /**
     * Delayed-message source for periodic refresh; messages 0, 1, 2, 4, 310 and 403 are scheduled
     * and removed by the request methods below.
     */
    public final RefreshHandler<F, V> refreshHandler;

    //请求
    public StockVo stock;
    /**
     * Each request field holds the most recently sent request of its kind; dispatchResponse
     * compares by reference, so once a field is replaced, responses to the earlier request no
     * longer reach that request's branch.
     */
    public NioRequest staticDataRequest;
    public NioRequest auto2940Request;
    public NioRequest kChartRequest;
    public NioRequest dynamicDataRequest;
    public NioRequest extraRequest;
    public NioRequest minChartRequest;
    public NioRequest level2Request;
    public NioRequest extendRequest;
    public NioRequest attrRequest;
    public NioRequest convertibleBondRequest;
    public NioRequest kLineMoreRequest;
    public NioRequest stock3344Request;
    public NioRequest volumeRatioRequest;
    public NioRequest reverseRepurchaseRequest;
    public NioRequest relatedPlateRequest;

    public NioRequest pankouRequest;
    public NioRequest sanBanRequest;
    public NioRequest tradeQueueRequest;
    public NioRequest detailRequest;
    public NioRequest levelRequest;
    public NioRequest moneyFlowRequest;
    public NioRequest priceRequest;

    // 请求的code。在服务器返回的code和本地的code不一致的时候，不处理
    public final Map<NioRequest, String> requestCodes =  new WeakHashMap<>();

    /**
     * Dynamic-data timeout retries since the last reload; handleTimeout retries while this is at
     * most 3, so one reload allows up to four retries.
     */
    public int retryCount = 0;

    /**
     * When true, a static response that marks the stock as KeChuang triggers an extra default
     * dynamic request; parseStockStatic resets it to false after every matching response.
     */
    public boolean staticDataPending = false;

    /**
     * The refresh handler is created with this presenter, so it exists before any request method
     * can schedule a message.
     */
    public StockChartPresenter(F fragment, V stockChartContainer) {
        super(fragment);
        this.chartContainer = stockChartContainer;
        refreshHandler = new RefreshHandler<>(this);
    }


    /**
     * Restarts loading for the current stock: clears request references, resets the retry count,
     * cancels pending requests and scheduled refreshes, then sends static, dynamic and 3344
     * requests.
     */
    @Override
    public void reload() {
        // Clearing these references first means a response that arrives for a request sent before
        // the reload finds no matching field in the first dispatch branch and is dropped.
        detailRequest = moneyFlowRequest = priceRequest = sanBanRequest = tradeQueueRequest = levelRequest = staticDataRequest = extendRequest = dynamicDataRequest = kLineMoreRequest = minChartRequest = level2Request = convertibleBondRequest = attrRequest = kChartRequest = null;
        retryCount = 0;
        // Cancelling before re-requesting removes refresh messages queued for the previous stock,
        // so they cannot fire after the new requests go out.
        cancelRequests();
        requestStaticData();
        // The same flags as refreshDynamicData: KeChuang stocks always ask for pankou data, and
        // the predicate may force the detail packets regardless of minute position.
        requestDynamicData(stock != null && StockPredicates.isKeChuang(stock.getStockExtendedStatus()), StockPredicates.needsForceRefresh(stock));
        requestStock3344();
        afterReload();
    }

    /**
     * Besides the base cancellation, clears the request adapter and drops every queued refresh
     * message, so periodic polling stops until a request method schedules it again.
     */
    @Override
    public void cancelRequests() {
        super.cancelRequests();
        requestAdapter.clearRequest();
        refreshHandler.removeAllMessages();
    }

    /**
     * Only ResponsePacket responses are handled; any other NetResponse type is ignored.
     */
    @Override
    public void handleResponse(NetRequest2 request2, NetResponse response) {
        if (response instanceof ResponsePacket){
            dispatchResponse((NioRequest) request2, (ResponsePacket) response);
        }
    }

    /**
     * Routes a response by which request field it matches. The first group covers requests that
     * may carry several packets, so the command id of the returned data selects the parser; ids
     * other than 2939, 2940, 2942, 2944 and 2915 are ignored there.
     */
    public final void dispatchResponse(NioRequest request2, ResponsePacket packet) {
        if (request2 == auto2940Request || request2 == staticDataRequest || request2 == dynamicDataRequest || request2 == sanBanRequest || request2 == tradeQueueRequest
            || request2 == detailRequest || request2 == levelRequest || request2 == moneyFlowRequest || request2 == extendRequest
            || request2 == level2Request || request2 == minChartRequest || request2 == kChartRequest || request2 == priceRequest || request2 == kLineMoreRequest || request2 == pankouRequest) {

            final ResponsePacket.ResponseData data = packet.getResponseData();
            if (data == null) {
                return;
            }
            final byte[] bytes = data.bytes;
            // Empty bytes are let through only for the static request, because parseStockStatic
            // treats an empty 2939 body as a case of its own.
            if (bytes == null || (bytes.length == 0 && request2 != staticDataRequest)) {
                return;
            }
            final int responseId = data.commandId;

            if (responseId == 2939) {
                parseStockStatic(bytes);
            } else if (responseId == 2940) {
                parseDealData(bytes);
                // Removing message 4 before rescheduling keeps only one pending auto-2940 refresh;
                // the refresh is scheduled only while the holder is visible, so polling stops once
                // it is hidden.
                refreshHandler.removeMessages(4);
                if (isHolderVisible()) {
                    refreshHandler.sendEmptyMessageDelayed(4, AppConfig.getInstance().getRefreshSeconds() * 1000L);
                }
            } else if (responseId == 2942) {
                parseMinWrapper(bytes, packet);
            } else if (responseId == 2944) {
                parseKLine(request2, bytes);
            } else if (responseId == 2915) {
                parseLevel2(bytes);
            }
        } else if (request2 == attrRequest) {
            final ResponsePacket.ResponseData data = packet.getResponseData();
            if (data == null) {
                return;
            }
            final byte[] bytes = data.bytes;
            if (bytes != null && bytes.length > 0){
                parseAttr(bytes);
            }
        } else if (request2 == volumeRatioRequest) {
            final ResponsePacket.ResponseData data = packet.getResponseData();
            if (data == null) {
                return;
            }
            final byte[] bytes = data.bytes;
            // Unlike the attribute branch, an empty array is still passed on to parseVolumeRatio;
            // only null is skipped.
            if (bytes != null) {
                parseVolumeRatio(bytes);
            }
        } else if (request2 == relatedPlateRequest) {
            parseStock3404(packet.getResponseData());
        } else if (request2 == convertibleBondRequest) {
            final byte[] responseBytes = getResponseBytes(packet);
            if (hasData(responseBytes)) {
                parseConvertibleBond(responseBytes);
                // The bond request is cleared only after a non-empty response is parsed, so
                // further responses to the same request are then ignored; an empty response leaves
                // it matchable.
                convertibleBondRequest = null;
            }
        } else if (request2 == stock3344Request) {
            final ResponsePacket.ResponseData data = packet.getResponseData();
            // Passes null when the packet has no data; parseStock3344 clears the 3344 request
            // either way.
            parseStock3344(data != null ? data.bytes : null);
        } else if (request2 == reverseRepurchaseRequest) {
            final ResponsePacket.ResponseData data = packet.getResponseData();
            if (data != null) {
                final byte[] bytes = data.bytes;
                if (bytes != null && bytes.length != 0) {
                    parseReverseRepurchase(bytes);
                }
            }
        }
    }

    /**
     * Static requests are resent on every timeout without a limit. Dynamic requests are retried
     * through cancelRequests and the default flags, so a retry drops the KeChuang and force flags
     * and clears every scheduled refresh message before requestDynamicData schedules its own
     * again.
     */
    @Override
    public void handleTimeout(NetRequest2 netRequest) {
        if (staticDataRequest == netRequest){
            requestStaticData();
        } else if (dynamicDataRequest == netRequest) {
            if (retryCount <= 3){
                cancelRequests();
                requestDynamicDataDefault();
                retryCount++;
            }
        } else if (extraRequest == netRequest){
            extraRequest = null;
        } else if (stock3344Request == netRequest){
            stock3344Request = null;
        }

    }

    /**
     * On a network exception only the static request is resent, and only while the network reports
     * connected; dynamic requests are not retried here.
     */
    @Override
    public void netException(NetRequest2 netRequest,Exception e) {
        if (staticDataRequest == netRequest){
            if (NetworkManager.getInstance().isNetworkConnected()){
                requestStaticData();
            }
        } else if (extraRequest == netRequest){
            extraRequest = null;
        } else if (stock3344Request == netRequest) {
            stock3344Request = null;
        }

    }

    /**
     * True for a non-null array with at least one byte.
     */
    public final boolean hasData(byte[] bytes) {
        return bytes != null && bytes.length > 0;
    }

    /**
     * Gate for scheduling the next periodic refresh in the request and dispatch methods.
     */
    public final boolean isHolderVisible() {
        return chartContainer.getHolder().isVisible();
    }

    /**
     * @return 响应数据，没有数据时返回 null
     */
    public final byte[] getResponseBytes(NetResponse response) {
        // The cast assumes a ResponsePacket; dispatchResponse is the only caller shown and passes
        // one.
        final ResponsePacket.ResponseData data = ((ResponsePacket) response).getResponseData();
        if (data != null) {
            final byte[] responseBytes = data.bytes;
            if (responseBytes != null) {
                return responseBytes;
            }
        }

        return null;
    }

    // 设置stockVO
    public void setStock(StockVo stockVO) {
        // Compared by reference: passing the same StockVo again does nothing, while a different
        // object with the same code still triggers a full reload.
        if (stockVO != stock) {
            stock = stockVO;
            reload();
        }
    }

    // 请求2939静态数据
    public final void requestStaticData() {
        // A new request object is created on every call, so a timeout retry replaces the field and
        // the old request's late response no longer matches.
        if (stock == null) return;
        staticDataRequest = new NioRequest();
        staticDataRequest.setTag("2939静态数据-" + stock.getCode());
        RequestPacket requestPacket = new RequestPacket(2939);
        requestPacket.writeString(stock.getCode());
        staticDataRequest.addRequestPacket(requestPacket);
        registRequestListener(staticDataRequest);
        sendRequest(staticDataRequest);
    }

    /**
     * Periodic entry point that recomputes the KeChuang and force flags from the current stock,
     * matching what reload passes.
     */
    public void refreshDynamicData() {
        requestDynamicData(stock != null && StockPredicates.isKeChuang(stock.getStockExtendedStatus()), StockPredicates.needsForceRefresh(stock) );
    }

    /**
     * Used by timeout retries and static-data changes; neither flag is set, so detail packets
     * depend only on the minute position and the other predicates.
     */
    public final void requestDynamicDataDefault() {
        requestDynamicData(false, false);
    }

    /**
     * Builds one combined request: always 2940, plus 3216 for extended quotes, plus minute or
     * K-line packets chosen by the container's switch type. After sending it, attribute and
     * convertible-bond requests are sent separately in either case.
     */
    public final void requestDynamicData(boolean alwaysRequestKeChuangPankou, boolean forceRequest) {
        String startMessage = "requestDynamicData: alwaysRequestKeChuangPankou=" + alwaysRequestKeChuangPankou
            + ",mStockVo=" +  stock;
        if (stock == null) {
            return;
        }

        dynamicDataRequest = new NioRequest();
        dynamicDataRequest.setTag("动态数据");
        RequestPacket requestPacket = new RequestPacket(2940);
        requestPacket.writeString(stock.getCode());
        dynamicDataRequest.addRequestPacket(requestPacket);
        // Read before the packets are built; if it is neither MIN_CHART nor KLINE_CHART, the
        // request still goes out with only 2940 and possibly 3216, and no refresh is scheduled.
        IStockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
        if (StockPredicates.hasExtendedQuote(stock.getStockExtendedStatus()) || StockPredicates.needsExtendedQuote(stock) || StockPredicates.hasExtendedQuoteStatus(stock.getStockExtendedStatus())) {
            RequestPacket requestPacket2 = new RequestPacket(3216);
            requestPacket2.writeString(stock.getCode());
            dynamicDataRequest.addRequestPacket(requestPacket2);
        }

        String switchMessage = "requestDynamicData: switchType = " + switchType
            + ", Type=" + stock.getType() + ",MarketType=" + stock.getMarketType();
        if (switchType == IStockChartContainer.SwitchType.MIN_CHART) {
            final int marketType = stock.getMarketType();

            // Messages 0 and 1 are cleared so that the scheduling below leaves at most one of each
            // pending.
            refreshHandler.removeMessages(0);
            refreshHandler.removeMessages(1);
            requestPacket = BondRequestFactory.buildMinuteRequest(stock);
            dynamicDataRequest.addRequestPacket(requestPacket);
            if (StockPredicates.isSanBan(stock.getMarketType())) {
                RequestPacket sanbanRequestWrap = new RequestPacket(3212);
                sanbanRequestWrap.writeString(stock.getCode());
                sanbanRequestWrap.writeShort(stock.getSanBanIndex());
                dynamicDataRequest.addRequestPacket(sanbanRequestWrap);
            }

            int position = stock.getMinIndex();
            String positionMessage = "requestDynamicData: position=" + position
                + ",getMinTotalPoint:" + stock.getMinTotalPoint()
                + ",isKeChuang:" + StockPredicates.isKeChuang(stock.getStockExtendedStatus())
                + ",isAfterHoursTrading:" + stock.getStock3302Vo().isAfterHoursTrading()
                + ",alwaysRequestKeChuangPankou:" + alwaysRequestKeChuangPankou;
            // Because && binds tighter than ||, the KeChuang and after-hours test is one term.
            // Detail packets are added when any term holds and the market type is one of the
            // listed values, the stock type is 5, or the SanBan-type predicate holds.
            if ((position < stock.getMinTotalPoint()
                || StockPredicates.isKeChuang(stock.getStockExtendedStatus()) && stock.getStock3302Vo().isAfterHoursTrading()
                || alwaysRequestKeChuangPankou
                || StockPredicates.alwaysRequestPankou(stock)
                || forceRequest)
                && (marketType == 15
                || marketType == 16
                || marketType == 17
                || marketType == 11
                || marketType == 12
                || marketType == 1
                || marketType == 0
                || marketType == 14
                || marketType == 13
                || stock.getType() == 5
                || StockPredicates.isSanBanType(stock.getType(), stock.getMarketType()))) {
                requestPacket = new RequestPacket(2204);
                requestPacket.writeString(stock.getCode());
                dynamicDataRequest.addRequestPacket(requestPacket);
                // Packets 2917 (with the stored queue id) and 2915 are added only with market
                // rights, and only then is message 1 scheduled after 2000 ms.
                if (StockPermissionUtil.hasMarketRight(stock)){
                    RequestPacket requestPacket2 = new RequestPacket(2917);
                    requestPacket2.writeString(stock.getCode());
                    requestPacket2.writeInt(stock.getApi2917Data().queueId);
                    dynamicDataRequest.addRequestPacket(requestPacket2);

                    requestPacket2 = new RequestPacket(2915);
                    requestPacket2.writeString(stock.getCode());
                    dynamicDataRequest.addRequestPacket(requestPacket2);
                    refreshHandler.sendEmptyMessageDelayed(1, 2000L);
                }
                // SanBan stocks use command 3211 and others 2941; both carry the code, an int 0
                // and a short 20.
                if (StockPredicates.isSanBan(stock.getMarketType()) || StockPredicates.isSanBanType(stock.getType(), stock.getMarketType())) {
                    RequestPacket requestDetail= new RequestPacket(3211);
                    requestDetail.writeString(stock.getCode());
                    requestDetail.writeInt(0);
                    requestDetail.writeShort(20);
                    dynamicDataRequest.addRequestPacket(requestDetail);
                } else {
                    RequestPacket requestDetail= new RequestPacket(2941);
                    requestDetail.writeString(stock.getCode());
                    requestDetail.writeInt(0);
                    requestDetail.writeShort(20);
                    dynamicDataRequest.addRequestPacket(requestDetail);
                }

                // 2922, 2923 and 2924 are sent with an int 0 here, while requestMinChartData sends
                // the current minute index in the same slot.
                RequestPacket machSystemRequest = new RequestPacket(2922);
                machSystemRequest.writeString(stock.getCode());
                machSystemRequest.writeInt(0);
                dynamicDataRequest.addRequestPacket(machSystemRequest);

                RequestPacket bigTradeRequest =  new RequestPacket(2923);
                bigTradeRequest.writeString(stock.getCode());
                bigTradeRequest.writeInt(0);
                dynamicDataRequest.addRequestPacket(bigTradeRequest);

                RequestPacket largeOrderRequest = new RequestPacket(2924);
                largeOrderRequest.writeString(stock.getCode());
                largeOrderRequest.writeInt(0);
                dynamicDataRequest.addRequestPacket(largeOrderRequest);

            }
            // Message 0 is scheduled only while the holder is visible, so the minute refresh loop
            // stops when the view is hidden.
            if (isHolderVisible()) {
                refreshHandler.sendEmptyMessageDelayed(0,  AppConfig.getInstance().getRefreshSeconds() * 1000L);
            }

        } else if (switchType == IStockChartContainer.SwitchType.KLINE_CHART) {
            // Without a K-line container no 2944 packet is added, but message 2 below is still
            // scheduled when the holder is visible.
            if (chartContainer.getKChartContainer() != null) {
                refreshHandler.removeMessages(2);
                final RequestPacket kLineRequestPacket = new RequestPacket(2944);
                // Records the stock code for this request so parseKLine can drop a 2944 response
                // that belongs to a previously shown stock.
                requestCodes.put(dynamicDataRequest, stock.getCode());
                kLineRequestPacket.writeString(stock.getCode());
                kLineRequestPacket.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                kLineRequestPacket.writeInt(0);
                // Starts from 0 and asks for 150 bars; parseKLine treats exactly 150 bars as a
                // sign that more history may exist.
                kLineRequestPacket.writeShort(150);
                // The container's ex-right value is remapped before writing: 1 stays 1, 0 becomes
                // 2 and any other value becomes 0.
                if (chartContainer.getKChartContainer().getNeedExRight()) {
                    int exRight = chartContainer.getKChartContainer().getExRightValue();
                    if (exRight == 1) {
                        exRight = 1;
                    } else if (exRight == 0) {
                        exRight = 2;
                    } else {
                        exRight = 0;
                    }
                    kLineRequestPacket.writeByte(exRight);
                }
                dynamicDataRequest.addRequestPacket(kLineRequestPacket);

                // Command 2958 is added only for a period that Functions.isValidKLinePeriod
                // accepts; its byte is 1 when StockVo.getExRights() is 1, otherwise 0.
                if (isKLinePeriodValid()) {
                    RequestPacket requestPacketExchange = new RequestPacket(2958);
                    requestPacketExchange.writeString(stock.getCode());
                    requestPacketExchange.writeByte(StockVo.getExRights() == 1 ? 1 : 0);
                    dynamicDataRequest.addRequestPacket(requestPacketExchange);
                }
                // Keeps the stock's period in step with the container, since the 2944 packet above
                // was built with the container's period.
                stock.setkLinePeriod(chartContainer.getKChartContainer().getKLinePeriod());
            }

            if (isHolderVisible()) {
                refreshHandler.sendEmptyMessageDelayed(2,  AppConfig.getInstance().getRefreshSeconds() * 1000L);
            }
        }

        registRequestListener(dynamicDataRequest);
        sendRequest(dynamicDataRequest);

        // Sent as separate requests after the dynamic request, so their responses take their own
        // branches in dispatchResponse.
        requestAttrData();

        requestConvertibleBond(); // 请求可转债
    }

    //解析盘口
    public final void parseLevel2(byte[] bytes) {
        // Layout: four ints (average buy price, total buy volume, average sell price, total sell
        // volume), a short count, then count pairs of price and volume. Each row gets a color from
        // its price against the previous close; assumes `stock` and the minute container are set.
        PacketReader buffer = new PacketReader(bytes);
        final BuySellPriceVolume priceVolume = stock.getBuySellPriceVolume();
        priceVolume.setAverageBuyPrice(buffer.readInt());
        priceVolume.setTotalBuyVolume(buffer.readInt());
        priceVolume.setAverageSellPrice(buffer.readInt());
        priceVolume.setTotalSellVolume(buffer.readInt());
        int size = buffer.readShort();

        // Rows are [price, volume, color]; the color is computed here so views need not compare
        // against the previous close again.
        final int[][] data = new int[size][3];
        for (int i = 0; i < size; i++) {
            int price = buffer.readInt();
            data[i][0] = price;
            data[i][1] = buffer.readInt();
            data[i][2] = PriceFormatter.getPriceColor(price, stock.getCp());
        }
        buffer.close();
        stock.setMinLevel2Range(data);
        ((IMinChartDetailSwitchView) chartContainer.getMinChartContainer().getDetailSwitchView()).refresh(IMinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);

    }

    // 解析静态数据
    public final void parseStockStatic(byte[] bytes) {
        // An empty body returns before decoding and changes nothing; a body whose code differs
        // from the current stock is dropped after decoding.
        if (stock == null) return;
        if (bytes == null) return;
        if (bytes.length == 0) {
            Activity activity = fragment.getActivity();
            View decorView = activity.getWindow().getDecorView();
            if (!activity.isFinishing() && decorView == null) {
            }
            return;
        }
        PacketReader buffer = new PacketReader(bytes);
        StockStatic staticVO = StockStatic.parse2939(buffer);
        // 判断股票是否相同
        if (!Functions.isSameStockCode(staticVO.code, stock)) {
            buffer.close();
            return;
        }
        // 设置静态数据
        stock.setStockStatic(staticVO);

        stock.setmData2939(staticVO.data2939);
        // data2939 index 1 holds the decimal length used to format both limit prices below; index
        // 0 is the stock type and index 3 the previous close.
        int decimalLen = staticVO.data2939[1];
        stock.setmDecimalLen(decimalLen);
        stock.setUnit(staticVO.unit);
        final String money = PriceFormatter.formatPrice(staticVO.data2939[4], decimalLen);
        final String money2 = PriceFormat.formatPrice(staticVO.data2939[5], decimalLen);

        stock.setRiseLimit(money);
        stock.setDownLimit(money2);

        stock.setmStockStatus(staticVO.stockStatus);
        stock.setStockExtendRank(staticVO.rankType);
        stock.setmRatioAH(staticVO.ratioAH);
        stock.setmCodeAH(staticVO.codeAH);
        stock.setmTraderNumber(staticVO.traderNumber);
        stock.setTransferWay(staticVO.transferType);

        stock.setStockExtendedStatus(staticVO.stockExtendedStatus);
        stock.setDelayMinutes(staticVO.delay);
        stock.setStockDealState(staticVO.state);

        // A changed type changes which packets requestDynamicData adds, so the dynamic request is
        // sent again with default flags.
        if (staticVO.data2939[0] != stock.getType()) { // 类型变化
            stock.setType(staticVO.data2939[0]);
            requestDynamicDataDefault();
        }
        // Evaluates as (staticDataPending && KeChuang) || needsForceRefresh, so a stock needing a
        // forced refresh re-requests dynamic data on every static response.
        if (staticDataPending && StockPredicates.isKeChuang(staticVO.stockExtendedStatus) || StockPredicates.needsForceRefresh(stock)) { // 转换成科创板
            requestDynamicDataDefault();
        }
        staticDataPending = false;
        boolean isLoan = staticVO.rong == 1;
        stock.setName(staticVO.name);
        stock.setLoanable(isLoan);
        boolean contentChange = false;
        int newCp = staticVO.data2939[3];
        // The real previous close is stored unconditionally, while setCp below runs only when the
        // value changed and so is what sets contentChange.
        stock.setReallyCp(newCp);

        // The container refresh happens before the previous close is compared and updated below.
        chartContainer.refresh();
        if (StockPredicates.isConvertibleBond(stock)) {
            ((StockRequestListener) fragment).refreshData();
        }
        if (stock.getCp() != newCp) {
            stock.setCp(newCp);
            contentChange = true;
        }
        // Only the minute chart's drawing range depends on the previous close, so it is recomputed
        // and the price view redrawn in MIN_CHART mode only.
        if (contentChange && chartContainer.getSwitchType() == IStockChartContainer.SwitchType.MIN_CHART) {
            updateStockDrawRange();
            postInvalidateView(chartContainer.getMinChartContainer().getTreadPriceView());
        }

        // Extension data needs data2939, which was just set above, so requestExtendData's early
        // return no longer applies here.
        requestExtendData(false, StockPredicates.isKeChuang(stock.getStockExtendedStatus()), StockPredicates.needsForceRefresh(stock));

        // Type 15 always asks for reverse-repurchase data; other types ask unless
        // skipsRepurchaseData holds for their type and code.
        if (stock.getType() == 15 || !StockPredicates.skipsRepurchaseData(stock.getType(), stock.getCode())) {
            requestReverseRepurchase();
        }

        buffer.close();
        requestRelatedPlate(); // 关联板块 3404

    }

    /**
     * 请求扩展信息
     */

    public final void requestExtendDefault(boolean ignoreSwitchType) {
        // Entry point with both trailing flags false; the ignoreSwitchType argument is passed
        // through unchanged.
        requestExtendData(ignoreSwitchType, false, false);
    }

    /**
     * Returns early when there is no stock, or when static data has not yet filled data2939 and
     * ignoreSwitchType is false. The field is replaced by a new request even when no packet
     * applies, and such an empty request is not sent.
     */
    public final void requestExtendData(boolean ignoreSwitchType, boolean mHigherMinChart, boolean mIsShowAttribute) {
        if (stock == null || (stock.getmData2939() == null && !ignoreSwitchType)) {
            return;
        }
        extendRequest = new NioRequest();
        extendRequest.setTag("mReqExtend");

        // 3214 is added only in MIN_CHART with an extended quote; it carries the code, shorts 0
        // and 50 and bytes 0 and 1.
        if (chartContainer.getSwitchType() == IStockChartContainer.SwitchType.MIN_CHART) {
            if (StockPredicates.hasExtendedQuote(stock.getStockExtendedStatus())) {
                RequestPacket requestPacket = new RequestPacket(3214);
                requestPacket.writeString(stock.getCode());
                requestPacket.writeShort(0);
                requestPacket.writeShort(50);
                requestPacket.writeByte(0);
                requestPacket.writeByte(1);
                extendRequest.addRequestPacket(requestPacket);
            }
        }

        if (StockPredicates.hasExtendedQuote(stock.getStockExtendedStatus()) || StockPredicates.needsExtendedQuote(stock) || StockPredicates.hasExtendedQuoteStatus(stock.getStockExtendedStatus())) {
            RequestPacket requestPacket = new RequestPacket(3216);
            requestPacket.writeString(stock.getCode());
            extendRequest.addRequestPacket(requestPacket);

            RequestPacket requestPacket2 = new RequestPacket(3217);
            requestPacket2.writeString(stock.getCode());
            extendRequest.addRequestPacket(requestPacket2);
        }

        if (extendRequest.getRequestPackets().size() > 0) {
            registRequestListener(extendRequest);
            sendRequest(extendRequest);
        }
    }


    /**
     * 请求2940 对应的数据
     */
    public void requestAuto2940() {
        // Polls 2940 alone outside the minute chart, where the dynamic and minute requests do not
        // run; message 4 is cleared first and is rescheduled by dispatchResponse after each 2940
        // response while visible.
        if (stock == null) {
            return;
        }
        refreshHandler.removeMessages(4);
        if (chartContainer.getSwitchType() != IStockChartContainer.SwitchType.MIN_CHART) {
            auto2940Request = new NioRequest();
            // NO_SCREEN type is also used for the attribute request; both are background polls.
            auto2940Request.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
            auto2940Request.setTag("mAuto2940Req");
            RequestPacket requestPacket = new RequestPacket(2940);
            requestPacket.writeString(stock.getCode());
            auto2940Request.addRequestPacket(requestPacket);
            registRequestListener(auto2940Request);
            sendRequest(auto2940Request);
        }
    }


    /**
     * Layout: a byte flag, ten ints, three more ints when the flag is 1, a short, a short pair
     * count, that many int pairs, then an int AH ratio and two readValue values. Zero high and low
     * values are skipped so earlier values stay.
     */
    public final void parseDealData(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        PacketReader reader = new PacketReader(bytes);
        int cctag = reader.readByte();// 持仓标志
        stock.setCCTag(cctag);
        int zxj = reader.readInt();
        stock.setZxj(zxj);
        int op = reader.readInt();
        stock.setmOp(op);
        int up= reader.readInt();
        if (up != 0) {
            stock.setmUp(up);
        }
        int dp = reader.readInt();
        if (dp != 0) {
            stock.setmDp(dp);
        }
        int vol = reader.readInt();
        stock.setmVol(PriceFormatter.parseVolume(vol));
        int totalAmount = reader.readInt();
        stock.setmTotalAmount(totalAmount);
        int npVol = reader.readInt();
        stock.setmNpVol(PriceFormatter.parseVolume(npVol));
        int xsVol = reader.readInt();
        stock.setmXsVol(xsVol);
        int jj = reader.readInt();
        stock.setmJj(jj);
        if (cctag == 1) {
            int js = reader.readInt();
            stock.setmJs(js);
            int cc = reader.readInt();
            stock.setmCc(cc);
            int zc = reader.readInt();
            stock.setmZc(zc);
        }
        int lb = reader.readShort();
        stock.setmLb(lb);
        final int nSize = reader.readShort();
        // The pairs are kept twice: flat as [v1, v2, v1, v2, ...] for set2940DealsData, and as
        // [v1, v2, color] rows for the five-level range.
        int[] bvl4 = new int[nSize * 2];
        final int[][] data = new int[nSize][3]; // value1, value2, 颜色
        for (int i = 0; i < nSize; i++) {
            bvl4[i * 2] = reader.readInt();
            bvl4[i * 2 + 1] = reader.readInt();
            data[i][0] = bvl4[i * 2];
            data[i][1] = bvl4[i * 2 + 1];
            data[i][2] = PriceFormatter.getPriceColor(data[i][0], stock.getCp());
        }
        stock.set2940DealsData(bvl4, 2940);

        if (chartContainer != null && chartContainer.getSwitchType() == IStockChartContainer.SwitchType.MIN_CHART) {
            // Set only when exactly 10 pairs arrive in MIN_CHART mode; other counts leave the
            // previous range in place.
            if (data.length == 10) {
                stock.setMinFiveRange(data);
            }
        }

        stock.resetDetailData(stock.getType());
        // The views are refreshed before the trailing AH ratio and market values are read below,
        // so those show up on the next refresh.
        if (chartContainer != null) {
            chartContainer.refresh();
            chartContainer.getMinChartContainer().refreshChart();
            IMinChartDetailSwitchView switchView = (IMinChartDetailSwitchView) chartContainer.getMinChartContainer().getDetailSwitchView();
            switchView.refresh(IMinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
            switchView.refresh(IMinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
        }

        int mRatioAH = reader.readInt(); //AH股比价
        stock.setmRatioAH(mRatioAH);
        stock.setTotalMarketValue(reader.readValue());
        stock.setCirculationValue(reader.readValue());

        reader.close();
    }

    /**
     * 解析2942分时数据包
     */
    public final void parseMinWrapper(byte[] bytes, NetResponse response) {
        // The packet's full-data flag tells parseMinChart whether a DealTime header precedes the
        // minute records.
        if (bytes == null || bytes.length <= 0) {
            return;
        }

        final ResponsePacket responsePacket = (ResponsePacket) response;
        boolean all = responsePacket.isFullData();

        parseMinChart(bytes, all);
    }



    /**
     * 解析分时图结果
     */
    public final void parseMinChart(byte[] bytes, boolean allDayLength) {
        // Merges 2942 minute records into the stock's minute arrays. Header: version byte, two
        // skipped bytes, a short minute index and a short record count. A full packet adds a
        // DealTime block that sets the day's point count. Records are appended or overwrite from
        // the matching time, gaps are filled and cumulative volume is turned into per-minute
        // volume.
        int minLength;
        int[][] minData;
        int[] minTime;
        long[] tradeVolume;
        int mMinTotalPoint;
        PacketReader reader;

        int minOffset = 0; // 分时数组偏移量

        try {
            reader = new PacketReader(bytes);
            int version = reader.readByte(); // 数据版本
            reader.readByte();
            reader.readByte();

            int minTime1 = reader.readShort();
            // A new index of 0 or 1 below the stored index means the data restarted, so stored
            // minutes and the chart are cleared and the packet is discarded; the next request then
            // starts over.
            if ((minTime1 == 0 || minTime1 == 1) && stock.getMinIndex() > minTime1) {
                stock.cleanMinData();
                chartContainer.getMinChartContainer().clearChart(true);
                reader.close();
                return;
            }
            stock.setMinIndex(minTime1);

            minTime1 = reader.readShort(); // 当前实际数组总长度

            mMinTotalPoint = stock.getMinTotalPoint();
            minData = stock.getMinData();
            minLength = stock.getMinLength();
            tradeVolume = stock.getMinTradeVolum();
            minTime = stock.getMinTime();
            int preClosePrice = stock.getCp();
            minOffset = stock.getMinOffset();

            if (allDayLength) {
                stock.setDealTime(DealTime.parse(reader));
                int sum = stock.getDealTime().sum;
                // Point count is the trading-minute sum plus one, with 240 as fallback, so an
                // empty DealTime gives 241 points; the record count is clipped to that size.
                int i = sum > 0 ? sum : 240;
                mMinTotalPoint = i + 1;

                minTime1 = Math.min(minTime1, mMinTotalPoint);

                // Arrays are reallocated only when their size differs from the point count, so
                // earlier minutes survive a full packet of the same length.
                if (minData == null || minData.length != mMinTotalPoint) {
                    minData = new int[mMinTotalPoint][];
                    tradeVolume = new long[mMinTotalPoint];
                    minTime = new int[mMinTotalPoint];
                }
            }

            long[] temp_tradeVolume = new long[minTime1];
            int[][] temp_MinData;
            if (version == 1) {
                temp_MinData = new int[minTime1][5];// 0 时间，1 最新价，2 均价，3 成交量
            } else {
                temp_MinData = new int[minTime1][4]; // 0 时间，1 最新价，2 均价，3 成交量
            }
            // Each record reads time, price, volume and then average, so volume goes to column 3
            // before average goes to column 2; version 1 adds a fifth int.
            for (int i = 0; i < temp_MinData.length; i++) {
                temp_MinData[i][0] = reader.readInt(); // 时间
                temp_MinData[i][1] = reader.readInt(); // 最新价
                temp_MinData[i][3] = reader.readInt(); // 成交量
                temp_MinData[i][2] = reader.readInt(); // 均价
                temp_tradeVolume[i] = PriceFormatter.parseVolume(temp_MinData[i][3]);
                if (version == 1) { // 数据版本
                    temp_MinData[i][4] = reader.readInt();
                }
            }
            int dataCount = temp_MinData.length;
            if (dataCount <= 0) {
                // 没有新数据，直接保存
            } else {
                // Incremental merge: search back for the stored minute whose time equals the first
                // new record's time and overwrite from there, or append at minLength when none
                // matches. Example: minLength 100, match at 98, 5 records go to 98..102, minLength
                // becomes 103 and minOffset 98.
                if (minLength != 0) {
                    int i0 = temp_MinData[0][0];
                    int start = minLength;
                    for (int i = start - 1; i >= 0; i--) {
                        if (minData[i][0] == i0) {
                            start = i;
                            break;
                        }
                    }
                    // The new row arrays are copied by reference into minData, so the fill steps
                    // below change them in place.
                    System.arraycopy(temp_MinData, 0, minData, start, dataCount); // 左到右
                    System.arraycopy(temp_tradeVolume, 0, tradeVolume, start, dataCount); // 左到右
                    minLength = start + dataCount;
                    minOffset = start;
                } else {// 第一次分时
                    System.arraycopy(temp_MinData, 0, minData, 0, dataCount); // 左到右
                    System.arraycopy(temp_tradeVolume, 0, tradeVolume, 0, dataCount); // 左到右
                    minLength = dataCount;
                }
            }

            if (dataCount > 0) {
                // 补齐为0的数据
                try {
                    // The first minute falls back to the previous close for price and average when
                    // they are zero.
                    if (minData[0][1] == 0) {
                        minData[0][1] = preClosePrice;
                    }
                    if (minData[0][2] == 0) {
                        minData[0][2] = preClosePrice;
                    }
                    minTime[0] = minData[0][0];
                    // Forward pass: zero price, average or cumulative volume takes the previous
                    // minute's value, and cumulative volume is kept non-decreasing; rows not yet
                    // filled are null and skipped.
                    for (int i = 1; i < minData.length; i++) {
                        if (minData[i] == null) {
                            continue;
                        }
                        minTime[i] = minData[i][0];

                        if (minData[i][1] == 0) {
                            minData[i][1] = minData[i - 1][1];
                        }
                        if (minData[i][2] == 0) {
                            minData[i][2] = minData[i - 1][2];
                        }
                        if (tradeVolume[i] == 0) {
                            tradeVolume[i] = tradeVolume[i - 1];
                        }
                        if (tradeVolume[i] < tradeVolume[i - 1]) {
                            tradeVolume[i] = tradeVolume[i - 1];
                        }
                    }
                } catch (Exception e) {
                    // 数据解析有问题，丢弃
                }
                try {
                    // Backward pass fills zero prices and averages still left, such as leading
                    // zeros, from the following minute.
                    for (int i = minData.length - 2; i >= 0; i--) {
                        if (minData[i] == null) {
                            continue;
                        }
                        // 补最新价
                        if (minData[i][1] == 0) {
                            minData[i][1] = minData[i + 1][1];
                        }
                        // 补均价
                        if (minData[i][2] == 0) {
                            minData[i][2] = minData[i + 1][2];
                        }

                    }
                } catch (Exception e) {
                    // 数据解析有问题，丢弃
                }

                // 计算每分钟成交量
                for (int i = minData.length - 1; i > 0; i--) {
                    try {
                        if (minData[i][1] == 0) {
                            minData[i][1] = preClosePrice;
                        }
                        if (minData[i][2] == 0) {
                            minData[i][2] = preClosePrice;
                        }
                        // tradeVolume holds cumulative volume, so column 3 becomes the per-minute
                        // difference: cumulative 100, 150, 150 gives 100, 50 and 0. Each row has
                        // its own try, so a null row is skipped alone.
                        minData[i][3] = (int) (tradeVolume[i] - tradeVolume[i - 1]);
                    } catch (Exception e) {
                        // 数据有问题
                    }
                }
                // The first minute has no predecessor, so its volume is the cumulative value
                // itself.
                minData[0][3] = (int) tradeVolume[0];
            }

            try {
                stock.setMinTotalPoint(mMinTotalPoint);
                stock.setMinData(minData);
                stock.setMinLength(minLength);
                stock.setMinTradeVolum(tradeVolume);
                stock.setMinTime(minTime);
                stock.setMinOffset(minOffset);
                // 更新数据
                updateMinData();

                //UI 刷新
                postInvalidateView(chartContainer.getMinChartContainer().getTreadPriceView());

                //副图刷新 角标
                IMinChartIndexSwitchView indexSwitchView = (IMinChartIndexSwitchView) chartContainer.getMinChartContainer().getIndexSwitchView();
                indexSwitchView.refreshIndex();
                reader.close();
                // The volume-ratio request is sent only while the index view shows the LB mode,
                // after each minute update.
                if (indexSwitchView.getMode() == IMinChartIndexSwitchView.SwitchModel.LB) {
                    requestVolumeRatio();
                }
                final View indexSwitchView1 = chartContainer.getMinChartContainer().getIndexSwitchView();
                if (indexSwitchView1.getVisibility() == View.VISIBLE) {
                    postInvalidateView(indexSwitchView1);
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // 分时图数据解析有问题
        }

    }

    // 根据分时数据更新价格、均价和成交量
    public void updateMinData() {
        // Copies price, average and per-minute volume from minData into the stock's drawing arrays
        // for the first minLength minutes and records the largest per-minute volume, then
        // refreshes charts and the drawing range.
        int[][] minData = stock.getMinData();
        int[] temp_AvgPriceData = stock.getmAveragePrice();
        int[] temp_PriceData = stock.getCurrentData();
        long[] temp_MinTradeVolum = stock.getTradeVolume();
        if (minData != null) {
            // When the average array has the wrong size all three arrays are rebuilt; the next two
            // checks cover the price and volume arrays on their own.
            if (temp_AvgPriceData == null || temp_AvgPriceData.length != minData.length) { // 重新初始化大小
                temp_AvgPriceData = new int[minData.length];
                temp_PriceData = new int[minData.length];
                temp_MinTradeVolum = new long[minData.length];
            }
            if (temp_PriceData == null || temp_PriceData.length != minData.length) { // 重新初始化大小
                temp_PriceData = new int[minData.length];
            }
            if (temp_MinTradeVolum == null || temp_MinTradeVolum.length != minData.length) { // 重新初始化大小
                temp_MinTradeVolum = new long[minData.length];
            }
            long[] mMinTradeVolum = stock.getMinTradeVolum();
            long nVolumeMax = 0;

            for (int i = 0; i < stock.getMinLength(); i++) {
                temp_PriceData[i] = minData[i][1];
                temp_AvgPriceData[i] = minData[i][2];
                if (i == 0) {
                    temp_MinTradeVolum[i] = minData[i][3];
                } else {
                    // Per-minute volume is taken again from cumulative values; the first minute
                    // uses column 3 of minData, which parseMinChart set to its cumulative value.
                    temp_MinTradeVolum[i] = (int) (mMinTradeVolum[i] - mMinTradeVolum[i - 1]);
                }
                if (temp_MinTradeVolum[i] > nVolumeMax) {
                    nVolumeMax = temp_MinTradeVolum[i];
                }
            }

            stock.setCurrentData(temp_PriceData);
            stock.setmAveragePrice(temp_AvgPriceData);
            stock.setTradeVolume(temp_MinTradeVolum);
            stock.setMaxVolume(nVolumeMax);

            chartContainer.getMinChartContainer().refreshChart();
            chartContainer.getMinChartContainer().refreshIndexChart();
            updateStockDrawRange();
            stock.getLocalMinParam().onMinDataChange();

        }
    }

    /**
     * Sets the minute chart's vertical range symmetric around the previous close. The half-width
     * is the largest distance from it to the drawn extremes, with 2 as minimum and 28 when high
     * and low are both zero.
     */
    public void updateStockDrawRange() {
        if (stock == null) return;
        int mMinMaxDrawData = Integer.MIN_VALUE;
        int MinMiniDrawData = Integer.MAX_VALUE;
        int[][] data = stock.getMinData();
        int position = stock.getMinIndex();
        int mDp = stock.getmDp();
        int mUp = stock.getmUp();
        /** 三板的单独处理*/
        if (StockPredicates.isSanBan(stock.getMarketType()) && stock.getmTransferType() == 'C') {
            mDp = stock.getmDp();
            mUp = stock.getmUp();
            Map<Integer, Integer> sanBanBasePrice = stock.getSanBanReferencesPriceMap();

            data = stock.getMinData();
            if (null == data) {
                return;
            }
            //拿到所有的点的最大最小值
            position = stock.getMinIndex();
            for (int i = 0; i < position; i++) {
                if (data[i][1] > mMinMaxDrawData) {
                    mMinMaxDrawData = data[i][1];
                }
                if (data[i][1] < MinMiniDrawData) {
                    MinMiniDrawData = data[i][1];
                }
                Integer basPrice = sanBanBasePrice.get(data[i][0]);
                if (basPrice != null) {
                    if (basPrice > mMinMaxDrawData) {
                        mMinMaxDrawData = basPrice;
                    }
                    if (basPrice < MinMiniDrawData) {
                        MinMiniDrawData = basPrice;
                    }
                }
            }
            //和最高最低找出最大最小
            mMinMaxDrawData = Math.max(mUp, mMinMaxDrawData);
            MinMiniDrawData = Math.min(mDp, MinMiniDrawData);
            int temp = stock.getCp();
            //计算出数据和现价的最大最小的差值，以最大差值作为坐标系的最大最小
            int max = Math.max(Math.abs(mMinMaxDrawData - temp), Math.abs(MinMiniDrawData - temp));
            if (max < 2) { // 防止为0
                max = 2;
            } else if (max == temp && mMinMaxDrawData == 0 && MinMiniDrawData == 0) {//停牌的一些处理，获取不到分时的值，直接置为固定值
                max = 28;
            }
            mMinMaxDrawData = temp + max;
            MinMiniDrawData = temp - max;
            stock.setStockDrawMaxMin(mMinMaxDrawData, MinMiniDrawData);
        } else {

            // Scans price and average over the minutes received so far, bounded by the array
            // length, and records in dayHight the index of the highest price.
            if (position > 0) {
                if (data != null) {
                    for (int i = 0; i < position && i <= data.length - 1; i++) {
                        if (data[i][1] > mMinMaxDrawData) {
                            mMinMaxDrawData = data[i][1];
                            stock.mApiDoubleVol.dayHight = i;
                        }
                        if (data[i][1] < MinMiniDrawData) {
                            MinMiniDrawData = data[i][1];
                        }
                        if (data[i][2] > mMinMaxDrawData) {
                            mMinMaxDrawData = data[i][2];
                        }
                        if (data[i][2] < MinMiniDrawData) {
                            MinMiniDrawData = data[i][2];
                        }
                    }
                }

                mUp = Math.max(mUp, mMinMaxDrawData);
                // A low of 0 or less counts as unset and is replaced by the data minimum instead
                // of being compared.
                if (mDp > 0) {
                    mDp = Math.min(mDp, MinMiniDrawData);
                } else {
                    mDp = MinMiniDrawData;
                }
            }
            int temp = stock.getCp();
            int temp2 = 2;
            if (stock.getType() == 0) {
                int max = Math.max(Math.abs(mUp - temp), Math.abs(mDp - temp));
                max = (max == temp && mUp == 0 && mDp == 0) ? 28 : max;
                if (temp != 0) {
                    // For type 0 the half-width is rounded up to the next step of close/200, which
                    // is strictly above an exact step. Example: close 1000, max 37: 7400/1000 = 7,
                    // plus 1 is 8, 8*1000/200 = 40, so the range is 960..1040.
                    temp2 = (max * 100 * 2 / temp + 1) * temp / 200;
                    mUp = temp + temp2;
                    mDp = temp - temp2;
                } else {
                    // With a close of 0 the range falls back to 0..2.
                    mUp = temp2;
                    mDp = 0;
                }
            } else {
                int max = Math.max(Math.abs(mUp - temp), Math.abs(mDp - temp));
                max = (mUp == 0 && mDp == 0 && max == temp) ? 28 : max;
                max = max < 2 ? 2 : max; // 防止为0
                mUp = temp + max;
                mDp = temp - max;
            }
            stock.setStockDrawMaxMin(mUp, mDp);
        }
    }

    /**
     * 解析K线数据
     */
    public final void parseKLine(NioRequest request2, byte[] bytes) {
        // Decodes 2944 bars and merges them with stored K-line data: first load, newer bars from a
        // matching date, or older history prepended. Then it moves the view offset and may chain
        // requestKLineMore. Responses whose recorded code differs from the current stock are
        // dropped.
        String requestCode = requestCodes.get(request2);
        if (requestCode != null) {
            if (!Functions.isSameStockCode(requestCode, stock)) {
                return;
            }
        }
        PacketReader reader = new PacketReader(bytes);
        int version = reader.readByte(); // 数据版本
        final int nSize = reader.readShort();
        if (nSize > 0) {
            int[][] kData = stock.getKData();
            long[] kVolData = stock.getKVolData();
            long[] kAmountData = stock.getKAmountData();
            int[][] kPrototypeData = stock.getPrototypeKData();
            long[] kPrototypeVolData = stock.getPrototypeKVolData();
            int lengthOld = kData == null ? 0 : kData.length;
            // Columns 0..4 are date and four prices, 5 is volume/10000, 6 is amount/100 and 7 the
            // version-1 extra; the full decoded volume and amount are kept in the long arrays.
            int[][] data = new int[nSize][8];
            long[] temp_kVolData = new long[nSize];
            long[] temp_kAmountData = new long[nSize];
            boolean larger = false;

            for (int i = 0; i < nSize; i++) {
                data[i][0] = reader.readInt();
                if (i == 0 && kData != null) {
                    // Older history is detected by the first new date being earlier than the first
                    // stored date.
                    if (data[i][0] < kData[0][0]) {
                        larger = true;
                    } else {
                        larger = false;
                    }
                }
                // The earliest date is what requestKLineMore sends as its start, so it is updated
                // on first load and whenever older bars are prepended.
                if (i == 0 && (larger || kData == null)) {
                    stock.setKIndexDay(data[i][0]);
                }
                if (kData == null && i == nSize - 1) {
                    stock.setKNowDay(data[i][0]);
                }
                data[i][1] = reader.readInt();
                data[i][2] = reader.readInt();
                data[i][3] = reader.readInt();
                data[i][4] = reader.readInt();

                temp_kVolData[i] = PriceFormat.decodeLong(reader.readInt()); // 成交量
                data[i][5] = (int) (temp_kVolData[i] / 10000);

                temp_kAmountData[i] = PriceFormat.decodeLong(reader.readInt()); // 成交金额
                data[i][6] = (int) (temp_kAmountData[i] / 100);

                if (version == 1) { // 数据版本
                    data[i][7] = reader.readInt();
                }
            }
            // Integer.MAX_VALUE stands for a missing issue price when the trailing int cannot be
            // read.
            int temp_issuePrice = Integer.MAX_VALUE;
            try {
                temp_issuePrice = reader.readIntStrict();
            } catch (Exception e) {
            }

            stock.setIssuePrice(temp_issuePrice);// 新股发行价

            reader.close();
            IKChartContainer kChartContainer = chartContainer.getKChartContainer();

            if (kData == null) {
                KChartMiddleLayout.KLinePeriod period = kChartContainer != null ? kChartContainer.getKLinePeriod() : KChartMiddleLayout.KLinePeriod.PERIOD_DAY;
                stock.setPeriod(period);
                stock.setKData(data);
                stock.setKVolData(temp_kVolData);
                stock.setKAmountData(temp_kAmountData);
                stock.setPrototypeKData(data);
                stock.setPrototypeKVolData(temp_kVolData);
                if (data != null && data.length > 0 && kChartContainer != null) {
                    // On first load the offset shows the newest bars: 150 bars with 60 visible
                    // gives offset 90.
                    int offset =  data.length - kChartContainer.getKLineSize();
                    offset = Math.max(0, offset);
                    kChartContainer.setKLineOffset(offset);
                }
            } else if (!larger) { // 请求的数据不早于本地数据，接在本地数据后面
                int mNow = data[0][0];
                // Newer data overwrites from the last stored bar with the same date, or is
                // appended when none matches. Example: 300 stored, match at 295, 10 bars give 305.
                int position = lengthOld;
                for (int i = lengthOld - 1; i >= 0; i--) {
                    if (kData[i][0] == mNow) {
                        position = i;
                        break;
                    }
                }
                int totalLength = position + nSize;
                // A response that would shorten the stored series is discarded without refreshing
                // the chart.
                if (totalLength < lengthOld) { // 最新数据不够覆盖
                    return;
                }
                int[][] temp_KData = new int[totalLength][];
                System.arraycopy(kData, 0, temp_KData, 0, position); // 本地的
                System.arraycopy(data, 0, temp_KData, position, nSize); // 远程的

                long[] temp_VolData = new long[totalLength];
                System.arraycopy(kVolData, 0, temp_VolData, 0, position); // 本地的
                System.arraycopy(temp_kVolData, 0, temp_VolData, position, nSize); // 远程的

                long[] temp_AmountData = new long[totalLength];
                System.arraycopy(kAmountData, 0, temp_AmountData, 0, position); // 本地的
                System.arraycopy(temp_kAmountData, 0, temp_AmountData, position, nSize); // 远程的

                int[][] temp_PrototypeKData = new int[totalLength][];
                System.arraycopy(kPrototypeData, 0, temp_PrototypeKData, 0, position); // 本地的
                System.arraycopy(data, 0, temp_PrototypeKData, position, nSize); // 远程的

                long[] temp_PrototypeVolData = new long[totalLength];
                System.arraycopy(kPrototypeVolData, 0, temp_PrototypeVolData, 0, position); // 本地的
                System.arraycopy(temp_kVolData, 0, temp_PrototypeVolData, position, nSize); // 远程的

                stock.setPeriod(kChartContainer.getKLinePeriod());
                stock.setKData(temp_KData);
                stock.setKVolData(temp_VolData);
                stock.setKAmountData(temp_AmountData);
                stock.setPrototypeKData(temp_PrototypeKData);
                stock.setPrototypeKVolData(temp_PrototypeVolData);
                if (totalLength > lengthOld) {
                    // The view follows new bars only when it was showing the end: 60 visible,
                    // offset 240 and 300 stored give a target of 245, capped at 305 - 60 = 245.
                    if (kChartContainer.getKLineSize() + stock.getKLineOffset() >= lengthOld) {
                        int max = totalLength - kChartContainer.getKLineSize();
                        max = Math.max(0, max);
                        int targetOffset = stock.getKLineOffset() + totalLength - lengthOld;
                        kChartContainer.setKLineOffset(Math.min(targetOffset,max));
                    }
                }
            } else { // 请求的历史数据早于本地数据
                int totalLength = lengthOld + nSize;
                int[][] temp_KData = new int[totalLength][];
                System.arraycopy(data, 0, temp_KData, 0, nSize); // 远程的数据在本地的数据前面
                System.arraycopy(kData, 0, temp_KData, nSize, lengthOld); // 本地的

                long[] temp_VolData = new long[totalLength];
                System.arraycopy(temp_kVolData, 0, temp_VolData, 0, nSize); // 远程的数据在本地的数据前面
                System.arraycopy(kVolData, 0, temp_VolData, nSize, lengthOld); // 本地的

                long[] temp_AmountData = new long[totalLength];
                System.arraycopy(temp_kAmountData, 0, temp_AmountData, 0, nSize); // 远程的数据在本地的数据前面
                System.arraycopy(kAmountData, 0, temp_AmountData, nSize, lengthOld); // 本地的

                // Prototype arrays are prepended using their own length, which may differ from the
                // display arrays.
                int prototypeLengthOld = kPrototypeData.length;
                int prototypeTotalLength = prototypeLengthOld + nSize;
                int[][] temp_PrototypeKData = new int[prototypeTotalLength][];
                System.arraycopy(data, 0, temp_PrototypeKData, 0, nSize); // 远程的数据在本地的数据前面
                System.arraycopy(kPrototypeData, 0, temp_PrototypeKData, nSize, prototypeLengthOld); // 本地的

                long[] temp_PrototypeVolData = new long[prototypeTotalLength];
                System.arraycopy(temp_kVolData, 0, temp_PrototypeVolData, 0, nSize); // 远程的数据在本地的数据前面
                System.arraycopy(kPrototypeVolData, 0, temp_PrototypeVolData, nSize, prototypeLengthOld); // 本地的

                stock.setPeriod(kChartContainer.getKLinePeriod());
                stock.setKData(temp_KData);
                stock.setKVolData(temp_VolData);
                stock.setKAmountData(temp_AmountData);
                stock.setPrototypeKData(temp_PrototypeKData);
                stock.setPrototypeKVolData(temp_PrototypeVolData);
                int max = totalLength - kChartContainer.getKLineSize();
                max = Math.max(0, max);
                // Shifting the offset by the number of prepended bars keeps the same bars on
                // screen; when the offset was 0 and the screen was not full, it jumps to the
                // maximum.
                int targetOffset = stock.getKLineOffset() + nSize;
                if (stock.getKLineOffset() == 0 && lengthOld < kChartContainer.getKLineSize() ) { // 屏幕未满
                    kChartContainer.setKLineOffset(max);
                } else {
                    kChartContainer.setKLineOffset(Math.min(targetOffset,max));
                }
            }
            if (kChartContainer != null) {
                kChartContainer.onKDataChanged();
                // 请求下一屏
                int offset = stock.getKLineOffset();
                // A full page of 150 bars with an offset under 50 suggests more history fits on
                // screen, so the next page is requested; otherwise continuation stops and loading
                // is hidden.
                if (offset < 50 && nSize == 150) {
                    stock.setContinueRequest(true);
                    requestKLineMore(stock.getKLineOffset() <= 0);
                    kChartContainer.refresh();
                } else{
                    stock.setContinueRequest(false);
                    kChartContainer.refresh();
                    kChartContainer.showLoading(false);
                }
            }
        } else {
            reader.close();
        }
    }

    /**
     * 请求更多K线数据
     */
    public void requestKLineMore(boolean firstScreen) {
        // Asks for the 150 bars ending at the earliest stored date, with the same period and
        // ex-right remapping as the initial K-line request, and records the code for the stale
        // check in parseKLine.
        if (stock == null || chartContainer.getKChartContainer() == null)
            return;
        kLineMoreRequest = new NioRequest();
        final RequestPacket requestPacket = new RequestPacket(2944);
        requestCodes.put(kLineMoreRequest, stock.getCode());
        requestPacket.writeString(stock.getCode());
        requestPacket.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
        requestPacket.writeInt(stock.getKIndexDay());
        requestPacket.writeShort(150);
        if (chartContainer.getKChartContainer().getNeedExRight()) {
            int exRight = chartContainer.getKChartContainer().getExRightValue();
            if (exRight == 1) {
                exRight = 1;
            } else if (exRight == 0) {
                exRight = 2;
            } else {
                exRight = 0;
            }
            requestPacket.writeByte(exRight);
        }

        kLineMoreRequest.addRequestPacket(requestPacket);
        registRequestListener(kLineMoreRequest);
        sendRequest(kLineMoreRequest);

    }

    /**
     * Header: short, long, short, then a short record count; with records, two strings are skipped
     * and the fields follow in order. A read failure is swallowed, leaving fields read before it
     * updated. No view is refreshed here.
     */
    public final void parseAttr(byte[] bytes) {
        PacketReader reader = new PacketReader(bytes);
        final StockVo.Api2955_4416 details = stock.getApi2955_4416Data();
        reader.readShort();
        reader.readLong();
        reader.readShort();
        int size = reader.readShort(); // 数据长度
        if (size > 0) {
            try {
                reader.readString();
                reader.readString();
                details.decLen = reader.readByte();
                details.type = reader.readByte();
                details.cp = reader.readInt();
                details.kp = reader.readInt();
                details.lp = reader.readInt();
                details.up = reader.readInt();
                details.dp = reader.readInt();
                details.cje = reader.readInt();
                details.wb = reader.readSignedShort();
                details.syl = reader.readInt();
                details.sjl = reader.readInt();
                details.zjlrDay = reader.readInt();
                details.zjlcDay =  reader.readInt();
                details.zjlrDay5 = reader.readInt();
                details.zjlcDay5 = reader.readInt();
                details.zjcjeDay5 = reader.readInt();
                details.zjlrDay30 = reader.readInt();
                details.zjlcDay30 = reader.readInt();
                details.zjcjeDay30 = reader.readInt();
            } catch (Exception e) {

            }
        }
        reader.close();
    }

    /**
     * Asks for the attribute list for the current code alone as a NO_SCREEN request; its response
     * goes to parseAttr only when non-empty.
     */
    public final void requestAttrData(){
        if (stock == null){
            return;
        }
        attrRequest = new NioRequest();
        attrRequest.setTag("mReq2955Attr");
        attrRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);

        final Vector<String> value = new Vector<>();
        value.add(stock.getCode());
        RequestPacket buildWrap = Stock3402Wrap.getStockListWrapBuilder()
                .setListType(106)
                .setProperty(0x1140L)
                .setVector(value).buildWrap();
        attrRequest.addRequestPacket(buildWrap);
        registRequestListener(attrRequest);
        sendRequest(attrRequest);
    }

    /**
     * 逆回购
     */
    public final void requestReverseRepurchase() {
        // Sends a list request with the current code alone and the property mask below; the
        // response goes to parseReverseRepurchase.
        if (stock == null) return;
        reverseRepurchaseRequest = new NioRequest();

        Vector<String> codeList= new Vector<>();
        codeList.add(stock.getCode());
        RequestPacket wrap = Stock3402Wrap.getBrowserStockListWrapBuilder()
            .setProperty(0x6c00000L)
            .setVector(codeList)
            .setWhat("分时-逆回购数据2990").buildWrap();
        reverseRepurchaseRequest.addRequestPacket(wrap);
        registRequestListener(reverseRepurchaseRequest);
        sendRequest(reverseRepurchaseRequest);
    }

    /**
     * Header: short count, long property, two skipped shorts; Stock3402Vo decodes the rest, and
     * nothing is changed if decoding fails.
     */
    public final void parseReverseRepurchase(byte[] bytes) {
        PacketReader buffer = new PacketReader(bytes);
        int count = buffer.readShort();
        long property = buffer.readLong();
        buffer.readShort();
        buffer.readShort();
        Stock3402Vo stock3402Vo = new Stock3402Vo();
        if (!stock3402Vo.decode(buffer, count, property)) {
            buffer.close();
            return;
        }
        final StockVo.Api2990 api2990Data = stock.getApi2990Data();
        api2990Data.kyr = stock3402Vo.kyr;
        api2990Data.kqr = stock3402Vo.kqr;
        api2990Data.sjzyts = stock3402Vo.sjzyts;
        api2990Data.jqjj = stock3402Vo.jqjj;
        api2990Data.jqzs = stock3402Vo.jqzs;
        api2990Data.jqjjbp = stock3402Vo.jqjjbp;
        api2990Data.ttmsyl = stock3402Vo.ttmsyl;
        float jtsyl;
        // jtsyl is zx scaled by 10^decLen and divided by slbsy: zx 12345, decLen 2, slbsy 5 gives
        // 123.45 / 5 = 24.69. It is 0 when either input is zero or the result is NaN.
        if (stock3402Vo.slbsy != 0 && stock3402Vo.zx != 0) {
            jtsyl = (float)stock3402Vo.zx / (float)Math.pow(10, stock3402Vo.decLen) / stock3402Vo.slbsy;
        } else {
            jtsyl = 0;
        }
        api2990Data.jtsyl = jtsyl;
        if (Float.isNaN(jtsyl)) {
            api2990Data.jtsyl = 0;
        }
        buffer.close();

        IMinChartDetailSwitchView switchView = (IMinChartDetailSwitchView) chartContainer.getMinChartContainer().getDetailSwitchView();
        switchView.refresh(IMinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
    }

    // 请求可转债
    public final void requestConvertibleBond(){
        // The field is set to null when Stock3329Vo supplies no packet, so no bond response can
        // match afterwards.
        RequestPacket requestPacket = Stock3329Vo.getWrap(stock);
        if (requestPacket != null) {
            convertibleBondRequest = new NioRequest(requestPacket);
            convertibleBondRequest.setTag("3329 可转债或可转债正股数据请求");
            registRequestListener(convertibleBondRequest);
            sendRequest(convertibleBondRequest);
        } else {
            convertibleBondRequest = null;
        }
    }

    //解析 可转债
    public final void parseConvertibleBond(byte[] bytes) {
        // After a successful decode a bond shows an alert with its stock code, and any other stock
        // shows a note with its bond code.
        if (stock.getStock3329Vo().decode(bytes)) {
            if (StockPredicates.isConvertibleBond(stock)) {
                ((StockDataListener) fragment).showStockAlert(stock, stock.getStock3329Vo().getStockCode());
            } else {
                ((StockDataListener) fragment).showStockNote(stock, stock.getStock3329Vo().getBondCode());
            }
        }
    }

    //请求3344

    public void requestStock3344() {
        // Message 310 is cleared and rescheduled every 5 s only while the stock reports a
        // temporary suspension.
        stock3344Request = Stock3344Vo.buildRequest(stock != null ? stock.getCode() : null);
        registRequestListener(stock3344Request);
        sendRequest(stock3344Request);
        refreshHandler.removeMessages(310);
        if (stock != null && stock.isTemporarySuspension()) {
            refreshHandler.sendEmptyMessageDelayed(310, 5000L);
        }
    }

    //解析3344
    public final void parseStock3344(byte[] bytes) {
        // The request field is cleared after each response, whether or not parsing succeeded.
        if (stock.getStock3344Vo().parse(bytes)) {
            chartContainer.refresh();
        }
        stock3344Request = null;
    }


    /**
     * 自动请求分时数据
     */
    public void requestMinChartData() {


        // Periodic minute refresh for MIN_CHART only; message 0 is removed first and rescheduled
        // while visible. Unlike requestDynamicData it has no market-type check and sends 2922,
        // 2923 and 2924 with the current minute index.
        String startMessage = "requestAutoMinChartData mStockVo=" + stock;
        if (stock == null) return;

        refreshHandler.removeMessages(0);
        IStockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
        String switchMessage = "requestAutoMinChartData: switchType = " + switchType
            + ", Type=" + stock.getType() + ",MarketType=" + stock.getMarketType();
        if (switchType == IStockChartContainer.SwitchType.MIN_CHART) {
            minChartRequest = new NioRequest();

            minChartRequest.setTag("mAutoMinChartReq");
            requestConvertibleBond(); // 请求可转债
            RequestPacket minuteRequest = BondRequestFactory.buildMinuteRequest(stock);
            minChartRequest.addRequestPacket(minuteRequest);

            int position = stock.getMinIndex();
            String positionMessage = "requestAutoMinChartData: position=" + position
                + ",getMinTotalPoint:" + stock.getMinTotalPoint()
                + ",isKeChuang:" + StockPredicates.isKeChuang(stock.getStockExtendedStatus())
                + ",isAfterHoursTrading:" + stock.getStock3302Vo().isAfterHoursTrading();
            // Same position, KeChuang after-hours and always-pankou tests as requestDynamicData,
            // without the caller flags.
            if (position < stock.getMinTotalPoint()
                || StockPredicates.isKeChuang(stock.getStockExtendedStatus()) && stock.getStock3302Vo().isAfterHoursTrading()
                || StockPredicates.alwaysRequestPankou(stock)) {
                if (StockPredicates.isDetailType(stock.getType()) || StockPredicates.isDetailStock(stock)) {
                    RequestPacket requestPacket2941 = new RequestPacket(2941);
                    requestPacket2941.writeString(stock.getCode());
                    requestPacket2941.writeInt(0);
                    requestPacket2941.writeShort(20);
                    minChartRequest.addRequestPacket(requestPacket2941);
                }
                RequestPacket requestPacket2940 = new RequestPacket(2940);
                requestPacket2940.writeString(stock.getCode());
                minChartRequest.addRequestPacket(requestPacket2940);

                // Money-flow stocks get 2930 and 2973; 2973 writes the short 4 before the code.
                if (StockPredicates.needsMoneyFlow(stock.getType(), stock.getMarketType())) {
                    requestPacket2940 = new RequestPacket(2930);
                    requestPacket2940.writeString(stock.getCode());
                    minChartRequest.addRequestPacket(requestPacket2940);
                    requestPacket2940 = new RequestPacket(2973);
                    requestPacket2940.writeShort(4);
                    requestPacket2940.writeString(stock.getCode());
                    minChartRequest.addRequestPacket(requestPacket2940);
                }
                if (StockPredicates.isBondCode(stock.getCode())){
                    RequestPacket cBondWrap = new RequestPacket(2965);
                    cBondWrap.writeString(stock.getCode());
                    cBondWrap.writeShort(stock.getMinIndex());
                    minChartRequest.addRequestPacket(cBondWrap);
                }
                RequestPacket requestPacket2922 = new RequestPacket(2922);
                requestPacket2922.writeString(stock.getCode());
                requestPacket2922.writeInt(stock.getMinIndex());
                minChartRequest.addRequestPacket(requestPacket2922);

                requestPacket2922 = new RequestPacket(2923);
                requestPacket2922.writeString(stock.getCode());
                requestPacket2922.writeInt(stock.getMinIndex());
                minChartRequest.addRequestPacket(requestPacket2922);

                requestPacket2922 = new RequestPacket(2924);
                requestPacket2922.writeString(stock.getCode());
                requestPacket2922.writeInt(stock.getMinIndex());
                minChartRequest.addRequestPacket(requestPacket2922);
                // Attribute and extension requests go out as separate requests before this one is
                // sent; in MIN_CHART the extension request also carries 3214, so both requests
                // include it.
                requestAttrData();
                requestExtendDefault(false);
                if (StockPredicates.hasExtendedQuote(stock.getStockExtendedStatus())) {
                    RequestPacket requestPacket = new RequestPacket(3214);
                    requestPacket.writeString(stock.getCode());
                    requestPacket.writeShort(0);
                    requestPacket.writeShort(50);
                    requestPacket.writeByte(0);
                    requestPacket.writeByte(1);
                    minChartRequest.addRequestPacket(requestPacket);
                }
            }
            registRequestListener(minChartRequest);
            sendRequest(minChartRequest);

            if (isHolderVisible()) {
                refreshHandler.sendEmptyMessageDelayed(0,  AppConfig.getInstance().getRefreshSeconds() * 1000L);
            }
        }
    }

    // 自动请求盘口
    public void requestLevel2Data() {
        // The pankou request is sent only in MIN_CHART, with 2915 only when market rights allow,
        // but message 1 is rescheduled every 2000 ms whatever the chart type or visibility.
        if (stock == null) {
            return;
        }
        if (chartContainer.getSwitchType() == IStockChartContainer.SwitchType.MIN_CHART) {
            level2Request = new NioRequest();
            level2Request.setTag("mAutoLevel2Req");
            level2Request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
            RequestPacket requestPacket = new RequestPacket(2204);
            requestPacket.writeString(stock.getCode());
            level2Request.addRequestPacket(requestPacket);
            if (StockPermissionUtil.hasMarketRight(stock)) {
                RequestPacket remainRemainRequest = new RequestPacket(2915);
                remainRemainRequest.writeString(stock.getCode());
                level2Request.addRequestPacket(remainRemainRequest);
            }
            registRequestListener(level2Request);
            sendRequest(level2Request);
        }
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessageDelayed(1, 2000L);
    }

    /**
     * 自动请求K线图数据
     */
    public void requestKLineData() {
        // Unsupported types return before message 2 is removed, so an already queued message still
        // fires.
        if (stock == null) {
            return;
        }
        if (StockPredicates.isKLineUnsupported(stock.getType(), stock.getMarketType())) {
            return;
        }
        refreshHandler.removeMessages(2);
        if (chartContainer.getSwitchType() == IStockChartContainer.SwitchType.KLINE_CHART) {
            if (chartContainer.getKChartContainer() != null) {
                kChartRequest = new NioRequest();
                kChartRequest.setTag("mAutoKChartReq");
                requestConvertibleBond(); // 可转债
                RequestPacket requestPacket = new RequestPacket(2944);
                requestCodes.put(kChartRequest, stock.getCode());
                requestPacket.writeString(stock.getCode());
                requestPacket.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                requestPacket.writeInt(0);
                requestPacket.writeShort(150);
                if (chartContainer.getKChartContainer().getNeedExRight()) {
                    int exRight = chartContainer.getKChartContainer().getExRightValue();
                    if (exRight == 1) {
                        exRight = 1;
                    } else if (exRight == 0) {
                        exRight = 2;
                    } else {
                        exRight = 0;
                    }
                    requestPacket.writeByte(exRight);
                }
                kChartRequest.addRequestPacket(requestPacket);
                registRequestListener(kChartRequest);
                sendRequest(kChartRequest);

                requestAttrData();
            }
            if (isHolderVisible()) {
                // K-line polling uses its own refresh interval instead of the general one.
                refreshHandler.sendEmptyMessageDelayed(2,  AppConfig.getInstance().getKLineRefreshSeconds() * 1000L);
            }
        }
    }

    /**
     * View.postInvalidate queues a redraw and may be called off the UI thread; null views are
     * skipped.
     */
    public static void postInvalidateView(View view) {
        if (view != null) {
            view.postInvalidate();
        }
    }


    /**
     * Sends a volume-ratio request only while the index view is in LB mode; this presenter is
     * passed to Stock3345Vo as its SupportDecision.
     */
    public void requestVolumeRatio() {
        if (((IMinChartIndexSwitchView) chartContainer.getMinChartContainer().getIndexSwitchView()).getMode() != IMinChartIndexSwitchView.SwitchModel.LB) { // 非量比
            return;
        }
        RequestPacket requestPacket = stock != null ? stock.getStock3345Vo().setDecision(this).getWrap() : null;
        if (requestPacket != null) {
            volumeRatioRequest = new NioRequest(requestPacket);
            volumeRatioRequest.setTag("量比 " + stock.getCode());
            registRequestListener(volumeRatioRequest);
            sendRequest(volumeRatioRequest);
        } else {
            volumeRatioRequest = null;
        }
    }

    /**
     * The index view's ratio is refreshed only when Stock3345Vo reports a successful parse and a
     * minute container exists.
     */
    public final void parseVolumeRatio(byte[] bytes) {
        if (stock == null) {
            return;
        }
        if (stock.getStock3345Vo().parse(bytes)) {
            IMinChartIndexSwitchView switchView = null;
            IMinChartContainer minChartContainer = chartContainer != null ? chartContainer.getMinChartContainer() : null;
            if (minChartContainer != null) {
                switchView = (IMinChartIndexSwitchView) minChartContainer.getIndexSwitchView();
            }
            if (switchView != null) {
                switchView.refreshVolumeRatio();
            }
        }
    }

    /**
     * Accepts only the exact tag "量比".
     */
    @Override
    public boolean support(String eventTag) {
        return "量比".equals(eventTag);
    }

    /**
     * Other switch types do nothing; switching to the minute chart first clears minute data for
     * money-flow stocks when an index view exists, so reload starts from empty arrays.
     */
    public void onSwitchChanged() {
        IStockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
        if (switchType == IStockChartContainer.SwitchType.MIN_CHART) {
            if (stock != null && StockPredicates.needsMoneyFlow(stock.getType(), stock.getMarketType())
                && chartContainer.getMinChartContainer() != null
                && chartContainer.getMinChartContainer().getIndexSwitchView() != null ) {
                stock.cleanMinData();
            }
            reload();
        } else if (switchType == IStockChartContainer.SwitchType.KLINE_CHART) {
            reload();
        }

    }

    /**
     * -1 is passed when there is no K-line container.
     */
    public final boolean isKLinePeriodValid() {
        IKChartContainer kChartContainer = chartContainer != null ? chartContainer.getKChartContainer() : null;
        return Functions.isValidKLinePeriod(kChartContainer != null ? kChartContainer.getKLinePeriodValue() : -1);
    }
    /**
     * 请求关联板块
     */
    public void requestRelatedPlate() {
        // Only type 1 stocks request related plates; the request is sent through NetworkManager
        // with this presenter as listener, and message 403 repeats it at the refresh interval.
        if (stock == null){
            return;
        }
        if (stock.getType() != 1) {
            return;
        }
        final RequestPacket wrap = Stock3404Vo.getStockRelatedPlateWrap2(stock.getCode());
        wrap.setDescription( "3404-股票关联板块");
        relatedPlateRequest = new NioRequest(wrap);
        relatedPlateRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(relatedPlateRequest);
        refreshHandler.removeMessages(403);
        refreshHandler.sendEmptyMessageDelayed(403, AppConfig.getInstance().getRefreshSeconds() * 1000L);
    }

    /**
     * Each non-empty response replaces the stock's related-plate data with a new Stock3404Vo and
     * refreshes the container.
     */
    public final void parseStock3404(ResponsePacket.ResponseData responseData) {
        if (responseData != null) {
            final byte[] data = responseData.bytes;
            if (data != null && data.length != 0) {
                final Stock3404Vo stock3404Vo = new Stock3404Vo();
                stock3404Vo.parse(responseData.bytes);
                stock.setStock3404Vo(stock3404Vo);
                chartContainer.refresh();
            }
        }
    }

}
