/*
 * Read-only counterpart of Header whose keys "error" and "vs" are pinned with SerializedName.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HeaderBean(
    @SerializedName("error")
    val error: String = "",
    @SerializedName("vs")
    val vs: String = ""
)
