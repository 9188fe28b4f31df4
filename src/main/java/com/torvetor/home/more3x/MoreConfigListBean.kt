/*
 * One config group parsed by Gson with its code, name and HomeConfigDetailBean items. Each field
 * defaults to empty.
 */
package com.torvetor.home.more3x

import androidx.annotation.Keep
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.google.gson.annotations.SerializedName

@Keep
data class MoreConfigListBean(
    @field:SerializedName("code")
    var code: String = "",
    @field:SerializedName("name")
    var name: String = "",
    @field:SerializedName("items")
    var items: MutableList<HomeConfigDetailBean> = mutableListOf()
)
