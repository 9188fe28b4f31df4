/*
 * Hands the prebuilt config bean straight to the callback's onSuccess, on the caller's thread,
 * without making any request.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.torvetor.trade.trade3x.home.bean.TradeHomeConfig3xBean
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2

internal class HomeUrlConfigTask(
    private val callback: ResponseCallback<TradeHomeConfig3xBean, Result2>,
    private val bean: TradeHomeConfig3xBean
) {
    fun run() {
        callback.onSuccess(bean)
    }
}
