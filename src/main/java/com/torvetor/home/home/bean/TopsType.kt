package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.torvetor.pojo.JumpFunc
import d.i.c.t.c_2

/**
 * All fields default, so an empty instance holds blank strings, a new JumpFunc and no items.
 */
@Keep
data class TopsType(
    @c_2("colour")
    val colour: String = "",
    @c_2("backgroundImg")
    var backgroundImg: String = "",
    @c_2("backgroundUrl")
    val backgroundUrl: String = "",
    @c_2("baseType")
    var baseType: String = "",
    @c_2("jumpFunc")
    val jumpFunc: JumpFunc = JumpFunc(),
    @c_2("items")
    val items: MutableList<HomeConfigCommonBean> = mutableListOf()
)
