/*
 * Keeps intraday minute data, quotes and abnormal-change events for a plate chart current by
 * polling through one main-looper Handler, whose message 0 refreshes minute data, 1 requests
 * abnormal data and 2 requests quotes. Every response comes back through handleResponse, which
 * dispatches by packet type to a parser that updates minData, quoteMap or timeDataMap and
 * typeNames, then notifies the PlateViewCallback or the QuoteListeners. register sets running and
 * subscribes to market dispatch, resume queues the first minute and quote requests, and stop
 * removes the subscription and all pending messages. Abnormal polling starts only after a
 * minute-data response arrives while abnormalData is still null.
 */
package app.chart.textsize;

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
import com.torvetor.market.model.PlateMinData;

import app.ThemeManager;
import app.config.AppConstants;
import app.delegate.dispatch.AppConfig;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.trade.TradeHelper;
import app.util.FeatureConfig;
import app.util.PriceFormat;
import app.zip.Decompressor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import app.util.PriceFormatter;

public class PlateDataManager implements ResponseListener, NetworkManager.MarketDispatchListener {

    /**
     * Turns the selected date into the yyyyMMdd text that onDateChanged parses into todayDate.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);

    public final PlateViewCallback callback;
    public final PlateMinData minData;
    public final String fromType;
    /**
     * Reset to -1 at the start of each parseMinData and then read from the packet trailer;
     * parseAbnormalData applies only payloads whose date equals it.
     */
    public int serverDate;
    /**
     * Selected day as a yyyyMMdd integer, sent in abnormal requests and in minute requests for any
     * day other than today.
     */
    public int todayDate;
    /**
     * Whole days between now and the selected date; only 0 keeps minute data polling.
     */
    public int dayOffset = 0;
    /**
     * Deduplicated, ordered codes that requestQuotes batches into quote packets.
     */
    public final Vector<String> codes = new Vector<>();
    public final Map<String, PlateQuote> quoteMap = new HashMap<>();
    public final Map<String, List<QuoteListener>> quoteListeners = new HashMap<>();
    /**
     * Abnormal items grouped by time with colons removed, so "09:35" is stored under "0935".
     */
    public final Map<String, List<AbnormalChangeVo.dataItem>> timeDataMap = new HashMap<>();
    public List<AbnormalChangeVo.dataItem> abnormalData;

    public final Map<Integer, String> typeNames = new HashMap<>();

    /**
     * Gate for the abnormal-data loop; requestAbnormalData stops rescheduling itself when it is
     * false.
     */
    public boolean running = false;

    /**
     * Runs on the main looper, so every scheduled request and the parsing it triggers start from
     * the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshMinData();
                    break;
                case 1:
                    requestAbnormalData();
                    break;
                case 2:
                    requestQuotes();
                    break;
            }
        }
    };

    public PlateDataManager(PlateViewCallback callback, String fromType) {
        this.callback = callback;
        minData = new PlateMinData();
        this.fromType = fromType;
    }

    /**
     * Replaces abnormalData and rebuilds timeDataMap only when the payload has a data list; dict
     * entries are merged into typeNames without clearing, so a repeated type takes the latest
     * name.
     */
    public final void updateAbnormalData(AbnormalChangeVo data) {
        if (data == null) {
            return;
        }
        ArrayList<AbnormalChangeVo.dataItem> tmp = data.data;
        if (tmp != null) {
            abnormalData = tmp;
            timeDataMap.clear();
            for (AbnormalChangeVo.dataItem item : data.data) {
                // Appends to the existing bucket for this time, creating it on first sight.
                List<AbnormalChangeVo.dataItem> list = timeDataMap.get(item.time.replace(":", ""));
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(item);
                timeDataMap.put(item.time.replace(":", ""), list);
            }
        }
        ArrayList<AbnormalChangeVo.dictItem> tmp2 = data.dict;
        if (tmp2 != null) {
            for (AbnormalChangeVo.dictItem item : tmp2) {
                this.typeNames.put(item.type, item.show);
            }
        }
    }

