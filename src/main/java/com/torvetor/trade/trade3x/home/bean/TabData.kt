/*
 * Gson maps the "common", "margin" and "option" JSON objects to PageType values; only common gets
 * a default PageType, and the other two stay null when absent.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import com.torvetor.home.home.bean.PageType
import com.google.gson.annotations.SerializedName

@Keep
data class TabData(
    @SerializedName("common")
    val common: PageType = PageType(),
    @SerializedName("margin")
    val margin: PageType?=null,
    @SerializedName("option")
    val option: PageType?=null
)
