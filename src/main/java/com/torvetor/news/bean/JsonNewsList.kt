/*
 * Gson models of a json news page and of the header that points to the page after it.
 */
package com.torvetor.news.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import d.c.a.s.response.BaseResult

/** A json news page: {"header":{"nextUrl":...},"data":[...]} */
@Keep
data class JsonNewsList(
    @SerializedName("header") var header: JsonNewsHeader? = null,
    @SerializedName("data") var data: List<JsonNewsData> = emptyList(),
) : BaseResult()

/**
 * SelfStockNewsList uses this header too. Gson reads "nextUrl" or "nexturl" and leaves the field
 * null when neither key is present.
 */
@Keep
data class JsonNewsHeader(
    @SerializedName(value = "nextUrl", alternate = ["nexturl"]) var nextUrl: String? = null,
)
