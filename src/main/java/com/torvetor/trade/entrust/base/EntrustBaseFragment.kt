/*
 * Holds the shared state and helpers of a trade-entrust page fragment. It inflates
 * FragmentEntrustBinding and picks the shareholder account from the TradeHelper.STOCK_ACCOUNTS
 * rows, using the parent TradeEntrustMain's selected index. It also keeps per-stock fields (codes,
 * tier, business code, flag bits, volume unit) that drive the lot size, price step, limit prices
 * and input formatting computed here. Typed code text starts a fuzzy search through the presenter,
 * and a chosen match requests stock data. Tip panels for change rate, trade amount and rate text
 * are shown and then hidden by EntrustHandler messages posted with a 3000 ms delay. resetState
 * wipes the per-stock fields and views back to placeholders whenever the code text becomes too
 * short.
 */
package com.torvetor.trade.entrust.base

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.presenter.EntrustBasePresenter
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.custom.NestedLinearLayout
import com.torvetor.trade.entrust.dialog.TradeStockSearchDialog
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain
import com.torvetor.trade.entrust.query.widget.TradeBuySellTips
import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy
import app.ui.binding.FragmentEntrustBinding
import app.trade.TradeHelper
import app.trade.delegate.main.BaseTradeFragment
import app.appropriateness.AppropriatenessManager
import common.app.base.ui.trade.fragment.entrust.callback.TradeEntrustCallback
import app.util.FeatureConfig
import app.util.NumberUtil
import app.util.PrefsHelper
import app.util.StockPredicates
import app.util.DensityUtil2
import trade.stock.fragment.EntrustHandler
import app.market.quotation.view.TradeQuotationsView
import app.market.quotation.model.FuzzyMatchItem
import app.market.quotation.model.QuotationData
import entrust.shortcut.strategy.BondPositionStrategy
import entrust.shortcut.strategy.CodePositionStrategy
import entrust.shortcut.strategy.FixedLimitPositionStrategy
import entrust.shortcut.strategy.LotPositionStrategy
import entrust.shortcut.strategy.MarketPositionStrategy
import entrust.shortcut.strategy.RoundDownCapStrategy
import entrust.shortcut.strategy.RoundDownPositionStrategy
import entrust.shortcut.strategy.TypePositionStrategy
import entrust.shortcut.strategy.ValueFormatter
import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import app.ui.font.TypeFaceManager
import org.json.JSONArray
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

/**
 * Abstract base for entrust pages. Subclasses supply initView, initLayout, bindEvents,
 * initHandler, queryMaxAmount and onPlaceOrder. It is the TextWatcher for the code input, the
 * search dialog callback and the keyboard listener, and most of those callbacks are left empty
 * here.
 */
