package com.android.dazhihui.ui.delegate.screen.stockoptions;

import java.util.List;

/**
 * 股票期权 account state shared by the option pages: the seat/account rows of the option account
 * (mode "1" sends them with the orders) and whether locking needs a second verification.
 */
public class StockOptionsTable {
    /** "1": orders carry the seat (1755) and securities account (2321) of entries. */
    public static String mode = "0";
    public static List<Entry> entries;
    public static boolean needSecondVerify = false;

    /** One seat of the option account: stockCode holds the market it serves. */
    public static class Entry {
        public String stockCode;
        public String status;
        public String seatCode;
        public String secuAccount;
    }

    /** The option tables name the code and name columns as contracts. */
    public static void adjustColumns(String[] headerTitles, String[] columnCodes) {
        if (headerTitles == null || columnCodes == null) {
            return;
        }
        for (int i = 0; i < columnCodes.length && i < headerTitles.length; i++) {
            if ("1036".equals(columnCodes[i])) {
                headerTitles[i] = "合约代码";
            } else if ("1037".equals(columnCodes[i])) {
                headerTitles[i] = "合约名称";
            }
        }
    }

    /** The decimals a price is quoted with (2 to 4; 2 when there are none). */
    public static int parseDecimals(String price) {
        int dot = price == null ? -1 : price.trim().indexOf('.');
        if (dot < 0) {
            return 2;
        }
        int decimals = price.trim().length() - dot - 1;
        return Math.max(2, Math.min(4, decimals));
    }
}
