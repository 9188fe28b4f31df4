/*
 * Parses the JSON array under the key data into HomeElderNoticeBean items, in addition to whatever
 * BaseResult holds.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.c.a.s.response.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
 data class HomeElderNoticeListBean (

   @SerializedName("data")
        val data: List<HomeElderNoticeBean> = arrayListOf()
) : BaseResult()
