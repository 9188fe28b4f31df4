package com.torvetor.home.home.bean

import androidx.annotation.Keep
import d.i.c.t.c_2

/**
 * One module's config; JSON keys differ from some property names, and columnNumber and foldType
 * default to -1 when built without arguments.
 */
@Keep
data class HomeConfigCommonBean(
    @c_2("isFromUrl") var isFromUrl: Boolean = false,
    @c_2("funcid") val funcid: String = "",
    @c_2("funcname") val funcname: String = "",
    @c_2("items") var items: List<HomeConfigDetailBean> = arrayListOf(),
    //每个模块的公告列表
    @c_2("contents") val noticeList: List<NoticeList> = arrayListOf(),
    @c_2("url") var url: String = "",
    @c_2("needlogin") var needlogin: String = "",
    @c_2("dicInfo") val dicInfo: CapitalInfoList = CapitalInfoList(),
    @c_2("buttonNum") val columnNumber: Int = -1,
    //折叠列表
    @c_2("interactiveType") val foldType: Int = -1,
)
