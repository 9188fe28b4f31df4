/*
 * Holds one page of notice details parsed by Gson, with its paging counters.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default (empty list, page 0, size 10), so missing JSON fields keep these
 * values.
 */
@Keep
data class MessageNoticeListDataBean(
    @SerializedName("data") val data: MutableList<MessageNoticeDetailBean> = mutableListOf(),
    @SerializedName("pageNum") val pageNum: Int = 0,
    @SerializedName("pageSize") val pageSize: Int = 10,
    @SerializedName("totalPage") val totalPage: Int = 0

)
