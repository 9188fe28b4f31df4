package com.torvetor.home.search.presenter

import androidx.annotation.Keep
import app.util.FeatureConfig

/**
 * 期权咨询列表请求bean
 */
@Keep
data class OptionNewsRequestBean(
    var keywords: String,
    var pageNum : Int,
    var pageSize: Int = 20,
    var cate: String = "",
    var dealer: Int = FeatureConfig.getFlag(),
)
