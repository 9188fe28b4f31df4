package com.torvetor.home.home.bean

import androidx.annotation.Keep

import d.c.a.s.response.BaseResult

/**
 * 获取配置信息返回
 */
@Keep
data class HomeConfigJsonBean(
    val tmp:String = ""
):BaseResult()
