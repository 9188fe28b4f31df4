/*
 * Builds and sends the paged POST request for news on the user's self-selected stocks, then passes
 * the outcome back to a SelfStockListView. refresh resets pageNum to 1 and loadNextPage advances
 * it; both then call requestNews. requestNews reads the stock list from selfStocks, joins the
 * codes into one comma list, serializes an OptionNewsRequestBean with Gson and registers the
 * request through add. The page counter is state shared between these calls and the failure
 * listener, which steps a failed page back so the next loadNextPage asks for the same page again.
 * onCreate must run first, because it fills in the request URL.
 */
package com.torvetor.news.presenter

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.packet.http.HttpMethod
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.OptionNewsRequestBean
import com.torvetor.news.bean.SelfStockNewsList
import com.scwang.smart.refresh.layout.constant.RefreshState
import d.c.a.s.response.Result2
import app.core.framework.http.callback.request.HttpRequest
import app.legacy.HttpHeaders
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.util.FeatureConfig
import app.news.view.SelfStockListView
import app.news.request.NewsRepository as NewsReadRecorder
import com.google.gson.GsonBuilder
import java.util.Vector

class NewsOptionPresenter : BasePresenter<SelfStockListView>() {

    /**
     * Request URL; it stays empty until onCreate copies NewsConstant.optionNewsUrl into it.
     */
    private var channelId = ""
    /**
     * 1-based page number sent in the body; refresh sets it to 1 and loadNextPage increments it
     * before the body is built.
     */
    private var pageNum = 1

    override fun onCreate(owner: LifecycleOwner) {
        channelId = NewsConstant.optionNewsUrl
    }

    /**
     * 请求个股资讯
     */
    fun requestNews(type: Int, pageSize: Int) {
        // The property is read once, so the size check, the view and the code list all use the
        // same Vector.
        val selfStocks = this.selfStocks
        val selfStockSize = selfStocks.size
        // With no stocks, no request is sent: the view gets an empty SelfStockNewsList, reloads
        // and hides its loading state.
        if (selfStockSize == 0) {
            view?.showSelfStockNews(SelfStockNewsList())
            view?.reloadData()
            view?.hideLoading2()
            return
        }

        view?.setSelfStocks(selfStocks)

        val stringBuilder = StringBuilder()
        for (sortStockVo in selfStocks) {
            stringBuilder.append(sortStockVo.code)
            stringBuilder.append(",")
        }
        // Drops the trailing comma; the builder holds at least one comma here because the empty
        // case returned above. For example, codes A and B give "A,B," and then "A,B".
        stringBuilder.deleteCharAt(stringBuilder.length - 1)
        // The stock-news tab sends an empty channel string; any other type is sent as its decimal
        // text, so 3 becomes "3".
        val channelStr = if (type == NewsConstant.stockNewsTab) {
            ""
        } else {
            type.toString()
        }
        val body = OptionNewsRequestBean(
            channelStr,
            stringBuilder.toString(),
            pageSize,
            pageNum
        )
        // serializeNulls keeps null fields in the JSON instead of omitting them; the resulting
        // bytes go to the builder through setTag.
        val bodyStr = GsonBuilder().serializeNulls().create().toJson(body)

        // The full loading indicator is shown only when no refresh or load-more gesture is in
        // progress.
        if (view?.getRefreshState() == RefreshState.None) {
            showLoading()
        }
        //自选股资讯请求
        add(
            HttpRequest.Builder<SelfStockNewsList>()
                .setUrl(channelId)
                .setParams(HttpHeaders().apply { add("Content-Type", "application/json") })
                .setMethod(HttpMethod.POST)
                .setTag(bodyStr.toByteArray())
                .setDataClass(SelfStockNewsList::class.java)
                .setAllListeners({ data: SelfStockNewsList? ->
                    view?.setLoading(true)
                    // Null or empty data only hides loading, so the list shown earlier stays as it
                    // is.
                    if (data == null || data.data.isEmpty()) {
                        view?.hideLoading2()
                    } else {
                        view?.showSelfStockNews(data)
                        // A page shorter than requested triggers setEditMode(true), for example 7
                        // items against a pageSize of 10.
                        if (data.data.size < body.pageSize) {
                            view?.setEditMode(true)
                        }
                    }
                }, { result: Result2 ->
                    if (body.pageNum > 1 && pageNum == body.pageNum) {
                        pageNum--
                    }
                    // For status 4, a load-more in progress ends with setEditMode(true); otherwise
                    // only the loading state is hidden.
                    if (result.status == 4) {
                        if (view?.getRefreshState() == RefreshState.Loading) {
                            view?.setEditMode(true)
                        } else {
                            view?.hideLoading2()
                        }
                    }
                }, {
                }, {
                    hideLoading()
                    view?.reloadData()
                })
                .start()
        )
    }

    /**
     * Computed again on every access, so each request uses the current selection, grouping flag
     * and edit mode of the view.
     */
    val selfStocks: Vector<SelfStock>
        /**
         * 获取每一次查询所需要的自选股
         */
        get() {
            //全部分组且开启分组功能时，取"自选股"分组下的股票
            if (view.isAllSelected() && FeatureConfig.isSelfGroupingEnabled()) {
                val allGroups = GroupManager.getInstance().getGroupList()
                for (stockGroup in allGroups) {
                    if (TextUtils.equals("自选股", stockGroup.groupName)) {
                        // The first group whose name matches is used, even if its list is empty.
                        return GroupManager.getInstance().getSelfStockListByGroupId(stockGroup.groupId)
                    }
                }
            }
            // Reached when grouping does not apply or no group has that name; edit mode takes
            // getSelfStockVec, otherwise getSelfStockVector.
            return if (view.isEditMode()) {
                SelfSelectedStockManager.getInstance().getSelfStockVec()
            } else {
                SelfSelectedStockManager.getInstance().getSelfStockVector()
            }
        }

    /**
     * Returns the result of NewsReadRecorder.saveNewsId unchanged.
     */
    fun isSelfStock(id: String): Boolean = NewsReadRecorder.saveNewsId(id)

    fun refresh() {
        pageNum = 1
        // The view's getStockCount is passed as the tab type and getSelectedCount as the page
        // size.
        requestNews(view.getStockCount(), view.getSelectedCount())
    }

    /**
     * If this page fails, the error listener in requestNews decrements pageNum again.
     */
    fun loadNextPage() {
        pageNum++
        requestNews(view.getStockCount(), view.getSelectedCount())
    }

    fun addSelfStock(id: String) {
        // Only records the id through NewsReadRecorder.recordNewsRead; no stock list is changed
        // here.
        NewsReadRecorder.recordNewsRead(id)
    }
}
