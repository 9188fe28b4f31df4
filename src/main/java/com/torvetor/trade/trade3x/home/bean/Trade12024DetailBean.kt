/*
 * Holds one detail row read through SerialKey keys; the first two fields default to an empty
 * string, the last two to the string "0".
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Trade12024DetailBean(
    @SerialKey(Key = "1036")
    var str1036: String? = "",
    @SerialKey(Key = "1037")
    var str1037: String? = "",
    @SerialKey(Key = "1219")
    var str1219: String? = "0",
    @SerialKey(Key = "1047")
    var str1047: String? = "0"
)
