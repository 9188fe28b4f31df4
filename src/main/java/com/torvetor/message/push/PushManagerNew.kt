/*
 * Decodes binary push and warning replies from the server and turns them into notifications,
 * dialogs, stored warning lists, trade-time values and screen refreshes. onResponse is the entry
 * point: it wraps the payload in a PacketReader and branches on the packet type. For types 3001
 * and 3002 it walks a chain of sub-records, and a leading status byte of 2 or 3 selects which
 * table of sub-types applies. JSON-bearing records go on to handleJsonMessage, parseNotifyPacket,
 * parseWarnList or handlePushNotice. Shared state lives in the AppConfig and ThemeManager
 * singletons, and the screen to refresh is found through ActivityLifecycleTracker's current
 * activity.
 */
package com.torvetor.message.push

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.ThemeManager as ClientManager
import app.ThemeManager
import app.delegate.dispatch.AppConfig
import app.core.base.ui.delegate.data.EntrustManager
import app.net.FragmentTarget
import app.net.RequestSender
import app.net.packet.PacketReader
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.net.packet.ResponsePacket
import app.notification.PushManager
import app.notification.PushManager.MessageItem
import app.notification.PushManager.PublicPushMessage
import app.notification.PushManager.SelfStockMessage
import app.notification.PushManager.WarnMessage
import app.config.AppConstants
import app.util.AppLogger
import app.common.base.util.DialogHelper
import app.util.FeatureConfig
import app.jump.ActivityLifecycleTracker
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.AbstractRequest
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.push.PushData
import com.android.dazhihui.ui.model.stock.JsonWarnVo
import com.android.dazhihui.ui.model.stock.WarnVo
import com.android.dazhihui.ui.model.stock.WarningItem
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.stock.AddWarningActivity
import com.android.dazhihui.ui.screen.stock.DealDeatilActivity
import com.android.dazhihui.ui.screen.stock.MessageWarnScreen
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen
import com.android.dazhihui.ui.screen.stock.TipActivity
import com.android.dazhihui.util.Functions
import com.torvetor.market.StockWarnScreen
import com.torvetor.message.message3x.MessageSettingActivity3x
import com.torvetor.message.message3x.MessageWarnActivity3x
import com.google.gson.Gson
import app.util2.ToastUtils2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * 推送管理类
 */
object PushManagerNew {

    /**
     * Log tag; tag below returns the same constant.
     */
    val TAG = "PushManagerNew"
    val tag: String get() = TAG

    /**
     * The application context, not an activity, so toasts, string lookups, the push dialog and the
     * TipActivity start still work when no screen is in front.
     */
    val mContext: Context by lazy { DzhApplication.getInstance().applicationContext }
    /**
     * Shared store for warning items, trade time, push sequence, heartbeat and warn version, which
     * this object writes and screens read.
     */
    val mStockController: AppConfig by lazy { AppConfig.getInstance() }

    /**
     * Filled only while the new-push flag is on; addListener keeps it free of nulls and
     * duplicates, and notifyListeners walks it in insertion order.
     */
    private val listeners = ArrayList<PushManager.RequestListener>()

    @JvmStatic
    var url: String = ""

    /**
     * With the new-push flag on, a null listener is ignored and a second add of the same listener
     * changes nothing; with the flag off, the call goes to PushManager unchanged, null included.
     */
    fun addListener(listener: PushManager.RequestListener?) {
        if (FeatureConfig.isNewPushEnabled()) {
            if (listener == null) return
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        } else {
            PushManager.getInstance().addListener(listener)
        }
    }

    /**
     * Calls onStateChanged with the same state byte on each local listener; listeners registered
     * through PushManager are not reached from here.
     */
    private fun notifyListeners(b: Byte) {
        for (listener in listeners) {
            listener.onStateChanged(b)
        }
    }

