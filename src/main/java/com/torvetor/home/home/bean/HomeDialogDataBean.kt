/*
 * Gson model for one dialog record, where each JSON key is mapped through SerializedName,
 * sometimes to a differently named property (isForce to force, insert_date to updateTime,
 * android_version to newVersion).
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class and its fields, which Gson reads
 * by reflection. Because every parameter has a default, Kotlin also generates a no-arg
 * constructor, so a key missing from the JSON leaves its property as an empty string, false or -1.
 * buttonBean and showCloseBtn have no SerializedName, so Gson matches them by their field names.
 */
@Keep
data class HomeDialogDataBean(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("source")
    val source: String = "",
    @SerializedName("resource")
    val resource: String = "",
    @SerializedName("source_id")
    val source_id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("isForce")
    var force: Boolean = false,
    @SerializedName("isPrompt")
    var isPrompt: String = "",
    @SerializedName("popStartTime")
    val popStartTime: String = "",
    @SerializedName("popEndTime")
    val popEndTime: String = "",
    @SerializedName("popType")
    val popType: String = "",
    @SerializedName("ifRead")
    var ifRead: Boolean = false,
    @SerializedName("insert_date")
    val updateTime: String = "",
    @SerializedName("classification_one")
    var classification_one: Int = -1,
    @SerializedName("push_range")
    var push_range: Int = -1,
    @SerializedName("androidDownloadAddr")
    val androidDownloadAddr: String = "",//下载链接
    @SerializedName("android_version")
    val newVersion: String = "",//版本号
    @SerializedName("messageTrace")
    var messageTrace: Int = -1,
    @SerializedName("popModel")
    var popModel: Int = -1,
    @SerializedName("pic_url")
    var pic_url: String = "",//图片链接
    @SerializedName("buttonJson")
    var buttonJsonStr: String = "",//buttonJson
    @SerializedName("titleColor")
    var titleColor: String = "",// 标题颜色
    @SerializedName("contentColor")
    var contentColor: String = "",//内容颜色
    var buttonBean: MutableList<HomeDialogBtnBean> = mutableListOf(),
    var showCloseBtn: Boolean = false // 是否显示关闭按钮
)
