/*
 * Gson model for one dialog button entry, mapping each JSON key to the property of the same name.
 * Flags such as isSolid and isOpen stay as strings and are not parsed to booleans.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Missing keys leave strings empty and type at -1. Only btnColor and linkType are var, so only
 * they can be reassigned after parsing.
 */
@Keep
data class HomeDialogBtnBean(
    @SerializedName("isSolid")
    val isSolid: String = "",
    @SerializedName("imgUrl")
    val imgUrl: String = "",
    @SerializedName("word")
    val word: String = "",
    @SerializedName("color")
    val color: String = "",
    @SerializedName("btnColor")
    var btnColor: String = "",
    @SerializedName("type")
    val type: Int = -1,
    @SerializedName("isOpen")
    val isOpen: String = "",
    @SerializedName("linkType")
    var linkType: String = "",
    @SerializedName("funcId")
    val funcId: String = "",
    @SerializedName("jumpUrl")
    val jumpUrl: String = "",
    @SerializedName("jumpType")
    val jumpType:String = "",
)
