/*
 * Shows a trade query reply as a sortable table inside a parent screen and passes row taps to that
 * parent. onViewCreated picks a starting sort field, inflates and sets up the table once per view,
 * then sends a request. handleResponse accepts only the reply to the request last stored in
 * request, keeps the parsed packet in response and hands it to fillTable. Header taps and
 * refreshTable rebuild rows from that kept packet without a new request. Column setup, header
 * mapping and the first sort all read sortPositions (1-based field positions), partition and
 * headerNamesAndFields[1]; the first partition columns each cover two adjacent fields and later
 * columns cover one field.
 */
package com.torvetor.trade.entrust.base

import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.query.base.TableBaseFragment
import com.torvetor.trade.entrust.query.base.TradeTableLayoutStyle
import com.torvetor.trade.entrust.query.utils.TorvetorSortUtils
import com.torvetor.trade.entrust.query.utils.TorvetorSortUtils.SortType
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup.RowItem
import com.torvetor.trade.entrust.shortcut.QuickBuySellFragment

import app.ui.binding.FragmentOperatePositionBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.request.PacketResponse
import com.android.dazhihui.network.packet.TradeRequest
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.display.EntrustColorHelper

import java.util.ArrayList

//委托|持仓
open class OperatePositionFragment : TableBaseFragment<BasePresenter2<BaseView2>>(){

    /**
     * Holds the inflated position stub. It is null until initTable runs and is reset in
     * onCreateView, which lets initTable set up each new view.
     */
    private var contentView: View? = null
    lateinit var binding: FragmentOperatePositionBinding

    var request: TradeRequest? = null

    /**
     * Reads through contentView!!, so it throws if used before initTable has inflated the stub.
     */
    val positionTableGroup: TradeTableLayoutGroup
        get() = contentView!!.findViewById(R.id.trade_table_layout_group)

    /**
     * The state stub is inflated on first use and that same view is reused until the view is
     * created again.
     */
    private var stateStub: View? = null
    val stateView: View
        get() = stateStub ?: binding.state.inflate().also { stateStub = it }

    /**
     * Last successful parsed reply; header sorts, refreshTable and row taps all work on it.
     */
    var response: TradePacket? = null
        private set

    var sortField: String? = null // 排序字段, null表示不排序
        private set
    /**
     * Flips only when the same header is tapped twice in a row, and applies to whatever field is
     * current.
     */
    private var sortType = SortType.DESC // 排序顺序, asc, desc

    override fun onRowClick(row: RowItem?, position: Int) {
        super.onRowClick(row, position)
        val parentFragment = parentFragment
        // Each parent type gets its own handling; any other parent gets only the base behaviour.
        if (parentFragment is EntrustPositionBaseFragment<*>) {
            parentFragment.updateFromRow(row, position)
            refreshTable()
        } else if (parentFragment is QuickBuySellFragment) {
            // Nothing reaches QuickBuySellFragment until a reply has been kept. The row's 1036 and
            // 1021 values are read from that reply at the tapped position.
            response?.let { res ->
                parentFragment.onStockPicked(
                    res.getString(position, "1036"),
                    res.getString(position, "1021")
                )
            }
        }
    }


    /**
     * Ignores col, so every cell of a row takes the colour chosen for that row's 1064 value.
     */
    override fun getCellValue(dh: TradePacket, row: Int, col: Int): Int {
        val value = dh.getString(row, "1064")// 需要判断颜色的字段和值
        return EntrustColorHelper.getItemColor("1064", value)
    }

    /**
     * Without arguments the ID depends on TradeHelper.tradeMode. With arguments the RequestID
     * entry wins and falls back to 11146 whatever the mode.
     */
    override fun getDefaultRequestID(): Int {
        val arguments = arguments
        if (arguments == null) {
            return if (TradeHelper.tradeMode == 0) 11146 else 12130
        }
        return arguments.getInt("RequestID", 11146)
    }

    /**
     * Only BLACK and WHITE restyle the table, and the table must already be inflated. Null or any
     * other face leaves it unchanged.
     */
    override fun changeLookFace(lookFace: LookFace?) {
        super.changeLookFace(lookFace)
        lookFace?.let {
            when (it) {
                LookFace.BLACK -> {
                    positionTableGroup.headerSeparatorColorRes = 0
                    positionTableGroup!!.setBackgroundColor(
                        resources.getColor(R.color.theme_3x_dark_market_bg)
                    )
                    positionTableGroup.applyLookFace(it)
                }
                LookFace.WHITE -> {
                    positionTableGroup.headerSeparatorColorRes = 0
                    positionTableGroup!!.setBackgroundColor(
                        resources.getColor(R.color.theme_3x_white_market_bg)
                    )
                    positionTableGroup.applyLookFace(it)
                }
                else -> {}
            }
        }
    }

