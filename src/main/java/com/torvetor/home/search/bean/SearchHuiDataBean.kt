package com.torvetor.home.search.bean

import androidx.annotation.Keep
import d.i.c.t.c_2

/**
 * Every property has a default, so the class can be built without arguments. Strings start empty,
 * Dominant starts at -1, Probability at 0.0, and both flags at false.
 */
@Keep
data class SearchHuiDataBean(
        @field:c_2("Id")
        var Id: String = "",
        @field:c_2("Symbol")
        var Symbol: String = "",
        @field:c_2("Market")
        var Market: String = "",
        @field:c_2("Code")
        var Code: String = "",
        @field:c_2("Name")
        var Name: String = "",
        @field:c_2("Category")
        var Category: String = "",
        @field:c_2("SubType")
        var SubType: String = "",
        @field:c_2("URL")
        var URL: String = "",
        @field:c_2("HlName")
        var HlName: String = "",
        @field:c_2("HlCode")
        var HlCode: String = "",
        @field:c_2("Dominant")
        var Dominant: Int = -1,
        @field:c_2("Probability")
        var Probability: Double = 0.0,
        @field:c_2("isLong")
        var isLong: Boolean = false,
        @field:c_2("isMineStock")
        var isMineStock: Boolean = false
)
