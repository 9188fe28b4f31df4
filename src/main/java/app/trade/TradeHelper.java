package app.trade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.TradeLoginActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.net.TradeConstants;
import app.ui.dialog.BaseDialog;

/**
 * The trade session and its helpers. The login (DelegateLoginManager) stores the shareholder accounts
 * in accountGroups, rows of [market type "1021", account "1019", main flag "1394"]; the login checks
 * publish them under every name the screens read. Market types: 2/3 Shanghai A/B, 4/5 Shenzhen A/B,
 * 6/7 NEEQ (Beijing) A/B. Broker switches a caller asks for are off unless named in a method body.
 */
public class TradeHelper {
    private static final String[] TYPE_NAMES = {"资金账号", "客户号", "上海A股", "上海B股", "深圳A股", "深圳B股", "股转A", "股转B"};

    public static String accountId = "";
    public static String[][] accounts = new String[0][];
    public static String[][] STOCK_ACCOUNTS = new String[0][];
    public static int tradeType = 0;
    public static String[][] accountTable = new String[0][];
    public static int accountType = 0;
    public static int currentAccountType = 0;
    public static String[][] defaultRules = new String[0][];
    public static int entrustMode = 0;
    public static int tradeMode = 0;
    public static String[][] shareholderAccounts = new String[0][];
    public static String[][] accountList = new String[0][];
    public static String[][] fundTable = new String[0][];
    public static String[][] ACCOUNT_TYPES = new String[0][];
    public static String[][] stockRows = new String[0][];
    public static String tradeTypeName = "";
    public static int newStockCount = 0;
    public static int bjNewStockCount = 0;
    public static int system = 0;
    public static int currentTradeType = 0;
    public static int newBondCount = 0;
    public static int accountMode = 0;
    public static String[][] brokerInfos = new String[0][];
    public static int tradeAccountType = 0;
    public static int mode = 0;
    public static String account = "";
    public static boolean needLoginCheck = false;
    public static boolean signChecked = false;
    public static String[][] accountItems = new String[0][];
    public static boolean sessionValid = false;
    public static int convertBondCount = 0;
    public static boolean jumpHandled = false;
    public static int riskMode = 0;
    public static int entrustTabId = 0;
    public static boolean riskWarnShown = false;
    public static String[][] accountGroups = new String[0][];
    public static String MODEL_TABLE = "";
    public static boolean testMode = false;
    public static int riskType = 0;
    public static int loginType = 0;
    public static String h5DetailUrl = "";
    public static String lastWinningAccount = "";
    public static String[][] marketAccounts = new String[0][];
    public static String accountKey = "";
    public static boolean gotoHandled = false;
    public static boolean forceMobileLogin = false;
    public static int entrustType = 0;
    public static String userType = "";
    public static boolean pendingFlag = false;
    public static String custLevel = "";
    public static boolean tradeTypeAdjust = false;
    public static String cachedCode = "";
    public static String pendingInput = "";
    public static String csType = "";
    public static String serviceInfo = "";
    public static String customerUrl = "";
    public static String customerServiceUrl = "";
    public static Object pendingFunction = null;
    public static boolean smLoginReady = false;
    public static int newBondQuota = 0;
    public static int shNewStockQuota = 0;
    public static int szNewStockQuota = 0;
    public static int productRiskFlag = 0;
    public static int marginNewStock = 0;
    public static int convertBondFlag = 0;
    public static String loginAccount = "";
    public static String countA = "";
    public static String countB = "";
    public static String countC = "";
    public static String riskLevelCode = "";
    public static String lastTradeMode = "";
    public static String loginMode = "";
    public static String commonTradeMode = "";
    public static boolean loginMsgSeparate = false;
    public static boolean needRelogin = false;
    public static String fundList = "";
    public static boolean switchingAccount = false;

    public static TradePacket createPacket(String functionId) {
        return new TradePacket(functionId);
    }

    public static boolean isLoggedIn() {
        publishAccounts();
        return sessionValid;
    }

