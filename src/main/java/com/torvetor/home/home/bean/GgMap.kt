/*
 * Gson model of one listed entry, where every JSON key matches its property name.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Defaults of 0 and empty strings fill any key the JSON omits.
 */
@Keep
data class GgMap(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("img")
    val img: String = "",
    @SerializedName("otime")
    val otime: String = "",
    @SerializedName("source")
    val source: String = "",
    @SerializedName("summary")
    val summary: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = ""
)
