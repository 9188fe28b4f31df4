/*
 * A base fragment for trade query tables that builds its column headers from the request ID and
 * offers override points for headers, data, colours and row events. requestID comes lazily from
 * getDefaultRequestID(); headerNamesAndFields loads the header configuration stored under
 * requestID + 1 and falls back to the built-in columns. partition, headerNames, headerFields and
 * sortPositions are then derived lazily from that header array. The first read of any of these
 * fixes its value for the fragment's lifetime.
 */
package com.torvetor.trade.entrust.query.base

import android.text.TextUtils
import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.trade.delegate.main.BaseTradeFragment
import app.net.StateUpdater
import app.trade.display.EntrustColorHelper
import app.trade.display.TableColumns
import com.torvetor.trade.entrust.query.CancelTheOrderType
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup

/**
 * 表格Fragment基类
 */
abstract class TableBaseFragment<T : BasePresenter2<out BaseView2>> : BaseTradeFragment<T>(),
    TradeTableLayoutGroup.OnTableItemListener {

    // 默认请求ID
    open fun getDefaultRequestID(): Int = -1

    // 当前界面请求ID
    val requestID by lazy {
        // Lazy, so a subclass override of getDefaultRequestID() is honoured at first access rather
        // than during construction.
        getDefaultRequestID()
    }

    // 额外数据
    open val extraData: Any?
        get() = null

    // 表格表头名称和排序规范
    val headerNamesAndFields: Array<Array<String>> by lazy {
        // Index 0 holds header names, index 1 holds field codes, and an optional index 2 holds
        // sort flags.
        val columns: Array<Array<String>> =
            StateUpdater.getHeadersAndFields3x((requestID + 1).toString())
        withDefaultHeaders(columns)
    }

    // 列合并数量
    val partition: Int by lazy {
        // Gives the number of leading name pairs merged into one column. The listed IDs merge one
        // pair. Fewer than 8 names merge half of them, so 6 names give 3. Any larger header merges
        // 4.
        when {
            requestID == 11152 || requestID == 12252 || requestID == 12254 || requestID == 12154 || requestID == 12126
                    || requestID == 12028 || requestID == 12322 || requestID == 12324 || requestID == 12152 ||
                    requestID == 12368 || requestID == 12370 || requestID == 12412 || requestID == 12422 -> 1

            headerNamesAndFields[0].size < 8 -> headerNamesAndFields[0].size / 2
            else -> 4
        }
    }

    // 表格表头名称
    val headerNames: Array<String> by lazy { mergeHeaderNames(headerNamesAndFields[0]) }

    // 表格表头字段
    val headerFields: Array<String> by lazy { transformHeaderFields(headerNamesAndFields[1]) }

    // 表格表头排序
    val sortPositions: IntArray by lazy {
        if (headerNamesAndFields.size > 2) {
            getSortIndices(headerNamesAndFields[2])
        } else intArrayOf()
    }

    // 合并表头名称：前partition对名称各合并为一列，出错时返回原表头
    open fun mergeHeaderNames(headerNames: Array<String>): Array<String> {
        // If the header is too short for partition pairs, indexing fails and the unmerged header
        // is returned.
        return try {
            // Example: [A,a,B,"",C,D] with partition 2 gives ["A/a","B","C","D"]; each merged pair
            // shrinks the array by one.
            val titles = Array<String>(headerNames.size - partition) { "" }
            var i1 = 0
            while (i1 < partition) {
                val extraTitle = headerNames[2 * i1 + 1]
                if (TextUtils.isEmpty(extraTitle)) {
                    titles[i1] = headerNames[2 * i1]
                } else {
                    titles[i1] = headerNames[2 * i1] + "/" + headerNames[2 * i1 + 1]
                }
                i1++
            }
            var i = 2 * partition
            while (i < headerNames.size) {
                titles[i - partition] = headerNames[i]
                i++
            }
            titles
        }catch (e:Exception){
            headerNames
        }

    }

    // 连接表头数据
    open fun joinHeaderPairs(count: Int, data: Array<String?>): Array<String?> {
        val joinList = arrayOfNulls<String>(count - partition)
        for (i in 0 until partition) {
            joinList[i] = "" + data[2 * i] + '\u0002' + data[2 * i + 1]
        }
        for (i in 2 * partition until data.size) {
            joinList[i - partition] = data[i]
        }
        return joinList
    }

    // 若无定义表头，使用默认表头
    open fun withDefaultHeaders(namesAndFields: Array<Array<String>>): Array<Array<String>> {
        // Falls back only when both the first name and the first field are empty.
        return if (namesAndFields[0][0].isNullOrEmpty() && namesAndFields[1][0].isNullOrEmpty()) {
            TableColumns.getColumnsByType(requestID)
        } else namesAndFields
    }

    // 转换表头字段，用于支持自定义表头
    open fun transformHeaderFields(headerFields: Array<String>): Array<String> {
        return headerFields
    }

    // 转换表格数据源，用于自定义数据源;可添加/移除表格数据，也可改变每一列的数据;默认的格式为TradePacket
    open fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        return dataHolder
    }

    // 准备就绪
    open fun onDataReady() {}

    // 获取表格指定位置的文本颜色,默认按1026字段显示红绿配色
    open fun getCellValue(dh: TradePacket, row: Int, column: Int): Int {
        // The column argument is ignored, so every cell in a row gets the colour derived from that
        // row's "1026" value.
        val value = dh.getString(row, "1026")
        return EntrustColorHelper.getItemColor("1026", value)
    }

    // 根据列数组请求排序
    open fun getSortIndices(sortPositions: Array<String>): IntArray {
        // Returns 1-based column numbers flagged "1"; for example ["0","1","1"] gives [2,3].
        return ArrayList<Int>().run {
            for (i in sortPositions.indices) {
                if (sortPositions[i] == "1") {
                    add(i + 1)
                }
            }
            toIntArray()
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The table listener callbacks default to no-ops, so subclasses override only the events they
     * handle.
     */
    override fun onCellClick(rowItem: TradeTableLayoutGroup.RowItem?, number: Int, listNumber: Int) {
    }

    override fun onCellLongClick(rowItem: TradeTableLayoutGroup.RowItem?, number: Int, listNumber: Int) {}

    override fun onCancelOrder(
        rowItem: TradeTableLayoutGroup.RowItem?,
        position: Int,
        type: CancelTheOrderType?
    ) {
    }

    override fun showDetailDialog(rowItem: TradeTableLayoutGroup.RowItem?,listNumber: Int) {

    }

    override fun onItemClick(rowItem: TradeTableLayoutGroup.RowItem?) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed view hierarchy, so they are dropped here.
        clearViewCache()
    }

    override fun onTableHeaderClick(columnNo: Int) {}
    open fun transformDataList(dataList: ArrayList<TradeTableLayoutGroup.RowItem>)=dataList
    /**
     * Holds views keyed by integer.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object

}
