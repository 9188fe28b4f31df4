/*
 * Wraps a response whose JSON "data" and "header" keys map to these fields through Gson; both
 * constructor defaults are empty objects.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import d.c.a.s.response.BaseResult

@Keep
data class TradeConvertBondBean(
    @SerializedName("data")
    val data: TradeConvertBondDataList = TradeConvertBondDataList(),
    @SerializedName("header")
    val header: HeaderDataBean = HeaderDataBean()
):BaseResult()
