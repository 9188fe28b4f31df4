/*
 * Shows news search results in a paged list driven by SearchStockPresenter3x. Search, fuzzy-search
 * and clear requests arrive through parent fragment-manager results keyed by the news type, and
 * the words are stored so onResume can rerun the search. Pulling up the refresh layout asks the
 * presenter for the next page. While the layout is in its loading state, showItems appends that
 * page instead of replacing the list. Item taps go to the presenter.
 */
package com.torvetor.home.search

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvetor.home.search.adapter.SearchStockAdapter3x
import com.torvetor.home.search.bean.SearchResultType
import com.torvetor.home.search.presenter.SearchStockPresenter3x
import com.torvetor.home.search.weight.SearchEmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

import app.ui.base.BaseFragment
import app.search.view.MultiItemView

class SearchResultNewsFragment : BaseFragment<SearchStockPresenter3x>(), MultiItemView {

    companion object {
        fun newInstance(): SearchResultNewsFragment {
            return SearchResultNewsFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_search_result_news
    }

    override fun getPresenter(): SearchStockPresenter3x {
        return SearchStockPresenter3x()
    }

    private val recyclerView: RecyclerView by lazy {
        mRootView.findViewById(R.id.recyclerView)
    }

    private val adapter: SearchStockAdapter3x by lazy {
        SearchStockAdapter3x()
    }

    private val refreshLayout: SmartRefreshLayout by lazy {
        mRootView.findViewById(R.id.refreshLayout)
    }

    private var searchWords: String = ""

    /**
     * Redraws the single adapter row at curPageIndex rather than the whole list.
     */
    override fun showPageIndex(curPageIndex: Int) {
        adapter.notifyItemChanged(curPageIndex)
    }

    override fun showItems(dataList: List<MultiItemEntity>) {
        adapter.isUseEmpty(true)
        // The Loading state means a load-more started by the listener in onViewCreated is in
        // flight, so the page is appended and the footer finished. Any other state means a fresh
        // search, which replaces the list.
        if (refreshLayout.state == RefreshState.Loading) {
            adapter.addData(dataList)
            refreshLayout.finishLoadMore()
        } else {
            adapter.setNewData(dataList)
        }
    }

    override fun showEmpty() {
        adapter.isUseEmpty(false)
        adapter.setNewData(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment is not resumed, only searchWords is kept and onResume then performs the
        // search.
        parentFragmentManager.setFragmentResultListener("GO_SEARCH"+SearchResultType.NEWS.type, this) { requestKey, result ->
            searchWords = result.getString("SEARCH_WORDS") ?: ""
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                presenter.clearSearchWord()
                presenter.beginSearch(SearchResultType.NEWS.type, searchWords, true, false)
            }
        }
        parentFragmentManager.setFragmentResultListener("GO_FUZZY_SEARCH"+SearchResultType.NEWS.type, this) { requestKey, result ->
            searchWords = result.getString("SEARCH_WORDS") ?: ""
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                presenter.beginSearch(SearchResultType.NEWS.type, searchWords, false)
            }
        }
        // Clears whatever the lifecycle state, resetting both the stored words and the presenter's
        // word.
        parentFragmentManager.setFragmentResultListener("CLEAR_SEARCH"+SearchResultType.NEWS.type, this) { requestKey, result ->
            searchWords = ""
            presenter.clearSearchWord()
            showEmpty()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.beginSearch(SearchResultType.NEWS.type, searchWords, true, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setEmptyView(SearchEmptyView(requireContext()))
        adapter.setOnItemClickListener { adapter, view, position ->
            //新闻
            presenter.onItemClicked(adapter.data[position] as MultiItemEntity, position)
        }
        // The next page comes back through showItems while the layout is still Loading, which is
        // how it gets appended rather than replacing the list.
        refreshLayout.setOnLoadMoreListener {
            //加载下一页
            presenter.loadNextPage()
        }
    }
}
