package com.torvetor.home.search.bean

import androidx.annotation.Keep
import d.i.c.t.c_2

/**
 * Found starts at -1, which sets it apart from a count of zero. Docs starts empty.
 */
@Keep
data class SearchHuiStockBean(
        @field:c_2("Found")
        var Found: Int = -1,
        @field:c_2("Fuzzy")
        var Fuzzy: Boolean = false,
        @field:c_2("Docs")
        var Docs: List<SearchHuiDataBean> = ArrayList()
)
