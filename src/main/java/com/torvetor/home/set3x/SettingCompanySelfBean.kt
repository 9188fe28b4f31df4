/*
 * One entry of a company's selfContent list, mapping four JSON string fields that default to empty
 * strings.
 */
package com.torvetor.home.set3x

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SettingCompanySelfBean(
    @SerializedName("shortInput") val shortInput: String = "",
    @SerializedName("longInput") val longInput: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("link") val link: String = ""
)
