/*
 * Lists the browsed stocks kept by SelfSelectedStockManager. Each row shows name, code, latest
 * price and growth rate, and an empty view appears when there are none. onViewCreated builds the
 * adapter and list, then loads; onResume loads again, so changes made elsewhere show on return. A
 * tap turns each listed stock into a StockVo and opens the detail screen at that index.
 */
package app.biz.market.stockedit

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.util.StockNavigator
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.model.stock.StockVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Vector

/**
 * 最近浏览：the browse history of SelfSelectedStockManager, newest first as the manager keeps it;
 * a tap opens the stock detail with the whole list for paging. Subclasses list another of the
 * manager's stock lists (loadStocks).
 */
open class RecentBrowseStockFragment : BaseFragment<BasePresenter2<BaseView2>>() {

    companion object {
        fun newInstance(): RecentBrowseStockFragment {
            return RecentBrowseStockFragment()
        }
    }

    /**
     * lateinit because refresh can be called before onViewCreated; refresh checks isInitialized
     * first.
     */
    private lateinit var adapter: BaseQuickAdapter<SelfStock, BaseViewHolder>
    private var emptyView: View? = null

    override fun getLayoutId() = R.layout.fragment_recent_browse_stock

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.empty_view)
        adapter = object : BaseQuickAdapter<SelfStock, BaseViewHolder>(R.layout.item_recent_browse_stock, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: SelfStock?) {
                // A null item leaves the row showing whatever it was last bound with.
                item ?: return
                helper.setText(R.id.tv_name, item.name)
                    .setText(R.id.tv_code, item.code)
                    .setText(R.id.tv_price, item.selfLatestPrice)
                    .setText(R.id.tv_rate, item.selfGrowthRate)
                // Price and rate take the same colour from the stock.
                helper.getView<TextView>(R.id.tv_price).setTextColor(item.color3X)
                helper.getView<TextView>(R.id.tv_rate).setTextColor(item.color3X)
            }
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val vector = Vector<StockVo>()
            // One StockVo is added per item in order, so position indexes both adapter.data and
            // vector alike.
            for (o in adapter.data) {
                val stock = o as SelfStock
                vector.add(StockVo(stock.name, stock.code, stock.type, stock.isLoan))
            }
            StockNavigator.openStockDetail(context, vector, position, Bundle().apply {
                // The tapped stock is also passed on its own under "stock_vo".
                putParcelable("stock_vo", vector[position])
            })
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Loads here as well as in onResume, so the first showing fills the list twice.
        refresh()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Override point for subclasses; called on every refresh to pick which list is shown.
     */
    open fun loadStocks(): Vector<SelfStock> =
        SelfSelectedStockManager.getInstance().getBrowserStockVectorByShallowCopy()

    override fun refresh() {
        // Skips calls made before the adapter exists.
        if (!::adapter.isInitialized) return
        val stocks = loadStocks()
        adapter.setNewData(stocks)
        // If the layout has no empty_view, findViewById gives null and the safe call skips it.
        emptyView?.visibility = if (stocks.isEmpty()) View.VISIBLE else View.GONE
    }
}
