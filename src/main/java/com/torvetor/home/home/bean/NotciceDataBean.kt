/*
 * Carries one notice as Gson parses it: content, title, url, a popup flag and start, end and
 * publish times, all raw strings, with only id numeric.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Absent keys keep the defaults, 0 for id and empty strings elsewhere, because Gson fills the
 * no-argument constructor these defaults create.
 */
@Keep
data class NotciceDataBean(
    /**
     * 内容
     */
    @SerializedName("content")
    val content: String = "",

    /**
     * 结束时间
     */
    @SerializedName("endTime")
    val endTime: String = "",

    /**
     * id
     */
    @SerializedName("id")
    val id: Int = 0,
    /**
     * 发布时间
     */
    @SerializedName("otime")
    val otime: String = "",

    /**
     * 是否是弹窗
     */
    @SerializedName("popup")
    val popup: String = "",
    /**
     * 开始时间
     */
    @SerializedName("startTime")
    val startTime: String = "",
    /**
     * 标题
     */
    @SerializedName("title")
    val title: String = "",
    @SerializedName("type")
    val type: String = "",
    /**
     * 链接
     */
    @SerializedName("url")
    val url: String = ""
)
