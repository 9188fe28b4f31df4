/*
 * Base for order-entry fragments that have a bottom tab area, switching between a "五档" child and a
 * position-list child inside frame_layout_bottom. Tab titles are read once from getTabTitles.
 * showTab finds a child by its title tag or builds it through createTabFragment, hides the
 * previous child and records the new one in currentFragment. Outside normal mode the position
 * child is added up front and reloaded even while another tab is visible, so calcRatioPercent and
 * refreshCurrent can still reach it. requestPositionData sends a query whose matching reply sets
 * prevClose and then calls the refreshPositions hook.
 */
package com.torvetor.trade.entrust.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.market.quotation.view.TradeQuotationsView
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.request.PacketResponse
import com.android.dazhihui.network.packet.TradeRequest
import app.trade.entrust.adapter.BuySellMenuAdapter
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.ui.binding.BuySellMenuTitleBinding
import app.ui.binding.MenuTitleElderBinding
import app.ui.font.TypeFaceManager
import app.util.StockPredicates
import app.util.DensityUtil2
import com.android.dazhihui.R
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.presenter.EntrustBasePresenter
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup.RowItem
import trade.stock.fragment.TradeBuySellFragment
import java.math.BigDecimal

/**
 * Subclasses change the tabs by overriding createTabFragment and getTabTitles. They fill the form
 * through the open hooks setStockNameAndCode, bindInputEvents and refreshPositions.
 */
