package app.delegate.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.dazhihui.ui.manager.AppManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import app.ThemeManager;
import app.util.PrefsHelper;

/**
 * The running app's shared state: the stocks the chart pages through, the server clock, the
 * refresh interval, the market menu, the user's price warnings and the push bookkeeping.
 * One instance, shared with AppManager.
 */
public class AppConfig {
    /** User name and verify code of the last phone registration. */
    public static String[] loginInfo;

    public final HashMap<String, String> newsIdMap = new HashMap<>();
    private final Vector<StockVo> stockList = new Vector<>();
    private final Vector<String[]> holdingList = new Vector<>();
    private final ArrayList<WarningItem> warnList = new ArrayList<>();
    private int currentIndex;
    private long serverTime;
    private long serverTimeSetAt;
    private int serverFlag;
    private long serverFlags;
    private Object marketMenu;
    private Bundle gotoBundle;
    private app.util.NumberUtil.AccountInfo accountInfo;
    private int showMineStockPop;
    private WarningItem currentWarn;
    private int warningId;
    private int lastWarnId;
    private int warnVersion;
    private int pushSequence;
    private int savedCode;
    private int heartbeatValue;
    private boolean heartbeatOk;
    private long tradeTime;
    private final int[] tradeClock = new int[6];

    public static AppConfig getInstance() {
        return AppManager.getInstance();
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance(DzhApplication.getApplicationInstance());
    }

    // ---------------------------------------------------------------- refresh

    /** Seconds between automatic quote refreshes, a user setting. */
    public int getRefreshInterval() {
        return Math.max(1, prefs().getInt("REFRESH_INTERVAL", 5));
    }

    public int getRefreshSeconds() { return getRefreshInterval(); }
    public int getRefreshPeriod() { return getRefreshInterval(); }
    public int getRefreshTimer() { return getRefreshInterval(); }
    public int getRefreshTime() { return getRefreshInterval(); }
    public int getAutoRefreshInterval() { return getRefreshInterval(); }
    public int getAutoRefreshSeconds() { return getRefreshInterval(); }
    public int getMinRefreshInterval() { return getRefreshInterval(); }
    public int getMinRefreshSeconds() { return getRefreshInterval(); }

    /** K lines change slower: six times the quote interval. */
    public int getKLineRefreshSeconds() {
        return getRefreshInterval() * 6;
    }

    /** Rows per page of the quote lists. */
    public int getPageSize() {
        return 20;
    }

    public int getSortMode() {
        return prefs().getInt("SORT_MODE", 0);
    }

    // ---------------------------------------------------------------- request tags

    /** Tag of the sub-packets of the quote protocol. */
    public int getProtocolVersion() { return 0; }
    public int getPacketVersion() { return 0; }
    public int getRequestId() { return 0; }
    public int getPacketTag() { return 0; }
    public int getRequestToken() { return 0; }
    /** Seconds a sub-packet may wait for its answer. */
    public int getPacketTimeout() { return 30; }

    public String getDeviceId() {
        return ThemeManager.getInstance().getDeviceId();
    }

    /** The code the server handed back with its last 3002 reply; sent back as the wrapper's tag. */
    public int getVersion() {
        return savedCode;
    }

    public void saveCode(int code) {
        savedCode = code;
    }

    // ---------------------------------------------------------------- server clock

    /** The server's time in ms, from the last stamp plus the time since. */
    public long getServerTime() {
        return serverTime == 0 ? System.currentTimeMillis() : serverTime + (System.currentTimeMillis() - serverTimeSetAt);
    }

    public long getCurrentTime() { return getServerTime(); }
    public long getCurrentTimeMillis() { return getServerTime(); }

    /** Stamp in seconds since the epoch. */
    public void setServerTime(int seconds) {
        serverTime = seconds * 1000L;
        serverTimeSetAt = System.currentTimeMillis();
    }

    public void updateServerStamp(int seconds) {
        setServerTime(seconds);
    }

