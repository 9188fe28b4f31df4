/*
 * Holds two CapitalInfoBean lists, each with a string flag defaulting to "0"; the second pair's
 * JSON keys differ from their property names.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CapitalInfoList(
    @SerializedName("commonFlag") val commonFlag: String = "0",
    @SerializedName("liangrongFlag") val marginFlag: String = "0",
    @SerializedName("common") val common: List<CapitalInfoBean> = arrayListOf(),
    @SerializedName("liangrong") val margin: List<CapitalInfoBean> = arrayListOf()
)
