/*
 * Holds one detail record of a trade response as nullable strings, each property tied by
 * @SerialKey to a numeric field key; no value is converted to a number in this class.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.SerialKey

@Keep
data class Trade12282DetailBean(
    @SerialKey(Key = "1393")
    var str1393: String? = "",
    @SerialKey(Key = "1336")
    var str1336: String? = "",
    @SerialKey(Key = "1322")
    var str1322: String? = "0",
    @SerialKey(Key = "1351")
    var str1351: String? = "0",
    @SerialKey(Key = "1337")
    var str1337: String? = "0",
    /**
     * 客户号
     */
    @SerialKey(Key = "1018")
    var str1018: String? = "",
    /**
     * 币种
     */
    @SerialKey(Key = "1580")
    var str1580: String? = "",
    /**
     * 可用资金
     */
    @SerialKey(Key = "6079")
    var str6079: String? = "",
    /**
     * 基金资产
     */
    @SerialKey(Key = "6080")
    var str6080: String? = "",
    /**
     * 资金余额
     */
    @SerialKey(Key = "6217")
    var str6217: String? = "",
    /**
     * 委托总金额
     */
    @SerialKey(Key = "6222")
    var str6222: String? = "",
    /**
     * 预期投资总额
     */
    @SerialKey(Key = "6228")
    var str6228: String? = "",
    /**
     * 交易日期
     */
    @SerialKey(Key = "6233")
    var str6233: String? = "",
    /**
     * 交易时间
     */
    @SerialKey(Key = "6234")
    var str6234: String? = ""
)
