/*
 * Shows stock search results in a RecyclerView and passes search, fuzzy-search and clear requests
 * to a presenter. The parent fragment manager delivers these requests as fragment results, keyed
 * by action name plus the stock result type. Each handler stores the words in searchWords and
 * starts a search at once only if the fragment is resumed; otherwise onResume runs it later with
 * the stored words. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * refreshes watchlist flags on the listed items. Item and child clicks are routed to the presenter
 * by view id.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvetor.home.search.adapter.SearchStockAdapter3x
import com.torvetor.home.search.bean.SearchResultType
import com.torvetor.home.search.bean.SearchTitle
import com.torvetor.home.search.presenter.SearchStockPresenter3x
import com.torvetor.home.search.weight.SearchEmptyView
import app.ui.base.BaseFragment
import app.search.view.MultiItemView as ISearchStockView

/**
 * 搜索结果界面 股票
 */
class SearchResultStockFragment : BaseFragment<SearchStockPresenter3x>(), ISearchStockView {

    /**
     * Looked up lazily from mRootView, so it must not be read before the root view exists;
     * onViewCreated is its first reader here.
     */
    private val mRvStockLazy by lazy { mRootView.findViewById<RecyclerView>(R.id.rv_stock) }

    private val mAdapterLazy: SearchStockAdapter3x by lazy { SearchStockAdapter3x() }

    val mAdapter: SearchStockAdapter3x get() = mAdapterLazy

    val mRvStock: RecyclerView get() = mRvStockLazy

    /**
     * Last words received from the parent; it stays empty until a search result arrives, and a
     * clear resets it to empty.
     */
    var searchWords = ""

    //监听自选股添加、删除通知
    private val selfStockReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Runs for any broadcast matching the action filter. The presenter updates flags on the
        // adapter's current items in place, then the whole list is redrawn, since any row may have
        // changed.
        override fun onReceive(context: Context?, intent: Intent?) {
            //刷新自选股项状态
            presenter.refreshMineStockFlags(mAdapter.data)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun getPresenter(): SearchStockPresenter3x {
        return SearchStockPresenter3x()
    }

    /**
     * The empty view is enabled here, so a search with no results shows SearchEmptyView.
     */
    override fun showItems(dataList: List<MultiItemEntity>) {
        mAdapter.isUseEmpty(true)
        mAdapter.setNewData(dataList)
    }

    /**
     * The empty view is turned off before the data is cleared, so a cleared search shows a blank
     * list rather than the no-result view.
     */
    override fun showEmpty() {
        mAdapter.isUseEmpty(false)
        mAdapter.setNewData(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_search_result_stock
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = SearchResultType.STOCK
        // Each request key is the action name with the type value appended, so the parent must
        // send with exactly this key. Passing this as lifecycle owner delivers results only while
        // the fragment is started and drops the listener on destroy.
        parentFragmentManager.setFragmentResultListener(
            "GO_SEARCH${type.type}",
            this
        ) { requestKey: String, result: Bundle ->
            handleGoSearch(this, requestKey, result)
        }
        parentFragmentManager.setFragmentResultListener(
            "GO_FUZZY_SEARCH${type.type}",
            this
        ) { requestKey: String, result: Bundle ->
            handleGoFuzzySearch(this, requestKey, result)
        }
        parentFragmentManager.setFragmentResultListener(
            "CLEAR_SEARCH${type.type}",
            this
        ) { requestKey: String, result: Bundle ->
            handleClearSearch(this, requestKey, result)
        }

        // Paired with unregisterReceiver in onDestroy; both calls use requireActivity, so the
        // fragment must still be attached at each point.
        requireActivity().registerReceiver(
            selfStockReceiver,
            IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(selfStockReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Reruns the search with the stored words on every resume, which covers requests that
        // arrived while the fragment was not resumed.
        presenter.beginSearch(SearchResultType.STOCK.type, searchWords, true, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRvStock.layoutManager = LinearLayoutManager(requireContext())
        mRvStock.adapter = mAdapter
        mAdapter.setEmptyView(SearchEmptyView(requireContext()))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this, adapter, view, position)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(this, adapter, view, position)
        }
    }

    companion object {
        fun newInstance(): SearchResultStockFragment {
            return SearchResultStockFragment()
        }

        fun handleGoSearch(fragment: SearchResultStockFragment, requestKey: String, result: Bundle) {
            val words = result.getString("SEARCH_WORDS") ?: ""
            fragment.searchWords = words
            // Below RESUMED only the words are saved, and onResume then searches with them.
            if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // The stored word is cleared before an exact search; the fuzzy handler skips this
                // step.
                fragment.presenter.clearSearchWord()
                fragment.presenter.beginSearch(SearchResultType.STOCK.type, words, true, false)
            }
        }

        fun handleGoFuzzySearch(fragment: SearchResultStockFragment,
                                requestKey: String,
                                result: Bundle
        ) {
            val words = result.getString("SEARCH_WORDS") ?: ""
            fragment.searchWords = words
            if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // Passes false as the third argument where the exact search passes true, and
                // leaves the fourth argument at its default.
                fragment.presenter.beginSearch(SearchResultType.STOCK.type, words, false)
            }
        }

        fun handleClearSearch(fragment: SearchResultStockFragment,
                              requestKey: String,
                              result: Bundle
        ) {
            // Runs in any lifecycle state, unlike the two search handlers.
            fragment.searchWords = ""
            fragment.presenter.clearSearchWord()
            fragment.showEmpty()
        }

        fun onItemClick(fragment: SearchResultStockFragment,
                        adapter: BaseQuickAdapter<*, *>,
                        view: View, position: Int
        ) {
            // position indexes adapter.data directly, and the cast assumes every row is a
            // MultiItemEntity.
            fragment.presenter.onItemClicked(adapter.data[position] as MultiItemEntity, position)
        }

        fun onItemChildClick(fragment: SearchResultStockFragment,
                             adapter: BaseQuickAdapter<*, *>,
                             view: View, position: Int
        ) {
            val item = adapter.data[position] as MultiItemEntity
            when {
                view.id == R.id.iv_add ->
                    fragment.presenter.addItemToOptions(item)

                view.id == R.id.tv_delete -> fragment.presenter.removeItemFromOptions(item)
                // The cast assumes the clicked row is a SearchTitle; the whole adapter list goes
                // with that title's batchAddType. Clicks on any other view id do nothing.
                view.id == R.id.tv_batch_add -> {
                    fragment.presenter.batchAddOptions(
                        fragment.mAdapter.data,
                        (item as SearchTitle).batchAddType
                    )
                }
            }
        }
    }
}
