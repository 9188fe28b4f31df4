/*
 * Holds a page of search hits: a Found count, a Fuzzy flag and the Docs list.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * If keys are absent, Found stays -1 and Docs stays an empty list.
 */
@Keep
data class SearchHuiStockBean(
        @field:SerializedName("Found")
        var Found: Int = -1,
        @field:SerializedName("Fuzzy")
        var Fuzzy: Boolean = false,
        @field:SerializedName("Docs")
        var Docs: List<SearchHuiDataBean> = ArrayList()
)
