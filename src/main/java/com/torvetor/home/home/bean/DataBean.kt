/*
 * Maps the JSON keys "topstyle" and "homepage" to two nested objects, each defaulting to a fresh
 * instance.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DataBean(
    @SerializedName("topstyle")
    val topType:TopsType= TopsType(),
    @SerializedName("homepage")
    val pageType:PageType = PageType()
)
