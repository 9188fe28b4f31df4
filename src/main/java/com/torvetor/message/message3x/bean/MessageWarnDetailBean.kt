/*
 * Describes one warning message parsed by Gson: the stocks it concerns, its summary, device,
 * publish time, type and read state.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Id and publish time stay raw strings, and absent fields fall back to empty values and unread.
 */
@Keep
data class MessageWarnDetailBean(


    @SerializedName("stockList")
    val stockList: List<MessageWarnDetailStockBean> = arrayListOf(),

    @SerializedName("id")
    val id: String = "",

    @SerializedName("summary")
    val summary: String = "",

    @SerializedName("deviceId")
    val deviceId: String = "",

    @SerializedName("publishTime")
    val publishTime: String = "",

    @SerializedName("msgType")
    val msgType: String = "",

    @SerializedName("ifRead")
    val ifRead: Boolean = false
)
