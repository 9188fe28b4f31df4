/*
 * Carries six nullable string fields as a ParsedResult, each under the serial key matching its
 * name. A new instance with no values set reads an empty string, not null, in every field.
 */
package com.torvetor.trade.entrust.margin.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Bean12326(
    @SerialKey("1475")
    var str1475: String? = "",
    @SerialKey("1485")
    var str1485: String? = "",
    @SerialKey("1542")
    var str1542: String? = "",
    @SerialKey("1543")
    var str1543: String? = "",
    @SerialKey("1713")
    var str1713: String? = "",
    @SerialKey("1714")
    var str1714: String? = ""
): ParsedResult()
