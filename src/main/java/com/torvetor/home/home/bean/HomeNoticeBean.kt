/*
 * Holds a single notice parsed from JSON by Gson, mapping each key, including snake_case ones such
 * as source_id and insert_date, onto a property spelled the same way.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, a key missing from the JSON leaves an empty string, false
 * or zero, so ifRead and ifGlobal read as false unless they are sent.
 */
@Keep
data class HomeNoticeBean(
    @SerializedName("url")
    val url: String = "",
    @SerializedName("source")
    val source: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("resource")
    val resource: String = "",
    @SerializedName("popType")
    val popType: String = "",
    @SerializedName("ifRead")
    val ifRead: Boolean = false,
    @SerializedName("ifGlobal")
    val ifGlobal: Boolean = false,
    @SerializedName("componentId")
    val componentId: String = "",
    @SerializedName("source_id")
    val source_id: String = "",
    @SerializedName("insert_date")
    val insert_date: String = "",
    @SerializedName("classification_one")
    val classification_one:Int =0,
    @SerializedName("push_range")
    val push_range:Int =0,
)
