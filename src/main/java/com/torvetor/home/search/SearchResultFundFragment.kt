/*
 * Shows fund search results in a list driven by SearchStockPresenter3x, which calls back into
 * showItems and showEmpty. Search, fuzzy-search and clear requests arrive as parent
 * fragment-manager results keyed by the fund type. The entered words are kept in searchWords so
 * that onResume can rerun the search when a request came in while the fragment was not resumed. A
 * broadcast receiver, registered in onCreate and removed in onDestroy, asks the presenter to
 * recompute watch-list flags on the current items. Item taps and the add and delete buttons are
 * forwarded to the presenter.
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

import com.android.dazhihui.R
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvetor.home.search.adapter.SearchStockAdapter3x
import com.torvetor.home.search.bean.SearchResultType
import com.torvetor.home.search.presenter.SearchStockPresenter3x
import com.torvetor.home.search.weight.SearchEmptyView

import app.ui.base.BaseFragment
import app.search.view.MultiItemView

class SearchResultFundFragment : BaseFragment<SearchStockPresenter3x>(), MultiItemView {

    companion object {
        fun newInstance(): SearchResultFundFragment {
            return SearchResultFundFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_search_result_fund
    }

    override fun getPresenter(): SearchStockPresenter3x {
        return SearchStockPresenter3x()
    }

    /**
     * Resolved from mRootView on first access, so it must only be read once the root view exists,
     * as in onViewCreated.
     */
    private val recyclerView: RecyclerView by lazy {
        mRootView.findViewById(R.id.recyclerView)
    }

    private val adapter: SearchStockAdapter3x by lazy {
        SearchStockAdapter3x()
    }

    /**
     * Last words received from the parent. It is empty until a search request arrives and is reset
     * to empty by a clear request, and onResume searches with whatever is stored here.
     */
    private var searchWords: String = ""

    // Refreshes the watch-list flags of the shown items when a stock is added or removed elsewhere
    private var refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            presenter.refreshMineStockFlags(adapter.data)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Turns the empty view on before replacing the list, so an empty dataList shows
     * SearchEmptyView.
     */
    override fun showItems(dataList: List<MultiItemEntity>) {
        adapter.isUseEmpty(true)
        adapter.setNewData(dataList)
    }

    /**
     * Clears the list with the empty view switched off, the opposite setting from showItems.
     */
    override fun showEmpty() {
        adapter.isUseEmpty(false)
        adapter.setNewData(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each key is suffixed with the fund type so that listeners for other result types on the
        // same manager don't receive it. If the fragment is not resumed, only searchWords is
        // updated and onResume runs the search later.
        parentFragmentManager.setFragmentResultListener("GO_SEARCH"+SearchResultType.FUND.type, this) { requestKey, result ->
            searchWords = result.getString("SEARCH_WORDS") ?: ""
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                presenter.clearSearchWord()
                presenter.beginSearch(SearchResultType.FUND.type, searchWords, true, false)
            }
        }
        // Fuzzy requests keep the presenter's current search word and call beginSearch with the
        // shorter argument list.
        parentFragmentManager.setFragmentResultListener("GO_FUZZY_SEARCH"+SearchResultType.FUND.type, this) { requestKey, result ->
            searchWords = result.getString("SEARCH_WORDS") ?: ""
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                presenter.beginSearch(SearchResultType.FUND.type, searchWords, false)
            }
        }
        // Runs whatever the lifecycle state, since it only resets state and clears the list.
        parentFragmentManager.setFragmentResultListener("CLEAR_SEARCH"+SearchResultType.FUND.type, this) { requestKey, result ->
            searchWords = ""
            presenter.clearSearchWord()
            showEmpty()
        }
        requireActivity().registerReceiver(refreshReceiver, IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        requireActivity().unregisterReceiver(refreshReceiver)
    }

    override fun onResume() {
        super.onResume()
        presenter.beginSearch(SearchResultType.FUND.type, searchWords, true, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.setEmptyView(SearchEmptyView(requireContext()))
        adapter.setOnItemClickListener { adapter, view, position ->
            //基金
            presenter.onItemClicked(adapter.data[position] as MultiItemEntity, position)
        }

        // Only the add and delete buttons are handled; clicks on any other child view are ignored.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_add) {
                presenter.addItemToOptions(adapter.data[position] as MultiItemEntity)
            } else if (view.id == R.id.tv_delete) {
                presenter.removeItemFromOptions(adapter.data[position] as MultiItemEntity)
            }
        }
    }
}
