/*
 * Pairs each trade type's display label with a numeric action; WITHDRAW and SHORTCUT share -1.
 */
package com.torvetor.trade.entrust.dialog

enum class TradeType(val value: String, val action: Int) {
    //闪电买入
    FLASH_BUY("闪电买入", 1),

    //闪电卖出
    FLASH_SELL("闪电卖出", 2),

    //担保品买
    MARGIN_BUY("担保品买", 3),

    //担保品卖
    MARGIN_SELL("担保品卖", 4),

    //融买
    RZ_BUY("融买", 5),

    //融卖
    RQ_SELL("融卖", 6),

    //撤单
    WITHDRAW("撤单", -1),

    //菜单
    SHORTCUT("菜单", -1);

    companion object {
        // 根据名称获取枚举
        fun fromValue(value: String): TradeType? {
            // Linear scan for an exact label match; returns null if none matches.
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }
}
