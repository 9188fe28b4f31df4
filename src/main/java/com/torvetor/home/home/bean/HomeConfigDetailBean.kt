package com.torvetor.home.home.bean

import androidx.annotation.Keep

import com.torvetor.pojo.JumpFunc

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 首页模块配置
 */
@Keep
data class HomeConfigDetailBean(
    @SerializedName("funcId")
    val funcId: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("type")
    var type: String = "",
    //自定义
    var itemType: Int = -1,
    var editStatus: Int = -1,
    @SerializedName("url")
    val url: String = "",
    @SerializedName("endTime")
    val endTime: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("isTimed")
    val isTimed: String = "",
    @SerializedName("link")
    val link: String = "",
    @SerializedName("linkurl")
    val linkurl: String = "",
    @SerializedName("navigationname")
    val navigationname: String = "",
    @SerializedName("navigationtype")
    val navigationtype: Int = 0,
    @SerializedName("startTime")
    val startTime: String = "",
    @SerializedName("adUrl")
    val adUrl: AdUrl = AdUrl(),
    @SerializedName("imgurl")
    val imgurl: String = "",
    @SerializedName("linktype")
    val linktype: String = "",
    @SerializedName("funname")
    val funname: String = "",
    @SerializedName("funid")
    val funid: String = "",
    @SerializedName("character")
    var character: String = "",
    @SerializedName("title")
    val title: String = "",//标题
    @SerializedName("content")
    val content: String = "",//内容
    @SerializedName("dicId")
    val dicId: String = "",
    @SerializedName("dicName")
    val dicName: String = "",
    @SerializedName("jumpFunc")
    val jumpFunc: JumpFunc = JumpFunc(),//跳转参数
    @SerializedName("items")
    var items: MutableList<HomeConfigDetailBean> = mutableListOf(),
    @SerializedName("moreJsonUrl")
    val moreJsonUrl: String = "",
    @SerializedName("imgurlDark")
    val imgurlDark: String = "",
    @SerializedName("color")
    val color: String = "",
    @SerializedName("colorDark")
    val colorDark: String = ""
):Serializable
