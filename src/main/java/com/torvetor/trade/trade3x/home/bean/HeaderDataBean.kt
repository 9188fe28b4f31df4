package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.i.c.t.c_2

/**
 * Holds only vs, defaulting to "" when unset; no error field here.
 */
@Keep
data class HeaderDataBean(
    @c_2("vs")
    val vs: String = ""
)
