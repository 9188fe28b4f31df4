/*
 * Holds one notice message as Gson reads it from JSON, naming the JSON key for most fields with
 * @SerializedName. Beside the source, read state, publish time and text, it carries display data
 * such as a picture URL, links, title and content colors, and button data given as a raw JSON
 * string in buttonJsonStr, along with a list of related stock entries under the key data.
 */
package com.torvetor.message.message3x.bean

import androidx.annotation.Keep
import com.torvetor.home.home.bean.HomeDialogBtnBean
import com.google.gson.annotations.SerializedName

@Keep
data class MessageNoticeDetailBean(@SerializedName("source_id") val source_id:String = "",
                                   @SerializedName("source") val source: String = "",
                                   @SerializedName("ifRead") var ifRead: Boolean = false,
                                   @SerializedName("ifGlobal") val ifGlobal: Boolean = false,
                                   @SerializedName("insert_date") val publishTime:String = "",
                                   var publishDate:String = "",
                                   @SerializedName("content") val summary: String = "",
                                   @SerializedName("resource") val resource: String = "",
                                   @SerializedName("popType") val popType: String = "",
                                   @SerializedName("push_range") val push_range: String = "",
                                   @SerializedName("popModel") val popModel: Int = -1,
                                   @SerializedName("pic_url")val pic_url: String = "",
                                   @SerializedName("title")val title: String = "",
                                   @SerializedName("stockName")val stockName:String = "",
                                   @SerializedName("stockCode")val stockCode:String = "",
                                   @SerializedName("url")val url:String = "",
                                   @SerializedName("link_url")val link_url:String = "",
                                   @SerializedName("data")val data:List<MessageNoticeDetailStockBean> = ArrayList(),
                                   @SerializedName("buttonJson")var buttonJsonStr:String = "",//按钮json字符串
                                   @SerializedName("titleColor")var titleColor:String = "", //标题颜色
                                   @SerializedName("contentColor")var contentColor:String = "",//内容颜色
                                   var buttonBean: MutableList<HomeDialogBtnBean> = ArrayList(),
                                   var showCloseBtn: Boolean = false)
