package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

/**
 * @desc: 获取首页公告参数bean
 */
@Keep
data class HomeNoticeListBean(
    @SerializedName("data")
    val `data`: HomeNoticeDataBean = HomeNoticeDataBean()
) : BaseResult()