    /**
     * Expects JSON shaped like {"header":{"type":...}}. For {"header":{"type":"2"}} listeners
     * receive state 100, while type "1" notifies no one. A null or empty string does nothing, and
     * JSON without these keys throws JSONException, which is swallowed.
     */
    fun onHeaderReceived(header: String?) {
        if (header != null) {
            if (header.isNotEmpty()) {
                try {
                    if (!TextUtils.equals(JSONObject(header).getJSONObject("header").getString("type"), "1")) {
                        notifyListeners(100.toByte())
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }

    /**
     * Mirrors addListener: with the flag on, null is ignored and only a registered listener is
     * removed; with it off, removal goes to PushManager.
     */
    fun removeListener(listener: PushManager.RequestListener?) {
        if (FeatureConfig.isNewPushEnabled()) {
            if (listener == null) return
            if (listeners.contains(listener)) {
                listeners.remove(listener)
            }
        } else {
            PushManager.getInstance().removeListener(listener)
        }
    }

    /**
     * Builds a two-button dialog with the app's title string and the given text. The more, cancel
     * and dismiss callbacks all set the push dialog state to -1, which the 2602 branch of
     * onResponse reads to decide whether it should check the dialog version.
     */
    fun showPushDialog(msg: String) {
        val dialog = DialogHelper.createDialog(mContext, mContext.getString(R.string.ssjp), msg,
                mContext.getString(R.string.more), mContext.getString(R.string.cancel), { dialog, which -> onMoreClicked(dialog, which) },
                { dialog, which -> onCancelClicked(dialog, which) }, { dialog -> onDialogDismissed(dialog) })
        dialog.show()
    }

    /**
     * Each of the three handlers below does the same thing: it marks the dialog as closed by
     * storing -1.
     */
    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        ThemeManager.getInstance().setPushDialogState(-1)
    }

    private fun onMoreClicked(dialog: DialogInterface, which: Int) {
        ThemeManager.getInstance().setPushDialogState(-1)
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        ThemeManager.getInstance().setPushDialogState(-1)
    }

    /**
     * Reports to the server whether a push notice with this id could be handled. Nothing is sent
     * unless the current activity is a BaseActivity, because the request must be bound to that
     * activity; when the check fails, the result is dropped.
     */
    fun sendPushRequest(status: Boolean, id: String, msg: String) {
        if (ActivityLifecycleTracker.getCurrentActivity() !is BaseActivity<*>) return
        // Outer packet 3002 with flag 3 carries the inner 3301 packet; a reply with sub-type 3301
        // is handled in the status-3 branch of onResponse.
        val regServer = RequestPacket(3002)
        regServer.setFlag(3)
        val request = RequestPacket(3301)
        // The fields are written one after another with no keys, so this order is the wire layout;
        // reordering or dropping a write shifts every later field.
        request.write(ThemeManager.getInstance().getUserName())
        request.writeByte(ThemeManager.getInstance().getUserType())
        request.write(ThemeManager.getInstance().getUserToken())
        request.write(ClientManager.getInstance().getClientId())
        request.write(EntrustManager.getAccount())
        request.write(Functions.toRequestString(AppConstants.deviceInfo))
        request.write(id)
        // 推送结果(0-成功，1-失败)
        request.writeByte((if (status) 0 else 1).toByte().toInt())
        request.write(msg)
        // Adds the inner packet to the outer one with the packet tag taken from AppConfig.
        regServer.attach(request, 1, AppConfig.getInstance().getPacketTag())
        // The request is sent as the BEFRORE_LOGIN type and bound to the current activity, whose
        // BaseActivity type the guard at the top already checked.
        val requestx: AbstractRequest = NioRequest(regServer, NioRequest.NioRequestType.BEFRORE_LOGIN)
        requestx.bindActivity(ActivityLifecycleTracker.getCurrentActivity() as BaseActivity<*>)
        NetworkManager.getInstance().sendRequest(requestx)
    }

    /**
     * Gson maps the raw JSON onto PushData, and the result is shown as a notification. Any
     * exception, from parsing or from showing, is reported back through sendPushRequest as a
     * failure. The raw data is used as the id, or the fixed placeholder text when it is null, and
     * the exception text goes in the message.
     */
    private fun handlePushNotice(data: String?) {
        try {
            val jsonParser = Gson()
            val notifyPush = jsonParser.fromJson(data, PushData::class.java)
            NotificationManagerNew.showPushNotification(notifyPush)
        } catch (e: Exception) {
            sendPushRequest(false, data ?: "推送消息为空", "推送公告解析异常：$e")
        }
    }

    /**
     * Runs on the UI thread, posted from the 3504 branch. After the success toast, an
     * AddWarningActivity in front is closed, while MessageWarnScreen or StockWarnScreen reloads
     * its list; any other screen is left as it is.
     */
    fun onAddWarnSuccess() {
        ToastUtils2.show(mContext, mContext.getString(R.string.addwarnsuccess))
        val activity = ActivityLifecycleTracker.getCurrentActivity() ?: return
        if (activity is AddWarningActivity) {
            activity.finish()
        } else if (activity is MessageWarnScreen) {
            activity.refreshWarnList()
        } else if (activity is StockWarnScreen) {
            activity.refreshMyWarn()
        }
    }

    /**
     * Edit counterpart of onAddWarnSuccess, posted from the 3505 branch; only the toast text
     * differs.
     */
    fun onEditWarnSuccess() {
        ToastUtils2.show(mContext, mContext.getString(R.string.editwarnsuccess))
        val activity = ActivityLifecycleTracker.getCurrentActivity() ?: return
        if (activity is AddWarningActivity) {
            activity.finish()
        } else if (activity is MessageWarnScreen) {
            activity.refreshWarnList()
        } else if (activity is StockWarnScreen) {
            activity.refreshMyWarn()
        }
    }

    /**
     * 解析预警信息
     */
    private fun parseWarnList(StkNotLists: JSONArray?) {
        // The shared list is cleared first, so each call replaces the stored warnings instead of
        // appending to them.
        mStockController.clearWarnItems()
        // The 3507 caller returns before posting this when the array is missing, so the !! only
        // fails if some other caller passes null.
        val len = StkNotLists!!.length()
        for (i in 0 until len) {
            val obj = StkNotLists.getJSONObject(i)
            val item = WarningItem()
            item.setmWarningCode(obj.optString("SC"))
            item.setmWarningName(obj.optString("SN"))
            // optDouble gives NaN for a missing or non-numeric key, so an absent price becomes a
            // NaN float rather than 0.
            item.setmOverPrice(obj.optDouble("PG").toFloat())
            item.setmBelowPrice(obj.optDouble("PS").toFloat())
            item.setmDayIncrease(obj.optDouble("Inc").toFloat())
            // The same "VA" value feeds the increase, fall and hand-over counts as well as setVA.
            item.setmDayIncreaseNum(obj.optInt("VA"))
            item.setmDayFall(obj.optDouble("Dec").toFloat())
            item.setmDayFallNum(obj.optInt("VA"))
            item.setmDayHandOver(obj.optDouble("Exc").toFloat())
            item.setmDayHandOverNum(obj.optInt("VA"))
            item.setWarnTime(obj.optString("TIME"))
            // The land-mine setting is always stored as 0 here, whatever the JSON holds.
            item.setmDayLandMine(0)
            item.setmDecimalNum(obj.optInt("Pre"))
            item.setMfiveMinIncrease(obj.optDouble("HS").toFloat())
            item.setMfiveMinFall(obj.optDouble("FS").toFloat())
            item.setVA(obj.optInt("VA"))
            // Only items that pass isWarningValid enter the shared list; others are built and
            // dropped.
            if (item.isWarningValid) {
                mStockController.getWarnItems().add(item)
            }
        }
        // The comparator compares the second item's time with the first's, so the list ends up
        // newest first by string comparison. With "10:05" and "09:30" in the same format, "10:05"
        // comes first. A null item on either side compares as equal.
        Collections.sort(mStockController.getWarnItems()) { warn0, warn ->
            if (warn0 != null && warn != null) {
                val d1 = warn.warnTime
                val d2 = warn0.warnTime
                d1.compareTo(d2)
            } else 0
        }
        // Unlike the 347 path, these checks are separate ifs, and the list is also sorted by time
        // before the refresh.
        val activity = ActivityLifecycleTracker.getCurrentActivity()
        if (activity != null) {
            if (activity is MessageWarnScreen) {
                activity.refreshWarnList()
            }
            if (activity is StockWarnScreen) {
                activity.refreshMyWarn()//预警股票列表
            }
            if (activity is MessageWarnActivity3x) {
                activity.refreshWarnList()
            }
        }
    }

    ///推送公告
    fun parseNotifyPacket(`in`: PacketReader) {
        // Version byte: 0 carries a counted list of announcement records, 1 carries an int and a
        // string that are read and discarded, and any other value reads nothing more.
        val publicVer = `in`.readByte()
        when (publicVer) {
            0 -> {
                // 所有公告对象
                val allotNum = `in`.readShort().toInt()
                // The loop runs once per record in the count, and a count of 0 or less reads no
                // records.
                var i = 0
                while (i < allotNum) {
                    // Record kind; only kind 2 has a body read here.
                    val sn = `in`.readByte()
                    when (sn) {
                        2 -> {
                            val publicMessage = PublicPushMessage()
                            // readByte yields an Int, which is narrowed to the byte-typed field.
                            publicMessage.type = `in`.readByte().toByte()
                            publicMessage.id = `in`.readInt()
                            publicMessage.title = `in`.readString()
                            publicMessage.content = `in`.readString()
                            publicMessage.url = `in`.readString()
                            publicMessage.message = `in`.readString()
                            // The time is set to the moment of receipt, because the record carries
                            // no timestamp.
                            publicMessage.time = System.currentTimeMillis()
                            NotificationManagerNew.showPushMessage(publicMessage)
                        }
                    }
                    // The event is reported once per record, whatever its kind.
                    Functions.reportEvent("", 1080)
                    i++
                }
            }
            1 -> {
                // Version 1 content is consumed so the reader moves past it, but no message is
                // built.
                `in`.readInt()
                `in`.readString()
            }
        }
    }

    //解析推送消息
    private fun handleJsonMessage(`in`: PacketReader) {
        // Status byte: 0 is followed by a JSON string, and any other value by an int error code
        // and a message.
        val ac = `in`.readByte()
        //0为成功 1为失败
        if (ac == 0) {
            val json = `in`.readString()
            try {
                val `object` = JSONObject(json)
                //推送内容
                var pushMessage = `object`.optString("msg")
                //消息类型
                val msgType = `object`.optInt("MsgType")
                //消息子类型
                val msgSubType = `object`.optString("MsgSubType")
                //注ID
                var id = `object`.optInt("md")
                // With the message center on, the id is read as a long and only its low 24 bits
                // are kept; for example, md = 16777217 gives 16777217 and 16777215 = 1.
                if (FeatureConfig.isMessageCenterEnabled()) {
                    id = (`object`.optLong("md") and 16777215L).toInt()
                }
                // Param may be null. Branches 1, 3, 5, 10 and 11 to 14 use !! on it, and the
                // resulting NullPointerException is caught below, which drops the message without
                // any notice. Branch 15 checks for null instead.
                var param = `object`.optJSONObject("Param")
                when (msgType) {
                    // A SelfStockMessage is built for both types, but only sub-type "ty" 9 reaches
                    // a notification; for other sub-types nothing is shown.
                    1, 3 -> {
                        //自选股推送/自选股提醒
                        var selfStockMessage = SelfStockMessage()
                        selfStockMessage.id = id
                        selfStockMessage.rt = param!!.optString("rt")
                        selfStockMessage.subType = param.optInt("ty")
                        selfStockMessage.url = param.optString("url")
                        selfStockMessage.code = param.optString("code")
                        selfStockMessage.time = System.currentTimeMillis()
                        selfStockMessage.content = pushMessage

                        //用户标识
                        selfStockMessage.userTag = if (EntrustManager.isLogin()) AppConstants.userTags[0] else ""
                        if (selfStockMessage.subType == 9) {
                            selfStockMessage.category = 0
                            NotificationManagerNew.addSelfStockNotification(selfStockMessage)
                        }

                    }
                    // Announcement shown as a public message of type 1 with the URL from Param.
                    5 ->  //公告
                    {
                        val publicMessage = PublicPushMessage()
                        publicMessage.id = id
                        publicMessage.type = 1
                        publicMessage.url = param!!.optString("url")
                        publicMessage.message = pushMessage
                        publicMessage.time = System.currentTimeMillis()
                        NotificationManagerNew.showPushMessage(publicMessage)
                    }
                    // The whole JSON is parsed again with Gson into WarnVo, and nothing is shown
                    // unless it has a Param. The text template comes from Param.Center, then
                    // Param.Home, then the msg field, in that order of preference.
                    6 ->  //预警
                    {
                        var warnMessage: SelfStockMessage? = null
                        val pushJson = Gson().fromJson(json, WarnVo::class.java)

                        if (pushJson?.Param != null) {
                            warnMessage = SelfStockMessage()
                            warnMessage.id = id
                            warnMessage.url = pushJson.Param.URL
                            warnMessage.code = pushJson.Param.Code
                            warnMessage.category = msgType
                            warnMessage.subType = pushJson.MsgSubType
                            warnMessage.time = System.currentTimeMillis()
                            warnMessage.msg = pushMessage

                            //用户标识
                            warnMessage.userTag = if (EntrustManager.isLogin()) AppConstants.userTags[0] else ""
                            var messageDate = "HH:mm"
                            var triggerDate = pushMessage
                            triggerDate = if (pushJson.Param.Center == null) pushJson.Param.Home else pushJson.Param.Center
                            triggerDate = if (triggerDate != null) triggerDate else pushMessage
                            if (triggerDate != null) {
                                messageDate = "HH:mm"
                                // Placeholders are filled from Param. {0} is Param.Time, read as
                                // seconds and formatted HH:mm in the default zone; {1} is Name,
                                // {2} is Strategy and {3} is Price. For example, "{1} at {3}, {0}"
                                // with Name "ABC", Price 12.5 and a time of 09:30 gives "ABC at
                                // 12.5, 09:30".
                                val messageDatex = SimpleDateFormat(messageDate, Locale.getDefault()).format(Date(pushJson.Param.Time * 1000))
                                triggerDate = triggerDate.replace("{0}", messageDatex)
                                if (pushJson.Param != null) {
                                    if (pushJson.Param.Name != null) {
                                        val messageDate2 = pushJson.Param.Name
                                        triggerDate = triggerDate.replace("{1}", messageDate2)
                                    }
                                    if (pushJson.Param.Strategy != null) {
                                        triggerDate = triggerDate.replace("{2}", pushJson.Param.Strategy)
                                    }
                                    triggerDate = triggerDate.replace("{3}", pushJson.Param.Price.toString())
                                }
                                warnMessage.content = triggerDate
                                // When the raw msg is null or still holds {0}, {1} or {2}, msg is
                                // replaced by the filled content so no raw placeholders are
                                // displayed.
                                if (warnMessage.msg == null || warnMessage.msg.contains("{0}") || warnMessage.msg.contains("{1}") || warnMessage.msg.contains("{2}")) {
                                    warnMessage.msg = warnMessage.content
                                }
                            }
                        }
                        // Null here means Param was missing, so no warning notification is raised.
                        if (warnMessage != null) {
                            NotificationManagerNew.addWarnNotification(warnMessage)
                        }
                    }
                    // Like type 5, but stored as type 15, and a missing Param only leaves the URL
                    // unset instead of dropping the message.
                    15 -> {
                        val publicMessage = PublicPushMessage()
                        publicMessage.id = id
                        publicMessage.type = 15
                        if (param != null) {
                            publicMessage.url = param.optString("url")
                        }
                        publicMessage.message = pushMessage
                        publicMessage.time = System.currentTimeMillis()
                        NotificationManagerNew.showPushMessage(publicMessage)//显示
                    }
                    // Unlike types 1 and 3, this always notifies, and it takes the code and name
                    // from StkCode and StkName.
                    10 -> {
                        var selfStockMessage = SelfStockMessage()
                        selfStockMessage.id = id
                        selfStockMessage.rt = param!!.optString("rt")
                        selfStockMessage.subType = param.optInt("ty")
                        selfStockMessage.code = param.optString("StkCode")
                        selfStockMessage.name = param.optString("StkName")
                        selfStockMessage.type = 10
                        selfStockMessage.time = System.currentTimeMillis()
                        selfStockMessage.content = pushMessage
                        selfStockMessage.category = 0

                        //用户标识
                        selfStockMessage.userTag = if (EntrustManager.isLogin()) AppConstants.userTags[0] else ""
                        NotificationManagerNew.addSelfStockNotification(selfStockMessage)

                    }
                    // Types 11 to 14 run identical code: only with the message center enabled,
                    // each becomes an unread MessageItem whose param holds the serialized Param
                    // JSON. With the flag off, they are ignored.
                    11 -> {
                        if (FeatureConfig.isMessageCenterEnabled()) {
                            var int = MessageItem()
                            int.id = id //消息id
                            int.type = msgType //消息类别
                            int.time = System.currentTimeMillis()
                            int.title = `object`.optString("title")
                            int.content = pushMessage
                            int.param = param!!.toString()
                            int.unread = 1 //未读状态 0：已读 1：未读
                            NotificationManagerNew.addMessageNotification(int)
                        }
                    }
                    12 -> {
                        if (FeatureConfig.isMessageCenterEnabled()) {
                            var int = MessageItem()
                            int.id = id //消息id
                            int.type = msgType //消息类别
                            int.time = System.currentTimeMillis()
                            int.title = `object`.optString("title")
                            int.content = pushMessage
                            int.param = param!!.toString()
                            int.unread = 1 //未读状态 0：已读 1：未读
                            NotificationManagerNew.addMessageNotification(int)
                        }
                    }
                    13 -> {
                        if (FeatureConfig.isMessageCenterEnabled()) {
                            var int = MessageItem()
                            int.id = id //消息id
                            int.type = msgType //消息类别
                            int.time = System.currentTimeMillis()
                            int.title = `object`.optString("title")
                            int.content = pushMessage
                            int.param = param!!.toString()
                            int.unread = 1 //未读状态 0：已读 1：未读
                            NotificationManagerNew.addMessageNotification(int)
                        }
                    }
                    14 -> {
                        if (FeatureConfig.isMessageCenterEnabled()) {
                            var int = MessageItem()
                            int.id = id //消息id
                            int.type = msgType //消息类别
                            int.time = System.currentTimeMillis()
                            int.title = `object`.optString("title")
                            int.content = pushMessage
                            int.param = param!!.toString()
                            int.unread = 1 //未读状态 0：已读 1：未读
                            NotificationManagerNew.addMessageNotification(int)
                        }
                    }
                }
            } catch (e: JSONException) {
            } catch (e: NullPointerException) {
            }
        } else {
            // A failed status shows the server's code and message in a raw toast.
            val errorCode = `in`.readInt()
            val errorMessage = `in`.readString()
            ToastUtils2.show(mContext, "error code:" + errorCode + "  error message:" + errorMessage)
        }
    }

    /**
     * Returns at once when the response has no data or an empty buffer. The reader is consumed
     * strictly in order, so each branch must read exactly the fields the server sent before the
     * next record can be parsed.
     */
    fun onResponse(response: ResponsePacket) {
        val data = response.data ?: return
        val buf = data.data ?: return
        if (buf.isNotEmpty()) {
            val `in` = PacketReader(data.data)
            when (data.type) {
                // Runs only when the push-notice state is 0. A setting of 0 stops here. If the
                // last dialog was closed (state -1), a matching stored version also stops here:
                // with version 5 stored, addTime 5 shows nothing, while 6 is stored and then
                // shown. If the dialog state is not -1, the version is neither checked nor stored.
                2602 -> if (mStockController.getPushNoticeState() == 0) {
                    val cur = `in`.readShort().toInt() // 提醒设置(0-不开启系统提醒 1-开启系统提醒)
                    val addTime = `in`.readShort().toInt()
                    if (cur == 0) {
                        return
                    }
                    if (ThemeManager.getInstance().getPushDialogState() == -1) {
                        if (ThemeManager.getInstance().getPushDialogVersion() == addTime) {
                            return
                        }
                        ThemeManager.getInstance().setPushDialogVersion(addTime)
                    }
                    // Every string is passed through Functions.processText, walking from the last
                    // index down, but only the first one is shown.
                    val s = `in`.readStringArray()
                    var n = s.size - 1
                    while (n >= 0) {
                        s[n] = Functions.processText(s[n]) // 对应内容
                        n--
                    }
                    showPushDialog(s[0])
                }
                // Marked handled. Byte 1 closes a DealDeatilActivity or sends target 5012 for any
                // other current screen, opens TipActivity with type 10 and refreshes the login
                // state. Byte 2 resets the network connection, and any other value does nothing.
                2907 -> {
                    response.setHandled(true)
                    when (`in`.readByte()) {
                        1 -> {
                            val activity = ActivityLifecycleTracker.getCurrentActivity()
                            if (activity != null) {
                                if (activity is DealDeatilActivity) {
                                    activity.finish()
                                } else {
                                    RequestSender.send(FragmentTarget(activity, null, 5012))
                                }
                            }
                            val intent = Intent()
                            // Starting an activity from the application context rather than an
                            // activity requires FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.setClass(mContext, TipActivity::class.java)
                            val bu = Bundle()
                            bu.putInt("type", 10)
                            intent.putExtras(bu)
                            mContext.startActivity(intent)
                            if (DzhApplication.getInstance() != null) {
                                SystemSetingScreen.refreshLoginState()
                            }
                        }
                        2 -> {
                            NetworkManager.getInstance().resetConnection() // 清空连接
                        }
                    }
                }
                // Trade time arrives as a short year followed by five single bytes. Each part is
                // stored separately, then all are combined into epoch milliseconds in the default
                // time zone.
                2963 -> {
                    response.setHandled(true)
                    val stockYear: Int
                    val stockMonth: Int
                    val stockDay: Int
                    val stockHour: Int
                    val stockMinute: Int
                    val stockSecond: Int
                    stockYear = `in`.readShort().toInt()
                    stockMonth = `in`.readByte()
                    stockDay = `in`.readByte()
                    stockHour = `in`.readByte()
                    stockMinute = `in`.readByte()
                    stockSecond = `in`.readByte()
                    mStockController.setTradeYear(stockYear)
                    mStockController.setTradeMonth(stockMonth)
                    mStockController.setTradeDay(stockDay)
                    mStockController.setTradeHour(stockHour)
                    mStockController.setTradeMinute(stockMinute)
                    mStockController.setTradeSecond(stockSecond)
                    // 将交易日期转换成long型
                    val c = Calendar.getInstance()
                    // Calendar months start at 0, so month byte 3 becomes Calendar.MARCH.
                    c.set(stockYear, stockMonth - 1, stockDay,
                            stockHour, stockMinute, stockSecond)
                    val lowerTime = c.timeInMillis
                    mStockController.setTradeTime(lowerTime)
                }

                // An int checksum comes first and a JSON header string second. The checksum is
                // written with commit, which is synchronous, before the header goes to
                // onHeaderReceived. The local url shadows the object's url property, which this
                // branch leaves unchanged.
                2996 -> {
                    var crcCode = 0
                    // 第一字段为crc码
                    crcCode = `in`.readInt()
                    val preferences = mContext.getSharedPreferences("wisdomCrc", Context.MODE_PRIVATE)
                    val url = `in`.readString()
                    preferences.edit().putInt("wisdomCrc", crcCode).commit()
                    onHeaderReceived(url)
                }
                //预警
                3001, 3002 -> {
                    // Marked handled. Status 2 and status 3 each select their own table of
                    // sub-records, and any other status reads nothing more.
                    response.setHandled(true)
                    var ok = `in`.readByte()
                    if (ok == 2) {
                        // Each sub-record starts with a short type and a short length. A length of
                        // exactly 2 ends the chain. Otherwise one more short is skipped and an int
                        // push sequence is stored before the body is read. An unknown type leaves
                        // the loop, so the rest of the chain goes unread.
                        loop@ while (true) {
                            val type = `in`.readShort()
                            val length = `in`.readShort()
                            if (length.toInt() == 2) {
                                break
                            }
                            `in`.readShort()

                            mStockController.setPushSequence(`in`.readInt())
                            when (type.toInt()) {
                                // Add-warning reply. On success an int is skipped, and the shared
                                // warn settings are refreshed along with the matching screen. On
                                // failure the error text is shown only when some activity is in
                                // front. Any exception is logged and the loop goes on to the next
                                // record.
                                300 -> try {
                                    ok = `in`.readByte()
                                    if (ok == 0) {
                                        `in`.readInt()
                                        ToastUtils2.show(mContext, mContext.getString(R.string.addwarnsuccess))
                                        val activity = ActivityLifecycleTracker.getCurrentActivity()
                                        if (activity != null) {
                                            if (activity is AddWarningActivity) {
                                                activity.finish()
                                                mStockController.refreshWarnSettings()
                                            } else if (activity is MessageWarnScreen) {
                                                mStockController.refreshWarnSettings()
                                                activity.refreshWarnList()
                                            } else if (activity is StockWarnScreen) {
                                                mStockController.refreshWarnSettings()
                                                activity.refreshMyWarn()
                                            }
                                        }
                                    } else if (ok == 1) {
                                        val activity = ActivityLifecycleTracker.getCurrentActivity()
                                        val errMsg = `in`.readString()
                                        if (activity != null) {
                                            ToastUtils2.show(mContext, mContext.getString(R.string.addwarnfail) + errMsg)
                                        }
                                    }
                                } catch (e: Exception) {
                                    AppLogger.logError("fail to add warn 300", e)
                                }

                                // Type 302 has no body read, so the next record starts right after
                                // the sequence number.
                                302 -> {
                                }
                                // Upload result; both the success and the error toast appear only
                                // while uploads are enabled in ThemeManager.
                                315 -> {
                                    ok = `in`.readByte()
                                    if (ok == 0) {
                                        if (ThemeManager.getInstance().isUploadEnabled()) {
                                            ToastUtils2.show(mContext, mContext.getString(R.string.upload_successfully))
                                        }
                                    } else if (ok == 1) {
                                        `in`.readInt()
                                        val errMsg = `in`.readString()
                                        if (ThemeManager.getInstance().isUploadEnabled()) {
                                            ToastUtils2.show(mContext, errMsg)
                                        }
                                    }
                                }
                                // The push sequence stored just above is reset to 0 for this type,
                                // and one status byte is consumed.
                                309 -> {
                                    mStockController.setPushSequence(0)
                                    `in`.readByte()
                                }

                                312 -> {
                                }
                                // An int is skipped and the string is printed to standard output
                                // only.
                                313 -> {
                                    `in`.readInt()
                                    val s4 = `in`.readString()
                                    println("guquan----msg = " + s4)
                                }
                                // Warn-condition list as JSON. It fills the shared list much like
                                // parseWarnList, but with float fields taken as they are, no TIME
                                // field and no sorting. It also runs on the calling thread, while
                                // 3507 posts to the UI thread. A null Gson result returns from
                                // onResponse, which ends the whole chain.
                                347 -> try {
                                    //获取预警条件返回
                                    ok = `in`.readByte()
                                    if (ok == 0) {
                                        val `object` = JSONObject(`in`.readString())
                                        val jsonVo = Gson().fromJson(`object`.toString(), JsonWarnVo.CurrentWarnResponse::class.java)
                                                ?: return

                                        // This return leaves onResponse, not just this branch, so
                                        // any later sub-records are skipped.
                                        if (jsonVo.StkLists == null || jsonVo.StkLists!!.size < 0) {
                                            return
                                        }
                                        val len = jsonVo.StkLists!!.size
                                        mStockController.clearWarnItems()

                                        for (i in 0 until len) {
                                            val item = WarningItem()
                                            item.setmWarningCode(jsonVo.StkLists!![i].SC)
                                            item.setmWarningName(jsonVo.StkLists!![i].SN)
                                            item.setmOverPrice(jsonVo.StkLists!![i].PG)
                                            item.setmBelowPrice(jsonVo.StkLists!![i].PS)
                                            item.setmDayIncrease(jsonVo.StkLists!![i].Inc)
                                            item.setmDayIncreaseNum(jsonVo.StkLists!![i].VA)
                                            item.setmDayFall(jsonVo.StkLists!![i].Dec)
                                            item.setmDayFallNum(jsonVo.StkLists!![i].VA)
                                            item.setmDayHandOver(jsonVo.StkLists!![i].Exc)
                                            item.setmDayHandOverNum(jsonVo.StkLists!![i].VA)
                                            item.setmDayLandMine(0)
                                            item.setmDecimalNum(jsonVo.StkLists!![i].Pre)
                                            item.setMfiveMinIncrease(jsonVo.StkLists!![i].HS)
                                            item.setMfiveMinFall(jsonVo.StkLists!![i].FS)
                                            item.setVA(jsonVo.StkLists!![i].VA)
                                            if (item.isWarningValid) {
                                                mStockController.getWarnItems().add(item)
                                            }
                                        }

                                        // Only the first matching screen type is refreshed,
                                        // because these checks form an else-if chain.
                                        val activity = ActivityLifecycleTracker.getCurrentActivity()
                                        if (activity != null) {
                                            if (activity is MessageWarnScreen) {
                                                activity.refreshWarnList()
                                            } else if (activity is StockWarnScreen) {
                                                activity.refreshMyWarn()//预警股票列表
                                            } else if (activity is MessageWarnActivity3x) {
                                                activity.refreshWarnList()
                                            }
                                        }

                                    } else if (ok == 1) {
                                        ok = `in`.readInt()
                                        val errMsg = `in`.readString()
                                        ToastUtils2.show(mContext, errMsg)
                                    }
                                } catch (e: Exception) {
                                    AppLogger.logError("fail to get warn set 347", e)
                                }

                                // The rest of this record is read by parseNotifyPacket using its
                                // own version byte and record count.
                                317 -> {
                                    // 公告推送
                                    parseNotifyPacket(`in`)
                                }
                                // On success one byte is skipped, and the warn version is stored
                                // before requestWarnInfo runs, so the request sees the new
                                // version.
                                318 ->  // 请求预警信息
                                {
                                    ok = `in`.readByte()
                                    if (ok == 0) {
                                        `in`.readByte()
                                        val version = `in`.readByte()
                                        mStockController.setWarnVersion(version)
                                        mStockController.requestWarnInfo()
                                    }
                                }

                                // Delete-warning reply; success refreshes the shared warn
                                // settings, and failure shows the server message.
                                341 -> try {
                                    //删除预警条件返回
                                    ok = `in`.readByte()
                                    if (ok == 0) {
                                        mStockController.refreshWarnSettings()
                                    } else if (ok == 1) {
                                        ok = `in`.readInt()
                                        val errMsg = `in`.readString()
                                        ToastUtils2.show(mContext, errMsg)
                                    }
                                } catch (e: Exception) {
                                    AppLogger.logError("fail to delete warn 341", e)
                                }

                                // Add-warning reply like 300, but success reads no extra int and
                                // does not refresh the shared settings, only the current screen.
                                340 -> try {
                                    //新增预警条件返回
                                    ok = `in`.readByte()
                                    if (ok == 0) {
                                        ToastUtils2.show(mContext, mContext.getString(R.string.addwarnsuccess))
                                        val activity = ActivityLifecycleTracker.getCurrentActivity()
                                        if (activity != null) {
                                            if (activity is AddWarningActivity) {
                                                activity.finish()
                                            } else if (activity is MessageWarnScreen) {
                                                activity.refreshWarnList()
                                            } else if (activity is StockWarnScreen) {
                                                activity.refreshMyWarn()
                                            }
                                        }
                                    } else if (ok == 1) {
                                        ok = `in`.readInt()
                                        val errMsg = `in`.readString()
                                        ToastUtils2.show(mContext, mContext.getString(R.string.addwarnfail) + errMsg)
                                    }
                                } catch (e: Exception) {
                                    AppLogger.logError("fail to add warn 340", e)
                                }

                                // Success carries a string that is read and dropped. Failure
                                // toasts the code and message with no separator, so 17 and "fail"
                                // show as "17fail".
                                520 -> try {
                                    ok = `in`.readByte()
                                    if (ok == 0) {
                                        `in`.readString()
                                    } else if (ok == 1) {
                                        ToastUtils2.show(mContext, "" + `in`.readInt() + `in`.readString())
                                    }
                                } catch (e: Exception) {
                                    AppLogger.logError("fail to register 520", e)
                                }
                                // Heartbeat status: only byte 0 marks the heartbeat as working.
                                101 -> if (`in`.readByte() == 0) {
                                    mStockController.setHeartbeatOk(true)
                                } else {
                                    mStockController.setHeartbeatOk(false)
                                }
                                // On status 0 the heartbeat value is read from the next int; any
                                // other status stores 0.
                                102 -> try {
                                    if (`in`.readByte() == 0) {
                                        mStockController.setHeartbeatValue(`in`.readInt())
                                    } else {
                                        mStockController.setHeartbeatValue(0)
                                    }
                                } catch (e: Exception) {
                                    AppLogger.logError("fail to get public msg heart 102", e)
                                }

                                // Same layout and handling as 520.
                                500 ->     //先判断状态， 0为成功
                                    try {
                                        ok = `in`.readByte()
                                        if (ok == 0) {
                                            `in`.readString()
                                        } else if (ok == 1) {
                                            ToastUtils2.show(mContext, "" + `in`.readInt() + `in`.readString())
                                        }
                                    } catch (e: Exception) {
                                        AppLogger.logError("fail to register 520", e)
                                    }

                                // The JSON push is parsed from the current position, and the loop
                                // then reads the next record header.
                                512 -> handleJsonMessage(`in`)
                                else -> break@loop
                            }
                        }
                    } else if (ok == 3) {
                        // Same record framing as the status-2 loop, with its own set of sub-types.
                        loop@ while (true) {
                            var type = `in`.readShort()
                            var length = `in`.readShort()
                            if (length.toInt() == 2) {
                                break
                            } else {
                                `in`.readShort()

                                mStockController.setPushSequence(`in`.readInt())
                                when (type.toInt()) {
                                    // Warning push: its id is stored as the last warn id, a
                                    // notification is raised and an event is reported, then the
                                    // shared warn settings are refreshed.
                                    304 -> {
                                        val message = WarnMessage()
                                        message.id = `in`.readInt()
                                        mStockController.setLastWarnId(message.id)
                                        message.title = `in`.readString()
                                        message.content = `in`.readString()
                                        message.url = `in`.readString()
                                        message.time = System.currentTimeMillis()
                                        NotificationManagerNew.addWarnNotification(message)
                                        Functions.reportEvent("", 1080)
                                        mStockController.refreshWarnSettings()
                                    }
                                    // The field order differs from the kind-2 records in
                                    // parseNotifyPacket: the id comes before the type, and there
                                    // is no title or content.
                                    310 -> {
                                        val publicMessage = PublicPushMessage()
                                        publicMessage.id = `in`.readInt()
                                        publicMessage.type = `in`.readByte().toByte()
                                        publicMessage.url = `in`.readString()
                                        publicMessage.message = `in`.readString()
                                        publicMessage.time = System.currentTimeMillis()
                                        NotificationManagerNew.showPushMessage(publicMessage)
                                        Functions.reportEvent("", 1080)
                                    }
                                    // The notice string is always read so the reader stays
                                    // aligned. With no current activity the loop continues and the
                                    // notice is dropped; otherwise handlePushNotice runs on the UI
                                    // thread.
                                    3300 -> {
                                        val data = `in`.readString()
                                        val activity = ActivityLifecycleTracker.getCurrentActivity() ?: continue@loop
                                        val finalData = data
                                        activity.runOnUiThread { handlePushNotice(finalData) }
                                    }
                                    // Same sub-type number as the inner packet built by
                                    // sendPushRequest. Status 0 refreshes the warn settings, and
                                    // status 1 shows the server's error text.
                                    3301 -> {
                                        val status = `in`.readByte()
                                        if (status == 0) {
                                            mStockController.refreshWarnSettings()
                                        } else if (status == 1) {
                                            val errNo = `in`.readInt()
                                            val errData = `in`.readString()
                                            ToastUtils2.show(mContext, errData)
                                        }
                                    }
                                    // Both 3500 and 3501 consume a single status byte and take no
                                    // action.
                                    3500 -> {
                                        `in`.readByte()
                                    }
                                    3501 -> {
                                        `in`.readByte()
                                    }
                                    // On status 1 the error is shown and onResponse returns, which
                                    // skips any remaining records; status 0 moves on to the next
                                    // record.
                                    3502 -> {
                                        val status = `in`.readByte()
                                        if (status == 1) {
                                            val errNo = `in`.readInt()
                                            val errData = `in`.readString()
                                            ToastUtils2.show(mContext, errData)
                                            return
                                        }
                                    }
                                    // The rest of this record is passed to
                                    // MessageSettingActivity3x's onDataParsed when that screen is
                                    // in front; otherwise its body is left unread.
                                    3503 -> {
                                        //获取通知设置的订阅表返回
                                        val activity = ActivityLifecycleTracker.getCurrentActivity()
                                        if (activity != null && activity is MessageSettingActivity3x) {
                                            activity.onDataParsed(`in`)
                                        }
                                    }
                                    // On success onAddWarnSuccess is posted to the UI thread. Both
                                    // success and failure return from onResponse, while any other
                                    // status continues the loop.
                                    3504 -> {
                                        val status = `in`.readByte()
                                        if (status == 0) {
                                            val activity = ActivityLifecycleTracker.getCurrentActivity()
                                            if (activity != null) {
                                                activity.runOnUiThread {
                                                    onAddWarnSuccess()
                                                }
                                            }
                                            return
                                        } else if (status == 1) {
                                            val errNo = `in`.readInt()
                                            val errData = `in`.readString()
                                            ToastUtils2.show(mContext, mContext.getString(R.string.addwarnfail) + errData)
                                            return
                                        }
                                    }
                                    // Edit-warning reply, handled like 3504 but posting
                                    // onEditWarnSuccess and using the edit failure text.
                                    3505 -> {
                                        val status = `in`.readByte()
                                        if (status == 0) {
                                            val activity = ActivityLifecycleTracker.getCurrentActivity()
                                            if (activity != null) {
                                                activity.runOnUiThread {
                                                    onEditWarnSuccess()
                                                }
                                            }
                                            return
                                        } else if (status == 1) {
                                            val errNo = `in`.readInt()
                                            val errData = `in`.readString()
                                            ToastUtils2.show(mContext, mContext.getString(R.string.editwarnfail) + errData)
                                            return
                                        }
                                    }
                                    // Handled like 3301: success refreshes the warn settings, and
                                    // failure shows the server's text.
                                    3506 -> {
                                        val status = `in`.readByte()
                                        if (status == 0) {
                                            mStockController.refreshWarnSettings()
                                        } else if (status == 1) {
                                            val errNo = `in`.readInt()
                                            val errData = `in`.readString()
                                            ToastUtils2.show(mContext, errData)
                                        }
                                    }
                                    // A JSON warn list whose StkNotLists array is parsed on the UI
                                    // thread by parseWarnList. A missing array returns from
                                    // onResponse, and with no current activity nothing is parsed.
                                    // A null string is read as an empty string, which JSONObject
                                    // rejects with an exception that the catch below logs.
                                    3507 -> try {
                                        val status = `in`.readByte()
                                        if (status == 0) {
                                            val json = `in`.readString() ?: ""
                                            val `object` = JSONObject(json)
                                            val StkNotLists = `object`.optJSONArray("StkNotLists")
                                            val StkAlrLists = `object`.optJSONArray("StkAlrLists")
                                            if (StkNotLists == null || StkNotLists.length() < 0) {
                                                return
                                            }
                                            val activity = ActivityLifecycleTracker.getCurrentActivity()
                                            if (activity != null) {
                                                activity.runOnUiThread { parseWarnList(StkNotLists) }
                                            }
                                        } else if (status == 1) {
                                            val errNo = `in`.readInt()
                                            val errData = `in`.readString()
                                            ToastUtils2.show(mContext, errData)
                                        }
                                    } catch (e: Exception) {
                                        AppLogger.logError("fail to get warn set 347", e)
                                    }
                                    // Same handling as 512 in the status-2 table.
                                    512 -> handleJsonMessage(`in`)
                                    else -> break@loop
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when no branch above returned early.
            `in`.close()
        }
    }


}
