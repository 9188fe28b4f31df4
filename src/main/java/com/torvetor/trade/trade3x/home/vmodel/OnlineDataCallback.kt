/*
 * Adapts a BaseResult DataListener to a ResponseCallback: each onData goes to the callback's
 * onSuccess, and nothing happens when the callback is null.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.BaseResult

internal class OnlineDataCallback(private val callback: ResponseCallback<BaseResult, *>?) :
    DataListener<BaseResult> {
    override fun onData(data: BaseResult) {
        notifyData(data)
    }

    fun notifyData(data: BaseResult) {
        callback?.onSuccess(data)
    }
}
