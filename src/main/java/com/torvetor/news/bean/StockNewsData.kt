package com.torvetor.news.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One news of a stock; typeList (mType -> name) and nextUrl come from the page header. */
@Keep
data class StockNewsData(
    @SerializedName("id") var id: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("otime") var otime: String = "",
    @SerializedName("source") var source: String = "",
    @SerializedName("img") var img: String = "",
    @SerializedName("url") var url: String = "",
    @SerializedName("type") var type: String = "",
    @SerializedName("mType") var mType: Int = 0,
    @Transient var typeList: MutableMap<Int, String> = mutableMapOf(),
    var nextUrl: String = "",
) : NewsBaseBean(4)
