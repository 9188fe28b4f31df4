package com.torvetor.message.message3x.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ThemeManager
import app.config.AppConstants
import app.core.framework.http.callback.request.HttpRequest
import app.legacy.HttpHeaders
import app.trade.TradeHelper
import app.util.AppConfig
import com.android.dazhihui.network.packet.http.HttpMethod
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torvetor.message.message3x.bean.EmptyBean
import com.torvetor.message.message3x.bean.MessageDetailBean
import com.torvetor.message.message3x.bean.MessageNoticeDetailBean
import com.torvetor.message.message3x.bean.MessageNoticeListBean
import com.torvetor.message.message3x.bean.MessageStatisticsBean
import d.c.a.s.response.BaseResult

/**
 * 消息中心的数据: one page of a message list, the unread counts of the home page, read reports and
 * "mark all read", all as json POSTs to the message center.
 */
class MessageHome3xVModel : ViewModel() {
    /** The sources each list asks for. */
    val noticeTypes = listOf("noticePublicContent", "noticeContent")
    val activityTypes = listOf("activityContent")
    val stockBondTypes = listOf("newStockContent", "newBondContent")
    val alarmTypes = listOf("OptAlarmInfo", "StockAlarmInfo")
    val investTypes = listOf("investAdviserContent")

    /** A page of a list; null when the request failed. */
    val noticeListLiveData = MutableLiveData<MessageNoticeListBean?>()

    /** Unread counts per list, for the home page's badges. */
    val statisticsLiveData = MutableLiveData<MessageStatisticsBean?>()

    /** Set when "mark all read" was answered. */
    val emptyLiveData = MutableLiveData<EmptyBean?>()

    /** One message's title and content; null when the request failed. */
    val detailLiveData = MutableLiveData<MessageDetailBean?>()

    fun getMsgDetail(id: String, type: String, typeId: String, range: String) {
        val json = userJson()
        json.addProperty("sourceId", id)
        json.addProperty("source", type)
        json.addProperty("typeId", typeId)
        json.addProperty("pushRange", range)
        post(AppConfig.MSG_CENTER_DETAIL_URL, json, MessageDetailBean::class.java) { detailLiveData.postValue(it) }
    }

    fun getMsgList(pageNum: Int, types: List<String>, queryType: Int, pageSize: Int) {
        val json = userJson()
        json.addProperty("pageNum", pageNum)
        json.addProperty("pageSize", pageSize)
        json.addProperty("queryType", queryType)
        val array = JsonArray()
        types.forEach { array.add(it) }
        json.add("sources", array)
        post(AppConfig.MSG_CENTER_LIST_URL, json, MessageNoticeListBean::class.java) { noticeListLiveData.postValue(it) }
    }

    /** The latest message of the sources (the first row of their first page), for the home page's entry; null when none. */
    fun getLatest(types: List<String>, done: (MessageNoticeDetailBean?) -> Unit) {
        val json = userJson()
        json.addProperty("pageNum", 1)
        json.addProperty("pageSize", 1)
        json.addProperty("queryType", 1)
        val array = JsonArray()
        types.forEach { array.add(it) }
        json.add("sources", array)
        post(AppConfig.MSG_CENTER_LIST_URL, json, MessageNoticeListBean::class.java) { done(it?.data?.data?.firstOrNull()) }
    }

    fun getStatistics() {
        post(AppConfig.MSG_CENTER_STATISTICS_URL, userJson(), MessageStatisticsBean::class.java) { statisticsLiveData.postValue(it) }
    }

    /** Reports one message read (readOperateType 1) or closed; the list already shows it read. */
    fun uploadReadStatus(bean: MessageNoticeDetailBean, readOperateType: Int) {
        bean.ifRead = true
        val json = userJson()
        json.addProperty("source", bean.source)
        json.addProperty("sourceId", bean.source_id)
        json.addProperty("readOperateType", readOperateType)
        json.addProperty("popType", bean.popType)
        json.addProperty("pushRange", bean.push_range)
        post(AppConfig.POP_SYNC_SINGLE_MSG_URL, json, EmptyBean::class.java) { }
    }

    fun markAllAsRead() {
        post(AppConfig.MSG_CENTER_SYNC_ALL_URL, userJson(), EmptyBean::class.java) { if (it != null) emptyLiveData.postValue(it) }
    }

    private fun userJson(): JsonObject {
        val json = JsonObject()
        json.addProperty("telephone", TradeHelper.getTelephone())
        json.addProperty("deviceCode", ThemeManager.getInstance().deviceCode)
        json.addProperty("fundAccount", AppConstants.fundAccount ?: "")
        json.addProperty("terminal", 0)
        json.addProperty("version", ThemeManager.getInstance().versionName)
        return json
    }

    /** Failures answer null. */
    private fun <R : BaseResult> post(url: String, json: JsonObject, type: Class<R>, done: (R?) -> Unit) {
        val headers = HttpHeaders()
        headers.put("Content-Type", "application/json")
        HttpRequest.Builder<R>()
            .setUrl(url)
            .setParams(headers)
            .setMethod(HttpMethod.POST)
            .setTag(json.toString().toByteArray())
            .setDataClass(type)
            .setListeners({ data: R -> done(data) }) { done(null) }
            .setNoCache()
            .start()
    }
}
