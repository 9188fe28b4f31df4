package com.torvetor.home.set3x

import androidx.annotation.Keep
import d.i.c.t.c_2

/**
 * type selects the row layout in the adapter: 0 divider, 1 link row, 2 switch, 3 safe row.
 */
@Keep
data class SettingConfigData(
    @field:c_2("id")
    var id: String = "",
    @field:c_2("name")
    var name: String = "",
    @field:c_2("type")
    var type: Int = 0,
    @field:c_2("typeSwitchOpen")
    var open: Boolean = false,
    @field:c_2("protocontent")
    var protocontent: String = "",
    @field:c_2("protoType")
    var protoType: String = ""
)
