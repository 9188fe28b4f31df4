/*
 * Shows the account's positions as a table or as cards with small charts, and rebuilds both
 * whenever a position reply arrives or the sort changes. requestPositions sends a trade packet,
 * handleResponse keeps the reply in responseData, and updateTable sorts that packet, turns it into
 * RowItems and starts minute-chart fetches for the rows in view. A separate config request sets
 * refreshInterval; the fragment is its own Runnable and reposts itself on handler to reload
 * positions and the parent's funds. stockMap keeps one StockVo per code across reloads, and
 * visibleStocks holds those whose chart fetch is running; lifecycle, sort and style changes pause
 * and clear them first. Sort state is sortOrder, a field key, plus sortType, driven by header
 * clicks, the sort menu or the direction icon.
 */
package com.torvetor.trade.entrust.query.base

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import app.ThemeManager
import app.ui.binding.PositionBaseBinding
import app.util.AppConfig
import app.util.PrefsHelper
import app.util.StockNavigator
import app.stock.detail.MinuteDataRequester
import com.android.dazhihui.module.delegate.data.FuzzyQueryManager
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.net.packet.ByteResponse as HttpResponse
import app.net.packet.NetRequest
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.request.PacketResponse
import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.QueryStyle
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.trade.entrust.base.NestedPositionFragment
import com.torvetor.trade.entrust.query.utils.TorvetorSortUtils
import com.torvetor.trade.entrust.query.utils.TorvetorSortUtils.SortType
import com.torvetor.trade.entrust.query.widget.PositionOperatePopupWindow
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup.RowItem
import com.torvetor.widget.dialog.extra.FundsDetail3xStyleDialog
import app.click.ClickGuard
import app.more.config.MoreConfigManager
import app.ui.font.TypeFaceManager
import app.jump.JumpHandler
import trade.entrust.card.PositionCardAdapter
import trade.entrust.card.SortMenuAdapter
import trade.entrust.card.SortMenuListener
import app.trade.display.EntrustColorHelper
import app.trade.search.OperationListener
import app.trade.hint.TradeRouter
import app.util.DensityUtil2
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

/**
 * sortPositions holds 1-based indices into headerNamesAndFields[1]. The first partition*2 fields
 * are paired into one table column each (column = index/2), and later fields get one column each
 * (column = index - partition). For example, with partition 2, field 5 maps to column 3.
 */
abstract class PositionBaseFragment<T : BasePresenter2<out BaseView2>> : TradeTableBaseFragment<T, PositionCardAdapter>(), Runnable, SortMenuListener, MinuteDataRequester.DataCallback, OperationListener {
    /**
     * Root of the sort-menu stub, inflated lazily by toggleColumnSelector; null until the menu is
     * first opened.
     */
    private var inflatedView: View? = null

    lateinit var binding2: PositionBaseBinding
    private var sortMenuAdapter: SortMenuAdapter? = null

    /**
     * Last successful position reply. onOperation indexes its rows by position, and re-sorts and
     * style changes redraw from it without a new request.
     */
    var responseData: TradePacket? = null  // 持仓返回的数据
    /**
     * Kept so handleResponse, handleTimeout and netException can tell the refresh-config reply and
     * the position reply apart by comparing requests.
     */
    var configRequest: NetRequest? = null
    var positionRequest: TradeRequest? = null

    /**
     * Resolved inside the inflated sort-menu stub on first access.
     */
    val cardSortRecycle: RecyclerView? by lazy {
        inflatedView?.findViewById<RecyclerView>(R.id.card_sort_recycle)
    }

    open var sortType = SortType.DESC

    /**
     * One StockVo per stock code, each with its own MinuteDataRequester. Entries survive reloads
     * so quotes pushed to onDataUpdated keep landing on the same objects; only refresh empties it.
     */
    private var stockMap = HashMap<String, StockVo>()

    /**
     * Rows whose minute-chart fetch was started. Every path that changes order or style pauses
     * these before clearing, so that no fetch keeps running for a row that is off screen.
     */
    private var visibleStocks = mutableListOf<StockVo>()

    val handler by lazy { Handler() }
    val fuzzyQueryManager by lazy { FuzzyQueryManager() }

    /**
     * Auto-refresh period in milliseconds. -1 means no matching config has arrived, so onResume,
     * refresh and run do not schedule the timer.
     */
    var refreshInterval: Long = -1

    private var pageSize2: Int = 40

    override fun getPageSize(): Int = pageSize2

    /**
     * Returns null when the fragment has no activity; the card adapter gets the header names and
     * fields and this fragment as its listener.
     */
    override fun createAdapter(): PositionCardAdapter? {
        return activity?.let { kt ->
            PositionCardAdapter(kt, headerNamesAndFields, this)
        }
    }

