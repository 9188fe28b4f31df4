/*
 * Lists stock matches for a page whose mode comes from the TYPE argument and hands item clicks to
 * the parent fragment. The presenter owns the stock list and the paging counters. It reports back
 * through the EntrustQueryCallback methods, which fill the adapter and hide or show an empty-state
 * view. For history pages, pulling up asks for the next page of 100 rows, bounded either by a
 * known total or by the presenter's hasMore flag.
 */
package com.torvetor.trade.entrust.mvp.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.StockSearchBinding
import app.ui.base.BaseFragment
import app.trade.entrust.adapter.StockClickListener
import app.trade.entrust.adapter.StockSearchAdapter
import app.entrust.query.core.EntrustQueryCallback
import app.market.quotation.model.FuzzyMatchItem
import com.android.dazhihui.R
import com.torvetor.trade.entrust.mvp.presenter.TradeStockSearchPresenter

/**
 * 股票搜索列表页
 */
class TradeStockSearchFragment : BaseFragment<TradeStockSearchPresenter>(), EntrustQueryCallback {

    lateinit var binding: StockSearchBinding
    private val adapter: StockSearchAdapter by lazy {
        // The casts throw if the fragment has no activity or its parent does not implement
        // StockClickListener. The last flag is true only for the 历史委托 page.
        StockSearchAdapter(activity as Context, presenter.stocks, parentFragment as StockClickListener, (arguments?.get("TYPE")=="历史委托"))
    }
    private var emptyView: View? = null

    override fun getPresenter(): TradeStockSearchPresenter {
        return TradeStockSearchPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StockSearchBinding.inflate(inflater, container, false)
        val layoutManager = LinearLayoutManager(context)
        // The empty view is shown from the start and stays until the first result arrives.
        emptyView = binding.stateView.inflate()
        emptyView!!.visibility = View.VISIBLE
        binding.recycleView.layoutManager = layoutManager
        val divider = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.torvetor_3x_entrust_dialog_stock_search_adapter_line))
        binding.recycleView.addItemDecoration(divider)
        binding.recycleView.adapter = adapter
        // 最近浏览 loads its browse list once. Only 历史委托 pages: the block passed to setOnLoadMoreListener runs onLoadMore.
        // Any other TYPE requests nothing.
        when {
            arguments?.get("TYPE") == "最近浏览" -> presenter.requestBrowseStocks()
            arguments?.get("TYPE") == "历史委托" -> {
                presenter.requestStocks()
                binding.smartRefreshLayout.setEnableLoadMore(true)
                binding.smartRefreshLayout.setOnLoadMoreListener {
                    onLoadMore()
                }
            }
        }
        return binding.root
    }

    private fun onLoadMore() {
        // A totalCount of -1 means no total is known, so hasMore decides. Otherwise paging stops
        // once maxCount reaches totalCount. Each step starts at the old maxCount and widens it by
        // 100; with maxCount 200, the request starts at 200 and maxCount becomes 300.
        if (presenter.totalCount == -1) {
            if (presenter.hasMore) {
                presenter.pageSize = 100
                presenter.startPosition = presenter.maxCount
                presenter.maxCount += presenter.pageSize.toInt()
                presenter.requestStocks()
            } else {
                // No request is sent, and the load-more indicator is closed after a 3000 ms delay.
                binding.smartRefreshLayout.finishLoadMore(3000)
            }
        } else {
            if (presenter.maxCount < presenter.totalCount) {
                presenter.pageSize = 100
                presenter.startPosition = presenter.maxCount
                presenter.maxCount += presenter.pageSize.toInt()
                presenter.requestStocks()
            } else {
                binding.smartRefreshLayout.finishLoadMore(3000)
            }
        }
    }

    override fun onDataLoaded(data: List<FuzzyMatchItem>?) {
        binding.smartRefreshLayout.finishLoadMore()
        // A null list becomes empty. The empty view is hidden even then, and onRefreshFinished
        // shows it again when the adapter holds no items.
        adapter.setData(data ?: emptyList())
        emptyView?.visibility = View.GONE
    }

    override fun onSearchResult(list: List<FuzzyMatchItem>) {
        onDataLoaded(list)
    }

    override fun onRefreshFinished() {
        if (adapter.datas.size <= 0) {
            emptyView?.let {
                emptyView?.visibility = View.VISIBLE
            } ?: run {
                // Inflates the state view again when no empty view is held.
                emptyView = binding.stateView.inflate()
                emptyView!!.visibility = View.VISIBLE
            }
        }
    }

    companion object
}
