package com.torvetor.news.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One news of a json news page; nextUrl is the page after it, set by the presenter. */
@Keep
data class JsonNewsData(
    @SerializedName("id") var id: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("summary") var summary: String? = "",
    @SerializedName("source") var source: String = "",
    @SerializedName("otime") var oTime: String = "",
    @SerializedName("img") var img: String = "",
    @SerializedName(value = "imgUrl", alternate = ["imgurl"]) var imgUrl: String = "",
    @SerializedName(value = "readNums", alternate = ["readnums"]) var readNums: String = "",
    @SerializedName("resType") var resType: String = "",
    @SerializedName("stock") var stock: MutableList<StockBean> = mutableListOf(),
    @SerializedName("url") var url: String = "",
    @SerializedName("type") var type: String = "",
    @SerializedName("stockcode") var stockcode: String = "",
    @SerializedName("countid") var countId: String = "",
    @SerializedName("advTypeShare") var advTypeShare: String = "",
    var nextUrl: String = "",
) : NewsBaseBean(1)

/** A stock a news is about. */
@Keep
data class StockBean(
    @SerializedName("code") var code: String = "",
    @SerializedName("name") var name: String = "",
)
