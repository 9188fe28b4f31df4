/*
 * Describes one row of the stock search list, tagged as a recent or hot entry, with stock
 * identifiers, a link and flags.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.torvetor.home.search.SearchStockActivity

/**
 * Defaults make this a recent-history row with empty strings, zero extended status and every flag
 * false.
 */
@Keep
data class SearchStockBean (
    //标识item，是热点，或者是历史
    var type: SearchStockActivity.SEARCH_VIEW_TYPE = SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_RECENT,
    var exchange: String = "",
    var ucode: String = "",
    var code: String = "",
    var tag: String = "",
    var url: String = "",
    var name: String = "",
    var function: String = "",
    var stockExtendedStatus: Long = 0,
    //是否是自选股中的股
    var isMineStock:Boolean = false,
    var isLong:Boolean = false,
    //区分结果是否是远端返回
    var isHttpItem:Boolean = false

)
