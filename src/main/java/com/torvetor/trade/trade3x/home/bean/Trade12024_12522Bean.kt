/*
 * Wraps a mutable list of Trade12024DetailBean rows as a ParsedResult, starting with an empty
 * list; its SerialKey names no Key.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Trade12024_12522Bean(
    @SerialKey
    var beanList: MutableList<Trade12024DetailBean>? = mutableListOf()
) : ParsedResult()
