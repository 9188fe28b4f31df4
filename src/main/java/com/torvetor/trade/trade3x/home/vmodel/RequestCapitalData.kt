/*
 * Sends the capital query only for a logged-in user and hands the parsed bean to the fragment
 * callback on the main thread. When account type is 1 and the feature is shown, the
 * assets-liability request may be sent first, depending on hasMarginFlag. Parameters go into a map
 * and then into a DataRequest. Its listener and forwarding listener both report to a callback
 * adapter, which resumes the suspended coroutine with a Result. A failed result calls neither
 * callback.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import com.torvetor.trade.trade3x.home.bean.TradeCapital11104_12132Bean
import com.torvetor.trade.trade3x.home.bean.TradeHomeConfig3xBean
import d.c.a.s.b.query.DataRequest
import app.trade.TradeHelper
import app.util.FeatureConfig
import app.home.listener.ForwardingListener
import d.c.a.s.response.reflect.ParsedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

/**
 * 持仓市值
 */
suspend fun TradeHomeFragmentVModel.sendCapitalData(
    configData: TradeHomeConfig3xBean,
    capitalMarginCallBack: TradeHomeFragment3x.CapitalMarginCallback,
    capitalCallback: TradeHomeFragment3x.CapitalDataCallback,
) {
    if (TradeHelper.isLoggedIn()) {
        if (TradeHelper.accountType == 1 && FeatureConfig.isMarginCapitalHomeJzcShown()) {
            if (hasMarginFlag(configData)) sendAssetsLiabilityData(capitalMarginCallBack)
        }
        val data = HashMap<String, Any>()
        data["1028"] = "0"
        data["1234"] = "1"
        // 按标识决定 6098 的取值，部分标识不传
        if (TradeHelper.accountType == 0 && FeatureConfig.getFlag() != 8682 && FeatureConfig.getFlag() != 8704) {
            if (FeatureConfig.getFlag() == 8627 || FeatureConfig.getFlag() == 8677) {
                data["6098"] = "0"
            } else {
                data["6098"] = "1"
            }
        }
        // 按账户类型选择功能号
        val responseCode = when(TradeHelper.accountType){
            // For example, accountType 1 gives 12132, 2 gives 12578 and anything else 11104; the
            // value is passed to setPriority.
            1-> 12132
            2-> 12578
            else ->11104
        }

       // Suspends until the adapter resumes with success or failure; if neither callback fires,
       // this call does not return.
       val response =  suspendCoroutine<Result<Any?>> {
                val callback = CapitalDataCallbackAdapter(it)
                val dataListener = CapitalDataListener<ParsedResult>(callback)
                val request = DataRequest.Builder<ParsedResult>()
                    .setShowLoading(false)
                    .setCacheable(false)
                    .setCache(true)
                    .setPriority(responseCode)
                    .setDataClass(TradeCapital11104_12132Bean::class.java)
                    .withListeners(dataListener, ForwardingListener(callback))
                // 按值类型写入请求参数
                for (key in data.keys) {
                    // Only String and Int values are written; a value of any other type is
                    // skipped.
                    if (data[key] is String) {
                        request.putParam(key, data[key] as String)
                    } else if (data[key] is Int) {
                        request.putParam(key, data[key] as Int)
                    }
                }
                request.execute4()
        }
        // On failure getOrNull yields null, so capitalCallback is not called.
        response.getOrNull()
            ?.let {
                // Runs the UI callback on the main thread; the cast relies on the data class set
                // on the request.
                withContext(Dispatchers.Main) {
                    capitalCallback.onSuccess(it as TradeCapital11104_12132Bean)
                }
            }
    }

}
