/*
 * Passes an error delivered through SuccessListener.onSuccess to the wrapped callback's onError,
 * and drops it when the callback is null.
 */
package com.torvetor.news.presenter

import d.c.a.s.callback.ResponseCallback
import d.c.a.s.callback.SuccessListener
import d.c.a.s.response.Result2

class ErrorCallbackAdapter(private val callback: ResponseCallback<*, Result2>?) : SuccessListener {
    override fun onSuccess(errData: Result2) {
        callback?.onError(errData)
    }
}
