/*
 * Drives a news list screen. loadNews marks the view as loading and hands off to one of three
 * loaders. Each loader sends a request and turns the answer into refresh-state, toast, empty-view
 * or list calls on the attached view. The JSON and stock loaders hand the NewsRepository request
 * to addRequest, while the self-stock loader builds its own POST and links its callback through
 * the two listener adapters. Each list shown is passed with the shared fileCache, and
 * getCachedNews reads that cache back by URL and type.
 */
package com.torvetor.news.presenter

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.http.HttpMethod
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.JsonNewsList
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.bean.OptionNewsRequestBean
import com.torvetor.news.bean.SelfStockNewsList
import com.torvetor.news.bean.StockNewsList
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.net.packet.ResponsePacket
import app.legacy.HttpHeaders
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.Result2
import app.util.NumberUtil
import app.news.request.NewsRepository
import app.news.view.SelfStockNewsView
import com.google.gson.GsonBuilder
import app.util2.ToastUtils2

/**
 *@description 列表数据请求业务处理器
 */
class NewsListPresenter : BasePresenter<SelfStockNewsView?>() {

    private val cacheKey: String = NewsConstant.groupNewsUrl
    /**
     * The app-wide data helper, handed to the view with each list shown and read by getCachedNews
     * through loadCache.
     */
    private val fileCache = DzhApplication.getApplicationInstance().dataHelper

    /**
     * Only delegates to NewsRepository.saveNewsId and returns its result.
     */
    fun isNonEmpty(newsId: String) = NewsRepository.saveNewsId(newsId)

    /**
     * Picks the toast text by connectivity at call time: when connected, the request itself
     * failed; otherwise the user is asked to check the network.
     */
    fun getErrorMessage(): String {
        return if (NetworkManager.getInstance().isNetworkConnected()) {
            "请求数据失败!"
        } else {
            "网络连接异常,请检查网络情况!"
        }
    }

    enum class NewsType(var type: Int) {
        TYPE_JSON_NEWS(1),
        TYPE_SELF_STOCK_NEWS(2),
        TYPE_NEW_STOCK_NEWS(3),
        TYPE_STOCK_NEWS(4),
        TYPE_NEWS(5),
        TYPE_FAST_NEWS(6);

        companion object {
            /**
             * Maps a stored number back to a constant. Any number outside 1 to 6, such as 0 or 7,
             * falls back to TYPE_JSON_NEWS instead of failing.
             */
            fun fromValue(type: Int) = when (type) {
                //任何已有类型
                TYPE_JSON_NEWS.type -> TYPE_JSON_NEWS
                TYPE_SELF_STOCK_NEWS.type -> TYPE_SELF_STOCK_NEWS
                TYPE_NEW_STOCK_NEWS.type -> TYPE_NEW_STOCK_NEWS
                TYPE_STOCK_NEWS.type -> TYPE_STOCK_NEWS
                TYPE_NEWS.type -> TYPE_NEWS
                TYPE_FAST_NEWS.type -> TYPE_FAST_NEWS
                else -> TYPE_JSON_NEWS
            }
        }
    }

