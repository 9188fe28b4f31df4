/*
 * Mutable holder of HomeBottomBean nodes; JSON keys must equal property names.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class Config(
    var nodelist: MutableList<HomeBottomBean> = ArrayList(),
    var terminal: String = "",
    var version: String = ""
)
