/*
 * Gson response wrapper whose data field holds the config groups, empty by default.
 */
package com.torvetor.home.more3x

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class MoreConfigBean(
    @field:SerializedName("data")
    val data: MutableList<MoreConfigListBean> = mutableListOf()
) : BaseResult()
