/*
 * Company details from the company-info response. SettingActivity3x reads only tel, which it
 * splits on commas into one or more dialable numbers.
 */
package com.torvetor.home.set3x

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import d.c.a.s.response.BaseResult

@Keep
data class SettingCompanyBean(
    @SerializedName("address") val address: String = "",
    @SerializedName("id") val id: Int = 0,
    @SerializedName("logo") val logo: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("selfContent") val selfContent: List<SettingCompanySelfBean> = ArrayList(),
    @SerializedName("tel") val tel: String = "",
    @SerializedName("webAddress") val webAddress: String = ""
): BaseResult()
