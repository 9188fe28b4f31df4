/*
 * Keeps three lists of per-security alert records in step with the trading server and mirrors each
 * list into the AppConstants store. A Handler tick calls refresh. When canRefresh holds and the
 * app is in the foreground, refresh sends three trade requests from a pool thread and then
 * schedules the next tick by session time. Replies return through handleResponse, which picks an
 * apply method by comparing the request with the last one sent of each kind. Each apply method
 * rebuilds its list and replaces the stored copy, which the find methods then search by name and
 * code.
 */
package app.market.fragment.alert.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.market.fragment.alert.model.MarginEntrustPresenterBase;
import app.market.fragment.alert.model.AlertEntry;
import app.market.fragment.alert.util.TradeTimeUtils;
import app.market.fragment.alert.util.AlertConfig;
import app.jump.ActivityLifecycleTracker;
import app.callback.thread.pool.ThreadPoolHolder;
import app.config.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.util.TextUtils;

public class PriceAlertManager implements ResponseListener {

    public static PriceAlertManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * INSTANCE is built during this holder's class initialisation, so the handler field binds to
     * the looper of whichever thread triggers it, normally the first getInstance caller.
     */
    public static class SingletonHolder {
        public static final PriceAlertManager INSTANCE = new PriceAlertManager();

        public static PriceAlertManager get() {
            return INSTANCE;
        }
    }

    /**
     * The apply methods rebuild these lists; CopyOnWriteArrayList lets another thread iterate a
     * snapshot while a reply clears and refills a list.
     */
    public final List<AlertEntry> entryList = new CopyOnWriteArrayList<>();
    public final List<MarginEntrustPresenterBase> watchItems = new CopyOnWriteArrayList<>();
    public final List<MarginEntrustPresenterBase> alertItems = new CopyOnWriteArrayList<>();

    /**
     * Each field holds the most recently sent request of its kind. handleResponse matches by
     * reference, so a reply to a request that has since been replaced matches none and is dropped.
     */
    public TradeRequest listRequest;
    public TradeRequest sectorRequest;
    public TradeRequest indexRequest;

    /**
     * Message 1 is the refresh tick; scheduleNextRefresh removes any pending one before posting,
     * so it leaves at most one tick waiting.
     */
    public final Handler handler = new Handler(msg -> onTick(msg));

    /**
     * formatDate uses these two formats to rewrite yyyyMMdd text as yyyy-MM-dd.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returning false lets the Handler run its own handleMessage too. If canRefresh is false when
     * a tick lands, nothing reschedules and the cycle stops.
     */
    private boolean onTick(Message msg) {
        if (msg.what == 1 && canRefresh()) {
            refresh();
        }
        return false;
    }

    /**
     * Sends all three requests without waiting for replies; handleResponse deals with each reply
     * on its own.
     */
    private void refreshAll() {
        requestQuoteData();
        requestSectorData();
        requestIndexData();
    }

    /**
     * Matches when code equals the market prefix plus the entry's code. Failing that, it matches
     * when the names are equal and code contains the entry's code as a substring, so an entry
     * coded 123456 with the same name matches any code string containing 123456.
     */
    public final boolean matchesEntry(AlertEntry entry, String name, String code) {
        if (code.equals(TradeHelper.getMarketPrefix(Functions.parseInt(entry.getMarket())) + entry.getCode())) {
            return true;
        }
        return name.equals(entry.getName()) && code.contains(entry.getCode());
    }

    /**
     * Applies the same two-step rule as matchesEntry to a presenter item.
     */
    public final boolean matchesItem(MarginEntrustPresenterBase item, String name, String code) {
        if (code.equals(TradeHelper.getMarketPrefix(Functions.parseInt(item.getMarket())) + item.getCode())) {
            return true;
        }
        return name.equals(item.getName()) && code.contains(item.getCode());
    }

