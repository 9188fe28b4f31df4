/*
 * Wraps a mutable list of Bean12234 rows as a ParsedResult; its SerialKey gives no key string, and
 * the list starts empty rather than null.
 */
package com.torvetor.trade.entrust.margin.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Bean12234List(
    @SerialKey
    var beanList: MutableList<Bean12234> = mutableListOf()
)  : ParsedResult()
