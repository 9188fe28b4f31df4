/*
 * Connects request callbacks to a suspended coroutine. onSuccess resumes cont with the BaseResult
 * as a success. onError resumes it with a failure, first creating an exception from the error
 * message when errData has none.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ConvertBondCallback(
    private val cont: Continuation<Result<Any>>,
) : ResponseCallback<BaseResult, Result2> {
    override fun onSuccess(data: BaseResult) {
        super.onSuccess(data)
        cont.resume(Result.success(data))
    }

    override fun onError(errData: Result2) {
        super.onError(errData)
        if (errData.exception == null) {
            errData.setException(Exception(errData.message))
        }
        cont.resume(Result.failure(errData.exception))
    }
}
