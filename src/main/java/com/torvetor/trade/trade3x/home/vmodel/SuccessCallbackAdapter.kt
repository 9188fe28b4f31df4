/*
 * Wraps a nullable ResponseCallback as a DataListener, forwarding data from onData to the
 * callback's onSuccess; with a null callback the data is dropped.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult

class SuccessCallbackAdapter(
    private val callback: ResponseCallback<ParsedResult, Result2>?
) : DataListener<ParsedResult> {

    fun deliverData(data: ParsedResult) {
        callback?.onSuccess(data)
    }

    override fun onData(data: ParsedResult) {
        deliverData(data)
    }
}
