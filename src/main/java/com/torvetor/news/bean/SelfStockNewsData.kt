package com.torvetor.news.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** One news of the user's own stocks; type indexes NewsConstant's type names, pj is the rating text. */
@Keep
data class SelfStockNewsData(
    @SerializedName("id") var id: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("otime") var otime: String = "",
    @SerializedName("source") var source: String = "",
    @SerializedName("img") var img: String = "",
    @SerializedName("type") var type: String = "",
    @SerializedName("stockcode") var stockcode: String = "",
    @SerializedName("stockname") var stockname: String = "",
    @SerializedName("url") var url: String = "",
    @SerializedName("pj") var pj: String? = "",
    @SerializedName("countid") var countId: String = "",
    @SerializedName("advTypeShare") var advTypeShare: String = "",
) : NewsBaseBean(2)
