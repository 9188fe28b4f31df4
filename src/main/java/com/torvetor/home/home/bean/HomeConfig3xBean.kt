package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

/**
 * 配置中心3.x 的模型
 */
@Keep
data class HomeConfig3xBean(
    @SerializedName("data") val data: DataBean = DataBean(),
    @SerializedName("header") val header: HeaderBean = HeaderBean(),
) : BaseResult()
