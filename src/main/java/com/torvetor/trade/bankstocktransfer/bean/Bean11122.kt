package com.torvetor.trade.bankstocktransfer.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.Multiline
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

/**
 * 11122 银证转账的应答.
 */
@Keep
@Multiline(isMultiline = false)
data class Bean11122(
    /** 提示信息 */
    @SerialKey(Key = "1208")
    var str1208: String? = ""
) : ParsedResult()
