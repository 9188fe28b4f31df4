/*
 * Base layout for market plate widgets that also acts as a network response listener and runs
 * periodic refreshes through a Handler created at construction. Once a message with refreshWhat is
 * posted, the handler calls onRefresh and then reposts itself, so refreshing repeats until those
 * messages are removed. Subclasses put their refresh work in onRefresh, while the network
 * callbacks here do nothing.
 */
package com.android.dazhihui.ui.widget.market

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.packet.ResponseListener
import app.delegate.dispatch.AppConfig

abstract class BaseStockPlateLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs), ResponseListener {
    @JvmField
    var views: MutableMap<Int, View> = mutableMapOf()
    //长按监听
    var onLonePressUpListener: OnLonePressUpListener? = null
    var mHander: Handler? = null
    @JvmField
    val logTag = "BaseStockPlateLayout==>"
    @JvmField
    val refreshWhat = 271

    init {
        initHandler()
    }

    fun initHandler() {
        if (mHander == null) {
            mHander = Handler { msg ->
                if (msg.what == refreshWhat) {
                    onRefresh()
                    // The interval is in seconds, so 3 gives a 3000 ms delay, and 0 falls back to
                    // 5 seconds, which is 5000 ms.
                    var refreshTime = AppConfig.getInstance().refreshInterval
                    if (refreshTime == 0) {
                        refreshTime = 5
                    }
                    mHander?.let {
                        // Pending refresh messages are cleared before reposting, so repeated
                        // triggers do not stack up parallel refresh loops on this handler.
                        it.removeMessages(refreshWhat)
                        it.sendEmptyMessageDelayed(refreshWhat, (refreshTime * 1000).toLong())
                    }
                }
                return@Handler false
            }
        }
    }

    open fun onRefresh() {}

    override fun handleTimeout(request: NetRequest2?) {

    }

    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {

    }

    override fun netException(request: NetRequest2?, ex: Exception?) {

    }

    interface OnLonePressUpListener

    fun setonLonePressUpListener(onLonePressUpListener: OnLonePressUpListener) {
        this.onLonePressUpListener = onLonePressUpListener
    }
}
