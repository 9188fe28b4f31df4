package com.torvetor.trade.entrust.margin.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

// Response field bound to its protocol field id
@Keep
data class Bean12420 (
        @SerialKey(Key = "1042") var str1042: String? = "",
) : ParsedResult()
