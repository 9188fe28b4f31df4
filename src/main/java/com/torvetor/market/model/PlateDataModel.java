/*
 * Drives the intraday panel. It polls minute data for the fixed code SH000001 through 2985
 * requests, and fetches 2939 static data first while the cached close price is -1. It also polls
 * abnormal-change records through 3001 or 3002 requests, and polls quotes for registered codes in
 * batches. Each poll starts from a message on a main-looper Handler and reschedules itself until
 * its stop condition holds. handleResponse routes replies by protocol id to parsers that update
 * PlateMinData, the abnormal-change maps or per-code TextData, then call back PlateView or
 * StockView. requestDate, set by setRequestDate, selects the day that the minute and
 * abnormal-change requests ask for.
 */
package com.torvetor.market.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockStatic;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.config.AppConstants;
import app.delegate.dispatch.AppConfig;
import app.trade.TradeHelper;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.FeatureConfig;
import app.zip.Decompressor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * 盘口信息统一入口
 */
public class PlateDataModel implements ResponseListener, NetworkManager.MarketDispatchListener {
    /**
     * Shared formatter that turns the Date given to setRequestDate into the yyyyMMdd integer kept
     * in requestDate; isCurrentDay builds its own instance instead.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
    /**
     * Handler message codes: REQUEST_MIN runs sendAutoRequest, REQUEST_3001 runs request3001Data
     * and REQUEST_2955 runs request2955Data.
     */
    private static final int REQUEST_MIN = 0;
    private static final int REQUEST_3001 = 1;
    private static final int REQUEST_2955 = 2;
    /**
     * Delay in milliseconds (60 s) between abnormal-change polls on the 3002 path; the 3001 path
     * uses the configured refresh interval instead.
     */
    private static final int REFRESH_3001_TIME = 60 * 1000;

    private final PlateView plateView;
    /**
     * 分时数据缓存
     */
    private final PlateMinData plateMinData;
    /**
     * Only used in the message text built by request3001Data and request3001DataNew.
     */
    private final String fromType;

    /**
     * Selected day as an eight-digit yyyyMMdd integer. It starts at 0, so the first setRequestDate
     * always counts as a change. It is sent in the 401 and 3508 sub-packets and, for days other
     * than today, in 2985 requests.
     */
    private int requestDate;
    /**
     * Date read from the latest fully decoded 2985 reply. parse2985Data resets it to -1 before
     * decoding, and parse3001Data applies changes only when their date equals this value.
     */
    private int responseDate;
    /**
     * Whole days between the requested date and now, sent as the position byte of 2985 requests; 0
     * is the only value for which the minute poll keeps repeating.
     */
    private int requestPosition = 0;

    /**
     * Codes with at least one registered StockView, kept free of duplicates and split into batches
     * of 50 by request2955Data.
     */
    private final Vector<String> codes = new Vector<>();
    /**
     * Latest change text and color per code, filled by parse2955Data and emptied by
     * startAutoRequest.
     */
    private final Map<String, TextData> textDataMap = new HashMap<>();
    /**
     * Views per code; the same view registered twice for one code is notified twice for each
     * quote.
     */
    private final Map<String, List<StockView>> stockViewMap = new HashMap<>();

    /**
     * 异动数据
     */
    private List<AbnormalChangeVo.dataItem> mDataItems;
    /**
     * Abnormal-change items grouped by their time with colons removed, so an item time of 09:30 is
     * stored under 0930; rebuilt on each accepted update.
     */
    private final Map<String, List<AbnormalChangeVo.dataItem>> mAbnormalChangeMap = new HashMap<>();
    /**
     * Display text per abnormal-change type; entries are merged across updates and are not emptied
     * by clearPlateAbnormalChangeData.
     */
    private final Map<Integer, String> mDictMap = new HashMap<>();
    /**
     * Gate for the abnormal-change poll: request3001Data drops its pending messages and sends
     * nothing while this is false.
     */
    private boolean isStartRequest = false;

