package com.torvetor.news.presenter

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.ThemeManager
import app.core.framework.http.callback.request.HttpRequest
import app.news.view.NewsDetailView
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.news.bean.NewsDetailBean

/**
 * 新闻详情: loads the article json from the page's url and renders its content as the web page.
 */
class NewsDetailPresenter : BasePresenter<NewsDetailView>() {
    /** The request answers on a worker thread; the page is drawn on the main thread. */
    private val main = Handler(Looper.getMainLooper())

    /** Loads the article; no url or a failed request shows the error tip. */
    fun loadDetail(url: String?) {
        if (TextUtils.isEmpty(url)) {
            view?.showDetailError()
            return
        }
        showLoading()
        add(
            HttpRequest.Builder<NewsDetailBean>()
                .setUrl(url)
                .setDataClass(NewsDetailBean::class.java)
                .setAllListeners({ data: NewsDetailBean? ->
                    main.post {
                        hideLoading()
                        if (data == null) view?.showDetailError() else view?.showNewsDetail(data)
                    }
                }, {
                    main.post { hideLoading(); view?.showDetailError() }
                }, {
                    main.post { hideLoading(); view?.showDetailError() }
                }, {
                })
                .start()
        )
    }

    /** The article's content (html) as a page in the given text size (sp) and the current look. */
    fun buildHtml(data: NewsDetailBean, fontSize: Int): String {
        val black = ThemeManager.isBlack()
        val color = if (black) "#C8CBD0" else "#333333"
        val background = if (black) "#1B1C20" else "#FFFFFF"
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>" +
            "<style>body{font-size:${fontSize}px;line-height:1.6;color:$color;background:$background;word-wrap:break-word;}" +
            "img{max-width:100%;height:auto;}</style></head><body>${data.content}</body></html>"
    }
}
