/*
 * Drives the elder-mode home screen by issuing HTTP requests for the home config, a news "more"
 * link, the news list and notices, and passing each result to the attached HomeNoticeView. Each
 * request builds an HttpRequestBuilder with a typed ResponseCallback wrapped in a pair of nested
 * adapters. The adapters cast the raw listener payload and forward it to the callback's onSuccess
 * or onError. FeatureConfig values decide which requests run, and elderPageIds turns the news load
 * and some notice loads into an immediate empty result. The home config and news-more requests are
 * chained, so the second starts only from the first's success, and every view call goes through
 * view?, so results that arrive with no view are dropped.
 */
package com.torvetor.home.home.presenter

import android.text.TextUtils
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.model.stock.NewsTitleVo
import com.torvetor.home.home.bean.HomeConfigBean
import com.torvetor.home.home.bean.HomeConfigNewsBean
import com.torvetor.home.home.bean.HomeElderNoticeListBean
import com.torvetor.home.home.bean.HomeNoticeListBean
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.JsonNewsList
import com.torvetor.news.bean.NewsBaseBean
import app.ThemeManager
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ErrorListener
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2 as ErrorData
import app.util.AppConfig
import app.util.FeatureConfig
import app.config.AppConstants
import app.trade.TradeHelper
import app.home.notice.HomeNoticeView
import app.news.request.NewsRepository

 /**
  * Holds no state besides the fixed id list, so methods can be called in any order and repeated
  * calls simply issue new requests.
  */
 class HomeElderPresenter :BasePresenter<HomeNoticeView>(){
    /**
     * Flag values that make fetchNewsList and, on a static home page, loadNoticeOrBulletin send
     * null instead of requesting; 8650, the only flag loadHomeConfig acts on, is not in this list.
     */
    private val elderPageIds = listOf(8602, 8636, 8605, 8680, 8618,8706)

    /**
     * Runs only when the flag equals exactly 8650; any other value, including every entry of
     * elderPageIds, makes this a no-op.
     */
    fun loadHomeConfig() {
        if (FeatureConfig.getFlag() == 8650) {
            val callback = object :ResponseCallback<HomeConfigBean, ErrorData?> {
                override fun onError(errData: ErrorData?) {
                    super.onError(errData)
                }

                override fun onSuccess(data: HomeConfigBean) {
                    super.onSuccess(data)
                    // Needs both a non-null newsMap and a non-empty url; otherwise the chain stops
                    // here and the view is never notified.
                    if(data.data.newsMap !=null && !TextUtils.isEmpty(data.data.newsMap.url)){
                        fetchNewsMoreUrl(data.data.newsMap.url)
                    }
                }

            }
            // The adapter pair converts the HTTP layer's listener calls into the callback above,
            // with the response parsed as HomeConfigBean.
            HttpRequest.HttpRequestBuilder()
                .setUrl(FeatureConfig.getHOME_PAGE_URL())
                .setDataClass(HomeConfigBean::class.java)
                .setListeners(ConfigSuccessAdapter(callback), ConfigErrorAdapter(callback))
                .start()
        }
    }

    /**
     * Called with the newsMap url from the home config; only a non-empty data.bblc.moreurl reaches
     * the view, and errors produce no view call.
     */
    fun fetchNewsMoreUrl(url :String){
        val callback = object :ResponseCallback<HomeConfigNewsBean, ErrorData?> {
            override fun onError(errData: ErrorData?) {
                super.onError(errData)
            }

            override fun onSuccess(data: HomeConfigNewsBean) {
                super.onSuccess(data)
                if(data.data.bblc.moreurl.isNotEmpty())
                    view?.showNewsMoreUrl(data.data.bblc.moreurl)
            }

        }
        HttpRequest.HttpRequestBuilder()
            .setUrl(url)
            .setDataClass(HomeConfigNewsBean::class.java)
            .setListeners(NewsConfigSuccessAdapter(callback), NewsConfigErrorAdapter(callback))
            .start()
    }
    /**
     * Every path calls showNews once, except when no news tab or linkurl is found; in that case it
     * returns without touching the view.
     */
    fun fetchNewsList() {
        // Example: a flag of 8636 is in elderPageIds, so the view gets null and no request is
        // sent.
        if (FeatureConfig.getFlag() in elderPageIds) {
            view?.showNews(null)
            return
        }
        val newsTabItem = findNewsTabItem()
        // The Elvis return ends the method quietly when findNewsTabItem gives null or the item's
        // linkurl is null.
        val linkUrl: String = newsTabItem?.linkurl ?: return

        val callback = object : ResponseCallback<JsonNewsList, ErrorData> {
            override fun onSuccess(data: JsonNewsList) {
                super.onSuccess(data)
                // The parsed list is cast to the view's element type, and a null data field passes
                // through as null, the same value the error path sends.
                view?.showNews(data.data as MutableList<NewsBaseBean>?)
            }

            override fun onError(errData: ErrorData) {
                super.onError(errData)
                view?.showNews(null)
            }
        }
        HttpRequest.HttpRequestBuilder()
            .setUrl(linkUrl)
            .setDataClass(JsonNewsList::class.java)
            .setListeners(
                NewsListSuccessAdapter(callback),
                NewsListErrorAdapter(callback)
            )
            .start()
    }

    /**
     * Picks one source in priority order: the new-style notice list, then the elder empty result,
     * then the bulletin URL. The first matching check wins, so a new-style build never reaches the
     * elder checks.
     */
    fun loadNoticeOrBulletin() {
        if (FeatureConfig.isMarketNewStyleSupported()) {
            loadNoticeList()
            return
        }

        // Both conditions are required: an elder flag with a non-static home page still falls
        // through to the bulletin request.
        val elderNotice = (FeatureConfig.getFlag() in elderPageIds) && FeatureConfig.isStaticHomePage()
        if (elderNotice) {
            view?.showElderNotices(null)
            return
        }

        val url = FeatureConfig.getBULLETIN_URL()
        // A null URL and an empty URL are treated alike, and both give the empty notice result.
        if (url.isNullOrEmpty()) {
            view?.showElderNotices(null)
            return
        }

        loadElderNotice(url)
    }

    fun loadNoticeList() {
        // Arguments fill the template in this order: user id, account number, app key, session
        // token. A null appKey becomes an empty string, whereas format would otherwise insert the
        // text "null".
        val url = String.format(
            AppConfig.NOTICE_VIEW_CONFIG_URL,
            ThemeManager.getInstance().getUserId(),
            TradeHelper.getAccountNo(),
            AppConstants.appKey ?: "",
            ThemeManager.getInstance().getSessionToken()
        )

        val callback = object : ResponseCallback<HomeNoticeListBean, ErrorData> {
            override fun onSuccess(data: HomeNoticeListBean) {
                super.onSuccess(data)
                view?.showNotices(data)
            }

            // A failure goes to showElderNotices(null), not showNotices, so it shares the
            // empty-notice path used by the bulletin branches.
            override fun onError(errData: ErrorData) {
                super.onError(errData)
                view?.showElderNotices(null)
            }
        }
        val builder = HttpRequest.HttpRequestBuilder()
            .setUrl(url)
            .setDataClass(HomeNoticeListBean::class.java)
            .setListeners(
                NoticeSuccessAdapter(callback),
                NoticeErrorAdapter(callback)
            )
        // setNoCache is applied to the configured builder before start issues the request.
        builder.setNoCache()

        builder.start()
    }

    /**
     * Success and failure both end in showElderNotices, with null standing for no data.
     */
    fun loadElderNotice(url: String) {
        val callback = object : ResponseCallback<HomeElderNoticeListBean, ErrorData> {
            override fun onSuccess(data: HomeElderNoticeListBean) {
                super.onSuccess(data)
                view?.showElderNotices(data)
            }

            override fun onError(errData: ErrorData) {
                super.onError(errData)
                view?.showElderNotices(null)
            }
        }
        HttpRequest.HttpRequestBuilder()
            .setUrl(url)
            .setDataClass(HomeElderNoticeListBean::class.java)
            .setListeners(
                ElderNoticeSuccessAdapter(callback),
                ElderNoticeErrorAdapter(callback)
            )
            .start()
    }

    /**
     * Only records the link through NewsRepository; no navigation happens in this method.
     */
    fun openLink(link: String) {
        NewsRepository.recordNewsRead(link)
    }

    /**
     * Scans the elder news titles in order and returns the first whose navigationname equals the
     * fixed title string, or null if none matches.
     */
    fun findNewsTabItem(): NewsTitleVo.NewsTitleItem? {
        for (item in NewsConstant.getElderTitles()) {
            if (TextUtils.equals(item.navigationname, "快讯")) {
                return item
            }
        }
        return null
    }

    /**
     * Uses the same match as findNewsTabItem but returns the position. It falls back to 0 when
     * nothing matches, which looks the same as a match at index 0, and it calls getElderTitles()
     * for the range and again for each index.
     */
    fun findNewsTabIndex(): Int {
        for (i in NewsConstant.getElderTitles().indices) {
            if (TextUtils.equals(NewsConstant.getElderTitles()[i].navigationname, "快讯")) {
                return i
            }
        }
        return 0
    }

    /**
     * Returns whatever NewsRepository.saveNewsId reports for the link, without opening or
     * recording anything else here.
     */
    fun canOpenLink(link: String): Boolean {
        return NewsRepository.saveNewsId(link)
    }

     // Forwards request errors to the callback.
     class ConfigErrorAdapter(private val callback: ResponseCallback<*, *>?) :
         ErrorListener {
         /**
          * The star-projected callback is cast to Any? parameters so it can take the untyped
          * error; a null callback silently drops the error.
          */
         @Suppress("UNCHECKED_CAST")
         override fun onError(result: ErrorData) {
             if (callback != null) {
                 (callback as ResponseCallback<Any?, Any?>).onError(result)
             }
         }
     }

     // Forwards parsed responses to the callback.
     class ConfigSuccessAdapter<R>(private val callback: ResponseCallback<*,*>?) :
         DataListener<R> {
         /**
          * The payload must be a BaseResult; any other type throws ClassCastException before the
          * callback runs.
          */
         override fun onData(data: R) {
             val result = data as BaseResult
             forward(result)
         }

         /**
          * The unchecked cast skips any check against the callback's declared type, such as
          * HomeConfigBean, so the data class registered on the request must match it.
          */
         @Suppress("UNCHECKED_CAST")
         private fun forward(result: BaseResult) {
             if (callback != null) {
                 (callback as ResponseCallback<Any?, Any?>).onSuccess(result)
             }
         }
     }

     /**
      * Forwards errors the same way as ConfigErrorAdapter and is paired with the fetchNewsMoreUrl
      * request.
      */
     class NewsConfigErrorAdapter(private val callback: ResponseCallback<*, *>?) :
         ErrorListener {
         @Suppress("UNCHECKED_CAST")
         override fun onError(result: ErrorData) {
             if (callback != null) {
                 (callback as ResponseCallback<Any?, Any?>).onError(result)
             }
         }
     }

     /**
      * Forwards success the same way as ConfigSuccessAdapter for the HomeConfigNewsBean response;
      * the payload must again be a BaseResult.
      */
     class NewsConfigSuccessAdapter<R>(private val callback: ResponseCallback<*,*>?) :
         DataListener<R> {
         override fun onData(data: R) {
             val result = data as BaseResult
             forward(result)
         }

         @Suppress("UNCHECKED_CAST")
         private fun forward(result: BaseResult) {
             if (callback != null) {
                 (callback as ResponseCallback<Any?, Any?>).onSuccess(result)
             }
         }
     }

     /**
      * Paired with fetchNewsList: it casts the JsonNewsList payload to BaseResult and hands it to
      * onSuccess, where the view receives its list.
      */
     class NewsListSuccessAdapter<R>(private val callback: ResponseCallback<*,*>?) :
        DataListener<R> {

        override fun onData(data: R) {
            val result = data as BaseResult
            forward(result)
        }

        @Suppress("UNCHECKED_CAST")
        private fun forward(result: BaseResult) {
            if (callback != null) {
                (callback as ResponseCallback<Any?, Any?>).onSuccess(result)
            }
        }
    }

    /**
     * Paired with fetchNewsList; forwarding here is what makes the callback send null to showNews
     * on failure.
     */
    class NewsListErrorAdapter(private val callback: ResponseCallback<*, *>?) :
        ErrorListener {
        @Suppress("UNCHECKED_CAST")
        override fun onError(result: ErrorData) {
            if (callback != null) {
                (callback as ResponseCallback<Any?, Any?>).onError(result)
            }
        }
    }

    /**
     * Used by loadNoticeList; the payload must be a BaseResult, and it reaches onSuccess as a
     * HomeNoticeListBean.
     */
    class NoticeSuccessAdapter<R>(private val callback: ResponseCallback<*, *>?) :
        DataListener<R> {
        override fun onData(data: R) {
            forward(data as BaseResult)
        }

        @Suppress("UNCHECKED_CAST")
        private fun forward(result: BaseResult) {
            if (callback != null) {
                (callback as ResponseCallback<Any?, Any?>).onSuccess(result)
            }
        }
    }

    /**
     * Used by loadNoticeList; its forwarded error leads to showElderNotices(null).
     */
    class NoticeErrorAdapter(private val callback: ResponseCallback<*, *>?) :
        ErrorListener {
        @Suppress("UNCHECKED_CAST")
        override fun onError(result: ErrorData) {
            if (callback != null) {
                (callback as ResponseCallback<Any?, Any?>).onError(result)
            }
        }
    }

    /**
     * Used by loadElderNotice; casts the HomeElderNoticeListBean payload to BaseResult and
     * forwards it unchanged.
     */
    class ElderNoticeSuccessAdapter<R>(private val callback: ResponseCallback<*, *>?) :
        DataListener<R> {
        override fun onData(data: R) {
            forward(data as BaseResult)
        }

        @Suppress("UNCHECKED_CAST")
        private fun forward(result: BaseResult) {
            if (callback != null) {
                (callback as ResponseCallback<Any?, Any?>).onSuccess(result)
            }
        }
    }

    /**
     * Used by loadElderNotice; a null callback drops the error, so the view then receives no call.
     */
    class ElderNoticeErrorAdapter(private val callback: ResponseCallback<*, *>?) :
        ErrorListener {
        @Suppress("UNCHECKED_CAST")
        override fun onError(result: ErrorData) {
            if (callback != null) {
                (callback as ResponseCallback<Any?, Any?>).onError(result)
            }
        }
    }
}
