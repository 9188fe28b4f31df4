package com.torvetor.home.search.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

/**
 * @Description: 股票搜索基类
 */
@Keep
data class SearchStockListBase<T>(
    @SerializedName(alternate = ["data"], value = "result") var result: MutableList<T>,
    var success: String
) : BaseResult()