    /**
     * Requests already sent can still arrive and be parsed after this; only the scheduled loops
     * end.
     */
    public void stop() {
        running = false;
        NetworkManager.getInstance().removeMarketDispatchListener(this);
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    public void clearMinData() {
        minData.clean();
    }

    public void clearAbnormalData() {
        abnormalData = null;
        timeDataMap.clear();
    }

    /**
     * With codes empty, the next requestQuotes sends nothing and does not reschedule, ending the
     * quote poll.
     */
    public void clearListeners() {
        quoteListeners.clear();
        codes.clear();
    }

    @Override
    public void finishMarketDispatch() {
        callback.resetViews();
        handler.sendEmptyMessage(0);
    }

    /**
     * Pads a three-character time with one leading zero, so "935" becomes "0935" and matches the
     * keys built in updateAbnormalData.
     */
    public List<AbnormalChangeVo.dataItem> getTimeData(String time) {
        if (time.length() < 4) {
            time = "0" + time;
        }
        return timeDataMap.get(time);
    }

    public List<AbnormalChangeVo.dataItem> getAbnormalData() {
        return abnormalData;
    }

    /**
     * Drops null, non-ResponsePacket or empty responses, then routes by packet type; any exception
     * thrown while parsing is swallowed, so a malformed packet is lost without notice.
     */
    @Override
    public void handleResponse(NetRequest2 request2, NetResponse response) {
        if (response == null) {
            return;
        }
        if (!(response instanceof ResponsePacket)) {
            return;
        }
        ResponsePacket responsePacket = (ResponsePacket) response;
        ResponsePacket.ResponseData responseData = responsePacket.getResponseData();

        if (responseData == null) {
            return;
        }
        byte[] data = responseData.data;
        if (data == null) {
            return;
        }
        try {
            switch (responseData.type) {
                case 2939:
                    parseStaticData(data);
                    break;
                case 2985:
                    parseMinData(data, responsePacket.isLarge());
                    // Removing before sending keeps a single pending abnormal message, so repeated
                    // minute responses do not start parallel loops.
                    if (abnormalData == null) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                    }
                    break;
                case 3402:
                    parseQuoteData(data);
                    break;
                case 3001:
                case 3002:
                    parseAbnormalData(data);
                    break;
            }
        } catch (Exception e) {
        }
    }

    public String getTypeName(int type) {
        return typeNames.get(type);
    }

    public PlateQuote getQuote(String code) {
        return quoteMap.get(code);
    }

    /**
     * Builds a new formatter on each call and compares today's yyyyMMdd text with todayDate.
     */
    public final boolean isToday() {
        return String.valueOf(todayDate).equals((new SimpleDateFormat("yyyyMMdd", Locale.CHINESE)).format(new Date()));
    }

