/*
 * Holds the trade login's state in static fields and gives the trade, margin and home screens
 * static entry points around it. accountGroups is the source for the account arrays: isLoggedIn
 * republishes it to every alias field and to TradeManager before answering sessionValid, and
 * clearSession empties it along with the session values. Routing methods turn function ids, page
 * ids, margin menu labels and goto bundles into intents, and open the login screen when nothing
 * matches or a needed session is missing. Number and text helpers reduce to scale and plain, date
 * helpers to dateAfter, and per-account flags live in the trade_flags preferences under
 * underscore-joined keys; many other methods forward to these or return a fixed value.
 */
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
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.margin.MarColVerify;
import com.android.dazhihui.ui.delegate.screen.margin.MarginAlsoInterest;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCaptialDebtQuiry;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen2;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionRuleScreen;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCreditChangeMain;
import com.android.dazhihui.ui.delegate.screen.margin.MarginSpecialMenu;
import com.android.dazhihui.ui.delegate.screen.margin.PayMarginInterest;
import com.torvetor.trade.entrust.margin.TransferCollateralActivity;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.config.AppConstants;
import com.torvetor.trade.trade3x.home.bean.TradeCapital11104_12132Bean;
import d.c.a.s.b.query.DataRequest;
import d.c.a.s.callback.ResponseCallback;
import d.c.a.s.response.reflect.ParsedResult;
import app.net.TradeConstants;
import app.util.FeatureConfig;
import app.ui.dialog.BaseDialog;

/**
 * The trade session and its helpers. The login (DelegateLoginManager) stores the shareholder accounts
 * in accountGroups, rows of [market type "1021", account "1019", main flag "1394"]; the login checks
 * publish them under every name the screens read. Market types: 3/5 Shanghai A/B, 2/4 Shenzhen A/B,
 * 6/7 NEEQ (Beijing) A/B. Broker switches a caller asks for are off unless named in a method body.
 */
public class TradeHelper {
    /**
     * Indexed by the number in a type code, so TYPE_NAMES[3] is 上海A股 and TYPE_NAMES[6] is 股转A;
     * indexes 0 and 1 name the fund account and the customer number rather than a market.
     */
    private static final String[] TYPE_NAMES = {"资金账号", "客户号", "深圳A股", "上海A股", "深圳B股", "上海B股", "股转A", "股转B"};

    /**
     * accountId, account and loginAccount here are separate from TradeConstants.loginAccount,
     * which is what getUserId, getAccountNo, getAccountId and the other account getters return.
     */
    public static String accountId = "";
    /**
     * Every String[][] field except accountGroups is an alias that publishAccounts points at
     * accountGroups, so a value written directly into one of them is replaced by the next
     * isLoggedIn call.
     */
    public static String[][] accounts = new String[0][];
    public static String[][] STOCK_ACCOUNTS = new String[0][];
    /**
     * 0 for the ordinary login and 1 for margin: isCreditLoggedIn and gotoTradeHome compare
     * against it, and openTradePage uses it for a negative type.
     */
    public static int tradeType = 0;
    public static String[][] accountTable = new String[0][];
    /**
     * A value of 1 makes sendCapitalData ask for 12132 instead of 11104.
     */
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
    /**
     * clearSession resets this, bjNewStockCount and newBondCount to 0 together.
     */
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
    /**
     * The flag every login check here ends in; clearSession sets it back to false.
     */
    public static boolean sessionValid = false;
    /**
     * clearSession sets this to -1, not to 0 like the three new-share counters.
     */
    public static int convertBondCount = 0;
    public static boolean jumpHandled = false;
    public static int riskMode = 0;
    public static int entrustTabId = 0;
    public static boolean riskWarnShown = false;
    /**
     * Each row must be a non-null array, since accountOfType, accountNumbers and hasThreeHolderID
     * read row.length before looking at its cells.
     */
    public static String[][] accountGroups = new String[0][];
    public static String MODEL_TABLE = "trade_dict";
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
    /**
     * clearCache empties this; clearSession leaves it as it is.
     */
    public static String cachedCode = "";
    public static String pendingInput = "";
    public static String csType = "";
    public static com.android.dazhihui.ui.model.stock.FunctionItemInfo serviceInfo;
    public static String customerUrl = "";
    public static String customerServiceUrl = "";
    public static Object pendingFunction = null;
    /** The trade page a login was opened for (EntrustManager.openTradeWithExtra): the trade tab's goto opens it after the login. */
    public static Bundle pendingGoto = null;
    public static boolean smLoginReady = false;
    public static int newBondQuota = 0;
    public static int shNewStockQuota = 0;
    public static int szNewStockQuota = 0;
    public static int productRiskFlag = 0;
    public static int marginNewStock = 0;
    public static int convertBondFlag = 0;
    public static String loginAccount = "";
    /** Counts shown on the trade grid's entries; -1 while unknown. */
    public static int countA = -1;
    /**
     * Same -1-while-unknown convention as countA; clearSession leaves all three counts as they
     * are.
     */
    public static int countB = -1;
    public static int countC = -1;
    public static String riskLevelCode = "";
    public static int lastTradeMode = -1;
    public static int loginMode = 0;
    public static String commonTradeMode = "";
    public static boolean loginMsgSeparate = false;
    public static boolean needRelogin = false;
    public static String fundList = "";
    public static boolean switchingAccount = false;

    /**
     * Every packet factory alias in this class, from newPacket to buildRequest and the two
     * getMvpModule methods, ends here with a fresh packet for the id given.
     */
    public static TradePacket createPacket(String functionId) {
        return new TradePacket(functionId);
    }

    /**
     * Publishing before answering means any caller that merely checks the login also refreshes the
     * alias arrays from accountGroups, so each alias of this check carries the same side effect.
     */
    public static boolean isLoggedIn() {
        publishAccounts();
        return sessionValid;
    }

    private static void publishAccounts() {
        // accountGroups is read once into rows, so every alias and TradeManager receive the same
        // array even if accountGroups is replaced during the call.
        String[][] rows = accountGroups;
        // Chained assignment shares one array by reference, not copies: a change to a row through
        // any alias is seen through all the others and through accountGroups.
        accounts = STOCK_ACCOUNTS = accountTable = defaultRules = shareholderAccounts = accountList = fundTable = rows;
        ACCOUNT_TYPES = stockRows = brokerInfos = accountItems = marketAccounts = rows;
        // TradeManager gets each republish too, including the empty array after clearSession.
        TradeManager.publish(rows);
    }

    /** Ends the trade session: the server session, the accounts and the login counters go. */
    public static void clearSession() {
        sessionValid = false;
        // A fresh empty array instead of emptying in place, so a caller still holding the old
        // array keeps its rows; publishAccounts then points every alias at the new empty one.
        accountGroups = new String[0][];
        publishAccounts();
        // The chained assignment sets all four session values to the empty string;
        // TradeConstants.loginAccount and TradeConstants.phone are not among them.
        TradeConstants.sessionId = TradeConstants.fundAccount = TradeConstants.accountNumber = AppConstants.fundAccount = "";
        newStockCount = bjNewStockCount = newBondCount = 0;
        // Set apart from the three counters above, which get 0.
        convertBondCount = -1;
        gotoHandled = false; // the next login's goto is taken again
    }

