package com.torvetor.mine.mine3x.home.bean

import androidx.annotation.Keep
import d.i.c.t.c_2

/**
 * Both fields default to empty strings, so it can be built with no arguments.
 */
@Keep
data class MineHomeConfigHeaderBean(
    @c_2("error")
    val error: String = "",
    @c_2("vs")
    val vs: String = "",
)
