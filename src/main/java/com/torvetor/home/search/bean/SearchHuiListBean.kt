/*
 * Wraps a search response, adding the Data payload to what BaseResult already carries.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult

@Keep
data class SearchHuiListBean(
        @field:com.google.gson.annotations.SerializedName("Data")
        var Data: SearchHuiStockBean = SearchHuiStockBean()
) : BaseResult()
