/*
 * Holds one record whose five nullable string fields are filled from the numeric keys named in
 * each SerialKey, and every field defaults to an empty string.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.SerialKey

@Keep
data class CapitalItem(
    @SerialKey(Key = "1415")
    var str1415: String? = "",

    @SerialKey(Key = "1078")
    var str1078: String? = "",

    @SerialKey(Key = "1079")
    var str1079: String? = "",

    @SerialKey(Key = "1266")
    var str1266: String? = "",

    @SerialKey(Key = "6099")
    var str6099: String? = ""
)
