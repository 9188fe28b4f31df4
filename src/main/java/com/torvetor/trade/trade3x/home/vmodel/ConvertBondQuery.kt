/*
 * Fetches a JSON document on the IO dispatcher and suspends until the continuation handed to
 * ConvertBondCallback is resumed with a Result. ConvertBondResultHandler and ForwardingListener
 * both wrap that one callback. On success, the parsed bean is applied only when its header date
 * matches today: the date is saved to preferences, the bean goes to DispatchManager, its ns1 count
 * goes to TradeHelper, and an event is posted.
 */
package com.torvetor.trade.trade3x.home.vmodel

import app.event.ConvertBondJsonEvent
import app.home.listener.ForwardingListener
import app.jump.ActivityLifecycleTracker
import app.DispatchManager
import app.core.framework.http.callback.request.HttpRequest
import app.trade.TradeHelper
import app.net.EventBus as TradeEventBus
import app.util.DeviceConfig
import app.util.PrefsHelper
import d.c.a.s.response.BaseResult
import com.torvetor.trade.trade3x.home.bean.TradeConvertBondBean
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

suspend fun TradeHomeFragmentVModel.queryConvertBond() {
    withContext(Dispatchers.IO){
        val result = suspendCoroutine<Result<Any>> {
            val mCallback = ConvertBondCallback(it)
            val isNoCache = false

            HttpRequest.Builder<BaseResult>()
                .url(DeviceConfig.getKZZSG_JSON())
                .setDataClass(TradeConvertBondBean::class.java)
                .setListeners(ConvertBondResultHandler(mCallback), ForwardingListener(mCallback))
                .apply {
                    if (isNoCache)
                        setNoCache()
                }.start()
        }
        if (result.isSuccess && result.getOrNull() != null) {
            val prefs = PrefsHelper.getInstance(ActivityLifecycleTracker.getCurrentActivity())
            // Today's date in yyyy-MM-dd form is kept with its dashes for the preference value.
            val currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
            (result.getOrNull() as TradeConvertBondBean?)?.let { data ->
                val currentDateString = currentDate.replace("-".toRegex(), "")
                // With the dashes stripped, the date becomes yyyyMMdd. If it differs from
                // header.vs, the whole result is dropped silently and no event is posted.
                if (currentDateString == data.header.vs) {
                    // save current date
                    prefs.putString("newbond_request_date", currentDate)
                    DispatchManager.getInstance().setConvertBond(data)
                    TradeHelper.newBondCount = data.data.ns1.size
                    TradeEventBus.post(ConvertBondJsonEvent(false))
                }
            }
        }
    }
}
