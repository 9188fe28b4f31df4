/*
 * Gson-mapped result whose data field reads the JSON key "data".
 */
package com.torvetor.home.set3x

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import d.c.a.s.response.BaseResult

@Keep
data class SettingCommonConfigBean(
    @SerializedName("data") val data: SettingData = SettingData()
): BaseResult()