    override fun onDataReady() {
        // Sets the starting sort field from sortPositions before anything is drawn, then adds the
        // header row to binding.top.
        sortOrder = sortFieldKey
        binding2 = PositionBaseBinding.inflate(LayoutInflater.from(activity), binding.top, true)
        adjustElderLayout()
        // The search button appears only in trade mode 0 and only when config entry 50029 exists;
        // tapping it opens that entry's jumpFunc.
        if (TradeHelper.tradeMode == 0 && MoreConfigManager.getConfigMap().containsKey("50029")) {
            binding2.search.visibility = View.VISIBLE
            binding2.search.setOnClickListener {
                activity?.let { act ->
                    val toresult = MoreConfigManager.getConfigMap()["50029"] as HomeConfigDetailBean
                    JumpHandler.openJumpFunc(act, toresult.jumpFunc)
                }
            }
        }
    }

    /**
     * 长辈模式下调整头部控件尺寸
     */
    open fun adjustElderLayout() {
        // Only elder mode changes anything: a larger back arrow with margins, 22sp title and 16sp
        // switch text, and 16dp search and switch icons. Otherwise the layout keeps its XML sizes.
        if (TypeFaceManager.isElder()) {
            val params = binding2.imgArrowLeft.layoutParams as ViewGroup.MarginLayoutParams
            params.width = DensityUtil2.dp(14f)
            params.height = DensityUtil2.dp(30f)
            params.setMargins(DensityUtil2.dp(10f), DensityUtil2.dp(5f), 0, 0)
            binding2.imgArrowLeft.layoutParams = params
            binding2.myPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            val searchParams = binding2.search.layoutParams
            searchParams.height = DensityUtil2.dp(16f)
            searchParams.width = DensityUtil2.dp(16f)
            binding2.search.layoutParams = searchParams
            binding2.change.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val iconParams = binding2.changeIcon.layoutParams
            iconParams.width = DensityUtil2.dp(16f)
            iconParams.height = DensityUtil2.dp(16f)
            binding2.changeIcon.layoutParams = iconParams
        }
    }

