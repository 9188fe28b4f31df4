/*
 * Gson-mapped holder for a page's item list, read from the "items" key.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
 data class PageType(
    @SerializedName("items")
    val items: MutableList<HomeConfigCommonBean> = mutableListOf()
)