    /** The server's date as yyyyMMdd. */
    public static int getTradeDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getInstance().getServerTime());
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    public void setServerFlag(int flag) { serverFlag = flag; }
    public void setServerFlags(long flags) { serverFlags = flags; }

    public void setTradeYear(int v) { tradeClock[0] = v; }
    public void setTradeMonth(int v) { tradeClock[1] = v; }
    public void setTradeDay(int v) { tradeClock[2] = v; }
    public void setTradeHour(int v) { tradeClock[3] = v; }
    public void setTradeMinute(int v) { tradeClock[4] = v; }
    public void setTradeSecond(int v) { tradeClock[5] = v; }

    /** The push server's clock: it becomes the server time. */
    public void setTradeTime(long millis) {
        tradeTime = millis;
        serverTime = millis;
        serverTimeSetAt = System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- stocks the chart pages through

    public Vector<StockVo> getStockList() { return stockList; }
    public Vector<StockVo> getSelectedStocks() { return stockList; }

    public void addStock(StockVo stock) {
        stockList.add(stock);
    }

    public void clearStocks() {
        stockList.clear();
        currentIndex = 0;
    }

    public void clearStockList() { clearStocks(); }
    public void clear() { clearStocks(); }
    public void reset() { clearStocks(); }
    public void refresh() { clearStocks(); }

    public int getCurrentIndex() { return currentIndex; }
    public void setCurrentIndex(int index) { currentIndex = index; }
    public void setIndex(int index) { currentIndex = index; }
    public void setSelectedIndex(int index) { currentIndex = index; }
    public void setStockIndex(int index) { currentIndex = index; }

    public Vector<StockVo> getStockVector() { return stockList; }

    /** Rows of the fund's holdings the fund chart pages through. */
    public Vector<String[]> getHoldingList() { return holdingList; }
    public Vector<String[]> getFundList() { return holdingList; }
    public int getFundIndex() { return currentIndex; }
    public void setFundIndex(int index) { currentIndex = index; }

    /** A stock shown once by its tip is not tipped again in this run. */
    public boolean isStockTipSkipped(StockVo stock) {
        return stock != null && newsIdMap.put("tip:" + stock.getCode(), "1") != null;
    }

    // ---------------------------------------------------------------- self-selected stocks

    public SelfSelectedStockManager getSelfStockManager() { return SelfSelectedStockManager.getInstance(); }
    public SelfSelectedStockManager getSelfSelectedStockManager() { return SelfSelectedStockManager.getInstance(); }
    public SelfSelectedStockManager getSelfStockStore() { return SelfSelectedStockManager.getInstance(); }
    public SelfSelectedStockManager getSelfStock() { return SelfSelectedStockManager.getInstance(); }
    public SelfSelectedStockManager getSyncManager() { return SelfSelectedStockManager.getInstance(); }
    public SelfSelectedStockManager getTradeConfig() { return SelfSelectedStockManager.getInstance(); }
    public SelfSelectedStockManager getSessionConfig() { return SelfSelectedStockManager.getInstance(); }

    /** The stocks the chart pages through (the list a stock row opened it with). */
    public Vector<StockVo> getSelfStockList() {
        return stockList;
    }

    public boolean exitSelfStock(String code) {
        return SelfSelectedStockManager.getInstance().exitSelfStock(code);
    }

    // ---------------------------------------------------------------- menus, pages, accounts

    public void setMarketMenu(Object menu) { marketMenu = menu; }

    @SuppressWarnings("unchecked")
    public <T> T getMarketMenu() { return (T) marketMenu; }

    public int getMarketCode() { return prefs().getInt("BOND_MARKET_CODE", 0); }
    public int getMarketType() { return prefs().getInt("BOND_MARKET_TYPE", 0); }

    /** Where to go once the pending login completes. */
    public void setGotoBundle(Bundle bundle) { gotoBundle = bundle; }

    /** Opens a broker page in the browser screen; type tells the page which header to show. */
    public void openSpecialPage(int type, String url) {
        Context context = DzhApplication.getApplicationInstance();
        Intent intent = new Intent().setClassName(context, "com.android.dazhihui.ui.screen.BrowserActivity");
        intent.putExtra("nexturl", url);
        intent.putExtra("special_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public app.util.NumberUtil.AccountInfo getAccountInfo() { return accountInfo; }
    public void setAccountInfo(app.util.NumberUtil.AccountInfo info) { accountInfo = info; }

    public int getShowMineStockPop() { return showMineStockPop; }
    public void setShowMineStockPop(int v) { showMineStockPop = v; }

    /** Saves the registration kept in loginInfo under the given record number. */
    public void save(int record) {
        if (loginInfo != null && loginInfo.length >= 2) {
            prefs().putString("LOGIN_INFO_" + record, loginInfo[0] + "," + loginInfo[1]);
        }
    }

    // ---------------------------------------------------------------- price warnings and push

    public List<WarningItem> getWarningList() { return warnList; }
    public List<WarningItem> getWarnList() { return warnList; }
    public List<WarningItem> getWarnItems() { return warnList; }

    public void setWarnList(List<WarningItem> list) {
        warnList.clear();
        if (list != null) {
            warnList.addAll(list);
        }
    }

    public void clearWarnList() { warnList.clear(); }
    public void clearWarnItems() { warnList.clear(); }

    /** Drops warnings left without a condition and puts the latest first. */
    public void refreshWarnSettings() {
        for (int i = warnList.size() - 1; i >= 0; i--) {
            if (!warnList.get(i).isWarningValid()) {
                warnList.remove(i);
            }
        }
        java.util.Collections.sort(warnList, (a, b) -> b.getWarnTime().compareTo(a.getWarnTime()));
    }

    public void setCurrentWarn(WarningItem item) { currentWarn = item; }
    public int getWarningId() { return warningId; }
    public void setWarningId(int id) { warningId = id; }
    public void setLastWarnId(int id) { lastWarnId = id; }
    public void setWarnVersion(int version) { warnVersion = version; }

    /** Asks for the user's warn list (3002 wrapping 3507); PushManagerNew reads the reply. */
    public void requestWarnInfo() {
        RequestPacket packet = new RequestPacket(3002);
        packet.setFlag(3);
        RequestPacket query = new RequestPacket(3507);
        query.writeString(ThemeManager.getInstance().getUserCode());
        query.writeInt(ThemeManager.getInstance().getAccountType());
        query.writeString(ThemeManager.getInstance().getUid());
        query.writeString(app.trade.TradeHelper.getSessionKey());
        query.writeString(app.config.AppConstants.CLIENT_ID);
        query.writeString("");
        query.writeInt(1);
        packet.addSubPacket(query, 1, getRequestToken());
        NetworkManager.getInstance().sendRequest(new NioRequest(packet, NioRequest.NioRequestType.BEFRORE_LOGIN));
    }
    public void setPushSequence(int sequence) { pushSequence = sequence; }
    public void setHeartbeatValue(int value) { heartbeatValue = value; }
    public void setHeartbeatOk(boolean ok) { heartbeatOk = ok; }

    /** 0 while the push heartbeat answers; notices are shown only then. */
    public int getPushNoticeState() { return heartbeatOk ? 0 : 1; }
}
