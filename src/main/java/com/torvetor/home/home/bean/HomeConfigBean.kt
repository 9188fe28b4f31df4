/*
 * Response model in which Gson fills a ConfigData from the "data" key, alongside the BaseResult
 * fields.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class HomeConfigBean(
    @SerializedName("data") val data: ConfigData = ConfigData()
) : BaseResult()
