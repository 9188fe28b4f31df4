/*
 * Forwards data received by a DataListener to the wrapped callback's onResponse; with a null
 * callback the data is dropped.
 */
package app.news

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.BaseResult as BaseResponse

/**
 * 成功回调包装
 */
class SuccessCallbackWrapper<R : BaseResponse>(private val callback: ResponseCallback<R, *>?) : DataListener<R> {
    override fun onData(data: R) {
        callback?.onResponse(data)
    }
}
