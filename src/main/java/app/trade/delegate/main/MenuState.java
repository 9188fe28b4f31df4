/*
 * Holds process-wide menu, login and request state as public static fields that other code reads
 * and writes directly, with no accessors or locking, so the values last until the process ends or
 * some code resets them.
 */
package app.trade.delegate.main;

public class MenuState {
    public static int loadingState = 0;
    public static int selectedTab = 0;
    public static int pageIndex = 0;
    /**
     * pageSize and requestMode start at 1; the other int fields start at 0.
     */
    public static int pageSize = 1;
    public static int sortOrder = 0;
    public static int tokenIndex = 0;
    public static int retryCount = 0;
    public static int totalCount = 0;
    public static String cacheKey = "";
    public static int requestMode = 1;
    public static int lastRequestId = 0;
    public static boolean stepDone;
    public static boolean hasError;
    /**
     * lastQuery and pendingOrder start as null, while cacheKey, menuConfigText and riskTip start
     * as empty strings.
     */
    public static String lastQuery;
    public static boolean isEnabled;
    public static boolean isLoggedIn;
    public static boolean isRefreshing;
    /** The trade login notices are kept from the last login (cleared to ask again). */
    public static boolean isCached;
    public static boolean newLogin;
    public static boolean menuFlag;
    public static boolean isRequested;
    public static boolean pendingActivation;
    public static boolean activationSuccess;
    public static Object pendingOrder;
    public static int loginOption;
    public static int entrustOption;
    public static String menuConfigText = "";
    /** The margin menu's risk notice; cleared before each new prompt query. */
    public static String riskTip = "";
    public static int accountFlag3, accountFlag4, accountFlag5, accountFlag6, accountFlag7, accountFlag8, accountFlag9, accountFlag10;
}
