package com.torvetor.news.bean

import androidx.annotation.Keep
import app.util.FeatureConfig

/**
 * 自选股资讯请求bean: the channel (empty for all), the stock codes joined by commas, and the page.
 */
@Keep
data class OptionNewsRequestBean(
    var channel: String,
    var codes: String,
    var pageSize: Int,
    var pageNum: Int,
    var dealer: Int = FeatureConfig.getFlag(),
)
