/*
 * Turns an integer order-entry validation code into a fixed message and shows it as a short toast
 * through the application context, so it can be called without an Activity.
 */
package app.trade.hint

import android.widget.Toast

import com.android.dazhihui.DzhApplication

object EntrustTips {
    @JvmStatic
    fun showTip(type: Int) {
        val content: String
        // Codes 0 through 7 each pick one message; any other value takes the else branch.
        when (type) {
            0 -> {
                content = "无股东账号信息，不能下单"
            }
            1 -> {
                content = "证券代码必须填写"
            }
            2 -> {
                content = "证券代码必须为完整6位"
            }
            3 -> {
                content = "委托价格必须填写"
            }
            4 -> {
                content = "保护限价必须填写"
            }
            5 -> {
                content = "保护限价必须填写,价格区间大于0小于1万"
            }
            6 -> {
                content = "委托数量必须填写"
            }
            7 -> {
                content = "流水号不能为空"
            }
            else -> {
                content = ""
            }

        }
        // The application context keeps the toast independent of any screen's lifetime. As with
        // any Toast, it must be called on a thread that has a Looper.
        Toast.makeText(DzhApplication.getApplicationInstance().applicationContext, content, Toast.LENGTH_SHORT).show()
    }
}
