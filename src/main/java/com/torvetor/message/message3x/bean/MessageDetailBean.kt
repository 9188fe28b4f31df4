/*
 * Response wrapper that maps the JSON data object to a MessageDetailDataBean, which defaults to an
 * empty instance.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import d.c.a.s.response.BaseResult

@Keep
data class MessageDetailBean(
    @SerializedName("data")
    val data: MessageDetailDataBean = MessageDetailDataBean(),
) : BaseResult()
