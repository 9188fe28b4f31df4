package com.torvetor.home.set3x

import androidx.annotation.Keep
import d.i.c.t.c_2

/**
 * Each group defaults to an empty mutable list, so rows can be added without null checks.
 */
@Keep
data class SettingData(

    @field:c_2("business")
    val business: MutableList<SettingConfigData> = mutableListOf(),
    @field:c_2("set")
    val set: MutableList<SettingConfigData> = mutableListOf(),
    @field:c_2("special")
    val special: MutableList<SettingConfigData> = mutableListOf(),
    @field:c_2("safe")
    val safe: MutableList<SettingConfigData> = mutableListOf()
)