abstract class EntrustPositionBaseFragment<T : EntrustBasePresenter<out TradeQuotationsView>> :
    EntrustBaseFragment<T>() {

    /**
     * Set only in the elder branch of initView, so every adapter call below is skipped in the
     * other modes.
     */
    private var bottomMenuAdapter: BuySellMenuAdapter? = null
    /**
     * Index into menus of the tab that is shown; it starts at 0 and is reset to 0 whenever the
     * page is hidden.
     */
    private var selectedIndex = 0

    /**
     * Created on first request for the "五档" tab and reused afterwards.
     */
    @JvmField var depthFragment: TradeBuySellFragment? = null

    //委托页面从行情或参数带入的预设值
    @JvmField var presetStockCode: String? = null
    @JvmField var presetStockName: String? = null
    @JvmField var presetAccount: String? = null
    @JvmField var presetPrice: String? = null
    @JvmField var presetNumber: String? = null
    @JvmField var matchedLatestPrice: String? = null
    @JvmField var upperLowerLimitFlag: String? = null
    @JvmField var stockType = false
    // The three-decimal price rewrite runs once; cleared after the rewrite.
    @JvmField var needPrecisionFormat = true

    //底部持仓列表
    private var positionFragment: OperatePositionFragment? = null
    /**
     * The child that is visible in frame_layout_bottom; showTab hides it before it shows another
     * child.
     */
    var currentFragment: Fragment? = null
    /**
     * Holds only the latest position request, so handleResponse can ignore replies to earlier
     * requests.
     */
    private var positionRequest: TradeRequest? = null

    /**
     * Evaluated once on first access, so a subclass's getTabTitles result is fixed from then
     * on.
     */
    private val menus by lazy { getTabTitles() }

    override fun onStockPicked(stockCode: String?, stockName: String?) {
        // State is reset before the new code and name are handed to the page, so values from the
        // previous stock do not carry over.
        resetState()
        setStockNameAndCode(stockCode, stockName)
    }

    //选中的股票代码和名称交给页面填入
    open fun setStockNameAndCode(code: String?, name: String?) {}

    override fun bindEvents() {
        super.bindEvents()
        bindInputEvents()
    }

    //价格、数量输入框的事件
    open fun bindInputEvents() {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding resets only the elder menu. Inside apply, the bare selectedIndex is the
        // adapter's, so the fragment's value is copied into it.
        if (hidden) {
            bottomMenuAdapter?.apply {
                //隐藏后重置为第一个tab并通知adapter刷新
                this@EntrustPositionBaseFragment.selectedIndex = 0
                showTab(0)
                selectedIndex = this@EntrustPositionBaseFragment.selectedIndex
                notifyDataSetChanged()
            }

        } else if (currentFragment is OperatePositionFragment) {
            (currentFragment as OperatePositionFragment).refreshTable()
            // Showing the page with the position tab visible refreshes the table and reloads its
            // data with switchPage true.
            refreshCurrent(true)
        } else if (!TypeFaceManager.isNormal()) {
            // Outside normal mode, a hidden position child is still reloaded so its data stays
            // current.
            positionFragment?.loadData(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Normal mode builds only the selected tab. Other modes first show "持仓" so its child is
        // added, then showTab(0) hides it. For example, with menus ["五档", "持仓"], showTab(1) adds
        // the position child and showTab(0) adds the depth child on top of it.
        if (TypeFaceManager.isNormal()) {
            showTab(selectedIndex)
        } else {
            //先创建持仓界面，再展示第一个tab
            if (menus.size > 1) {
                for (index in menus.indices) {
                    if (TextUtils.equals(menus[index], "持仓")) {
                        showTab(index)
                        break
                    }
                }
            }
            showTab(0)
        }
    }

    override fun initView() {
        // The elder layout gets a clickable horizontal menu; the other layout shows just the title
        // menus[selectedIndex]. Both are inserted at index 0 of linearLayoutBottom.
        if (TypeFaceManager.isElder()) { //长者版
            MenuTitleElderBinding.inflate(LayoutInflater.from(requireContext())).also {
                it.menuElder.layoutManager =
                    LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                bottomMenuAdapter = BuySellMenuAdapter(menus, selectedIndex) { index ->
                    onBuySellMenuClick(index)
                }
                it.menuElder.adapter = bottomMenuAdapter
                binding.linearLayoutBottom.addView(it.root, 0)
            }
        } else {
            BuySellMenuTitleBinding.inflate(LayoutInflater.from(requireContext())).also {
                it.myPosition.text = menus[selectedIndex]
                binding.linearLayoutBottom.addView(it.root, 0)
            }
        }
    }

    /**
     * Maps a title to its cached child and returns null for unknown titles, which makes showTab a
     * no-op. Choosing "五档" also limits the nested scroll to 295dp.
     */
    open fun createTabFragment(title: String): Fragment? {
        when (title) {
            "五档" -> {
                binding.nestedLayout.setScrollRange(DensityUtil2.dp2px(295f))
                if (depthFragment == null) {
                    depthFragment = TradeBuySellFragment()
                }
                return depthFragment
            }

            "持仓", "我的持仓" -> {
                if (positionFragment == null) {
                    positionFragment = OperatePositionFragment()
                }
                return positionFragment
            }

            else -> return null
        }
    }

    //创建底部Adapter数据
    open fun getTabTitles(): List<String> {
        return if (TypeFaceManager.isElder())
            listOf("五档", "持仓")
        else
            listOf("我的持仓")
    }

    //计算仓位比例
    fun calcRatioPercent(stockNo: String?, operateCode: String?) {
        // Normal mode reads the visible child; other modes read the position child, which stays
        // loaded. The method returns silently until that child has a response.
        val posFragment =
            if (TypeFaceManager.isNormal()) currentFragment
            else positionFragment

        if (posFragment !is OperatePositionFragment)
            return

        val response = posFragment.response ?: return
        try {
            var availableAmount: String? = null
            for (i in 0 until response.rowCount) {
                // A row counts when field "1036" equals stockNo and one of three things holds:
                // "1021" equals operateCode; operateCode is "22" and "1021" is "3"; or operateCode
                // is "23" and "1019" equals the current priceText.
                if (response.getValue(i, "1036") == stockNo
                    && (response.getValue(i, "1021") == operateCode
                            || operateCode == "22" && response.getValue(
                        i,
                        "1021"
                    ) == "3"
                            || operateCode == "23" && response.getValue(
                        i,
                        "1019"
                    ) == priceText)
                ) {
                    // Field "1065" is used as it stands. Without it, the row's "1181" is
                    // multiplied by "1060", and "1060" is always read from row 0.
                    var canSellAmt =
                        response.getValue(i, "1065")
                    if (canSellAmt == null) {
                        val s1 = response.getValueOrDefault(
                            i,
                            "1181",
                            "0"
                        )
                        val s2 = response.getValueOrDefault(0, "1060", "0")
                        canSellAmt = Functions.multiply(s1, s2).toString()
                    }
                    // The first match seeds the total and later matches are added to it, so
                    // availableAmount stays null when no row matches.
                    availableAmount = if (availableAmount == null) {
                        canSellAmt
                    } else {
                        Functions.add(availableAmount, canSellAmt).toString()
                    }
                }
            }
            //计算比例
            if (!TextUtils.isEmpty(availableAmount) && !TextUtils.isEmpty(prevClose)) {
                // Worked example: availableAmount "250" and prevClose "1000" give 0.2500 (four
                // places, half-up), then ×100 = 25.0000, then two places = "25.00", which is
                // stored in lastPrice.
                lastPrice =
                    BigDecimal(availableAmount).divide(
                        BigDecimal(prevClose),
                        4,
                        BigDecimal.ROUND_HALF_UP
                    ).multiply(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toString()
            }
        } catch (ignored: ArithmeticException) {
        }
    }

    private fun onBuySellMenuClick(position: Int) {
        selectedIndex = position
        binding.nestedLayout.apply {
            // Each tab click scrolls back to the top and sets the scroll range to 295dp for "五档",
            // or to 0 for any other tab.
            scrollTo(0, 0)
            setScrollRange(if (menus[position] == "五档") DensityUtil2.dp2px(295f) else 0)
        }
        showTab(position)
    }

    /**
     * index must lie within menus. The title doubles as the fragment tag, so a child that survived
     * recreation is found again instead of being duplicated. commitAllowingStateLoss lets the
     * switch run even after state has been saved.
     */
    private fun showTab(index: Int) {
        if (menus.isEmpty()) {
            return
        }
        val manager = childFragmentManager
        var fragment = manager.findFragmentByTag(menus[index])
        if (fragment == null) {
            fragment = createTabFragment(menus[index])
        }
        if (fragment == null || fragment == currentFragment) {
            return
        }
        val transaction = manager.beginTransaction()
        if (currentFragment != null) {
            transaction.hide(currentFragment!!)
        }
        if (!fragment.isAdded) {
            transaction.add(R.id.frame_layout_bottom, fragment, menus[index])
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        currentFragment = fragment
    }

    fun updateFromRow(rowItem: RowItem?, row: Int) {
        if (currentFragment is OperatePositionFragment) {
            (currentFragment as OperatePositionFragment).response?.also {
                // Uses the selected position row: field "1036" gives the code and "1037" the name.
                onStockPicked(it.getValue(row, "1036"),
                    it.getValue(row, "1037"))

                // These fields are set after onStockPicked, which calls resetState first.
                entrustType = it.getValue(row, "1021")

                // The price is copied from the row only when pageType is 1, 3 or 5.
                if (pageType in listOf<Int>(1, 3, 5)) {
                    priceText = it.getValue(row, "1019")
                }
            }
        }
    }

    //回到第一个tab并刷新持仓
    fun resetPositionTab(switchPage: Boolean) {
        // The fragment's index is set here; inside apply, selectedIndex refers to the adapter's
        // own index.
        selectedIndex = 0
        showTab(0)
        bottomMenuAdapter?.apply {
            selectedIndex = 0
            notifyDataSetChanged()
        }
        refreshCurrent(switchPage)
    }

    /**
     * Passes the inherited marketType and marketCode to the two-argument overload;
     * isSpecialFlagged returns the same result.
     */
    fun isSpecialOrderEnabled(): Boolean = isSpecialOrderEnabled(marketType, marketCode)

    fun isSpecialFlagged(): Boolean = isSpecialOrderEnabled()

    //市价委托：委托方式一栏显示中
    fun isMarketOrder(): Boolean = isDownContainerVisible()

    //股转分层
    fun isSpecialTier(): Boolean = StockPredicates.isType3(marketType)

    fun needsAppointedTick(): Boolean = isSellPage()

    fun usesScalePriceTick(): Boolean = isBondStock()

    fun isRiskWarningBoard(): Boolean = StockPredicates.hasDelistingRiskFlag(flagBits)

    fun isBondMarket(): Boolean = isBondStock()

    //净价报价的债券需显示全价
    fun needsFullPrice(): Boolean = isNetValuePrice()

    //每百元应计利息，保留4位小数
    fun calcAccruedInterest(): String? = unitPrice?.let { Functions.formatDecimal(it, 4) }

    fun refreshCurrent(switchPage: Boolean) {
        // Refreshes whichever kind of child is visible. switchPage is passed only to the position
        // child.
        if (currentFragment is TradeTableBaseFragment<*, *>)
            (currentFragment as TradeTableBaseFragment<*, *>).refresh()
        else if (currentFragment is OperatePositionFragment)
            (currentFragment as OperatePositionFragment).loadData(switchPage)

        //非普通版时，当前界面不是持仓也要同时刷新持仓
        if (!TypeFaceManager.isNormal() && currentFragment !is OperatePositionFragment) {
            positionFragment?.loadData(switchPage)
        }
    }

    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        super.handleResponse(request, response)
        // Only the reply to the latest requestPositionData call is handled. The first row whose
        // field "1028" is "0" sets prevClose, and refreshPositions runs only in that case.
        if (response is PacketResponse && request == positionRequest) {
            // Returns without effect when the reply has no bytes or they do not parse.
            val bytes = response.packet?.bytes ?: return
            val packet = TradePacket.parse(bytes) ?: return
            if (packet.isOk && packet.rowCount > 0) {
                for (i in 0 until packet.rowCount) {
                    if (packet.getValue(i, "1028") == "0") {
                        prevClose = packet.getValue(i, "1087")
                        refreshPositions()
                        return
                    }
                }
            }
        }
    }

    fun requestPositionData() {
        // Nothing is sent while logged out, so positionRequest keeps its previous value.
        if (TradeHelper.isLoggedIn().not()) {
            return
        }
        // TradeHelper.mode 0 selects protocol "11104"; any other mode selects "12132".
        val protocolName =
            if (TradeHelper.mode == 0) "11104" else "12132"
        val packet = TradeHelper.createPacket(protocolName)
        packet.put("1028", "0")
        val requestPacket = RequestPacket(packet.toBytes())
        // Replacing positionRequest before sending means a late reply to an earlier call no longer
        // matches in handleResponse.
        positionRequest = TradeRequest(requestPacket)
        // The listener is registered before sending so the reply is delivered to handleResponse.
        registRequestListener(positionRequest!!)
        sendRequest(positionRequest)
    }

    //资金到达后重算仓位
    open fun refreshPositions() {}
}
