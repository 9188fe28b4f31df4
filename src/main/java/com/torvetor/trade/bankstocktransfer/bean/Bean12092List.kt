/*
 * The reply to 12092, parsed by reflection into beanList, one Item per bank account. The list
 * starts empty yet is nullable, so it needs a null check.
 */
package com.torvetor.trade.bankstocktransfer.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.response.reflect.SerialKey

/**
 * 12092 银行余额查询: one row per bank account.
 */
@Keep
data class Bean12092List(
    @SerialKey
    var beanList: MutableList<Item>? = mutableListOf()
) : ParsedResult() {

    /**
     * It uses keys 1017, 1028 and 1079 as Bean11104List.Item does, plus 1186 for the bank code.
     */
    @Keep
    data class Item(
        /** 银行代码 */
        @SerialKey(Key = "1186")
        var str1186: String? = "",
        /** 银行账号 */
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
