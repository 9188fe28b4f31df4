/*
 * Maps the numeric stock-type codes 128 to 141 to Chinese display names. A static map keyed by
 * code is filled once when the class loads, and get reads from it.
 */
package com.android.dazhihui.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 股票类型
 */
public enum StockType {
    /**
     * 沪市主板
     */
    SHANGHAI_MAIN_BOARD(128, "沪市主板"),
    /**
     * 沪市B股
     */
    SHANGHAI_B_SHARES(129, "沪市B股"),
    /**
     * 创业板
     */
    GEM_BOARD(130, "创业板"),
    /**
     * 中小板
     */
    SME_BOARD(131, "中小板"),
    /**
     * 科创板
     */
    STAR_MARKET(132, "科创板"),
    /**
     * 债券
     */
    BOND(133, "债券"),
    /**
     * 逆回购
     */
    REVERSE_REPO(134, "逆回购"),
    /**
     * 可转债
     */
    CONVERTIBLE_BOND(135, "可转债"),
    /**
     * ETF基金
     */
    ETF_FUND(136, "ETF基金"),
    /**
     * LOF基金
     */
    LOF_FUND(137, "LOF基金"),
    /**
     * 深证主板
     */
    SHENZHEN_MAIN_BOARD(138, "深证主板"),
    /**
     * 深市B股
     */
    SHENZHEN_B_SHARES(139, "深市B股"),
    /**
     * REITs基金
     */
    REITS_FUND(140, "REITs基金"),
    /**
     * 北证A股
     */
    BEIJING_A_SHARES(141, "北证A股");

    /**
     * The lookup map is keyed by this value when the class loads, so reassigning it later does not
     * re-key the map.
     */
    public int id;
    public String name;

    StockType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private static final Map<Integer, StockType> lookup = new HashMap<>();

    static {
        // If two constants ever share an id, the later one in declaration order overwrites the
        // earlier one in the map.
        for (StockType stockType : StockType.values()) {
            lookup.put(stockType.id, stockType);
        }
    }

    /**
     * For example, get(130) returns "创业板", while an unlisted code such as 142 returns "--".
     */
    public static String get(int stockTypeId) {
        StockType stockType = lookup.get(stockTypeId);
        if (stockType != null) {
            return stockType.name;
        }
        return "--";
    }
}
