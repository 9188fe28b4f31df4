/*
 * Describes one column entry from JSON as seven strings, all empty when absent.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson leaves missing
 * keys at these values.
 */
@Keep
data class ColumnMap(
    @SerializedName("compversion") val compversion: String = "",
    @SerializedName("funid") val funid: String = "",
    @SerializedName("funname") val funname: String = "",
    @SerializedName("imgurl") val imgurl: String = "",
    @SerializedName("linktype") val linktype: String = "",
    @SerializedName("linkurl") val linkurl: String = "",
    @SerializedName("sgamer") val sgamer: String = ""
)
