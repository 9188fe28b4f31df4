/*
 * Pairs two HomeNoticeBean values read from the JSON keys normalPublicMsg and tradePublicMsg, in
 * addition to BaseResult's fields.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

/**
 * A missing key gives a default HomeNoticeBean rather than null.
 */
@Keep
data class HomeNoticeDataBean(
    @SerializedName("normalPublicMsg")
    val normalPublicMsg: HomeNoticeBean = HomeNoticeBean(),
    @SerializedName("tradePublicMsg")
    val tradePublicMsg: HomeNoticeBean = HomeNoticeBean()
) : BaseResult()
