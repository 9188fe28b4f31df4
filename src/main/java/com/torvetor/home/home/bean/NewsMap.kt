/*
 * Maps one JSON entry to a name, a type and a url; a missing type key leaves -1.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NewsMap(
    /**
     * 显示名称
     */
    @SerializedName("name")
    val name: String = "",
    @SerializedName("type")
    val type: Int = -1,
    @SerializedName("url")
    val url: String = ""
)
