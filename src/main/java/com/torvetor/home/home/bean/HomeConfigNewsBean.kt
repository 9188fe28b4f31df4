package com.torvetor.home.home.bean

import androidx.annotation.Keep

import d.c.a.s.response.BaseResult

import com.google.gson.annotations.SerializedName

/**
 * 获取首页新闻返回
 */
@Keep
data class HomeConfigNewsBean(
    @SerializedName("data")
    val `data`: Data = Data()
):BaseResult()