    /**
     * Before 9:26 the tick waits until 9:26. Inside 9:26–11:30 or 13:01–15:30 it repeats every
     * 600000 ms (10 × 60 × 1000). In the 11:30–13:01 gap it waits until 13:01. When TradeTimeUtils
     * reports none of these, nothing is posted and the cycle stops until this method runs again.
     */
    public void scheduleNextRefresh() {
        handler.removeMessages(1);
        if (!canRefresh()) {
            return;
        }

        if (TradeTimeUtils.isBefore("9:26")) {
            long delay = TradeTimeUtils.getDelayUntil("9:26", false);
            handler.sendEmptyMessageDelayed(1, delay);
        } else if (TradeTimeUtils.isBetween("9:26", "11:30") || TradeTimeUtils.isBetween("13:01", "15:30")) {
            handler.sendEmptyMessageDelayed(1, 10 * 60 * 1000);
        } else if (TradeTimeUtils.isBetween("11:30", "13:01")) {
            long delay = TradeTimeUtils.getDelayUntil("13:01", false);
            handler.sendEmptyMessageDelayed(1, delay);
        }
    }

    /**
     * Returns "" for empty input or for text the compact format cannot parse, so callers never get
     * null.
     */
    public final String formatDate(String raw) {
        if (!TextUtils.isEmpty(raw)) {
            try {
                Date parsed = compactDateFormat.parse(raw);
                if (parsed != null) {
                    return isoDateFormat.format(parsed);
                }
            } catch (ParseException ignored) {
            }
        }
        return "";
    }

