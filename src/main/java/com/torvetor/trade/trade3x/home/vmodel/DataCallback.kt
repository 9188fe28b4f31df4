/*
 * Adapts a DataListener to a ResponseCallback. Each parsed result is passed to the callback's
 * onSuccess, and nothing happens when the callback is null.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2

class DataCallback(private val callback: ResponseCallback<ParsedResult, Result2>?) : DataListener<ParsedResult> {

    override fun onData(data: ParsedResult) {
        deliver(data)
    }

    private fun deliver(data: ParsedResult) {
        callback?.onSuccess(data)
    }

}
