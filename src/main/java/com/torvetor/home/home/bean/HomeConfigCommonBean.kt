/*
 * Gson model for one home configuration module: its id and name, a mutable list of detail items,
 * its notice contents, a link with a login flag, dictionary info, a button count and a fold type.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and keys missing
 * from the JSON keep these defaults; -1 marks an unset button count or fold type.
 */
@Keep
data class HomeConfigCommonBean(
    @SerializedName("isFromUrl") var isFromUrl: Boolean = false,
    @SerializedName("funcid") val funcid: String = "",
    @SerializedName("funcname") val funcname: String = "",
    @SerializedName("items") var items: MutableList<HomeConfigDetailBean> = arrayListOf(),
    //每个模块的公告列表
    @SerializedName("contents") val noticeList: List<NoticeList> = arrayListOf(),
    @SerializedName("url") var url: String = "",
    @SerializedName("needlogin") var needlogin: String = "",
    @SerializedName("dicInfo") val dicInfo: CapitalInfoList = CapitalInfoList(),
    @SerializedName("buttonNum") val columnNumber: Int = -1,
    //折叠列表
    @SerializedName("interactiveType") val foldType: Int = -1,
)
