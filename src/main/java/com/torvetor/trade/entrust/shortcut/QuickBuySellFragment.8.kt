package com.torvetor.trade.entrust.shortcut

import android.os.Build
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.model.error.ErrorBean
import app.trade.TradeHelper
import app.trade.delegate.main.BaseTradeFragment
import app.trade.delegate.main.contract.QuickTradeContract
import app.ui.binding.QuickBuySellBinding
import app.util.FeatureConfig
import app.util.NumberUtil2
import com.android.dazhihui.util.NumberUtils
import app.util.OrderPriceHelper
import app.util.StockPredicates
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.widget.StockBottomFastWidget
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.RoundingMode
import app.market.quotation.model.TradeDialogMenu
import trade.entrust.card.MenuItemSelectListener
import entrust.shortcut.EntrustShortcutView

class QuickBuySellFragment :
    BaseTradeFragment<QuickBuySellPresenter>(),
    EntrustShortcutView,
    TradeStockPriceLayout.PriceCallback,
    TradeStockNumberLayout.OnNumberChangeListener,
    MenuItemSelectListener,
    KeyBoardLayout.KeyboardCallbacks,
    QuickTradeContract.DialogHost,
    DelegateLoginManager.LoginCancelCallback {
    lateinit var binding: QuickBuySellBinding

    var availableValue: String? = null
    var availableText: String? = null

    var retryCount: Int = 0

    var shareholderAccount: String? = null
    var exchangeType: String? = null

    var maxSellText: String? = null
    var dataLoaded: Boolean = false
    var stockVo: StockVo? = null
    var flags = 0L
    var businessType: Int = 0
    var bizType: String? = null
    var highLimit: String? = null
    var extraInfo: String? = null
    var autoRefresh = false
    var options: List<String> = emptyList()

    var dealType = 0

    var contractCode: String? = null
    var latestPrice: String? = null

    var extraTextView: AppCompatTextView? = null

    lateinit var presetLabel: String
    lateinit var presetValue: String

    // Picks the price step for the current price from the presenter's price table rows
    // (lower bound, upper bound, step).
    override fun setTabIndex(index: Int) {
        val boards =
            if (FeatureConfig.isGgtWithEtfSupported()) {
                if (presenter?.stockType == StockBottomFastWidget.StockType.TYPE_ETF) {
                    presenter!!.etfPriceTable
                } else {
                    presenter!!.priceTable
                }
            } else {
                presenter!!.priceTable
            }
        // With no table loaded the step is left unchanged.
        if (boards == null || boards.isEmpty()) {
            return
        }
        // An empty price is treated as 0, which lands in the lowest band or in the third pass.
        val price = binding.price.priceValue.takeIf { !it.isNullOrEmpty() } ?: "0"
        // "0" means no step found yet. A matching row whose step is empty leaves it at "0", so the
        // later passes still run.
        var inTradeTime: String? = "0"
        for (arr in boards) {
            // First pass accepts only a band that holds the price strictly inside its bounds, so
            // edge prices fall through to the passes below.
            if (calcPriceDifference(price, arr!![0]).toDouble() > 0 &&
                calcPriceDifference(price, arr[1]).toDouble() < 0
            ) {
                if (!TextUtils.isEmpty(arr[2])) {
                    inTradeTime = arr[2]!!
                }
                break
            }
        }
        if ("0" == inTradeTime) {
            var matchedHigh = false
            var matchedLow = false
            // Second pass settles a price that sits exactly on a band edge. For index 0 or 1 it
            // takes the band that starts at the price. For any other index it takes the band that
            // ends there, whatever the row order. With rows (0.1, 1, a) and (1, 10, b) and price
            // 1, index 0 gives a step of b and index 2 gives a.
            for (i in boards.indices) {
                val arr = boards[i]!!
                if (calcPriceDifference(price, arr[0]).toDouble() >= 0
                    && calcPriceDifference(price, arr[1]).toDouble() < 0
                ) {
                    if (index == 0 || index == 1) {
                        if (!TextUtils.isEmpty(arr[2])) {
                            inTradeTime = arr[2]!!
                        }
                        break
                    }
                    if (matchedHigh) {
                        break
                    }
                    matchedLow = true
                }
                if (calcPriceDifference(price, arr[0]).toDouble() > 0
                    && calcPriceDifference(price, arr[1]).toDouble() <= 0
                ) {
                    if (!TextUtils.isEmpty(arr[2])) {
                        inTradeTime = arr[2]!!
                    }
                    if (matchedLow) {
                        break
                    }
                    matchedHigh = true
                }
            }
        }
        if ("0" == inTradeTime) {
            var b: String? = ""
            var s: String? = ""
            var sIStartBPrice: Int = 0
            var s1EndSPrice: Int = 0
            // Third pass handles a price outside every band. At or below the smallest lower bound
            // it uses that row's step, and at or above the largest upper bound it uses that row's
            // step. Row 0 seeds both extremes, so its own comparisons never move them.
            for (i in boards.indices) {
                if (i == 0) {
                    b = boards[i]!![0]
                    s = boards[i]!![1]
                }
                if (calcPriceDifference(b, boards[i]!![0]).toDouble() > 0) {
                    b = boards[i]!![0]
                    sIStartBPrice = i
                }
                if (calcPriceDifference(s, boards[i]!![1]).toDouble() < 0) {
                    s = boards[i]!![1]
                    s1EndSPrice = i
                }
            }
            if (calcPriceDifference(price, b).toDouble() <= 0) {
                if (!TextUtils.isEmpty(boards[sIStartBPrice]!![2])) {
                    inTradeTime = boards[sIStartBPrice]!![2]!!
                }
            } else if (calcPriceDifference(price, s).toDouble() >= 0) {
                if (!TextUtils.isEmpty(boards[s1EndSPrice]!![2])) {
                    inTradeTime = boards[s1EndSPrice]!![2]!!
                }
            }
        }
        // When no pass finds a step, latestPrice and the price view keep their previous step.
        if (inTradeTime != null && "0" != inTradeTime) {
            latestPrice = inTradeTime
            binding.price.setPricePicByDw(latestPrice)
        }
    }

    fun showAmountInput(useSafeArea: Boolean) {
        setPanelHeight(if (useSafeArea) 386 else 330)
        getShortcutDialog()?.setSheetState(4)
        binding.keyBoard.setStyle(getDirection())
        binding.keyBoard.setCurrentEdit(binding.number.number)
        binding.keyBoard.amountMode = true
        binding.keyBoard.setByAmount(useSafeArea)
        // Entry by amount is offered only at direction 0 with a typed limit price. Market and
        // auto-price modes have no price to divide by.
        binding.keyBoard.supportByAmount =
            (getDirection() == 0) && !isMarketPrice() && !isAutoPrice()
        binding.keyBoard.refresh()
        binding.positionSelect.visibility = View.INVISIBLE
    }

    fun setQuantityLimitText(limit: String?) {
        exchangeType = limit
    }

    override fun onAmountInputChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        super.onAmountInputChanged(s, start, before, count)
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(binding.price.priceValue)) {
            // A non-numeric amount or price, or a zero price, throws here. The error is dropped
            // and the quantity stays as it was.
            try {
                // Quantity is amount ÷ (price × unit factor), cut down to a whole number. An
                // amount of 1000 at price 9.5 gives 105, and with the factor of 10 it gives 10.
                val quantity =
                    BigDecimal(s.toString())
                        .divide(
                            BigDecimal(binding.price.priceValue).multiply(
                                if ("\u624b" == contractCode) {
                                    BigDecimal("10")
                                } else {
                                    BigDecimal("1")
                                }
                            ),
                            0,
                            RoundingMode.DOWN
                        )
                setNumberFromShortcut(options.size, quantity.toString())
            } catch (_: Exception) {
            }
        }
    }

    fun showLimitPriceInput() {
        setPanelHeight(330)
        getShortcutDialog()?.setSheetState(4)
        binding.keyBoard.setStyle(getDirection())
        binding.keyBoard.setCurrentEdit(binding.price.price)
        binding.keyBoard.amountMode = false
        binding.keyBoard.setByAmount(false)
        binding.keyBoard.supportByAmount = !isMarketPrice() && !isAutoPrice()
        binding.keyBoard.refresh()
        binding.positionSelect.visibility = View.INVISIBLE
    }

    fun setPriceLimitText(priceValue: String?) {
        shareholderAccount = priceValue
    }

    override fun onAddClick() {
        val hold = getHoldQty()
        val current = NumberUtil2.parseInt(binding.number.numberValue)
        // Floors come first: a quantity below 200 under the limited-quantity rule, or below 100 on
        // the BJ exchange or for the type 66/67 codes, goes straight to the floor. Otherwise, at
        // direction 0 with less than the holding, the quantity jumps to the holding, and in every
        // other case the holding is added. With a holding of 100, a current 50 gives 100 and a
        // current 300 gives 400.
        val target =
            when {
                isLimitedQty() && current < 200 -> 200
                isBjExchange() && current < 100 -> 100
                isCodeValid() &&
                    (
                        TextUtils.equals("1", bizType) ||
                            TextUtils.equals("2", bizType)
                    ) &&
                    StockPredicates.isType66Or67(businessType) &&
                    current < 100 -> 100
                current >= hold || getDirection() != 0 -> hold + current
                else -> hold
            }

        binding.number.number.setText(NumberUtil2.format(target.toString(), "0"))
        binding.number.number.setSelection(binding.number.numberValue.length)
    }

    fun isBjExchange(): Boolean {
        val byStockCode = stockVo?.code?.startsWith("BJ") == true
        // Bit 28 of flags marks the exchange even when the code lacks the "BJ" prefix. Either way,
        // stockVo type must be 1.
        val byFlag = ((flags shr 28) and 0x01L) > 0
        return (byStockCode || byFlag) && stockVo?.type == 1
    }

    fun isAutoPrice(): Boolean {
        return isHzStock() || isHkStock()
    }

    fun showTip(tips: String) {
        var action = ""
        if (getDirection() == 1) {
            action = "可卖"
        } else {
            action = if (getTradeType() == 5) {
                "可融"
            } else {
                "可买"
            }
        }

        var mUnit = ""
        if (TextUtils.equals("\u5f20", contractCode)) {
            mUnit = "百面额"
        } else if (TextUtils.equals("\u624b", contractCode)) {
            mUnit = "千面额"
        }

        val text = action + tips
        // Without highLimit the plain text is shown, but a tips value of a single space still goes
        // through the formatted branch. That branch needs stockVo to be non-null.
        if (highLimit == null && !TextUtils.equals(tips, " ")) {
            if (extraTextView != null) {
                extraTextView!!.text = text
            }
        } else {
            // Once highLimit is set, its parsed number replaces tips in the text.
            val limitText = NumberUtils.parseNumber(highLimit).toString()
            var actualT = tips
            if (highLimit != null) {
                actualT = limitText
            }
            val desc =
                if ((StockPredicates.isType3(stockVo!!.type) || isConvertibleBond()) &&
                    TradeHelper.isBondUnitEnabled()
                ) {
                    java.lang.String.format("%s %s%s", action, actualT, mUnit)
                } else if (FeatureConfig.isConvertibleBondNewRuleSupported() &&
                    StockPredicates.isType12InMarket01(stockVo) &&
                    TradeHelper.isConvertibleUnitEnabled()
                ) {
                    java.lang.String.format("%s %s%s", action, actualT, mUnit)
                } else if (!TextUtils.isEmpty(contractCode)) {
                    java.lang.String.format("%s %s%s", action, actualT, contractCode)
                } else if (isConvertibleBond()) {
                    java.lang.String.format("%s %s张", action, actualT)
                } else {
                    java.lang.String.format("%s %s股", action, actualT)
                }
            val descSpan = SpannableString(desc)
            // The span starts at the end of action and runs one character past actualT. That
            // covers the space each format puts after action, so only the quantity is coloured.
            // This holds for every branch, because each format begins with action, a space, then
            // actualT.
            descSpan.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.torvetor_3x_trade_shortcut_operational_number_text_color
                    )
                ),
                action.length,
                action.length + actualT.length + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            if (extraTextView != null) {
                extraTextView!!.text = descSpan
            }
        }
    }

    override fun showNumberInput() {
        setPanelHeight(330)
        binding.keyBoard.setCurrentEdit(binding.number.number)
        binding.number.number.requestFocus()
        getShortcutDialog()?.setSheetState(4)
    }

    fun isConvertibleBond(): Boolean {
        // A maxSellText of "1" marks a convertible bond whatever the stock type.
        if (!TextUtils.isEmpty(maxSellText) && "1" == maxSellText) {
            return true
        }
        return stockVo != null && StockPredicates.isType15Code(stockVo!!.type)
    }

    override fun onFailure(errMsg: String?) {
        if (errMsg != null) {
            TradeBaseDialog.Builder()
                .title(resources.getString(R.string.tishixinxi))
                .subtitle(errMsg)
                .addMenu(
                    TradeDialogMenu.Builder()
                        .setName(getString(R.string.confirm))
                        .setColor(
                            resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color)
                        )
                        .build()
                ).activity(WeakReference(requireActivity()))
                .build().show()
        }
    }

    override fun showToast(availableToast: String?, availableValue: String?) {
        availableText = availableToast
        this.availableValue = availableValue

        // The keyboard receives the raw value, and availableText is kept alongside for display.
        binding.keyBoard.available = availableValue
    }

    fun isSupportedType(type: Int, market: String?): Boolean {
        // Always false while bond units are off. Under the BJ bond rule with tradeMode 0, any
        // type-3 code outside market "3" qualifies.
        return if (!TradeHelper.isBondUnitEnabled()) {
            false
        } else if (FeatureConfig.isBjsNewBondEntrustSupported() &&
            TradeHelper.tradeMode == 0
        ) {
            StockPredicates.isType3(type) &&
                !TextUtils.equals(
                    market,
                    "3"
                )
        } else {
            StockPredicates.isType3WithMarket2(type, market)
        }
    }

    override fun showAmount(amount: String?, priceType: Int) {
        // priceType 0 selects the limit-price layout, and any other value selects market price.
        // Direction 0 uses mode 5, otherwise 4.
        if (priceType == 0) {
            if (getDirection() == 0) {
                setPriceMode(5)
            } else {
                setPriceMode(4)
            }
            if (autoRefresh) {
                binding.marketEnhance.visibility = View.VISIBLE
            } else {
                binding.marketEnhance.visibility = View.GONE
            }
            binding.marketEnhance.text = "限价"
            binding.price.visibility = View.VISIBLE
            binding.marketPrice.visibility = View.GONE
            binding.marketPriceBubble.visibility = View.GONE
            if (extraTextView != null) {
                extraTextView!!.visibility = View.VISIBLE
            }
            if (getTradeType() == 1 ||
                getTradeType() == 3 ||
                getTradeType() == 5
            ) {
                // Clears highLimit so a later showTip shows the plain tip instead of an old limit.
                highLimit = null
                if (getTradeType() == 5) {
                    if (extraTextView != null) {
                        extraTextView!!.text = "可融--"
                    }
                } else {
                    if (extraTextView != null) {
                        extraTextView!!.text = "可买--"
                    }
                }
            }
            binding.price.setEditMode(false, false)
            if (TextUtils.isEmpty(binding.price.currentPrice)) {
                binding.price.setPrice("")
            } else {
                binding.price.setPrice(binding.price.currentPrice)
            }
        } else {
            setPriceMode(4)
            binding.marketEnhance.text = "市价"
            if (!isShanghaiStock() &&
                !isLimitedQty() &&
                !isFundTrading()
            ) {
                binding.price.visibility = View.INVISIBLE
                binding.marketPrice.visibility = View.VISIBLE
                binding.marketPrice.text = amount
                if (getTradeType() != 1 &&
                    getTradeType() != 3 &&
                    getTradeType() != 5
                ) {
                    if (extraTextView != null) {
                        extraTextView!!.visibility = View.VISIBLE
                    }
                    binding.price.setEditMode(true, true)
                } else {
                    highLimit = null
                    if (extraTextView != null) {
                        extraTextView!!.text = if (getTradeType() != 5) "可买--" else "可融--"
                    }
                    if (FeatureConfig.isMarketPriceCountSupported()) {
                        if (extraTextView != null) {
                            extraTextView!!.visibility = View.VISIBLE
                        }
                        binding.price.setEditMode(true, true)
                    } else {
                        if (extraTextView != null) {
                            extraTextView!!.visibility = View.INVISIBLE
                        }
                    }
                }
            } else {
                binding.marketPriceBubble.visibility = View.VISIBLE
                binding.marketPriceBubble.setTips(amount)
                if (getTradeType() != 2 &&
                    getTradeType() != 4 &&
                    getTradeType() != 6
                ) {
                    highLimit = null
                    if (FeatureConfig.isMarketPriceCountSupported()) {
                        if (extraTextView != null) {
                            extraTextView!!.visibility = View.VISIBLE
                        }
                        if (extraTextView != null) {
                            extraTextView!!.text = if (getTradeType() != 6) "可买--" else "可融--"
                        }
                    } else {
                        if (extraTextView != null) {
                            extraTextView!!.visibility = View.INVISIBLE
                        }
                    }
                } else {
                    if (extraTextView != null) {
                        extraTextView!!.visibility = View.VISIBLE
                    }
                }
                binding.price.setEditMode(false, true)
                if (TradeHelper.isMarketProtectPriceEnabled() && !isFundTrading()) {
                    try {
                        // Tick for the protective price is 0.01 by default, 0.001 for dealType 3
                        // and 0.0001 for dealType 4.
                        var s = "0.01"
                        if (dealType == 4) {
                            s = "0.0001"
                        } else if (dealType == 3) {
                            s = "0.001"
                        }
                        val vo = stockVo
                        if (vo != null) {
                            // Bit 16 of the market flags is passed as a flag to the price
                            // calculation. Any failure leaves the price field as it was set above.
                            val calcPrice = OrderPriceHelper.getOrderPrice(
                                vo,
                                getDirection(),
                                (getMarketFlags() ushr 16 and 1L) == 1L,
                                formatPrice(vo.zxj, getDealType()),
                                s,
                                formatPrice(vo.ztTradeValue, getDealType()),
                                formatPrice(vo.dtTradeValue, getDealType())
                            )
                            binding.price.setPrice(calcPrice)
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        }

        // Runs after both layouts, so the limit views follow the final mode.
        updateLimitViewVisibility()
    }

    fun isFastOrder(): Boolean {
        return dataLoaded
    }

    override fun onPriceFilled(value: String?) {
        binding.price.setPrice(value)
    }

    override fun onLoadData(errorBean: ErrorBean) {
        // Retries once only, on status 2 while retryCount is 0. retryCount is raised even when
        // presenter is null, so a later status 2 never queries again.
        if (2 == errorBean.status && retryCount == 0) {
            if (stockVo != null) {
                if (isAutoPrice()) {
                    if (!TextUtils.isEmpty(stockVo!!.code)) {
                        if (presenter != null) {
                            presenter!!.queryByCode(stockVo!!.code)
                        }
                        retryCount += 1
                    }
                } else if (!TextUtils.isEmpty(stockVo!!.code)) {
                    if (presenter != null) {
                        // The code is split after its first two characters, so it needs at least
                        // two characters or substring throws.
                        presenter!!.queryByCodeParts(
                            stockVo!!.code!!.substring(0, 2),
                            stockVo!!.code!!.substring(2)
                        )
                    }
                    retryCount += 1
                }
            }
        }
    }

    // Keeps the system keyboard hidden for this field; the fragment's own keyboard is used instead.
    fun disableSoftKeyboard(edit: EditText) {
        // API 10 and below use TYPE_NULL directly, which also drops the field's input type.
        if (Build.VERSION.SDK_INT <= 10) {
            edit.inputType = InputType.TYPE_NULL
        } else {
            // SOFT_INPUT_STATE_ALWAYS_HIDDEN applies to the whole window, not just this field.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            var setSoftInputShownOnFocus: Method? = null
            // Public setShowSoftInputOnFocus is tried first, then the name
            // setSoftInputShownOnFocus. If neither is found or the call fails, TYPE_NULL hides the
            // keyboard instead.
            try {
                setSoftInputShownOnFocus = EditText::class.java.getMethod(
                    "setShowSoftInputOnFocus",
                    Boolean::class.javaPrimitiveType
                )
            } catch (_: Exception) {
                try {
                    setSoftInputShownOnFocus =
                        EditText::class.java.getMethod("setSoftInputShownOnFocus", Boolean::class.javaPrimitiveType)
                } catch (_: NoSuchMethodException) {
                }
            }
            if (setSoftInputShownOnFocus != null) {
                setSoftInputShownOnFocus.isAccessible = false
                try {
                    setSoftInputShownOnFocus.invoke(edit, false)
                } catch (_: Exception) {
                    edit.inputType = InputType.TYPE_NULL
                }
            } else {
                edit.inputType = InputType.TYPE_NULL
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
