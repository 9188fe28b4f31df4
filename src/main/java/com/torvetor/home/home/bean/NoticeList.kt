/*
 * Carries one notice entry parsed by Gson, with the fields of NotciceDataBean plus an image, a
 * platform and a source, but no url.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Times and the popup flag stay strings, so any parsing or comparison happens where they are read;
 * missing keys keep these defaults through the generated no-argument constructor.
 */
@Keep
data class NoticeList(
    /**
     * 公告内容
     */
    @SerializedName("content")
    val content: String = "",

    /**
     * 公告结束时间
     */
    @SerializedName("endTime")
    val endTime: String = "",

    /**
     * id
     */
    @SerializedName("id")
    val id: Int = 0,

    /**
     * 公告图片
     */
    @SerializedName("img")
    val img: String = "",

    /**
     * 发布时间
     */
    @SerializedName("otime")
    val otime: String = "",

    /**
     * 发布平台
     */
    @SerializedName("plat")
    val plat: String = "",

    /**
     * 是否弹窗
     */
    @SerializedName("popup")
    val popup: String = "",

    /**
     * 资讯来源
     */
    @SerializedName("source")
    val source: String = "",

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
    val type: String = ""
)
