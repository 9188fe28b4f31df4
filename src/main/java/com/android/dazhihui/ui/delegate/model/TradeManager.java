package com.android.dazhihui.ui.delegate.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.net.TradeConstants;
import app.trade.TradeHelper;

/** The trade session as the older screens read it: TradeHelper's session under these names. */
public class TradeManager {
    private static final TradeManager INSTANCE = new TradeManager();

    public static String[][] accounts = new String[0][];
    public static String[][] shareholderAccounts = new String[0][];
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
    public static String pendingDetailUrl = "";
    public static Object pendingFunction = null;
    public static String currentId = "";
    public static String protocolCode = "";
    public static int loginMode = 0;
    public static String[][] productCodeTable = new String[0][];

    /** Called by TradeHelper's login checks with the shareholder account table. */
    public static void publish(String[][] rows) {
        accounts = shareholderAccounts = accountInfo = accountList = shareholderTable = stockAccounts = rows;
        stockOptions = holderAccounts = loginInfo = productCodeTable = rows;
        tradeType = tradeMode = marginType = modeFlag = TradeHelper.tradeType;
    }

    public static TradeManager getInstance() {
        return INSTANCE;
    }

    public static TradePacket createPacket(String functionId) {
        return TradeHelper.createPacket(functionId);
    }

    public static boolean isLoggedIn() {
        return TradeHelper.isLoggedIn();
    }