abstract class EntrustBaseFragment<T : EntrustBasePresenter<out TradeQuotationsView>> :
    BaseTradeFragment<T>(), AppropriatenessManager.DialogHost,
    TextWatcher, TradeStockSearchDialog.TradeStockSearchResultCallBack,
    KeyBoardLayout.Listener {


    /**
     * Page kind: 0, 2 and 4 count as buy pages and 1, 3 and 5 as sell pages. Values 1, 4 and 5
     * also change the lot size, the price step and whether rate text is shown.
     */
    @JvmField var pageType = 0
    lateinit var binding: FragmentEntrustBinding
    @JvmField var accountNo: String? = null
    @JvmField var accountType: String? = null
    @JvmField var shouldSearch = true
    @JvmField var priceText: String? = null
    @JvmField var marketFlag = false
    @JvmField var stockCode: String? = null
    @JvmField var marketType = 0
    /**
     * Compared with "2", "3" and "22" in the checks below. "22" marks a bond stock. When this is
     * set, isShareholderAccount tests it instead of accountNo.
     */
    @JvmField var entrustType: String? = null
    @JvmField var marketCode: String? = null
    @JvmField var lastPrice: String? = null
    @JvmField var prevClose: String? = null
    @JvmField var limitContainer: View? = null
    @JvmField var lowLimitText: AppCompatTextView? = null
    @JvmField var highLimitText: AppCompatTextView? = null
    @JvmField var extraLabel: AppCompatTextView? = null
    @JvmField var extraText1: String? = null
    @JvmField var orderTypeLabel: AppCompatTextView? = null
    @JvmField var extraText2: String? = null
    @JvmField var tierContainer: View? = null
    @JvmField var stockVo: StockVo? = null
    @JvmField var lastValue: String? = null
    /**
     * Filled from quotation static data. "1", "2" and "3" choose the tier label. The listed codes
     * in the 128–139 range choose the auction and limit-price rules in PinA mode.
     */
    @JvmField var tierCode: String? = null
    @JvmField var businessCode = 0
    /**
     * Read as single bits by shifting. Bit 16 blocks the auction window, bits 24 and 25 allow it
     * and select the placing limit key, and bit 28 marks a special board.
     */
    @JvmField var flagBits = 0L
    @JvmField var accountFlag: String? = null
    @JvmField var sameDayFlag: String? = null
    @JvmField var inputPrice: String? = null
    /**
     * Holds "手", "张" or another value. It sets the lot size in getMinUnit, the multiplier in
     * parseVolume and the extra factor of 10 in calcTradeAmount.
     */
    @JvmField var volumeUnit: String? = null
    @JvmField var exchangeType: String? = null
    @JvmField var maxQty: String? = null
    @JvmField var priceType: String? = null
    @JvmField var exchangeCode: String? = null
    @JvmField var extraText3: String? = null
    @JvmField var tierLabel: AppCompatTextView? = null
    @JvmField var orderTypeContainer: View? = null
    @JvmField var extraText4: String? = null
    @JvmField var orderTypeValue: AppCompatTextView? = null
    @JvmField var rateText: AppCompatTextView? = null
    @JvmField var percentTips: TradeBuySellTips? = null
    @JvmField var amountTips: TradeBuySellTips? = null
    @JvmField var handler: EntrustHandler? = null
    @JvmField var placeholder: String? = "--"
    /**
     * Price decimal places. A value of 3 or 4 selects a finer tick in adjustPrice, and it is also
     * the scale of computed limit prices.
     */
    @JvmField var priceDecimals = 0
    @JvmField var sideType: String? = null
    /**
     * Added to 0.00009 in getMinPriceStep; resetState sets it back to null.
     */
    @JvmField var unitPrice: String? = null
    @JvmField var minChartController: TradeEntrustCallback? = null
    @JvmField var needRefresh = true
    @JvmField var priceReady = true
    @JvmField var fallTipsText: AppCompatTextView? = null
    @JvmField var sideContainer: View? = null
    @JvmField var sideLabel: AppCompatTextView? = null
    @JvmField var sideValue: AppCompatTextView? = null
    @JvmField var depthContainer: View? = null
    @JvmField var depthLabel: AppCompatTextView? = null
    @JvmField var depthValue: AppCompatTextView? = null
    @JvmField var arrowImage: AppCompatImageView? = null
    @JvmField var tradeUnit: String? = null
    @JvmField var priceLimit: String? = null
    override fun onDialogDismissed() {

    }

    /**
     * 输入股票名称 关联股票
     */
    val searchDialog by lazy { TradeStockSearchDialog() }

    override fun onKeyboardClosed() {
    }

    override fun onInputValue(value: String) {
    }

    /**
     * Only cleared in the code shown, by clearViewCache when the view is destroyed.
     */
    private val viewCache = mutableMapOf<Int, View>()



    override fun afterTextChanged(editable: Editable?) {

    }

    /**
     * Minimum quantity step; the first matching branch wins. A bond, a special board, or a
     * shareholder account on tier "1" or "2" with business 66/67 gives 1. A shareholder account
     * with business 77 gives 1000. For example, a credit account on sell page 1 outside
     * three-board mode gets 1000 for entrustType "3" and 10 otherwise, while its other pages get
     * 100.
     */
    open fun getMinUnit(): Int {
        return when {
            isBondStock() || isSpecialBoard() || (isShareholderAccount() &&
                    (TextUtils.equals("1", tierCode) ||
                            TextUtils.equals("2", tierCode)) && StockPredicates.isType66Or67(businessCode)) -> 1
            isShareholderAccount() && businessCode == 77 -> 1000
            // With the national-debt feature on, credit accounts in three-board mode use 1 per "手"
            // and 10 for "张" or an unknown unit.
            FeatureConfig.isNationalDebtSupported() && isCreditAccount() -> {
                if (TradeHelper.isThreeBoardMode()) {
                    when {
                        TextUtils.equals("手", volumeUnit) ->
                            1

                        TextUtils.equals("张", volumeUnit) ->
                            10
                        else -> 10
                    }
                } else {
                    when {
                        pageType == 1 -> {

                            if ("3" == entrustType) 1000 else 10
                        }
                        else -> 100
                    }

                }
            }
            // Type-3 stocks in three-board mode use 100 per "手" and 1000 for any other unit.
            StockPredicates.isType3(marketType) && TradeHelper.isThreeBoardMode() ->
                when {
                    TextUtils.equals("手", volumeUnit) ->
                        100

                    TextUtils.equals("张", volumeUnit) ->
                        1000
                    else -> 1000
                }
            // The convertible-bond rule gives 1 per "手" and 10 otherwise. It is reached only when
            // none of the branches above matched.
            FeatureConfig.isConvertibleBondNewRuleSupported() && StockPredicates.isType12InMarket01(stockVo) -> {
                when {
                    TextUtils.equals("手", volumeUnit) ->
                        1

                    TextUtils.equals("张", volumeUnit) ->
                        10
                    else -> 10
                }
            }
            else -> 100
        }
    }

    /**
     * Stores acc, then scans the STOCK_ACCOUNTS rows read as [number, type, flag] for rows
     * matching that number. The first match sets accountType, and a row whose flag is "1"
     * overrides it and stops the scan. Returns whether any row matched. A null acc changes only
     * accountNo and returns false.
     */
    open fun selectAccount(acc: String?): Boolean {
        var flag = false
        this.accountNo = acc
        if (acc != null) {
            if (TradeHelper.STOCK_ACCOUNTS != null) {
                for ((i, info) in TradeHelper.STOCK_ACCOUNTS.withIndex()) {
                    if (info != null && info.size >= 2 && info[0] == acc) {
                        if (info[2] == "1" || !flag) {
                            this.accountType = info[1]
                            if (info[2] == "1") {
                                flag = true
                                break
                            }

                            flag = true
                        }
                    }
                }
                // For bond stocks with no match, the same scan is repeated over rows whose number
                // is "3". It takes both the account number and the type from the chosen row.
                if (!flag && isBondStock()) {
                    for ((i, infoItem) in TradeHelper.STOCK_ACCOUNTS.withIndex()) {
                        if (infoItem != null && infoItem.size >= 2 && "3" == infoItem[0]) {
                            if (infoItem[2] == "1" || !flag) {
                                this.accountType = TradeHelper.STOCK_ACCOUNTS[i][1]
                                this.accountNo = TradeHelper.STOCK_ACCOUNTS[i][0]
                                if (TradeHelper.STOCK_ACCOUNTS[i][2] == "1") {
                                    flag = true
                                    break
                                }

                                flag = true
                            }
                        }
                    }
                }
            }
            // A non-empty extraText3 replaces whatever type was picked from the list.
            if (!this.extraText3.isNullOrEmpty()) {
                accountType = extraText3
            }
            // Finds the row matching both number and type and tells the parent to select it. Index
            // 0 is used when no row matches. The cast requires the parent to be a
            // TradeEntrustMain.
            var selected = 0

            if (TradeHelper.STOCK_ACCOUNTS != null) {
                for ((i, infoItem) in TradeHelper.STOCK_ACCOUNTS.withIndex()) {
                    if (infoItem != null && infoItem.size >= 2 &&
                        accountType == infoItem[1] && accountNo == TradeHelper.STOCK_ACCOUNTS[i][0]
                    ) {
                        selected = i
                        break
                    }
                }

            }
            (parentFragment as TradeEntrustMain).selectItem(selected)
        }
        return flag
    }

    /**
     * Only sell page 1 re-runs onPriceRefresh after an account change, which queries the maximum
     * amount again.
     */
    open fun setAccount(acc: String?, type: String?) {

        this.accountNo = acc
        this.accountType = type
        if (pageType == 1) {
            onPriceRefresh()

        }
    }

    /**
     * Shows or hides extraLabel. highLimitText gets a 10 px right margin only while the label is
     * visible. Both views must already be bound.
     */
    fun updateExtraLabel(showTag: Boolean = false) {
        if (showTag) {
            extraLabel!!.visibility = View.VISIBLE
            (highLimitText!!.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 10, 0)
        } else {
            extraLabel!!.visibility = View.GONE
            (highLimitText!!.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)

        }
    }

    /**
     * Scales an input by the unit: "手" multiplies by 1000 and anything else by 100, then the
     * result is rounded half-up to a whole number. For example, "2.5" with "张" gives 250. A parse
     * failure leaves the value null, and the finally block turns that into 0.
     */
    fun parseVolume(value: String): BigDecimal {
        var numberBigDecimal: BigDecimal? = null
        try {
            numberBigDecimal = BigDecimal(value)
            numberBigDecimal = when {
                volumeUnit == "手" -> {
                    numberBigDecimal.multiply(BigDecimal("1000"))
                }

                volumeUnit == "张" -> {
                    numberBigDecimal.multiply(BigDecimal("100"))
                }
                else -> {

                    numberBigDecimal.multiply(BigDecimal("100"))
                }
            }
        } catch (e: Exception) {
        } finally {
            if (numberBigDecimal == null) {
                numberBigDecimal = BigDecimal.ZERO
            }
            return numberBigDecimal!!.setScale(0, RoundingMode.HALF_UP)
        }

    }



    /**
     * Computes price × volume, multiplied by 10 again when the unit is "手". For example, "10.5"
     * and "3" give 31.5, or 315.0 with "手". Null or non-numeric input yields 0.
     */
    fun calcTradeAmount(priceText: String?, volumeText: String?): BigDecimal {
        return try {
            if (priceText == null || volumeText == null) {
                BigDecimal.ZERO
            } else {
                val priceBigDecimal = BigDecimal(priceText)
                val numberBigDecimal = BigDecimal(volumeText)
                if (volumeUnit == "手") {
                    priceBigDecimal.multiply(numberBigDecimal).multiply(BigDecimal("10"))
                } else {
                    priceBigDecimal.multiply(numberBigDecimal)
                }
            }
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
    }


    /**
     * 重置页面数据及view状态
     */
    open fun resetState() {
        // Scrolls back to the top and clears the drop-down height before the state is wiped.
        binding.nestedLayout.apply {
            scrollTo(0, 0)

            setDropDownHeight(null)
        }
        minChartController?.reset()
        // Each tip panel is hidden at once: its pending delayed hide is removed and an immediate
        // hide is sent. The two refresh messages are only removed, which stops any scheduled
        // refresh.
        handler?.removeMessages(EntrustHandler.MSG_HIDE_TOP_PANEL)
        handler?.sendEmptyMessage(EntrustHandler.MSG_HIDE_TOP_PANEL)
        handler?.removeMessages(EntrustHandler.MSG_HIDE_BOTTOM_PANEL)
        handler?.sendEmptyMessage(EntrustHandler.MSG_HIDE_BOTTOM_PANEL)
        handler?.removeMessages(EntrustHandler.MSG_HIDE_TEXT)
        handler?.sendEmptyMessage(EntrustHandler.MSG_HIDE_TEXT)
        handler?.removeMessages(EntrustHandler.MSG_REFRESH_PERIODIC)
        handler?.removeMessages(EntrustHandler.MSG_REFRESH_ONCE)
        // When the exchange feature is on and account names are not fixed, the tab label is
        // switched back from "京A" to "股转A". The first tab is then selected.
        if (FeatureConfig.isBjStockExchangeSupported()) {
            //切换栏目 改为股转A类
            if (!TradeHelper.isAccountNameFixed()) {
                (parentFragment as TradeEntrustMain).replaceItem(
                    "京A",
                    "股转A"
                )
            }
        }
        (parentFragment as TradeEntrustMain).selectItem(0)

        // Reloads the account fields from the parent's selected row, the same way onViewCreated
        // does. Rows with fewer than two entries are skipped.
        if (TradeHelper.STOCK_ACCOUNTS?.isNotEmpty() == true) {
            val index = (parentFragment as TradeEntrustMain).selectedIndex
            val current = TradeHelper.STOCK_ACCOUNTS.getOrNull(index)
            if (current?.size?:0 >= 2) {
                accountNo = current?.get(0)
                accountType = current?.get(1)
            }
        }
        // Returns the per-stock fields to the same values their initializers give.
        priceText = null
        needRefresh = true
        marketFlag = false
        stockVo = null
        lastPrice = null
        prevClose = null
        stockCode = null
        marketCode = null
        entrustType = null
        priceLimit = null
        tradeUnit = null
        marketType = 0
        priceDecimals = 0
        tierCode = null
        businessCode = 0
        flagBits = 0L
        accountFlag = null
        sameDayFlag = null
        volumeUnit = null
        exchangeType = null
        exchangeCode = null
        unitPrice = null
        priceType = null
        sideType = null
        inputPrice = null
        maxQty = null
        placeholder = "--"
        priceReady = true
        lastValue = null
        extraText1 = null
        extraText3 = null
        extraText2 = null
        extraText4 = null

        // Default text colour of the current skin, reused for the limit and depth views below.
        val color = SkinResourceUtils.getColor(
            ThemeManager.getCurrentSkin(),
            R.attr.skin_3x_trade_interface_default_text_color
        )
        // Each block runs only when its container is bound, but it then assumes that the
        // container's child views are bound too.
        tierContainer?.run {
            visibility = View.GONE
            orderTypeLabel!!.text = ""
            tierLabel!!.text = ""
        }
        orderTypeContainer?.run {
            visibility = View.GONE
            orderTypeValue!!.text = ""
        }
        // The limit row stays visible with "--" texts, and both the fall-tips and extra labels are
        // hidden.
        limitContainer?.run {
            visibility = View.VISIBLE
            updateFallTips()
            lowLimitText!!.text = "--"
            lowLimitText!!.setTextColor(color)
            highLimitText!!.text = "--"
            highLimitText!!.setTextColor(color)
            updateExtraLabel()
        }
        sideContainer?.run {
            visibility = View.GONE
            sideLabel!!.text = "--"
            sideValue!!.text = "--"
        }
        depthContainer?.run {
            visibility = View.GONE
            depthLabel!!.text = "--"
            depthLabel!!.setTextColor(color)
            depthValue!!.text = "--"
            depthValue!!.setTextColor(color)
        }
    }

    /**
     * Truncates the Functions.add result of "0.00009" and unitPrice to four places. For example, a
     * sum of 0.00109 gives "0.0010".
     */
    fun getMinPriceStep(): String {
        return Functions.add("0.00009", unitPrice).setScale(4, BigDecimal.ROUND_DOWN).toString()
    }

    /**
     * Turns an integer price with an implied number of decimals into text. The absolute value is
     * left-padded with zeros until it is longer than decimals, then a point is inserted. For
     * example, 5 with 3 decimals becomes "0005" and then "0.005". Zero gives "--", and the sign is
     * always dropped.
     */
    fun formatPrice(price: Int, decimals: Int): String {
        if (price == 0) return "--"
        var raw = abs(price).toString()
        while (raw.length <= decimals) {
            raw = "0$raw"
        }
        if (decimals != 0) {
            val left = raw.substring(0, raw.length - decimals)
            val right = raw.substring(raw.length - decimals)
            raw = "$left.$right"
        }
        // In three-board mode, type-3 stocks whose entrustType is not "3", and the type-15
        // market-2 case, are passed through Functions.keepDataDec with 3.
        if ((StockPredicates.isType3(marketType) && !(TextUtils.equals(entrustType, "3"))) || StockPredicates.isType15WithMarket2(
                marketType,
                entrustType
            )
        ) {
            if (TradeHelper.isThreeBoardMode()) {
                raw = Functions.keepDataDec(raw, 3)
            }
        }
        return raw
    }

    open fun bindEvents() {

    }

    open fun initLayout() {

    }

    /**
     * 区分交易页面
     */
    open fun isTradePage(): Boolean {
        // Covers page types 0 to 5 through the buy and sell checks.
        return isBuyPage() || isSellPage()
    }

    /**
     * 是否可操作
     */
    fun isEditable(type: String?): Boolean {
        // 有该市场的股东账号才可操作
        return TradeHelper.STOCK_ACCOUNTS?.any { it != null && it.size >= 2 && it[1] == type } == true
    }

    /**
     * 是否是买入页面
     */
    fun isBuyPage(): Boolean {
        return (pageType == 0) || (pageType == 2) || (pageType == 4)
    }

    /**
     * 是否是卖出页面
     */
    open fun isSellPage(): Boolean {
        return (pageType == 1) || (pageType == 3) || (pageType == 5)
    }

    /**
     * Bond detection by entrustType "22" or tierCode "132". It drives the lot size of 1,
     * BondPositionStrategy and the bond-account fallback in selectAccount.
     */
    fun isBondStock(): Boolean {
        return entrustType == "22" || tierCode == "132"
    }

    /** A bond order: a bond (stock type 3) or the bond board's entrust type "22". */
    fun isBondTrade(marketType: Int, entrustType: String?): Boolean {
        return StockPredicates.isType3(marketType) || entrustType == "22"
    }

    fun isRightsIssue(): Boolean {
        // True only when the feature flag is on and Functions.getExchangeFlag returns "3" for
        // exchangeType.
        return FeatureConfig.isKcbkzzTipSupported() && Functions.getExchangeFlag(exchangeType) == "3"
    }

    fun isCreditAccount(): Boolean {
        // Counts as a credit account when sameDayFlag is "1" or marketType passes isType15Code.
        // This switches the lot size, the price tick, the amount tips and the formatter.
        return (!TextUtils.isEmpty(sameDayFlag) && sameDayFlag == "1") || StockPredicates.isType15Code(
            marketType
        )
    }

    open fun isSpecialAccount(): Boolean {
        return FeatureConfig.isThreeTradeConvenientSupported() && isShareholderAccount()
    }

    fun isSpecialBoard(): Boolean {
        // Requires marketType 1, plus either an exchangeCode starting with "BJ" or bit 28 of
        // flagBits set.
        val codeFlag = (!exchangeCode.isNullOrEmpty() && exchangeCode!!.startsWith("BJ")
                || (flagBits shr 28 and 1L) > 0)
        return codeFlag && marketType == 1
    }

    open fun isSpecialOrderEnabled(marketType: Int, tip: String?): Boolean {

        // Always false outside three-board mode. Inside it, with the Bjs bond flag on and
        // tradeType 0, any type-3 stock whose tip is not "3" qualifies; otherwise
        // StockPredicates.isType3WithMarket2 decides.
        return if (TradeHelper.isThreeBoardMode()) {
            if (FeatureConfig.isBjsNewBondEntrustSupported() && TradeHelper.tradeType == 0) {
                StockPredicates.isType3(marketType) && !TextUtils.equals(
                    tip,
                    "3"
                )
            } else {
                StockPredicates.isType3WithMarket2(
                    marketType,
                    tip
                )
            }
        } else {
            false
        }
    }

    fun isDownContainerVisible(): Boolean {
        // True only when orderTypeContainer exists and is VISIBLE. The change-rate and amount tip
        // updaters return early while this is true.
        return orderTypeContainer?.let {
            if (it.visibility == View.VISIBLE) {
                true
            } else {
                false
            }
        } ?: false
    }

    /**
     * 按当前时间段和股票标志判断是否满足竞价条件
     */
    open fun isInAuctionWindow(): Boolean {
        // A set bit 16 in flagBits excludes the stock before any time check.
        val isXr = (flagBits ushr 16 and 1L) == 1L
        if (isXr) {
            return false
        }

        // The window is open when the Functions.getCurrentTime value is in 1601..2399 or below
        // 800. In PinA mode, the listed tier codes always qualify inside the window; otherwise bit
        // 24 or 25 must be set.
        if (TradeHelper.isPinAMode()) {
            val code = Functions.getCurrentTime()
            return if (code in 1601..2399 || Functions.getCurrentTime() < 800) {
                if (tierCode in listOf("128", "129", "130", "131", "132", "138", "139")) {
                    return true
                }
                val allowBuy = flagBits ushr 24 and 1L == 1L
                val allowSell = flagBits ushr 25 and 1L == 1L
                allowBuy || allowSell
            } else {
                false
            }
        } else {
            // Outside PinA mode, the same window applies only to codes starting with "60" or "00"
            // that have entrustType "2" or "3". An empty stockCode gives false.
            val code = Functions.getCurrentTime()
            return if ((code in 1601..2399 || Functions.getCurrentTime() < 800) && !stockCode.isNullOrEmpty()) {
                if (stockCode!!.startsWith("60") || stockCode!!.startsWith("00")) {
                    entrustType == "2" || entrustType == "3"
                } else {
                    false
                }
            } else {
                false
            }
        }

    }

    fun isShMarketFlagged(): Boolean {
        return (TradeHelper.isPinAMode() && TextUtils.equals("SH", marketCode))
    }

    fun isNetValuePrice(): Boolean {
        return TextUtils.equals(priceType, "净价")
    }

    /** 下单: the page checks its inputs and asks for confirmation. */
    open fun onPlaceOrder() {
    }

    /** 查询可买/可卖的最大数量 */
    open fun queryMaxAmount() {
    }

    /**
     * By default a refresh only re-queries the maximum amount. setAccount calls this for page 1.
     */
    open fun onPriceRefresh() {
        queryMaxAmount()
    }

    fun requestPrice() {
        // Passes the current market flag, market code, stock code and account to the presenter's
        // dynamic quote request.
        presenter.requestStockDynamics(marketFlag, marketCode, stockCode, accountNo)
    }

    fun isShareholderAccount(): Boolean {
        // Tests entrustType when it is set, and accountNo otherwise.
        return StockPredicates.isSpecialCodeNine(entrustType ?: accountNo)
    }

    /**
     * Works like updateExtraLabel for the fall tips: it toggles fallTipsText and gives the
     * fall_tips view inside limitContainer a 10 px left margin while it is shown. limitContainer
     * and fallTipsText must already be bound.
     */
    fun updateFallTips(showTag: Boolean = false) {
        if (showTag) {
            fallTipsText!!.visibility = View.VISIBLE
            val tips = limitContainer!!.findViewById<AppCompatTextView>(R.id.fall_tips)
            (tips.layoutParams as ConstraintLayout.LayoutParams).setMargins(10, 0, 0, 0)
        } else {
            fallTipsText!!.visibility = View.GONE
            val tips = limitContainer!!.findViewById<AppCompatTextView>(R.id.fall_tips)
            (tips.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)

        }
    }

    /**
     * Elder-style drop-down: resizes binding.tips to 130×30 dp, uses the skin drawable with a 15
     * dp corner radius as its background, sets 15 sp text and hides the divider line. The skin
     * drawable must be a GradientDrawable for the cast to work.
     */
    open fun styleDropDown() {
        (binding.tips.layoutParams).apply {
            width = DensityUtil2.dp2px(130F)
            height = DensityUtil2.dp2px(30F)
            // The params object is assigned back so the new width and height take effect.
            binding.tips.layoutParams = this
        }


        val background = SkinResourceUtils.getDrawable(
            context,
            ThemeManager.getCurrentSkin(),
            R.attr.skin_3x_trade_buy_sell_interface_drop_down_details_background
        ) as GradientDrawable
        background.cornerRadius = DensityUtil2.dp2px(15F).toFloat()
        binding.tips.background = background
        binding.tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        binding.marketDivideLineView.visibility = View.GONE
    }

    open fun initHandler() {
    }

    //长者版样式
    open fun applyElderStyle() {
        // Elder mode only restyles the drop-down at this level; subclasses can add more.
        styleDropDown()
    }

    override fun onPanelHidden() {

    }

    /**
     * Text shorter than six characters, including empty text, wipes the page through resetState.
     * Any non-empty text is upper-cased and sent to the presenter's fuzzy match, and the security
     * policy hook is notified when its feature is enabled.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        if (text.isNullOrEmpty() || text.length < 6) {
            resetState()
        }
        if (!text.isNullOrEmpty()) {
            presenter.queryFuzzyMatch(text.toString().uppercase())
        }
        if (FeatureConfig.isSercrityPoricySupported() && !TextUtils.isEmpty(text.toString())) {
            SecurityPolicyManager.getInstance()
                .control(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT)
        }
    }

    override fun onPageReset() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is assigned first because every later hook reads it. The nested layout
        // reports scrolling to the parent only when the parent is a TradeEntrustMain.
        this.binding = FragmentEntrustBinding.inflate(inflater, container, false)
        if (parentFragment is TradeEntrustMain) {
            //设置父Fragment的滚动监听
            binding.nestedLayout.setNestedLinearLayoutListener(parentFragment as NestedLinearLayout.NestedScrollListener)
        }
        // A new EntrustHandler is created for each view. resetState and the tip updaters post
        // their hide and refresh messages to it.
        handler = EntrustHandler(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Account fields are seeded from the parent's selected row before any subclass hook runs,
        // so those hooks can read them.
        if (TradeHelper.STOCK_ACCOUNTS?.isNotEmpty() == true) {
            val index = (parentFragment as TradeEntrustMain).selectedIndex
            val current = TradeHelper.STOCK_ACCOUNTS.getOrNull(index)
            if (current?.size?:0 >= 2) {
                accountNo = current?.get(0)
                accountType = current?.get(1)
            }
        }
        // The hooks run in a fixed order: initHandler, initView, elder styling, initLayout and
        // then bindEvents. Listeners are therefore attached only after the views and layout exist.
        initHandler()
        initView()
        if (TypeFaceManager.isElder()) {
            applyElderStyle()
        }
        initLayout()
        bindEvents()
    }

    /**
     * 委托价格加减
     *
     */
    fun adjustPrice(plusValue: BigDecimal, increase: Boolean): String? {
        // Adds or subtracts one tick to plusValue and truncates to the tick's scale. For credit
        // accounts, three-board mode uses 0.005, and sell page 1 uses 0.005 for entrustType "3"
        // and 0.001 otherwise. Other cases follow priceDecimals (4 gives 0.0001, 3 gives 0.001,
        // anything else 0.01). For example, 10.00 decreased with 2 decimals gives "9.99". Results
        // at or below zero give "0", and an exception gives null.
        try {
            val operation: (BigDecimal, BigDecimal) -> BigDecimal = if (increase) {
                { x, y -> x.add(y) }
            } else {
                { x, y -> x.subtract(y) }
            }
            val targetPrice = when {
                FeatureConfig.isNationalDebtSupported() && isCreditAccount() ->
                    if (TradeHelper.isThreeBoardMode()) {
                        operation(plusValue, BigDecimal("0.005")).setScale(
                            3,
                            BigDecimal.ROUND_DOWN
                        )
                    } else {
                        when {
                            pageType == 1 -> {
                                if ("3" == entrustType) operation(
                                    plusValue,
                                    BigDecimal("0.005")
                                ).setScale(
                                    3,
                                    BigDecimal.ROUND_DOWN
                                ) else {
                                    operation(plusValue, BigDecimal("0.001")).setScale(
                                        3,
                                        BigDecimal.ROUND_DOWN
                                    )
                                }
                            }
                            priceDecimals == 3 -> {
                                operation(plusValue, BigDecimal("0.001")).setScale(
                                    3,
                                    BigDecimal.ROUND_DOWN
                                )
                            }
                            else -> operation(plusValue, BigDecimal("0.01")).setScale(
                                2,
                                BigDecimal.ROUND_DOWN
                            )
                        }
                    }
                // Type-3 stocks in three-board mode whose entrustType is not "3" step by 0.001.
                TradeHelper.isThreeBoardMode() && StockPredicates.isType3(marketType) && !TextUtils.equals(
                    entrustType,
                    "3"
                ) -> operation(plusValue, BigDecimal("0.001")).setScale(3, BigDecimal.ROUND_DOWN)
                else ->
                    when (priceDecimals) {
                        4 -> operation(plusValue, BigDecimal("0.0001")).setScale(
                            4,
                            BigDecimal.ROUND_DOWN
                        )
                        3 -> operation(plusValue, BigDecimal("0.001")).setScale(
                            3,
                            BigDecimal.ROUND_DOWN
                        )
                        else -> operation(plusValue, BigDecimal("0.01")).setScale(
                            2,
                            BigDecimal.ROUND_DOWN
                        )
                    }
            }
            return if (targetPrice > BigDecimal.ZERO) {
                targetPrice.toString()
            } else {
                "0"
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * 根据股票静态数据显示分层及交易方式
     */
    open fun updateStaticData(stockStaticData: QuotationData, view: AppCompatTextView?) {

        // Tier and business codes are always stored. Labels are updated only for special accounts,
        // codes starting with "BJ", or "JZ" codes under tradeType 0 with the Bjs bond flag on.
        tierCode = stockStaticData.tierCode
        businessCode = stockStaticData.businessCode
        if (isSpecialAccount() || stockStaticData.code.startsWith("BJ") || (TradeHelper.tradeType == 0 && FeatureConfig.isBjsNewBondEntrustSupported() && stockStaticData.code
                .startsWith("JZ"))
        ) {
            if ("1" == tierCode) {
                tierLabel!!.text = "基础层"
            }
            if ("2" == tierCode) {
                tierLabel!!.text = "创新层"
            }
            // Tier "3" or a BJ code shows "京市" and renames the "股转A" tab to "京A" unless names are
            // fixed. Without the exchange flag it shows "精选层".
            if ("3" == tierCode || stockStaticData.code.startsWith("BJ")) {
                if (FeatureConfig.isBjStockExchangeSupported()) {
                    //改为京A
                    tierLabel!!.text = "京市"
                    if (!TradeHelper.isAccountNameFixed()) {
                        (parentFragment as TradeEntrustMain?)!!.replaceItem(
                            "股转A",
                            "京A"
                        )
                    }
                } else {
                    tierLabel!!.text = "精选层"
                }

            }
            if (TradeHelper.tradeType == 0 && FeatureConfig.isBjsNewBondEntrustSupported()) {
                if (stockStaticData.code.startsWith("JZ") && FeatureConfig.isBjStockExchangeSupported()) {
                    if (!TradeHelper.isAccountNameFixed()) {
                        (parentFragment as TradeEntrustMain?)!!.replaceItem(
                            "股转A",
                            "京A"
                        )

                    }
                }
            }
            // Business codes 48, 77, 84, 66 and 67 each set a label. Any other code leaves the
            // previous text in place.
            when (businessCode) {
                48 -> {
                    orderTypeLabel!!.text = "其他"

                }
                77 -> {
                    orderTypeLabel!!.text = "做市"
                }
                84 -> {
                    orderTypeLabel!!.text = "协议"
                }
                66 -> {
                    orderTypeLabel!!.text = "集合竞价+连续竞价"
                }
                67 -> {
                    orderTypeLabel!!.text = "集合竞价"
                }
            }

            // The passed view is enabled only when businessCode passes isType66.
            view?.isEnabled = StockPredicates.isType66(businessCode)
        }

    }

    /**
     * Shows the percent change of the typed price against stockVo.cp, with the price first scaled
     * by 10 to the power getmDecimalLen. For example, text "10.50", decimal length 2 and cp 1000
     * give (1050 − 1000) ÷ 1000 = 0.0500, then × 100 gives "+5.00%". Blank text hides the panel
     * straight away.
     */
    fun updateChangeRate(text: String?) {
        if (text.isNullOrBlank()) {
            handler?.removeMessages(EntrustHandler.MSG_HIDE_TOP_PANEL)
            handler?.sendEmptyMessage(EntrustHandler.MSG_HIDE_TOP_PANEL)
            return
        }
        stockVo?.let {
            // Nothing is shown while the order-type container is visible. A cp of 0 skips the
            // update, so there is never a division by zero.
            if (isDownContainerVisible()) return
            if (it.cp != 0) {
                handler?.removeMessages(EntrustHandler.MSG_HIDE_TOP_PANEL)
                try {
                    val ratio = BigDecimal(text).multiply(BigDecimal(10).pow(it.getmDecimalLen()))
                        .subtract(
                            BigDecimal(it.cp)
                        ).divide(BigDecimal(it.cp), 4, RoundingMode.HALF_UP).multiply(
                            BigDecimal("100")
                        ).setScale(2, RoundingMode.DOWN)
                    if (ratio > BigDecimal.ZERO) {
                        percentTips?.setTips("+${ratio}%")
                    } else {
                        percentTips?.setTips("${ratio}%")
                    }
                    handler?.sendEmptyMessageDelayed(EntrustHandler.MSG_HIDE_TOP_PANEL, 3000L)
                } catch (e: Exception) {
                    // A non-numeric text hides the panel immediately instead of leaving stale
                    // tips.
                    handler?.sendEmptyMessage(EntrustHandler.MSG_HIDE_TOP_PANEL)
                }
            }
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cached views together with the view hierarchy.
        clearViewCache()
    }

    /**
     * Shows tradePrice ÷ prevClose × 100 to two places; for example, 1500 ÷ 10000 gives 15.00.
     * Pages 4 and 5, and page 1 for type-15 codes under the national-debt flag, show nothing. When
     * lastPrice has a value, pages 0, 2 and 3 add the ratio to it, while other pages subtract it
     * with a floor of "0.00". With no lastPrice, only pages 0, 2 and 3 show the bare ratio.
     */
    fun updateRateText(tradePrice: BigDecimal) {
        try {
            if (pageType == 5 || pageType == 4) return
            if (pageType == 1) {
                if (FeatureConfig.isNationalDebtSupported() && StockPredicates.isType15Code(marketType)) {
                    return
                }
            }
            // A null, non-numeric or zero prevClose throws here, and the catch hides the rate
            // text.
            val ratioValue =
                tradePrice.divide(BigDecimal(prevClose), 5, RoundingMode.DOWN)
                    .multiply(BigDecimal("100")).setScale(2, RoundingMode.HALF_UP)
            val ratio = run rate@{
                if (lastPrice.isNullOrEmpty() || TextUtils.equals(
                        "--",
                        lastPrice
                    )
                ) {
                    if (pageType == 0 || pageType == 2 || pageType == 3) {
                        ratioValue.toString()
                    } else return
                } else {
                    if (pageType == 0 || pageType == 2 || pageType == 3) {
                        BigDecimal(
                            lastPrice
                        ).add(ratioValue).setScale(2, RoundingMode.HALF_UP).toString()
                    } else {
                        val ratioValueAdjust =
                            BigDecimal(lastPrice).subtract(ratioValue)
                                .setScale(2, RoundingMode.HALF_UP)
                        return@rate if (ratioValueAdjust < BigDecimal.ZERO) {
                            "0.00"
                        } else ratioValueAdjust.toString()
                    }
                }
            }
            val rateValue = if (ratio.isNullOrBlank()) ratioValue.toString() else ratio
            // The pending hide is cancelled before showing and posted again 3000 ms later, so
            // repeated updates keep the text visible.
            handler?.removeMessages(EntrustHandler.MSG_HIDE_TEXT)
            rateText?.text = "${rateValue}%"
            rateText?.visibility = View.VISIBLE
            handler?.sendEmptyMessageDelayed(EntrustHandler.MSG_HIDE_TEXT, 3000L)

        } catch (ignore: Exception) {
            handler?.sendEmptyMessage(EntrustHandler.MSG_HIDE_TEXT)
        }
    }

    /**
     * 更新金额到提示
     */
    fun updateTipsPrice(priceText: String?, volText: String?) {
        // Credit accounts show the parsed volume, with "元" appended in three-board mode. Other
        // accounts show price × volume, kept whole for type-3 stocks in three-board mode and at
        // two places otherwise. The same value feeds updateRateText. For example, price "10.5" and
        // volume "3" show "31.50".
        if (isDownContainerVisible()) return
        // Blank input hides both the amount panel and the rate text at once.
        if (priceText.isNullOrBlank() || volText.isNullOrBlank()) {
            handler?.removeMessages(EntrustHandler.MSG_HIDE_BOTTOM_PANEL)
            handler?.sendEmptyMessage(EntrustHandler.MSG_HIDE_BOTTOM_PANEL)
            handler?.removeMessages(EntrustHandler.MSG_HIDE_TEXT)
            handler?.sendEmptyMessage(EntrustHandler.MSG_HIDE_TEXT)
            return
        }
        try {
            val sb = StringBuilder()
            if (isCreditAccount()) {
                val volume = parseVolume(volText)
                sb.append(volume.toString())
                if (TradeHelper.isThreeBoardMode()) sb.append("元")
                updateRateText(volume)
            } else {
                val amount = calcTradeAmount(priceText, volText)
                val stockVo = this.stockVo
                if (TradeHelper.isThreeBoardMode()) {
                    val scaled = if (stockVo?.let { StockPredicates.isType3(it.type) } == true) {
                        amount.setScale(0, RoundingMode.DOWN)
                    } else {
                        amount.setScale(2, RoundingMode.HALF_UP)
                    }
                    sb.append(scaled.toString())
                    updateRateText(scaled)

                } else {
                    sb.append(amount.setScale(2, RoundingMode.HALF_UP).toString())
                    updateRateText(amount.setScale(2, RoundingMode.HALF_UP))
                }
            }
            // Same cancel-then-repost pattern as the rate text, so the amount stays on screen for
            // 3000 ms after the last edit.
            handler?.removeMessages(EntrustHandler.MSG_HIDE_BOTTOM_PANEL)
            amountTips?.setTips(sb.toString())
            handler?.sendEmptyMessageDelayed(EntrustHandler.MSG_HIDE_BOTTOM_PANEL, 3000L)
        } catch (e: Exception) {
            handler?.sendEmptyMessage(EntrustHandler.MSG_HIDE_BOTTOM_PANEL)
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onStockPicked(code: String?, name: String?) {
    }

    open fun initView() {

    }

    /**
     * The controller set here is the one resetState resets. It stays null until this is called.
     */
    fun setMinChartController(tradeMinChartController: TradeEntrustCallback) {
        this.minChartController = tradeMinChartController
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 禁止编辑框获取焦点时弹出系统软键盘
     */
    open fun disableSoftKeyboard(edit: EditText) {
        // Old API levels only clear the input type. Newer ones keep the window's soft input hidden
        // and call setShowSoftInputOnFocus, or else setSoftInputShownOnFocus, by reflection with
        // false. They fall back to TYPE_NULL when neither method is found or the call throws.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            edit.inputType = InputType.TYPE_NULL
        } else {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            var method: Method? = null
            try {
                method = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            } catch (e: Exception) {
                try {
                    method = EditText::class.java.getMethod("setSoftInputShownOnFocus", Boolean::class.javaPrimitiveType)
                } catch (e2: NoSuchMethodException) {
                }
            }
            if (method != null) {
                method.isAccessible = false
                try {
                    method.invoke(edit, false)
                } catch (e: Exception) {
                    edit.inputType = InputType.TYPE_NULL
                }
            } else {
                edit.inputType = InputType.TYPE_NULL
            }
        }
    }

    /**
     * Builds the limit-up and limit-down texts from currentPrice. Any null argument, or a price
     * that parses to 0, leaves both at "--". In PinA mode the factors come from the cached
     * "SANBAN_CYB" JSON: the first array element's "data" object, then a key chosen by flag bits
     * 24/25 or by tier code, whose "mrztzbz" and "mrztzbd" values multiply the price.
     */
    fun updateLimitPrices(currentPrice: String?, stockCode: String?, stockName: String?) {



        var limitUp = "--"
        var limitDown = "--"
        if (currentPrice != null && stockCode != null && stockName != null && Functions.parseFloat(currentPrice) != 0.0F) {
            if (TradeHelper.isPinAMode()) {
                val static =
                    PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
                        .getString("SANBAN_CYB")
                // With no cached config the method returns before writing to the views, so the
                // previous texts remain.
                if (static.isNullOrEmpty()) return
                try {
                    val jsonObject = JSONArray(static).getJSONObject(0).getJSONObject("data")
                    val isPlacing =
                        (flagBits ushr 24 and 1L == 1L || flagBits ushr 25 and 1L == 1L)
                    val key = when {
                        isPlacing -> "fxmrzt"
                        tierCode in listOf("128", "129", "131", "138", "139") -> {
                            "hszbmrzt"
                        }
                        tierCode == "130" -> {
                            "cybmrzt"
                        }
                        tierCode == "132" -> {
                            "kcbmrzt"
                        }
                        else -> null
                    }
                    // A null key (an unlisted tier) leaves both texts at "--". A failed upper
                    // lookup resets both, while a failed lower lookup keeps the upper value
                    // already computed.
                    if (key != null) {
                        try {
                            limitUp =
                                Functions.multiply(
                                    currentPrice,
                                    jsonObject.getJSONObject(key).getString("mrztzbz")
                                ).setScale(
                                    priceDecimals,
                                    RoundingMode.HALF_UP
                                ).toString()
                            try {
                                limitDown =
                                    Functions.multiply(
                                        currentPrice,
                                        jsonObject.getJSONObject(key).getString("mrztzbd")
                                    ).setScale(
                                        priceDecimals,
                                        RoundingMode.HALF_UP
                                    ).toString()
                            } catch (e: Exception) {
                            }
                        } catch (e: Exception) {
                            limitUp = "--"
                            limitDown = "--"
                        }
                    }
                } catch (e: Exception) {
                }

            } else {
                // Outside PinA mode, only codes starting with "60" or "00" get limits. Names
                // containing "ST" or "st" use ±5% and others ±10%, rounded half-up to
                // priceDecimals; for example, 10.00 at 2 decimals gives 11.00 and 9.00.
                if (stockCode.startsWith("60") || stockCode.startsWith("00")) {
                    if (stockName.contains("ST") || stockName.contains("st")) {
                        limitUp = Functions.multiply(currentPrice, "1.05").setScale(
                            priceDecimals,
                            RoundingMode.HALF_UP
                        ).toString()
                        limitDown = Functions.multiply(currentPrice, "0.95").setScale(
                            priceDecimals,
                            RoundingMode.HALF_UP
                        ).toString()
                    } else {
                        limitUp = Functions.multiply(currentPrice, "1.1").setScale(
                            priceDecimals,
                            RoundingMode.HALF_UP
                        ).toString()
                        limitDown = Functions.multiply(currentPrice, "0.9").setScale(
                            priceDecimals,
                            RoundingMode.HALF_UP
                        ).toString()
                    }
                }
            }

        }
        // Both texts are always written when the method gets this far, so a stock with no matching
        // rule reverts to "--".
        lowLimitText?.text = limitDown
        highLimitText?.text = limitUp
    }

    /**
     * 填充价格到编辑框
     */
    open fun fillPrice(edit: EditText, value: String) {
        // Chooses a ValueFormatter by the first matching rule: convertible bond, credit account,
        // JZ bond code, bond stock, tier 1/2 with business 66/67, business 77, special board,
        // type-3 in three-board mode, then the default. These are the getMinUnit conditions
        // checked in another order, so a convertible bond that is also a credit account gets
        // LotPositionStrategy here.
        try {
            val formatter: ValueFormatter = when {
                FeatureConfig.isConvertibleBondNewRuleSupported() && StockPredicates.isType12InMarket01(
                    stockVo
                ) -> {
                    LotPositionStrategy(pageType, volumeUnit)
                }
                FeatureConfig.isNationalDebtSupported() && isCreditAccount() -> {
                    MarketPositionStrategy(pageType, volumeUnit, entrustType)
                }
                else -> {
                    var strategy: ValueFormatter? = null
                    if (FeatureConfig.isBjsNewBondEntrustSupported() && stockVo != null && StockPredicates.isType3(
                            stockVo!!.type
                        ) && stockVo!!.code.startsWith("JZ")
                    ) {
                        strategy = CodePositionStrategy(pageType, volumeUnit)
                    }
                    if (strategy != null) {
                        strategy
                    } else if (isBondStock()) {
                        BondPositionStrategy(pageType)
                    } else if (isShareholderAccount() && (TextUtils.equals("1", tierCode) ||
                                TextUtils.equals("2", tierCode)) && StockPredicates.isType66Or67(businessCode)
                    ) {
                        FixedLimitPositionStrategy(pageType)
                    } else if (isShareholderAccount() && businessCode == 77) {
                        RoundDownCapStrategy(pageType)
                    } else if (isSpecialBoard()) {
                        RoundDownPositionStrategy(pageType)
                    } else if (StockPredicates.isType3(marketType) && TradeHelper.isThreeBoardMode()) {
                        TypePositionStrategy(pageType, volumeUnit)
                    } else {
                        DefaultPositionStrategy(pageType)

                    }
                }
            }
            // inputPrice is used only when it is numeric. Otherwise the field is cleared without
            // calling the formatter. Exceptions are swallowed, so a formatter failure leaves the
            // text unchanged.
            val volText = if (inputPrice != null && NumberUtil.isNumber(inputPrice)) {
                inputPrice
            } else {
                ""
            }
            if (TextUtils.isEmpty(volText)) {
                edit.setText("")
            } else {
                val formatted = formatter.format(value, volText!!)
                edit.setText(formatted)
            }
            // Moves the cursor to the end of the new text.
            edit.setSelection(edit.text.length)
        } catch (e: Exception) {

        }

    }

    /**
     * A null pick is ignored. Otherwise the code, the market prefix and the type are stored.
     * Static data is requested and the appropriateness state cleared only when the code is
     * non-empty and stock queries are enabled.
     */
    override fun onStockChosen(tradeStockSearchBean: FuzzyMatchItem?) {
        tradeStockSearchBean ?: return
        stockCode = tradeStockSearchBean.code
        try {
            // A null fullCode sets marketCode to null. A fullCode shorter than two characters
            // throws, which is caught and leaves the old marketCode in place.
            marketCode = tradeStockSearchBean.fullCode?.substring(0, 2)

        } catch (e: Exception) {
        }
        marketType = tradeStockSearchBean.type
        if (!stockCode.isNullOrEmpty() && TradeHelper.isStockQueryEnabled()) {
            presenter.requestBean11102(marketCode, stockCode)
            AppropriatenessManager.getInstance().clearState()
        }

    }
}
