/*
 * One page of warning messages with its paging counters.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Paging fields default to -1, unlike the notice page bean's 0 and 10.
 */
@Keep
data class MessageWarnListDataBean(
    @SerializedName("data") val data: List<MessageWarnDetailBean> = mutableListOf(),
    @SerializedName("pageNum") val pageNum: Int = -1,
    @SerializedName("pageSize") val pageSize: Int = -1,
    @SerializedName("totalPage") val totalPage: Int = -1,
)
