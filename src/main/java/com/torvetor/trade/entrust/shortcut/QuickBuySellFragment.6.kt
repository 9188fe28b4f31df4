package com.torvetor.trade.entrust.shortcut

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appropriateness.AppropriatenessManager
import app.click.GridSpacingDecoration
import app.market.quotation.model.MarketQuotationsDetail
import app.trade.delegate.common.TradeHelper
import app.trade.delegate.main.BaseTradeFragment
import app.util.FeatureConfig
import app.util.NumberUtil
import app.util.StockPredicates
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.presenter.FuzzyMatchingPresenter
import trade.entrust.card.MenuItemSelectListener
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout
import entrust.shortcut.strategy.CodePositionStrategy
import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy
import entrust.shortcut.strategy.FixedLimitPositionStrategy
import entrust.shortcut.strategy.FixedPositionStrategy
import entrust.shortcut.strategy.LotPositionStrategy
import entrust.shortcut.strategy.NumericPositionStrategy
import entrust.shortcut.strategy.RoundDownCapStrategy
import entrust.shortcut.strategy.RoundDownPositionStrategy
import entrust.shortcut.strategy.TypePositionStrategy
import entrust.shortcut.strategy.ValueFormatter
import app.util.DensityUtil2
import java.math.BigDecimal
import java.math.RoundingMode

