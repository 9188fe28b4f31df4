/*
 * Gson maps the JSON "error" and "vs" properties onto these strings, and each defaults to empty.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HeaderBean(
    @SerializedName("error")
    val error: String = "",
    @SerializedName("vs")
    val vs: String = ""
)
