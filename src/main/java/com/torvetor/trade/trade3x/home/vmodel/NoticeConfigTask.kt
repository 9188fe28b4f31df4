/*
 * Fetches the notice list on the IO dispatcher and hands it to the given callback on the main
 * thread. The URL is filled from theme mode, user id, channel id and version name. An uncached
 * request then runs while the coroutine suspends until NoticeResumeCallback resumes it with a
 * success or failure Result.
 */
package com.torvetor.trade.trade3x.home.vmodel

import app.core.framework.http.callback.request.HttpRequest
import app.ThemeManager
import app.config.AppConstants
import app.util.AppConfig
import app.home.listener.ForwardingListener
import com.torvetor.home.home.bean.HomeNoticeListBean
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import app.trade.TradeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

internal class NoticeConfigTask(private val callback: ResponseCallback<HomeNoticeListBean, Result2>) {

    suspend fun run() = withContext(Dispatchers.IO) {

        val url = String.format(
            AppConfig.NOTICE_VIEW_CONFIG_URL,
            ThemeManager.getThemeMode(),
            TradeHelper.getUserId(),
            AppConstants.channelId ?: "",
            ThemeManager.getInstance().getVersionName()
        )

        // A continuation may be resumed only once. NoticeDataCallback forwards parsed data into
        // resumeCallback, and resumeCallback is what resumes the coroutine.
        val result = suspendCoroutine<Result<HomeNoticeListBean>> { continuation ->
            val resumeCallback = NoticeResumeCallback(continuation)
            HttpRequest.Builder<HomeNoticeListBean>()
                .setUrl(url)
                .setDataClass(HomeNoticeListBean::class.java)
                .setListeners(
                    NoticeDataCallback(resumeCallback),
                    ForwardingListener(resumeCallback)
                )
                .setNoCache()
                .start()
        }

        // Delivery switches to Main, where NoticeResultTask passes a failed Result to the callback
        // as null.
        withContext(Dispatchers.Main) {
            NoticeResultTask(callback, result).run()
        }

    }
}
