/*
 * The reply to 11104, parsed by reflection into beanList, one Item per row. The list starts empty
 * but is nullable, so readers must check it for null.
 */
package com.torvetor.trade.bankstocktransfer.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

/**
 * 11104 资金查询: one row per fund account and currency.
 */
@Keep
data class Bean11104List(
    @SerialKey
    var beanList: MutableList<Item>? = mutableListOf()
) : ParsedResult() {

    /**
     * Every value is nullable text defaulting to "".
     */
    @Keep
    data class Item(
        /** 资金账号 */
        @SerialKey(Key = "1017")
        var str1017: String? = "",
        /** 币种 */
        @SerialKey(Key = "1028")
        var str1028: String? = "",
        /** 可取金额 */
        @SerialKey(Key = "1079")
        var str1079: String? = ""
    )
}
