package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import d.i.c.t.c_2

/**
 * 配置中心3.x 的模型
 */
@Keep
data class HomeConfig3xBean(
    @c_2("data") val data: DataBean = DataBean(),
    @c_2("header") val header: HeaderBean = HeaderBean(),
) : BaseResult()
