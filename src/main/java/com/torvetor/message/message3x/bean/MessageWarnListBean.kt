/*
 * Top-level warning-list response: a status code plus a paged data block, built on BaseResult.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class MessageWarnListBean(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("data") val data: MessageWarnListDataBean = MessageWarnListDataBean()
): BaseResult()
