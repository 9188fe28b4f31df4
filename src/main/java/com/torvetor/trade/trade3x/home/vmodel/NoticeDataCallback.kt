/*
 * Adapts a DataListener to a ResponseCallback: each onData forwards the data to the callback's
 * onSuccess, and nothing happens when the callback is null.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.BaseResult

internal class NoticeDataCallback<T : BaseResult>(private val callback: ResponseCallback<T, *>?) :
    DataListener<T> {
    override fun onData(data: T) {
        notifyData(data)
    }

    fun notifyData(data: T) {
        callback?.onSuccess(data)
    }

}
