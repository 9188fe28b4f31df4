/*
 * View contract for a paged news list: the presenter reads category, news type, refresh state and
 * the more-data flag from it, and pushes lists, load-more, loading and advertisement state back.
 */
package app.news.view

import app.storage.cache.CacheStore
import app.mvp.view.BaseView2
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.NewsBaseBean
import com.scwang.smart.refresh.layout.constant.RefreshState

/**
 * 新闻列表视图接口
 */
interface NewsListView : BaseView2 {
    fun getCategoryCode(): String
    fun showNewsList(newsList: List<NewsBaseBean>, isRefresh: Boolean)
    fun setLoadMoreEnabled(enabled: Boolean)
    fun getRefreshState(): RefreshState
    fun setAdvertisement(advertisement: CacheStore)
    fun hasMoreData(): Boolean
    fun setLoading(loading: Boolean)
    override fun hideLoading()
    fun getNewsType(): NewsConstant.NewsType
}
