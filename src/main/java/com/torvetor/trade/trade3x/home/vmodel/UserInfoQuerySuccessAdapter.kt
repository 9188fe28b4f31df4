/*
 * Passes each result that onData receives to the wrapped callback's onSuccess, which in
 * sendUserInfoQuery resumes the waiting coroutine; a null callback drops it.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult

internal class UserInfoQuerySuccessAdapter(private val callback: ResponseCallback<ParsedResult, Result2>?) : DataListener<ParsedResult> {
    override fun onData(data: ParsedResult) {
        if (callback != null) {
            callback.onSuccess(data)
        }
    }
}
