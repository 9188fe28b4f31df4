/*
 * Gson response model for the mine-page config that extends BaseResult; the data body and header
 * each default to an empty bean when their key is missing.
 */
package com.torvetor.mine.mine3x.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class MineHomeConfig3xBean(
    @SerializedName("data")
    val data: MineHomeConfigDataBean = MineHomeConfigDataBean(),
    @SerializedName("header")
    val header: MineHomeConfigHeaderBean = MineHomeConfigHeaderBean()
) : BaseResult()