    /**
     * Rows are scanned in stored order and, for each row, the types in the order given, so the
     * first matching row wins regardless of the order of the types; e.g. accountOfType("6", "7")
     * returns whichever NEEQ row is stored first. Rows with fewer than two cells are passed over,
     * and null comes back when nothing matches.
     */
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
        // Two lists keep the stored order within each group; e.g. rows [3, A, 0], [3, B, 1], [3,
        // C, 0] give {B, A, C}. A row counts as main only with a third cell equal to "1", and a
        // type with no rows gives an empty array.
        List<String> main = new ArrayList<>();
        List<String> others = new ArrayList<>();
        for (String[] row : accountGroups) {
            if (row.length > 1 && TextUtils.equals(row[0], marketType)) {
                (row.length > 2 && "1".equals(row[2]) ? main : others).add(row[1]);
            }
        }
        // Appending the others after the main accounts gives the main-first order without any
        // sorting.
        main.addAll(others);
        return main.toArray(new String[0]);
    }

    /** yyyyMMdd of today plus the days given. */
    public static String dateAfter(int days) {
        // Calendar rolls over month and year ends, so a day past a month's end lands in the next
        // month; negative days go back. The date is taken in the device's default time zone.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // A formatter made on each call is never shared between threads, which SimpleDateFormat
        // does not tolerate.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime());
    }

    public static String marketName(String type) {
        // The text is parsed to an index into TYPE_NAMES, e.g. "4" gives 深圳B股, while a number past
        // the table such as "9" comes back through nonNullString as the text given.
        int i = Functions.parseInt(type);
        // The empty check keeps empty text away from the table, whatever number parseInt makes of
        // it.
        return i >= 0 && i < TYPE_NAMES.length && !TextUtils.isEmpty(type) ? TYPE_NAMES[i] : Functions.nonNullString(type);
    }

    public static String marketPrefix(int type) {
        // Types 1, 3 and 5 give SH, 6 and 7 give BJ, and every other number, including unknown
        // ones, falls through to SZ; e.g. 2 gives SZ and 7 gives BJ.
        return type == 3 || type == 5 || type == 1 ? "SH" : type == 6 || type == 7 ? "BJ" : "SZ";
    }

    /** The number rounded half-up to the digits given; text that is no number comes back as it is. */
    public static String scale(String value, int digits) {
        try {
            // Trimmed first because BigDecimal rejects spaces; the arithmetic is decimal, so
            // scale("1.005", 2) gives "1.01", and negative digits are clamped to 0, so
            // scale("2.5", -1) gives "3". toPlainString keeps exponent notation out of the text.
            return new BigDecimal(value.trim()).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            // A null value lands here as well, through the exception from trim, and plain turns it
            // into the empty string; text such as "abc" comes back trimmed.
            return plain(value);
        }
    }

    public static String plain(String value) {
        // The literal text "null", which String.valueOf gives for a null object, is treated like a
        // null; many callers here pass String.valueOf of an object, so a null field shows as
        // empty.
        return value == null || "null".equals(value) ? "" : value.trim();
    }

    public static String deviceId() {
        // Reads ANDROID_ID from the secure settings and turns a null into the empty string; every
        // device, IMEI, IMSI, MAC, UUID and terminal getter in this class returns this same value.
        String id = Settings.Secure.getString(DzhApplication.getApplicationInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static SharedPreferences prefs() {
        // One private preferences file holds every per-account flag written here, kept apart only
        // by the keys that key() builds.
        return DzhApplication.getApplicationInstance().getSharedPreferences("trade_flags", Context.MODE_PRIVATE);
    }

    public static String key(String... parts) {
        // Parts are joined with underscores and nothing is escaped, so key("a_b", "c") and
        // key("a", "b_c") both give a_b_c and address the same entry.
        return TextUtils.join("_", parts);
    }

    /** The trade login screen, opened by its name: it belongs to the trade screens, which build on this helper. */
    public static final String LOGIN_SCREEN = "com.android.dazhihui.ui.delegate.screen.TradeLoginActivity";

    /** A refused trade request: flag "1" (field 6274) asks for a new login, else the server's message is shown. */
    public static void showTradeFailure(Object flag, Context context, Object reply) {
        // String.valueOf lets the flag be any type, so an Integer 1 matches like "1". A context
        // that is not an Activity cannot host the dialog, so it also opens the login, whatever the
        // flag.
        if ("1".equals(String.valueOf(flag)) || !(context instanceof android.app.Activity)) {
            openLogin(context);
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示信息");
        // A TradePacket reply shows its own error message; anything else is shown as text through
        // plain, so a null reply gives an empty message.
        dialog.setContent(reply instanceof TradePacket ? ((TradePacket) reply).getErrorMsg() : plain(String.valueOf(reply)));
        dialog.setConfirmButton("确定", null);
        dialog.showFrom((android.app.Activity) context);
    }

    public static void openLogin(Context context) {
        // The screen is named by class name; a name that does not resolve fails only when the
        // intent is started, with ActivityNotFoundException.
        Intent intent = new Intent().setClassName(context, LOGIN_SCREEN);
        // Starting an activity from an application or service context needs a new task, hence the
        // flag for every context that is not an Activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static Class<?> loginScreen() {
        try {
            // The same name resolved to a Class; a missing class becomes an unchecked
            // IllegalStateException, so callers of getLoginActivity and getLoginActivityClass need
            // no try block.
            return Class.forName(LOGIN_SCREEN);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean hasColumn(SQLiteDatabase database, String table, String column) {
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                // The comparison is exact and case-sensitive on the column name.
                if (column.equals(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like every alias of isLoggedIn, this republishes the account arrays before it answers.
     */
    public static boolean isTradeLoggedIn() {
        return isLoggedIn();
    }

    public static TradePacket newPacket(String functionId) {
        return createPacket(functionId);
    }

    public static boolean isTradeLogin() {
        return isLoggedIn();
    }

    /** Page 9 is the new-share subscription (the new-share pop-up's button, the message list's new shares): as 80008 opens it. */
    public static void startTrade(Context context, int tradeType, Object code, Object extra, int pageId) {
        // Page 9 goes through openFunction, which opens the new-share page only with a session and
        // otherwise the login.
        if (pageId == 9) {
            openFunction("80008");
            return;
        }
        // Every page id other than 9 opens the login screen.
        openLogin(context);
    }

    public static void startTrade(Context context) {
        // Page 0 is not 9, so this overload opens the login.
        startTrade(context, 0, null, null, 0);
    }

    public static String formatDecimal(String text, int priceDecimal) {
        return scale(text, priceDecimal);
    }

    public static String formatPrice(String lastPrice, String num) {
        // The digit count arrives as text and goes through Functions.parseInt before scale.
        return scale(lastPrice, Functions.parseInt(num));
    }

    public static String formatValue(String fieldId, String value) {
        // The field id takes no part; only null, "null" and surrounding spaces are handled.
        return plain(value);
    }

    public static String formatValue(String value) {
        return plain(value);
    }

    /** A field's value as a table or dialog shows it: the buy/sell flag 1026 by name (0/109 买入, 1/110 卖出, as TableBaseFragment2 colours them), others as sent. */
    public static String changeWithFields(Object fieldId, Object value) {
        // plain trims first, so " 110 " is shown as 卖出; an unknown flag value, and the value of
        // any other field, comes back as the trimmed text.
        String text = plain(String.valueOf(value));
        if ("1026".equals(String.valueOf(fieldId))) {
            return "0".equals(text) || "109".equals(text) ? "买入" : "1".equals(text) || "110".equals(text) ? "卖出" : text;
        }
        return text;
    }

    public static void gotoLogin(Context tradeType) {
        openLogin(tradeType);
    }

    public static void gotoLogin(int tradeType) {
        // openLogin receives the application context and so adds the new-task flag itself.
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static void gotoLogin(int tradeType, int pageId) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static String getDateOffset(int defaultEndOffset) {
        // Negative offsets give past dates, e.g. -30 gives the yyyyMMdd thirty days back.
        return dateAfter(defaultEndOffset);
    }

    public static String getMarketName(String marketCode) {
        return marketName(marketCode);
    }

    public static boolean isThreeDecimalPrice() {
        return false;
    }

    public static String getDate(int days) {
        return dateAfter(days);
    }

    public static String getDateString(int days) {
        return dateAfter(days);
    }

    /**
     * Opens a trade function by id: 80001-80005 are the ordinary trade screen's tabs (buy, sell, cancel,
     * positions, query: the order of TradeMenuCommon), asked for the login first when there is none;
     * the new-share ids open the new-share pages as the trade menu does (80008 new shares and bonds, the
     * new-share push's target, and 80009 new shares: the new-stock page; 80010 new bonds: their
     * subscription; 80020 the winning query 12024); another id opens the login.
     */
    public static void openFunction(String functionId) {
        int id = Functions.parseInt(functionId);
        // tab is the zero-based position among 80001-80005, so 80003 gives 2, the cancel tab; any
        // other id gives a tab below 0 or above 4.
        int tab = id - 80001;
        // Without a session these four ids fall through to the range check below, where their tab
        // (7, 8, 9 or 19) is out of range, so the login opens.
        if ((id == 80008 || id == 80009 || id == 80010 || id == 80020) && isLoggedIn()) {
            // The application context is used here, which is why the intent carries the new-task
            // flag.
            Context context = DzhApplication.getApplicationInstance();
            // 80010 sends mark_type 4661, 80020 sends 1 and the other two 4660; 4660 and 4661 are
            // also the values openBusinessMenu passes for its share and bond entries.
            Intent intent = new Intent(context, com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("mark_type", id == 80010 ? 4661 : id == 80020 ? 1 : 4660)
                    .putExtra("name_Mark", id == 80010 ? "可转债申购" : id == 80020 ? "中签查询" : "新股申购");
            if (id == 80020) {
                intent.putExtra("id_Mark", 12024);
            }
            context.startActivity(intent);
            return;
        }
        if (id == 80011 && isLoggedIn()) { // treasury reverse repo: the trade home's 80011 item shows the 204001/131810 rates
            Context context = DzhApplication.getApplicationInstance();
            context.startActivity(new Intent(context, com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // The range check comes after both session-gated branches, so only 80001-80005 reach the
        // trade screen from here.
        if (tab < 0 || tab > 4) {
            openLogin(DzhApplication.getApplicationInstance());
            return;
        }
        Bundle extra = new Bundle();
        // The tab travels in the "type" extra, the same key openTrade fills for pages 11 and 13.
        extra.putInt("type", tab);
        app.core.base.ui.delegate.data.EntrustManager.openTradeWithExtra(0, extra);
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

    public static String formatWithDigits(String number, int digitCount) {
        return scale(number, digitCount);
    }

    public static String getDateWithOffset(int days) {
        return dateAfter(days);
    }

    public static String getTypeName(String type) {
        return marketName(type);
    }

    public static boolean isPhoneLoggedIn() {
        return isLoggedIn();
    }

    public static boolean isThreeDecimalEnabled() {
        return false;
    }

    public static String[] getEntrustMethodCodes(Object accountNo, Object marketCode) {
        // Rows are chosen by the market code as text, main account first.
        return accountNumbers(String.valueOf(marketCode));
    }

    public static void openAppropriateness(Context context, int riskType) {
        openLogin(context);
    }

    public static TradePacket create(String functionId) {
        return createPacket(functionId);
    }

    public static int getWinningFlag(String flag, Object accountId) {
        // Key flag_accountId with 0 when nothing is stored, e.g. getWinningFlag("zq", 123) reads
        // zq_123; a null account id becomes the text null in the key.
        return prefs().getInt(key(flag, String.valueOf(accountId)), 0);
    }

    public static String formatByTick(String price, String tick) {
        return scale(price, Functions.parseInt(tick));
    }

    public static String formatField(String fieldId, String value) {
        return plain(value);
    }

    public static String formatPriceDecimals(String price, String decimals) {
        return scale(price, Functions.parseInt(decimals));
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
        // Unlike hasThreeHolderID, a row needs an account cell as well as a type of 6 or 7 to
        // count here.
        return accountOfType("6", "7") != null;
    }

    public static String getUserId() {
        // This reads TradeConstants.loginAccount, which clearSession does not empty, so it can
        // still return the last account after a logout.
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

    public static String getAccountTypeName(Object str1021) {
        return marketName(String.valueOf(str1021));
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
        boolean loggedIn = isLogin(); // also called before a login: only ending a session is a logout
        // clearSession runs before the event below, so listeners already see sessionValid false
        // and empty account arrays.
        clearSession();
        if (loggedIn) app.net.EventBus.post(new app.event.LoginStatusChangeEvent(false)); // the pages waiting for the logout hear it
    }

    public static TradePacket newTradePacket(String functionId) {
        return createPacket(functionId);
    }

    public static void recordEvent(String accountId, Object moduleId, String eventType, String state) {
    }

    public static TradePacket createTradePacket(String functionId) {
        return createPacket(functionId);
    }

    public static void logout() {
        // Clears the session without posting LoginStatusChangeEvent; clearTradeData and
        // clearLoginData always post it, and clearTradeState posts it only when a session was
        // standing.
        clearSession();
    }

    public static void openLoginPage(Context activity) {
        openLogin(activity);
    }

    public static String getAccountNo() {
        return TradeConstants.loginAccount;
    }

    public static String getFunctionName(String title) {
        return "";
    }

    public static boolean isBondEnabled(Context context, int tradeType) {
        return false;
    }

    public static String getRiskValue(int days) {
        return dateAfter(days);
    }

    public static boolean hasZqQuery() {
        return false;
    }

    public static String getMarketPrefix(int market) {
        return marketPrefix(market);
    }

    public static String getParam1750() {
        // The session id that clearSession empties, so after a logout this gives the empty string.
        return TradeConstants.sessionId;
    }

    /** Pages 11 and 13: the ordinary order form's buy and sell tabs with the code filled in, as 80001/80002 open them. */
    public static void openTrade(Context context, int tradeType, String code, Object extra, int pageId) {
        if (pageId == 11 || pageId == 13) {
            Bundle bundle = new Bundle();
            // Page 11 maps to tab 0 and page 13 to tab 1, the same tab numbers openFunction sends
            // for 80001 and 80002.
            bundle.putInt("type", pageId == 11 ? 0 : 1);
            // The code passes through Functions.getTradeCode before it is stored under
            // TransactionActivity's key.
            bundle.putString(com.torvetor.trade.entrust.base.TransactionActivity.stockCodeKey, Functions.getTradeCode(code));
            app.core.base.ui.delegate.data.EntrustManager.openTradeWithExtra(0, bundle);
            return;
        }
        openLogin(context);
    }

    public static void openPage(int type) {
        // Opens the login from the application context, whatever the type.
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static void openPage(Context context, int tradeType, String code, Object extra, int pageId) {
        // Delegates to openTrade, so pages 11 and 13 open the order form and other pages the
        // login.
        openTrade(context, tradeType, code, extra, pageId);
    }

    public static boolean isMarginEnabled() {
        return com.android.dazhihui.util.AppConfig.isMarginEnabled();
    }

    public static boolean isBjCapitalHidden() {
        return false;
    }

    public static String[] splitCodes(Object shareholderAccount, Object market) {
        // Rows are picked by the market argument, main account first.
        return accountNumbers(String.valueOf(market));
    }

    public static boolean isAccountXlSm(String account, String marketType, String flag) {
        return false;
    }

    public static void jumpToPage(int tradeType, int pageId) {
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

    public static String[] getMarketPriceTypes(Object clientAccount, Object marketCode) {
        return accountNumbers(String.valueOf(marketCode));
    }

    /** The cached code of the entrust forms (the login's session stays: clearLoginCache ends it). */
    public static void clearCache() {
        cachedCode = "";
    }

    public static boolean isDelegateLoggedIn() {
        return isLoggedIn();
    }

    public static String scalePrice(String price, int priceScale) {
        return scale(price, priceScale);
    }

    public static boolean isErrorUploadEnabled() {
        return false;
    }

    public static boolean isExtraMarketEnabled() {
        return false;
    }

    public static String getTelephone() {
        // Both phone getters read TradeConstants.phone, which clearSession leaves in place.
        return TradeConstants.phone;
    }

    public static String getPhoneNumber() {
        return TradeConstants.phone;
    }

    public static void refreshTipState(Context activity) {
    }

    public static String getDeviceInfo() {
        return deviceId();
    }

    public static void refresh(Object appInstance) {
    }

    public static void setPromptFlag(String accountType, Object accountId, String flagType, String value) {
        // The key is accountType_accountId_value and the stored number is flagType parsed with
        // Functions.parseInt.
        prefs().edit().putInt(key(accountType, String.valueOf(accountId), value), Functions.parseInt(flagType)).apply();
    }

    public static String convertAccount(String code) {
        return plain(code);
    }

    public static void setWinningFlag(String accountType, Object accountId, String value) {
        // apply writes in the background; the in-memory preferences change at once, so an
        // immediate getWinningFlag with the same two parts already sees the new number.
        prefs().edit().putInt(key(accountType, String.valueOf(accountId)), Functions.parseInt(value)).apply();
    }

    public static boolean canTrade() {
        return isLoggedIn();
    }

    public static void handleError(Object value) {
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

    public static String getDateByOffset(int days) {
        return dateAfter(days);
    }

    public static boolean hasAccount() {
        return isLoggedIn();
    }

    public static void gotoTradeLogin(Context context) {
        openLogin(context);
    }

    /**
     * The capital cards' 进入交易: the trade screen of that type when its login stands (0 normal: the order screen,
     * as the trade tab's card opens it; 1 margin: MarginCommonStock at its buy tab, as TradeRouter's "9" opens it);
     * otherwise the login.
     */
    public static void gotoTradeHome(int tradeType) {
        Context context = DzhApplication.getApplicationInstance();
        if (tradeType == 0 && isLoggedIn() && TradeHelper.tradeType == 0) {
            app.core.base.ui.delegate.data.EntrustManager.openTrade(0);
        } else if (tradeType == 1 && isCreditLoggedIn()) {
            context.startActivity(new Intent(context, com.torvetor.trade.entrust.margin.MarginCommonStock.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type", 0));
        } else {
            openLogin(context);
        }
    }

    public static TradePacket newRequest(String functionId) {
        return createPacket(functionId);
    }

    public static boolean isTradeRequestAllowed() {
        return true;
    }

    public static String[] getShareholderCodes(Object shareholderAccount, Object market) {
        return accountNumbers(String.valueOf(market));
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
        // Clears the session without posting any event.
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

    public static void startEvaluation(Context context, int riskType) {
        // Opens the login screen for every risk type.
        openLogin(context);
    }

    public static String getFieldValue(int days) {
        return dateAfter(days);
    }

    public static void reportFuncId(String funcId) {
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

    public static int getPromptFlag(String accountType, Object accountId, String flagType) {
        // 0 comes back when nothing is stored under accountType_accountId_flagType.
        return prefs().getInt(key(accountType, String.valueOf(accountId), flagType), 0);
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
        // clearSession comes first, so listeners see the cleared state.
        app.net.EventBus.post(new app.event.LoginStatusChangeEvent(false)); // the pages waiting for the logout hear it
    }

    /** A margin menu entry (MarginMenuFragment) by its label: the screen the margin menus open for it, else the login. */
    public static void openMenu(String menuName) {
        Context context = DzhApplication.getApplicationInstance();
        Intent intent = new Intent();
        // The four repay labels in the order their index is decoded by the loop below.
        int[] repay = {R.string.MarginMenuMain_XJHK, R.string.MarginMenuMain_MQHK, R.string.MarginMenuMain_XQHH, R.string.MarginMenuMain_MQHQ};
        for (int i = 0; i < repay.length; i++) {
            if (menuName.equals(context.getString(repay[i]))) {
                // i / 2 gives mode 2 for the first two labels and 3 for the last two, and i % 2
                // alternates type 0 and 1; e.g. the third label (i = 2) gives mode 3, type 0.
                intent.setClass(context, MarginCommonScreen2.class).putExtra("mode", 2 + i / 2).putExtra("type", i % 2);
            }
        }
        // This chain is separate from the loop above, so a match here would overwrite the class
        // the loop set.
        if (menuName.equals(context.getString(R.string.MarginMenuMain_ZJGF)) || menuName.equals(context.getString(R.string.MarginMenuMain_ZHCX))) {
            // ZJGF gives type 3 and ZHCX type 4, the same numbers the 持仓 and 查询 labels get further
            // down.
            intent.setClass(context, MarginCommonScreen.class).putExtra("type", menuName.equals(context.getString(R.string.MarginMenuMain_ZJGF)) ? 3 : 4);
        } else if (menuName.equals(context.getString(R.string.MarginMenuMain_ZCFZCX))) {
            intent.setClass(context, MarginCaptialDebtQuiry.class);
        } else if (menuName.equals(context.getString(R.string.MarginMenuMain_DBPHZ))) {
            // The static verified flag on MarColVerify is read at the tap and decides between
            // TransferCollateralActivity and MarColVerify itself.
            intent.setClass(context, MarColVerify.verified ? TransferCollateralActivity.class : MarColVerify.class);
        } else if (menuName.equals(context.getString(R.string.MarginMenuMain_SXBG))) {
            intent.setClass(context, MarginCreditChangeMain.class);
        } else if (menuName.equals(context.getString(R.string.MarginMenuMain_HYZQ))) {
            // FeatureConfig's flag 8660 selects the rule screen; any other value the main contract
            // screen.
            intent.setClass(context, FeatureConfig.getFlag() == 8660 ? MarginContractExtensionRuleScreen.class : MarginContractExtensionMain.class);
        } else if (menuName.equals(context.getString(R.string.MarginMenuMain_GHRQLX))) {
            intent.setClass(context, PayMarginInterest.class);
        } else if (menuName.equals(context.getString(R.string.MarginMenuMain_ZJHLXFY))) {
            intent.setClass(context, MarginAlsoInterest.class);
        } else if (menuName.equals(context.getString(R.string.MarginMenuMain_ZXRZRQ))) {
            intent.setClass(context, MarginSpecialMenu.class);
        } else if (menuName.equals(context.getString(R.string.MarginSprcialMenu_RZMR)) || menuName.equals(context.getString(R.string.MarginSprcialMenu_RQMC))) {
            // the common grid's cells, as the margin main menu opens them
            intent.setClass(context, MarginCommonScreen2.class).putExtra("mode", menuName.equals(context.getString(R.string.MarginSprcialMenu_RZMR)) ? 0 : 1).putExtra("type", 0);
        } else if (menuName.equals("撤单") || menuName.equals("持仓") || menuName.equals("查询")) {
            // Literal labels, not resources: 撤单 gives type 2, 持仓 3 and 查询 4.
            intent.setClass(context, MarginCommonScreen.class).putExtra("type", menuName.equals("撤单") ? 2 : menuName.equals("持仓") ? 3 : 4);
        } else if (menuName.equals(context.getString(R.string.TradeMenu_More))) {
            intent.setClass(context, com.android.dazhihui.ui.delegate.screen.trade.TradeChecklistMenu.class).putExtra("type", 0);
        }
        // openBusinessMenu runs after the chain and sets a class only for its own labels, so for
        // any other label the intent keeps what was chosen above.
        openBusinessMenu(context, intent, menuName);
        // An intent with no component means no branch matched, so an unknown label opens the login
        // instead.
        if (intent.getComponent() == null) {
            openLogin(context);
            return;
        }
        // The application context is used, so the new-task flag is added on every start here.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isBjStockEnabled(Context context, int tradeType) {
        return false;
    }

    public static boolean isBjMarketDisabled() {
        return false;
    }

    public static String[] getEntrustMethodNames(Object account, Object marketCode) {
        return accountNumbers(String.valueOf(marketCode));
    }

    public static boolean isFaceValueShown() {
        return false;
    }

    public static boolean isStRiskNoticeEnabled() {
        return false;
    }

    public static String getCodeLabel(String marketCode) {
        return "";
    }

    public static String[] getSubAccountCodes(String code) {
        // The code is passed to accountNumbers as a market type.
        return accountNumbers(code);
    }

    public static String normalizeNumber(String number) {
        return plain(number);
    }

    public static String formatWithUnit(String number, String digitText) {
        // The digit count is parsed from digitText before rounding, as in formatPrice.
        return scale(number, Functions.parseInt(digitText));
    }

    public static boolean keepsThreeBoardLabel() {
        return false;
    }

    public static String removeSign(String prePrice) {
        return plain(prePrice);
    }

    public static String formatDecimalText(String number, String decimals) {
        return scale(number, Functions.parseInt(decimals));
    }

    public static boolean hasRiskMode() {
        return false;
    }

    public static String format(int days) {
        return dateAfter(days);
    }

    public static void setEntrustMode(int key) {
    }

    public static String getSessionKey() {
        return TradeConstants.sessionId;
    }

    public static String formatAccount(String accountCode) {
        return plain(accountCode);
    }

    public static void handleAccountError(Object account, Context activity, Object dataHolder) {
        // The account argument is handed on as the failure flag, so an account value of "1" opens
        // the login.
        showTradeFailure(account, activity, dataHolder);
    }

    public static boolean isDecimalEnabled() {
        return false;
    }

    public static String formatFlag(int flag) {
        // An int has no null, so this turns the number into text, with plain trimming nothing.
        return plain(String.valueOf(flag));
    }

    public static void openTab(Object tradeType, int pageId) {
        // Opens the login from the application context.
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static String getAccountKey() {
        return "";
    }

    public static boolean isCapitalEnabled() {
        return true;
    }

    /** The capital cards' positions (gotoFlag putong_chicang, margin_chicang): the trade screen's holdings tab, as 80004 opens it. */
    public static void gotoTradePage(Object tradeType, Object bundle) {
        // bundle has to be a non-null Bundle: another type fails this cast and a null fails at
        // getString below.
        Bundle extra = (Bundle) bundle;
        Context context = DzhApplication.getApplicationInstance();
        // A missing gotoFlag, or any value but margin_chicang, goes to the ordinary trade screen
        // with the whole bundle as extras and no session check here.
        if (!"margin_chicang".equals(extra.getString("gotoFlag"))) {
            app.core.base.ui.delegate.data.EntrustManager.openTradeWithExtra(0, extra);
        } else if (isCreditLoggedIn()) {
            // putExtras comes before type 3, so the holdings tab overrides any type the bundle
            // already carried.
            context.startActivity(new Intent(context, com.torvetor.trade.entrust.margin.MarginCommonStock.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extra).putExtra("type", 3));
        } else {
            openLogin(context);
        }
    }

    public static void sendUserInfoQuery(Object capitalCallback) {
    }

    public static String formatCode(Object code) {
        // The code is looked up as a market type, e.g. 2 gives 深圳A股.
        return marketName(String.valueOf(code));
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

    public static String formatOffset(int days) {
        return dateAfter(days);
    }

    public static boolean isLoginHistoryEnabled() {
        return false;
    }

    public static boolean isScreenshotAllowed() {
        return true;
    }

    /** Shows the biometric login agreement: tips as FingerLoginUtils.loadLoginTips gives them (value, info, rb). */
    public static void showProtocol(String[] tips, Context context) {
        // Only tips[1] is shown, so at least two entries are needed; a null context, a null array
        // or a shorter one shows nothing.
        if (context == null || tips == null || tips.length < 2) {
            return;
        }
        // AlertDialog needs an Activity context to show its window; an application context would
        // fail at show().
        new android.app.AlertDialog.Builder(context).setMessage(tips[1])
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static String getImsi() {
        return deviceId();
    }

    public static void logoutTrade() {
        clearSession();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhone(Object password) {
        // matches anchors the whole text, so a leading space, a country prefix or a separator
        // fails, as does any value that is not a String.
        return password instanceof String && ((String) password).matches("1\\d{10}");
    }

    public static void openOrder(Context context, int tradeType, String code, Bundle extra, int pageId) {
        openLogin(context);
    }

    public static boolean isStockLinkEnabled() {
        return false;
    }

    /** Whether the text is an IPv4 address: four numbers 0-255 joined by dots. */
    public static boolean isIpAddress(Object host) {
        // Spaces around the text are trimmed first; each part is 0 to 255 written without extra
        // leading zeros, so 255 passes while 256 or 010 fails.
        return host != null && String.valueOf(host).trim().matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    public static boolean hasMenuIds(int arrayId) {
        return false;
    }

    public static boolean isSpecialTrade() {
        return false;
    }

    public static void setLoginPacket(Object packet) {
    }

    public static String[] getDateOptions(String clientAccount, String marketCode) {
        return accountNumbers(marketCode);
    }

    public static String getMarketLabel(Object clientAccount) {
        return marketName(String.valueOf(clientAccount));
    }

    public static void clearSmsRecord(Object record) {
        // The whole session is cleared.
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

    public static String trimPrice(Object price) {
        return plain(String.valueOf(price));
    }

    /** Whether a shareholder account of the third board (market type 6 or 7) came with the login. */
    public static boolean hasThreeHolderID() {
        for (String[] row : accountGroups) {
            // A row with only the type cell counts here, unlike hasBeijingAccount.
            if (row.length > 0 && ("6".equals(row[0]) || "7".equals(row[0]))) {
                return true;
            }
        }
        return false;
    }

    public static String normalizePrice(String buyStr) {
        return plain(buyStr);
    }

    public static String truncatePrice(String upPrice) {
        return plain(upPrice);
    }

    public static void setAccountType(int account) {
    }

    public static String getAccountField(int account) {
        return "";
    }

    public static void openScreen(Context context, int tradeType, Object code, Object extra, int pageId) {
        // Routed to openOnlineBusinessHall, so only page 33 with a session opens a page;
        // everything else opens the login.
        openOnlineBusinessHall(context, tradeType, code, extra, pageId);
    }

    public static void openReturnVisit(Context activity) {
        openLogin(activity);
    }

    public static void clearTradeLogin() {
        clearSession();
    }

    public static void backToHome(Context activity) {
        openLogin(activity);
    }

    public static boolean showsStockRank() {
        return false;
    }

    public static boolean showsBeijingStock() {
        return false;
    }

    public static void onFlagChanged() {
    }

    public static void openTradeScreen(Context context, int tradeType, Object code, Object extra, int pageId) {
        openLogin(context);
    }

    public static void setAccount(String account) {
    }

    public static TradePacket getMvpModuleByName(String name) {
        // The name becomes the packet's function id.
        return createPacket(name);
    }

    public static TradePacket getMvpModule(String installType) {
        return createPacket(installType);
    }

    public static String getServerAddress() {
        return "";
    }

    public static boolean isPublicNewsPushSupported() {
        return false;
    }

    public static void saveInput() {
    }

    public static void startTradeFlow(Context context, String step) {
        openLogin(context);
    }

    public static String getAccountInfo() {
        return "";
    }

    public static boolean isTradeAllowed() {
        return true;
    }

    public static String convertShareholderCode(String marketCode) {
        return plain(marketCode);
    }

    public static void notifyLogout() {
    }

    public static boolean isSecondaryLogin() {
        return isLoggedIn();
    }

    /** A trade function id (80000-99999) tapped on a page: it is opened. */
    public static void recordFuncClick(String funcId) {
        // openFunction decides the screen; an id it does not handle opens the login.
        openFunction(funcId);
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

    public static boolean matchesBroadcast(String bctString, String bcvString) {
        return false;
    }

    public static boolean isAccountOpened() {
        return isLoggedIn();
    }

    /** Page 33, the online business hall: its page in the trade browser, the login first when there is no session. */
    public static void openOnlineBusinessHall(Context context, int tradeType, Object code, Object extra, int pageId) {
        // Any other page id opens the login even when a session stands.
        if (pageId != 33 || !isLoggedIn()) {
            openLogin(context);
            return;
        }
        // The page address and title both come from string resources.
        Intent intent = new Intent(context, com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser.class)
                .putExtra("B_URL", context.getString(R.string.OnlineBusinessHallUrl))
                .putExtra("names", context.getString(R.string.DrawerSettingMenu_OnlineBusinessHall));
        // Same rule as openLogin: only a non-Activity context gets the new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void exitTrade(Context activity) {
        openLogin(activity);
    }

    public static String convertMarket(String code) {
        return plain(code);
    }

    public static String convertDirection(String code) {
        return plain(code);
    }

    public static String convertCurrency(String code) {
        return plain(code);
    }

    public static String convertAccountType(String code) {
        return plain(code);
    }

    public static String getTradeDate() {
        // Today's date from the device clock as yyyyMMdd, not a date from the trade server.
        return dateAfter(0);
    }

    public static BaseDialog showCachedDialog() {
        return null;
    }

    public static String decodeField(String fieldId, String value) {
        return plain(value);
    }

    public static void handleJump(Context activity, Object gotoTradeFlag, Object gotoFlag, Object dynaMenu) {
        // Routing goes through handleGotoRoute and its pendingGoto.
        handleGotoRoute(activity, gotoTradeFlag, gotoFlag, dynaMenu);
    }

    public static String getMenuExplain(Context context, Object title) {
        return "";
    }

    public static String computeQuantity(String quantity, String marketCode) {
        return "";
    }

    public static void showSubmitError(Object message, Context context, Object dataHolder) {
        // The message argument is handed on as the failure flag, so "1" opens the login.
        showTradeFailure(message, context, dataHolder);
    }

    public static String getStarMarketNotice(Context activity, Object pageType) {
        return "";
    }

    public static String getBoardNotice(Context activity, Object pageType) {
        return "";
    }

    public static String getRegistrationNotice(Context activity, Object pageType) {
        return "";
    }

    public static String getRiskWarningNotice(Context activity) {
        return "";
    }

    public static void showTradeError(String message, Context context, TradePacket tradePacket) {
        showTradeFailure(message, context, tradePacket);
    }

    public static String[] getSubAccountNames(String account) {
        return accountNumbers(account);
    }

    public static String calcQuantityFromQuote(String actionText, String highPrice, String lowPrice, String buyPrice, String sellPrice) {
        return "";
    }

    public static String calcQuantityFromPrices(String actionText, String highPrice, String lowPrice, String buyPrice, String sellPrice) {
        return "";
    }

    public static String getQuoteDefaultPrice(String actionLabel, String pkPrice, String pkPri, String latestPriceText, String price) {
        return "";
    }

    public static String getDefaultPrice(String actionLabel, String pkPrice, String pkPri, String pkPriceTextnoign, String prePriceNoign) {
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

    public static String getStarMarketTip(Context activity, Object pageType) {
        return "";
    }

    public static String getLimitTip(Context activity, Object pageType) {
        return "";
    }

    public static String getGrowthBoardTip(Context activity, Object pageType) {
        return "";
    }

    public static String getShareholderNotice(Context activity) {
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

    public static int getFlagValue(String mode, Object key) {
        // Two-part key mode_key, read with 0 as the default.
        return prefs().getInt(key(mode, String.valueOf(key)), 0);
    }

    public static boolean isMarginFlagSet() {
        return false;
    }

    public static void clearTradeData() {
        // clearSession comes first, so listeners already see the cleared state.
        clearSession();
        app.net.EventBus.post(new app.event.LoginStatusChangeEvent(false)); // the pages waiting for the logout hear it
    }

    public static void openTradePageWithBundle(Object tradeType, Object bundle) {
        // Same rules as gotoTradePage: the bundle has to be a non-null Bundle.
        gotoTradePage(tradeType, bundle);
    }

    /** The mine page's card (type -1): the trade screen of the type logged in. */
    public static void openTradePage(int tradeType) {
        // A negative type becomes the current tradeType, so -1 during a margin login goes to the
        // margin screen.
        gotoTradeHome(tradeType < 0 ? TradeHelper.tradeType : tradeType);
    }

    public static String getTradeFlag() {
        return "";
    }

    public static String formatFieldValue(Object text) {
        return plain(String.valueOf(text));
    }

    public static int getFlag(String tradeType, String key, String flagType) {
        // Three-part key tradeType_key_flagType, default 0, the same layout as getPromptFlag and
        // checkAccountType.
        return prefs().getInt(key(tradeType, key, flagType), 0);
    }

    public static void putFlag(Object tradeType, Object key, String flagType, String value) {
        // The key ends with value and the stored number is flagType parsed, as in setPromptFlag.
        prefs().edit().putInt(key(String.valueOf(tradeType), String.valueOf(key), value), Functions.parseInt(flagType)).apply();
    }

    public static void updateFlag(String tradeType, String key, String value) {
        // A two-part key, so it is read back by getFlagValue or getWinningFlag with the same pair,
        // not by the three-part getFlag.
        prefs().edit().putInt(key(tradeType, key), Functions.parseInt(value)).apply();
    }

    @SuppressWarnings("unchecked")
    public static void getNoticeConfig(Object callback) {
        // The callback is cast inside the task, so a callback of another type fails in the
        // coroutine, where launch's handler swallows the exception.
        launch((s, c) -> new com.torvetor.trade.trade3x.home.vmodel.NoticeConfigTask((ResponseCallback) callback).run(c));
    }

    /** Runs a trade home piece off the main thread; a failure ends it quietly, as the view model's handler does. */
    private static void launch(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> task) {
        // GlobalScope ties the work to no screen, so it runs to its end even after the caller is
        // gone; the handler returns Unit for every exception, so failures leave no trace.
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO().plus(
                kotlinx.coroutines.CoroutineExceptionHandlerKt.CoroutineExceptionHandler((x, e) -> kotlin.Unit.INSTANCE)),
                kotlinx.coroutines.CoroutineStart.DEFAULT, task);
    }

    /** The home pop-ups' config: HomeDialogManager shows it once the new-share pop-up is done. */
    public static void getDialogConfig() {
        // The fetch goes through HomeDialogManager's single instance.
        app.home.popup.HomeDialogManager.INSTANCE.fetchDialogConfig();
    }

    public static void sendRiskTrace() {
    }

    public static void sendRiskWarn(Object callback) {
        // Runs through launch, so a wrong callback type or a failed request ends quietly.
        launch((s, c) -> com.torvetor.trade.trade3x.home.vmodel.RiskWarnRequestKt.sendRiskWarnRequest((com.torvetor.trade.trade3x.home.TradeHomeFragment3x.WarnRisk13144Callback) callback, c));
    }

    public static void sendAssetsLiabilityData(Object callback) {
        // Runs through launch on the IO dispatcher; the callback is cast when the task starts.
        launch((s, c) -> new com.torvetor.trade.trade3x.home.vmodel.AssetsLiabilityTask((com.torvetor.trade.trade3x.home.TradeHomeFragment3x.CapitalMarginCallback) callback).run(c));
    }

    @SuppressWarnings("unchecked")
    public static void sendBjsNewStock(Context context, Object callback) {
        // Unlike its neighbours, this task runs on the caller's thread, not through launch.
        new com.torvetor.trade.trade3x.home.vmodel.BjsNewStockTask(context, (ResponseCallback) callback).run();
    }

    public static void queryConvertBond() {
    }

    public static String getContractExtension() {
        return "";
    }

    public static void queryRiskLevel() {
    }

    /** Asks the funds (11104; 12132 for margin accounts) and hands the reply to the trade home's callback. */
    @SuppressWarnings("unchecked")
    public static void sendCapitalData(Object capitalCallback) {
        // Without a session no request goes out and the callback hears nothing.
        if (!isLoggedIn()) {
            return;
        }
        // 12132 when accountType is 1, else 11104, passed through setPriority; the reply is parsed
        // into the capital bean and only a success listener is given.
        new DataRequest.Builder<ParsedResult>().setShowLoading(false).setCacheable(false)
                .setPriority(accountType == 1 ? 12132 : 11104).setDataClass(TradeCapital11104_12132Bean.class)
                .withListeners(data -> ((ResponseCallback<Object, Object>) capitalCallback).onSuccess(data), null)
                .putParam("1028", "0").putParam("1234", "1").putParam("6098", "1").execute4();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void queryStockSuccess(Context activity) {
        // The activity is held weakly, so a screen closed before the task runs can still be
        // collected.
        launch((s, c) -> new com.torvetor.trade.trade3x.home.vmodel.QueryStockSuccessTask(new java.lang.ref.WeakReference(activity)).run(c));
    }

    /** After the login (its gotoFlag on the trade tab's intent): the trade page the login was opened for. */
    public static void handleGotoRoute(Context context, Object gotoTradeFlag, Object gotoFlag, Object dynaMenu) {
        Bundle extra = pendingGoto;
        // pendingGoto is taken and cleared before the check, so a goto is used at most once; a
        // second call, or one without a session, opens the login.
        pendingGoto = null;
        if (extra != null && isLoggedIn()) {
            // gotoTradePage then routes by the bundle's own gotoFlag.
            gotoTradePage(0, extra);
        } else {
            openLogin(context);
        }
    }

    public static void openTradeRisk(Context context) {
        openLogin(context);
    }

    public static void sendTrace(String tradeType, Object traceType, String eventType, String state) {
    }

    /** The margin notice the trade home keeps pending while its menu state is cached. */
    public static app.ui.dialog.BaseDialog createDialog() {
        // Each call makes a new empty dialog; nothing in it is kept here.
        return new app.ui.dialog.BaseDialog();
    }

    public static boolean isSupportRiskWarn() {
        return false;
    }

    public static int checkAccountType(Object accountType, Object accountFlag, String flagType) {
        // Three-part key accountType_accountFlag_flagType with 0 as the default, the same layout
        // as getFlag.
        return prefs().getInt(key(String.valueOf(accountType), String.valueOf(accountFlag), flagType), 0);
    }

    public static String scaleValue(Object number, int digits) {
        // String.valueOf comes first, so a Double 1.5 becomes "1.5", and a null becomes "null",
        // which scale hands to plain and returns as the empty string.
        return scale(String.valueOf(number), digits);
    }

    public static boolean isCodeLookupEnabled() {
        return true;
    }

    public static Class<?> getLoginActivityClass(int tradeType) {
        // The same class for every trade type; loginScreen throws IllegalStateException when it is
        // absent.
        return loginScreen();
    }

    public static boolean isSpecialMarket(Object marketCode) {
        return false;
    }

    public static boolean isOnline() {
        return true;
    }

    public static String getMarketEntrustMethods(String stockName, String stockCode) {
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

    public static String getDirectionHint(Context activity, Object direction) {
        return "";
    }

    public static String getRiskHint(Context activity, Object direction) {
        return "";
    }

    public static String getDefaultHint(Context activity, Object direction) {
        return "";
    }

    public static String getSignInfo(Context activity) {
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

    public static void showErrorMessage(Object message, Context context, Object dataHolder) {
        // The message argument is handed on as the failure flag, so "1" opens the login.
        showTradeFailure(message, context, dataHolder);
    }

    public static String[] getMarketPriceNamesExcept(Object market, Object type) {
        return accountNumbers(String.valueOf(type));
    }

    public static String getCurrencyName(Object code) {
        return "";
    }

    public static String toTradeType(Object type) {
        return "";
    }

    public static boolean isStockQueryEnabled() {
        return true;
    }

    public static String formatMarket(Object market) {
        return marketName(String.valueOf(market));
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
        // The whole session is cleared, not one flag.
        clearSession();
    }

    public static boolean isSmTradeAccount(String account, String marketType, String flag) {
        return false;
    }

    public static boolean isVerifyAvailable() {
        return true;
    }

    /**
     * The protocols shown before an SMS code is sent: {name, address} pairs from the kjxy entries
     * of the saved TIP_JSON (empty when none is saved).
     */
    public static List<String[]> getProtocols(Context context) {
        List<String[]> list = new ArrayList<>();
        try {
            // TIP_JSON has to be an array whose first object holds data.kjxy; any parse or lookup
            // failure ends in the catch, which returns the pairs gathered so far.
            org.json.JSONArray entries = new org.json.JSONArray(app.util.PrefsHelper.getInstance(context).getString("TIP_JSON"))
                    .getJSONObject(0).getJSONObject("data").getJSONArray("kjxy");
            for (int i = 0; i < entries.length(); i++) {
                org.json.JSONObject entry = entries.getJSONObject(i);
                // optString gives "" for a missing value or info, so such an entry still adds a
                // pair.
                list.add(new String[]{entry.optString("value"), entry.optString("info")});
            }
        } catch (Exception e) {
            // no protocol list saved
        }
        return list;
    }

    /** Opens a protocol {name, url or text}: a url as a page, a text with its name, in the full-screen dialog. */
    public static void openProtocol(Object protocol, Context currentActivity) {
        // protocol has to be an Object array of at least two; the String[] pairs from getProtocols
        // qualify, since Java arrays are covariant.
        Object[] p = (Object[]) protocol;
        String content = String.valueOf(p[1]);
        Bundle extras = new Bundle();
        // Type "1" for text starting with http, which covers https, else "0"; the same text goes
        // in both nexturl and content.
        extras.putString("type", content.startsWith("http") ? "1" : "0");
        extras.putString("nexturl", content);
        extras.putString("title", String.valueOf(p[0]));
        extras.putString("content", content);
        // No new-task flag is added here, unlike openLogin, so callers pass an Activity.
        currentActivity.startActivity(new Intent(currentActivity,
                com.android.dazhihui.ui.screen.FullScreenDialogActivity.class).putExtras(extras));
    }

    public static void saveSourceType(Object sourceType) {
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

    public static String goToLogin(int tradeType) {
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

    public static void login(int tradeType, int pageId) {
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static boolean isLoginTimeVisible() {
        return false;
    }

    public static boolean isRecordScreenOn() {
        return false;
    }

    /** The key exchange before a login needs the mobile binding (11-digit number and its token). */
    public static boolean canNormalLogin() {
        String[] keys = AppConstants.sessionKeys;
        // Needs at least two keys, a first key of exactly 11 characters and a non-empty second;
        // only the length is checked, not that the characters are digits. E.g. a null array or a
        // 10-character first key gives false.
        return keys != null && keys.length >= 2 && keys[0] != null && keys[0].length() == 11 && !TextUtils.isEmpty(keys[1]);
    }

    public static void saveUserInfo(String lastTime, String lastPlace) {
        // Both values are stored in statics of the Security screen, passed through nonNullString.
        com.android.dazhihui.ui.delegate.screen.trade.Security.q = Functions.nonNullString(lastTime);
        com.android.dazhihui.ui.delegate.screen.trade.Security.r = Functions.nonNullString(lastPlace);
    }

    public static String buildKey(String qsFlag) {
        return "";
    }

    public static void resetTradeState() {
        clearSession();
    }

    public static void exitToHome(Context currentActivity) {
        openLogin(currentActivity);
    }

    public static boolean checkLoginState() {
        return isLoggedIn();
    }

    public static boolean isShanghaiRuleEnabled() {
        return false;
    }

    public static String[] getTypeOptions(String type, String marketType) {
        return accountNumbers(marketType);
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

    public static String getMarginNotice(Context context, Object entrustType) {
        return "";
    }

    public static boolean isSpecialNoticeEnabled() {
        return false;
    }

    public static String getFlagNotice(Context activity, Object flag) {
        return "";
    }

    public static String getBitNotice(Context context, Object entrustType) {
        return "";
    }

    public static String getSpecialNotice(Context activity) {
        return "";
    }

    public static boolean isBondInfoEnabled() {
        return false;
    }

    public static boolean usePrecisePrice() {
        return false;
    }

    public static void handleEntrustResult(Object message, Context context, Object dataHolder) {
        // The message argument is handed on as the failure flag, so "1" opens the login.
        showTradeFailure(message, context, dataHolder);
    }

    public static boolean useThreeDecimals() {
        return false;
    }

    public static TradePacket buildRequest(String functionId) {
        return createPacket(functionId);
    }

    public static boolean isCreditLoggedIn() {
        // isLoggedIn runs first and republishes the accounts; only then is tradeType compared with
        // 1.
        return isLoggedIn() && tradeType == 1;
    }

    public static boolean hasSavedLogin() {
        return isLoggedIn();
    }

    public static void logoutDelegate() {
        // Clears the session without posting any event.
        clearSession();
    }

    public static boolean isMobileBound() {
        return false;
    }

    public static boolean isProtectionPriceLimitSupported() {
        return false;
    }

    public static String getQuoteEntrustPrice(String tradeLabel, String sellFirst, String buyFirst, String nowPriceStr, String price) {
        return "";
    }

    public static String getDefaultEntrustPrice(String tradeLabel, String buyPrice, String sellPrice2, String nowPriceValue, String preCloseValue) {
        return "";
    }

    public static String formatColumnValue(String fieldId, String value) {
        return plain(value);
    }

    public static String defaultPriceFromQuote(String operateLabel, String salePrice, String buyPrice, String latestPriceText, String price) {
        return "";
    }

    public static String defaultPriceFromTrade(String operateLabel, String limitUpPrice, String limitDownPrice, String sellPrice, String buyPrice) {
        return "";
    }

    public static boolean canRequestQuote() {
        return true;
    }

    public static String pickDefaultPriceFromQuote(String actionText, String buy1, String sell1, String defaultPrice, String price) {
        return "";
    }

    public static String pickDefaultPrice(String actionText, String avgPrice, String nPrice, String upPrice, String downPrice) {
        return "";
    }

    public static void afterLogin(Context context) {
    }

    public static void openDelegatePage(Context context, int type) {
        openLogin(context);
    }

    public static void refreshAccount() {
    }

    public static String getMobileToken() {
        // The same sessionId that getSessionKey and getTradeSessionId return.
        return TradeConstants.sessionId;
    }

    public static void setSessionKey(Object sessionKey) {
    }

    public static void resetSession() {
        clearSession();
    }

    public static void gotoTrade(int tradeType, Bundle bundle) {
        // Opens the login from the application context.
        openLogin(DzhApplication.getApplicationInstance());
    }

    public static void prepareAccountSwitch() {
    }

    public static Class<?> getLoginActivity(int tradeType) {
        // Same class for every trade type, as getLoginActivityClass.
        return loginScreen();
    }

    /** The new-share, vote, technology, ChiNext and permission entries of the margin menus (as MarginMenuMainFragmentNew opens them). */
    private static void openBusinessMenu(Context context, Intent intent, String menuName) {
        // A class is set only for the labels below; any other label leaves the intent as openMenu
        // built it.
        if (menuName.equals(context.getString(R.string.MarginMenuMain_XGSG))) {
            // The resource boolean picks the newer new-share activity; otherwise the older one
            // with mark_type 4660, the value openFunction sends for 80008.
            if (context.getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                intent.setClass(context, com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity.class);
            } else {
                intent.setClass(context, com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity.class)
                        .putExtra("name_Mark", context.getString(R.string.MarginMenuMain_XG)).putExtra("mark_type", 4660);
            }
        } else if (menuName.equals(context.getString(R.string.ConvertibleBondMenu_KZZSG))) {
            intent.setClass(context, com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity.class)
                    .putExtra("name_Mark", menuName).putExtra("mark_type", 4661);
        } else if (menuName.equals(context.getString(R.string.TradeMenu_TechnologyTrade))) {
            intent.setClass(context, com.android.dazhihui.ui.delegate.screen.technology.TechnologyCommonStock.class);
        } else if (menuName.equals(context.getString(R.string.TradeMenu_TechnologyOpen)) && FeatureConfig.getFlag() != 8657) {
            intent.setClass(context, com.android.dazhihui.ui.delegate.screen.technology.TechnologyAuthorityActivity.class);
        } else if (menuName.equals(context.getString(R.string.TradeMenu_ChuangBoard))) {
            intent.setClass(context, com.android.dazhihui.ui.delegate.screen.trade.ChuangPanhouCommonStock.class);
        } else if (menuName.equals(context.getString(R.string.TradeMenu_VoteShareholderMeeting))) {
            intent.setClass(context, com.android.dazhihui.util.AppConfig.isOwnVoteEnabled()
                    ? com.android.dazhihui.ui.delegate.screen.vote.VoteMenu.class : com.android.dazhihui.ui.delegate.screen.trade.vote.VoteListMenu.class);
        } else if (menuName.equals(context.getString(R.string.MarginMenuMain_REITsBoardOpen))) {
            // The two permission entries share CDRFragmentActivity with mark_type 2 and differ by
            // type 4100 or 4098 and by their title.
            intent.setClass(context, com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity.class)
                    .putExtra("name_Mark", context.getString(R.string.REITSPermission)).putExtra("type", 4100).putExtra("mark_type", 2);
        } else if (menuName.equals(context.getString(R.string.MarginMenuMain_CXGPQX))) {
            intent.setClass(context, com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity.class)
                    .putExtra("name_Mark", menuName).putExtra("type", 4098).putExtra("mark_type", 2);
        } else if (menuName.equals(context.getString(R.string.Refinancing_MOUNDLE))) {
            intent.setClass(context, com.android.dazhihui.ui.delegate.screen.margin.RefinancingActivity.class);
        } else if (menuName.equals(context.getString(R.string.MarginMenuMain_XGJYMM)) || menuName.equals(context.getString(R.string.MarginMenuMain_XGZJMM))) {
            // type 0 the trade password, 1 the fund password
            intent.setClass(context, com.android.dazhihui.ui.delegate.screen.margin.AccountPass.class)
                    .putExtra("type", menuName.equals(context.getString(R.string.MarginMenuMain_XGZJMM)) ? 1 : 0);
        } else if (menuName.equals(context.getString(R.string.TradeMenu_Appropriateness))) {
            intent.setClass(context, com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu.class);
        } else if (menuName.equals(context.getString(R.string.TradeStockMoreMenu_SecuritySetting))) {
            // FeatureConfig's flag 8654 or 8628 selects the Security screen; any other value
            // EarmarkedEitor.
            intent.setClass(context, FeatureConfig.getFlag() == 8654 || FeatureConfig.getFlag() == 8628
                    ? com.android.dazhihui.ui.delegate.screen.trade.Security.class : com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor.class);
        }
    }
}
