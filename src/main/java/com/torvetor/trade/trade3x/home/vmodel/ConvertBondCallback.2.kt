package com.torvetor.trade.trade3x.home.vmodel

import app.core.base.net.model.ErrorData
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.callback.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ConvertBondCallback(private val continuation: Continuation<Result<Any>>) : ResponseCallback {

    override fun onSuccess(data: ParsedResult) {
        super.onSuccess(data)
        // Hands the parsed result to the suspended query. A second resume on the same continuation
        // throws.
        continuation.resume(Result.success(data))
    }

    override fun onError(errData: ErrorData) {
        super.onError(errData)
        // Result.failure needs an exception, so one is built from the error message when none is
        // set.
        if (errData.exception == null) errData.setException(Exception(errData.getErrorMsg()))
        continuation.resume(Result.failure(errData.exception))
    }

}