    /**
     * All scheduled requests run on the main thread through this handler, and the request methods
     * call removeMessages before reposting their own code, so a repeat trigger replaces a pending
     * message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_MIN:
                    sendAutoRequest();
                    break;
                case REQUEST_3001:
                    request3001Data();
                    break;
                case REQUEST_2955:
                    request2955Data();
                    break;
            }
        }
    };

    public PlateDataModel(PlateDataModel.PlateView plateView, String fromType) {
        this.plateView = plateView;
        plateMinData = new PlateMinData();
        this.fromType = fromType;
    }

    /**
     * 发送数据
     *
     * @see PlateDataModel#sendMinRequest()
     */
    public void requestMinData() {
        // Removing first keeps a single pending REQUEST_MIN. Setting the flag also lets the
        // abnormal-change request that handleResponse starts after a 2985 reply actually send.
        mHandler.removeMessages(REQUEST_MIN);
        mHandler.sendEmptyMessage(REQUEST_MIN);
        isStartRequest = true;
    }

    /**
     * 请求个股数据
     */
    public void requestStockData() {
        // Starts the quote poll at once; request2955Data then reschedules itself.
        mHandler.sendEmptyMessage(REQUEST_2955);
    }

    /**
     * 清除分时数据
     */
    public void cleanMinData() {
        plateMinData.clean();
    }

    /**
     * 清除异动数据
     */
    public void clearPlateAbnormalChangeData() {
        // With the list null, the next 2985 reply makes handleResponse send an abnormal-change
        // request right away.
        mDataItems = null;
        mAbnormalChangeMap.clear();
    }

    /**
     * 注册股票数据
     */
    public void registerStockView(StockView stockView, String code) {
        // Null or empty codes are ignored, and the view is not registered.
        if (code == null || TextUtils.isEmpty(code)) {
            return;
        }

        if (!codes.contains(code)) {
            codes.add(code);
        }

        List<StockView> views = stockViewMap.get(code);
        if (views == null) {
            views = new ArrayList<>();
        }

        views.add(stockView);
        stockViewMap.put(code, views);
    }

    /**
     * 清除监听
     */
    public void clearStockView() {
        // Emptying codes ends the quote poll, because the next REQUEST_2955 returns before it
        // reschedules.
        stockViewMap.clear();
        codes.clear();
    }

    private void request2955Data() {
        // Returning here skips the reschedule, so the quote poll stops whenever no code is
        // registered when the message fires.
        if (codes.size() <= 0) {
            return;
        }

        NioRequest request = new NioRequest();
        // Ceiling division into batches of 50: 120 codes give (120 + 49) / 50 = 3 packets holding
        // codes 0-49, 50-99 and 100-119, all sent in one request.
        int count = (codes.size() + 49) / 50;
        for (int i = 0; i < count; i++) {
            Vector<String> vector = new Vector<>();
            for (int j = i * 50; j < (i + 1) * 50 && j < codes.size(); j++) {
                vector.add(codes.get(j));
            }

            request.addPacket(Stock3402Wrap.getStockListWrapBuilder(106)
                    .setProperty(0L).setVector(vector)
                    .buildWrap());
        }

        request.setListener(this);
        NetworkManager.getInstance().sendRequest(request);
        mHandler.removeMessages(REQUEST_2955);
        // The next poll fires after the configured refresh interval, converted from seconds to
        // milliseconds.
        mHandler.sendEmptyMessageDelayed(REQUEST_2955,
                AppConfig.getInstance().getRefreshInterval() * 1000L);
    }

