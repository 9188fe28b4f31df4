package com.torvetor.trade.entrust.margin.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

// Response fields, each bound to its protocol field id
@Keep
data class Bean12352(
        @SerialKey(Key = "1238")var str1238: String? = "",
        @SerialKey(Key = "1474")var str1474: String? = "",
        @SerialKey(Key = "1475")var str1475: String? = "",
        @SerialKey(Key = "1476")var str1476: String? = "",
        @SerialKey(Key = "1485")var str1485: String? = "",
        @SerialKey(Key = "1486")var str1486: String? = "",
        @SerialKey(Key = "1497")var str1497: String? = "",
        @SerialKey(Key = "1533")var str1533: String? = "",
        @SerialKey(Key = "1636")var str1636: String? = "",
        @SerialKey(Key = "1642")var str1642: String? = "",
        @SerialKey(Key = "1651")var str1651: String? = "",
        @SerialKey(Key = "1705")var str1705: String? = "",
        @SerialKey(Key = "1834")var str1834: String? = "",
        @SerialKey(Key = "1835")var str1835: String? = "",
        @SerialKey(Key = "1836")var str1836: String? = "",
        @SerialKey(Key = "2440")var str2440: String? = "",
        @SerialKey(Key = "6235")var str6235: String? = "",
        @SerialKey(Key = "6236")var str6236: String? = "",
        @SerialKey(Key = "6237")var str6237: String? = ""
) : ParsedResult()
