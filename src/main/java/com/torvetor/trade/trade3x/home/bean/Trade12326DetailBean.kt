/*
 * Holds one row of a Trade12326Bean list as nullable strings, each property tied by @SerialKey to
 * a numeric field key.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.reflect.SerialKey

/**
 * Keys 1 and 2 default to an empty string and the other seven keys default to "0", so a row built
 * only from defaults reads as zero in every field but those two.
 */
@Keep
data class Trade12326DetailBean(
    @SerialKey(Key = "1")
    var str1: String? = "",
    /**
     * 代码
     */
    @SerialKey(Key = "2")
    var str2: String? = "",
    /**
     * 最新
     */
    @SerialKey(Key = "3")
    var str3: String? = "0",
    /**
     * 成交量
     */
    @SerialKey(Key = "1835")
    var str1835: String? = "0",
    /**
     * 成交额
     */
    @SerialKey(Key = "1836")
    var str1836: String? = "0",
    /**
     * 仓位
     */
    @SerialKey(Key = "1485")
    var str1485: String? = "0",
    /**
     * 总仓
     */
    @SerialKey(Key = "1475")
    var str1475: String? = "0",
    /**
     * 持仓参考成本
     */
    @SerialKey(Key = "1613")
    var str1613: String? = "0",
    /**
     * 参考盈亏
     */
    @SerialKey(Key = "1651")
    var str1651: String? = "0"
)
