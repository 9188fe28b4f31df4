/*
 * Routes server push packets to the market request that is currently registered, and turns account
 * and warning pushes into on-screen notices. sendResponse posts a packet to a main-looper handler
 * as message 1, so packets sent that way reach handleResponse on the main thread, where they are
 * dispatched by packet type. The queue and clear methods either keep a request in stockRequest or
 * pendingRequest, or hand it to PushManager, depending on
 * FeatureConfig.isMarketNewStyleSupported(). Types 2978 and 2915 are delivered to those two
 * fields, which keep a request until the matching clear method nulls it.
 */
package com.torvetor.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.ui.screen.stock.DealDeatilActivity
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen
import com.android.dazhihui.ui.screen.stock.TipActivity
import app.net.packet.PacketReader
import app.net.packet.ResponsePacket
import app.notification.PushManager
import app.net.FragmentTarget
import app.net.RequestSender
import app.util.FeatureConfig
import app.config.AppDatabase2
import app.delegate.dispatch.AppConfig
import app.jump.ActivityLifecycleTracker

object MarketPushRequestManager {
    @JvmField
    var stockRequest: NioRequest? = null
    /**
     * This is the target for type 2915 pushes. It is set by queueRequest and nulled by
     * clearRequest when the new-style flag is on.
     */
    @JvmField
    var pendingRequest: NioRequest? = null
    /**
     * Both the context and AppConfig are resolved on first use of their getters, so initialising
     * this object does not touch the application instance.
     */
    private val contextLazy = lazy { DzhApplication.getApplicationInstance().applicationContext }
    val context: Context
        get() = contextLazy.value
    private val stockControllerLazy = lazy { AppConfig.getInstance() }
    val stockController: AppConfig
        get() = stockControllerLazy.value
    /**
     * This handler is bound to the main looper. It reacts only to what == 1, whose obj must be a
     * ResponsePacket.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) handleResponse(msg.obj as ResponsePacket)
        }
    }
    /**
     * A null or empty payload is ignored. Types other than the four below are left without
     * setHandled(true).
     */
    fun handleResponse(response: ResponsePacket) {
        val reponseData = response.getData()
        if (reponseData.data != null && reponseData.data.size != 0) {
            val packetReader = PacketReader(reponseData.data)
            // 按协议号分发推送数据
            when (reponseData.type) {
                // After delivering through NetworkManager, any queued what=2 message on the
                // request's own handler is dropped and a new one is posted 10 ms later. A burst of
                // pushes therefore ends in a single message carrying the latest packet.
                2978 -> {
                    response.setHandled(true)
                    val req = stockRequest
                    if (req != null) {
                        NetworkManager.getInstance().deliverResponse(req, response)
                        val h = req.handler
                        if (h.hasMessages(2)) {
                            h.removeMessages(2)
                        }
                        val msg = Message.obtain()
                        msg.what = 2
                        msg.obj = response
                        h.sendMessageDelayed(msg, 10L)
                    }
                }
                // Same flow as 2978, but the packet goes to pendingRequest.
                2915 -> {
                    response.setHandled(true)
                    val req = pendingRequest
                    if (req != null) {
                        NetworkManager.getInstance().deliverResponse(req, response)
                        val h = req.handler
                        if (h.hasMessages(2)) {
                            h.removeMessages(2)
                        }
                        val msg = Message.obtain()
                        msg.what = 2
                        msg.obj = response
                        h.sendMessageDelayed(msg, 10L)
                    }
                }
                2907 -> {
                    response.setHandled(true)
                    val reader = PacketReader(reponseData.data)
                    // The first byte picks the action. Value 1 closes or notifies the top
                    // activity, opens TipActivity with type 10 and resets the login state. Value 2
                    // resets the network connection. Any other value does nothing.
                    when (reader.readByte()) {
                        1 -> {
                            val topActivity = ActivityLifecycleTracker.getCurrentActivity()
                            if (topActivity != null) {
                                if (topActivity is DealDeatilActivity) {
                                    topActivity.finish()
                                } else {
                                    // Activities other than DealDeatilActivity are not finished.
                                    // Instead they are sent a FragmentTarget carrying code 5012.
                                    RequestSender.send(FragmentTarget(topActivity, null, 5012))
                                }
                            }
                            val intent = Intent()
                            // NEW_TASK is needed because startActivity is called on the
                            // application context rather than on an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.setClass(context, TipActivity::class.java)
                            val b = Bundle()
                            b.putInt("type", 10)
                            intent.putExtras(b)
                            context.startActivity(intent)
                            if (DzhApplication.getApplicationInstance() != null) {
                                SystemSetingScreen.resetLoginState()
                            }
                        }
                        2 ->
                            NetworkManager.getInstance().resetConnection()
                    }
                    // The reader is closed whatever the first byte was.
                    reader.close()
                }
                // The payload is an int warning id followed by a string. The id is stored in
                // AppConfig and persisted under "WARNING_ID", and the string is shown by
                // TipActivity with type 100.
                2946 -> {
                    response.setHandled(true)
                    val reader2 = PacketReader(reponseData.data)
                    val data2 = reponseData.data
                    if (data2.size == 0) {
                        reader2.close()
                        return
                    }
                    // 预警id
                    val id = reader2.readInt()
                    stockController.setWarningId(id)
                    val database = AppDatabase2.getInstance()
                    // This persists the value read back from stockController, not the raw id just
                    // read.
                    database.putInt("WARNING_ID", stockController.getWarningId())
                    database.noop()
                    val information = reader2.readString()
                    reader2.close()
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setClass(context, TipActivity::class.java)
                    val b = Bundle()
                    b.putInt("type", 100)
                    b.putString("information", information)
                    intent.putExtras(b)
                    context.startActivity(intent)
                }
            }
            packetReader.close()
        }
    }

    /**
     * This can be called from any thread. The handler passes the packet on to handleResponse on
     * the main thread.
     */
    fun sendResponse(response: ResponsePacket) {
        val msg = Message.obtain()
        msg.what = 1
        msg.obj = response
        handler.sendMessage(msg)
    }

    /**
     * In new-style mode only one pending request is kept, and each call replaces the previous one.
     */
    fun queueRequest(stockRequest: NioRequest) {
        if (FeatureConfig.isMarketNewStyleSupported()) {
            pendingRequest = stockRequest
        } else {
            PushManager.getInstance().registerRequest(stockRequest)
        }
    }

    /**
     * This mirrors queueRequest for the stock request. The parameter shadows the field, hence the
     * qualified assignment.
     */
    fun queueStockRequest(stockRequest: NioRequest) {
        if (FeatureConfig.isMarketNewStyleSupported()) {
            MarketPushRequestManager.stockRequest = stockRequest
        } else {
            PushManager.getInstance().registerStockRequest(stockRequest)
        }
    }

    /**
     * In new-style mode this just drops the reference, so later 2915 pushes are marked handled but
     * delivered nowhere.
     */
    fun clearRequest() {
        if (FeatureConfig.isMarketNewStyleSupported()) {
            pendingRequest = null
        } else {
            PushManager.getInstance().unregisterRequest()
        }
    }

    /**
     * This mirrors clearRequest, so later 2978 pushes are marked handled but delivered nowhere.
     */
    fun clearStockRequest() {
        if (FeatureConfig.isMarketNewStyleSupported()) {
            stockRequest = null
        } else {
            PushManager.getInstance().unregisterStockRequest()
        }
    }

}
