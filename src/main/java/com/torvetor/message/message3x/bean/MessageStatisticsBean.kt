package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import d.c.a.s.response.BaseResult

/**
 * Unread messages per list of the message center, keyed by the list's name (MsgType name).
 */
@Keep
data class MessageStatisticsBean(@SerializedName("data") val data: Map<String, Int> = HashMap()) : BaseResult()
