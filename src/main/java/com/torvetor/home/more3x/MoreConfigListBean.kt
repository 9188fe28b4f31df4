package com.torvetor.home.more3x

import androidx.annotation.Keep
import com.torvetor.home.home.bean.HomeConfigDetailBean
import d.i.c.t.c_2

/**
 * Defaults give empty strings and an empty list when a key is absent.
 */
@Keep
data class MoreConfigListBean(
    @field:c_2("code")
    var code: String = "",
    @field:c_2("name")
    var name: String = "",
    @field:c_2("items")
    var items: MutableList<HomeConfigDetailBean> = mutableListOf()
)
