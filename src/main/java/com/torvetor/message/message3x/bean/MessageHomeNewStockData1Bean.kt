package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Paging wrapper: the JSON paging fields are held under the property names id, noticeType and publishDate.
 */
@Keep
data class MessageHomeNewStockData1Bean(
    @SerializedName("data")
    val data: MutableList<MessageHomeNewStockData2Bean> = mutableListOf(),
    @SerializedName("pageNum")
    val id: Int = -1,
    @SerializedName("pageSize")
    val noticeType: Int = -1,
    @SerializedName("totalPage")
    val publishDate: Int = -1,
)
