/*
 * Gson response model that extends BaseResult and carries a data list, which is empty when the key
 * is absent.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class HomeDialogBean(
    @SerializedName("data")
    val `data`: List<HomeDialogDataBean> = ArrayList()
) : BaseResult()
