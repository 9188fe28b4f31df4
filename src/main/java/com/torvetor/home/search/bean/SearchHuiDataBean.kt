/*
 * Describes one search hit that Gson decodes, with each property mapped to the JSON key of the
 * same name.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchHuiDataBean(
        @field:SerializedName("Id")
        var Id: String = "",
        @field:SerializedName("Symbol")
        var Symbol: String = "",
        @field:SerializedName("Market")
        var Market: String = "",
        @field:SerializedName("Code")
        var Code: String = "",
        @field:SerializedName("Name")
        var Name: String = "",
        @field:SerializedName("Category")
        var Category: String = "",
        @field:SerializedName("SubType")
        var SubType: String = "",
        @field:SerializedName("URL")
        var URL: String = "",
        @field:SerializedName("HlName")
        var HlName: String = "",
        @field:SerializedName("HlCode")
        var HlCode: String = "",
        @field:SerializedName("Dominant")
        var Dominant: Int = -1,
        @field:SerializedName("Probability")
        var Probability: Double = 0.0,
        @field:SerializedName("isLong")
        var isLong: Boolean = false,
        @field:SerializedName("isMineStock")
        var isMineStock: Boolean = false
)