    private void parse2955Data(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        // Header: a flag-position short and a time long that every record decode receives, one
        // short that is skipped, then the record count.
        PacketReader reader = new PacketReader(data);
        int flagPosition = reader.readShort();
        long time = reader.readLong();
        reader.readShort();
        int count = reader.readShort();

        if (count > 0) {
            try {
                // One decoder object is reused for every record, while each record gets a new
                // TextData.
                Stock3402Vo stock3402Vo = new Stock3402Vo();
                for (int i = 0; i < count; i++) {
                    stock3402Vo.decode(reader, flagPosition, time);

                    String string = PriceFormat.formatChangeRate(stock3402Vo.zx, stock3402Vo.zshou);
                    int color = plateView.getColor(stock3402Vo.zx, stock3402Vo.zshou);
                    TextData textData = new TextData(string, color);
                    textData.up = stock3402Vo.zx > stock3402Vo.zshou;

                    // Each record replaces the cached TextData for its code and is pushed to every
                    // view registered for it; codes without views are still cached for
                    // getTextData.
                    textDataMap.put(stock3402Vo.code, textData);

                    List<StockView> views = stockViewMap.get(stock3402Vo.code);
                    if (views != null && views.size() > 0) {
                        for (StockView stockView : views) {
                            stockView.onChange(stock3402Vo.code, textData);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Reached even after a decoding failure, which drops the records not yet processed.
        reader.close();
    }

    public void setRequestDate(Date date) {
        // position keeps the previous day so that a change can be detected after requestDate is
        // overwritten.
        int position = requestDate;
        long prevTime = date.getTime();
        long curTime = System.currentTimeMillis();
        // Whole days elapsed, truncated: a Date 1.5 days back gives 129,600,000 / 86,400,000 = 1.
        // A Date later than now gives 0 or a negative value.
        requestPosition = (int) ((curTime - prevTime) / 24 / 60 / 60 / 1000);
        requestDate = Integer.parseInt(FORMAT.format(date));
        // A changed day discards the old abnormal-change data and notifies the view; the minute
        // cache is not cleared here.
        if (position != requestDate) {
            clearPlateAbnormalChangeData();
            plateView.onPlateDataChange();
        }
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // Only ResponsePacket replies that carry response data with a body are handled; anything
        // else is ignored.
        if (response == null) {
            return;
        }

        if (response instanceof ResponsePacket) {
            ResponsePacket packet = (ResponsePacket) response;
            ResponsePacket.ResponseData data = packet.getResponseData();
            if (data == null) {
                return;
            }

            byte[] body = data.body;
            if (body == null) {
                return;
            }

            // Any parser exception is swallowed, so a malformed reply keeps earlier state, apart
            // from fields a parser already set before failing.
            try {
                switch (data.protocolId) {
                    case 2985:
                        parse2985Data(body, packet.isLast());
                        // After a 2985 reply, the abnormal-change request is sent at once if no
                        // abnormal-change list is held yet.
                        if (mDataItems == null) {
                            mHandler.removeMessages(REQUEST_3001);
                            mHandler.sendEmptyMessage(REQUEST_3001);
                        }
                        break;
                    case 2939:
                        parse2939Data(body);
                        break;
                    // 3001 and 3002 both carry the abnormal-change reply, one for each request
                    // path.
                    case 3001:
                    case 3002:
                        parse3001Data(body);
                        break;
                    // 3402 replies answer the batched quote request built in request2955Data.
                    case 3402:
                        parse2955Data(body);
                        break;
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void parse3001Data(byte[] body) {
        if (body == null || body.length == 0) {
            return;
        }

        PacketReader reader = new PacketReader(body);
        // Only function byte 2 is decoded; any other value goes straight to closing the reader.
        int func = reader.readByte();
        if (func == 2) {
            int actionId = reader.readShort();
            int errorType = reader.readShort();
            // Bit value 2 in errorType marks an error and ends parsing.
            if ((errorType & 2) == 2) {
                reader.close();
                return;
            }

            int count = reader.readShort();
            // The server time is stored for every reply without the error bit, even when the
            // action id is neither 401 nor 3508.
            AppConfig.getInstance().setServerTime(reader.readInt());
            // 401 and 3508 are the sub-packet ids sent by request3001Data and request3001DataNew.
            if (actionId == 401 || actionId == 3508) {
                String content = null;
                int flag = reader.readInt();
                int errCode = reader.readInt();
                // Flag bit value 2 means a short length prefix followed by a compressed body. A
                // failure there leaves content null, and nothing is updated.
                if ((flag & 2) == 2) {
                    try {
                        int decLen = reader.readShort();
                        byte[] decByte = reader.readBytes(decLen);
                        byte[] unByte = Decompressor.decompress(decByte);
                        content = new String(unByte);
                    } catch (Exception ignored) {
                    }
                } else {
                    content = reader.readString();
                }

                if (!TextUtils.isEmpty(content)) {
                    AbnormalChangeVo abnormalChangeVo = new AbnormalChangeVo();
                    abnormalChangeVo.decodeJson(content);
                    // Changes are applied only when their date equals responseDate from the latest
                    // 2985 parse; changes for any other day are dropped.
                    if (abnormalChangeVo.date == responseDate) {
                        updateAbnormalChangeData(abnormalChangeVo);
                        plateView.onPlateDataChange();
                    }
                }
            }
        }

        reader.close();
    }

    /**
     * 请求实时行情静态数据
     */
    private void request2939Data() {
        // One-off request with no reschedule; its reply reaches parse2939Data, which then drives
        // the minute requests.
        NioRequest request = new NioRequest();
        request.setName("2939静态数据");
        RequestPacket packet = new RequestPacket(2939);
        packet.putString("SH000001");
        request.addPacket(packet);
        request.setListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    private void parse2939Data(byte[] body) {
        if (body == null || body.length == 0) {
            return;
        }

        PacketReader reader = new PacketReader(body);
        StockStatic stockStatic = StockStatic.parse2939(reader);
        reader.close();
        // Index 1 sets decLen. The close price normally comes from index 3, but it comes from
        // index 7 when index 0 is 5, 7, 8 or 17 and index 7 is nonzero.
        int[] data2939 = stockStatic.data2939;
        plateMinData.decLen = data2939[1];
        int value = data2939[3];
        if ((data2939[0] == 7 || data2939[0] == 8 || data2939[0] == 17
                || data2939[0] == 5) && data2939[7] != 0) {
            value = data2939[7];
        }

        plateMinData.closePrice = value;

        // For the current day with an incomplete buffer nothing is sent here, because the
        // REQUEST_MIN posted below makes sendAutoRequest send it. A full buffer or an earlier day
        // is requested here, since sendAutoRequest skips both.
        if (value == -1) {
            sendMinRequest();
        } else {
            if (requestPosition == 0) {
                if (plateMinData.dataLength >= plateMinData.totalPoint) {
                    sendMinRequest();
                }
            } else {
                sendMinRequest();
            }
        }

        // If closePrice is still -1 when this message runs, because no 2985 reply has set it,
        // sendAutoRequest issues another 2939 request.
        mHandler.removeMessages(REQUEST_MIN);
        mHandler.sendEmptyMessage(REQUEST_MIN);
    }

    private void request3001Data() {
        // Removing pending messages here ends the poll once stopAutoRequest has cleared the flag.
        if (!isStartRequest) {
            mHandler.removeMessages(REQUEST_3001);
            return;
        }

        // The feature switch chooses between this 3001 wrapper with a 401 sub-packet, repeated at
        // the configured interval, and request3001DataNew with a 3508 sub-packet, repeated every
        // 60 s.
        if (!FeatureConfig.isNewPushSupported()) {
            RequestPacket requestPacket = new RequestPacket(3001);
            requestPacket.putByte(3);
            requestPacket.setTag("PROTOCOL_3001_401");

            RequestPacket packet = new RequestPacket(401);
            packet.putString(UserManager.getInstance().getUserName());
            packet.putString(ThemeManager.getInstance().getAccountCode());
            packet.putByte(ThemeManager.getInstance().getUserType());
            packet.putString(ThemeManager.getInstance().getSessionKey());
            packet.putInt(3);
            packet.putInt(requestDate);

            requestPacket.addSubPacket(packet, 1, AppConfig.getInstance().getPacketTimeout());
            AbstractRequest request = new NioRequest(requestPacket, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
            request.setListener(this);
            NetworkManager.getInstance().sendRequest(request);
            String message = "request3001Data ProtocolConst PROTOCOL_3001_401 fromType = " + fromType;

            mHandler.removeMessages(REQUEST_3001);
            // Each send schedules the next one, forming a poll that runs until isStartRequest is
            // false or the messages are removed.
            mHandler.sendEmptyMessageDelayed(REQUEST_3001, AppConfig.getInstance().getRefreshInterval() * 1000L);
        } else {
            request3001DataNew();
        }
    }

    /**
     * Same wrapper layout as the 3001 path, but with protocol 3002, a 3508 sub-packet that carries
     * session and app fields, and a fixed 60 s repeat.
     */
    private void request3001DataNew() {
        RequestPacket requestPacket = new RequestPacket(3002);
        requestPacket.putByte(3);
        requestPacket.setTag("PROTOCOL_3001_401");

        RequestPacket packet = new RequestPacket(3508);
        packet.putString(ThemeManager.getInstance().getAccountCode());
        packet.putInt( ThemeManager.getInstance().getLevel());
        packet.putString(ThemeManager.getInstance().getSessionKey());
        packet.putString(TradeHelper.getTradeSessionId());
        packet.putString(Functions.toRequestString(AppConstants.APP_NAME));
        packet.putInt(3);
        packet.putInt(requestDate);

        requestPacket.addSubPacket(packet, 1, AppConfig.getInstance().getPacketTimeout());
        AbstractRequest request = new NioRequest(requestPacket, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        request.setListener(this);
        NetworkManager.getInstance().sendRequest(request);
        String message = "request3001Data ProtocolConst PROTOCOL_3001_401 fromType = " + fromType;

        mHandler.removeMessages(REQUEST_3001);
        mHandler.sendEmptyMessageDelayed(REQUEST_3001, REFRESH_3001_TIME);
    }

    /**
     * 发送分时请求
     */
    private void sendMinRequest() {
        // Request layout: code, position byte, two fixed bytes, the index of the last cached
        // point, a zero short and a date int.
        RequestPacket requestPacket = new RequestPacket(2985);
        requestPacket.putString("SH000001");
        requestPacket.putByte(requestPosition);
        requestPacket.putByte(0);
        requestPacket.putByte(7);
        // Resumes from the last cached point, clamped to 0 for an empty cache. With 100 cached
        // points the request starts at index 99, and parse2985Data overlaps the reply by matching
        // that point's time.
        int last = plateMinData.dataLength - 1;
        if (last < 0) {
            last = 0;
        }

        requestPacket.putShort(last);
        requestPacket.putShort(0);
        // The current day is requested with date 0, any other day with requestDate.
        if (isCurrentDay()) {
            requestPacket.putInt(0);
        } else {
            requestPacket.putInt(requestDate);
        }

        requestPacket.setTag("2985历史分时-SH000001;position=" + requestPosition);
        NioRequest request = new NioRequest(requestPacket);
        request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        request.setIndex(requestPosition);
        request.setListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * 发送分时+请求数据
     */
    private void sendAutoRequest() {
        // While closePrice is -1 the static data is fetched first. Otherwise only the current day
        // with an incomplete buffer is polled, at the auto-refresh interval in seconds, so a full
        // buffer or an earlier day ends the poll.
        if (plateMinData.closePrice != -1) {
            if (requestPosition == 0) {
                if (plateMinData.dataLength < plateMinData.totalPoint) {
                    sendMinRequest();
                    mHandler.removeMessages(REQUEST_MIN);
                    mHandler.sendEmptyMessageDelayed(REQUEST_MIN, AppConfig.getInstance().getAutoRefreshInterval() * 1000L);
                }
            }
        } else {
            request2939Data();
        }
    }

    private void parse2985Data(byte[] body, boolean hasIncrementalVersionFlagForEv) {
        try {
            // Cleared before decoding, so a failed or partial parse leaves no earlier date for
            // parse3001Data to match.
            responseDate = -1;
            PacketReader reader = new PacketReader(body);
            int updateID = reader.readByte();
            int returnFlag = reader.readByte();
            int minNum = reader.readShort();
            // When the reply number is 0 or 1 and the stored index is higher, the cache is
            // cleared, the view is notified and this reply's points are dropped.
            if (minNum == 0 || minNum == 1) {
                if (plateMinData.minIndex > minNum) {
                    plateMinData.clean();
                    plateView.onCleanMinData();
                    reader.close();
                    return;
                }
            }

            plateMinData.minIndex = minNum;
            int rcvPoint = reader.readShort();
            // Point data is decoded only when the packet is marked last; otherwise only the index
            // above is updated.
            if (hasIncrementalVersionFlagForEv) {
                // Flag value 1 adds trade segments here and a time int per point, value 2 adds a
                // volume int, and values 4 and 8 add ints that are skipped. The reads must follow
                // this order.
                if ((returnFlag & 1) != 0) {
                    int tradeSegmentTotal = reader.readShort();
                    plateMinData.createTradeTime(tradeSegmentTotal, updateID);
                    for (int i = 0; i < tradeSegmentTotal; i++) {
                        int startTime = reader.readShort();
                        int endTime = reader.readShort();
                        plateMinData.fill(i, startTime, endTime);
                    }
                }

                plateMinData.calcTotalPoint();
                // At most totalPoint points are read, even if the reply claims more.
                int curPoint = Math.min(rcvPoint, plateMinData.totalPoint);
                plateMinData.createMinDataIfNeed(plateMinData.totalPoint);
                int[][] minData = new int[curPoint][2];
                long[] volData = new long[curPoint];
                for (int i = 0; i < minData.length; i++) {
                    int time = 0;
                    if ((returnFlag & 1) != 0) {
                        time = reader.readInt();
                        minData[i][0] = time;
                    }

                    int price = reader.readInt();
                    int volume = 0;
                    //每分钟成交量
                    if ((returnFlag & 2) != 0) {
                        volume = reader.readInt();
                    }

                    //未使用字段，跳过
                    if ((returnFlag & 4) != 0) {
                        reader.readInt();
                    }

                    //未使用字段，跳过
                    if ((returnFlag & 8) != 0) {
                        reader.readInt();
                    }
                    minData[i][1] = price;
                    volData[i] = PriceFormatter.toVolumeValue(volume);
                }

                // Trailer after the points: the reply date, the close price and a status byte.
                responseDate = reader.readInt();
                plateMinData.closePrice = reader.readInt();
                int status = reader.readByte();
                reader.close();
                int recvDynSize = minData.length;
                // Without a cache buffer the decoded points are dropped and no view callback is
                // made.
                if (plateMinData.minData == null) {
                    return;
                }

                if (recvDynSize > 0) {
                    // Finds the newest cached point whose time equals the first received time and
                    // overwrites from there; with no match, preTimeIndex stays at dataLength and
                    // the points are appended. Example: 100 cached, a match at 98 and 5 received
                    // give tmpPoint 103, copied into 98-102, and dataLength becomes 103.
                    if (plateMinData.dataLength != 0) {
                        int preDataTime = minData[0][0];
                        int preTimeIndex = plateMinData.dataLength;
                        for (int i = preTimeIndex - 1; i >= 0; i--) {
                            if (plateMinData.minData[i][0] == preDataTime) {
                                preTimeIndex = i;
                                break;
                            }
                        }

                        int tmpPoint = preTimeIndex + recvDynSize;
                        // A merge that would end before the current length is skipped, so the
                        // cache never shrinks here.
                        if (tmpPoint >= plateMinData.dataLength) {
                            System.arraycopy(minData, 0, plateMinData.minData,
                                    preTimeIndex, recvDynSize);
                            System.arraycopy(volData, 0, plateMinData.totalVolume,
                                    preTimeIndex, recvDynSize);
                            plateMinData.dataLength = tmpPoint;
                        }
                    } else {
                        // An empty cache takes the received points from index 0.
                        System.arraycopy(minData, 0, plateMinData.minData,
                                0, recvDynSize);
                        System.arraycopy(volData, 0, plateMinData.totalVolume,
                                0, recvDynSize);
                        plateMinData.dataLength = recvDynSize;
                    }

                    plateMinData.updateForPalteAbnormalChange();
                }

                // The view is notified for every decoded last packet that has a buffer, including
                // packets with no points.
                plateView.onMinDataChange(plateMinData);
            }
        } catch (Exception ignored) {

        }
    }

    public interface StockView {
        void onChange(String code, TextData textData);
    }

    public interface PlateView {
        void resetViews();

        int getColor(int zx, int zshou);

        void onCleanMinData();

        void onMinDataChange(PlateMinData plateMinData);

        void onPlateDataChange();
    }

    @Override
    public void finishMarketDispatch() {
        // After a market dispatch the views are reset and the minute poll restarts through
        // REQUEST_MIN.
        plateView.resetViews();
        // 刷新分时
        mHandler.sendEmptyMessage(REQUEST_MIN);
    }

    public List<AbnormalChangeVo.dataItem> getAbnormalChangeByTime(String time) {
        String formatTime = time;
        // Left-pads one zero to match the colon-free keys, so 930 becomes 0930. Shorter input
        // still gets a single zero, and null input throws.
        if (formatTime.length() < 4) {
            formatTime = "0" + formatTime;
        }

        return mAbnormalChangeMap.get(formatTime);
    }

    public List<AbnormalChangeVo.dataItem> getAbnormalChangeDataList() {
        // Null until the first accepted update, and again after clearPlateAbnormalChangeData.
        return mDataItems;
    }

    public String getAbnormalChangeDictByType(int type) {
        return mDictMap.get(type);
    }

    public TextData getTextData(String code) {
        return textDataMap.get(code);
    }

    private void updateAbnormalChangeData(AbnormalChangeVo abnormalChangeVo) {
        if (abnormalChangeVo == null) {
            return;
        }

        if (abnormalChangeVo.data != null) {
            // A non-null item list replaces the held list and rebuilds the time map; a null list
            // keeps both.
            mDataItems = abnormalChangeVo.data;
            mAbnormalChangeMap.clear();
            for (AbnormalChangeVo.dataItem item : abnormalChangeVo.data) {
                List<AbnormalChangeVo.dataItem> data = mAbnormalChangeMap.get(item.time.replace(":", ""));
                if (data == null) {
                    data = new ArrayList<>();
                }

                data.add(item);
                mAbnormalChangeMap.put(item.time.replace(":", ""), data);
            }
        }

        if (abnormalChangeVo.dict != null) {
            // Dictionary entries are merged, and a later entry overwrites an earlier one of the
            // same type.
            for (AbnormalChangeVo.dictItem dictItem : abnormalChangeVo.dict) {
                mDictMap.put(dictItem.type, dictItem.show);
            }
        }
    }

    private boolean isCurrentDay() {
        // Compares the eight-digit requestDate with today's yyyyMMdd text; before setRequestDate
        // runs, requestDate is 0 and never matches.
        return String.valueOf(requestDate).equals(new SimpleDateFormat("yyyyMMdd",
                Locale.CHINESE).format(new Date()));
    }

    /**
     * Network errors are ignored; polls that already rescheduled themselves still fire and send
     * again.
     */
    @Override
    public void netException(NetRequest2 request, Exception ex) {

    }

    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    /**
     * Display value for one code: formatted change text, a color from PlateView.getColor, and up,
     * which parse2955Data sets after construction.
     */
    public static class TextData {
        public final String text;
        public final int color;
        public boolean up = false;

        public TextData(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    public void stopAutoRequest() {
        // Stops the minute and abnormal-change polls. A pending REQUEST_2955 is not removed, so
        // the quote poll goes on while codes are registered.
        isStartRequest = false;
        NetworkManager.getInstance().unregisterMarketDispatchListener(this);
        mHandler.removeMessages(REQUEST_MIN);
        mHandler.removeMessages(REQUEST_3001);
    }

    public void startAutoRequest() {
        // Cached quotes are dropped, pending minute and abnormal-change messages removed and
        // market dispatch callbacks resumed; nothing is sent until requestMinData or a dispatch
        // posts REQUEST_MIN.
        textDataMap.clear();
        mHandler.removeMessages(REQUEST_MIN);
        mHandler.removeMessages(REQUEST_3001);
        isStartRequest = true;
        NetworkManager.getInstance().registerMarketDispatchListener(this);
    }
}
