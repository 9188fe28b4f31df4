/*
 * Delivers a fetched notice Result to the callback's onSuccess, passing null on failure, so
 * onFailure is never called from here.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.torvetor.home.home.bean.HomeNoticeListBean
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2

internal class NoticeResultTask(
    private val callback: ResponseCallback<HomeNoticeListBean, Result2>,
    private val result: Result<HomeNoticeListBean>
) {
    fun run() {
        callback.onSuccess(result.getOrNull())
    }
}
