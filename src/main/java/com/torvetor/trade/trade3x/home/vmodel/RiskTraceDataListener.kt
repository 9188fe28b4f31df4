/*
 * Casts each delivered data item to ParsedResult and passes it to the callback's onSuccess, doing
 * nothing if no callback was given.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult

class RiskTraceDataListener<R>(private val callback: ResponseCallback<Any, Result2>?) :
    DataListener<R> {
    private fun deliverResult(data: ParsedResult) {
        callback?.onSuccess(data)
    }

    override fun onData(data: R) {
        deliverResult(data as ParsedResult)
    }
}
