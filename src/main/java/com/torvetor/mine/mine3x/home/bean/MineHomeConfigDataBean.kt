/*
 * Body of the mine-page config: colours and background images in plain and Dark variants, a
 * baseType string and the HomeConfigCommonBean items, with every field defaulting to empty.
 */
package com.torvetor.mine.mine3x.home.bean

import androidx.annotation.Keep
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.google.gson.annotations.SerializedName

@Keep
data class MineHomeConfigDataBean(
    @SerializedName("colour")
    val colour: String = "",
    @SerializedName("colourDark")
    val colourDark: String = "",
    @SerializedName("backgroundImg")
    var backgroundImg: String = "",
    @SerializedName("backgroundImgDark")
    var backgroundImgDark: String = "",
    @SerializedName("baseType")
    var baseType: String = "",
    @SerializedName("items")
    val items: MutableList<HomeConfigCommonBean> = mutableListOf(),
)
