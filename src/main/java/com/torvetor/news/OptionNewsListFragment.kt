/*
 * Shows a paged, pull-to-refresh list of stock news that NewsOptionPresenter supplies, and keeps a
 * sticky header above the list in step with the first visible row. onCreate reads the tab and sort
 * arguments and listens for sort changes. onViewCreated builds both adapters, the sticky
 * decoration and the click listeners, then makes the first request. The presenter then reports
 * back through the SelfStockListView methods. sortType is the shared switch: it picks the active
 * adapter, which sticky header is shown and how its text is filled, while the refresh layout's
 * state decides whether a result replaces or extends the list.
 */
package com.torvetor.news

import android.app.Activity
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.trade.delegate.main.BaseTradeFragment
import app.util.StockNavigator
import app.event.NewsReadEvent
import app.news.view.SelfStockListView
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.SelfStock
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.ui.widget.PageLoadTip
import com.android.dazhihui.util.Functions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.news.adapter.NewsOptionStyleOneAdapter
import com.torvetor.news.adapter.NewsOptionStyleTwoAdapter
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.bean.SelfStockNewsList
import com.torvetor.news.presenter.NewsOptionPresenter
import com.torvetor.news.weight.NewsStockTextView
import com.torvetor.news.weight.OptionNewsEmptyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Vector
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.DateTimeUtils

