/*
 * Message detail body whose content, source and title strings each come from the JSON key of the
 * same name and default to empty.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageDetailDataBean(
    @SerializedName("content")
    val content: String = "",
    @SerializedName("source")
    val source: String = "",
    @SerializedName("title")
    val title: String = "",
)
