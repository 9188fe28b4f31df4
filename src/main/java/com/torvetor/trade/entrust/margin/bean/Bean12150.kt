/*
 * Same shape as Bean12026: one nullable string under serial key "1042", defaulting to an empty
 * string, as a ParsedResult.
 */
package com.torvetor.trade.entrust.margin.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Bean12150(
    @SerialKey("1042")
    var str1042: String? = ""
) : ParsedResult()
