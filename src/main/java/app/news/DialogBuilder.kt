/*
 * Shows one news list inside a fragment that NewsListPresenter fills by calling back through
 * SelfStockNewsView. newInstance stores type, url, name and the self-news flag in the arguments.
 * onViewCreated reads them back, shows any cached list, then starts a refresh. Paging state is
 * shared: loadMoreData advances pageIndex, showStockNews records nextUrl from each reply, and
 * setRefreshState rolls pageIndex back when a footer load fails.
 */
package app.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.news.view.SelfStockNewsView
import app.ui.base.BaseFragment
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView
import com.torvetor.news.NewsDetailActivity
import com.torvetor.news.adapter.JsonNewsAdapter
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.bean.StockNewsData
import com.torvetor.news.presenter.NewsListPresenter
import com.torvetor.news.presenter.NewsListPresenter.NewsType
import app.ui.binding.NewsListBinding
import app.storage.cache.CacheStore
import java.util.Vector

/**
 * 资讯列表页: one news tab. Json news load from the tab's url and page on by the nextUrl of their
 * answer, self-stock news by page index, stock news by the codes in the url. Pull to refresh,
 * scroll for more; a tap opens the news detail.
 */
class DialogBuilder : BaseFragment<NewsListPresenter>(), SelfStockNewsView {

    /**
     * Inflated on first access through skinInflaterLayout, so onCreateView returns the same root
     * each time it runs.
     */
    private val binding: NewsListBinding by lazy { NewsListBinding.inflate(skinInflaterLayout, null, false) }
    private val newsPresenter = NewsListPresenter()
    private val adapter = JsonNewsAdapter()
    private var newsType = NewsType.TYPE_JSON_NEWS
    private var url = ""
    private var name = ""
    private var nextUrl = ""
    private var pageIndex = 1
    private var selfNewsAll = false

