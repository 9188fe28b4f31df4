/*
 * Holds the settings rows in four Gson-mapped lists under the JSON keys business, set, special and
 * safe; each list starts empty and can be changed in place.
 */
package com.torvetor.home.set3x

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SettingData(

    @field:SerializedName("business")
    val business: MutableList<SettingConfigData> = mutableListOf(),
    @field:SerializedName("set")
    val set: MutableList<SettingConfigData> = mutableListOf(),
    @field:SerializedName("special")
    val special: MutableList<SettingConfigData> = mutableListOf(),
    @field:SerializedName("safe")
    val safe: MutableList<SettingConfigData> = mutableListOf()
)
