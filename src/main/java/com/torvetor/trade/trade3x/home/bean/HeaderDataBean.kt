/*
 * Gson reads only the JSON "vs" property into this string, which is empty by default.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HeaderDataBean(
    @SerializedName("vs")
    val vs: String = ""
)