    override fun getPresenter(): NewsListPresenter = newsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            newsType = NewsType.fromValue(it.getInt(KEY_TYPE))
            url = it.getString(KEY_URL) ?: ""
            name = it.getString(KEY_NAME) ?: ""
            selfNewsAll = it.getBoolean(KEY_SELF_ALL)
        }
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> openNews(adapter.data[position]) }
        binding.loadAndRefreshView.setOnHeaderRefreshListener { refresh() }
        binding.loadAndRefreshView.setOnFooterLoadListener { _, _, _ -> loadMoreData() }
        // A non-null cache fills the list at once; the refresh below later replaces it, since a
        // refresh reply goes through setNewData.
        newsPresenter.getCachedNews(true, newsType, url)?.let { adapter.setNewData(it.toMutableList()) }
        refresh()
    }

    override fun refresh() {
        pageIndex = 1
        load(url, true)
    }

    override fun loadMoreData() {
        // The page advances before the request. After a refresh it goes from 1 to 2, so self-stock
        // news asks for page "2"; a failed load turns it back to 1.
        pageIndex++
        load(if (nextUrl.isEmpty()) url else nextUrl, false)
    }

    /** Leaving the tab ends a pull or load under way. */
    fun onTabLeave(leave: Boolean) {
        // It reports the pull as a success and ends the footer load; leave false does nothing.
        if (leave) {
            binding.loadAndRefreshView.onRefreshComplete(false, BaseRefreshView.RefreshState.STATE_SUCCESS)
            binding.loadAndRefreshView.onLoadComplete()
        }
    }

    private fun load(param: String, isRefresh: Boolean) {
        // Self-stock news is paged by number, so its param is pageIndex as text and the url passed
        // in is ignored; other types send the url or nextUrl.
        val stockParam = if (newsType == NewsType.TYPE_SELF_STOCK_NEWS) pageIndex.toString() else param
        newsPresenter.loadNews(newsType, stockParam, isRefresh, selfNewsAll)
    }

    private fun openNews(item: NewsBaseBean) {
        val ctx = context ?: return
        // Only JSON news passes its summary and its stock codes joined by commas, so codes A and B
        // become "A,B". Any other subtype opens nothing.
        when (item) {
            is JsonNewsData -> NewsDetailActivity.start(ctx, item.url, item.id, item.title, name, item.source, item.summary,
                item.stock.joinToString(",") { it.code })
            is StockNewsData -> NewsDetailActivity.start(ctx, item.url, item.id, item.title, name, item.source, "", "")
            is SelfStockNewsData -> NewsDetailActivity.start(ctx, item.url, item.id, item.title, name, item.source, "", "")
        }
    }

    override fun setSelfStocks(stocks: Vector<SelfStock>) {
    }

    /** The last page is in: no more loading. */
    override fun setSelfStockMode(enabled: Boolean) {
        binding.loadAndRefreshView.setLoadAndRefreshEnabled(!enabled, true)
    }

    override fun showStockNews(newsList: List<NewsBaseBean>, isRefresh: Boolean, advertisement: CacheStore) {
        binding.emptyContainer.visibility = View.GONE
        // Only a JSON item carries nextUrl, taken from the list's last entry. An empty list or
        // another item type resets it to "", so the next load-more falls back to url.
        nextUrl = (newsList.lastOrNull() as? JsonNewsData)?.nextUrl ?: ""
        if (isRefresh) adapter.setNewData(newsList.toMutableList()) else adapter.addData(newsList)
    }

    override fun showEmptyView() {
        // The empty view appears only while the list has no rows, so a failed load-more leaves the
        // existing rows in view.
        if (adapter.data.isEmpty()) binding.emptyContainer.visibility = View.VISIBLE
    }

    override fun reloadStockList() {
        showEmptyView()
    }

    override fun setLoading(loading: Boolean) {
        if (!loading) hideLoading()
    }

    override fun hideLoading() {
        binding.loadAndRefreshView.onLoadComplete()
    }

    override fun setRefreshState(isPullRefresh: Boolean, state: BaseRefreshView.RefreshState) {
        // Undoes the increment from loadMoreData when a footer load fails, never below page 1, so
        // the next attempt asks for the same page.
        if (!isPullRefresh && state == BaseRefreshView.RefreshState.STATE_FAIL && pageIndex > 1) pageIndex--
        if (isPullRefresh) binding.loadAndRefreshView.onRefreshComplete(false, state) else binding.loadAndRefreshView.onLoadComplete()
    }

    /** Builds the tab pages (the pagers call it through pageFactory). */
    object PageFactory {
        fun createPage(type: Int, url: String?, name: String?, inTab: Boolean, selfNewsAll: Boolean): DialogBuilder =
            newInstance(type, url, name, inTab, selfNewsAll)

        /**
         * elder is dropped here, and newInstance does not store inTab, so a page cannot tell how
         * it was built.
         */
        fun createPageFragment(type: Int, url: String?, name: String?, inTab: Boolean, selfNewsAll: Boolean, elder: Boolean): DialogBuilder =
            newInstance(type, url, name, inTab, selfNewsAll)

        fun create(type: Int, url: String?, name: String?, inTab: Boolean): DialogBuilder = newInstance(type, url, name, inTab, false)
    }

    companion object {
        /**
         * The same keys write the arguments in newInstance and read them in onViewCreated. A key
         * changed on one side only leaves that value at its default: 0, false, or "" for the
         * strings.
         */
        private const val KEY_TYPE = "type"
        private const val KEY_URL = "url"
        private const val KEY_NAME = "name"
        private const val KEY_SELF_ALL = "self_news_all"

        val pageFactory = PageFactory

        /** inTab: a page of the news home's pager (true) or the "more" screen (false); both load alike. */
        @JvmStatic
        fun newInstance(type: Int, url: String?, name: String?, inTab: Boolean, selfNewsAll: Boolean): DialogBuilder {
            val fragment = DialogBuilder()
            fragment.arguments = Bundle().apply {
                putInt(KEY_TYPE, type)
                putString(KEY_URL, url)
                putString(KEY_NAME, name)
                putBoolean(KEY_SELF_ALL, selfNewsAll)
            }
            return fragment
        }
    }
}
