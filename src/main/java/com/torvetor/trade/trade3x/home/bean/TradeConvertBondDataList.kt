package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * File description:可转债
 */
@Keep
data class TradeConvertBondDataList(
    @SerializedName("ns1")
    val ns1: List<TradeConvertBondDetail> = ArrayList(),
    @SerializedName("ns2")
    val ns2: List<TradeConvertBondDetail> = ArrayList(),
    @SerializedName("ns3")
    val ns3: List<TradeConvertBondDetail> = ArrayList(),
    @SerializedName("ns4")
    val ns4: List<TradeConvertBondDetail> = ArrayList()
)
