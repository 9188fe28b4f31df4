/*
 * Single stock item with name, code, price and publish date, where price defaults to -1 and the
 * strings default to empty.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageHomeNewStockDetailBean(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("price")
    val price: Float = -1f,
    @SerializedName("publishDate")
    val publishDate: String = "",
)
