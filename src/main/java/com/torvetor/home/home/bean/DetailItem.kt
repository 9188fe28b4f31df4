/*
 * Gson model of one content column: a name, link, numeric codes and a list of GgMap entries, all
 * with empty defaults.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DetailItem(
    @SerializedName("columnname")
    val columnname: String = "",
    @SerializedName("datatype")
    val datatype: Int = 0,
    @SerializedName("ggMap")
    val ggMap: List<GgMap> = ArrayList(),
    @SerializedName("moreurl")
    val moreurl: String = "",
    @SerializedName("showVer")
    val showVer: Int = 0,
    @SerializedName("sort")
    val sort: Int = 0
)
