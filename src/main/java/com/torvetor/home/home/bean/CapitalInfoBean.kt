/*
 * Maps one JSON entry of three string fields, each left empty when its key is absent.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CapitalInfoBean(
    @SerializedName("dicId") val dicId: String = "",
    @SerializedName("interfaceId") val interfaceId: String = "",
    @SerializedName("dicName") val dicName: String = ""
)
