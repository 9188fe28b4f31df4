/*
 * Holds a stock's display name, code and latest price; price defaults to -1 until set.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep

@Keep
data class MessageStockFormatBean (
    var name: String = "",          // 股票名称
    var code: String = "",          // 股票代码
    var price: Float = -1f          // 股票最新价格
)
