/*
 * Pairs an image URL with its width and height, as Gson reads them from JSON.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdUrl(
    @SerializedName("height") val height: Int = 0,
    @SerializedName("imageUrl") val imageUrl: String = "",
    @SerializedName("width") val width: Int = 0
)
