/*
 * Eight nullable strings, each tagged with the SerialKey key its name carries, all starting as
 * null.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Trade22226DetailBean(
    @SerialKey(Key = "1016")
    var str1016: String? = null,
    @SerialKey(Key = "1018")
    var str1018: String? = null,
    @SerialKey(Key = "1322")
    var str1322: String? = null,
    @SerialKey(Key = "1336")
    var str1336: String? = null,
    @SerialKey(Key = "6801")
    var str6801: String? = null,
    @SerialKey(Key = "2002")
    var str2002: String? = null,
    @SerialKey(Key = "1796")
    var str1796: String? = null,
    @SerialKey(Key = "6249")
    var str6249: String? = null,

    )
