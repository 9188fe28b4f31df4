/*
 * Holds a parsed list of capital items; it starts empty but may be set to null.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Keep
data class TradeCapital11104_12132Bean(
    @SerialKey
    var capitalList: List<CapitalItem>? = ArrayList()
) : ParsedResult()
