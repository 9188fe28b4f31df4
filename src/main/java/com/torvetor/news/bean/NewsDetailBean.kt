package com.torvetor.news.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import d.c.a.s.response.BaseResult

/** A news article: contentLength is its length in characters. */
@Keep
data class NewsDetailBean(
    @SerializedName("title") var title: String = "",
    @SerializedName("otime") var otime: String = "",
    @SerializedName("source") var source: String = "",
    @SerializedName("content") var content: String = "",
    @SerializedName("contentLength") var contentLength: Int = 0,
) : BaseResult()
