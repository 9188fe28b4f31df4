/*
 * Wraps a search response payload of type T, read from either the result or data JSON key, with a
 * success string.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class SearchStockBase<T>(
    @SerializedName(value = "result", alternate = ["data"])
    var result: T,
    var success: String
): BaseResult()
