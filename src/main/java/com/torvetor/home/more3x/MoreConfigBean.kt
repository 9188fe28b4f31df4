package com.torvetor.home.more3x

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import d.i.c.t.c_2

@Keep
data class MoreConfigBean(
    @field:c_2("data")
    val data: MutableList<MoreConfigListBean> = mutableListOf()
) : BaseResult()
