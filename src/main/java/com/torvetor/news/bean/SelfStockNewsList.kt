/*
 * Gson model of a page of the user's own-stock news: a JsonNewsHeader with the next page and a
 * mutable list of rows.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import d.c.a.s.response.BaseResult

@Keep
data class SelfStockNewsList(
    @SerializedName("header") var header: JsonNewsHeader? = null,
    @SerializedName("data") var data: MutableList<SelfStockNewsData> = mutableListOf(),
) : BaseResult()
