/*
 * Forwards each parsed result from onData to the wrapped callback's onSuccess, and drops it when
 * the callback is null.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.reflect.ParsedResult

internal class RiskWarnSuccessAdapter(private val callback: ResponseCallback<ParsedResult, *>?) : DataListener<ParsedResult> {
    override fun onData(data: ParsedResult) {
        if (callback != null) {
            callback.onSuccess(data)
        }
    }
}
