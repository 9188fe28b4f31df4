/*
 * Holds one record that Gson fills from JSON. Each property is bound to a fixed key by
 * @SerializedName, and absent keys leave empty strings or zeros.
 */
package com.torvetor.trade.trade3x.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TradeConvertBondDetail(
    @SerializedName("code") val code: String = "",
    @SerializedName("fxj") val fxj: Double = 0.0,
    @SerializedName("id") val id: Int = 0,
    @SerializedName("jysc") val jysc: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("sgname") val sgname: String = "",
    @SerializedName("sgr") val sgr: String = "",
    @SerializedName("sgsx") val sgsx: Double = 0.0,
    @SerializedName("srspj") val srspj: Double = 0.0,
    @SerializedName("srzdf") val srzdf: Double = 0.0,
    @SerializedName("ssr") val ssr: String = "",
    @SerializedName("stockcode") val stockcode: String = "",
    @SerializedName("stockname") val stockname: String = "",
    @SerializedName("symbol") val symbol: String = "",
    @SerializedName("wszql") val wszql: Double = 0.0,
    @SerializedName("zqgbr") val zqgbr: String = ""
)
