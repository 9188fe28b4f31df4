/*
 * Holds one home-page news item as Gson reads it from JSON, each field a string keyed by its
 * SerializedName, and extends NewsBaseBean so it can go where that base type is expected.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.torvetor.news.bean.NewsBaseBean
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses, leaving
 * absent keys as empty strings.
 */
@Keep
data class HomeSelfNewsData(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("countid")
    val countId: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("otime")
    val otime: String = "",
    @SerializedName("source")
    val source: String = "",
    @SerializedName("img")
    val img: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("stockcode")
    val stockcode: String = "",
    @SerializedName("stockname")
    val stockname: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("resType")
    val resType: String = "",
    @SerializedName("advTypeShare")
    val advTypeShare: String = "",
    @SerializedName("zf")
    val zf: String = ""
) : NewsBaseBean()