    private static void publishAccounts() {
        String[][] rows = accountGroups;
        accounts = STOCK_ACCOUNTS = accountTable = defaultRules = shareholderAccounts = accountList = fundTable = rows;
        ACCOUNT_TYPES = stockRows = brokerInfos = accountItems = marketAccounts = rows;
        TradeManager.publish(rows);
    }

    /** Ends the trade session: the server session, the accounts and the login counters go. */
    public static void clearSession() {
        sessionValid = false;
        accountGroups = new String[0][];
        publishAccounts();
        TradeConstants.sessionId = "";
        newStockCount = bjNewStockCount = newBondCount = 0;
        convertBondCount = -1;
    }

    public static String[] accountOfType(String... types) {
        for (String[] row : accountGroups) {
            for (String type : types) {
                if (row.length > 1 && type.equals(row[0])) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The account numbers of the market type given, the main account first. */
    public static String[] accountNumbers(String marketType) {
        List<String> main = new ArrayList<>();
        List<String> others = new ArrayList<>();
        for (String[] row : accountGroups) {
            if (row.length > 1 && TextUtils.equals(row[0], marketType)) {
                (row.length > 2 && "1".equals(row[2]) ? main : others).add(row[1]);
            }
        }
        main.addAll(others);
        return main.toArray(new String[0]);
    }

    /** yyyyMMdd of today plus the days given. */
    public static String dateAfter(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime());
    }

    public static String marketName(String type) {
        int i = Functions.parseInt(type);
        return i >= 0 && i < TYPE_NAMES.length && !TextUtils.isEmpty(type) ? TYPE_NAMES[i] : Functions.nonNullString(type);
    }

    public static String marketPrefix(int type) {
        return type == 2 || type == 3 || type == 1 ? "SH" : type == 6 || type == 7 ? "BJ" : "SZ";
    }

    /** The number rounded half-up to the digits given; text that is no number comes back as it is. */
    public static String scale(String value, int digits) {
        try {
            return new BigDecimal(value.trim()).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return plain(value);
        }
    }

    public static String plain(String value) {
        return value == null || "null".equals(value) ? "" : value.trim();
    }

    public static String deviceId() {
        String id = Settings.Secure.getString(DzhApplication.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static SharedPreferences prefs() {
        return DzhApplication.getApplicationInstance().getSharedPreferences("trade_flags", Context.MODE_PRIVATE);
    }

    public static String key(String... parts) {
        return TextUtils.join("_", parts);
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent(context, TradeLoginActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean hasColumn(SQLiteDatabase database, String table, String column) {
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isTradeLoggedIn() {
        return isLoggedIn();
    }

    public static TradePacket newPacket(String a0) {
        return createPacket(a0);
    }

    public static boolean isTradeLogin() {
        return isLoggedIn();
    }

    public static void startTrade(Context a0, int a1, Object a2, Object a3, int a4) {
        openLogin(a0);
    }

    public static String formatDecimal(String a0, int a1) {
        return scale(a0, a1);
    }

    public static String formatPrice(String a0, String a1) {
        return scale(a0, Functions.parseInt(a1));
    }

    public static String formatValue(String a0, String a1) {
        return plain(a1);
    }

    public static String changeWithFields(Object a0, Object a1) {
        return plain(String.valueOf(a1));
    }

    public static void gotoLogin(Context a0) {
        openLogin(a0);
    }

    public static void gotoLogin(int a0) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static void gotoLogin(int a0, int a1) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static String getDateOffset(int a0) {
        return dateAfter(a0);
    }

    public static String getMarketName(String a0) {
        return marketName(a0);
    }

    public static boolean isThreeDecimalPrice() {
        return false;
    }

    public static String getDate(int a0) {
        return dateAfter(a0);
    }

    public static String getDateString(int a0) {
        return dateAfter(a0);
    }

    public static void openFunction(String a0) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static boolean isThreeBoardMode() {
        return false;
    }

    public static boolean isTradeEnabled() {
        return true;
    }

    public static boolean isTradeReady() {
        return isLoggedIn();
    }

    public static String formatWithDigits(String a0, int a1) {
        return scale(a0, a1);
    }

    public static String getDateWithOffset(int a0) {
        return dateAfter(a0);
    }

    public static String getTypeName(String a0) {
        return marketName(a0);
    }

    public static boolean isPhoneLoggedIn() {
        return isLoggedIn();
    }

    public static boolean isThreeDecimalEnabled() {
        return false;
    }

    public static String[] getEntrustMethodCodes(Object a0, Object a1) {
        return accountNumbers(String.valueOf(a1));
    }

    public static void openAppropriateness(Context a0, int a1) {
        openLogin(a0);
    }

    public static TradePacket create(String a0) {
        return createPacket(a0);
    }

    public static int getWinningFlag(String a0, Object a1) {
        return prefs().getInt(key(a0, String.valueOf(a1)), 0);
    }

    public static String formatByTick(String a0, String a1) {
        return scale(a0, Functions.parseInt(a1));
    }

    public static String formatField(String a0, String a1) {
        return plain(a1);
    }

    public static String formatPriceDecimals(String a0, String a1) {
        return scale(a0, Functions.parseInt(a1));
    }

    public static boolean isAccountNameFixed() {
        return false;
    }

    public static boolean isSessionActive() {
        return isLoggedIn();
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isFineTickMode() {
        return false;
    }

    public static boolean hasBeijingAccount() {
        return accountOfType("6", "7") != null;
    }

    public static String getUserId() {
        return TradeConstants.loginAccount;
    }

    public static boolean isReady() {
        return isLoggedIn();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean isPriceLimitCheckEnabled() {
        return false;
    }

    public static String getAccountTypeName(Object a0) {
        return marketName(String.valueOf(a0));
    }

    public static boolean isUploadEnabled() {
        return false;
    }

    public static boolean isLimitPriceBroker() {
        return false;
    }

    public static boolean useFaceValueUnit() {
        return false;
    }

    public static void clearTradeState() {
        clearSession();
    }

    public static TradePacket newTradePacket(String a0) {
        return createPacket(a0);
    }

    public static void recordEvent(String a0, Object a1, String a2, String a3) {
    }

    public static TradePacket createTradePacket(String a0) {
        return createPacket(a0);
    }

    public static void logout() {
        clearSession();
    }

    public static void openLoginPage(Context a0) {
        openLogin(a0);
    }

    public static String getAccountNo() {
        return TradeConstants.loginAccount;
    }

    public static String getFunctionName(String a0) {
        return "";
    }

    public static boolean isBondEnabled(Context a0, int a1) {
        return false;
    }

    public static String getRiskValue(int a0) {
        return dateAfter(a0);
    }

    public static boolean hasZqQuery() {
        return false;
    }

    public static String getMarketPrefix(int a0) {
        return marketPrefix(a0);
    }

    public static String getParam1750() {
        return TradeConstants.sessionId;
    }

    public static void openTrade(Context a0, int a1, String a2, Object a3, int a4) {
        openLogin(a0);
    }

    public static void openPage(int a0) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static boolean isMarginEnabled() {
        return false;
    }

    public static boolean isBjCapitalHidden() {
        return false;
    }

    public static String[] splitCodes(Object a0, Object a1) {
        return accountNumbers(String.valueOf(a1));
    }

    public static boolean isAccountXlSm(String a0, String a1, String a2) {
        return false;
    }

    public static void jumpToPage(int a0, int a1) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static boolean isMarketFaceValueEnabled() {
        return false;
    }

    public static boolean isStockFaceValueEnabled() {
        return false;
    }

    public static boolean isAmountRuleEnabled() {
        return false;
    }

    public static String[] getMarketPriceTypes(Object a0, Object a1) {
        return accountNumbers(String.valueOf(a1));
    }

    public static void clearCache() {
        clearSession();
    }

    public static boolean isDelegateLoggedIn() {
        return isLoggedIn();
    }

    public static String scalePrice(String a0, int a1) {
        return scale(a0, a1);
    }

    public static boolean isErrorUploadEnabled() {
        return false;
    }

    public static boolean isExtraMarketEnabled() {
        return false;
    }

    public static String getTelephone() {
        return TradeConstants.phone;
    }

    public static String getPhoneNumber() {
        return TradeConstants.phone;
    }

    public static void refreshTipState(Context a0) {
    }

    public static String getDeviceInfo() {
        return deviceId();
    }

    public static void refresh(Object a0) {
    }

    public static void setPromptFlag(String a0, Object a1, String a2, String a3) {
        prefs().edit().putInt(key(a0, String.valueOf(a1), a3), Functions.parseInt(a2)).apply();
    }

    public static String convertAccount(String a0) {
        return plain(a0);
    }

    public static void setWinningFlag(String a0, Object a1, String a2) {
        prefs().edit().putInt(key(a0, String.valueOf(a1)), Functions.parseInt(a2)).apply();
    }

    public static boolean canTrade() {
        return isLoggedIn();
    }

    public static void handleError(Object a0) {
    }

    public static boolean isSessionValid() {
        return isLoggedIn();
    }

    public static String getCurrentDate() {
        return dateAfter(0);
    }

    public static void prepareLogin() {
    }

    public static String getAccountId() {
        return TradeConstants.loginAccount;
    }

    public static String getDateByOffset(int a0) {
        return dateAfter(a0);
    }

    public static boolean hasAccount() {
        return isLoggedIn();
    }

    public static void gotoTradeLogin(Context a0) {
        openLogin(a0);
    }

    public static void gotoTradeHome(int a0) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static TradePacket newRequest(String a0) {
        return createPacket(a0);
    }

    public static boolean isTradeRequestAllowed() {
        return true;
    }

    public static String[] getShareholderCodes(Object a0, Object a1) {
        return accountNumbers(String.valueOf(a1));
    }

    public static boolean isStAllowed() {
        return false;
    }

    public static boolean isBondQuoteEnabled() {
        return false;
    }

    public static boolean isPinAMode() {
        return false;
    }

    public static boolean isScreenCaptureAllowed() {
        return true;
    }

    public static boolean isOrderEnabled() {
        return true;
    }

    public static boolean isPriceCageEnabled() {
        return false;
    }

    public static boolean isUnitSwitchEnabled() {
        return false;
    }

    public static void clearLoginCache() {
        clearSession();
    }

    public static String getTerminalInfo() {
        return deviceId();
    }

    public static String getTerminalId() {
        return deviceId();
    }

    public static boolean isMobileLogin() {
        return isLoggedIn();
    }

    public static boolean isLoginRequired() {
        return true;
    }

    public static boolean isTrademainFunctionsEditable() {
        return false;
    }

    public static void startEvaluation(Context a0, int a1) {
        openLogin(a0);
    }

    public static String getFieldValue(int a0) {
        return dateAfter(a0);
    }

    public static void reportFuncId(String a0) {
    }

    public static boolean isVoteRemindAllowed() {
        return false;
    }

    public static String getUserValue() {
        return "";
    }

    public static boolean hasPhoneNumber() {
        return false;
    }

    public static int getPromptFlag(String a0, Object a1, String a2) {
        return prefs().getInt(key(a0, String.valueOf(a1), a2), 0);
    }

    public static boolean needsSignCheck() {
        return false;
    }

    public static boolean needsVoteReminder() {
        return false;
    }

    public static boolean hasExtraMenu() {
        return false;
    }

    public static void clearLoginData() {
        clearSession();
    }

    public static void openMenu(String a0) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static boolean isBjStockEnabled(Context a0, int a1) {
        return false;
    }

    public static boolean isBjMarketDisabled() {
        return false;
    }

    public static String[] getEntrustMethodNames(Object a0, Object a1) {
        return accountNumbers(String.valueOf(a1));
    }

    public static boolean isFaceValueShown() {
        return false;
    }

    public static boolean isStRiskNoticeEnabled() {
        return false;
    }

    public static String getCodeLabel(String a0) {
        return "";
    }

    public static String[] getSubAccountCodes(String a0) {
        return accountNumbers(a0);
    }

    public static String normalizeNumber(String a0) {
        return plain(a0);
    }

    public static String formatWithUnit(String a0, String a1) {
        return scale(a0, Functions.parseInt(a1));
    }

    public static boolean keepsThreeBoardLabel() {
        return false;
    }

    public static String removeSign(String a0) {
        return plain(a0);
    }

    public static String formatDecimalText(String a0, String a1) {
        return scale(a0, Functions.parseInt(a1));
    }

    public static boolean hasRiskMode() {
        return false;
    }

    public static String format(int a0) {
        return dateAfter(a0);
    }

    public static void setEntrustMode(int a0) {
    }

    public static String getSessionKey() {
        return TradeConstants.sessionId;
    }

    public static String formatAccount(String a0) {
        return plain(a0);
    }

    public static void handleAccountError(Object a0, Context a1, Object a2) {
        openLogin(a1);
    }

    public static boolean isDecimalEnabled() {
        return false;
    }

    public static String formatFlag(int a0) {
        return plain(String.valueOf(a0));
    }

    public static void openTab(Object a0, int a1) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static String getAccountKey() {
        return "";
    }

    public static boolean isCapitalEnabled() {
        return true;
    }

    public static void gotoTradePage(Object a0, Object a1) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static void sendUserInfoQuery(Object a0) {
    }

    public static String formatCode(Object a0) {
        return marketName(String.valueOf(a0));
    }

    public static boolean isAmountInYuan() {
        return false;
    }

    public static boolean isBondUnitEnabled() {
        return false;
    }

    public static boolean isPriceLimitEnabled() {
        return false;
    }

    public static boolean isSpecialTradeMode() {
        return false;
    }

    public static boolean isAlternateQuerySupported() {
        return false;
    }

    public static String formatOffset(int a0) {
        return dateAfter(a0);
    }

    public static boolean isLoginHistoryEnabled() {
        return false;
    }

    public static boolean isScreenshotAllowed() {
        return true;
    }

    public static void showProtocol(String a0, Context a1) {
        openLogin(a1);
    }

    public static String getImsi() {
        return deviceId();
    }

    public static void logoutTrade() {
        clearSession();
    }

    public static boolean isValidPhone(Object a0) {
        return false;
    }

    public static void openOrder(Context a0, int a1, String a2, Bundle a3, int a4) {
        openLogin(a0);
    }

    public static boolean isStockLinkEnabled() {
        return false;
    }

    public static boolean isIpAddress(Object a0) {
        return false;
    }

    public static boolean hasMenuIds(int a0) {
        return false;
    }

    public static boolean isSpecialTrade() {
        return false;
    }

    public static void setLoginPacket(Object a0) {
    }

    public static String[] getDateOptions(String a0, String a1) {
        return accountNumbers(a1);
    }

    public static String getMarketLabel(Object a0) {
        return marketName(String.valueOf(a0));
    }

    public static void clearSmsRecord(Object a0) {
        clearSession();
    }

    public static String getDeviceId() {
        return deviceId();
    }

    public static boolean isBjLabelFixed() {
        return false;
    }

    public static boolean isQuoteEnabled() {
        return true;
    }

    public static String trimPrice(Object a0) {
        return plain(String.valueOf(a0));
    }

    public static boolean hasThreeHolderID() {
        return false;
    }

    public static String normalizePrice(String a0) {
        return plain(a0);
    }

    public static String truncatePrice(String a0) {
        return plain(a0);
    }

    public static void setAccountType(int a0) {
    }

    public static String getAccountField(int a0) {
        return "";
    }

    public static void openScreen(Context a0, int a1, Object a2, Object a3, int a4) {
        openLogin(a0);
    }

    public static void openReturnVisit(Context a0) {
        openLogin(a0);
    }

    public static void clearTradeLogin() {
        clearSession();
    }

    public static void backToHome(Context a0) {
        openLogin(a0);
    }

    public static boolean showsStockRank() {
        return false;
    }

    public static boolean showsBeijingStock() {
        return false;
    }

    public static void onFlagChanged() {
    }

    public static void openTradeScreen(Context a0, int a1, Object a2, Object a3, int a4) {
        openLogin(a0);
    }

    public static void setAccount(String a0) {
    }

    public static TradePacket getMvpModuleByName(String a0) {
        return createPacket(a0);
    }

    public static TradePacket getMvpModule(String a0) {
        return createPacket(a0);
    }

    public static String getServerAddress() {
        return "";
    }

    public static boolean isPublicNewsPushSupported() {
        return false;
    }

    public static void saveInput() {
    }

    public static void startTradeFlow(Context a0, String a1) {
        openLogin(a0);
    }

    public static String getAccountInfo() {
        return "";
    }

    public static boolean isTradeAllowed() {
        return true;
    }

    public static String convertShareholderCode(String a0) {
        return plain(a0);
    }

    public static void notifyLogout() {
    }

    public static boolean isSecondaryLogin() {
        return isLoggedIn();
    }

    public static void recordFuncClick(String a0) {
    }

    public static String getLoginValue() {
        return TradeConstants.loginAccount;
    }

    public static String getDeviceNumber() {
        return deviceId();
    }

    public static String getTradeAccount() {
        return TradeConstants.loginAccount;
    }

    public static String getUuid() {
        return deviceId();
    }

    public static boolean matchesBroadcast(String a0, String a1) {
        return false;
    }

    public static boolean isAccountOpened() {
        return isLoggedIn();
    }

    public static void openOnlineBusinessHall(Context a0, int a1, Object a2, Object a3, int a4) {
        openLogin(a0);
    }

    public static void exitTrade(Context a0) {
        openLogin(a0);
    }

    public static String convertMarket(String a0) {
        return plain(a0);
    }

    public static String convertDirection(String a0) {
        return plain(a0);
    }

    public static String convertCurrency(String a0) {
        return plain(a0);
    }

    public static String convertAccountType(String a0) {
        return plain(a0);
    }

    public static String getTradeDate() {
        return dateAfter(0);
    }

    public static BaseDialog showCachedDialog() {
        return null;
    }

    public static String decodeField(String a0, String a1) {
        return plain(a1);
    }

    public static void handleJump(Context a0, Object a1, Object a2, Object a3) {
        openLogin(a0);
    }

    public static String getMenuExplain(Context a0, Object a1) {
        return "";
    }

    public static String computeQuantity(String a0, String a1) {
        return "";
    }

    public static void showSubmitError(Object a0, Context a1, Object a2) {
        openLogin(a1);
    }

    public static String getStarMarketNotice(Context a0, Object a1) {
        return "";
    }

    public static String getBoardNotice(Context a0, Object a1) {
        return "";
    }

    public static String getRegistrationNotice(Context a0, Object a1) {
        return "";
    }

    public static String getRiskWarningNotice(Context a0) {
        return "";
    }

    public static void showTradeError(String a0, Context a1, TradePacket a2) {
        openLogin(a1);
    }

    public static String[] getSubAccountNames(String a0) {
        return accountNumbers(a0);
    }

    public static String calcQuantityFromQuote(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String calcQuantityFromPrices(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String getQuoteDefaultPrice(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String getDefaultPrice(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static boolean isQuoteAllowed() {
        return true;
    }

    public static boolean isLoginReady() {
        return isLoggedIn();
    }

    public static void init() {
    }

    public static void prepareTradeMode() {
    }

    public static boolean isRequestAllowed() {
        return true;
    }

    public static boolean isBjStockSupported() {
        return false;
    }

    public static boolean isBeijingMarketEnabled() {
        return false;
    }

    public static boolean isMarketMode() {
        return false;
    }

    public static String getLocalMacAddress() {
        return deviceId();
    }

    public static String getIMEI() {
        return deviceId();
    }

    public static String getStarMarketTip(Context a0, Object a1) {
        return "";
    }

    public static String getLimitTip(Context a0, Object a1) {
        return "";
    }

    public static String getGrowthBoardTip(Context a0, Object a1) {
        return "";
    }

    public static String getShareholderNotice(Context a0) {
        return "";
    }

    public static boolean isStTipEnabled() {
        return false;
    }

    public static boolean isAccountLoggedIn() {
        return isLoggedIn();
    }

    public static boolean isTransferEnabled() {
        return true;
    }

    public static int getFlagValue(String a0, Object a1) {
        return prefs().getInt(key(a0, String.valueOf(a1)), 0);
    }

    public static boolean isMarginFlagSet() {
        return false;
    }

    public static void clearTradeData() {
        clearSession();
    }

    public static void openTradePageWithBundle(Object a0, Object a1) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static void openTradePage(int a0) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static String getTradeFlag() {
        return "";
    }

    public static String formatFieldValue(Object a0) {
        return plain(String.valueOf(a0));
    }

    public static int getFlag(String a0, String a1, String a2) {
        return prefs().getInt(key(a0, a1, a2), 0);
    }

    public static void putFlag(Object a0, Object a1, String a2, String a3) {
        prefs().edit().putInt(key(String.valueOf(a0), String.valueOf(a1), a3), Functions.parseInt(a2)).apply();
    }

    public static void updateFlag(String a0, String a1, String a2) {
        prefs().edit().putInt(key(a0, a1), Functions.parseInt(a2)).apply();
    }

    public static void getNoticeConfig(Object a0) {
    }

    public static void getDialogConfig() {
    }

    public static void sendRiskTrace() {
    }

    public static void sendRiskWarn(Object a0) {
    }

    public static void sendAssetsLiabilityData(Object a0) {
    }

    public static void sendBjsNewStock(Context a0, Object a1) {
    }

    public static void queryConvertBond() {
    }

    public static String getContractExtension() {
        return "";
    }

    public static void queryRiskLevel() {
    }

    public static void sendCapitalData(Object a0) {
    }

    public static void queryStockSuccess(Context a0) {
    }

    public static String getOnlineConfig() {
        return "";
    }

    public static void handleGotoRoute(Context a0, Object a1, Object a2, Object a3) {
        openLogin(a0);
    }

    public static void openTradeRisk(Context a0) {
        openLogin(a0);
    }

    public static void sendTrace(String a0, Object a1, String a2, String a3) {
    }

    public static TradePacket createDialog() {
        return createPacket(null);
    }

    public static boolean isSupportRiskWarn() {
        return false;
    }

    public static int checkAccountType(Object a0, Object a1, String a2) {
        return prefs().getInt(key(String.valueOf(a0), String.valueOf(a1), a2), 0);
    }

    public static String scaleValue(Object a0, int a1) {
        return scale(String.valueOf(a0), a1);
    }

    public static boolean isCodeLookupEnabled() {
        return true;
    }

    public static Class<?> getLoginActivityClass(int a0) {
        return TradeLoginActivity.class;
    }

    public static boolean isSpecialMarket(Object a0) {
        return false;
    }

    public static boolean isOnline() {
        return true;
    }

    public static String getMarketEntrustMethods(String a0, String a1) {
        return "";
    }

    public static boolean isStEntrustEnabled() {
        return false;
    }

    public static boolean isRegistered() {
        return isLoggedIn();
    }

    public static boolean isConvertibleUnitEnabled() {
        return false;
    }

    public static boolean isMarketProtectPriceEnabled() {
        return false;
    }

    public static boolean isTradeFlagOn() {
        return false;
    }

    public static String getDirectionHint(Context a0, Object a1) {
        return "";
    }

    public static String getRiskHint(Context a0, Object a1) {
        return "";
    }

    public static String getDefaultHint(Context a0, Object a1) {
        return "";
    }

    public static String getSignInfo(Context a0) {
        return "";
    }

    public static boolean isRiskWarningEnabled() {
        return false;
    }

    public static boolean isKeepDecimal() {
        return false;
    }

    public static boolean isLimitPriceFilterEnabled() {
        return false;
    }

    public static boolean isMarketCheckEnabled() {
        return false;
    }

    public static boolean isSpecialEntrustEnabled() {
        return false;
    }

    public static boolean isBondStatusEnabled() {
        return false;
    }

    public static void showErrorMessage(Object a0, Context a1, Object a2) {
        openLogin(a1);
    }

    public static String[] getMarketPriceNamesExcept(Object a0, Object a1) {
        return accountNumbers(String.valueOf(a1));
    }

    public static String getCurrencyName(Object a0) {
        return "";
    }

    public static String toTradeType(Object a0) {
        return "";
    }

    public static boolean isStockQueryEnabled() {
        return true;
    }

    public static String formatMarket(Object a0) {
        return marketName(String.valueOf(a0));
    }

    public static boolean isBond3360Supported() {
        return false;
    }

    public static String getAppName() {
        return "";
    }

    public static String getVersionName() {
        return "";
    }

    public static void clearTempLoginFlag() {
        clearSession();
    }

    public static boolean isSmTradeAccount(String a0, String a1, String a2) {
        return false;
    }

    public static boolean isVerifyAvailable() {
        return true;
    }

    public static String getProtocols(Object a0) {
        return "";
    }

    public static void openProtocol(Object a0, Context a1) {
        openLogin(a1);
    }

    public static void saveSourceType(Object a0) {
    }

    public static void clearLoginState() {
        clearSession();
    }

    public static boolean allowScreenshot() {
        return true;
    }

    public static void resetAccountState() {
        clearSession();
    }

    public static String getTradeSessionId() {
        return TradeConstants.sessionId;
    }

    public static String goToLogin(int a0) {
        return "";
    }

    public static boolean isCrashReportEnabled() {
        return false;
    }

    public static void clearTradeSession() {
        clearSession();
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void login(int a0, int a1) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static boolean isLoginTimeVisible() {
        return false;
    }

    public static boolean isRecordScreenOn() {
        return false;
    }

    public static boolean canNormalLogin() {
        return true;
    }

    public static void saveUserInfo(String a0, String a1) {
    }

    public static String buildKey(String a0) {
        return "";
    }

    public static void resetTradeState() {
        clearSession();
    }

    public static void exitToHome(Context a0) {
        openLogin(a0);
    }

    public static boolean checkLoginState() {
        return isLoggedIn();
    }

    public static boolean isShanghaiRuleEnabled() {
        return false;
    }

    public static String[] getTypeOptions(String a0, String a1) {
        return accountNumbers(a1);
    }

    public static boolean isTradeSettingEnabled() {
        return true;
    }

    public static boolean isNormalAccount() {
        return false;
    }

    public static boolean isTypeUnitEnabled() {
        return false;
    }

    public static boolean isMarketUnitEnabled() {
        return false;
    }

    public static String getMarginNotice(Context a0, Object a1) {
        return "";
    }

    public static boolean isSpecialNoticeEnabled() {
        return false;
    }

    public static String getFlagNotice(Context a0, Object a1) {
        return "";
    }

    public static String getBitNotice(Context a0, Object a1) {
        return "";
    }

    public static String getSpecialNotice(Context a0) {
        return "";
    }

    public static boolean isBondInfoEnabled() {
        return false;
    }

    public static boolean usePrecisePrice() {
        return false;
    }

    public static void handleEntrustResult(Object a0, Context a1, Object a2) {
        openLogin(a1);
    }

    public static boolean useThreeDecimals() {
        return false;
    }

    public static TradePacket buildRequest(String a0) {
        return createPacket(a0);
    }

    public static boolean isCreditLoggedIn() {
        return isLoggedIn() && tradeType == 1;
    }

    public static boolean hasSavedLogin() {
        return isLoggedIn();
    }

    public static void logoutDelegate() {
        clearSession();
    }

    public static boolean isMobileBound() {
        return false;
    }

    public static boolean isProtectionPriceLimitSupported() {
        return false;
    }

    public static String getQuoteEntrustPrice(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String getDefaultEntrustPrice(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String formatColumnValue(String a0, String a1) {
        return plain(a1);
    }

    public static String defaultPriceFromQuote(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String defaultPriceFromTrade(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static boolean canRequestQuote() {
        return true;
    }

    public static String pickDefaultPriceFromQuote(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static String pickDefaultPrice(String a0, String a1, String a2, String a3, String a4) {
        return "";
    }

    public static void afterLogin(Context a0) {
    }

    public static void openDelegatePage(Context a0, int a1) {
        openLogin(a0);
    }

    public static void refreshAccount() {
    }

    public static String getMobileToken() {
        return TradeConstants.sessionId;
    }

    public static void setSessionKey(Object a0) {
    }

    public static void resetSession() {
        clearSession();
    }

    public static void gotoTrade(int a0, Bundle a1) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static void prepareAccountSwitch() {
    }

    public static Class<?> getLoginActivity(int a0) {
        return TradeLoginActivity.class;
    }
}

