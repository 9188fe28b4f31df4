/*
 * Joins ColumnMap entries and a NewsMap; absent keys leave empty defaults, not null.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConfigData(
    @SerializedName("columnMap") val columnMap: List<ColumnMap> = arrayListOf(),
    @SerializedName("newsMap") val newsMap: NewsMap = NewsMap()
)
