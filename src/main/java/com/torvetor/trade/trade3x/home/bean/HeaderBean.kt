package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.i.c.t.c_2

/**
 * Both fields default to "", so an unset error or vs reads as empty, never null.
 */
@Keep
data class HeaderBean(
    @c_2("error")
    val error: String = "",
    @c_2("vs")
    val vs: String = ""
)
