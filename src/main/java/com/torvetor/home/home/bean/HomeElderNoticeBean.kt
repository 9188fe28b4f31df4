/*
 * Holds one notice entry that Gson parses from JSON, with each property bound to its JSON key
 * through SerializedName.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and a key
 * missing from the JSON keeps its empty or zero value; Keep stops shrinking from removing or
 * renaming the class.
 */
@Keep
data class HomeElderNoticeBean(
    @SerializedName("popup")
    val popup: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("otime")
    val otime: String = "",
    @SerializedName("noticeType")
    val noticeType: Int = 0,
    @SerializedName("popType")
    val popType: String = "",
    @SerializedName("androidDownloadAddr")
    val androidDownloadAddr: String = "",
    @SerializedName("newVersion")
    val newVersion: String = "",
    @SerializedName("publicNoticeType")
    val publicNoticeType: String = ""
)
