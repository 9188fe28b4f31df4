/*
 * Turns a SuccessListener call into a failure: the received Result2 becomes the wrapped callback's
 * onFailure, and a null callback drops it.
 */
package app.news

import d.c.a.s.callback.ResponseCallback
import d.c.a.s.callback.SuccessListener
import d.c.a.s.response.Result2

/**
 * 错误回调包装
 */
class ErrorCallbackWrapper(private val callback: ResponseCallback<*, Result2>?) : SuccessListener {
    override fun onSuccess(errMsg: Result2) {
        callback?.onFailure(errMsg)
    }
}
