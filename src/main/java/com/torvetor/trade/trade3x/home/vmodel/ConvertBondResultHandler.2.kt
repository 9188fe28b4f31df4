package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback

/**
 * Forwards each parsed result to callback.onSuccess. A null callback drops it.
 */
class ConvertBondResultHandler(private val callback: ResponseCallback?) : DataListener {

    override fun onData(data: ParsedResult) {
        accept(data)
    }

    private fun accept(data: ParsedResult) {
        callback?.onSuccess(data)
    }

}
