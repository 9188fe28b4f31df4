/*
 * Wraps a notice list payload, read from the JSON key data, in a BaseResult response.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class MessageNoticeListBean(@SerializedName("data") val data: MessageNoticeListDataBean = MessageNoticeListDataBean()
): BaseResult()
