/*
 * Header of the config response, holding error and vs strings that default to empty.
 */
package com.torvetor.mine.mine3x.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MineHomeConfigHeaderBean(
    @SerializedName("error")
    val error: String = "",
    @SerializedName("vs")
    val vs: String = "",
)
