/*
 * View contract for self-stock news: it receives the stock list and pages of news with an
 * advertisement store, can show an empty state, and takes a refresh state flagged as pull-refresh
 * or not.
 */
package app.news.view

import app.storage.cache.CacheStore
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView
import com.torvetor.news.bean.NewsBaseBean
import java.util.Vector

/**
 * 自选股新闻视图接口
 */
interface SelfStockNewsView : BaseView2 {
    fun setSelfStocks(stocks: Vector<SelfStock>)
    fun setSelfStockMode(enabled: Boolean)
    fun showStockNews(newsList: List<NewsBaseBean>, isRefresh: Boolean, advertisement: CacheStore)
    fun showEmptyView()
    fun reloadStockList()
    fun setLoading(loading: Boolean)
    override fun hideLoading()
    fun setRefreshState(isPullRefresh: Boolean, state: BaseRefreshView.RefreshState)
}
