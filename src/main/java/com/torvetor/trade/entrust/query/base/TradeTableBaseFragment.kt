/*
 * Shows paged trade query results in two views, a table and a card list, and only one of them is
 * visible at a time. The choice depends on the theme's query style and on whether an adapter
 * exists. onCreateView inflates both stubs, then sends the first request. Later pages come from
 * pull gestures on either view, which set startPos, pageLimit and continueKey before calling
 * requestData. handleResponse accepts only the latest request and turns each returned row into a
 * RowItem. It stores the raw rows for the detail dialog and updates currentOffset, totalRecords
 * and hasMore, which decide whether another page is fetched.
 */
package com.torvetor.trade.entrust.query.base

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.QueryStyle
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.query.adapter.CardBaseAdapter
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup.OnLoadingListener
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup.OnTableLayoutClickListener
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup.RowItem
import com.torvetor.widget.dialog.extra.FundsDetail3xStyleDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import app.ThemeManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.request.PacketResponse
import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.ui.binding.TradeTableBaseBinding
import app.util.FeatureConfig
import app.jump.ActivityLifecycleTracker
import trade.entrust.card.BaseCardViewHolder2
import java.util.Hashtable

/** 表格基类(注意有些方法带特殊逻辑的请自行修改) */
abstract class TradeTableBaseFragment<T : BasePresenter2<out BaseView2>, out K : CardBaseAdapter<out BaseCardViewHolder2>> :
    TableBaseFragment<T>(), OnTableLayoutClickListener {

    lateinit var binding: TradeTableBaseBinding

    /**
     * These views read the inflated stubs through !!. initTableLayout and initCardView must
     * run before first access or they throw.
     */
    val tradeTableLayoutGroup: TradeTableLayoutGroup
        get() = newStyleHeader!!.findViewById(R.id.trade_table_layout_group)
    val tableLayoutGroup: TradeTableLayoutGroup
        get() = tradeTableLayoutGroup
    val smartRefreshLayout: SmartRefreshLayout
        get() = oldStyleHeader!!.findViewById(R.id.smart_refresh_layout)
    val cardRecycler: RecyclerView
        get() = oldStyleHeader!!.findViewById(R.id.recycle)
    private var stateView: View? = null
    /**
     * Inflates the state stub on first access and caches it. onCreateView sets the cache to null
     * because each new binding brings a new stub.
     */
    val stateViewStub: View
        get() = stateView ?: binding.state.inflate().also { stateView = it }
    /**
     * Created once for each fragment instance, on first access. A null adapter hides the card
     * view, as updateStyleVisibility shows.
     */
    val adapter: K? by lazy {
        createAdapter()
    }

    /** 卡片列表中每个条目的底部间距 */
    open fun getPageSize(): Int = 20

    /**
     * 申请数据状态
     */
    var startPos = 0
    var pageLimit = 20
    /**
     * Sent as field 1972. It is taken from the last page's rows and set back to null whenever
     * paging restarts from row 0.
     */
    private var continueKey: String? = null
    /**
     * The latest request sent. Responses, timeouts and exceptions for any other request are
     * ignored.
     */
    private var request: TradeRequest? = null
    var newStyleHeader: View? = null
    var oldStyleHeader: View? = null
    open var sortOrder: String? = null
    var hasMore = false
    /**
     * Offset of the next card page. It grows by pageLimit, the page size asked for, not by the
     * number of rows returned.
     */
    private var currentOffset = 0
    /**
     * A value of -1 means the total is unknown, so paging falls back to hasMore.
     */
    var totalRecords = -1

    /** 表格各行的原始数据(字段 -> 值)，下标即表格行号 */
    private val tradeRows = ArrayList<Hashtable<String, String>>()

    open fun createAdapter(): K? = null

    /** 第position行的原始数据，没有时为空表 */
    fun getmTradeData(position: Int): Hashtable<String, String> = tradeRows.getOrNull(position) ?: Hashtable()

    /** 把本页各行从start起写入行数据；从第0行起的页替换全部旧行 */
    fun updatePaging(dh: TradePacket, start: Int) {
        // Row 0 starts a new result, so the previous rows are dropped.
        if (start == 0) tradeRows.clear()
        dh.rows?.forEachIndexed { i, row ->
            if (start + i < tradeRows.size) tradeRows[start + i] = row else tradeRows.add(row)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = TradeTableBaseBinding.inflate(inflater, container, false)
        binding = viewBinding
        // A new binding means the old stub views no longer belong to it. Clearing them makes the
        // init methods inflate the new stubs.
        newStyleHeader = null
        oldStyleHeader = null
        stateView = null

        // 初始化内容前的处理
        onDataReady()
        // 初始化表格
        initTableLayout()
        // 初始化卡片
        initCardView()
        // Shown until the first response decides whether there is any data.
        stateViewStub.visibility = View.VISIBLE
        // 申请数据
        requestData(true)

        return binding.root
    }

    /**
     * 初始化卡片布局
     */
    open fun initCardView() {
        if (oldStyleHeader == null) {
            // Inflated only once, because a ViewStub can be inflated a single time.
            oldStyleHeader = binding.card.inflate()
        }
        if (ThemeManager.getInstance().queryStyle == QueryStyle.NEW) {
            oldStyleHeader!!.visibility = View.GONE
        } else {
            oldStyleHeader!!.visibility = View.VISIBLE
        }
        cardRecycler.layoutManager = LinearLayoutManager(activity)
        cardRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = getPageSize()
            }
        })
        adapter?.let {
            cardRecycler.adapter = it
        }
        // With 20 rows loaded, currentOffset is 20, so the next request asks for 10 rows from row
        // 20. When nothing remains, the indicator is closed after a 3000 ms delay.
        smartRefreshLayout.setOnLoadMoreListener {
            // 加载下一页
            if (totalRecords == -1) {
                if (hasMore) {
                    pageLimit = 10
                    startPos = currentOffset
                    requestData(false)
                } else {
                    smartRefreshLayout.finishLoadMore(3000)
                }
            } else {
                if (currentOffset < totalRecords) {
                    pageLimit = 10
                    startPos = currentOffset
                    requestData(false)
                } else {
                    smartRefreshLayout.finishLoadMore(3000)
                }
            }
        }
    }

    /**
     * 初始化表格
     */
    open fun initTableLayout() {
        if (newStyleHeader == null) {
            // Must run before any use of tradeTableLayoutGroup, whose getter reads this view
            // through !!.
            newStyleHeader = binding.list.inflate()
        }
        if (ThemeManager.getInstance().queryStyle == QueryStyle.NEW) {
            newStyleHeader!!.visibility = View.VISIBLE
        } else {
            newStyleHeader!!.visibility = View.GONE
        }

        tradeTableLayoutGroup.setFirstColumnHeadAlign(Paint.Align.LEFT) //第一列表头对齐方式
        tradeTableLayoutGroup.setColumnAlign(Paint.Align.RIGHT) //表头列右对齐
        tradeTableLayoutGroup.setOnTableLayoutClickListener(this)
        tradeTableLayoutGroup.setHeaderColumn(headerNames)
        tradeTableLayoutGroup.setPullDownLoading(false)
        tradeTableLayoutGroup.setContinuousLoading(true)
        tradeTableLayoutGroup.setOnLoadingListener(object : OnLoadingListener {
            // Restarts paging with a 20-row first page and no continue key.
            override fun loadingUp() {
                // 下拉
                startPos = 0
                pageLimit = 20
                continueKey = null
                currentOffset = 0
                requestData(false)
            }

            // count is used as the start position of the next 10-row page. Further requests depend
            // on hasMore, or on totalRecords once the total is known.
            override fun loadingDown(count: Int) {
                // 上拉
                if (totalRecords == -1) {
                    if (hasMore) {
                        startPos = count
                        pageLimit = 10
                        requestData(false)
                    } else {
                        tradeTableLayoutGroup.stopLoading()
                    }
                } else {
                    if (count < totalRecords) {
                        startPos = count
                        pageLimit = 10
                        requestData(false)
                    } else {
                        tradeTableLayoutGroup.stopLoading()
                    }
                }
            }
        })
    }

    override fun changeLookFace(face: LookFace?) {
        super.changeLookFace(face)
        // Only BLACK and WHITE restyle the table, and null or any other face leaves it unchanged.
        when (face) {
            LookFace.BLACK -> {
                tradeTableLayoutGroup.setHeaderSeparatorColorRes(0)
                tradeTableLayoutGroup.setBackgroundColor(resources.getColor(R.color.theme_3x_dark_market_bg))
                tradeTableLayoutGroup.setLookFace(face)
            }
            LookFace.WHITE -> {
                tradeTableLayoutGroup.setHeaderSeparatorColorRes(0)
                tradeTableLayoutGroup.setBackgroundColor(resources.getColor(R.color.theme_3x_white_market_bg))
                tradeTableLayoutGroup.setLookFace(face)
            }
            else -> {}
        }
    }

    /**
     * 申请数据
     */
    open fun requestData(fullScreen: Boolean) {
        // When offline, nothing is sent and the loading indicators stay open.
        if (!TradeHelper.isOnline()) return
        val dh = TradeHelper.createPacket(
            requestID.toString()
        )
        dh.putInt("1206", startPos) // 需要从第几条数据开始取
        dh.putInt("1277", pageLimit) // 本次需要取多少条数据
        dh.putString("1972", continueKey ?: "")
        // Subclasses may add fields or remove the ones set above. If field 1277 is empty
        // afterwards, pageLimit becomes 10000, which changes both the currentOffset step and the
        // full-page test for hasMore.
        val key = transformDataHolder(dh)
        if (key.getString("1277").isNullOrEmpty()) {
            pageLimit = 10000
        }
        val request = arrayOf<RequestPacket?>(RequestPacket(key.toBytes()))
        val tradeRequest = TradeRequest(*request)
        this.request = tradeRequest
        tradeRequest.setExtraData(extraData)
        registRequestListener(tradeRequest)
        sendRequest(tradeRequest, fullScreen)
    }

    override fun handleResponse(request: NetRequest2?, baseResult: NetResponse?) {
        super.handleResponse(request, baseResult)
        // The getters use !!, so the indicator calls are wrapped in a try in case a stub view is
        // missing.
        if (baseResult is PacketResponse && request == this.request) {
            try {
                tradeTableLayoutGroup.stopLoading()
                smartRefreshLayout.finishLoadMore()
            } catch (e: Exception) {
            }
            val packet = baseResult.packet
            if (packet == null || packet.data == null || packet.data.isEmpty()) {
                val toast = Toast.makeText(activity, "连接失败，请重试!",
                    Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return
            }
            val dh = TradePacket.parse(packet.data)
                ?: return
            if (!dh.isSuccess) {
                val toast = Toast.makeText(activity, dh.errorMessage, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return
            }
            val rowCount = dh.rowCount
            if (rowCount != 0) {
                // For example, a first 20-row page moves currentOffset from 0 to 20.
                currentOffset += pageLimit
            }
            // The empty state appears only when this page has no rows and the table holds no
            // earlier data.
            if (rowCount == 0 && tradeTableLayoutGroup.dataModel.size <= 0) {
                stateViewStub.visibility = View.VISIBLE
            } else {
                stateViewStub.visibility = View.GONE
            }
            // 总记录数
            totalRecords = dh.getInt("1289")
            // When the server sends no total, a full page means more data may follow. For example,
            // with pageLimit 20, 20 rows set hasMore. 7 rows fix totalRecords at 7. A single row
            // never sets hasMore.
            if (totalRecords == -1) {
                if (rowCount == pageLimit && rowCount != 1) {
                    hasMore = true
                } else {
                    totalRecords = rowCount
                    hasMore = false
                }
            }
            if (rowCount > 0) {
                // The flag decides whether the next continue key comes from the last row or from
                // the first row.
                continueKey = if (FeatureConfig.isSmTradeFlagSet()) {
                    dh.getString(rowCount - 1, "1972")
                } else {
                    dh.getString(0, "1972")
                }
                if (!sortOrder.isNullOrEmpty() && TextUtils.equals(sortOrder, "reverse_sort")) {
                }
                val listData = ArrayList<RowItem>()
                for (i in 0 until rowCount) {
                    val dataItem = RowItem()
                    // headerNamesAndFields[0] gives the column count and headerNamesAndFields[1]
                    // gives the field read for each column.
                    val heads = arrayOfNulls<String>(
                        headerNamesAndFields[0].size
                    )
                    val color = IntArray(heads.size)

                    // 填充每列数据
                    for (j in heads.indices) {
                        try {
                            heads[j] = Functions.nonNull(
                                dh.getString(i, headerNamesAndFields[1][j])
                            ).trim()
                        } catch (e: Exception) {
                        } finally {
                            // Missing, blank or failed values are shown as "--" before
                            // changeWithFields formats them.
                            if (heads[j].isNullOrEmpty()) {
                                heads[j] = "--"
                            }
                        }
                        heads[j] = TradeHelper.changeWithFields(headerNamesAndFields[1][j], heads[j])
                        color[j] = getCellValue(dh, i, j)
                    }
                    dataItem.texts = joinHeaderPairs(heads.size, heads)
                    dataItem.colors = color
                    listData.add(dataItem)
                }
                // 可以处理数据
                val tableData = transformDataList(listData)
                // The raw rows are stored at startPos, the same rows the table receives, so the
                // detail dialog at a row index reads the matching data.
                updatePaging(dh, startPos)
                // 更新table
                tradeTableLayoutGroup.setData(tableData, startPos)
                // 更新card
                val adapter = adapter ?: return
                // Without an adapter the response is done, because only the table is filled.
                adapter.bindRows(dh, startPos)
            }
        }
    }

    @SuppressLint("ResourceType")
    override fun showDetailDialog(item: RowItem?, position: Int) {
        super<TableBaseFragment>.showDetailDialog(item, position)
        // A fourth entry, when present, supplies the dialog labels. Otherwise the column headers
        // are used.
        val title = if (headerNamesAndFields.size > 3) {
            headerNamesAndFields[3]
        } else {
            headerNamesAndFields[0]
        }
        val heads = headerNamesAndFields[1]
        val content = ArrayList<String>()
        val tag = ArrayList<Int>()
        for (i in heads.indices) {
            // Reads the raw stored row, not the formatted table cells, and gives an empty map for
            // an unknown position.
            val values = getmTradeData(position)[heads[i]]
            val value: String
            if (TextUtils.isEmpty(values)) {
                value = "--"
            } else {
                value = TradeHelper.changeWithFields(heads[i], values).trim()
            }
            content.add(value)
            // Every item gets tag 0.
            tag.add(0)
        }
        FundsDetail3xStyleDialog()
            .setImageRes(R.drawable.torvetor_3x_fund_dialog_xq)
            .setWeights(1f, 1.5f)
            .setItems(title.toList(), content, tag)
            .setConfirm(resources.getString(R.string.torvetor_3x_trade_funds_dialog_confirm), null)
            .show((context as FragmentActivity).supportFragmentManager)
    }

    override fun refresh() {
        resetState()
        requestData(true)
    }

    fun resetState() {
        startPos = 0
        pageLimit = 20
        continueKey = null
        // hasMore starts as true and totalRecords as unknown, so the first response sets both
        // again.
        hasMore = true
        currentOffset = 0
        totalRecords = -1
        tradeTableLayoutGroup.clearTable()
        tradeTableLayoutGroup.refreshTable()
        if (adapter != null) {
            adapter!!.clearItems()
        }
        // Right after clearTable this normally shows the state view. The check still follows the
        // table's data model.
        if (tradeTableLayoutGroup.dataModel.size <= 0) {
            stateViewStub.visibility = View.VISIBLE
        } else {
            stateViewStub.visibility = View.GONE
        }
    }

    /** 请求失败时显示状态页(type: 1 超时, 9 网络异常) */
    fun showStateView(type: Int) {
        stateViewStub.visibility = View.VISIBLE
    }

    override fun handleTimeout(request: NetRequest2?) {
        super.handleTimeout(request)
        if (request == this.request) {
            try {
                tradeTableLayoutGroup.stopLoading()
                smartRefreshLayout.finishLoadMore()
            } catch (e: Exception) {
            }
        }
        // The state view is shown only for the latest request while this fragment's activity is in front.
        if (request == this.request && this.activity == ActivityLifecycleTracker.getCurrentActivity()) {
            showStateView(1)
        }
    }

    /**
     * Same handling as a timeout, except that the state view gets type 9.
     */
    override fun netException(request: NetRequest2?, exception: Exception?) {
        super.netException(request, exception)
        if (request == this.request) {
            try {
                tradeTableLayoutGroup.stopLoading()
                smartRefreshLayout.finishLoadMore()
            } catch (e: Exception) {
            }
        }
        if (request == this.request && this.activity == ActivityLifecycleTracker.getCurrentActivity()) {
            showStateView(9)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateStyleVisibility()
        }
    }

    override fun onResume() {
        super.onResume()
        updateStyleVisibility()
    }

    open fun updateStyleVisibility() {
        // The table is shown for the NEW query style, or when no card adapter exists. Each branch
        // switches only when the target view is hidden. Both stubs must already be inflated, or
        // the !! throws.
        if (ThemeManager.getInstance().queryStyle == QueryStyle.NEW || adapter == null) {
            if (newStyleHeader!!.visibility == View.GONE) {
                newStyleHeader!!.visibility = View.VISIBLE
                oldStyleHeader!!.visibility = View.GONE
            }
        } else {
            if (oldStyleHeader!!.visibility == View.GONE) {
                newStyleHeader!!.visibility = View.GONE
                oldStyleHeader!!.visibility = View.VISIBLE
            }
        }
    }
}
