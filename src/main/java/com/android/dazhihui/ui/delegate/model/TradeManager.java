/*
 * Exposes the trade session through static methods that forward to TradeHelper, AppConfig and
 * SelfSelectedStockManager under many alternative names. publish copies one shareholder table into
 * every public array field and the trade type into several int fields, so those fields reflect the
 * session only as of the last publish call. Small per-key settings live in TradeHelper.prefs() as
 * ints under keys joined by TradeHelper.key. Each key shape has a set method and a get method that
 * must be given the same parts. Several methods return a fixed value (false, true or an empty
 * string) whatever they are passed.
 */
package com.android.dazhihui.ui.delegate.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.entrust.base.TransactionActivity;
import com.torvetor.trade.entrust.margin.MarginCommonStock;
import com.torvetor.trade.entrust.margin.MarginCommonStockCopy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppConstants;
import app.core.base.ui.delegate.data.EntrustManager;
import app.delegate.dispatch.AppConfig;
import app.net.TradeConstants;
import app.trade.TradeHelper;

/** The trade session as the older screens read it: TradeHelper's session under these names. */
public class TradeManager {
    /**
     * Created eagerly at class load; only getServerTime, getSelfStockManager and getTradeCore need
     * an instance, and everything else is static.
     */
    private static final TradeManager INSTANCE = new TradeManager();

    /**
     * Each table starts as an empty array rather than null, so a loop over it before the first
     * publish simply runs zero times.
     */
    public static String[][] accounts = new String[0][];
    public static String[][] shareholderAccounts = new String[0][];
    /**
     * These ints start at 0. publish overwrites tradeType, marginType, accountType, modeFlag and
     * tradeMode, while marketType, accountMode and loginMode keep whatever other code assigns to
     * them.
     */
    public static int accountType = 0;
    public static String[][] accountInfo = new String[0][];
    public static String[][] accountList = new String[0][];
    public static int tradeType = 0;
    public static int marketType = 0;
    public static int marginType = 0;
    public static String[][] shareholderTable = new String[0][];
    public static boolean gotoHandled = false;
    public static String[][] stockAccounts = new String[0][];
    public static String[][] stockOptions = new String[0][];
    public static int accountMode = 0;
    public static int modeFlag = 0;
    public static int tradeMode = 0;
    public static String[][] loginInfo = new String[0][];
    public static String[][] holderAccounts = new String[0][];
    /**
     * These empty strings and the null are start values; nothing in this class reads or changes
     * them.
     */
    public static String pendingDetailUrl = "";
    public static Object pendingFunction = null;
    public static String currentId = "";
    public static String protocolCode = "";
    public static int loginMode = 0;
    public static String[][] productCodeTable = new String[0][];

    /** Called by TradeHelper's login checks with the shareholder account table. */
    public static void publish(String[][] rows) {
        // All ten table fields are pointed at the same array object and no copy is made. A row
        // changed through one name therefore changes for every name, and a null rows leaves all
        // ten fields null.
        accounts = shareholderAccounts = accountInfo = accountList = shareholderTable = stockAccounts = rows;
        stockOptions = holderAccounts = loginInfo = productCodeTable = rows;
        // Reads TradeHelper.tradeType at this moment; a later change there is not seen until
        // publish runs again.
        tradeType = tradeMode = marginType = modeFlag = accountType = TradeHelper.tradeType;
    }

    public static TradeManager getInstance() {
        return INSTANCE;
    }

    public long getServerTime() {
        return AppConfig.getInstance().getServerTime();
    }

    /** The self-selected stocks, which the login syncs with the server. */
    public SelfSelectedStockManager getSelfStockManager() {
        return SelfSelectedStockManager.getInstance();
    }

    /**
     * Returns the same object as getSelfStockManager.
     */
    public SelfSelectedStockManager getTradeCore() {
        return SelfSelectedStockManager.getInstance();
    }

    public static TradePacket createPacket(String functionId) {
        return TradeHelper.createPacket(functionId);
    }

