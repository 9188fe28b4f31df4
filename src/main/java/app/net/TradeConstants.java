/*
 * Keeps the logged-in trade account's details as public static strings that all code reads and
 * writes as one shared, process-wide copy. It also has two helpers that turn an int into four
 * big-endian bytes and back. generateBytes and checksum undo each other for whole ints:
 * generateBytes(258) gives {0, 0, 1, 2}, and checksum of that gives 258 again. The two verify-mode
 * lookups pass straight through to TradeConfig.
 */
package app.net;

/** What the trade login stored about the account that is logged in (DelegateLoginManager fills it). */
public class TradeConstants {
    /**
     * Each field starts as an empty string rather than null, so a read before any assignment gets
     * "" and string calls on it do not throw.
     */
    public static String accountId = "";
    public static String account = "";
    public static String loginAccount = "";
    public static String customerName = "";
    public static String accountType = "";
    public static String sessionId = "";
    public static String linkedAccount = "";
    public static String linkedAccountType = "";
    public static String MODULE_ID = "";
    public static String password = "";
    public static String LoginAccount = "";
    public static String NONE = "";
    public static String PROMPT_FLAG_KEY = "";
    public static String purchaserName = "";
    public static String userCode = "";
    public static String clientNo = "";
    public static String phone = "";
    public static String defaultChannel = "";
    public static String defaultSource = "";
    public static String userName = "";
    public static String accountNumber = "";
    public static String currentAccount = "";
    public static String fundId = "";
    public static String investorName = "";
    public static String userAccount = "";
    public static String accout1016 = "";
    public static String specialParam = "";
    public static String riskLevel = "";
    public static String riskResult = "";
    public static String defaultPassword = "";
    public static String fundAccount = "";
    public static String clientName = "";
    public static String traceType = "";
    public static String accountFlag = "";
    public static String customerId = "";
    public static String branchInfo = "";
    public static String custId = "";

    /** The bytes of the value, big-endian. */
    public static byte[] generateBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The bytes read back as a big-endian int (the first four). */
    public static int checksum(byte[] bytes) {
        int value = 0;
        // Only the first four bytes count. A shorter array gives a smaller value, so {1, 2} gives
        // 258 and an empty array gives 0. A null array throws NullPointerException.
        for (int i = 0; i < Math.min(4, bytes.length); i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static String[] getYzmNames() {
        return com.android.dazhihui.ui.delegate.config.TradeConfig.getVerifyModeNames();
    }

    public static String[] getYzmIds() {
        return com.android.dazhihui.ui.delegate.config.TradeConfig.getVerifyModeIds();
    }
}
