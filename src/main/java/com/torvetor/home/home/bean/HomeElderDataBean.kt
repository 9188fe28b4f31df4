/*
 * Response type whose JSON "data" object becomes a HomeElderListBean, or an empty one when absent.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class HomeElderDataBean(
    @SerializedName("data")
    val data: HomeElderListBean = HomeElderListBean()
) : BaseResult()
