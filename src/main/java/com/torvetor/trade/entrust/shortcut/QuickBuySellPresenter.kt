/*
 * Runs the quick buy/sell order screen: it builds trade and quote requests, sends them through
 * NetworkManager and routes every answer back to the view through this presenter's listener
 * callbacks. Each trade request is kept in its own field, and handleResponse tells answers apart
 * by comparing the incoming request with those fields, so sending a new request of one kind
 * replaces the one the matching branch recognizes. Values attached as extra data (tab index, check
 * type, stock code, packet) are read back when the answer arrives. Quote packets are dispatched by
 * function id instead. Menu answers fill the GgtTradeMenu arrays together with menuNames or
 * etfMenuNames, and an empty answer for one tab either requests the other tab or reuses its cached
 * rows.
 */
package com.torvetor.trade.entrust.shortcut

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.android.dazhihui.R
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.AbstractRequest
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu
import com.android.dazhihui.ui.model.stock.Stock3329Vo
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.stock.bond.Bond3360
import com.android.dazhihui.ui.model.trade.Bean11102
import com.android.dazhihui.ui.model.trade.Bean12254
import com.android.dazhihui.ui.widget.StockBottomFastWidget
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.presenter.FuzzyMatchingPresenter
import com.torvetor.widget.dialog.ViewConvertListener
import d.c.a.s.b.query.DataRequest
import app.core.base.net.packet.ResponseListener
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.net.packet.ResponsePacket
import app.net.packet.PacketReader
import com.android.dazhihui.network.packet.TradeRequest
import app.core.base.net.request.PacketResponse
import com.android.dazhihui.ui.delegate.model.RequestPacket
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.widget.ConfirmDialog as HintDialog
import app.util.FeatureConfig
import app.util.StockPredicates
import app.util.BondTypeChecker
import app.util.NumberUtil
import app.market.quotation.request.MarketQuotationsRequester
import app.market.quotation.request.MarketQuotationsModelCallBack
import app.market.quotation.model.MarketQuotationsDetail
import app.market.quotation.model.QuotationData
import entrust.shortcut.EntrustShortcutView
import app.jump.ActivityLifecycleTracker
import app.dialog.BaseDialog
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import torvetor.baseui.wheelpick.WheelPicker

/**
 * 快捷交易Presenter
 */
