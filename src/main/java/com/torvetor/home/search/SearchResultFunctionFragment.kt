/*
 * Shows function-type search results in a list fed by SearchStockPresenter3x, which reports back
 * through showItems and showEmpty. Search, fuzzy-search and clear events arrive as fragment
 * results keyed with FUNCTION's type. The query is kept in searchWords, so a search requested
 * while the page is not resumed is run later by onResume instead of at once.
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
import app.ui.base.BaseFragment
import app.search.view.MultiItemView

class SearchResultFunctionFragment : BaseFragment<SearchStockPresenter3x>(), MultiItemView {

    companion object {
        fun create(): SearchResultFunctionFragment {
            return SearchResultFunctionFragment()
        }
    }

    private val adapter by lazy { SearchStockAdapter3x() }
    private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }
    var searchWords = ""

    /**
     * With the empty view enabled, an empty list shows SearchEmptyView. showEmpty instead turns
     * the view off and clears the list, so a clear leaves a blank page rather than the empty
     * message.
     */
    override fun showItems(dataList: List<MultiItemEntity>) {
        adapter.isUseEmpty(true)
        adapter.setNewData(dataList)
    }

    override fun showEmpty() {
        adapter.isUseEmpty(false)
        adapter.setNewData(null)
    }

    override fun getPresenter() = SearchStockPresenter3x()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentFragmentManager.setFragmentResultListener(
            "GO_SEARCH${SearchResultType.FUNCTION.type}",
            this
        ) { key, result ->
            searchWords = result.getString("SEARCH_WORDS") ?: ""
            // A hidden or paused page only stores the words; onResume runs the search once the
            // parent shows this page.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                presenter.clearSearchWord()
                presenter.beginSearch(SearchResultType.FUNCTION.type, searchWords, true, false)
            }
        }
        parentFragmentManager.setFragmentResultListener(
            "GO_FUZZY_SEARCH${SearchResultType.FUNCTION.type}",
            this
        ) { key, result ->
            searchWords = result.getString("SEARCH_WORDS") ?: ""
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // Unlike the plain search event, the presenter's previous word is not cleared
                // first.
                presenter.beginSearch(SearchResultType.FUNCTION.type, searchWords, false)
            }
        }
        // A clear is applied even when the page is not resumed, so a hidden page goes back to
        // blank with no stored query.
        parentFragmentManager.setFragmentResultListener(
            "CLEAR_SEARCH${SearchResultType.FUNCTION.type}",
            this
        ) { key, result ->
            searchWords = ""
            presenter.clearSearchWord()
            showEmpty()
        }
    }

    /**
     * Runs on every resume, including each time the parent switches back to this tab, and also
     * when the query is empty.
     */
    override fun onResume() {
        super.onResume()
        presenter.beginSearch(SearchResultType.FUNCTION.type, searchWords, true, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setEmptyView(SearchEmptyView(requireContext()))
    }

    override fun getLayoutId() = R.layout.torvetor_fragment_search_result_function
}
