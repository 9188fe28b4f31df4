/*
 * Describes one row of seven nullable string fields, each tagged with the serial key its name
 * carries and each defaulting to an empty string. Unlike the other beans here it does not extend
 * ParsedResult; Bean12234List holds these rows in a list.
 */
package com.torvetor.trade.entrust.margin.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Bean12234(
    @SerialKey("1005")
    var str1005: String? = "",
    @SerialKey("1016")
    var str1016: String? = "",
    @SerialKey("1019")
    var str1019: String? = "",
    @SerialKey("1020")
    var str1020: String? = "",
    @SerialKey("1021")
    var str1021: String? = "",
    @SerialKey("1059")
    var str1059: String? = "",
    @SerialKey("1394")
    var str1394: String? = ""
)