class QuickBuySellFragment : BaseTradeFragment<QuickBuySellPresenter>(), EntrustShortcutView,
    TradeStockPriceLayout.PriceCallback, TradeStockNumberLayout.OnNumberChangeListener,
    MenuItemSelectListener, KeyBoardLayout.KeyBoardLayoutListener, AppropriatenessManager.DialogHost,
    DelegateLoginManager.LoginCancelCallback {
    /**
     * LazyThreadSafetyMode.NONE takes no lock, so the binding must only be touched from the main
     * thread. The first binding.value inflates the layout.
     */
    val binding: Lazy<QuickBuySellBinding> = lazy(LazyThreadSafetyMode.NONE) {
        QuickBuySellBinding.inflate(layoutInflater)
    }
    lateinit var options: List<String>
    var stockVo: StockVo? = null
    var highLimit: String? = null
    var changeRate: String? = null
    var maxSellText: String? = null
    var latestPrice: String? = null
    var contractCode: String? = null
    var defaultPrice: String? = null
    var fixedQuantity: String? = null
    var entrustNo: String? = null
    var dealType: Int = 0
    var isPriceAutoFilled: Boolean = false
    var extraInfo: String? = null
    var changeText: AppCompatTextView? = null
    var changeRateText: AppCompatTextView? = null
    var bizType: String? = null
    var exchangeType: String? = null
    var businessType: Int = 0
    var shareholderAccount: String? = null
    var market: String? = null
    var availableFunds: String? = null
    var autoRefresh = false

    /**
     * 根据账号匹配默认规则，返回是否匹配成功
     */
    fun matchDefaultRule(ruleList: String?): Boolean {
        shareholderAccount = ruleList
        val ruleStatus = if (ruleList != null && TradeHelper.defaultRules != null && TradeHelper.defaultRules.isNotEmpty()) {
            var match = false
            for (idx in TradeHelper.defaultRules.indices) {
                // The first row whose first field equals the account is applied. After that, only
                // rows whose third field is "1" can replace it, and such a row stops the scan, so
                // a "1" row wins over an earlier match.
                if (TradeHelper.defaultRules[idx] != null && TradeHelper.defaultRules[idx].size >= 2 && ruleList == TradeHelper.defaultRules[idx][0] && ("1" == TradeHelper.defaultRules[idx][2] || !match)) {
                    setQuantityLimitText(TradeHelper.defaultRules[idx][1])
                    match = true
                    if ("1" == TradeHelper.defaultRules[idx][2]) {
                        break
                    }
                }
            }
            // This runs only with no account match and only for limited-quantity entry. Rows whose
            // first field is "3" are tried with the same first-wins, "1"-overrides rule, and that
            // first field is also passed as the price limit text.
            if (!match && isLimitedQty()) {
                for (idx in TradeHelper.defaultRules.indices) {
                    if (TradeHelper.defaultRules[idx] != null && TradeHelper.defaultRules[idx].size >= 2 && "3" == TradeHelper.defaultRules[idx][0] && ("1" == TradeHelper.defaultRules[idx][2] || !match)) {
                        setQuantityLimitText(TradeHelper.defaultRules[idx][1])
                        setPriceLimitText(TradeHelper.defaultRules[idx][0])
                        match = true
                        if ("1" == TradeHelper.defaultRules[idx][2]) {
                            break
                        }
                    }
                }
            }
            match
        } else {
            false
        }
        // Runs whether or not a rule matched. While exchangeType is still empty, the first row
        // fills it and overwrites the shareholderAccount stored above, but the return value still
        // reflects only the two loops.
        if (TextUtils.isEmpty(exchangeType) && TradeHelper.defaultRules != null && TradeHelper.defaultRules.isNotEmpty() && TradeHelper.defaultRules[0] != null && TradeHelper.defaultRules[0].size >= 2) {
            exchangeType = TradeHelper.defaultRules[0][1]
            shareholderAccount = TradeHelper.defaultRules[0][0]
        }
        return ruleStatus
    }

    override fun showMessage(highLimit: String?, changeRate: String?, maxSellText: String?) {
        this.highLimit = highLimit
        this.changeRate = changeRate
        this.maxSellText = maxSellText
        showTip("--")
    }

    /**
     * Updates for any other code are ignored. For the current stock, the latest price and deals
     * data are copied in before dynamics are re-queried and the limit views redrawn.
     */
    override fun onPositionChanged(data: MarketQuotationsDetail) {
        if (stockVo == null) {
            return
        }
        val s: String? = stockVo!!.code
        val vo: String? = data.code
        if (s == vo) {
            stockVo?.zxj = data.latestPrice
            stockVo?.set2940DealsData(data.dealsData)
            if (presenter != null) {
                presenter!!.queryStockDynamics(tradeType, bizType, stockVo?.code)
            }
            updateLimitPriceViews()
        }
    }

    fun updatePriceDisplay(
        num: String?,
        lastPrice: String?,
        bjPrice: String?,
        bjQty: String?,
        rise: String?,
        fall: String?,
        jj: String?
    ) {
        var lastPrice = lastPrice
        var bjPrice = bjPrice
        var bjQty = bjQty
        var rise = rise
        var fall = fall
        var jj = jj
        lastPrice = TradeHelper.formatPrice(lastPrice, num)
        bjPrice = TradeHelper.formatPrice(bjPrice, num)
        bjQty = TradeHelper.formatPrice(bjQty, num)
        rise = TradeHelper.formatPrice(rise, num)
        fall = TradeHelper.formatPrice(fall, num)
        jj = TradeHelper.formatPrice(jj, num)

        // All prices are reformatted to 3 decimals only for these stock types and only with
        // three-decimal pricing on. defaultPrice is set only on this path.
        if ((StockPredicates.isType3(stockVo!!.type) && !TextUtils.equals(market, "3")) || StockPredicates.isType15WithMarket2(
                stockVo!!.type, market
            )
        ) {
            if (TradeHelper.isThreeDecimalPrice()) {
                lastPrice = Functions.formatDecimal(lastPrice, 3)
                defaultPrice = lastPrice
                bjPrice = Functions.formatDecimal(bjPrice, 3)
                bjQty = Functions.formatDecimal(bjQty, 3)
                rise = Functions.formatDecimal(rise, 3)
                fall = Functions.formatDecimal(fall, 3)
                jj = Functions.formatDecimal(jj, 3)
            }
        }
        if (TradeHelper.isLimitPriceFilterEnabled()) {
            // Matching is on exact strings, so a listed value shows "--" but an equal value
            // written differently, such as "0.0100", does not. The same holds for bjQty below. In
            // the "--" case the text color is left as it was.
            if ("0.01" == rise || "0.001" == rise || "0.0001" == rise || "0.00" == rise || "0.000" == rise || TextUtils.isEmpty(
                    rise
                )
            ) {
                changeText!!.text = "--"
            } else {
                changeText!!.text = rise
                changeText!!.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.torvetor_3x_entrust_buy_sell_interface_fall_color
                    )
                )
            }
            if ("99999.99" == bjQty || "9999.999" == bjQty || "99999.990" == bjQty || "999.9999" == bjQty || TextUtils.isEmpty(
                    bjQty
                )
            ) {
                changeRateText!!.text = "--"
            } else {
                changeRateText!!.text = bjQty
                changeRateText!!.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.torvetor_3x_entrust_buy_sell_interface_rise_color
                    )
                )
            }
        } else {
            changeText!!.text = rise
            changeText!!.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.torvetor_3x_entrust_buy_sell_interface_rise_color
                )
            )
            changeRateText!!.text = bjQty
            changeRateText!!.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.torvetor_3x_entrust_buy_sell_interface_fall_color
                )
            )
        }


        // 判断是否有委托价格，
        if (!TextUtils.isEmpty(entrustNo) && "0" != entrustNo) {
            // A pending entrust price wins over quote prices. It is applied once, then cleared,
            // and auto-fill is switched off so later quote updates do not replace it.
            binding.value!!.priceLayout.setPrice(entrustNo)
            // 委托价格只赋值一次
            entrustNo = null
            isPriceAutoFilled = false
        }

        // 判断是否填充默认行情价
        // 当没有委托的时候,取行情中的价格
        if (isPriceAutoFilled) {
            // tradeType 1, 3, 5 and 6 prefer jj, and every other type prefers fall. Type-3 stocks
            // skip that first choice. Both then fall back to bjPrice and then lastPrice, each only
            // when non-empty and non-zero.
            when (tradeType) {
                1, 3, 5, 6 -> if (!StockPredicates.isType3(
                        stockVo!!.type
                    ) && !TextUtils.isEmpty(jj) && Functions.parseFloat(jj) != 0f
                ) {
                    binding.value!!.priceLayout.setPrice(jj)
                } else if (!TextUtils.isEmpty(bjPrice) && Functions.parseFloat(bjPrice) != 0f) {
                    if (!isSupportedType(stockVo!!.type, market)) {
                        binding.value!!.priceLayout.setPrice(bjPrice)
                    }
                } else if (!TextUtils.isEmpty(lastPrice) && Functions.parseFloat(lastPrice) != 0f) {
                    if (!isSupportedType(stockVo!!.type, market)) {
                        binding.value!!.priceLayout.setPrice(lastPrice)
                    }
                }

                else -> if (!StockPredicates.isType3(stockVo!!.type) && !TextUtils.isEmpty(
                        fall
                    ) && Functions.parseFloat(fall) != 0f
                ) {
                    binding.value!!.priceLayout.setPrice(fall)
                } else if (!TextUtils.isEmpty(bjPrice) && Functions.parseFloat(bjPrice) != 0f) {
                    if (!isSupportedType(stockVo!!.type, market)) {
                        binding.value!!.priceLayout.setPrice(bjPrice)
                    }
                } else if (!TextUtils.isEmpty(lastPrice) && Functions.parseFloat(lastPrice) != 0f) {
                    if (!isSupportedType(stockVo!!.type, market)) {
                        binding.value!!.priceLayout.setPrice(lastPrice)
                    }
                }
            }
        }

        // 当价格编辑框内容不为空后 不再赋值
        if (!TextUtils.isEmpty(binding.value!!.priceLayout.getPriceValue())) {
            isPriceAutoFilled = false
        }
    }

    fun onSearchSelected(code: String?, type: String?) {
        if (code == null) {
            return
        }
        initQuote()
        // Types "17" and "21" bypass fuzzy matching. A StockVo is built with an "HH" or "HZ"
        // prefix, the grid is set to 4 columns, auto-refresh is turned off and the quote panel is
        // hidden.
        if (TextUtils.equals(type, "17") || TextUtils.equals(
                type,
                "21"
            )
        ) {
            clear()
            setStock(
                StockVo(
                    "",
                    (if (TextUtils.equals(type, "17")) "HH" else "HZ") + code,
                    1,
                    false
                )
            )
            shortcutDialog?.updateChart(currentStock)
            setPriceMode(4)
            autoRefresh = false
            if (!TextUtils.isEmpty(currentStock!!.code) && presenter != null) {
                presenter!!.queryStockInfo(currentStock!!.code)
            }
            binding.value!!.quoteLayout.visibility = View.GONE
        } else {
            setQuoteType(code)
            // The presenter must implement FuzzyMatchingPresenter, because a non-null presenter of
            // another type makes this cast throw.
            val presenter: FuzzyMatchingPresenter? = this.presenter as FuzzyMatchingPresenter?
            presenter?.queryFuzzyMatch(code)
        }
    }

    fun initQuote() {
        var title = ""
        // isHkStock() and isHzStock() are checked before tradeType, and any direction other than 0
        // or 1 leaves the title empty.
        title = when (direction) {
            0 -> if (isHkStock()) {
                "沪港通买入"
            } else if (isHzStock()) {
                "深港通买入"
            } else {
                when (tradeType) {
                    5 -> "融资买入"
                    3 -> "担保品买入"
                    else -> "买  入"
                }
            }

            1 -> if (isHkStock()) {
                "沪港通卖出"
            } else if (isHzStock()) {
                "深港通卖出"
            } else {
                when (tradeType) {
                    6 -> "融券卖出"
                    4 -> "担保品卖出"
                    else -> "卖  出"
                }
            }

            else -> ""
        }
        binding.value!!.directionText.text = title
    }

    fun setNumberFromShortcut(position: Int, number: String?) {
        try {
            var s = ""
            if (number != null && (NumberUtil.isInteger(number) || NumberUtil.isDecimal(
                    number
                ))
            ) {
                s = number
            }
            // The first matching condition picks the formatter, so reordering these checks changes
            // which rule wins when several hold.
            val strategy: ValueFormatter
            if (FeatureConfig.isConvertibleBondNewRuleSupported() && StockPredicates.isType12InMarket01(
                    stockVo
                )
            ) strategy = LotPositionStrategy(
                direction, contractCode
            )
            else if (FeatureConfig.isBjsNewBondEntrustSupported() && stockVo != null && StockPredicates.isType3(
                    stockVo!!.type
                ) && stockVo!!.code.startsWith("JZ")
            ) strategy = CodePositionStrategy(
                direction, contractCode
            )
            else if (isLimitedQty()) strategy =
                FixedLimitPositionStrategy(direction)
            else if (isCodeValid() && (TextUtils.equals(
                    "1",
                    bizType
                ) || TextUtils.equals("2", bizType)) && StockPredicates.isType66Or67(businessType)
            ) strategy =
                RoundDownCapStrategy(direction)
            else if (isCodeValid() && businessType == 77) strategy =
                FixedPositionStrategy(direction)
            else if (isBjExchange()) strategy =
                RoundDownPositionStrategy(direction)
            else if (stockVo != null && StockPredicates.isType3(stockVo!!.type) && TradeHelper.isThreeDecimalPrice()) strategy =
                TypePositionStrategy(
                    direction, contractCode
                )
            else if (isAutoPrice()) strategy =
                NumericPositionStrategy(direction, fixedQuantity)
            else strategy = DefaultPositionStrategy(direction)
            // A null or non-numeric number clears the field, and the chosen formatter is not used.
            if (TextUtils.isEmpty(s)) {
                binding.value!!.numberLayout.getNumber().setText("")
            } else {
                // position is 1-based into options. A value of 0 or one past the end throws, and
                // the catch below leaves the field as it was.
                binding.value!!.numberLayout.getNumber().setText(
                    strategy.format(
                        options[position - 1],
                        s
                    )
                )
            }
            // Keeps the cursor after the last character of the new value.
            binding.value!!.numberLayout.getNumber()
                .setSelection(binding.value!!.numberLayout.getNumberValue().length)
        } catch (ignore: Exception) {
        }
    }

    override fun showError(s: String?, zqdm2: String?) {
        if (stockVo == null) {
            return
        }
        // Results for a code other than the current stock are dropped.
        if (TextUtils.equals(zqdm2, stockVo!!.code)) {
            this.availableFunds = s
            updateLimitViewVisibility()
        }
    }

    fun setPriceMode(spanCount: Int) {
        // Only the first decoration is removed, so repeated calls keep a single spacing decoration
        // as long as no other is added.
        if (binding.value!!.recyclerView.itemDecorationCount > 0) {
            binding.value!!.recyclerView.removeItemDecorationAt(0)
        }
        binding.value!!.recyclerView.addItemDecoration(
            GridSpacingDecoration(
                spanCount, DensityUtil2.dpToPx(
                    10f
                ), false
            )
        )
        val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(
            requireContext(), spanCount
        )
        binding.value!!.recyclerView.layoutManager = mLayoutManager
        // The adapter and its listener are attached once, and later calls only refresh the data
        // for the new column count.
        if (binding.value!!.recyclerView.adapter == null) {
            quoteHelper.setListener(this)
            binding.value!!.recyclerView.adapter = quoteHelper
        } else {
            quoteHelper.notifyDataSetChanged()
        }
    }

    /**
     * Adds or subtracts one step and truncates with RoundingMode.DOWN to the step's scale, so
     * 10.1234 + 0.01 = 10.1334 gives "10.13". Results at or below zero become "0", and any
     * exception, such as an unparsable latestPrice, gives null.
     */
    fun calcAdjustedPrice(priceText: BigDecimal, isAdd: Boolean): String? {
        try {
            val operate: (BigDecimal, BigDecimal) -> BigDecimal
            if (isAdd) {
                operate = { price, step -> price.add(step) }
            } else {
                operate = { price, step -> price.subtract(step) }
            }
            val value: BigDecimal
            // Branches are tried in order, so the isConvertibleBond() rules take precedence over
            // the type-3 and dealType rules below.
            if (FeatureConfig.isNationalDebtSupported() && isConvertibleBond()) {
                if (TradeHelper.isThreeDecimalPrice()) {
                    value = operate(priceText, BigDecimal("0.005")).setScale(
                        3,
                        RoundingMode.DOWN
                    )
                } else if (tradeType == 2 || tradeType == 4) {
                    if (TextUtils.equals("3", market)) {
                        value = operate(priceText, BigDecimal("0.005")).setScale(
                            3,
                            RoundingMode.DOWN
                        )
                    } else {
                        value = operate(priceText, BigDecimal("0.001")).setScale(
                            3,
                            RoundingMode.DOWN
                        )
                    }
                } else if (dealType == INTEGER_3) {
                    value = operate(priceText, BigDecimal("0.001")).setScale(
                        3,
                        RoundingMode.DOWN
                    )
                } else {
                    value = operate(priceText, BigDecimal("0.01")).setScale(
                        2,
                        RoundingMode.DOWN
                    )
                }
            } else if (TradeHelper.isThreeDecimalPrice() && stockVo != null && StockPredicates.isType3(stockVo!!.type) && !TextUtils.equals(
                    market, "3"
                )
            ) {
                value = operate(priceText, BigDecimal("0.001")).setScale(
                    3,
                    RoundingMode.DOWN
                )
            } else if (isAutoPrice()) {
                // In auto-price mode the tab is switched first, 1 for add and 2 for subtract, and
                // the step is latestPrice itself rather than a fixed tick.
                setTabIndex(if (isAdd) 1 else 2)
                value = operate(priceText, BigDecimal(latestPrice)).setScale(
                    3,
                    RoundingMode.DOWN
                )
            } else if (dealType == INTEGER_4) {
                value = operate(priceText, BigDecimal("0.0001")).setScale(
                    4,
                    RoundingMode.DOWN
                )
            } else if (dealType == INTEGER_3) {
                value = operate(priceText, BigDecimal("0.001")).setScale(
                    3,
                    RoundingMode.DOWN
                )
            } else {
                value = operate(priceText, BigDecimal("0.01")).setScale(
                    2,
                    RoundingMode.DOWN
                )
            }
            if (value != null) {
                if (value.compareTo(BigDecimal.ZERO) > 0) {
                    return value.toString()
                } else {
                    return "0"
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    fun bindListeners() {
        binding.value!!.keyboardLayout.setKeyBoardLayoutListener(this)
        disableSoftKeyboard(binding.value!!.priceLayout.getPrice())
        binding.value!!.priceLayout.getPrice().setOnClickListener { view: View? ->
            onInputClick(
                this, view
            )
        }
        binding.value!!.priceLayout.getPrice().setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            onInputFocusChange(
                this, v, hasFocus
            )
        }
        disableSoftKeyboard(binding.value!!.numberLayout.getNumber())
        binding.value!!.numberLayout.getNumber()
            .setOnClickListener { v: View? -> onKeyClick(this, v) }
        binding.value!!.numberLayout.getNumber()
            .setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                onKeyFocusChange(
                    this, v, hasFocus
                )
            }
    }

    fun refreshPriceState() {
        val priceValue: String? = binding.value!!.priceLayout.getPriceValue()
        // An empty or blank price hides the tip at once instead of waiting for the timer.
        if (priceValue == null || priceValue.isBlank()) {
            handler.removeMessages(ShortcutHandler.hideUpperWhat)
            handler.sendEmptyMessage(ShortcutHandler.hideUpperWhat)
            return
        }
        // A getCp() of 0 would make the divide below throw, so the tip is left as it is.
        // Market-price orders also get no tip.
        if (stockVo == null || isMarketPrice()
            || stockVo!!.getCp() == 0
        ) return
        // Cancels any pending hide so that each edit restarts the 3000 ms timer set below.
        handler.removeMessages(ShortcutHandler.hideUpperWhat)
        try {
            val value = BigDecimal(
                binding.value!!.priceLayout.getPriceValue()
            )
            // Scales the typed price by 10^getmDecimalLen() to the integer units of getCp(), then
            // takes the relative change in percent. With 10.50, a decimal length of 2 and getCp()
            // of 1000, (1050 - 1000) / 1000 = 0.0500, and times 100 that gives 5.00, shown as
            // "+5.00%".
            val price = value.multiply(
                BigDecimal("10").pow(
                    stockVo!!.getmDecimalLen()
                )
            ).subtract(
                BigDecimal(stockVo!!.getCp())
            ).divide(
                BigDecimal(stockVo!!.getCp()), 4,
                RoundingMode.HALF_UP
            ).multiply(BigDecimal("100")).setScale(
                2,
                RoundingMode.DOWN
            )
            // Zero shows as "0.00%" with no sign, and negative values carry their own minus.
            if (price.compareTo(BigDecimal.ZERO) > 0) {
                binding.value!!.tipsView.setTips("+" + price + "%")
            } else {
                binding.value!!.tipsView.setTips(price.toString() + "%")
            }
            handler.sendEmptyMessageDelayed(ShortcutHandler.hideUpperWhat, 3000L)
        } catch (e: Exception) {
            handler.sendEmptyMessage(ShortcutHandler.hideUpperWhat)
        }
    }

    companion object {
        private val INTEGER_4: Int = 4
        private val INTEGER_3: Int = 3
    }
}
