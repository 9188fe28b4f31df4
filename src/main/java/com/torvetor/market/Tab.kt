/*
 * Maps each market tab to a display name and a numeric type code; both lookups scan values() in
 * declaration order and return the first match, or null when nothing matches.
 */
package com.torvetor.market

enum class Tab(var sName: String, var type: Int) {
    FenXi("综合分析", 1),
    HangQing("可转债", 2),
    BiaoDi("转债正股", 3),
    TiaoKuan("条款跟踪", 4);

    companion object {
        fun findByType(type: Int): Tab? {
            for (tab in values()) {
                if (type == tab.type) {
                    return tab
                }
            }
            return null
        }

        fun findByName(name: String): Tab? {
            for (tab in values()) {
                if (name == tab.sName)
                    return tab
            }
            return null
        }
    }
}
