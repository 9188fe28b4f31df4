package com.torvetor.trade.trade3x.home.vmodel

import com.torvetor.home.home.bean.HomeNoticeListBean
import d.c.a.s.callback.ResponseCallback
import app.core.common.net.response.ErrorData

internal class NoticeResultTask(
    private val callback: ResponseCallback<HomeNoticeListBean, ErrorData>,
    private val result: Result<HomeNoticeListBean>
) {
    /**
     * A failed Result reaches onSuccess as null, and onFailure is never called.
     */
    fun run() {
        callback.onSuccess(result.getOrNull())
    }
}
