/*
 * Turns a tapped notification into navigation: the activity sets a dialog layout, copies the
 * launching intent's extras into its fields, routes once, and then finishes itself. Routing
 * follows a fixed priority. Message-list mode sends every notification to the message list.
 * Otherwise, when the new push flow is on and a PushData parcel came along, its link is opened as
 * a scheme. Failing both, the notify type chooses among the stock screen, the public message
 * dialog, a URL, the new-stock dialog or the mark handler.
 */
package com.torvetor.message.push

import android.os.Bundle
import app.home.mark.MarkMessageHandler
import app.jump.JumpHandler
import app.util2.ActivityNavigator
import app.notification.PushManager
import app.util.FeatureConfig
import app.util.StockNavigator
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.push.PushData
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.stock.PublicMessageDialog
import com.android.dazhihui.ui.screen.stock.MessageCenterList as MessageListScreen

class NotificationJumpActivity : BaseActivity<BasePresenter<*>>() {
    /**
     * Stays TYPE_PUBLIC when the intent carries no extras, so such a launch still reaches the
     * public-dialog branch.
     */
    private var notifyType = NotificationManagerNew.NotifyType.TYPE_PUBLIC
    private var stockCode = ""
    private var stockName = ""
    private var jumpUrl = ""
    private var title = ""
    /**
     * Stays -1 when the extra is absent and is forwarded unchanged to the dialogs.
     */
    private var pushId = -1

    private var message = ""
    private var time = ""
    private var description = ""
    private var markType = 0
    private var pushParam = ""
    /**
     * Read only by the new-push branch; a null value sends control on to the type switch.
     */
    private var pushData: PushData? = null

    override fun init(remoteMessageBundle: Bundle?) {
        setContentView(R.layout.publicmsgdialog_layout)
        // Must run before dispatch, which reads only these fields.
        readIntentExtras()
        dispatchNotification()
    }

    private fun readIntentExtras() {
        // With no extras every field keeps its default, yet dispatch still runs.
        val remoteMessageBundle = intent?.extras ?: return
        notifyType = NotificationManagerNew.NotifyType.fromType(remoteMessageBundle.getInt("type"))
        stockName = remoteMessageBundle.getString("name", "")
        stockCode = remoteMessageBundle.getString("code", "")
        jumpUrl = remoteMessageBundle.getString("url", "")
        pushId = remoteMessageBundle.getInt("BUNDLE_PUSH_ID", -1)
        title = remoteMessageBundle.getString("title", "")

        message = remoteMessageBundle.getString("message", "")
        markType = remoteMessageBundle.getInt("mark_type", 0)
        time = remoteMessageBundle.getString("time", "")
        description = remoteMessageBundle.getString("des", "")
        // The key string must match the sender's key exactly, or this stays empty.
        pushParam = remoteMessageBundle.getString("BUNDLE_PUSH_RARAM", "")
        pushData = remoteMessageBundle.getParcelable("obj")
    }

    private fun dispatchNotification() {
        // This mode overrides every other route and ignores the stored link and type-specific
        // data.
        if (FeatureConfig.isMessageListMode()) {
            ActivityNavigator.startWithExtras(
                this,
                MessageListScreen::class.java,
                mapOf(
                    "name" to resources.getString(R.string.message),
                    "type" to notifyType.type.toByte()
                )
            )
            finish()
            return
        }

        // Both the flag and a parcel are needed; if either is missing, execution falls through to
        // the type switch.
        if (FeatureConfig.isNewPushSupported()) {
            val pushData = pushData
            if (pushData != null) {
                JumpHandler.jumpScheme(this, pushData.linkUrl)
                finish()
                return
            }
        }

        when (notifyType) {
            NotificationManagerNew.NotifyType.TYPE_WARN -> {
                val bundle = Bundle()
                bundle.putString("code", stockCode)
                bundle.putString("name", stockName)
                bundle.putBoolean("isWarn", true)
                val stockVo = StockVo(stockName, stockCode, -1, false)
                // Loads the self-selected stocks from local storage only when the in-memory list
                // is empty, before the stock screen opens.
                if (SelfSelectedStockManager.getInstance().selfStockVec.size <= 0) {
                    SelfSelectedStockManager.getInstance().loadDataFromLocal()
                }
                StockNavigator.openStock(this, stockVo, bundle)
                PushManager.getInstance().updateState(1.toByte())
            }

            NotificationManagerNew.NotifyType.TYPE_PUBLIC -> {
                val bundle = Bundle()
                bundle.putInt("type", 0)
                // The notificationId is the notify type's value, not the push id.
                bundle.putInt("notificationId", notifyType.type)
                bundle.putBoolean("isToMain", false)
                bundle.putString("nexturl", jumpUrl)
                bundle.putInt("BUNDLE_PUSH_ID", pushId)
                ActivityNavigator.startWithBundle(this, PublicMessageDialog::class.java, bundle)
            }

            NotificationManagerNew.NotifyType.TYPE_CLOUD_STRATEGY -> StockNavigator.openUrl(jumpUrl, this, null, null)
            NotificationManagerNew.NotifyType.TYPE_NEWSOTCK_SUCESS -> ActivityNavigator.startWithExtras(
                this,
                PublicMessageDialog::class.java,
                mapOf(
                    "type" to 0,
                    "notificationId" to notifyType.type,
                    "isToMain" to false,
                    "names" to title,
                    "message" to message,
                    "BUNDLE_PUSH_ID" to pushId
                )
            )

            NotificationManagerNew.NotifyType.TYPE_JZ_NEWSTOCK_TIP,
            NotificationManagerNew.NotifyType.TYPE_JZ_SYSTEM_NEWS,
            NotificationManagerNew.NotifyType.TYPE_JZ_INVESTMENT_SECRETARY -> {
                // The raw int from "mark_type" (default 0) is converted, and the push parameter
                // string is parsed before the handler gets them.
                val type = MarkMessageHandler.toMarkType(markType)
                MarkMessageHandler.handleMark(type, stockName, time, description, PushManager.paramParser.parse(pushParam))
            }

            else -> {}
        }
        // Every route that returned early has already finished, so this covers only the
        // type-switch routes.
        finish()
    }

}
