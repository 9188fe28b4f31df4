/*
 * One settings row as read by Gson: the JSON key typeSwitchOpen fills open, and every field starts
 * as an empty string, 0 or false until the JSON sets it.
 */
package com.torvetor.home.set3x

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SettingConfigData(
    @field:SerializedName("id")
    var id: String = "",
    @field:SerializedName("name")
    var name: String = "",
    @field:SerializedName("type")
    var type: Int = 0,
    @field:SerializedName("typeSwitchOpen")
    var open: Boolean = false,
    @field:SerializedName("protocontent")
    var protocontent: String = "",
    @field:SerializedName("protoType")
    var protoType: String = ""
)
