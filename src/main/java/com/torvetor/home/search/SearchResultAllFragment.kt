/*
 * Shows the combined search results for SearchResultType.ALL in a RecyclerView and reruns the
 * search when the parent fragment manager sends new words. Three listeners are keyed by ALL.type
 * appended to "GO_SEARCH", "GO_FUZZY_SEARCH" and "CLEAR_SEARCH". A normal search resets the
 * presenter's word and reloads from the top, while a fuzzy search keeps it and passes loadTop
 * false. Each onResume repeats the search with the stored words. Row clicks, add, delete and more
 * go to SearchStockPresenter3x, and a broadcast about stocks being added or deleted refreshes the
 * flags on the rows already shown.
 */
package com.torvetor.home.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import app.search.view.MultiItemView
import com.android.dazhihui.R
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvetor.home.search.adapter.SearchStockAdapter3x
import com.torvetor.home.search.bean.SearchResultType
import com.torvetor.home.search.bean.SearchTitle
import com.torvetor.home.search.presenter.SearchStockPresenter3x
import com.torvetor.home.search.weight.SearchEmptyView

class SearchResultAllFragment : BaseFragment<SearchStockPresenter3x>(), MultiItemView {

    /**
     * Lazily found in mRootView, so it is valid only once the view exists, as in onViewCreated.
     */
    private val recyclerView: RecyclerView by lazy { mRootView.findViewById(R.id.recyclerView) }
    private val adapter: SearchStockAdapter3x by lazy { SearchStockAdapter3x() }

    /**
     * Last words received from either search key; reset to empty by a clear and reused by
     * onResume.
     */
    private var searchWords: String = ""

    override fun getLayoutId(): Int = R.layout.torvetor_fragment_search_result_all


    /**
     * Re-enables the empty view so that a result with no rows shows SearchEmptyView.
     */
    override fun showItems(dataList: List<MultiItemEntity>) {
        adapter.isUseEmpty(true)
        adapter.setNewData(dataList)
    }

    override fun showPageIndex(mPageIndex: Int) {
        adapter.notifyItemChanged(mPageIndex)
    }

    /**
     * Disables the empty view before passing null, so a clear shows no rows and no placeholder.
     */
    override fun showEmpty() {
        adapter.isUseEmpty(false)
        adapter.setNewData(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three keys end with ALL.type, so only results sent for the ALL page reach this
        // fragment.
        parentFragmentManager.setFragmentResultListener(
            "GO_SEARCH" + SearchResultType.ALL.type,
            this
        ) { requestKey, result ->
            onSearchWordsResult(requestKey, result)
        }

        parentFragmentManager.setFragmentResultListener(
            "GO_FUZZY_SEARCH" + SearchResultType.ALL.type,
            this
        ) { requestKey, result ->
            onFuzzySearchResult(requestKey, result)
        }

        parentFragmentManager.setFragmentResultListener(
            "CLEAR_SEARCH" + SearchResultType.ALL.type,
            this
        ) { requestKey, result ->
            onClearSearchResult(requestKey, result)
        }

        // Paired with unregisterReceiver in onDestroy; both use the activity, so the receiver
        // lasts as long as the fragment.
        requireActivity().registerReceiver(
            searchReceiver, IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(searchReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume with loadTop true and isGlobalSearch false, so words received while
        // paused are searched here.
        presenter.beginSearch(
            SearchResultType.ALL.type,
            searchWords,
            loadTop = true,
            isGlobalSearch = false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setEmptyView(SearchEmptyView(requireContext()))
        // Casts the row at the clicked position and hands the row and its position to the
        // presenter.
        adapter.setOnItemClickListener { adapter, view, position ->
            presenter.onItemClicked(adapter.data[position] as MultiItemEntity, position)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when {
                view.id == R.id.iv_add -> {
                    presenter.addItemToOptions(adapter.data[position] as MultiItemEntity)
                }
                view.id == R.id.tv_delete -> {
                    presenter.removeItemFromOptions(adapter.data[position] as MultiItemEntity)
                }
                view.id == R.id.tv_more -> {
                    // Only title rows carry morePageType, so the more button is expected only on
                    // SearchTitle rows; the presenter then switches pages via the parent manager.
                    val morePageType =
                        (adapter.data[position] as SearchTitle).morePageType
                    presenter.switchSearchSubpage(morePageType, parentFragmentManager)
                }
            }
        }
    }

    override fun getPresenter(): SearchStockPresenter3x = SearchStockPresenter3x()
    /**
     * Created during construction, before onCreate registers it.
     */
    private val searchReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Updates the flags on the existing rows in place, then redraws the full list because
            // the changed stock may be on any row.
            presenter.refreshMineStockFlags(adapter.data)
            adapter.notifyDataSetChanged()
        }
    }

    private fun onSearchWordsResult(requestKey: String, result: Bundle) {
        searchWords = result.getString("SEARCH_WORDS") ?: ""
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Resets the presenter's word before a fresh search from the top, unlike
            // onFuzzySearchResult, which keeps it and passes loadTop false.
            presenter.clearSearchWord()
            presenter.beginSearch(
                SearchResultType.ALL.type,
                searchWords,
                loadTop = true,
                isGlobalSearch = false
            )
        }
    }

    private fun onFuzzySearchResult(requestKey: String, result: Bundle) {
        searchWords = result.getString("SEARCH_WORDS") ?: ""
        // If the fragment is not resumed, only the words are stored, and onResume later searches
        // them with loadTop true rather than false.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            presenter.beginSearch(
                SearchResultType.ALL.type,
                searchWords,
                loadTop = false
            )
        }
    }

    private fun onClearSearchResult(requestKey: String, result: Bundle) {
        // Clears both the local and the presenter word, then empties the list without the
        // placeholder.
        searchWords = ""
        presenter.clearSearchWord()
        showEmpty()
    }

    companion object {
        fun createInstance(): SearchResultAllFragment {
            return SearchResultAllFragment()
        }
    }

}
