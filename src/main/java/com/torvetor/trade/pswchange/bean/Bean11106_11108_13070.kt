package com.torvetor.trade.pswchange.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.Multiline
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

/**
 * 11106 (交易密码) / 11108 (资金、通讯密码) / 13070 (授权密码) 修改密码的应答.
 */
@Keep
@Multiline(isMultiline = false)
data class Bean11106_11108_13070(
    /** 提示信息 */
    @SerialKey(Key = "1208")
    var str1208: String? = ""
) : ParsedResult()
