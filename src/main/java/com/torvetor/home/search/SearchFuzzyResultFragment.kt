/*
 * Shows search results for the current search words in a RecyclerView and keeps them up to date as
 * words arrive from the parent fragment manager. Results for "GO_FUZZY_SEARCH" store the words and
 * start a search with type 100 and loadTop false, and each onResume searches again with loadTop
 * true. A clear result wipes the words and empties the list. Add, delete and more clicks on rows
 * go to SearchStockPresenter3x, which reports back through the MultiItemView callbacks. A
 * broadcast about stocks being added or deleted refreshes the flags on the rows already shown.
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
import app.search.SearchConstants
import app.search.view.MultiItemView
import com.android.dazhihui.R
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvetor.home.search.adapter.SearchStockAdapter3x
import com.torvetor.home.search.bean.SearchTitle
import com.torvetor.home.search.presenter.SearchStockPresenter3x
import com.torvetor.home.search.weight.SearchEmptyView

class SearchFuzzyResultFragment : BaseFragment<SearchStockPresenter3x>(), MultiItemView {

    /**
     * Looked up lazily from mRootView, so it must not be touched before the root view exists; it
     * is first read in onViewCreated.
     */
    private val recyclerView: RecyclerView by lazy { mRootView.findViewById(R.id.recyclerView) }
    private val adapter: SearchStockAdapter3x by lazy { SearchStockAdapter3x() }

    /**
     * Holds the latest words from a result; empty until one arrives or after a clear, and read by
     * onResume.
     */
    private var searchWords: String = ""

    override fun getLayoutId(): Int = R.layout.torvetor_fragment_search_result_all


    /**
     * Turns the empty view back on so that an empty list shows SearchEmptyView.
     */
    override fun showItems(dataList: List<MultiItemEntity>) {
        adapter.isUseEmpty(true)
        adapter.setNewData(dataList)
    }

    /**
     * Rebinds only the row at the given adapter position instead of the whole list.
     */
    override fun showPageIndex(mPageIndex: Int) {
        adapter.notifyItemChanged(mPageIndex)
    }

    /**
     * Turns the empty view off before clearing, so a cleared search shows a blank list rather than
     * the empty placeholder.
     */
    override fun showEmpty() {
        adapter.isUseEmpty(false)
        adapter.setNewData(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so FragmentManager delivers the result
        // once the fragment is started and drops the listener when it is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "GO_FUZZY_SEARCH",
            this
        ) { requestKey, result ->
            onSearchWordsResult(requestKey, result)
        }

        parentFragmentManager.setFragmentResultListener(
            "CLEAR_SEARCHSearchFuzzyResultFragment",
            this
        ) { requestKey, result ->
            onClearSearchResult(requestKey, result)
        }

        // Registered in onCreate and paired with the unregister in onDestroy, so the receiver
        // lives exactly as long as the fragment.
        requireActivity().registerReceiver(
            searchReceiver, IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(searchReceiver)
    }

    /**
     * Every resume reruns the search with the stored words and loadTop true; this also picks up
     * words that arrived while the fragment was not resumed.
     */
    override fun onResume() {
        super.onResume()
        presenter.beginSearch(
            100,
            searchWords,
            loadTop = true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setEmptyView(SearchEmptyView(requireContext()))
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position > adapter.data.size){
                return@setOnItemClickListener
            }
            presenter.onItemClicked(adapter.data[position] as MultiItemEntity, position)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position > adapter.data.size){
                return@setOnItemChildClickListener
            }
            when {
                view.id == R.id.iv_add -> {
                    presenter.addItemToOptions(adapter.data[position] as MultiItemEntity)
                }
                view.id == R.id.tv_delete -> {
                    presenter.removeItemFromOptions(adapter.data[position] as MultiItemEntity)
                }
                // Before switching, asks the parent to trigger a search with the shared current
                // search words; the cast assumes the clicked row is a SearchTitle.
                view.id == R.id.tv_more -> {
                    parentFragmentManager.setFragmentResult(
                        "TRIGGER_SEARCH",
                        Bundle().apply { putString("SEARCH_WORDS", SearchConstants.currentSearch) }
                    )
                    val morePageType =
                        (adapter.data[position] as SearchTitle).morePageType
                    presenter.switchSearchSubpage(morePageType, parentFragmentManager)
                }
            }
        }
    }

    override fun getPresenter(): SearchStockPresenter3x = SearchStockPresenter3x()
    /**
     * Initialised when the fragment is constructed, so it already exists when onCreate registers
     * it.
     */
    private val searchReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Recomputes the flags on the rows already shown and then redraws every row, since any
            // of them may have changed.
            presenter.refreshMineStockFlags(adapter.data)
            adapter.notifyDataSetChanged()
        }
    }

    private fun onSearchWordsResult(requestKey: String, result: Bundle) {
        searchWords = result.getString("SEARCH_WORDS") ?: ""
        // Searches at once only when resumed; otherwise the stored words are used by the next
        // onResume.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            presenter.beginSearch(
                100,
                searchWords,
                loadTop = false
            )
        }
    }

    private fun onClearSearchResult(requestKey: String, result: Bundle) {
        // Clears the words both here and in the presenter, so a later onResume searches with an
        // empty string.
        searchWords = ""
        presenter.clearSearchWord()
        showEmpty()
    }

    companion object {
        fun createInstance(): SearchFuzzyResultFragment {
            return SearchFuzzyResultFragment()
        }
    }

}
