/*
 * Holds static, process-wide trade settings that the login stores and the trade screens read.
 * Values persist until they are reassigned. The verify-mode helpers return two parallel arrays:
 * the ids come from the application's string resources and the names are fixed literals, matched
 * by index.
 */
package com.android.dazhihui.ui.delegate.config;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

/** Trade settings the login reply sets (DelegateLoginManager) and the trade screens read. */
public class TradeConfig {
    public static String newStockKey = "";
    public static String remindKey = "";
    /** The account types a login offers until the server's list (12010) is in: ids and names by index. */
    public static String[] defaultDepartIds = {"0", "1"};
    public static String[] defaultDepartNames = {"资金账号", "客户号"};
    public static int displayMode = 0;
    public static String value = "";
    public static String signMode = "";
    public static boolean enabled = false;
    public static String creditAccount = "";
    public static boolean passwordRequired = false;
    /**
     * A boxed Integer, so it can be null if assigned null; unboxing it then throws.
     */
    public static Integer amountMode = 0;
    public static String accountId = "";
    public static String customerName = "";
    public static String SPECIAL_PARAM = "";
    public static String configText = "";
    public static String convertibleBondKey = "";
    public static String branchCode = "";
    public static String operatorCode = "";
    public static String riskLevel = "";
    public static String riskLevelName = "";
    public static String userId = "";
    public static String userName = "";
    public static String currentAccount = "";
    public static String customerCode = "";
    public static String customerAccount = "";

    /** One bank-transfer account row of the reply: fields 1017, 1077, 1564, 1186, 1187, 1303, ... */
    public static class AccountItem {
        public String account;
        public String subAccount;
        public String balanceText;
        public String bankName;
        public String accountName;
        public String currencyCode;
        public String validAmountAlt;
        public String validAmount;
        public String type;
        public String bankNo;
        public String transferFlag;
        public String amountAvailable;
        public String amountFrozen;

        /** The reply gave a ready-formatted balance (1564). */
        public boolean hasFormattedAmount() {
            // False for both a null and an empty 1564 value; only a non-empty string counts.
            return balanceText != null && !balanceText.isEmpty();
        }
    }

    /** The second login factors: a verify code and an authentication token. */
    public static String[] getVerifyModeIds() {
        // Reads string resources through the application instance, so it works only after the
        // application object exists.
        DzhApplication app = DzhApplication.getApplicationInstance();
        return new String[]{app.getString(R.string.YZM_ID), app.getString(R.string.RZKL_ID)};
    }

    public static String[] getVerifyModeNames() {
        // Same order as getVerifyModeIds: index 0 names the first id and index 1 the second.
        return new String[]{"\u9a8c\u8bc1\u7801", "\u8ba4\u8bc1\u53e3\u4ee4"};
    }

    public static boolean isVerifyEnabled() {
        return enabled;
    }

    public static boolean isScreenshotAllowed() {
        // Returns true whatever the other settings hold.
        return true;
    }

    public static byte[] intToBytes(int value) {
        // Delegates to TradeConstants.generateBytes; bytesToInt below calls
        // TradeConstants.checksum.
        return app.net.TradeConstants.generateBytes(value);
    }

    public static int bytesToInt(byte[] bytes) {
        return app.net.TradeConstants.checksum(bytes);
    }
}
