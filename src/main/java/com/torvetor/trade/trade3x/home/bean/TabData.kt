package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import com.torvetor.home.home.bean.PageType
import d.i.c.t.c_2

/**
 * common is never null and defaults to PageType(); margin and option default to null.
 */
@Keep
data class TabData(
    @c_2("common")
    val common: PageType = PageType(),
    @c_2("margin")
    val margin: PageType?=null,
    @c_2("option")
    val option: PageType?=null
)