    /**
     *默认的排序字段
     */
    fun computeInitialSortField(): String? {
        // When the first sort position is the first field of a pair and its partner is also
        // sortable, the partner is chosen. Example with partition 2: sortPositions [1, 2] gives
        // field index 1, [3] gives field index 2, and an empty list gives null, meaning no sort.
        if (sortPositions.isNotEmpty()) {
            if (partition * 2 > 0 && (sortPositions[0] - 1) % 2 == 0) {
                if (sortPositions.size > 1 && sortPositions[0] - 1 + 1 == sortPositions[1] - 1) {
                    return headerNamesAndFields[1][sortPositions[1] - 1]
                }
            }
            return headerNamesAndFields[1][sortPositions[0] - 1]
        }
        return null
    }

    //表格初始化
    fun initTable() {
        // A stub can be inflated only once, so setup runs on the first call for each view and
        // later calls do nothing.
        if (contentView == null) {
            // Assigned before positionTableGroup is read below, because the getter depends on it.
            contentView = binding.position.inflate()
            positionTableGroup.setFirstColumnHeadAlign(Paint.Align.LEFT)
            positionTableGroup.setColumnAlign(Paint.Align.RIGHT)

            positionTableGroup!!.setOnTableLayoutClickListener(this)
            positionTableGroup!!.setHeaderColumn(headerNames)
            positionTableGroup!!.setPullDownLoading(false)
            positionTableGroup!!.setLoadingDown(false)
            positionTableGroup!!.setDisableRefresh(true) // 禁用下拉刷新
            val len = headerNames.size
            val sc = BooleanArray(len)
            // 先将所有列设为不可排序, 然后根据sortPositions设置为true
            for (i in 0 until len) {
                sc[i] = false
            }
            val sl = sortPositions.size
            // Example with partition 2: positions 1 to 4 map to columns 0 and 1 by pos / 2, and
            // position 5 (pos 4) maps to column 2 by pos - partition. Indexes past the header
            // count are skipped.
            for (i in 0 until sl) {
                // 如果小于分组的个数, 那么该点击位置应该是 pos / 2
                // 如果大于分组的个数, 那么该位置应该是 sortPositions - partition() - 1
                val pos = sortPositions[i] - 1
                if (pos < partition * 2) {
                    val index = pos / 2
                    if (index < len) {
                        sc[index] = true
                    }
                } else {
                    val index = sortPositions[i] - partition - 1
                    if (index < len) {
                        sc[index] = true
                    }
                }
            }
            positionTableGroup!!.setColumnClickable(sc)
            positionTableGroup.setTradeTableLayoutStyle(TradeTableLayoutStyle.DEFAULT)
            if (sortPositions.size > 0) {
                // The marked column follows sortField when it is one of the sortable fields, and
                // otherwise the first sort position. This is why sortField must be set before
                // initTable runs.
                var pos = headerNamesAndFields[1].indexOf(sortField)
                if (!sortPositions.contains(pos + 1)) {
                    pos = sortPositions[0] - 1
                }
                val index = if (pos < partition * 2) pos / 2 else pos - partition
                positionTableGroup!!.setSortColumn(index, sortType != SortType.DESC)
            }
        }
    }

    //加载数据
    open fun loadData(isShowDialog: Boolean) {
        // When not logged in, no request is sent and request keeps its previous value.
        if (!TradeHelper.isLoggedIn()) {
            return
        }
        val pack = TradeHelper.createPacket(getDefaultRequestID().toString())
        pack.setString("1019", "")
        pack.setString("1036", "")
        pack.setString("1206", "")
        pack.setString("1277", "")
        val request =
            TradeRequest(*arrayOf(RequestPacket(pack.getData())))
        // Stored before sending so the callbacks can tell this reply apart from one to an earlier
        // request.
        this.request = request
        registRequestListener(request)
        sendRequest(this.request, isShowDialog)
    }

     //数据刷新
    fun refreshTable() {
        val parentFragment = parentFragment
        if (parentFragment is EntrustPositionBaseFragment<*>) {
            positionTableGroup.clearData()
            fillTable(response, sortField)
        }
    }