    /**
     * Searches the stored watch items from AppConstants, not the in-memory watchItems list. Empty
     * name or code, no match, or any exception while reading gives null.
     */
    public MarginEntrustPresenterBase findWatchItem(String name, String code) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) return null;
        try {
            List<MarginEntrustPresenterBase> items = AppConstants.getInstance().getWatchItems();
            for (int i = 0; i < items.size(); i++) {
                MarginEntrustPresenterBase item = items.get(i);
                if (item != null && matchesItem(item, name, code)) {
                    return item;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Does the same lookup over the stored entries, using matchesEntry.
     */
    public AlertEntry findEntry(String name, String code) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) return null;
        try {
            List<AlertEntry> entries = AppConstants.getInstance().getEntries();
            for (int i = 0; i < entries.size(); i++) {
                AlertEntry entry = entries.get(i);
                if (entry != null && matchesEntry(entry, name, code)) {
                    return entry;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Does the same lookup over the stored alert items.
     */
    public MarginEntrustPresenterBase findAlertItem(String name, String code) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) return null;
        try {
            List<MarginEntrustPresenterBase> items = AppConstants.getInstance().getAlertItems();
            for (int i = 0; i < items.size(); i++) {
                MarginEntrustPresenterBase item = items.get(i);
                if (item != null && matchesItem(item, name, code)) {
                    return item;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Drops the reply when no activity is current or checkResponse rejects the packet, and touches
     * no list in that case. Otherwise the parsed packet goes to the apply method whose request
     * field is this exact object.
     */
    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        RequestPacket responsePacket = ((PacketResponse) response).getPacket();
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (activity == null) return;
        if (!RequestPacket.checkResponse(responsePacket, activity)) return;

        TradePacket tradePacket = TradePacket.parse(responsePacket.getData());
        if (request == listRequest) {
            applyEntryResponse(tradePacket);
        } else if (request == sectorRequest) {
            applyWatchResponse(tradePacket);
        } else if (request == indexRequest) {
            applyAlertResponse(tradePacket);
        }
    }

    @Override
    public void handleTimeout(NetRequest request) {
        if (request == listRequest) {
        }
    }

    @Override
    public void netException(NetRequest request, Exception exception) {
        if (request == listRequest) {
        }
    }

    public final boolean isChartEnabled() {
        return KChartParamManager.getInstance().isTradePointEnabled() || KChartParamManager.getInstance().isEntrustPointEnabled();
    }

    /**
     * Scheduling, sending and applying all check this gate. If it turns false between a send and
     * its reply, the apply method still clears its list but stores nothing.
     */
    public boolean canRefresh() {
        return TradeHelper.isLoggedIn() && isChartEnabled() && AlertConfig.enabled;
    }

    /**
     * Groups rows into one item per name, code and market, each item holding [createTime,
     * threshold, direction] records in row order. Three rows for one security give one item with
     * three records. Rows whose column 1026 is anything other than empty, "0" or "1" are skipped.
     */
    public void applyAlertResponse(TradePacket packet) {
        // The list is cleared before the checks, so a rejected reply leaves it empty while the
        // stored copy stays as it was.
        alertItems.clear();
        if (packet != null && packet.isSuccess() && canRefresh()) {
            try {
                int rows = packet.getRowCount();
                for (int i = 0; i < rows; i++) {
                    String name = Functions.nonNull(packet.getString(i, "1037")).replace(" ", "");
                    String code = Functions.nonNull(packet.getString(i, "1036"));
                    String market = Functions.nonNull(packet.getString(i, "1021"));
                    String createTime = formatDate(Functions.nonNull(packet.getString(i, "1045")));
                    String threshold = Functions.nonNull(packet.getString(i, "1046"));
                    String direction = Functions.nonNull(packet.getString(i, "1026"));

                    if (TextUtils.isEmpty(direction) || "0".equals(direction) || "1".equals(direction)) {
                        // An empty 1026 is filled from the 1027 text: text containing 买 gives "0",
                        // otherwise text containing 卖 gives "1". Text with neither leaves the
                        // direction empty, and the row is still kept.
                        if (TextUtils.isEmpty(direction)) {
                            String operation = Functions.nonNull(packet.getString(i, "1027"));
                            if (operation.contains("买")) {
                                direction = "0";
                            } else if (operation.contains("卖")) {
                                direction = "1";
                            }
                        }

                        String[] info = {createTime, threshold, direction};
                        boolean exists = false;

                        // append the row to the first item with the same name, code and market
                        for (int j = 0; j < alertItems.size(); j++) {
                            MarginEntrustPresenterBase item = alertItems.get(j);
                            if (!name.equals(item.getName()) || !code.equals(item.getCode()) || !market.equals(item.getMarket())) {
                                continue;
                            }
                            exists = true;

                            String[][] source = item.getRecords();
                            // Makes one more slot, copies the existing row references into it and
                            // puts this row last.
                            String[][] newSource = new String[source.length + 1][3];
                            System.arraycopy(source, 0, newSource, 0, source.length);
                            newSource[newSource.length - 1] = info;
                            item.setRecords(newSource);
                            break;
                        }

                        if (!exists) {
                            MarginEntrustPresenterBase item = new MarginEntrustPresenterBase();
                            String[][] holder = {info};
                            item.setName(name);
                            item.setCode(code);
                            item.setMarket(market);
                            item.setRecords(holder);
                            alertItems.add(item);
                        }
                    }
                }

                // This is reached only after every row is processed; an exception midway skips the
                // store update and leaves alertItems partly built.
                AppConstants.getInstance().clearAlertItems();
                AppConstants.getInstance().saveAlertItems(alertItems);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds one AlertEntry per row, with no filtering or grouping, then replaces the stored
     * entries with the new list.
     */
    public void applyEntryResponse(TradePacket packet) {
        entryList.clear();
        if (packet != null && packet.isSuccess() && canRefresh()) {
            int rows = packet.getRowCount();
            for (int i = 0; i < rows; i++) {
                AlertEntry entry = new AlertEntry();
                entry.setName(Functions.nonNull(packet.getString(i, "1037")));
                entry.setCode(Functions.nonNull(packet.getString(i, "1036")));
                entry.setMarket(Functions.nonNull(packet.getString(i, "1021")));
                entry.setField1060(Functions.nonNull(packet.getString(i, "1060")));
                entry.setField1062(Functions.nonNull(packet.getString(i, "1062")));
                entryList.add(entry);
            }

            AppConstants.getInstance().clearEntries();
            AppConstants.getInstance().saveEntries(entryList);
        }
    }

    /**
     * Uses the same filtering, direction fallback and grouping as applyAlertResponse on the
     * sectorRequest reply, and stores the result as the watch items.
     */
    public void applyWatchResponse(TradePacket packet) {
        watchItems.clear();
        if (packet != null && packet.isSuccess() && canRefresh()) {
            try {
                int rows = packet.getRowCount();
                for (int i = 0; i < rows; i++) {
                    String name = Functions.nonNull(packet.getString(i, "1037")).replace(" ", "");
                    String code = Functions.nonNull(packet.getString(i, "1036"));
                    String market = Functions.nonNull(packet.getString(i, "1021"));
                    String createTime = formatDate(Functions.nonNull(packet.getString(i, "1045")));
                    String threshold = Functions.nonNull(packet.getString(i, "1046"));
                    String direction = Functions.nonNull(packet.getString(i, "1026"));

                    if (TextUtils.isEmpty(direction) || "0".equals(direction) || "1".equals(direction)) {
                        if (TextUtils.isEmpty(direction)) {
                            String operation = Functions.nonNull(packet.getString(i, "1027"));
                            if (operation.contains("买")) {
                                direction = "0";
                            } else if (operation.contains("卖")) {
                                direction = "1";
                            }
                        }

                        String[] info = {createTime, threshold, direction};
                        boolean exists = false;

                        // append the row to the first item with the same name, code and market
                        for (int j = 0; j < watchItems.size(); j++) {
                            MarginEntrustPresenterBase item = watchItems.get(j);
                            if (!name.equals(item.getName()) || !code.equals(item.getCode()) || !market.equals(item.getMarket())) {
                                continue;
                            }
                            exists = true;

                            String[][] source = item.getRecords();
                            String[][] newSource = new String[source.length + 1][3];
                            System.arraycopy(source, 0, newSource, 0, source.length);
                            newSource[newSource.length - 1] = info;
                            item.setRecords(newSource);
                            break;
                        }

                        if (!exists) {
                            MarginEntrustPresenterBase item = new MarginEntrustPresenterBase();
                            String[][] holder = {info};
                            item.setName(name);
                            item.setCode(code);
                            item.setMarket(market);
                            item.setRecords(holder);
                            watchItems.add(item);
                        }
                    }
                }

                AppConstants.getInstance().clearWatchItems();
                AppConstants.getInstance().saveWatchItems(watchItems);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * In the background only the next tick is scheduled, so no request goes out until a tick lands
     * in the foreground. In the foreground the requests are sent on a pool thread, so this call
     * returns at once.
     */
    public void refresh() {
        if (canRefresh()) {
            if (ActivityLifecycleTracker.instance.isInBackground()) {
                scheduleNextRefresh();
            } else {
                ThreadPoolHolder.getInstance().getExecutor().execute(() -> {
                    refreshAll();
                });
                scheduleNextRefresh();
            }
        }
    }

    /**
     * Clears the in-memory lists only; the stored copies that the find methods read are kept until
     * the replies replace them.
     */
    public void reset() {
        entryList.clear();
        watchItems.clear();
        alertItems.clear();
        refresh();
    }

    /**
     * accountType 0 selects the first function code and any other value selects the second. The
     * window runs from getDateByOffset(-90) to the current date. The reply routes to
     * applyAlertResponse through indexRequest.
     */
    public void requestIndexData() {
        if (canRefresh()) {
            TradePacket futurePacket = TradeHelper.createPacket(TradeHelper.accountType == 0 ? "11142" : "12146")
                    .put("1022", TradeHelper.getDateByOffset(-90)).put("1023", TradeHelper.getCurrentDate()).put("1206", "").put("1277", "").put("1972", "");
            RequestPacket[] packets = {new RequestPacket(futurePacket.build())};
            indexRequest = new TradeRequest(packets);
            indexRequest.setResponseListener(this);
            NetworkManager.getInstance().sendRequest(indexRequest);
        }
    }

    /**
     * Replaces listRequest before sending, so the reply goes to applyEntryResponse.
     */
    public void requestQuoteData() {
        if (canRefresh()) {
            TradePacket packet = TradeHelper.createPacket(TradeHelper.accountType == 0 ? "11146" : "12130")
                    .put("1019", "").put("1036", "").put("1206", "").put("1277", "").put("1972", "");
            RequestPacket[] packets = {new RequestPacket(packet.build())};
            listRequest = new TradeRequest(packets);
            listRequest.setResponseListener(this);
            NetworkManager.getInstance().sendRequest(listRequest);
        }
    }

    /**
     * Replaces sectorRequest before sending, so the reply goes to applyWatchResponse; it also
     * sends 1026 as "2" and 1217 as 1.
     */
    public void requestSectorData() {
        if (canRefresh()) {
            TradePacket packet = TradeHelper.createPacket(TradeHelper.accountType == 0 ? "11140" : "12142")
                    .put("1206", "").put("1277", "").put("1972", "")
                    .put("1036", "")
                    .put("1026", "2")
                    .putInt("1217", 1);
            RequestPacket[] packets = {new RequestPacket(packet.build())};
            sectorRequest = new TradeRequest(packets);
            sectorRequest.setResponseListener(this);
            NetworkManager.getInstance().sendRequest(sectorRequest);
        }
    }
}