    /**
     * Reads the decimal length and previous close from the data2939 array; for the listed kind
     * values a non-zero entry at index 7 replaces the close.
     */
    public final void parseStaticData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        PacketReader reader = new PacketReader(data);
        StockStatic stockStatic = StockStatic.parse2939(reader);
        reader.close();
        minData.decLen = stockStatic.data2939[1];
        int close_price = stockStatic.data2939[3];
        if (stockStatic.data2939[0] == 7 || stockStatic.data2939[0] == 8 || stockStatic.data2939[0] == 17 || stockStatic.data2939[0] == 5) {
            if (stockStatic.data2939[7] != 0) {
                close_price = stockStatic.data2939[7];
            }
        }
        minData.closePrice = close_price;
        // Requests minute data directly when the close is still -1, a past day is selected or the
        // series is already full; message 0 then runs refreshMinData, which with a valid close
        // polls again for a live, incomplete series.
        if (minData.closePrice == -1 || dayOffset != 0 || minData.dataLength >= minData.totalPoint) {
            requestMinData();
        }
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * Header is market, property, one skipped short and a record count; each record is decoded
     * into one reused Stock3402Vo, stored as a PlateQuote with the formatted rate and callback
     * colour, and pushed to that code's listeners.
     */
    public final void parseQuoteData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        PacketReader reader = new PacketReader(data);
        int market = reader.readShort();
        long property = reader.readLong();
        reader.readShort();
        int length = reader.readShort();
        if (length > 0) {
            try {
                Stock3402Vo stock3402Vo = new Stock3402Vo();
                for (int i = 0; i < length; i++) {
                    stock3402Vo.decode(reader, market, property);
                    PlateQuote plateQuote = new PlateQuote(PriceFormat.formatRate(stock3402Vo.zx, stock3402Vo.zshou), callback.getColor(stock3402Vo.zx, stock3402Vo.zshou));
                    // Flat or falling prices both leave up false.
                    plateQuote.up = stock3402Vo.zx > stock3402Vo.zshou;
                    quoteMap.put(stock3402Vo.code, plateQuote);
                    List<QuoteListener> listeners = quoteListeners.get(stock3402Vo.code);
                    if (listeners != null && listeners.size() > 0) {
                        for (QuoteListener listener : listeners) {
                            listener.onQuoteChanged(stock3402Vo.code, plateQuote);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        reader.close();
    }

    /**
     * Parses a minute packet into minData: header, optional time spans, one record per point, then
     * a trailer with serverDate and closePrice; the new points are merged into the stored series
     * and the callback is notified.
     */
    public final void parseMinData(byte[] data, boolean isLarge) {
        try {
            serverDate = -1;
            PacketReader reader = new PacketReader(data);
            int market = reader.readByte();
            int type = reader.readByte();
            int minIndex = reader.readShort();
            // A minIndex of 0 or 1 below the stored one marks a restarted series, so stored data
            // is cleared and the view told, without reading further.
            if ((minIndex == 0 || minIndex == 1) && minData.minIndex > minIndex) {
                minData.clean();
                callback.onCleanMinData();
                reader.close();
                return;
            }
            minData.minIndex = minIndex;
            int local_length = reader.readShort();
            // Packets not flagged large only update minIndex.
            if (!isLarge) {
                return;
            }
            // Type bit 1 adds trade spans and a time per point; bit 2 adds an extra int that
            // becomes the point's total volume; bits 4 and 8 add ints that are read and discarded.
            boolean hasTimeSpan = (type & 1) != 0;
            if (hasTimeSpan) {
                int span = reader.readShort();
                minData.createTradeTime(span, market);
                for (int i = 0; i < span; i++) {
                    int s = reader.readShort();
                    int e = reader.readShort();
                    minData.fill(i, s, e);
                }
            }
            minData.calcTotalPoint();
            // Never reads more points than the trade spans allow: 300 announced against totalPoint
            // 241 reads 241.
            int length = Math.min(local_length, minData.totalPoint);
            minData.createMinDataIfNeed(minData.totalPoint);
            int axis = 0;
            int[][] temp = new int[length][2];
            long[] temps = new long[length];

            for (int[] aTemp : temp) {
                // Without bit 1 each point's time stays 0.
                if (hasTimeSpan) {
                    aTemp[0] = reader.readInt();
                }
                aTemp[1] = reader.readInt();
                int extra = 0;
                if ((type & 2) != 0) {
                    extra = reader.readInt();
                }
                if ((type & 4) != 0) {
                    reader.readInt();
                }
                if ((type & 8) != 0) {
                    reader.readInt();
                }
                temps[axis++] = PriceFormatter.decodeLong(extra);
            }
            serverDate = reader.readInt();
            minData.closePrice = reader.readInt();
            reader.readByte();
            reader.close();
            int n1 = temp.length;
            if (minData.minData == null) {
                return;
            }
            if (n1 > 0) {
                if (minData.dataLength == 0) {
                    System.arraycopy(temp, 0, minData.minData, 0, n1);
                    System.arraycopy(temps, 0, minData.totalVolume, 0, n1);
                    minData.dataLength = n1;
                } else {
                    // Overwrite from the first matching time point, or append when none matches
                    axis = minData.dataLength;
                    // Example: with 100 stored points, the first new time matching index 97 and 5
                    // new points, axis is 97, end is 102 and dataLength becomes 102; with no match
                    // axis stays 100 and the points are appended; a match at index 10 gives end 15
                    // < 100 and copies nothing.
                    int i = minData.dataLength - 1;
                    int time = temp[0][0];
                    for (; i >= 0; i--) {
                        if (minData.minData[i][0] == time) {
                            axis = i;
                            break;
                        }
                    }
                    int end = axis + n1;
                    if (end >= minData.dataLength) {
                        System.arraycopy(temp, 0, minData.minData, axis, n1);
                        System.arraycopy(temps, 0, minData.totalVolume, axis, n1);
                        minData.dataLength = end;
                    }
                }
                minData.updateForPalteAbnormalChange();
            }
            // Called even when the packet held no points.
            callback.onMinDataChange(minData);
        } catch (Exception e) {
        }
    }

    /**
     * Accepts only version 2; bit 2 of the flag short ends parsing, the server time is passed to
     * AppConfig, and only sub-ids 401 and 3508, those sent by the two request methods, carry a
     * JSON payload.
     */
    public final void parseAbnormalData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        PacketReader reader = new PacketReader(data);
        int version = reader.readByte();
        if (version == 2) {
            int requestId = reader.readShort();
            int i = reader.readShort();
            if ((i & 2) == 2) {
                reader.close();
                return;
            }
            reader.readShort();
            AppConfig.getInstance().setServerTime(reader.readInt());
            if (requestId == 401 || requestId == 3508) {
                int isZip = reader.readInt();
                reader.readInt();
                String context = null;
                // Bit 2 of isZip means a length-prefixed compressed block; if decompressing fails,
                // context stays null and the payload is skipped.
                if ((isZip & 2) == 2) {
                    try {
                        context = new String(Decompressor.decompress(reader.readBytes(reader.readShort())));
                    } catch (Exception e) {
                    }
                } else {
                    context = reader.readString();
                }
                if (!TextUtils.isEmpty(context)) {
                    AbnormalChangeVo abnormalChangeVo = new AbnormalChangeVo();
                    abnormalChangeVo.decodeJson(context);
                    // Ties abnormal data to the day of the last minute response, so a payload for
                    // any other day is ignored.
                    if (abnormalChangeVo.date == serverDate) {
                        updateAbnormalData(abnormalChangeVo);
                        callback.onPlateDataChange();
                    }
                }
            }
        }
        reader.close();
    }

    /**
     * Codes are deduplicated but listeners are not, so adding the same listener twice makes it get
     * each quote twice; no request is sent here, so new codes wait for the next poll or
     * requestQuoteRefresh.
     */
    public void addQuoteListener(QuoteListener listener, String code) {
        if (code == null || TextUtils.isEmpty(code)) {
            return;
        }
        if (!codes.contains(code)) {
            codes.add(code);
        }
        List<QuoteListener> listeners = quoteListeners.get(code);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        quoteListeners.put(code, listeners);
    }

    public final void requestStaticData() {
        NioRequest nioRequest = new NioRequest();
        nioRequest.setTag("2939静态数据");
        RequestPacket requestPacket = new RequestPacket(2939);
        requestPacket.writeString("SH000001");
        nioRequest.addPacket(requestPacket);
        nioRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(nioRequest);
    }

    /**
     * Codes go out 50 per packet in one request. Example: 120 codes give (120+49)/50 = 3 packets
     * of 50, 50 and 20. The poll reschedules itself each refresh interval and stops once codes is
     * empty.
     */
    public final void requestQuotes() {
        if (codes.size() > 0) {
            NioRequest nioRequest = new NioRequest();
            int package_num = (codes.size() + 49) / 50;
            for (int i = 0; i < package_num; i++) {
                Vector<String> tmp = new Vector<>();
                for (int j = i * 50; j < (i + 1) * 50 && j < codes.size(); j++) {
                    tmp.add(codes.get(j));
                }
                nioRequest.addPacket(Stock3402Wrap.getStockListWrapBuilder(106).setProperty(0L).setVector(tmp).buildWrap());
            }
            nioRequest.setResponseListener(this);
            NetworkManager.getInstance().sendRequest(nioRequest);
            handler.removeMessages(2);
            // Each run replaces the pending quote message, keeping one poll per refresh interval
            // in seconds.
            handler.sendEmptyMessageDelayed(2, ((long) AppConfig.getInstance().getRefreshInterval() * 1000));
        }
    }

    /**
     * Picks the 3002/3508 request when new push is supported and the 3001/401 one otherwise; each
     * reschedules itself every refresh interval until running becomes false.
     */
    public final void requestAbnormalData() {
        if (!running) {
            handler.removeMessages(1);
            return;
        }
        if (FeatureConfig.isNewPushSupported()) {
            requestSpecialAbnormal();
        } else {
            RequestPacket requestPacket = new RequestPacket(3001);
            requestPacket.writeByte(3);
            requestPacket.setTag("PROTOCOL_3001_401");
            RequestPacket subRequest = new RequestPacket(401);
            subRequest.writeString(UserManager.getInstance().getUserName());
            subRequest.writeString(ThemeManager.getInstance().getDeviceId());
            subRequest.writeByte(ThemeManager.getInstance().getLoginType());
            subRequest.writeString(ThemeManager.getInstance().getAppVersion());
            subRequest.writeInt(3);
            subRequest.writeInt(todayDate);
            requestPacket.addSubPacket(subRequest, 1, AppConfig.getInstance().getPacketVersion());
            AbstractRequest request = new NioRequest(requestPacket, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
            request.setResponseListener(this);
            NetworkManager.getInstance().sendRequest(request);
            String msg = "request3001Data ProtocolConst PROTOCOL_3001_401 fromType = " + fromType;
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, ((long) AppConfig.getInstance().getRefreshInterval() * 1000));
        }
    }

    /**
     * Does not check running itself; requestAbnormalData checks it before calling here.
     */
    public final void requestSpecialAbnormal() {
        RequestPacket requestPacket = new RequestPacket(3002);
        requestPacket.writeByte(3);
        requestPacket.setTag("PROTOCOL_3001_401");
        RequestPacket subRequest = new RequestPacket(3508);
        subRequest.writeString(ThemeManager.getInstance().getDeviceId());
        subRequest.writeInt(ThemeManager.getInstance().getUserLevel());
        subRequest.writeString(ThemeManager.getInstance().getAppVersion());
        subRequest.writeString(TradeHelper.getAccountId());
        subRequest.writeString(Functions.nonNull(AppConstants.CLIENT_TAG));
        subRequest.writeInt(3);
        subRequest.writeInt(todayDate);
        requestPacket.addSubPacket(subRequest, 1, AppConfig.getInstance().getPacketVersion());
        AbstractRequest request = new NioRequest(requestPacket, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request);
        String msg = "request3001Data ProtocolConst PROTOCOL_3001_401 fromType = " + fromType;
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, ((long) AppConfig.getInstance().getRefreshInterval() * 1000));
    }

    /**
     * The abnormal loop is not restarted here; it starts again after the next minute response
     * while abnormalData is null.
     */
    public void resume() {
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
        running = true;
    }

    /**
     * Any pending quote message is removed and replaced when requestQuotes runs, so this adds one
     * extra immediate request.
     */
    public void requestQuoteRefresh() {
        handler.sendEmptyMessage(2);
    }

    /**
     * With no valid close, fetches static data first, whose parser queues this method again;
     * otherwise only a live day (dayOffset 0) with fewer than totalPoint points keeps polling at
     * the minute refresh interval.
     */
    public final void refreshMinData() {
        if (minData.closePrice == -1) {
            requestStaticData();
            return;
        }
        if (dayOffset == 0 && minData.dataLength < minData.totalPoint) {
            requestMinData();
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, AppConfig.getInstance().getMinRefreshInterval() * 1000L);
        }
    }

    public final void requestMinData() {
        RequestPacket packet = new RequestPacket(2985);
        packet.writeString("SH000001");
        packet.writeByte(dayOffset);
        packet.writeByte(0);
        packet.writeByte(7);
        // Starts at the last stored point, so that point is fetched again and overwritten by the
        // merge in parseMinData; an empty series starts at 0.
        int len = minData.dataLength - 1;
        if (len < 0) {
            len = 0;
        }
        packet.writeShort(len);
        packet.writeShort(0);
        // Date 0 is sent for today and todayDate for any other day.
        if (isToday()) {
            packet.writeInt(0);
        } else {
            packet.writeInt(todayDate);
        }
        packet.setTag("2985历史分时-SH000001;position=" + dayOffset);
        NioRequest request = new NioRequest(packet);
        request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        request.setExtraData(dayOffset);
        request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    @Override
    public void handleTimeout(NetRequest2 request2) {
    }

    @Override
    public void netException(NetRequest2 request2, Exception e) {
    }

    /**
     * Called once per received record for each code it was added under.
     */
    public interface QuoteListener {
        void onQuoteChanged(String code, PlateQuote quote);
    }

    public interface PlateViewCallback {

        /**
         * Gives the quote colour from a latest price and a close price.
         */
        int getColor(int price, int close);

        void onCleanMinData();

        void onMinDataChange(PlateMinData minData);

        void onPlateDataChange();

        void resetViews();

    }

    /**
     * dayOffset is truncated elapsed days: a date 36 hours back gives 1 and any earlier time today
     * gives 0; abnormal data is cleared and the view told only when the formatted day changes,
     * while minute data is left untouched.
     */
    public void onDateChanged(Date date) {
        final int previousTodayDate = todayDate;
        this.dayOffset = (int) ((System.currentTimeMillis() - date.getTime()) / 24 / 60 / 60 / 1000);
        todayDate = Integer.parseInt(dateFormat.format(date));
        if (previousTodayDate != todayDate) {
            clearAbnormalData();
            callback.onPlateDataChange();
        }
    }

    /**
     * The pending quote message is kept, unlike the minute and abnormal messages.
     */
    public void register() {
        quoteMap.clear();
        handler.removeMessages(0);
        handler.removeMessages(1);
        running = true;
        NetworkManager.getInstance().addMarketDispatchListener(this);
    }


    /**
     * 簡單封裝需要的數據
     */
    public static class PlateQuote {

        /**
         * Rate text produced by PriceFormat.formatRate from latest and close prices.
         */
        public final String text;

        public final int color;

        /**
         * Set by parseQuoteData after construction; true only when the latest price is above the
         * close.
         */
        public boolean up = false;

        public PlateQuote(String text, int color) {
            this.text = text;
            this.color = color;
        }

    }

}
