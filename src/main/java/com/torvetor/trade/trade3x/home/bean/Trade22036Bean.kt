/*
 * Wraps a Trade22036DetailBean list in a ParsedResult; the list starts empty rather than null.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Trade22036Bean(
    @SerialKey
    var beanList: List<Trade22036DetailBean>? = arrayListOf()
) : ParsedResult()
