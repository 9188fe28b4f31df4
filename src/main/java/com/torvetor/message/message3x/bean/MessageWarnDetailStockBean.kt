/*
 * Names one stock, by name and code, listed inside a warning message.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageWarnDetailStockBean(
    @SerializedName("name") val name: String = "",
    @SerializedName("code") val code: String = ""
)
