/*
 * Shows the self-selected stocks as a grid of chart widgets for one tab type. The column count
 * comes from a result that the parent fragment sends on the key "SINGLE_COLUMN" plus the tab type.
 * The visible widgets are configured and resumed when the fragment resumes, when scrolling stops
 * and shortly after the column count changes. A broadcast about added or removed self stocks
 * reloads the list. Tapping a row opens the option list for SH510050, or the stock detail screen
 * for any other stock.
 */
package com.torvetor.market.option

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.util.StockNavigator
import app.ThemeManager
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.stock.OptionListNewActivity
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.market.option.view.OptionStockMinuteWidget
import app.util.DensityUtil2
import java.util.Vector

class OptionStockMoreMinuteListFragment : BaseFragment<BasePresenter2<*>>() {

    companion object {
        fun newInstance(params: Int, tabType: Int): OptionStockMoreMinuteListFragment {
            return OptionStockMoreMinuteListFragment().apply {
                arguments = Bundle().apply {
                    putInt("PARAMS", params)
                    putInt("PARAMS_TAB_TYPE", tabType)
                }
            }
        }
    }

    private val mRecyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }

    private lateinit var mGridLayoutManager: GridLayoutManager
    private lateinit var mAdapter: MyAdapter

    private var stocks: Vector<SelfStock>? = null

    private var scrollPosition = 0
    private var tabType = 0
    private var singleColumn = false

    override fun getLayoutId() = R.layout.torvetor_fragment_option_stock_more_minute_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // "PARAMS" becomes the position the list scrolls to once its view is created.
            scrollPosition = getInt("PARAMS", 0)
            tabType = getInt("PARAMS_TAB_TYPE")
        }
        // With this fragment as lifecycle owner, the result is delivered only once the fragment is
        // at least STARTED, which is after onViewCreated has set mGridLayoutManager. The 200 ms
        // delay lets the grid lay out again with the new span count before the visible positions
        // are read.
        parentFragmentManager.setFragmentResultListener("SINGLE_COLUMN$tabType", this) { _, bundle ->
            singleColumn = bundle.getBoolean("SINGLE_COLUMN", false)
            mGridLayoutManager.spanCount = if (singleColumn) 1 else 2
            mRecyclerView.postDelayed({
                updateVisibleWidgets()
            }, 200L)
        }
        // The receiver is registered here and unregistered in onDestroy, so it is active for the
        // whole fragment lifetime and not only while the view exists.
        IntentFilter().run {
            addAction("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")
            requireActivity().registerReceiver(stockReceiver, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(stockReceiver)
    }

    override fun onPause() {
        super.onPause()
        pauseWidgets()
    }

    override fun onResume() {
        super.onResume()
        // The idle handler runs once the message queue is empty, after layout, so the visible
        // positions are valid. Returning false removes it after one run.
        Looper.myQueue().addIdleHandler {
            updateVisibleWidgets()
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stocks = SelfSelectedStockManager.getInstance().selfStockVector
        mAdapter = MyAdapter(stocks)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SelfStock
            // Only this code takes the option path, which opens the option list with fixed extras
            // and skips the stock detail screen.
            val isOption = "SH510050" == item.stockCode
            if (isOption) {
                val bundle = Bundle()
                bundle.putString("BUNDLE_OPTION_TITLE", "上证50ETF期权")
                bundle.putInt("option_type", 20296)
                bundle.putInt("option_bs_type", 2)
                bundle.putParcelable("stock_vo", StockVo(item.stockName, item.stockCode, 10, false))
                val intent = Intent(context, OptionListNewActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                return@setOnItemClickListener
            }
            // A StockVo is built for every row, not just the tapped one, so the detail screen
            // receives the whole list and position selects which entry opens.
            val vector = Vector<StockVo>()
            repeat(adapter.data.size) {
                val selfStock = adapter.data[it] as SelfStock
                vector.add(StockVo(
                        selfStock.name,
                        selfStock.code,
                        selfStock.getType(),
                        selfStock.isLoan,
                        selfStock.selfLatestPrice,
                        selfStock.selfGrowthRate,
                        selfStock.selfUpDown
                ))
            }
            StockNavigator.openStockDetail(
                    context, vector, position, Bundle().apply {
                putParcelable("stock_vo", vector[position])
            })
        }
        // On first creation the parent's result has not been delivered yet, so singleColumn is
        // still false and the grid starts with two spans until the listener changes it.
        mGridLayoutManager = GridLayoutManager(context, if (singleColumn) 1 else 2, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = mGridLayoutManager
        mRecyclerView.adapter = mAdapter
        mRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        mRecyclerView.smoothScrollToPosition(scrollPosition)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateVisibleWidgets()
                }
            }
        })
        // Each row that attaches, for example while scrolling, gets its widget refreshed straight
        // away.
        mRecyclerView.addOnChildAttachStateChangeListener(ChildAttachListener())
    }

    private fun pauseWidgets() {
        // The loop covers the inclusive visible range. For example, visible positions 4 to 9 give
        // 6 iterations, and each finds the row's minute widget if that row's view exists.
        val start = mGridLayoutManager.findFirstVisibleItemPosition()
        val end = mGridLayoutManager.findLastVisibleItemPosition()
        repeat(end - start + 1) {
            mAdapter.getViewByPosition(mRecyclerView, it + start, R.id.minute_widget)?.apply {
                (this as OptionStockMinuteWidget).refreshData()
            }
        }
    }

    private fun updateVisibleWidgets() {
        val start = mGridLayoutManager.findFirstVisibleItemPosition()
        val end = mGridLayoutManager.findLastVisibleItemPosition()
        repeat(end - start + 1) {
            mAdapter.getViewByPosition(mRecyclerView, it + start, R.id.minute_widget)?.apply {
                (this as OptionStockMinuteWidget).apply {
                    // The minute tab (0) falls through to the daily period, but the first argument
                    // to setPeriod tells the widget to run in minute mode.
                    val period = when (tabType) {
                        1 -> KChartMiddleLayout.KLinePeriod.PERIOD_DAY.value
                        2 -> KChartMiddleLayout.KLinePeriod.PERIOD_WEEK.value
                        3 -> KChartMiddleLayout.KLinePeriod.PERIOD_MONTH.value
                        else -> KChartMiddleLayout.KLinePeriod.PERIOD_DAY.value
                    }
                    setPeriod(tabType == 0, period, singleColumn)
                    resume()
                }
            }
        }
    }

    /**
     * The adapter data is replaced with the vector the manager currently holds.
     */
    private val stockReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            stocks = SelfSelectedStockManager.getInstance().selfStockVector
            mAdapter.setNewData(stocks)
        }
    }

    class MyAdapter(data: List<SelfStock>?) : BaseQuickAdapter<SelfStock, BaseViewHolder>(
            R.layout.torvetor_option_stock_more_item,
            data
    ) {
        override fun convert(helper: BaseViewHolder, item: SelfStock?) {
            helper.getView<OptionStockMinuteWidget>(R.id.minute_widget).apply {
                // The item is asserted non-null, so a null item throws here.
                setStock(item!!.code, item.name, item.type)
                // The row height is a third of the screen width after 100 dp is taken off. For
                // example, 1080 px at density 3 gives (1080 - 300) / 3 = 260 px.
                layoutParams.height = (ThemeManager.getInstance().screenWidth - DensityUtil2.dip2px(100f)) / 3
                setTheme(ThemeManager.getInstance().theme)
            }
        }
    }
}
