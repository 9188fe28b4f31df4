/*
 * Two nullable strings tagged with SerialKey keys; both start as empty strings, not null.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Trade13144DetailBean(
    @SerialKey(Key = "1026")
    var str1026: String? = "",
    @SerialKey(Key = "1208")
    var str1208: String? = ""
)
