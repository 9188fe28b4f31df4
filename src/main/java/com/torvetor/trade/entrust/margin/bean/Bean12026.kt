/*
 * Holds one nullable string under serial key "1042" as a ParsedResult, defaulting to an empty
 * string rather than null.
 */
package com.torvetor.trade.entrust.margin.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Bean12026(
    @SerialKey("1042")
    var str1042: String? = ""
)  : ParsedResult()