    //接收Handler数据
    override fun handleResponse(baseRequest: NetRequest2?, response: NetResponse?) {
        super.handleResponse(baseRequest, response)
        // Replies to any other request go only through the base handler.
        if (response is PacketResponse && baseRequest == request) {
            val body = response.getPacket()
            // An empty body shows a toast and leaves the table and response as they were. A packet
            // that fails to parse is dropped without a message.
            if (body == null || body.data == null || body.data.isEmpty()) {
                val toast =
                    Toast.makeText(activity, "连接失败，请重试!", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return
            }
            val tradePacket = TradePacket.parse(body.data) ?: return
            if (!tradePacket.isSuccess()) {
                val toast =
                    Toast.makeText(activity, tradePacket.getMessage(), Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return
            }
            // Checked against the rows already in the table, before fillTable replaces them. The
            // empty-state view shows only when both the reply and the current table are empty.
            if (tradePacket.getRowCount() == 0 && positionTableGroup.dataModel
                    .size <= 0
            ) {
                stateView.setVisibility(View.VISIBLE)
            } else {
                stateView.setVisibility(View.GONE)
            }
            this.response = tradePacket
            fillTable(tradePacket, sortField)
        }
    }

    override fun handleTimeout(baseRequest: NetRequest2?) {
        super.handleTimeout(baseRequest)
        // Shown only when the table has no rows, so earlier data stays visible after a timeout.
        if (baseRequest == request && positionTableGroup.dataModel.size <= 0) {
            stateView.setVisibility(View.VISIBLE)
        }
    }

 // * 填充数据
    fun fillTable(pack: TradePacket?, field: String?) {
        // A null pack, as before the first reply, leaves the table untouched.
        if (pack == null) {
            return
        }
        // A null or empty field skips sorting and keeps the reply's row order. Otherwise the
        // packet goes to sortTable with the current sortType before any rows are read.
        if (!field.isNullOrEmpty()) {
            TorvetorSortUtils().sortTable(pack, field, sortType)
        }
        val tableData: MutableList<RowItem> = ArrayList()
        for (i in 0 until pack.getRowCount()) {
            val row: RowItem = RowItem()
            // The column count comes from headerNamesAndFields[0] while values are looked up by
            // headerNamesAndFields[1][j], so the second list needs at least that many entries.
            val len: Int = headerNamesAndFields[0].size
            val ss = arrayOfNulls<String>(len)
            val colorArr = IntArray(len)
            for (j in 0 until len) {
                try {
                    val ss2 = Functions.nonNull(pack.getString(i, headerNamesAndFields[1][j]))
                    ss[j] = ss2.trim()
                } catch (e: Exception) {
                    // 取值失败时由下方填充为"--"
                } finally {
                    // A failed read or a blank value becomes "--" before formatting, so
                    // formatValue never gets null from this loop.
                    if (ss[j].isNullOrEmpty()) {
                        ss[j] = "--"
                    }
                }
                ss[j] = TradeHelper.formatValue(
                    headerNamesAndFields[1][j],
                    ss[j]
                )
                colorArr[j] = getCellValue(pack, i, j)
            }
            row.data = joinHeaderPairs(len, ss)
            row.colors = colorArr
            tableData.add(row)
        }
        positionTableGroup!!.setData(tableData, 0)
    }



    override fun netException(baseRequest: NetRequest2?, exception: Exception?) {
        super.netException(baseRequest, exception)
        // A network failure on the current request shows the empty-state view only when the table
        // has no rows.
        if (baseRequest == request && positionTableGroup.dataModel.size <= 0) {
            stateView.setVisibility(View.VISIBLE)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOperatePositionBinding.inflate(inflater, container, false)
        // A new binding has fresh stubs, so both cached views are cleared. Otherwise initTable
        // would skip setup and the getters would point at the old view.
        contentView = null
        stateStub = null
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding redraws from the kept reply, which only happens under an
        // EntrustPositionBaseFragment parent. Showing again sends a new request with isShowDialog
        // false.
        if (hidden) {
            refreshTable()
        } else {
            loadData(false)
        }
    }



    /**
     * Maps a column index back to a field. A paired column prefers its second field when sortable,
     * else its first; a later column maps to field partition + index. Example with partition 2:
     * column 1 with sortPositions [3, 4] gives field index 3, and column 2 with [5] gives field
     * index 4.
     */
    override fun onTableHeaderClick(index: Int) {
        val sl = sortPositions.size
        if (sl == 0) {
            return
        }
        var field: String? = null
        if (index < partition) {
            // 如果不是最后一个
            if (sortPositions.contains(index * 2 + 2)) {
                field = headerNamesAndFields[1][index * 2 + 1]
            } else if (sortPositions.contains(index * 2 + 1)) {
                field = headerNamesAndFields[1][index * 2]
            }
        } else {
            if (sortPositions.contains(index + partition + 1)) {
                field = headerNamesAndFields[1][partition + index]
            }
        }
        // Tapping the current field again flips the direction, while a different field keeps it. A
        // column with no sortable field gives null, which turns sorting off.
        if (field == sortField) {
            sortType = if (sortType == SortType.ASC) SortType.DESC else SortType.ASC
        }
        sortField = field
        positionTableGroup.setSortColumn(index, sortType != SortType.DESC)
        // 重新填充数据, 因为内部有关于缓存的处理, 所以此处需要重新刷新数据
        positionTableGroup.clearData()
        fillTable(response, sortField)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: initTable reads sortField to mark the sorted column, and the reply to
        // loadData is drawn into the table that initTable inflated.
        sortField = computeInitialSortField()
        initTable()
        loadData(true)
        super.onViewCreated(view, savedInstanceState)
    }

}
