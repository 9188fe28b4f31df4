package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.i.c.t.c_2

/**
 * Defaults give an empty, mutable item list when none are supplied.
 */
@Keep
 data class PageType(
    @c_2("items")
    val items: MutableList<HomeConfigCommonBean> = mutableListOf()
)
