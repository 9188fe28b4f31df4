/*
 * Gson-mapped top-section config with colour, background image and URL, base type, jump action and
 * child items. Every parameter has a default, so a missing key keeps its empty default.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.torvetor.pojo.JumpFunc
import com.google.gson.annotations.SerializedName

@Keep
data class TopsType(
    @SerializedName("colour")
    val colour: String = "",
    @SerializedName("backgroundImg")
    var backgroundImg: String = "",
    @SerializedName("backgroundUrl")
    val backgroundUrl: String = "",
    @SerializedName("baseType")
    var baseType: String = "",
    @SerializedName("jumpFunc")
    val jumpFunc: JumpFunc = JumpFunc(),
    @SerializedName("items")
    val items: MutableList<HomeConfigCommonBean> = mutableListOf()
)