    public static String[][] filterAccounts(String[] marketTypes) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : TradeHelper.accountGroups) {
            if (Arrays.asList(marketTypes).contains(row[0])) {
                rows.add(row);
            }
        }
        return rows.toArray(new String[0][]);
    }

    public static String a(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String twoDigits(int value) {
        return a(value);
    }

    public static String getDateString(int a0) {
        return TradeHelper.dateAfter(a0);
    }

    public static String getMarketName(String a0) {
        return TradeHelper.marketName(a0);
    }

    public static String getDate(int a0) {
        return TradeHelper.dateAfter(a0);
    }

    public static String formatValue(String a0) {
        return TradeHelper.plain(a0);
    }

    public static String formatValue(String a0, String a1) {
        return TradeHelper.plain(a1);
    }

    public static String formatDecimal(String a0, int a1) {
        return TradeHelper.scale(a0, a1);
    }

    public static int getRemindFlag(String a0, Object a1) {
        return TradeHelper.prefs().getInt(TradeHelper.key(a0, String.valueOf(a1)), 0);
    }

    public static TradePacket newPacket(String a0) {
        return createPacket(a0);
    }

    public static void openTradeScreen(Context a0, int a1, String a2, Bundle a3, int a4) {
        TradeHelper.openLogin(a0);
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static void setRemindFlag(String a0, Object a1, String a2) {
        TradeHelper.prefs().edit().putInt(TradeHelper.key(a0, String.valueOf(a1)), Functions.parseInt(a2)).apply();
    }

    public static String getAccountTypeName(String a0) {
        return TradeHelper.marketName(a0);
    }

    public static void resetState() {
        TradeHelper.clearSession();
    }

    public static void logout() {
        TradeHelper.clearSession();
    }

    public static boolean isFunctionEnabled(Object a0, int a1) {
        return false;
    }

    public static String getCurrentDate() {
        return TradeHelper.dateAfter(0);
    }

    public static String getParam(int a0) {
        return TradeHelper.dateAfter(a0);
    }

    public static boolean hasPermission(Object a0, int a1) {
        return false;
    }

    public static String normalizePrice(String a0) {
        return TradeHelper.plain(a0);
    }

    public static void startLogin(Context a0, int a1) {
        TradeHelper.openLogin(a0);
    }

    public static String formatField(String a0, String a1) {
        return TradeHelper.plain(a1);
    }

    public static String formatCurrency(String a0) {
        return TradeHelper.plain(a0);
    }

    public static TradePacket newRequest(String a0) {
        return createPacket(a0);
    }

    public static String getMarketCode(int a0) {
        return "";
    }

    public static void setPopupFlag(String a0, Object a1, String a2, String a3) {
        TradeHelper.prefs().edit().putInt(TradeHelper.key(a0, String.valueOf(a1), a3), Functions.parseInt(a2)).apply();
    }

    public static void login(Context a0) {
        TradeHelper.openLogin(a0);
    }

    public static String[] getProtocolInfo(Context a0) {
        return TradeHelper.accountNumbers(String.valueOf(a0));
    }

    public static String getTerminalInfo() {
        return TradeHelper.deviceId();
    }

    public static String formatFieldValue(String a0, String a1) {
        return TradeHelper.plain(a1);
    }

    public static String formatMoneyType(String a0) {
        return TradeHelper.plain(a0);
    }

    public static void setFlags(String a0, String a1, String a2, String a3) {
        TradeHelper.prefs().edit().putInt(TradeHelper.key(a0, a1, a3), Functions.parseInt(a2)).apply();
    }

    public static String getPrice(String a0) {
        return "";
    }

    public static TradePacket b(String a0) {
        return createPacket(a0);
    }

    public static void showError(Object a0, Context a1, Object a2) {
        TradeHelper.openLogin(a1);
    }

    public static String getHolderAccount(String a0) {
        return "";
    }

    public static int getPopupFlag(String a0, Object a1, String a2) {
        return TradeHelper.prefs().getInt(TradeHelper.key(a0, String.valueOf(a1), a2), 0);
    }

    public static boolean isBjsAccountMode() {
        return false;
    }

    public static String formatWithDigits(String a0, String a1) {
        return TradeHelper.scale(a0, Functions.parseInt(a1));
    }

    public static boolean isBjsLabelFixed() {
        return false;
    }

    public static boolean hasMarket23() {
        return false;
    }

    public static String[] getEntrustWayCodes(String a0, String a1) {
        return TradeHelper.accountNumbers(a1);
    }

    public static String formatByScale(String a0, String a1) {
        return TradeHelper.scale(a0, Functions.parseInt(a1));
    }

    public static boolean interceptLaunch(Context a0) {
        return false;
    }

    public static String getUuid() {
        return TradeHelper.deviceId();
    }

    public static String getAccount() {
        return TradeConstants.loginAccount;
    }

    public static void open(Context a0, int a1, Object a2, Object a3, int a4) {
        TradeHelper.openLogin(a0);
    }

    public static String getCurrencyCode(Object a0) {
        return "";
    }

    public static void saveValue(String a0, Object a1, String a2) {
    }

    public static void exitTrade(Object a0) {
        TradeHelper.clearSession();
    }

    public static String getProtocolStamp(Context a0) {
        return "";
    }

    public static String encodeBrokerName(Object a0) {
        return "";
    }

    public static String getDepartName(String a0) {
        return "";
    }

    public static void gotoLogin(Object a0) {
        TradeHelper.openLogin(DzhApplication.getApplicationInstance());
    }

    public static String jumpTo(Context a0, String a1, String a2) {
        return "";
    }

    public static int getShowFlag(String a0, String a1, String a2) {
        return TradeHelper.prefs().getInt(TradeHelper.key(a0, a1, a2), 0);
    }

    public static String formatDirection(String a0) {
        return TradeHelper.plain(a0);
    }

    public static String formatType(String a0) {
        return TradeHelper.plain(a0);
    }

    public static String formatState(String a0) {
        return TradeHelper.plain(a0);
    }

    public static void clear() {
        TradeHelper.clearSession();
    }

    public static void backToLogin(Object a0) {
    }

    public static void handleError(Object a0, Context a1, Object a2) {
        TradeHelper.openLogin(a1);
    }

    public static String getSpecialHolderAccount(String a0) {
        return "";
    }

    public static int getConfigFlag(String a0, Object a1) {
        return TradeHelper.prefs().getInt(TradeHelper.key(a0, String.valueOf(a1)), 0);
    }

    public static String decodeValue(Object a0) {
        return TradeHelper.plain(String.valueOf(a0));
    }

    public static String getRiskTips(Context a0) {
        return "";
    }

    public static String formatLatestPrice(String a0, String a1) {
        return TradeHelper.scale(a0, Functions.parseInt(a1));
    }

    public static String formatColumn(String a0, String a1) {
        return TradeHelper.plain(a1);
    }

    public static void clearLogin() {
        TradeHelper.clearSession();
    }

    public static void goToLogin(Object a0) {
        TradeHelper.openLogin(DzhApplication.getApplicationInstance());
    }

    public static void gotoMenu(Object a0, Object a1, Object a2) {
        TradeHelper.openLogin(DzhApplication.getApplicationInstance());
    }

    public static String formatEntrustType(String a0) {
        return TradeHelper.plain(a0);
    }

    public static String formatPurchaseType(String a0) {
        return TradeHelper.plain(a0);
    }

    public static String formatStatus(String a0) {
        return TradeHelper.plain(a0);
    }

    public static String formatExchange(String a0) {
        return TradeHelper.plain(a0);
    }

    public static void openScreen(Object a0, int a1) {
        TradeHelper.openLogin(DzhApplication.getApplicationInstance());
    }

    public static boolean isConnected() {
        return true;
    }

    public static String calcQuotePrice(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String calcEntrustPrice(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String getAccountByMarket(String a0) {
        return "";
    }

    public static String[] getEntrustWayNames(String a0, String a1) {
        return TradeHelper.accountNumbers(a1);
    }

    public static String getQuoteDefaultPrice(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String getDefaultPrice(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String getSavedHolderAccount(String a0) {
        return "";
    }

    public static void openPermissionPage(Object a0, Object a1) {
        TradeHelper.openLogin(DzhApplication.getApplicationInstance());
    }

    public static void handleFailure(String a0, Context a1, TradePacket a2) {
        TradeHelper.openLogin(a1);
    }
}

