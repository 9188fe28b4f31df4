package com.android.dazhihui.util;

/** The modes of the bond page: deals or quotes, and which kind of deal. */
public class BondConst {

    /** A deal kind, with the code the bond requests carry (0 all kinds). */
    public enum BondDeal {
        ALL(0), MATCH(1), BIDDING(5);

        public final byte dealType;

        BondDeal(int dealType) {
            this.dealType = (byte) dealType;
        }

        /** The name of a deal kind code of a deal record. */
        public static String getDealTypeText(int dealType) {
            switch (dealType) {
                case 1:
                    return "匹配成交";
                case 2:
                    return "协商成交";
                case 3:
                    return "点击成交";
                case 4:
                    return "询价成交";
                case 5:
                    return "竞买成交";
                case 6:
                    return "意向申报";
                default:
                    return "--";
            }
        }
    }

    public enum BondMode {
        DEAL, QUOTE
    }
}
