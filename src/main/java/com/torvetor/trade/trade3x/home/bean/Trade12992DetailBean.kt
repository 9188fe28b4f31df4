/*
 * Holds one Trade12992Bean row with two nullable string fields, keys 1206 and 1208, both
 * defaulting to empty.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Trade12992DetailBean(
    /**
     * 总和\N0\N1\N2\N3
     */
    @SerialKey(Key = "1206")
    var str1206: String? = "",
    /**
     * 总和\M0\M1\M2\M3
     */
    @SerialKey(Key = "1208")
    var str1208: String? = ""
)
