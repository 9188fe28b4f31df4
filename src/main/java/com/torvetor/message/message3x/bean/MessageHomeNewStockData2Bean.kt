/*
 * One group of entries that holds its detail items in data; the JSON keys id, noticeType and
 * publishDate map to fields of the same names, and noticeType defaults to -1.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageHomeNewStockData2Bean(
    @SerializedName("data")
    val data: MutableList<MessageHomeNewStockDetailBean> = mutableListOf(),
    @SerializedName("id")
    val id: String = "",
    @SerializedName("noticeType")
    val noticeType: Int = -1,
    @SerializedName("publishDate")
    val publishDate: String = "",
)
