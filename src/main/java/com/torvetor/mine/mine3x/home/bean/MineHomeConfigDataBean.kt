package com.torvetor.mine.mine3x.home.bean

import androidx.annotation.Keep
import com.torvetor.home.home.bean.HomeConfigCommonBean
import d.i.c.t.c_2

/**
 * Every field defaults to empty, so a no-argument instance has no items and blank colours.
 */
@Keep
data class MineHomeConfigDataBean(
    @c_2("colour")
    val colour: String = "",
    @c_2("colourDark")
    val colourDark: String = "",
    @c_2("backgroundImg")
    var backgroundImg: String = "",
    @c_2("backgroundImgDark")
    var backgroundImgDark: String = "",
    @c_2("baseType")
    var baseType: String = "",
    @c_2("items")
    val items: MutableList<HomeConfigCommonBean> = mutableListOf(),
)