    public static boolean isLoggedIn() {
        return TradeHelper.isLoggedIn();
    }

    public static String[][] filterAccounts(String[] marketTypes) {
        // Keeps, in their original order, the rows of TradeHelper.accountGroups whose first column
        // is one of marketTypes. For example, with {"1","2"} a row starting "2" stays and one
        // starting "3" is dropped. marketTypes must not be null, and each row needs a first
        // column.
        List<String[]> rows = new ArrayList<>();
        for (String[] row : TradeHelper.accountGroups) {
            if (Arrays.asList(marketTypes).contains(row[0])) {
                rows.add(row);
            }
        }
        return rows.toArray(new String[0][]);
    }

    public static String twoDigits(int value) {
        // Pads single digits only: 7 becomes "07", while 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * getDateString, getDate, getParam and getCurrentDate all return TradeHelper.dateAfter of an
     * offset; getCurrentDate passes 0.
     */
    public static String getDateString(int startDateValue) {
        return TradeHelper.dateAfter(startDateValue);
    }

    public static String getMarketName(String marketCode) {
        return TradeHelper.marketName(marketCode);
    }

    public static String getDate(int startOffset) {
        return TradeHelper.dateAfter(startOffset);
    }

    public static String formatValue(String value) {
        return TradeHelper.plain(value);
    }

    public static String formatValue(String tabCode, String value) {
        return TradeHelper.plain(value);
    }

    public static String formatDecimal(String text, int digits) {
        return TradeHelper.scale(text, digits);
    }

    public static int getRemindFlag(String flag, Object newStockKey) {
        // Reads the int stored under TradeHelper.key(flag, key text) and gives 0 when nothing was
        // stored; setRemindFlag writes the same key. A null key becomes the text "null" through
        // String.valueOf.
        return TradeHelper.prefs().getInt(TradeHelper.key(flag, String.valueOf(newStockKey)), 0);
    }

    public static TradePacket newPacket(String functionId) {
        return createPacket(functionId);
    }

    /**
     * The trade screen at a page for the stock code: 0 买入, 1 卖出, 2 撤单, 8 持仓 (the tabs that 80001-80004 open; the margin
     * screen's with the credit login); 17/18 担保买入/卖出 and 3/4 融资买入/融券卖出 as TradeRouter's "9"/"10" and "3"/"4"
     * open them. Logged out, the login first, as the trade tab's entries do.
     */
    public static void openTradeScreen(Context context, int type, String value, Bundle extras, int value4) {
        // Fills a new Bundle copied from extras, so the caller's Bundle is left unchanged.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putString(TransactionActivity.stockCodeKey, value);
        // Page mapping: 8 becomes 3, 17 becomes 0 and 18 becomes 1 (value4 - 17), while 0, 1, 2, 3
        // and 4 pass through unchanged; the 3 and 4 pages are told apart by trade_type further
        // down.
        bundle.putInt("type", value4 == 8 ? 3 : value4 >= 17 ? value4 - 17 : value4);
        // Margin pages are 3, 4 and anything from 17 up.
        boolean margin = value4 == 3 || value4 == 4 || value4 >= 17;
        // Without a credit login, an ordinary page goes to the ordinary trade screen with gotoFlag
        // set. With a credit login, even an ordinary page falls through to the MarginCommonStock
        // branch below.
        if (!margin && !TradeHelper.isCreditLoggedIn()) {
            bundle.putString("gotoFlag", "putong_chicang"); // logged out: the trade screen at its page after the login
            EntrustManager.openTradeWithExtra(0, bundle);
        } else if (!TradeHelper.isCreditLoggedIn()) {
            // A margin page without a credit login opens only the login. The bundle built above is
            // not passed on, so the stock and page are not carried through.
            TradeHelper.openLogin(context);
        } else if (value4 == 3 || value4 == 4) {
            // Page 3 gives trade_type 0 and page 4 gives 1.
            bundle.putInt("trade_type", value4 - 3);
            bundle.putInt("tab_index", 0);
            // FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context such as the
            // application; Android requires this flag when starting an activity from such a
            // context.
            context.startActivity(new Intent(context, MarginCommonStockCopy.class).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Reached for pages 17 and 18, and for ordinary pages while a credit login is active.
            context.startActivity(new Intent(context, MarginCommonStock.class).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static void setRemindFlag(String flag, Object newStockKey, String flag2) {
        // Writes Functions.parseInt(flag2) under the key getRemindFlag reads. apply() saves to
        // disk in the background, but the in-memory value is visible to the next read at once.
        TradeHelper.prefs().edit().putInt(TradeHelper.key(flag, String.valueOf(newStockKey)), Functions.parseInt(flag2)).apply();
    }

    public static String getAccountTypeName(String type) {
        return TradeHelper.marketName(type);
    }

    public static void resetState() {
        TradeHelper.clearSession();
    }

    public static void logout() {
        TradeHelper.clearSession();
    }

    /**
     * Returns false for any arguments; hasPermission does the same.
     */
    public static boolean isFunctionEnabled(Object value, int value1) {
        return false;
    }

    public static String getCurrentDate() {
        return TradeHelper.dateAfter(0);
    }

    public static String getParam(int value) {
        return TradeHelper.dateAfter(value);
    }

    public static boolean hasPermission(Object value, int value1) {
        return false;
    }

    public static String normalizePrice(String buy) {
        return TradeHelper.plain(buy);
    }

    public static void startLogin(Context context, int value) {
        TradeHelper.openLogin(context);
    }

    public static String formatField(String value, String value1) {
        return TradeHelper.plain(value1);
    }

    public static String formatCurrency(String value) {
        return TradeHelper.plain(value);
    }

    public static TradePacket newRequest(String functionId) {
        return createPacket(functionId);
    }

    /** The quote prefix (SH/SZ/BJ) of a trade market type (1021). */
    public static String getMarketCode(int market) {
        return TradeHelper.marketPrefix(market);
    }

    public static void setPopupFlag(String flag, Object newStockKey, String flag2, String flag3) {
        // The key is built from flag, the key text and flag3, and the stored value is flag2
        // parsed. getPopupFlag takes that third key part as its own third argument (named flag2
        // there), so a caller must pass it setPopupFlag's fourth argument.
        TradeHelper.prefs().edit().putInt(TradeHelper.key(flag, String.valueOf(newStockKey), flag3), Functions.parseInt(flag2)).apply();
    }

    public static void login(Context context) {
        TradeHelper.openLogin(context);
    }

    public static String[] getProtocolInfo(Context context) {
        return TradeHelper.accountNumbers(String.valueOf(context));
    }

    public static String getTerminalInfo() {
        return TradeHelper.deviceId();
    }

    public static String formatFieldValue(String columnKey, String columnValue) {
        return TradeHelper.plain(columnValue);
    }

    public static String formatMoneyType(String value) {
        return TradeHelper.plain(value);
    }

    public static void setFlags(String flag, String flag1, String flag2, String flag3) {
        // Same shape as setPopupFlag but without String.valueOf: the key is (flag, flag1, flag3)
        // and the value is flag2 parsed. getShowFlag reads it back when given setFlags' fourth
        // argument as its third.
        TradeHelper.prefs().edit().putInt(TradeHelper.key(flag, flag1, flag3), Functions.parseInt(flag2)).apply();
    }

    public static String getPrice(String closePrice) {
        return TradeHelper.plain(closePrice);
    }

    /** Shows a refused trade request's message; the error type (6274) is not told apart. */
    public static void showError(Object value, Context activity, Object packet) {
        // Shows something only for a BaseActivity and a TradePacket; for any other pair nothing is
        // shown, and value is not consulted.
        if (activity instanceof com.android.dazhihui.ui.screen.BaseActivity && packet instanceof TradePacket) {
            ((com.android.dazhihui.ui.screen.BaseActivity<?>) activity).promptTrade(((TradePacket) packet).getErrorMessage());
        }
    }

    /** The login's shareholder account (1019) of the market type (1021) given, the main one first. */
    public static String getHolderAccount(String stockAccount) {
        // Returns the first number accountNumbers gives, or an empty string when it gives none.
        String[] numbers = TradeHelper.accountNumbers(stockAccount);
        return numbers.length > 0 ? numbers[0] : "";
    }

    public static int getPopupFlag(String flag, Object newStockKey, String flag2) {
        return TradeHelper.prefs().getInt(TradeHelper.key(flag, String.valueOf(newStockKey), flag2), 0);
    }

    public static boolean isBjsAccountMode() {
        return false;
    }

    public static String formatWithDigits(String value, String dStr) {
        // dStr is parsed to the digit count before TradeHelper.scale is called.
        return TradeHelper.scale(value, Functions.parseInt(dStr));
    }

    public static boolean isBjsLabelFixed() {
        return false;
    }

    public static boolean hasMarket23() {
        return false;
    }

    public static String[] getEntrustWayCodes(String code, String code1) {
        return TradeHelper.accountNumbers(code1);
    }

    public static String formatByScale(String value, String scaleText) {
        return TradeHelper.scale(value, Functions.parseInt(scaleText));
    }

    public static boolean interceptLaunch(Context context) {
        return false;
    }

    public static String getUuid() {
        return TradeHelper.deviceId();
    }

    public static String getAccount() {
        return TradeConstants.loginAccount;
    }

    public static void open(Context activity, int value, Object value2, Object value3, int value4) {
        TradeHelper.openLogin(activity);
    }

    /** The currency (1028) of the history query's choice: 0 人民币, 1 美元, 2 港币. */
    public static String getCurrencyCode(Object currentItem) {
        // Returns the position of the item's text in 人民币, 美元, 港币, with -1 clamped to 0. For
        // example, "港币" gives "2", and any other text, including "null" from a null item, gives
        // "0".
        return String.valueOf(Math.max(0, Arrays.asList("人民币", "美元", "港币").indexOf(String.valueOf(currentItem))));
    }

    public static void saveValue(String value, Object convertibleBondKey, String value2) {
    }

    public static void exitTrade(Object value) {
        TradeHelper.clearSession();
    }

    public static String getProtocolStamp(Context context) {
        return "";
    }

    public static String encodeBrokerName(Object brokerName) {
        return "";
    }

    /** The name the saved logins (AppConstants.accountRows: mode, branch, account, type, branch name, type name ...)
     *  give the account type, else the login's own (TradeConfig's 资金账号 / 客户号). */
    public static String getDepartName(String id) {
        // The first saved row with more than five columns, column 3 equal to id and a non-empty
        // column 5 wins; a null list or no match falls through to the fallback.
        if (AppConstants.accountRows != null) {
            for (String[] row : AppConstants.accountRows) {
                if (row != null && row.length > 5 && TextUtils.equals(row[3], id) && !TextUtils.isEmpty(row[5])) {
                    return row[5];
                }
            }
        }
        // The fallback pairs the two TradeConfig arrays by index, so defaultDepartNames must be at
        // least as long as defaultDepartIds; an unknown id gives an empty string.
        int i = Arrays.asList(TradeConfig.defaultDepartIds).indexOf(id);
        return i >= 0 ? TradeConfig.defaultDepartNames[i] : "";
    }

    public static void gotoLogin(Object value) {
        // The argument is not used; the login opens from the application context.
        TradeHelper.openLogin(DzhApplication.getApplicationInstance());
    }

    public static String jumpTo(Context context, String value, String value2) {
        return "";
    }

    public static int getShowFlag(String flag, String flag1, String flag2) {
        return TradeHelper.prefs().getInt(TradeHelper.key(flag, flag1, flag2), 0);
    }

    public static String formatDirection(String value) {
        return TradeHelper.plain(value);
    }

    public static String formatType(String value) {
        return TradeHelper.plain(value);
    }

    public static String formatState(String value) {
        return TradeHelper.plain(value);
    }

    public static void clear() {
        TradeHelper.clearSession();
    }

    public static void backToLogin(Object value) {
    }

    public static void handleError(Object value, Context activity, Object tradePacket) {
        TradeHelper.showTradeFailure(value, activity, tradePacket);
    }

    public static String getSpecialHolderAccount(String account) {
        return "";
    }

    public static int getConfigFlag(String flag, Object accountId) {
        return TradeHelper.prefs().getInt(TradeHelper.key(flag, String.valueOf(accountId)), 0);
    }

    public static String decodeValue(Object value) {
        return TradeHelper.plain(String.valueOf(value));
    }

    public static String getRiskTips(Context activity) {
        return "";
    }

    public static String formatLatestPrice(String price, String decimals) {
        return TradeHelper.scale(price, Functions.parseInt(decimals));
    }

    public static String formatColumn(String value, String value1) {
        return TradeHelper.plain(value1);
    }

    public static void clearLogin() {
        TradeHelper.clearSession();
    }

    public static void goToLogin(Object value) {
        TradeHelper.openLogin(DzhApplication.getApplicationInstance());
    }

    public static void gotoMenu(Object value, Object gotoFlag, Object dynaMenu) {
        TradeHelper.openLogin(DzhApplication.getApplicationInstance());
    }

    public static String formatEntrustType(String value) {
        return TradeHelper.plain(value);
    }

    public static String formatPurchaseType(String value) {
        return TradeHelper.plain(value);
    }

    public static String formatStatus(String value) {
        return TradeHelper.plain(value);
    }

    public static String formatExchange(String value) {
        return TradeHelper.plain(value);
    }

    public static void openScreen(Object value, int value1) {
        TradeHelper.openLogin(DzhApplication.getApplicationInstance());
    }

    public static boolean isConnected() {
        return true;
    }

    public static String calcQuotePrice(String price, String price1, String price2, String price3, String price4) {
        // The arguments pass to getDefaultPrice by position, so the first one here is taken as the
        // buy/sell label.
        return getDefaultPrice(price, price1, price2, price3, price4);
    }

    public static String calcEntrustPrice(String price, String price1, String price2, String price3, String price4) {
        return getDefaultPrice(price, price1, price2, price3, price4);
    }

    public static String getAccountByMarket(String marketCode) {
        return getHolderAccount(marketCode);
    }

    public static String[] getEntrustWayNames(String name, String name1) {
        return TradeHelper.accountNumbers(name1);
    }

    public static String getQuoteDefaultPrice(String buySellLabel, String buyPrice, String sellPrice, String latestPriceText, String price) {
        return getDefaultPrice(buySellLabel, buyPrice, sellPrice, latestPriceText, price);
    }

    /** An order's first price: a buy the best ask (卖一), a sell the best bid (买一); without one the latest, then the close. */
    public static String getDefaultPrice(String buySellLabel, String buyPrice, String sellPrice, String normalizedLatest, String normalizedClose) {
        // Candidates are tried in order: for "卖出" the bid buyPrice, for any other label (null
        // included) the ask sellPrice, then the latest, then the close; the first that parses
        // above 0 wins. For example, a buy with sellPrice "0" and latest "10.50" gives
        // plain("10.50").
        for (String price : new String[]{"卖出".equals(buySellLabel) ? buyPrice : sellPrice, normalizedLatest, normalizedClose}) {
            if (Functions.parseDouble(price) > 0) {
                return TradeHelper.plain(price);
            }
        }
        // Empty when no candidate parses above 0.
        return "";
    }

    public static String getSavedHolderAccount(String stockAccount) {
        return "";
    }

    public static void openPermissionPage(Object errorCode, Object value) {
        TradeHelper.openLogin(DzhApplication.getApplicationInstance());
    }

    /**
     * Same as handleError, with typed parameters.
     */
    public static void handleFailure(String value, Context context, TradePacket result) {
        TradeHelper.showTradeFailure(value, context, result);
    }
}