class QuickBuySellPresenter : FuzzyMatchingPresenter<EntrustShortcutView>(),
    ResponseListener {
    /**
     * Holds the last account query so handleResponse can recognize its answer and show the first
     * account row whose field 1028 is "0".
     */
    private var accountRequest: TradeRequest? = null
    /**
     * Set by requestPositionQuery; its answer opens the buy dialog and, when the GGT-with-ETF
     * feature is on, refreshes the account first.
     */
    var buyDataRequest: TradeRequest? = null
    /**
     * Set by requestStockType; it carries the full stock code as extra data so the answer can pick
     * the tab for the ETF menu request.
     */
    var stockTypeRequest: TradeRequest? = null
    private var menuRequest: TradeRequest? = null
    /**
     * Rows of four strings taken from fields 1175, 1174, 6027 and 6028 of a stock menu answer;
     * only handleResponse assigns it.
     */
    var menuNames: Array<Array<String?>>? = null
        private set
    /**
     * Same layout as menuNames, filled from ETF menu answers; while it is null, an ETF stock-type
     * answer requests the ETF menu.
     */
    var etfMenuNames: Array<Array<String?>>? = null
        private set
    private var checkRequest: TradeRequest? = null
    private var feeRequest: TradeRequest? = null
    private var confirmRequest: TradeRequest? = null
    private var tradeRequest: TradeRequest? = null
    private var pickerDialog: BaseDialog? = null
    private var wheelPicker: WheelPicker? = null
    /**
     * Starts at 0, is restored as the wheel selection when the picker opens and is updated on
     * confirm; index 0 is the "限价委托" entry that showMethodSelector puts first.
     */
    var x = 0 //记录单选项
    /**
     * Switched by the stock-type answer; it keeps its previous value when field 2284 matches
     * neither the ETF nor the stock value.
     */
    var stockType = StockBottomFastWidget.StockType.TYPE_STOCK
        private set

    /**
     * Sends nothing unless the user is logged in, the code has exactly six characters and market
     * and scode are non-empty; market and scode serve only as guards and are not put in the
     * request.
     */
    fun requestQueryByCode(code: String, market: String?, scode: String?) {
        if (!TradeHelper.isLoggedIn()) return
        if (code.isEmpty() || code.length != 6 || market.isNullOrEmpty() || scode.isNullOrEmpty()) return
        // The loading indicator is shown and caching is off; the parsed Bean12254 goes straight to
        // view.onQueryResult, and the three other callbacks are null.
        val request = DataRequest.Builder<Bean12254>()
            .setDialog(view)
            .setShowLoading(true)
            .setCacheable(false).setCache(false)
            .setDataClass(Bean12254::class.java)
            .setPriority(12254)
            .putParam("1036", code)
            .putParam("1206", "0")
            .putParam("1277", "1")
            .withAll({ bean -> view?.onQueryResult(bean) }, null, null, null)
            .execute4()
        // Hands the request to addRequest from FuzzyMatchingPresenter.
        addRequest(request)
    }

    /**
     * Lazy, so the requester is created on the first loadMarketQuotations call.
     */
    private val marketQuotationsModel: MarketQuotationsRequester by lazy {
        MarketQuotationsRequester()
    }
    //3329
    fun requestStock3329(stockVo: StockVo?) {
        // Sends the 3329 packet only when stockVo is non-null, the convertible bond rule is
        // enabled and isType12InMarket01 accepts the stock; otherwise nothing is sent and the view
        // gets no callback.
        if (stockVo !== null && FeatureConfig.isConvertibleBondNewRuleSupported()
            && StockPredicates.isType12InMarket01(stockVo)
        ) {
            val coder = Stock3329Vo.getWrap(stockVo)
            val nioRequest = NioRequest(coder)
            nioRequest.setDescription("3329 可转债或可转债正股数据请求")
            // Registering this makes the answer arrive in handleResponse under function id 3329,
            // where a reader over its data is passed to view.setValueFormatter.
            nioRequest.registerListener(this)
            NetworkManager.getInstance().sendRequest(nioRequest)
        }
    }

    /**
     * Needs bond status enabled, market 1 to 5 and a marketCode accepted by any one of the four
     * BondTypeChecker tests; a null code ends the call silently after those checks.
     */
    fun requestStock3344(market: Int, marketCode: String?, code: String?) {
        if (!TradeHelper.isBondStatusEnabled()) return
        if (market == 1 || market == 2 || market == 3 || market == 4 || market == 5) {
            if (BondTypeChecker.isConvertibleBond(marketCode) ||
                BondTypeChecker.isExchangeableBond(marketCode) ||
                BondTypeChecker.isConvertibleBondStock(marketCode)
                || BondTypeChecker.isBondCode(marketCode)
            ) {
                if (code == null) return
                val coder = RequestPacket(3344)
                coder.writeString(code)
                coder.writeInt(63)
                val request: AbstractRequest = NioRequest(coder)
                request.registerListener(this)
                // The code travels with the request so the 3344 branch can pass it to showError
                // together with the returned status byte.
                request.setExtraData(code)
                NetworkManager.getInstance().sendRequest(request)
            }
        }
    }

    /**
     * Passes only when isType3 accepts type and bond quotes are enabled; markets 1 to 6 are
     * allowed, one more than requestStock3344 accepts.
     */
    fun requestBondQuote(market: Int, type: Int, scode: String?) {
        if (!StockPredicates.isType3(type)) return
        if (!TradeHelper.isBondQuoteEnabled()) return
        if (market == 1 || market == 2 || market == 3 || market == 4 || market == 5 || market == 6) {
            if (scode == null) return
            val packets = arrayOf(RequestPacket(3360))
            packets[0].writeString(scode)
            packets[0].writeLong(3071.toLong())
            packets[0].setDescription("3360 债券盘口-" + scode + ",property:3071")
            // The answer reaches handleResponse under function id 3360 and is parsed by
            // Bond3360.parse3360 for view.showBondDetail.
            val request: AbstractRequest = NioRequest(*packets)
            request.registerListener(this)
            NetworkManager.getInstance().sendRequest(request)
        }
    }

    /**
     * 交易接口请求
     *
     * @param dataHolder 请求报文
     * @param callBack   随请求附带、在应答中取回的数据
     */
    fun sendTradeRequest(dataHolder: TradePacket, callBack: TradePacket?) {
        // Overwrites tradeRequest, so only the latest order's answer is matched; callBack comes
        // back as the TradePacket handed to showOrderForm.
        val coder = arrayOf(RequestPacket(dataHolder.getBytes()))
        tradeRequest = TradeRequest(*coder)
        tradeRequest!!.registerListener(this)
        tradeRequest!!.setExtraData(callBack)
        NetworkManager.getInstance().sendRequest(tradeRequest)
    }

    /**
     * Function 11104 is used when accountType is 0 and 12132 for any other value; field 1028 is
     * sent as "0", the same value the answer loop looks for.
     */
    fun requestAccount() {
        if (!TradeHelper.isLoggedIn()) return
        val packet = TradeHelper.createPacket(if (TradeHelper.accountType == 0) "11104" else "12132")
        packet.putString("1028", "0")

        val coder = arrayOf(RequestPacket(packet.getBytes()))
        accountRequest = TradeRequest(*coder)
        accountRequest!!.registerListener(this)
        NetworkManager.getInstance().sendRequest(accountRequest)
    }

    /**
     * 发送校验请求, type 随请求附带并决定应答中提示信息的取值字段
     */
    fun requestCheck(type: Int, packet: TradePacket?) {
        // A null packet sends nothing, and checkRequest keeps the previous request.
        if (packet == null) return
        val coder = arrayOf(RequestPacket(packet.getBytes()))
        checkRequest = TradeRequest(*coder)
        checkRequest!!.registerListener(this)
        // The type decides which answer field becomes the message: 1 to 4 read 1061, 5 to 8 read
        // 1462, 9 and 10 depend on the answer's function id, and any other value gives null; type
        // 2 also reads 6001 and 6208.
        checkRequest!!.setExtraData(type)
        NetworkManager.getInstance().sendRequest(checkRequest)
    }

    fun requestConfirm(packet: TradePacket?) {
        if (packet == null) return
        val coder = arrayOf(RequestPacket(packet.getBytes()))
        confirmRequest = TradeRequest(*coder)
        confirmRequest!!.registerListener(this)
        // On success the answer packet and this request go to showPriceEntry; on failure field
        // 6274 is shown through TradeHelper.showErrorMessage, and timeouts open the warning
        // dialog.
        confirmRequest!!.setExtraData(packet)
        NetworkManager.getInstance().sendRequest(confirmRequest)
    }

    /**
     * Sends two independent requests, a stock menu query for the matching tab and the 12670 query,
     * and each answer is handled on its own in handleResponse.
     */
    fun requestPositionQuery(stockCode: String?) {
        if (stockCode == null) return
        var tabIndex = 0
        when {
            // For a code that startsWithHz accepts, the tab is 1, field 1021 is "21" and 6738 is
            // 1; for any other code they are 0, "17" and 0, so 6738 always equals the menu tab.
            StockPredicates.startsWithHz(stockCode) -> {
                tabIndex = 1
            }
        }

        requestMenu(tabIndex, StockBottomFastWidget.StockType.TYPE_STOCK.value12678)
        val packet = TradeHelper.createPacket("12670")
        packet.putString("1036", Functions.getRealCode(stockCode))
        packet.putString(
            "1021",
            if (StockPredicates.startsWithHz(stockCode)) "21" else "17"
        )
        packet.putInt("6738", if (StockPredicates.startsWithHz(stockCode)) 1 else 0)
        packet.putString("2315", "3")
        val request = arrayOf(RequestPacket(packet.getBytes()))
        buyDataRequest = TradeRequest(*request)
        buyDataRequest!!.registerListener(this)
        NetworkManager.getInstance().sendRequest(buyDataRequest)
    }

    //获取Etf 类标识
    fun requestStockType(code: String?) {
        if (code == null) return
        val packet = TradeHelper.createPacket("12778")
        // Drops the first two characters, so "ab123456" is sent as "123456"; a code shorter than
        // two characters makes substring throw.
        val mCode = code.substring(2)
        packet.putString("1036", mCode)
        packet.putInt("6738", if (StockPredicates.startsWithHz(code)) 1 else 0)
        packet.putString("2315", "3")
        val coder = arrayOf(RequestPacket(packet.getBytes()))
        stockTypeRequest = TradeRequest(*coder)
        stockTypeRequest!!.registerListener(this)
        // The full code is kept so the answer can choose tab 1 or 0 with startsWithHz when it
        // requests the ETF menu.
        stockTypeRequest!!.setExtraData(code)
        NetworkManager.getInstance().sendRequest(stockTypeRequest)
    }

    /**
     * 获取行情数据
     */
    fun loadMarketQuotations(isHK: Boolean, code: String?) {
        if (code == null) return
        marketQuotationsModel.requestMarketQuotations(
            isHK, code,
            object:
                MarketQuotationsModelCallBack {
                override fun onInfoLoaded(data: QuotationData) {
                    view?.setPositionStrategy(data)
                }

                override fun onModelLoaded(stockDynamicsData: MarketQuotationsDetail) {
                    view?.onPositionChanged(stockDynamicsData)
                }
            })
    }

    /**
     * Runs without a login check and without a loading indicator; a null codes value is sent
     * through Functions.nonNull, and both error callbacks report through view.onLoadData.
     */
    fun requestPrice(codes: String?, accountToken: String?) {
        val request = DataRequest.Builder<Bean11102>()
            .setDialog(view)
            .setShowLoading(false)
            .setCacheable(false).setCache(false)
            .setDataClass(Bean11102::class.java)
            .setPriority(11102)
            .putParam("1003", Functions.nonNull(codes))
            .putParam("1036", accountToken)
            .withAll({ bean -> view?.onEntrustResult(bean) },
                { error -> view?.onLoadData(error) },
                { error -> view?.onLoadData(error) },
                null)
            .execute4()
        addRequest(request)
    }

    /**
     * 查询报价方式列表
     *
     * @param tab_type 0 或 1, 随请求附带, 决定应答写入的菜单
     */
    fun requestMenu(tab_type: Int, priceType: String) {
        if (!TradeHelper.isLoggedIn()) return
        val packet = TradeHelper.createPacket("12678")
            .putString("6028", priceType)
            .putInt("6738", tab_type)
            .putString("2315", "3")
        val coder = arrayOf(RequestPacket(packet.getBytes()))
        menuRequest = TradeRequest(*coder)
        menuRequest!!.registerListener(this)
        menuRequest!!.setExtraData(tab_type)
        NetworkManager.getInstance().sendRequest(menuRequest)
    }

    /**
     * Requires login plus a non-empty market and code; type is attached as extra data, and 1
     * selects the three-argument showConfirm with the credit flag.
     */
    fun requestFee(type: Int, market: String?, code: String?) {
        if (!TradeHelper.isLoggedIn()) return
        if (market == null || market.isEmpty()) return
        if (code == null || code.isEmpty()) return
        val packet = TradeHelper.createPacket("22028")
            .putString("1021", market)
            .putString("1036", code)
            .putString("1026", "1")
            .putString("2315", "")
        val coder = arrayOf(RequestPacket(packet.getBytes()))
        feeRequest = TradeRequest(*coder)
        feeRequest!!.registerListener(this)
        feeRequest!!.setExtraData(type)
        NetworkManager.getInstance().sendRequest(feeRequest)
    }

    /**
     * Handles both kinds of answer: quote packets are read from the response entry by function id,
     * and trade answers are matched against the stored request fields.
     */
    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        if (response is ResponsePacket) {
            if (response.getEntry() != null) {
                val future = response.getEntry() ?: return
                when (future.functionId) {
                    3344 -> {
                        val data = future.data
                        if (data != null && data.isNotEmpty()) {
                            try {
                                val reader = PacketReader(data)
                                // Bit 0x0001 means a string comes first, which is read only to
                                // move the reader past it; bit 0x0002 means a single status byte
                                // follows. With bitMap 3 the string is skipped and the byte read,
                                // and with bitMap 1 nothing is shown.
                                val bitMap = reader.readInt()
                                if (bitMap and 0x0001 != 0) reader.readString()
                                if (bitMap and 0x0002 != 0) {
                                    val code = reader.readByte().toChar()
                                    if (request?.getExtraData() is String) {
                                        view?.showError(code.toString() + "", request?.getExtraData() as String)
                                    } else {
                                        view?.showError(code.toString() + "", null)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }

                    3329 -> {
                        val data1 = future.data
                        if (data1 != null && data1.isNotEmpty()) {
                            val reader = PacketReader(data1)
                            view?.setValueFormatter(reader)
                        }
                    }

                    3360 -> {
                        // Parses from the whole response, not from the entry's data.
                        val bond = Bond3360.parse3360(response)
                        view?.showBondDetail(bond)
                    }
                    else -> {}
                }
            }
        }
        // Only trade requests reach this block; the field they equal decides the branch, and an
        // answer equal to none of them is ignored.
        if (request is TradeRequest) {
            if (request == buyDataRequest) {
                // Runs before the packet is validated, so any answer to the position query
                // refreshes the account when the feature is on, even a failed one.
                if (FeatureConfig.isGgtWithEtfSupported()) {
                    view?.refreshAccount()
                }
            }
            val packet = (response as PacketResponse).getPacket()
            // An invalid packet ends handling here with no view callback.
            if (RequestPacket.isValid(packet, getHostActivity())) {
                val dh = TradePacket.fromBytes(packet.getData())
                // On failure only the check and confirm requests report back: check clears the
                // message with nulls and confirm shows field 6274; every other failed request is
                // dropped, and return skips all success branches.
                if (!dh.isOk()) {
                    if (request == checkRequest) {
                        view?.showMessage(null,null,null)
                    } else if (request == confirmRequest) {
                        TradeHelper.showErrorMessage(dh.getValue("6274"), getHostContext(), dh)
                    }
                    return
                }
                if (request == accountRequest) {
                    if (dh.getRowCount() > 0) {
                        // Stops at the first row whose 1028 is "0"; if no row matches, no toast is
                        // shown.
                        for (i in 0 until dh.getRowCount()) {
                            if (dh.getString(i, "1028") == "0") {
                                val name = dh.getString(i, "1087")
                                val desc = dh.getString(i, "1078")
                                view?.showToast(name, desc)
                                return
                            }
                        }
                    }
                } else if (request == buyDataRequest) {
                    view?.showBuyDialog(dh)
                } else if (request == stockTypeRequest) {
                    // Cast is safe only because requestStockType always attaches the code string.
                    val code = request.getExtraData() as String

                    val type = dh.getString(0, "2284")
                    // Only row 0's field 2284 is compared; an ETF answer requests the ETF menu
                    // just once, while etfMenuNames is still null, and setTabIndex(0) follows in
                    // all three cases.
                    if (TextUtils.equals(type, StockBottomFastWidget.StockType.TYPE_ETF.value12778)) {
                        stockType = StockBottomFastWidget.StockType.TYPE_ETF
                        if (etfMenuNames == null) {
                            stockType.value12678.also {
                                requestMenu(
                                    if (StockPredicates.startsWithHz(code)) 1 else 0, it
                                )
                            }
                        }
                    } else if (TextUtils.equals(type,StockBottomFastWidget.StockType.TYPE_STOCK.value12778)) {
                        stockType = StockBottomFastWidget.StockType.TYPE_STOCK
                    }
                    view?.setTabIndex(0)
                } else if (request == menuRequest) {
                    // The tab index attached in requestMenu tells which cached menu this answer
                    // belongs to.
                    val tabIndex = request.getExtraData() as Int
                    val type = dh.getString(0, "6028")
                    // The ETF branch needs the feature flag and an ETF price type in row 0; with
                    // the flag off, ETF answers go through the stock branch below. The ETF branch
                    // ends with setTabIndex(0) and returns, which the stock branch never calls.
                    if (FeatureConfig.isGgtWithEtfSupported() && TextUtils.equals(type, StockBottomFastWidget.StockType.TYPE_ETF.value12678)) {
                        // An empty answer for tab 0 requests tab 1 when the other-tab menu is
                        // missing or empty, and otherwise copies it; tab 1 mirrors this. Either
                        // way both GgtTradeMenu fields then point to the same array.
                        if (dh.getRowCount() == 0) {
                            when (tabIndex) {
                                0 -> if (GgtTradeMenu.etfMenuHz == null
                                        || GgtTradeMenu.etfMenuHz.isEmpty()
                                    ) requestMenu(
                                        1,
                                        StockBottomFastWidget.StockType.TYPE_ETF.value12678
                                    ) else {
                                    GgtTradeMenu.etfMenuNormal = GgtTradeMenu.etfMenuHz
                                    etfMenuNames = GgtTradeMenu.etfMenuHz
                                }
                                1 -> if (GgtTradeMenu.etfMenuNormal == null
                                        || GgtTradeMenu.etfMenuNormal.isEmpty()
                                    ) requestMenu(
                                        0,
                                        StockBottomFastWidget.StockType.TYPE_ETF.value12678
                                    ) else {
                                    GgtTradeMenu.etfMenuHz = GgtTradeMenu.etfMenuNormal
                                    etfMenuNames = GgtTradeMenu.etfMenuNormal
                                }
                            }
                        } else {
                            when (tabIndex) {
                                0 -> {
                                    // Builds one row of four columns per answer row, so three
                                    // answer rows give a 3 by 4 array; the same array object is
                                    // stored in GgtTradeMenu and in etfMenuNames.
                                    GgtTradeMenu.etfMenuNormal =
                                        arrayOfNulls(dh.getRowCount())
                                    var i = 0
                                    val s = dh.getRowCount()
                                    while (i < s) {
                                        GgtTradeMenu.etfMenuNormal!![i] =
                                            arrayOfNulls(4)
                                        GgtTradeMenu.etfMenuNormal!![i][0] =
                                            dh.getString(i, "1175")
                                        GgtTradeMenu.etfMenuNormal!![i][1] =
                                            dh.getString(i, "1174")
                                        GgtTradeMenu.etfMenuNormal!![i][2] =
                                            dh.getString(i, "6027")
                                        GgtTradeMenu.etfMenuNormal!![i][3] =
                                            dh.getString(i, "6028")
                                        ++i
                                    }
                                    etfMenuNames = GgtTradeMenu.etfMenuNormal
                                }
                                1 -> {
                                    GgtTradeMenu.etfMenuHz =
                                        arrayOfNulls(dh.getRowCount())
                                    var i = 0
                                    val s = dh.getRowCount()
                                    while (i < s) {
                                        GgtTradeMenu.etfMenuHz!![i] =
                                            arrayOfNulls(4)
                                        GgtTradeMenu.etfMenuHz!![i][0] =
                                            dh.getString(i, "1175")
                                        GgtTradeMenu.etfMenuHz!![i][1] =
                                            dh.getString(i, "1174")
                                        GgtTradeMenu.etfMenuHz!![i][2] =
                                            dh.getString(i, "6027")
                                        GgtTradeMenu.etfMenuHz!![i][3] =
                                            dh.getString(i, "6028")
                                        ++i
                                    }
                                    etfMenuNames = GgtTradeMenu.etfMenuHz
                                }
                            }
                        }
                        view?.setTabIndex(0)
                        return
                    }

                    // Mirrors the ETF handling above, but uses the stockMenu fields and fills
                    // menuNames instead.
                    if (dh.getRowCount() == 0) {
                        when (tabIndex) {
                            0 -> if (GgtTradeMenu.stockMenuHz == null
                                    || GgtTradeMenu.stockMenuHz.isEmpty()
                                ) requestMenu(
                                    1,
                                    StockBottomFastWidget.StockType.TYPE_STOCK.value12678
                                ) else {
                                GgtTradeMenu.stockMenuNormal = GgtTradeMenu.stockMenuHz
                                menuNames = GgtTradeMenu.stockMenuHz
                            }
                            1 -> if (GgtTradeMenu.stockMenuNormal == null
                                    || GgtTradeMenu.stockMenuNormal.isEmpty()
                                ) requestMenu(
                                    0,
                                    StockBottomFastWidget.StockType.TYPE_STOCK.value12678
                                ) else {
                                GgtTradeMenu.stockMenuHz = GgtTradeMenu.stockMenuNormal
                                menuNames = GgtTradeMenu.stockMenuNormal
                            }
                        }
                    } else {
                        when (tabIndex) {
                            0 -> {
                                // Column order matches the ETF menus, 1175, 1174, 6027, 6028, so
                                // code reading either menu can use the same indexes.
                                GgtTradeMenu.stockMenuNormal =
                                    arrayOfNulls(dh.getRowCount())
                                var i = 0
                                val s = dh.getRowCount()
                                while (i < s) {
                                    GgtTradeMenu.stockMenuNormal!![i] =
                                        arrayOfNulls(4)
                                    GgtTradeMenu.stockMenuNormal!![i][0] =
                                        dh.getString(i, "1175")
                                    GgtTradeMenu.stockMenuNormal!![i][1] =
                                        dh.getString(i, "1174")
                                    GgtTradeMenu.stockMenuNormal!![i][2] =
                                        dh.getString(i, "6027")
                                    GgtTradeMenu.stockMenuNormal!![i][3] =
                                        dh.getString(i, "6028")
                                    ++i
                                }
                                menuNames = GgtTradeMenu.stockMenuNormal
                            }
                            1 -> {
                                GgtTradeMenu.stockMenuHz =
                                    arrayOfNulls(dh.getRowCount())
                                var i = 0
                                val s = dh.getRowCount()
                                while (i < s) {
                                    GgtTradeMenu.stockMenuHz!![i] =
                                        arrayOfNulls(4)
                                    GgtTradeMenu.stockMenuHz!![i][0] =
                                        dh.getString(i, "1175")
                                    GgtTradeMenu.stockMenuHz!![i][1] =
                                        dh.getString(i, "1174")
                                    GgtTradeMenu.stockMenuHz!![i][2] =
                                        dh.getString(i, "6027")
                                    GgtTradeMenu.stockMenuHz!![i][3] =
                                        dh.getString(i, "6028")
                                    ++i
                                }
                                menuNames = GgtTradeMenu.stockMenuHz
                            }
                        }
                    }
                } else if (request == checkRequest) {
                    // With no answer rows msgContent stays "0", so the view still gets a message.
                    var s6001: String? = null
                    var s6208: String? = null
                    var msgContent:String? = "0"
                    if (dh.getRowCount() != 0) {
                        val showType = request.getExtraData() as Int
                        when (showType) {
                            1,2,3,4 -> {
                                msgContent = dh.getString(0, "1061")
                            }
                            5,6,7,8 -> {
                                msgContent = dh.getString(0, "1462")
                            }
                            9,10 -> {
                                msgContent =
                                    if (TextUtils.equals(dh.getFunctionId(), "11111") || TextUtils.equals(
                                            dh.getFunctionId(),
                                            "12131"
                                        )
                                    ) dh.getString(
                                        0,
                                        "1061"
                                    ) else dh.getString(0, "1462")
                            }
                            else -> {
                                msgContent = null
                            }
                        }

                    }
                    // Type 2 extras are read in separate try blocks, so a failure reading 6001
                    // does not stop 6208 from being read; a failed read leaves the value null.
                    try {
                        if ((request.getExtraData() as Int) == 2) {
                            s6001 = dh.getString(0, "6001")
                        }
                    } catch (e: Exception) {
                    }
                    try {
                        if ((request.getExtraData() as Int) == 2) {
                            s6208 = dh.getString(0, "6208")
                        }
                    } catch (e: Exception) {
                    }
                    // msgContent goes through NumberUtil.parseInt and back to a string, so the
                    // view always receives number text.
                    view?.showMessage(NumberUtil.parseInt(msgContent).toString(),s6208,s6001)
                } else if (request == feeRequest) {
                    // Both values are passed through Functions.nonNull before the view sees them.
                    val preFee = Functions.nonNull(dh.getString(0, "6203")) //预估费用
                    val entrustmentDirection = Functions.nonNull(dh.getString(0, "6001"))
                    // For type 1 the extra flag is true only when field 6001 is "2" and field 1123
                    // is "1"; any other pair gives false.
                    if (request.getExtraData() as Int == 1) {
                        val stockType = Functions.nonNull(dh.getString(0, "6001"))
                        val creditType = Functions.nonNull(dh.getString(0, "1123"))
                        view?.showConfirm(
                            preFee,
                            entrustmentDirection,
                            "2" == stockType && "1" == creditType
                        )
                    } else {
                        view?.showConfirm(preFee,entrustmentDirection)
                    }
                } else if (request == confirmRequest) {
                    view?.showPriceEntry(dh,request)
                } else if (request == tradeRequest) {
                    // An answer with no rows shows no order form; a missing 6225 becomes an empty
                    // string, and the packet is null when the extra data is not a TradePacket.
                    if (dh.getRowCount() > 0) {
                        val str6225 = dh.getStringOrDefault(0, "6225", "")
                        val packet: TradePacket? = if (request.getExtraData() is TradePacket) request.getExtraData() as TradePacket else null
                        view?.showOrderForm(str6225, packet)
                    }
                }
            }
        }
    }

    /**
     * Only order and confirm requests warn, because an order may have been accepted even without a
     * reply; the dialog cannot be cancelled and opens on the activity ActivityLifecycleTracker
     * reports as current.
     */
    override fun handleTimeout(request: NetRequest2?) {
        if (request == tradeRequest || request == confirmRequest) {
            val alert = HintDialog()
            alert.setTitle("提示")
            alert.setContent("请求超时，请查看委托查询，确认是否成功提交 。")
            alert.setConfirmButton("确认", null)
            alert.setCancelable(false)
            alert.show(ActivityLifecycleTracker.getCurrentActivity())
        }
    }

    /**
     * The wheel lists "限价委托" at position 0 followed by the names from getMarketPriceNamesExcept,
     * so x indexes this combined list.
     */
    fun showMethodSelector(market: String?, type: String?, fragmentManager: FragmentManager) {
        pickerDialog = BaseDialog.newInstance()
            .setLayoutId(R.layout.torvetor_entrustment_method_selector)
            .setTitle("选择报价类型")
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: DialogViewHolder?, dialog: BaseDialog2?) {
                    // Stores the picker in the field that onConfirm reads back.
                    wheelPicker = holder!!.getView(R.id.wheel_picker)
                    wheelPicker!!.setCurtain(true)
                    wheelPicker!!.setAtmospheric(true)
                    val stockItem = TradeHelper.getMarketPriceNamesExcept(market, type)
                    val mutableList = stockItem.toMutableList()
                    mutableList.add(0, "限价委托")
                    wheelPicker!!.setData(mutableList)
                    // Restores the previous choice; with x still 0 the limit order entry is
                    // selected.
                    wheelPicker!!.setSelectedItemPosition(this@QuickBuySellPresenter.x)
                }
            })
            .setDialogListener(object: BaseDialog.DatePickerDialogListener {
                override fun onCancel() {
                    pickerDialog?.dismissDialog()
                }
                override fun onConfirm(dialog: BaseDialog?) {
                    if (wheelPicker != null) {
                        // Saves the position in x and passes the item text and the same index to
                        // showAmount; if the picker was never bound, only the dismiss below runs.
                        x = wheelPicker!!.getCurrentItemPosition()
                        view?.showAmount(wheelPicker?.getData()?.get(x)?.toString(), x)
                    }
                    pickerDialog?.dismissDialog()
                }
            })
        pickerDialog?.showDialog(fragmentManager)
    }

    /**
     * Runs the timeout handling first, so order and confirm failures show the warning dialog; a
     * failed check then reports "0" so the view gets a message.
     */
    override fun netException(request: NetRequest2?, ex: Exception?) {
        handleTimeout(request)
        if (request is TradeRequest) {
            if (request == checkRequest) {
                view?.showMessage("0",null,null)
            }
        }
    }
}
