/*
 * Lets a DataListener feed a ResponseCallback: onData passes the result through onResult to the
 * callback's onSuccess, and a null callback ignores it.
 */
package com.torvetor.news.presenter

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2

class ResultCallbackAdapter<R : BaseResult>(private val callback: ResponseCallback<R, Result2>?) : DataListener<R> {
    override fun onData(r: R) {
        onResult(r)
    }

    fun onResult(result: R) {
        callback?.onSuccess(result)
    }
}
