/*
 * Holds one news search hit with string fields that default to empty, and reports a fixed item
 * type so a multi-type list adapter can choose its layout.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class SearchNewsBean3x(
    var category: String = "",
    var cv: String = "",
    var id: String = "",
    var otime: String = "",
    var pj: String = "",
    var source: String = "",
    var stockName: String = "",
    var stocks: String = "",
    var summary: String = "",
    var title: String = "",
    var url: String = ""
) : MultiItemEntity {
    /**
     * Returns 3, the same number as SearchResultType.NEWS.
     */
    override fun getItemType(): Int {
        return 3
    }
}
