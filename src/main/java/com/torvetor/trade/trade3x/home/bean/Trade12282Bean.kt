/*
 * Wraps a mutable list of Trade12282DetailBean rows as a ParsedResult; the list starts empty
 * rather than null.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Trade12282Bean(
    @SerialKey
    var beanList: MutableList<Trade12282DetailBean>? = mutableListOf()
) : ParsedResult()
