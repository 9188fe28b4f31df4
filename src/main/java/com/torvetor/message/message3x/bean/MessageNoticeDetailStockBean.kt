/*
 * Holds one stock entry of a notice, with name, code, publish date and price read from JSON keys
 * of the same names.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Absent keys keep the defaults, so a missing price reads 0.
 */
@Keep
data class MessageNoticeDetailStockBean (@SerializedName("name") val name: String = "",
                                         @SerializedName("code")val code: String = "",
                                         @SerializedName("publishDate")val publishDate: String = "",
                                         @SerializedName("price")val price:Float = 0f)
