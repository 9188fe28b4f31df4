/*
 * Data listener that passes each received BaseResult to the callback's onSuccess; with a null
 * callback the data is dropped.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2

class ConvertBondResultHandler(
    private val callback: ResponseCallback<BaseResult, Result2>?,
) : DataListener<BaseResult> {
    override fun onData(data: BaseResult) {
        callback?.onSuccess(data)
    }
}