    /**
     * Sets loading before dispatching, and a null stockParam becomes an empty string. Only the
     * JSON, self-stock and stock types start a request, so for the other three types or null
     * nothing more happens. executeLocal matters only on the self-stock path.
     */
    fun loadNews(type: NewsType?, stockParam: String?, isRefresh: Boolean, executeLocal: Boolean) {
        view?.run { setLoading(true) }
        when (type) {
            NewsType.TYPE_JSON_NEWS -> loadJsonNews(stockParam ?: "", isRefresh)
            NewsType.TYPE_SELF_STOCK_NEWS -> loadSelfStockNews(
                    stockParam ?: "", isRefresh, executeLocal)
            NewsType.TYPE_STOCK_NEWS -> loadStockNews(stockParam ?: "", isRefresh)
            else -> {
            } // do nothing
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun loadJsonNews(url: String, isRefresh: Boolean) {
        addRequest(NewsRepository.requestJsonNews(url, isRefresh, object : ResponseCallback<JsonNewsList, Result2> {
            override fun onError(errData: Result2) {
                super.onError(errData)
                view?.showEmptyView()
                view?.setRefreshState(isRefresh, BaseRefreshView.RefreshState.STATE_FAIL)
                //根据返回数据状态去获取提示文字,状态2为请求超时
                if (errData.status == 2) {
                    ToastUtils2.show(context, context.resources.getString(R.string.news_home_request_timeout_tip))
                } else {
                    // Any status other than 2 uses getErrorMessage, so the text depends on
                    // connectivity.
                    ToastUtils2.show(context, getErrorMessage())
                }
            }

            override fun onSuccess(result: JsonNewsList) {
                super.onSuccess(result)
                view?.setRefreshState(isRefresh, BaseRefreshView.RefreshState.STATE_SUCCESS)
                // A missing header or nextUrl gives an empty string, which skips the rewrite
                // below.
                val nextUrl = result.header?.nextUrl?.toString() ?: ""
                if (nextUrl.isNotEmpty()) {
                    //更新每一个JsonNewsData中的nextUrl,防止url缺失http://头
                    result.data.forEach { //nextUrl以http://开头,说明是完整url
                        if (nextUrl.startsWith("http")) {
                            it.nextUrl = nextUrl
                        } else {
                            val startIndex = url.indexOf("/") + 1
                            val httpStr = url.substring(0, startIndex)
                            it.nextUrl = httpStr + nextUrl
                        }
                    }
                }
                if (result.data.isEmpty()) {
                    //没有更多新闻
                    view?.hideLoading()
                } else {
                    view?.showStockNews(result.data as MutableList<NewsBaseBean>, isRefresh, fileCache)
                }
            }
        }))
    }

    /**
     * @param pageIndex 新闻页索引
     * @param executeLocal 为true时使用selfStockVec,否则使用selfStockVector
     */
    @Suppress("UNCHECKED_CAST")
    fun loadSelfStockNews(pageIndex: String, isRefresh: Boolean, executeLocal: Boolean) {
        // executeLocal picks which of the manager's two stock collections is used; both are read
        // the same way below.
        val stockVector = if (executeLocal) {
            SelfSelectedStockManager.getInstance().selfStockVec
        } else {
            SelfSelectedStockManager.getInstance().selfStockVector
        }
        // With no stocks, nothing is sent: the view is told to reload its stock list. Returning
        // here also keeps the comma removal below from running on an empty builder.
        if (stockVector.size == 0) {
            view?.reloadStockList()
            return
        }
        view?.setSelfStocks(stockVector)
        val stockCodes = StringBuilder()
        stockVector.forEach {
            stockCodes.append(it.code).append(",")
        }
        // Drops the trailing comma, so codes A and B give "A,B," and then "A,B". The size check
        // above guarantees at least one comma.
        stockCodes.deleteCharAt(stockCodes.length - 1)
        var pageIndexNum = NumberUtil.parseInt(pageIndex) //新闻页码
        // requestParam is read again in onSuccess, where its pageSize decides whether this was the
        // last page.
        val requestParam = OptionNewsRequestBean("", stockCodes.toString(), 2, pageIndexNum)
        // serializeNulls writes each null field of the bean as an explicit JSON null instead of
        // leaving it out.
        val methodParamJson = GsonBuilder().serializeNulls().create().toJson(requestParam)
        val url = NewsConstant.groupNewsUrl
        val responseCallback = object : ResponseCallback<SelfStockNewsList, Result2> {
            override fun onError(errData: Result2) {
                super.onError(errData)
                // On failure, only the refresh state and a connectivity-based toast change; the
                // list and empty view stay as they were.
                view?.setRefreshState(isRefresh, BaseRefreshView.RefreshState.STATE_FAIL)
                showToast(getErrorMessage())
            }

            override fun onSuccess(result: SelfStockNewsList) {
                view?.setRefreshState(isRefresh, BaseRefreshView.RefreshState.STATE_SUCCESS)
                super.onSuccess(result)
                // There are three cases. No items shows the empty view. From 1 to pageSize minus 1
                // items marks the last page, so the view switches to self-stock mode before
                // showing them. A full page is just shown.
                if (result.data.isEmpty()) {
                    //没有更多新闻
                    view?.showEmptyView()
                } else if (result.data.size < requestParam.pageSize) {
                    //当前页码不足pageSize,已经是最后一页！设置界面模式为自选股模式！
                    view?.setSelfStockMode(true)
                    view?.showStockNews(result.data as MutableList<NewsBaseBean>, isRefresh, fileCache)
                } else {
                    view?.showStockNews(result.data as MutableList<NewsBaseBean>, isRefresh, fileCache)
                }
            }
        }

       // Sent here instead of through addRequest. The JSON body travels as bytes in setTag, and
       // setParams carries the Content-Type header. The two adapters route data to onSuccess and
       // errors to onError of responseCallback.
       HttpRequest.Builder<SelfStockNewsList>().
            setUrl(url).
            setParams(HttpHeaders().also {
                it.put("Content-Type", "application/json")
            }).
            setMethod(HttpMethod.POST).
            setTag(methodParamJson.toByteArray()).
            setDataClass(SelfStockNewsList::class.java).
            setListeners(ResultCallbackAdapter(responseCallback), ErrorCallbackAdapter(responseCallback)).
            start()
    }

    @Suppress("UNCHECKED_CAST")
    fun loadStockNews(stockCodes: String, isRefresh: Boolean) {
        // Registered through addRequest like the JSON loader, with NewsRepository building the
        // request from stockCodes as given.
        addRequest(NewsRepository.requestStockNews(stockCodes, isRefresh, object : ResponseCallback<StockNewsList, Result2> {
            override fun onError(errData: Result2) {
                super.onError(errData)
                val errResult = errData
                view?.setRefreshState(isRefresh, BaseRefreshView.RefreshState.STATE_FAIL)
                //状态2为请求超时
                if (errResult.status == 2) {
                    ToastUtils2.show(context, context.resources.getString(
                            R.string.news_home_request_timeout_tip))
                } else {
                    // Errors other than status 2 show no toast and only hide loading.
                    view?.hideLoading()
                }
            }

            override fun onSuccess(result: StockNewsList) {
                super.onSuccess(result)
                view?.setRefreshState(isRefresh, BaseRefreshView.RefreshState.STATE_SUCCESS)
                // Each item gets its own new map built from header.data, mapping mType to
                // typeName. A duplicate mType keeps the later typeName, and a missing header gives
                // an empty map and an empty nextUrl.
                result.data.forEach {
                    //获取每个新闻的typeList和nextUrl并保存
                    it.typeList = mutableMapOf<Int, String>().also { map ->
                        result.header?.data?.forEach { type ->
                            map[type.mType] = type.typeName
                        }
                    }
                    it.nextUrl = result.header?.nextPage ?: ""
                }

                if (result.data.isEmpty()) {
                    //没有更多新闻
                    view?.hideLoading()
                } else {
                    view?.showStockNews(result.data as MutableList<NewsBaseBean>, isRefresh, fileCache)
                }
            }
        }))
    }

    /**
     * Only records the URL through NewsRepository.recordNewsRead.
     */
    fun cancelRequest(newsItemUrl: String) {
        NewsRepository.recordNewsRead(newsItemUrl)
    }

    fun sendStatistic(clickedType: Int) {
        // Values 0 to 3 map to codes 4000 to 4003, with the value itself as the second argument;
        // for example, 2 gives onRangeChanged(4002, 2). Any other value sends nothing.
        when (clickedType) {
            0 -> DzhApplication.getApplicationInstance().onRangeChanged(4000, clickedType)
            1 -> DzhApplication.getApplicationInstance().onRangeChanged(4001, clickedType)
            2 -> DzhApplication.getApplicationInstance().onRangeChanged(4002, clickedType)
            3 -> DzhApplication.getApplicationInstance().onRangeChanged(4003, clickedType)
        }
    }

    /**
     * A null request is ignored. The request's extra data, or false when it is absent, is used as
     * the isRefresh flag for the success state.
     */
    fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        if (request != null) {
            try {
                val methodId = (request.getExtraData() ?: false) as Boolean
                view?.setRefreshState(methodId, BaseRefreshView.RefreshState.STATE_SUCCESS)
                (response as ResponsePacket).data
            } catch (e: Exception) {
                ToastUtils2.show(context, context.resources.getString(R.string.news_home_request_data_error_tip))
            }
        }
    }


    /**
     * Reads the cache only on refresh. A non-refresh call, another type, a null type, or an
     * exception from loadCache gives null. The TypeToken subclass picks the Gson type of the data
     * cached under url.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCachedNews(isRefresh: Boolean, type: NewsType?, url: String?): List<NewsBaseBean>? {
        try {
            when (type) {
                NewsType.TYPE_JSON_NEWS -> if (isRefresh) {
                    return fileCache.loadCache(url, JsonNewsListType())?.data as MutableList<NewsBaseBean>?
                }
                NewsType.TYPE_SELF_STOCK_NEWS -> if (isRefresh) {
                    return fileCache.loadCache(url, SelfStockNewsListType())?.data as MutableList<NewsBaseBean>?
                }
                NewsType.TYPE_STOCK_NEWS -> if (isRefresh) {
                    return fileCache.loadCache(url, StockNewsListType())?.data as MutableList<NewsBaseBean>?
                }
                else -> {
                } //do nothing!
            }
        } catch (e: Exception) {
        }
        return null
    }

}
