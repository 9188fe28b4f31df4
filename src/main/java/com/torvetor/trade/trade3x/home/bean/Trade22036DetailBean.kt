/*
 * Three nullable strings tagged with SerialKey keys, each starting with a non-null default.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.SerialKey

/**
 * str6249 alone defaults to "0" rather than an empty string.
 */
@Keep
data class Trade22036DetailBean(
    @SerialKey(Key = "1292")
    var str1292: String? = "",
    @SerialKey(Key = "1799")
    var str1799: String? = "",
    @SerialKey(Key = "6249")
    var str6249: String? = "0",
)