    override fun initCardView() {
        super.initCardView()
        // The 30 is in pixels, not dp. Pull-to-refresh and load-more are turned off because
        // reloading is driven by the timer, onResume and refresh.
        cardRecycler!!.setPadding(0,30,0,0)
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)
    }

    /**
     * 排序菜单选中的回调
     */
    override fun onMenuSelected(value: String?) {

        // value is a column title. Its index in headerNamesAndFields[0] picks the field key at the
        // same index in headerNamesAndFields[1], so the two lists must stay parallel. An unknown
        // title is ignored.
        var selectedPosition: Int = headerNamesAndFields[0].indexOf(value)
        if (selectedPosition == -1) return
        inflatedView?.visibility = View.GONE
        binding2.change.text = headerNamesAndFields[0][selectedPosition]
        sortOrder = headerNamesAndFields[1][selectedPosition]
        // With no reply yet, only the label and sortOrder change, and the new order applies when
        // the first reply arrives.
        responseData?.let {
            // 重新排序
            visibleStocks.clear()
            tableLayoutGroup?.reset()
            if (adapter!=null) cardRecycler.scrollToPosition(0)  // 滚动到顶部
            updateTable(it, sortOrder)
        }
    }


    /**
     * 获取排序字段key
     */
    open val sortFieldKey: String?
        get() {
            // Picks the default sort field from the first entries of sortPositions. If the first
            // entry is the left field of a pair (odd 1-based index) and the second entry is its
            // partner, the partner wins. For example, [1,2] gives field index 1 and [3,7] gives
            // field index 2. It returns null when nothing is sortable.
            if (sortPositions.isNotEmpty()) {
                return if ((partition * 2) > 0 && (sortPositions[0] - 1) % 2 == 0 && sortPositions.size > 1 && (sortPositions[0] - 1 + 1 == sortPositions[1] - 1)) {
                    this.headerNamesAndFields[1][(sortPositions[1] - 1)]
                } else {
                    this.headerNamesAndFields[1][(sortPositions[0] - 1)]
                }
            }
            return null
        }


    // 持仓查询
    fun requestPositions(d: Boolean) {
        // Does nothing when the user is not logged in. The flag goes straight to sendRequest:
        // onResume and refresh pass true, and the timer in run passes false.
        if (!TradeHelper.isLoggedIn()) return
        val tradePacket = TradeHelper.newPacket(requestID.toString())
        tradePacket.put("1019", "")
        tradePacket.put("1036", "")
        tradePacket.put("1206", "")
        tradePacket.put("1277", "")
        val requestPacket2 = RequestPacket(tradePacket.toBytes())
        positionRequest = TradeRequest(requestPacket2)
        // The listener is registered before sending so the reply reaches handleResponse, which
        // routes it by comparing against positionRequest.
        positionRequest?.let { registRequestListener(it) }
        positionRequest?.let { sendRequest(it, d) }
    }


    /**
     * 持仓查询及刷新配置的返回
     */
    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        super.handleResponse(request, response)
        if (response is PacketResponse) {
            if (request == positionRequest) {
                val packs = response.packet
                // A missing packet, missing data and a zero-length body all get the same centred
                // "connection failed" toast and leave the table as it was.
                if (packs == null || packs.data == null) {
                    Toast.makeText(activity, "连接失败，请重试!", Toast.LENGTH_SHORT).also {
                        it.setGravity(Gravity.CENTER, 0, 0)
                    }.show()
                    return
                }
                val bs = packs.data
                if (bs.isEmpty()) {
                    Toast.makeText(activity, "连接失败，请重试!", Toast.LENGTH_SHORT).also {
                        it.setGravity(Gravity.CENTER, 0, 0)
                    }.show()
                    return
                }
                // A body that cannot be parsed returns silently. A parsed reply that is not
                // successful shows the server's error message instead.
                val d = TradePacket.fromBytes(packs.data) ?: return
                if (!d.isSuccess()) {
                    Toast.makeText(activity, d.getErrorMessage(), Toast.LENGTH_SHORT).also {
                        it.setGravity(Gravity.CENTER, 0, 0)
                    }.show()
                    return
                }
                // The empty view shows only when the reply has no rows and the table holds no rows
                // either, so an empty reload does not blank a table that already has data.
                if (d.getRowCount() == 0 && tableLayoutGroup.dataModel.size <= 0) {
                    stateViewStub.visibility = View.VISIBLE
                } else {
                    stateViewStub.visibility = View.GONE
                }
                responseData = d
                updateTable(d, sortOrder)
            }
        }

        // The config body is read as UTF-8 JSON with a "data" array. Each entry that matches the
        // current trade mode (mode 0: pageId 1001, tabType 1; mode 1: pageId 2001, tabType 2) and
        // has refreshFlag 2 sets the timer.
        if (request == configRequest) {
            val result = (response as HttpResponse).bytes
            if (result != null) {
                try {
                val s = String(result, StandardCharsets.UTF_8)
                val jsonObject = JSONObject(s)
                val jsonArray = jsonObject.getJSONArray("data")
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        val refreshConfigBean = jsonArray.getJSONObject(i)
                        if (TradeHelper.tradeMode == 0 && TextUtils.equals(refreshConfigBean.getString("pageId"), "1001") && TextUtils.equals(refreshConfigBean.getString("tabType"), "1") && TextUtils.equals(refreshConfigBean.getString("refreshFlag"), "2")) {
                            // refreshTime is in seconds: 5 becomes 5000 ms. The pending run is
                            // removed before reposting so only one timer is queued. If several
                            // entries match, the last one sets the final interval.
                            refreshInterval = refreshConfigBean.getLong("refreshTime")*1000
                            handler.removeCallbacks(this)
                            handler.postDelayed(this, refreshInterval)
                        }

                        if (TradeHelper.tradeMode == 1 && TextUtils.equals(refreshConfigBean.getString("pageId"), "2001") && TextUtils.equals(refreshConfigBean.getString("tabType"), "2") && TextUtils.equals(refreshConfigBean.getString("refreshFlag"), "2"
                            )
                        ) {
                            refreshInterval = refreshConfigBean.getLong("refreshTime")*1000
                            handler.removeCallbacks(this)
                            handler.postDelayed(this, refreshInterval)
                        }
                    }
                }
                } catch (e: JSONException) {
                }
            }
        }
    }

    // 刷新配置接口
    fun requestConfig() {
        // Called from initTableLayout before the table is built; the URL comes from AppConfig.
        configRequest = NetRequest()
        if (configRequest!=null){
            configRequest!!.setUrl(AppConfig.getDelegateRefreshJson())
            registRequestListener(configRequest!!)
            sendRequest(configRequest!!)
        }
    }

    /**
     * Always dismisses the host activity's loading dialog if it is showing. Only a position
     * timeout puts the table into its error state; a config timeout leaves it alone.
     */
    override fun handleTimeout(netRequest: NetRequest2?) {
        (activity as? BaseActivity<*>)?.loadingDialog?.let { if (it.isShowing) it.dismiss() }
        if (netRequest == positionRequest) {
            tableLayoutGroup.showError()
        }
    }

    override fun netException(netRequest: NetRequest2?, e: Exception?) {
        super.netException(netRequest, e)
        if (netRequest == positionRequest) {
            tableLayoutGroup.showError()
        }
    }

    /**
     * 显示股票行情
     *
     * @param flag
     * @param vo
     */
    override fun onDataUpdated(flag: Boolean, vo: StockVo?) {
        // Quote updates for codes not already in stockMap are dropped, so only stocks from the
        // latest position reply are kept. The whole map is handed back to the table.
        if (vo == null || !stockMap.containsKey(vo.code)) return
        stockMap.put(vo.code, vo)
        tableLayoutGroup.setCodes(stockMap)
    }

    /**
     * 打开股票详情
     *
     * @param code
     * @param name
     * @param exch
     * @param marketCode
     * @param priceStr
     */
    fun openStockDetail(code: String?, name: String?, exch: String?, marketCode: String?, priceStr: String?) {
        // Stocks in a special market need an async lookup. DetailCallback opens the detail screen
        // from the result, so this method returns early. Other markets build the code locally with
        // Functions.getStockCode.
        val bundle = Bundle()
        val market: String
        if (TradeHelper.isSpecialMarket(marketCode)) {
            // setListener replaces any earlier callback, so only the latest lookup opens a screen.
            // onDestroy clears it.
            fuzzyQueryManager.setListener(PositionBaseFragment.DetailCallback(name, bundle, this, code, marketCode, priceStr))
            fuzzyQueryManager.query(code, "$name,$exch")
            return
        } else {
            market = Functions.getStockCode(code, marketCode, Functions.nonNull(priceStr))
        }
        val vo = StockVo(name, market, 1, false)
        bundle.putParcelable("stock_vo", vo)
        StockNavigator.openStock(activity, vo, bundle)
    }

    /**
     * Carries the row's details through the async lookup. It shows and hides the host activity's
     * loading dialog around it, which assumes the host is a BaseActivity.
     */
    internal class DetailCallback(private val name: String?, private val bundle: Bundle, private val fragment: PositionBaseFragment<*>, private val code: String?, private val marketCode: String?, private val priceText: String?) : FuzzyQueryManager.Listener
    {
        override fun onFinish() {
            (fragment.activity as BaseActivity<*>).loadingDialog.dismiss()
        }

        override fun onStart() {
            (fragment.activity as BaseActivity<*>).loadingDialog.show()
        }

        // When the lookup fails, it falls back to the same local code that openStockDetail builds
        // for other markets.
        override fun onFailed() {
            val market = Functions.getStockCode(code, marketCode, Functions.nonNull(priceText))
            val vo = StockVo(name, market, 1, false)
            bundle.putParcelable("stock_vo", vo)
            StockNavigator.openStock(fragment.activity, vo, bundle)
        }

        // s is the code returned by the lookup and is used as the StockVo code.
        override fun onSuccess(s: String, i: Int) {
            val vo = StockVo(name, s, 1, false)
            bundle.putParcelable("stock_vo", vo)
            StockNavigator.openStock(fragment.activity, vo, bundle)
        }
    }

    override fun onCellClick(rowItem: RowItem, pos: Int) {}

    override fun onCellLongClick(rowItem: RowItem?, pos: Int, y: Int) {
        // Quick repeated long presses are dropped. The operate popup opens below binding.top,
        // offset by the row's y.
        if (ClickGuard.isFastClick()) {
            return
        }

        // pos is passed on to the popup with this fragment as its OperationListener, so the same
        // pos comes back into onOperation as a row index of responseData.
        val popupWindow: PopupWindow = PositionOperatePopupWindow(requireActivity(), pos, this)

        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        } else {
            popupWindow.showAsDropDown(binding.top, 0, y)
        }
    }

    override fun onTableHeaderClick(pos: Int) {
        // 重置股票分时数据拉取
        visibleStocks.forEach { vo -> vo.tradeMinChartDataGetter.pause() }
        visibleStocks.clear()
        if (sortPositions.size != 0) {
            var sortOrder12: String? = null
            // pos is a table column. For a paired column, the right field (1-based pos*2+2) wins
            // over the left one (pos*2+1). For example, with partition 2 and pos 1, it checks
            // field 3 and then field 2. Later columns map to field partition+pos.
            if (pos < partition) {
                if (sortPositions.contains((pos * 2) + 1 + 1)) {
                    sortOrder12 = headerNamesAndFields[1].get((pos * 2) + 1)
                } else if (sortPositions.contains((pos * 2) + 1)) {
                    sortOrder12 = headerNamesAndFields[1].get(pos * 2)
                }
            } else {
                if (sortPositions.contains(partition + pos + 1)) {
                    sortOrder12 = headerNamesAndFields[1].get(partition + pos)
                }
            }
            // Clicking the column that is already sorted flips the direction. Another column keeps
            // the current direction. A column with no sortable field sets sortOrder to null, and
            // updateTable then leaves the reply unsorted.
            if (sortOrder12 == sortOrder) {
                sortType = if (sortType == SortType.ASC) { SortType.DESC } else { SortType.ASC }
            }
            sortOrder = sortOrder12
            tableLayoutGroup.setSortColumn(pos, sortType != SortType.DESC)
            tableLayoutGroup?.reset()
            if (adapter!=null) cardRecycler.scrollToPosition(0)  // 滚动到顶部
            updateTable(responseData, sortOrder)
        }
    }

    /**
     * Every cell in a row gets the same colour, taken from that row's field 1064, whatever column
     * is asked for.
     */
    override fun getCellValue(dh: TradePacket, row: Int, column: Int): Int {
        val value: String = dh.getString(row, "1064")
        return EntrustColorHelper.getItemColor("1064", value)
    }

    /**
     * 更新列表
     *
     * @param d
     * @param s
     */
    fun updateTable(d: TradePacket?, s: String?) {
        if (d == null) return

        // The reply is sorted before rows are built, so row order, responseData and the cards all
        // follow sortOrder and sortType.
        if (!s.isNullOrEmpty()) {
            TorvetorSortUtils().sortTable(d, s, sortType)
        }

        val items = ArrayList<RowItem>()

        val rowCount: Int = d.getRowCount()

        for (i in 0 until rowCount) {
            // 内部代码
            val code = Functions.getStockCode(d.getString(i, "1036"), d.getString(i, "1021"), d.getString(i, "6740"))
            // Existing StockVo objects are kept, so running chart fetches and pushed quotes stay
            // attached. The name comes from field 1037, which onOperation also reads as the stock
            // name.
            if (!stockMap.containsKey(code)) {
                stockMap.put(code, StockVo(d.getString(i, "1037"), code, MinuteDataRequester(this, true)))
            }

            val rowItem = RowItem()
            val columnCount = headerNamesAndFields[0].size
            val cells = arrayOfNulls<String>(columnCount)
            val colors = IntArray(columnCount)

            for (j in 0 until columnCount) {
                // Any exception or blank value turns into "--" in finally. changeWithFields then
                // formats every cell by its field key, including the placeholders.
                try {
                    cells[j] = Functions.nonNull(d.getString(i, this.headerNamesAndFields[1][j])).trim()
                }catch (e:Exception){

                }

                finally {
                    if (cells[j].isNullOrEmpty()) {
                        cells[j] = "--"
                    }
                }
                cells[j] = TradeHelper.changeWithFields(this.headerNamesAndFields[1][j], cells[j])
                colors[j] = getCellValue(d, i, j)
            }

            rowItem.cells = joinHeaderPairs(columnCount, cells)
            rowItem.colors = colors
            rowItem.isSelected = false
            rowItem.code = code

            items.add(rowItem)
        }

        val itemList = transformDataList(items)

        this.tableLayoutGroup.updateData(itemList, this.startPos)
        this.tableLayoutGroup.setCodes(stockMap)

        // Only when nothing is tracked, such as after a sort, a style switch or the first load,
        // are up to three leading rows taken: two rows give two, fifty give three. Minute data is
        // requested only in the POSITION card style under the NEW query style.
        if (visibleStocks.size == 0) {
            val size = if (3 > tableLayoutGroup.dataModel.size) tableLayoutGroup.dataModel.size else 3
            for (i in 0 until size) {
                val stockVo = stockMap[(this.tableLayoutGroup.dataModel[i] as RowItem).code]
                if (stockVo != null) {
                    visibleStocks.add(stockVo)
                    if (tableLayoutGroup.tableLayoutStyle == TradeTableLayoutStyle.POSITION && ThemeManager.getInstance().queryStyle === QueryStyle.NEW) {
                        stockVo.tradeMinChartDataGetter.requestDetail(stockVo)
                    }
                }
            }
        }

        (super.adapter as PositionCardAdapter?)?.bindRows(d, startPos)

    }

    // 加减仓按钮回调
    @SuppressLint("ResourceType")
    override fun onOperation(type: OperationType, pos:Int) {
        // Does nothing before the first reply. Buy and sell open the trade screen with entrust
        // type 1 or 2 in trade mode 0, and 9 or 10 otherwise.
        if (responseData==null) return
        when(type) {
            OperationType.Buy -> {  // 买入
                val stockCode = responseData!!.getString(pos, "1036")
                val stockName = responseData!!.getString(pos, "1037")
                val stockMarket = responseData!!.getString(pos, "1021")
                var stockHolder = responseData!!.getString(pos, "1019")
                var entrustType = if (TradeHelper.tradeMode == 0) "1" else "9"
                if (activity==null) return
                TradeRouter.startTradeActivity(activity!!, entrustType, stockCode, stockName, stockHolder, stockMarket)

            }
            OperationType.Sell -> {  // 卖出

                val stockCode = responseData!!.getString(pos, "1036")
                val stockName = responseData!!.getString(pos, "1037")
                val stockMarket = responseData!!.getString(pos, "1021")
                var stockHolder = responseData!!.getString(pos, "1019")
                var entrustType = if (TradeHelper.tradeMode == 0) "2" else "10"
                if (activity==null) return
                TradeRouter.startTradeActivity(activity!!, entrustType, stockCode, stockName, stockHolder, stockMarket)

            }
            // Opens the quote screen from the row. Field 6800 is the exchange argument, and 6740
            // is passed as the price string used to build the code.
            OperationType.Market -> {  // 查行情
                val stockCode = responseData!!.getString(pos, "1036")
                val stockMarket = responseData!!.getString(pos, "1021")
                val stockName = responseData!!.getString(pos, "1037")
                val current = responseData!!.getString(pos, "6740")
                val market = responseData!!.getString(pos, "6800")
                openStockDetail(stockCode, stockName, market, stockMarket, Functions.nonNull(current))
            }
            OperationType.ConditionSheet -> {  // 条件单

            }
            OperationType.Detail -> { //详情
                // A fourth list in headerNamesAndFields, when present, supplies the dialog titles.
                // Values and colours are still built from the field keys in
                // headerNamesAndFields[1], one entry per field, in the same order.
                val headerNames: Array<String> = if (headerNamesAndFields.size > 3) headerNamesAndFields[3] else headerNamesAndFields[0]
                val headerFields: Array<String> = headerNamesAndFields[1]
                val contents: MutableList<String> = ArrayList<String>()
                val contentColors: MutableList<Int> = ArrayList()
                for (headerField in headerFields) {
                    when (headerField) {
                        "1064" -> {
                            // Field 1064 takes its price colour, except that the dark default
                            // colour becomes white in the dialog.
                            if (R.color.torvetor_3x_entrust_interface_default_text_color_dark == EntrustColorHelper.getPriceColor(
                                    responseData!!.getString(pos, headerField)
                                )
                            ) {
                                contentColors.add(R.color.torvetor_3x_entrust_interface_default_text_color_white)
                            } else {
                                contentColors.add(EntrustColorHelper.getPriceColor(responseData!!.getString(pos, headerField)))
                            }
                            val value: String = Functions.nonNull(responseData!!.getString(pos, headerField))
                            contents.add(value)
                        }
                        "1320" -> {
                            // Field 1320 borrows 1064's colour, but turns white when that colour
                            // is the dark default or when its own value is blank or "--".
                            if (R.color.torvetor_3x_entrust_interface_default_text_color_dark == EntrustColorHelper.getPriceColor(
                                    responseData!!.getString(pos, "1064")
                                )
                            ) {
                                contentColors.add(R.color.torvetor_3x_entrust_interface_default_text_color_white)
                            } else if (TextUtils.isEmpty(responseData!!.getString(pos, headerField)) || TextUtils.equals(responseData!!.getString(pos, headerField), "--")) {
                                contentColors.add(R.color.torvetor_3x_entrust_interface_default_text_color_white)
                            } else {
                                contentColors.add(EntrustColorHelper.getPriceColor(responseData!!.getString(pos, "1064")))
                            }
                            val value: String = TradeHelper.changeWithFields(headerField, responseData!!.getString(pos, headerField))
                            contents.add(value)
                        }
                        "1021" -> {
                            val value: String = TradeHelper.changeWithFields(headerField, responseData!!.getString(pos, headerField))
                            contents.add(value)
                            contentColors.add(0)
                        }
                        else -> {
                            val value: String = Functions.nonNull(responseData!!.getString(pos, headerField))
                            contents.add(value)
                            contentColors.add(0)
                        }
                    }
                }
                val g: FundsDetail3xStyleDialog = FundsDetail3xStyleDialog().setImageRes(R.drawable.torvetor_3x_fund_dialog_xq).setWeights(1f, 1.5f).setItems(headerNames.toList(), contents, contentColors)
                // Assumes context is a FragmentActivity in order to reach its fragment manager.
                g.setConfirm(resources.getString(R.string.torvetor_3x_trade_funds_dialog_confirm), null).show((context as FragmentActivity).supportFragmentManager)
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the lookup callback so a late fuzzy-query result does not open a screen from a
        // destroyed fragment.
        fuzzyQueryManager.setListener(null)
    }

    override fun requestData(s: Boolean) {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While hidden, the timer and every chart fetch are stopped. When shown again, the timer
        // posts at once, so run reloads positions right away and reschedules itself, and the
        // tracked rows resume their charts.
        if (hidden) {
            handler.removeCallbacks(this)
            stockMap.values.forEach { it.tradeMinChartDataGetter?.pause() }
        } else {
            handler.removeCallbacks(this)
            handler.postDelayed(this, 0)
            visibleStocks.forEach { vo -> vo.tradeMinChartDataGetter.requestDetail(vo) }
        }
    }

    override fun onPause() {
        super.onPause()
        //停止刷新
        handler.removeCallbacks(this)
        stockMap.values.forEach { it.tradeMinChartDataGetter?.pause() }
    }

    override fun onResume() {
        (parentFragment as NestedPositionFragment).requestHoldingFunds()
        super.onResume()
        visibleStocks.forEach { vo -> vo.tradeMinChartDataGetter.requestDetail(vo) }
        requestPositions(true)
        // The first timed run comes one full interval after resuming, since requestPositions has
        // just run.
        if (refreshInterval != -1L) {
            handler.postDelayed(this, refreshInterval)
        }

    }


    override fun refresh() {
        // Stops every chart fetch and empties both stock collections, so StockVo objects are
        // rebuilt from the new reply. The timer restarts from now.
        handler.removeCallbacks(this)
        (parentFragment as NestedPositionFragment).requestHoldingFunds()
        stockMap.values.forEach { it.tradeMinChartDataGetter?.pause() }
        stockMap.clear()
        visibleStocks.clear()
        requestPositions(true)
        if (refreshInterval != -1L) {
            handler.postDelayed(this, refreshInterval)
        }
    }

    /**
     * 自动刷新
     */
    override fun run() {
        (parentFragment as NestedPositionFragment).requestHoldingFunds()
        // Each tick reposts itself, so the loop runs until removeCallbacks in onPause,
        // onHiddenChanged or refresh. The timed reload passes false to sendRequest.
        requestPositions(false)
        if (refreshInterval != -1L) {
            handler.postDelayed(this, refreshInterval)
        }
    }

    override fun updateStyleVisibility() {
        super.updateStyleVisibility()

        // The NEW style shows a switch between the table and chart cards. The other style turns
        // the same label and icon into a sort-field picker and a direction toggle.
        val queryStyle = ThemeManager.getInstance().queryStyle
        if (queryStyle === QueryStyle.NEW) {
            // 列表样式
            inflatedView?.visibility = View.GONE

            if (sortPositions.isNotEmpty()) {
                val pos = headerNamesAndFields[1].indexOf(this.sortOrder)
                // Maps sortOrder back to a column the same way initTableLayout does. A left field
                // whose partner is also sortable gives -1, so no column is marked. Example: with
                // partition 2, field 1 gives column 0, and field 5 gives column 3.
                tableLayoutGroup.setSortColumn(
                    if (sortPositions.contains(pos + 1)) { if (pos < partition * 2) { if (pos % 2 == 0 && sortPositions.contains(pos + 2)) -1 else pos / 2 } else { pos - partition } } else { -1 }, sortType != SortType.DESC
                )
            }

            binding2.changeIcon.visibility = View.VISIBLE
            binding2.changeIcon.setBackgroundResource(R.drawable.torvetor_3x_entrust_designated_contract_position_switch_icon)

            // The label names the current style: "分时" for DEFAULT and "列表" for POSITION.
            // toggleTableStyle relies on this to decide which way to switch.
            if (tableLayoutGroup.tableLayoutStyle == TradeTableLayoutStyle.DEFAULT) {
                binding2.change.text = "分时"
            } else {
                this.binding2.change.text = "列表"
                for (i in visibleStocks.indices)
                    visibleStocks[i].tradeMinChartDataGetter.requestDetail(visibleStocks[i])
            }

            //分时 列表
            binding2.change.setPadding(8, 0, 16, 0)
            binding2.change.setOnClickListener { toggleTableStyle() }
            binding2.changeIcon.setOnClickListener { toggleTableStyle() }
        } else {
            //排序 样式
            for (i in visibleStocks.indices) {
                visibleStocks[i].tradeMinChartDataGetter.pause()
            }
            binding2.change.setPadding(8, 0, 8, 0)

            // With no sort field, the label is blank and the direction icon is hidden. Otherwise
            // the label shows the title at sortOrder's index.
            if (sortOrder == null || sortPositions.isEmpty()) {
                this.binding2.change.text = ""
                binding2.changeIcon.visibility = View.GONE
            } else {
                this.binding2.change.text = headerNamesAndFields[0][headerNamesAndFields[1].indexOf(this.sortOrder)]
                binding2.changeIcon.visibility = View.VISIBLE
            }
            binding2.change.setOnClickListener { toggleColumnSelector() }
            if (SortType.ASC == sortType) {
                binding2.changeIcon.setBackgroundResource(R.drawable.torvetor_3x_entrust_sort_asc_icon)
            } else {
                binding2.changeIcon.setBackgroundResource(R.drawable.torvetor_3x_entrust_sort_desc_icon)
            }

            binding2.changeIcon.setOnClickListener {
                // ASC and DESC swap with their icons. Any other value becomes NONE and leaves the
                // icon as it was. The table is then rebuilt from responseData.
                sortType = if (SortType.ASC == sortType) {
                    binding2.changeIcon.setBackgroundResource(R.drawable.torvetor_3x_entrust_sort_desc_icon)
                    SortType.DESC
                } else if (SortType.DESC == sortType) {
                    binding2.changeIcon.setBackgroundResource(R.drawable.torvetor_3x_entrust_sort_asc_icon)
                    SortType.ASC
                } else {
                    SortType.NONE
                }

                for (i in visibleStocks.indices) {
                    visibleStocks[i].tradeMinChartDataGetter.pause()
                }
                visibleStocks.clear()
                updateTable(responseData, sortOrder)
            }

        }
    }

    override fun initTableLayout() {
        // The config request goes out before the table is built, so its reply can start the timer.
        requestConfig()
        super.initTableLayout()
        tableLayoutGroup.setPullDownLoading(false)
        tableLayoutGroup.setLoadingDown(false)
        val headerCount = headerNames.size
        // 可排序的列才允许点击
        val clickable = BooleanArray(headerCount) { false }
        // Only columns holding a sortable field accept header clicks, using the same pair mapping
        // as onTableHeaderClick. Indices beyond the header count are skipped.
        for (i in 0 until sortPositions.size) {
            if (sortPositions[i] - 1 < partition * 2) {
                val column = (sortPositions[i] - 1) / 2
                if (column < headerCount) {
                    clickable[column] = true
                }
            } else {
                val column = sortPositions[i] - partition - 1
                if (column < headerCount) {
                    clickable[column] = true
                }
            }
        }
        tableLayoutGroup.setColumnClickable(clickable)
        // The saved preference picks the style and defaults to "分时", which is DEFAULT. Any other
        // stored value gives POSITION.
        if ("分时" == PrefsHelper.getInstance(this.context).getString(AppConfig.TRADE_POSITION_STOCK_CHART, "分时")) {
            tableLayoutGroup.setTradeTableLayoutStyle(TradeTableLayoutStyle.DEFAULT)
        } else {
            tableLayoutGroup.setTradeTableLayoutStyle(TradeTableLayoutStyle.POSITION)
        }
        tableLayoutGroup.setOnContentScrollChangeListener { first, last ->
            // 只为可见范围内的股票拉取分时数据
            if (tableLayoutGroup.tableLayoutStyle == TradeTableLayoutStyle.POSITION) {
                // In POSITION style, all fetches are paused and restarted for one row above the
                // first visible row through three rows past the last, capped at the row count.
                // Example: first 5, last 9 and 30 rows fetch rows 4 to 11. Errors are swallowed
                // and leave the fetch set partly rebuilt.
                try {
                    stockMap.values.forEach { it.tradeMinChartDataGetter?.pause() }
                    visibleStocks.clear()
                    var size = tableLayoutGroup.dataModel.size
                    var start = first
                    if (start > 0) {
                        start--
                    }
                    val end = last + 3
                    if (end <= size) {
                        size = end
                    }
                    for (i in start until size) {
                        val stockVo = stockMap[(tableLayoutGroup.dataModel[i] as RowItem).code]
                        if (stockVo != null) {
                            stockVo.tradeMinChartDataGetter?.requestDetail(stockVo)
                            visibleStocks.add(stockVo)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    fun toggleTableStyle() {
        // Switches the style, saves the new label to preferences, stops the tracked fetches,
        // scrolls back to the top and rebuilds the rows from responseData. The saved value and the
        // label always match the style afterwards.
        if ("分时" == binding2.change.text) {
            val prefsHelper = PrefsHelper.getInstance(this.context)
            prefsHelper.putString(AppConfig.TRADE_POSITION_STOCK_CHART, "列表")
            this.binding2.change.text = "列表"
            for (i in visibleStocks.indices) {
                visibleStocks[i].tradeMinChartDataGetter.pause()
            }
            visibleStocks.clear()
            this.tableLayoutGroup.setTradeTableLayoutStyle(TradeTableLayoutStyle.POSITION)
            tableLayoutGroup?.reset()
            if (adapter!=null) cardRecycler.scrollToPosition(0)  // 滚动到顶部
            updateTable(responseData, sortOrder)
        } else {
            val prefsHelper = PrefsHelper.getInstance(this.context)
            prefsHelper.putString(AppConfig.TRADE_POSITION_STOCK_CHART, "分时")
            this.binding2.change.text = "分时"
            for (i in visibleStocks.indices) {
                visibleStocks[i].tradeMinChartDataGetter.pause()
            }
            visibleStocks.clear()
            this.tableLayoutGroup.setTradeTableLayoutStyle(TradeTableLayoutStyle.DEFAULT)
            tableLayoutGroup?.reset()
            if (adapter!=null) cardRecycler.scrollToPosition(0)  // 滚动到顶部
            updateTable(responseData, sortOrder)
        }
    }

    fun toggleColumnSelector() {

        // The first call inflates the stub. Later calls hide the menu if it is showing, so the
        // same control toggles it.
        if (inflatedView == null) {
            inflatedView = binding2.stub.inflate()
        }else if(inflatedView!!.visibility == View.VISIBLE){
            inflatedView!!.visibility = View.GONE
            return
        }

        // The menu is built once, from titles of sortable fields within range. It uses up to five
        // grid columns, so 3 entries give 3 columns and 8 give 5. Later opens only move the
        // selection to the current sortOrder.
        if (sortMenuAdapter == null) {
            val menus: MutableList<String?> = mutableListOf()

            for (i in 0 until sortPositions.size) {
                if (sortPositions[i] - 1 < headerNamesAndFields[0].size) {
                    menus.add(headerNamesAndFields[0][sortPositions[i] - 1])
                }
            }

            cardSortRecycle?.apply {
                layoutManager = GridLayoutManager(this@PositionBaseFragment.context, if(menus.size<=5) menus.size else 5)
                addItemDecoration(GridSpacingDecoration())
                // -1 means no entry is preselected when nothing is sorted yet.
                var initialSelect = if (sortOrder == null) -1 else menus.indexOf(headerNamesAndFields[0][headerNamesAndFields[1].indexOf(sortOrder)])
                sortMenuAdapter = SortMenuAdapter(requireContext(), menus, this@PositionBaseFragment, initialSelect)
                this.adapter = sortMenuAdapter
            }
        } else {
            if (sortOrder != null) {
                sortMenuAdapter!!.setSelectedPosition(sortMenuAdapter!!.menus.indexOf(headerNamesAndFields[0][headerNamesAndFields[1].indexOf(sortOrder)]))
            }
            sortMenuAdapter!!.notifyDataSetChanged()
        }

        inflatedView?.visibility = View.VISIBLE
    }

    /**
     * Puts 3dp left and right and 4dp above and below each item, so neighbours sit 6dp apart
     * across and 8dp apart down.
     */
    internal class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val spacingHorizontal = DensityUtil2.dp(3f)
            val spacingVertical = DensityUtil2.dp(4f)
            outRect.left = spacingHorizontal
            outRect.top = spacingVertical
            outRect.right = spacingHorizontal
            outRect.bottom = spacingVertical
        }
    }
}