class OptionNewsListFragment : BaseTradeFragment<NewsOptionPresenter>(), SelfStockListView,
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Each view is looked up in mRootView on first access and then cached, so none of these may be
     * touched before the root view exists.
     */
    private val refreshLayout by lazy { mRootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val recyclerView by lazy { mRootView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val pageLoadTip by lazy { mRootView.findViewById<PageLoadTip>(R.id.pageLoadTip) }
    private val stickyLayoutOne by lazy { mRootView.findViewById<ConstraintLayout>(R.id.stick_layout_one) }
    private val stickyLayoutTwo by lazy { mRootView.findViewById<ConstraintLayout>(R.id.stick_layout_two) }
    private val tvStockName by lazy { mRootView.findViewById<TextView>(R.id.tvStickyStockName) }
    private val tvStickyDate by lazy { mRootView.findViewById<TextView>(R.id.tvStickyDate) }
    private val tvStockCode by lazy { mRootView.findViewById<TextView>(R.id.tvStickyStockCode) }
    private val tvRatio by lazy { mRootView.findViewById<NewsStockTextView>(R.id.tv_Sticky_ratio) }

    private lateinit var oneAdapter: NewsOptionStyleOneAdapter
    private lateinit var twoAdapter: NewsOptionStyleTwoAdapter
    private lateinit var stickyItemDecoration: StickyItemDecoration
    /**
     * Recomputed from sortType on every access: only infoMineTab yields twoAdapter, and newsFlash,
     * researchTab or any other value yields oneAdapter. Changing sortType alone does not swap what
     * the RecyclerView shows; the adapter must also be reassigned.
     */
    private val activeAdapter: BaseQuickAdapter<SelfStockNewsData, BaseViewHolder>
        get() = when (sortType) {
            NewsConstant.newsFlash, NewsConstant.researchTab -> oneAdapter
            NewsConstant.infoMineTab -> twoAdapter
            else -> oneAdapter
        }

    private var tabType = 0
    private var sortType = 0
    /**
     * Set by the presenter through setLoading and cleared in onDestroyView; onFragmentChanged uses
     * it to avoid requesting again once data is flagged as loaded.
     */
    private var dataLoaded = false
    private var selfNewsAll = false
    /**
     * Replaced wholesale by setSelfStocks, which copies the given elements into this
     * fragment-owned Vector.
     */
    private val selfStocks = Vector<SelfStock>()


    companion object Factory {
        // The argument keys written here must match the ones read back in onCreate.
        fun newInstance(tabType: Int, sortType: Int, selfNewsAll: Boolean): OptionNewsListFragment {
            val fragment = OptionNewsListFragment()
            val args = Bundle()
            args.putInt("PARAMS_TAB_TYPE", tabType)
            args.putInt("PARAMS_SORT_TYPE", sortType)
            args.putBoolean("self_news_all", selfNewsAll)
            fragment.arguments = args
            return fragment
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, tabType and sortType stay 0 and selfNewsAll stays false.
        arguments?.run {
            tabType = getInt("PARAMS_TAB_TYPE")
            sortType = getInt("PARAMS_SORT_TYPE")
            selfNewsAll = getBoolean("self_news_all")
        }
        // The result key is the tab number as text, so for tabType 2 only results posted under "2"
        // arrive here. The handler uses recyclerView, activeAdapter and stickyItemDecoration,
        // which are set up only in onViewCreated.
        parentFragmentManager.setFragmentResultListener(
            tabType.toString(),
            this
        ) { _, bundle ->
            sortType = bundle.getInt("OPTION_NEWS_SORT_TYPE")
            // Reassigning is required because activeAdapter may now resolve to the other adapter
            // for the new sortType.
            recyclerView.adapter = activeAdapter
            presenter.refresh()
            // Clearing lastPosition to -1 lets the next draw report the header again, even when
            // the first visible position is unchanged, for example 0 before and after the reload.
            stickyItemDecoration.resetStickyState()
        }

    }

    override fun getPresenter(): NewsOptionPresenter {
        return NewsOptionPresenter()
    }

    override fun getLayoutId() = R.layout.torvetor_fragment_option_news_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        oneAdapter = NewsOptionStyleOneAdapter(tabType)
        twoAdapter = NewsOptionStyleTwoAdapter(tabType)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The decoration calls this only when it decides the header must change. In infoMineTab
        // the header shows the row's stock name and code; in the other modes it shows the date
        // title the decoration built.
        stickyItemDecoration = StickyItemDecoration { position, title ->
            updateStickyLayout()
            if (sortType == NewsConstant.infoMineTab) {
                val item = activeAdapter.getItem(position) as SelfStockNewsData?
                item?.run {
                    tvStockName.text = stockname
                    tvStockCode.text = stockcode
                    val list = listOf("HH", "HZ", "HK")
                    // A code beginning with HH, HZ or HK hides the ratio view; any other code
                    // shows it.
                    if (list.contains(
                            stockcode.substring(
                                0,
                                2
                            )
                        )
                    ) {
                        tvRatio.visibility = View.GONE
                    } else {
                        tvRatio.visibility = View.VISIBLE
                        // Rebinding only when the code differs avoids rebinding the same stock
                        // while the header stays on one stock.
                        if (!TextUtils.equals(tvRatio.getStockCode(), stockcode)) {
                            tvRatio.bindStock(stockcode)
                        }
                    }
                }

            } else {
                tvStickyDate.text = title
            }
        }
        recyclerView.addItemDecoration(stickyItemDecoration)
        recyclerView.adapter = activeAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadNextPage()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }

        })
        // Opens the stock screen for the code shown in the sticky header, with "go_news" set in
        // the bundle. It does nothing for codes beginning with HH, HZ or HK, the same codes that
        // hide the ratio.
        stickyLayoutTwo.setOnClickListener {
            val list = listOf("HH", "HZ", "HK")
            if (list.contains(
                    tvStockCode.text.subSequence(
                        0,
                        2
                    ).toString()
                )
            ) {
                return@setOnClickListener
            }
            val stock = StockVo(
                "",
                tvStockCode.text as String, 1, false
            )
            val bundle = Bundle()
            bundle.putBoolean("go_news", true)
            bundle.putParcelable("stock_vo", stock)
            StockNavigator.openStock(this.context, stock, bundle)
        }
        oneAdapter.setOnItemClickListener(this)
        twoAdapter.setOnItemClickListener(this)
        // A child click in a style-two row opens that row's stock in the same way as the header
        // click, and skips the same prefixes.
        twoAdapter.setOnItemChildClickListener { adapter, view, position ->
            val stock = adapter.data[position] as SelfStockNewsData
            val list = listOf("HH", "HZ", "HK")
            if (list.contains(stock.stockcode.substring(0, 2))) {
                return@setOnItemChildClickListener
            }
            val stockVo = StockVo(
                "", stock.stockcode,
                1, false
            )


            val bundle = Bundle()
            bundle.putBoolean("go_news", true)
            bundle.putParcelable("stock_vo", stockVo)
            StockNavigator.openStock(this.context, stockVo, bundle)
        }
        // First request for this tab and sort; later loads come from pull-to-refresh, load-more,
        // refresh() or onFragmentChanged.
        presenter.requestNews(tabType, sortType)
    }

    override fun refresh() {
        super.refresh()
        // Scrolling to the top first means the reloaded list is not shown mid-way.
        recyclerView.scrollToPosition(0)
        presenter.requestNews(tabType, sortType)
    }

    /**
     * Runs on the main thread whenever a NewsReadEvent is posted, re-binding every row of the
     * active adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSearchHistoryView(event: NewsReadEvent) {
        activeAdapter.notifyDataSetChanged()
    }

    override fun setEditMode(editMode: Boolean) {
        // true makes the refresh layout treat the list as complete, so the load-more footer stops
        // asking for pages.
        refreshLayout.setNoMoreData(editMode)
    }

    override fun setLoading(loading: Boolean) {
        dataLoaded = loading

    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
    }

    override fun onFragmentChanged(isChange: Boolean) {
        super.onFragmentChanged(isChange)
        // A request is made only when called with isChange false and nothing has been flagged as
        // loaded yet.
        if (!isChange && !dataLoaded) {
            presenter.requestNews(tabType, sortType)
        }
    }

    override fun getRefreshState(): RefreshState {
        return refreshLayout.state
    }


    override fun hideLoading() {
        pageLoadTip.hide()
    }

    override fun hideLoading2() {
        activeAdapter.setEmptyView(OptionNewsEmptyView(requireContext()))
    }

    override fun isEditMode(): Boolean {
        return selfNewsAll
    }

    override fun showSelfStockNews(bean: SelfStockNewsList) {
        // A load-more in progress appends the page, so 20 rows plus a 20-row page give 40. A
        // pull-to-refresh or any other state replaces the list with the new data.
        if (refreshLayout.state == RefreshState.Refreshing) {
            activeAdapter.setNewData(bean.data)
        } else if (refreshLayout.state == RefreshState.Loading) {
            activeAdapter.addData(bean.data)
        } else {
            activeAdapter.setNewData(bean.data)
        }
    }

    override fun getSelectedCount(): Int {
        return sortType
    }

    override fun getStockCount(): Int {
        return tabType
    }

    override fun isAllSelected(): Boolean {
        return activity is MainScreen
    }

    override fun showLoading() {
        pageLoadTip.show()
    }

    override fun setSelfStocks(stocks: Vector<SelfStock>) {
        selfStocks.clear()
        selfStocks.addAll(stocks)
    }

    override fun reloadData() {
        // Ends whichever animation is running; in any other state nothing happens.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        } else if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val value = adapter.data[position] as SelfStockNewsData
        // When the presenter does not report the item's id as known, the id is added and only that
        // row is redrawn.
        if (!presenter.isSelfStock(value.id)) {
            presenter.addSelfStock(value.id)
            activeAdapter.notifyItemChanged(position)

        }

        // The header title of the detail page comes from the item type: "1" to "5" map to string
        // resources, and any other type gives an empty title.
        val topName = when (value.type) {
            "1" -> {
                resources.getString(R.string.news_xxdl)
            }
            "2" -> {
                resources.getString(R.string.news_yjbg)
            }
            "3" -> {
                resources.getString(R.string.news_gsxw)
            }
            "4" -> {
                resources.getString(R.string.news_gsgg)
            }
            "5" -> {
                resources.getString(R.string.news_zxyq)
            }
            else ->
                ""
        }
        val mId = value.id
        // A click is recorded only for a non-empty id.
        if (mId.isNotEmpty()) {
            Functions.recordNewsClick(mId, 0)
        }

        var url = value.url
        val newsUrl = url.indexOf("wap")
        if (newsUrl >= 0) {
            val t = url.substring(newsUrl)
            url = "https://mobile-news.example/$t"
        }
        NewsDetailActivity.startWithAdvert(
            activity as Activity,
            url,
            mId,
            value.title,
            topName,
            "",
            "",
            "",
            value.advTypeShare
        )
    }

    override fun onMainBtmTabChange(
        lastSelectIndex: Int,
        nowSelectIndex: Int,
        fragment: BaseFragment<out BasePresenter2<*>>?
    ) {
        super.onMainBtmTabChange(lastSelectIndex, nowSelectIndex, fragment)
    }

    private fun updateStickyLayout() {
        // While the list is empty both headers keep their current visibility. Once it has data,
        // exactly one header is shown, chosen by sortType.
        if (activeAdapter.data.isEmpty()) return
        if (sortType == NewsConstant.infoMineTab) {
            stickyLayoutOne.visibility = View.GONE
            stickyLayoutTwo.visibility = View.VISIBLE

        } else {
            stickyLayoutOne.visibility = View.VISIBLE
            stickyLayoutTwo.visibility = View.GONE
        }
    }

    // Reports the first visible item so the sticky header can follow it.
    inner class StickyItemDecoration(private val dataCallback: (Int, String) -> Unit) :
        RecyclerView.ItemDecoration() {
        private val tag = "OptionNewsListFragment"
        /**
         * Holds the last position passed to the callback, with -1 meaning none yet; each branch
         * below returns early while the first visible position equals it.
         */
        private var lastPosition = -1
        override fun onDrawOver(
            c: Canvas,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Runs on every draw of the list, so it must be cheap. It stops when there is no
            // adapter or no visible row, which is reported as a negative position.
            if (parent.adapter == null) return
            val layoutManager = parent.layoutManager as LinearLayoutManager
            val firstChildAdapterPosition = layoutManager.findFirstVisibleItemPosition()
            if (firstChildAdapterPosition < 0) return
            (activeAdapter.getItem(firstChildAdapterPosition) as SelfStockNewsData?)?.run {
                if (sortType == NewsConstant.infoMineTab) {
                    // A row is skipped when its stock name matches both neighbours. For example,
                    // if rows 3, 4 and 5 all carry stock A, having row 4 on top changes nothing.
                    // lastPosition is not updated on this skip.
                    if (firstChildAdapterPosition != 0
                        && TextUtils.equals(this.stockname, activeAdapter.getItem(firstChildAdapterPosition - 1)?.stockname)
                        && TextUtils.equals(this.stockname, activeAdapter.getItem(firstChildAdapterPosition + 1)?.stockname)
                    ) {
                        return
                    }
                    if (lastPosition == firstChildAdapterPosition) return
                    lastPosition = firstChildAdapterPosition
                    dataCallback.invoke(lastPosition, "")
                } else {

                    // otime is parsed as "yyyy-MM-dd HH:mm:ss" and shown as "yyyy/MM/dd". Today's
                    // items get the "今天" suffix and yesterday's the "昨天" suffix; older items get
                    // the fixed "历史记录" text instead of a date.
                    if (DateTimeUtils.isToday(otime)) {
                        if (lastPosition == firstChildAdapterPosition) return
                        lastPosition = firstChildAdapterPosition
                        dataCallback.invoke(lastPosition,
                            String.format(
                                "%s 今天",
                                DateTimeUtils.convert(otime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")
                            )
                        )
                    } else if (DateTimeUtils.isYesterday(otime)) {
                        if (lastPosition == firstChildAdapterPosition) return
                        lastPosition = firstChildAdapterPosition
                        dataCallback.invoke(lastPosition,
                            String.format(
                                "%s 昨天",
                                DateTimeUtils.convert(otime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")
                            )
                        )
                    } else {
                        if (lastPosition == firstChildAdapterPosition) return
                        lastPosition = firstChildAdapterPosition
                        dataCallback.invoke(lastPosition, "历史记录")
                    }

                }
            }


        }

        /**
         * Called after a sort change, so the next draw reports the header even if the first
         * visible position is the same as before.
         */
        fun resetStickyState() {
            lastPosition = -1
        }


    }

}
