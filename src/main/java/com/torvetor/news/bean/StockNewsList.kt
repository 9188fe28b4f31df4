package com.torvetor.news.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import d.c.a.s.response.BaseResult

/** A stock news page: the header lists the news types and the next page. */
@Keep
data class StockNewsList(
    @SerializedName("header") var header: StockNewsHeader? = null,
    @SerializedName("data") var data: List<StockNewsData> = emptyList(),
) : BaseResult()

@Keep
data class StockNewsHeader(
    @SerializedName("data") var data: List<StockNewsType>? = null,
    @SerializedName(value = "nextPage", alternate = ["nextpage"]) var nextPage: String? = null,
)

@Keep
data class StockNewsType(
    @SerializedName("mType") var mType: Int = 0,
    @SerializedName("typeName") var typeName: String = "",
)
