package app.home.mark

import android.content.Context
import app.jump.ActivityLifecycleTracker
import app.trade.TradeHelper
import app.util.StockNavigator
import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.ConfirmDialog
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 消息中心标记消息（投资秘书 11、交易助手 12、新股提醒 13、系统资讯 14）：the title of a mark type and the
 * dialog that shows one message over the screen in front.
 */
object MarkMessageHandler {

    @JvmStatic
    fun toMarkType(markType: Int): String = MessageDialog.typeTitle(markType)

    @JvmStatic
    fun handleMark(type: String, name: String?, time: String?, description: String?, param: JSONObject) =
        MessageDialog.showMessageDialog(type, name, time, description, param)

    object MessageDialog {
        @JvmField
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

        @JvmStatic
        fun typeTitle(markType: Int): String = when (markType) {
            11 -> "投资秘书"
            12 -> "交易助手"
            13 -> "新股提醒"
            14 -> "系统资讯"
            else -> "消息"
        }

        /**
         * Shows name, time and text; a new-stock tip leads on to the subscription page, a message whose Param
         * carries a "url" to that page.
         */
        @JvmStatic
        fun showMessageDialog(title: String, name: String?, time: String?, description: String?, param: JSONObject) {
            val activity = ActivityLifecycleTracker.getCurrentActivity() ?: return
            val dialog = ConfirmDialog()
            dialog.setTitle(title)
            dialog.setContent(listOfNotNull(name, time, description).filter { it.isNotEmpty() }.joinToString("\n"))
            val url = param.optString("url")
            when {
                title == typeTitle(13) -> dialog.setConfirm(activity.getString(R.string.view_detail)) {
                    TradeHelper.openPage(activity as Context, 1, null, null, 49)
                }
                url.isNotEmpty() -> dialog.setConfirm(activity.getString(R.string.view_detail)) {
                    StockNavigator.openUrl(activity, url, title)
                }
                else -> dialog.setConfirm(activity.getString(R.string.confirm), null)
            }
            if (title == typeTitle(13) || url.isNotEmpty()) {
                dialog.setCancel(activity.getString(R.string.cancel), null)
            }
            dialog.show(activity)
        }
    }
}
