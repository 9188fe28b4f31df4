/*
 * Extends BaseResult with a data object and a header object, each default-constructed when the
 * JSON omits it.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class TradeHomeConfig3xBean(
    @SerializedName("data") val data: TabData=TabData(),
    @SerializedName("header") val header: HeaderBean=HeaderBean(),
): BaseResult()
