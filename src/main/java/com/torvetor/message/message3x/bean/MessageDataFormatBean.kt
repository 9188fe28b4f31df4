/*
 * Mutable message row model holding an id, publish date and time, read flag, type code, title,
 * summary and a stock list; every field has a default, so it can be built with no arguments.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult

@Keep
data class MessageDataFormatBean(
    var id: String = "",
    var publishDate: String = "",
    var publishTime: String = "",
    var ifRead: Boolean = false,
    var type: Int = 0,
    var title: String = "",
    var summary: String = "",
    var stockList: MutableList<MessageStockFormatBean> = mutableListOf()
) : BaseResult()
