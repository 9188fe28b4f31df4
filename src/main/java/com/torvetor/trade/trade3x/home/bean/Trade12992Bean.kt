/*
 * Wraps a list of Trade12992DetailBean rows as a ParsedResult, the list starting empty.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Trade12992Bean(
    @SerialKey
    var beanList: List<Trade12992DetailBean>? = ArrayList()
) : ParsedResult()
