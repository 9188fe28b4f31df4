package com.torvetor.trade.entrust.shortcut

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import app.ui.binding.QuickBuySellBinding
import app.core.main.trade.delegate.data.TradeHelper
import app.core.main.trade.delegate.data.TradePacket
import app.net.TradeConstants
import app.trade.delegate.main.BaseTradeFragment
import app.core.main.trade.delegate.ui.dialog.TradeDialogs
import app.util.FeatureConfig
import app.util.PrefsHelper
import app.util.StockPredicates
import trade.entrust.card.MenuItemSelectListener
import app.market.quotation.model.TradeDialogMenu
import entrust.shortcut.EntrustShortcutView
import entrust.shortcut.ShortcutHandler
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.trade.Bean12254
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.blankj.utilcode.util.ScreenUtils
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date

class QuickBuySellFragment : BaseTradeFragment<QuickBuySellPresenter>(),
    EntrustShortcutView,
    TradeStockPriceLayout.PriceCallback,
    TradeStockNumberLayout.OnNumberChangeListener,
    MenuItemSelectListener,
    KeyBoardLayout.OnKeyListener,
    TradeDialogs.DialogHost,
    DelegateLoginManager.LoginCancelCallback {

    val positionFragment: OperatePositionFragment by lazy {
        OperatePositionFragment()
    }

    var stockVo: StockVo? = null
    var extraInfoView: View? = null
    var extraTextView: AppCompatTextView? = null

    var entrustNo: String? = null

    /**
     * 1019 市场编号
     */
    var exchangeType: String? = null

    /**
     * 1003 市场
     */
    var market: String? = null

    /**
     * 1021 股东代码
     */
    var shareholderAccount: String? = null

    var currency: String? = null

    var dealType = 0

    var availableFunds: String? = null

    var defaultPriceView: View? = null

    var changeText: AppCompatTextView? = null
    var changeRateText: AppCompatTextView? = null

    var autoRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shortcutDialog.sheetState = BottomSheetBehavior.STATE_COLLAPSED
        val layoutParams = shortcutDialog.binding.frameLayout.layoutParams
        // The sheet content takes two-thirds of ScreenUtils.getScreenHeight().
        layoutParams.height = ScreenUtils.getScreenHeight() * 2 / 3
        shortcutDialog.binding.frameLayout.layoutParams = layoutParams
        // This peek height matches the 236 used by resetForm(), so resetting returns the sheet to
        // the same collapsed size.
        shortcutDialog.setPeekHeight(236.0F)
        stockVo = arguments?.getParcelable("stock")
        entrustNo = arguments?.getString("price")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = QuickBuySellBinding.inflate(inflater, container, false)
        binding.upDownArrow.setOnClickListener { onToggleShortcutClick(this, it) }
        binding.back.setOnClickListener { onMenuClick(this, it) }
        binding.close.setOnClickListener { onCloseDialogClick(this, it) }
        binding.accountLayout.setOnClickListener { onShowTipsClick(this, it) }
        bindListeners()

        binding.price.setTradeStockPriceLayoutCallBack(this)
        val view = binding.riseFallViewStub.inflate()
        defaultPriceView = view
        changeText = view.findViewById<AppCompatTextView?>(R.id.fall).also {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(it!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            // The text shrinks from 12 sp down to 6 sp in 1 sp steps so that long values still
            // fit.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, 6, 12, 1, TypedValue.COMPLEX_UNIT_SP)
            it.setOnClickListener { v -> onThirdPriceClick(this, v) }
        }
        changeRateText = view.findViewById<AppCompatTextView?>(R.id.rise).also {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(it!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, 6, 12, 1, TypedValue.COMPLEX_UNIT_SP)
            it.setOnClickListener { v -> onFourthPriceClick(this, v) }
        }
        binding.number.setTradeStockNumberCallBack(this)
        val extraView = binding.extraViewStub.inflate()
        extraInfoView = extraView
        extraTextView = extraView.findViewById(R.id.operate_number)

        // Direction 0 is the buy styling and 1 the sell styling. Any other value leaves the styles
        // as they are and skips initQuote().
        when (direction) {
            0 -> {
                binding.price.setStyle(0)
                binding.number.setStyle(0)

                // The buy label reads 可融 for tradeType 5 and 可买 otherwise. It keeps the "--"
                // placeholder until data arrives.
                extraTextView?.text = if (tradeType == 5) "可融--" else "可买--"
                // Buy uses price mode 4 only with auto price, otherwise mode 5. Sell always uses
                // mode 4.
                if (isAutoPrice()) {
                    setPriceMode(4)
                } else {
                    setPriceMode(5)
                }
                binding.marketEnhance.setBackgroundResource(R.drawable.torvetor_3x_entrust_shortcut_buy_market_enhance_background)
                binding.marketEnhance.setTextColor(ContextCompat.getColor(requireContext(), R.color.torvetor_3x_entrust_buy_color))
                binding.placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_place_order_background)
                initQuote()
            }
            1 -> {
                binding.price.setStyle(1)
                binding.number.setStyle(1)

                extraTextView?.text = "可卖--"
                setPriceMode(4)
                binding.marketEnhance.setBackgroundResource(R.drawable.torvetor_3x_entrust_shortcut_sell_market_enhance_background)
                binding.marketEnhance.setTextColor(ContextCompat.getColor(requireContext(), R.color.torvetor_3x_entrust_sell_color))
                binding.placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_place_order_background)
                initQuote()
            }
        }

        binding.marketEnhance.setOnClickListener { onQueryClick(this, it) }
        binding.placeOrder.setOnClickListener { onBackClick(this, it) }

        //持仓
        childFragmentManager.m()
            .c(R.id.frame_layout, positionFragment, "持仓").j()
        presenter?.loadInitialData()

        if (tradeType == 6) {
            autoRefresh = false
        }
        stockVo?.let {
            if (isAutoPrice()) {
                autoRefresh = false
                if (!TextUtils.isEmpty(it.code)) {
                    presenter?.queryStockInfo(it.code)
                }
            } else {
                if (!TextUtils.isEmpty(it.code)) {
                    // The code is split after two characters, e.g. "AB123456" becomes "AB" and
                    // "123456", so a code shorter than two characters would throw here.
                    presenter?.queryStockByParts(it.code.substring(0, 2), it.code.substring(2))
                }
            }
        }
        // The market-enhance button stays visible only if autoRefresh is still true here. Both
        // tradeType 6 and auto-price stocks force it off.
        if (!autoRefresh) {
            binding.marketEnhance.visibility = View.GONE
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The login callback is set only while the fragment is resumed, so the manager never calls
        // back into a paused fragment.
        DelegateLoginManager.getInstance().setLoginCallback(null)
    }

    override fun onResume() {
        super.onResume()
        DelegateLoginManager.getInstance().setLoginCallback(this)
        val protectAccount =
            PrefsHelper.getInstance(requireContext()).getBoolean("IS_PROTECT_ACCOUNT", false)
        val string1 = StringBuilder()
        TradeConstants.customerName?.let {
            if (protectAccount) {
                // Only the first character of the name is kept, followed by "**": "ABCD" becomes
                // "A**".
                string1.append(it.replace("^(.)[\\s\\S]*".toRegex(), "$1**"))
            } else {
                string1.append(it)
            }
        }
        binding.name.text = string1

        val string2 = StringBuilder()
        TradeConstants.accountNumber?.let {
            if (protectAccount) {
                // Keeps the last four characters and replaces the rest with "***": "12345678"
                // becomes "***5678". Shorter values keep all their characters, e.g. "12" becomes
                // "***12". A trailing space is always appended.
                var length = 4
                var i = it.length - 4
                if (i < 0) {
                    length = it.length
                    i = 0
                }
                string2.append(
                    it.replace(
                        "(\\w{$i})(\\w{$length})".toRegex(),
                        "***$2"
                    ) + " "
                )
            } else {
                string2.append(it + " ")
            }
        }
        binding.account.text = string2
        val drawable = if (TradeHelper.accountMode == 1) {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_torvetor_trade_mode_margin)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_torvetor_trade_mode_normal)
        }
        binding.account.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    override fun resetForm() {
        setPanelHeight(236)
        shortcutDialog?.sheetState = BottomSheetBehavior.STATE_COLLAPSED
        binding.positionSelect.isVisible = true
        // Resetting collapses the sheet, shows the position selector again, hides the keyboard and
        // drops focus from both inputs.
        if (binding.keyBoard.isVisible) {
            binding.keyBoard.isVisible = false
        }

        binding.price.getPrice().clearFocus()
        binding.number.getNumber().clearFocus()
    }

    fun updateTipPrice() {
        if (isMarketPrice()) return
        val price = binding.price.getPriceValue()
        // A blank price or quantity hides the bubble right away instead of showing a partial
        // amount.
        if (price.isNullOrBlank()) {
            handler.removeMessages(ShortcutHandler.hideLowerWhat)
            handler.sendEmptyMessage(ShortcutHandler.hideLowerWhat)
            return
        }
        val number = binding.number.getNumberValue()
        if (number.isNullOrBlank()) {
            handler.removeMessages(ShortcutHandler.hideLowerWhat)
            handler.sendEmptyMessage(ShortcutHandler.hideLowerWhat)
            return
        }
        try {
            val sb = StringBuilder()
            if (isConvertibleBond()) {
                sb.append(toUnitValue(binding.number.getNumberValue()).toString())
                if (TradeHelper.isAmountInYuan()) {
                    sb.append('元')
                }
            } else {
                var multiply = calculateTotalAmount(
                    binding.price.getPriceValue(),
                    binding.number.getNumberValue()
                )
                multiply = if (TradeHelper.isAmountInYuan() && currentStock()?.let {
                        StockPredicates.isType3(
                            it.type
                        )
                    } == true) {
                    // Type-3 stocks priced in yuan are truncated to whole units, e.g. 3150.78
                    // becomes 3150. Other amounts round half-up to two decimals, e.g. 3150.456
                    // becomes 3150.46.
                    multiply.setScale(0, RoundingMode.DOWN)
                } else {
                    // With auto price and a non-empty lastValue, the amount is also multiplied by
                    // lastValue before rounding.
                    if (isAutoPrice() && !TextUtils.isEmpty(lastValue)) {
                        multiply.multiply(BigDecimal(lastValue))
                            .setScale(2, RoundingMode.HALF_UP)
                    } else {
                        multiply.setScale(2, RoundingMode.HALF_UP)
                    }
                }
                sb.append(multiply.toString())
            }
            // A pending hide is removed first, so an earlier tip's timer cannot hide this new tip
            // early. The tip then stays for 3000 ms.
            handler.removeMessages(ShortcutHandler.hideLowerWhat)
            binding.numberBubble.setTips(sb.toString())
            handler.sendEmptyMessageDelayed(ShortcutHandler.hideLowerWhat, 3000)
        } catch (e: Exception) {
            handler.sendEmptyMessage(ShortcutHandler.hideLowerWhat)
        }
    }

    override fun onQueryResult(bean: Bean12254?) {
        bean?.str1598?.let {
            try {
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                val currentDate = dateFormat.format(Date())
                // Both dates are parsed at midnight, so dividing by one day's milliseconds gives
                // whole days. A date two days ahead gives diff 2 and shows "3", because today
                // counts as a day. A past date shows "". An unparsable value also shows "".
                val diff = ((dateFormat.parse(it).time -
                        dateFormat.parse(currentDate).time) / (1000 * 60 * 60 * 24)).toInt()
                val value = if (diff < 0) "" else "${diff + 1}"
                setPriceDisplay(value)
            } catch (e: Exception) {
                setPriceDisplay("")
            }
        } ?: run {
            setPriceDisplay("")
        }
    }

    override fun onTimeout() {
        TradeBaseDialog.Builder()
            .title(getString(R.string.tishixinxi))
            .subtitle("网络或接口异常，适当性检查中断")
            .addMenu(
                TradeDialogMenu.Builder()
                    .setName(getString(R.string.confirm))
                    .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                    .build()
            )
            .activity(WeakReference(requireActivity()))
            .build()
            .show()
    }

    fun sendQuoteQuery(type: String, request: TradePacket, callback: TradePacket) {
        if (!TradeHelper.isTradeReady()) {
            return
        }
        // Fields 1864 and 1800 are copied from row 0 of the request, or sent as "" when missing.
        // Nothing is sent while trading isn't ready.
        TradeHelper.createPacket("22010")
            .put("1026", type)
            .put("1864", request.getString(0, "1864", ""))
            .put("1800", request.getString(0, "1800", ""))
            .put("9006", "")
            .put("2315", "0")
            .also {
                presenter?.sendRequest(it, callback)
            }
    }

    override fun showOrderForm(orderSummary: String, priceRequest: TradePacket?) {
        submitOrder(priceRequest, orderSummary, priceRequest?.getValue("1396"))
    }

    fun submitEntrust() {
        if (!TradeHelper.isTradeReady()) {
            return
        }
        if (autoRefresh && !FeatureConfig.isMarketPriceCountSupported() && isMarketPrice()) {
            return
        }
        // Every branch needs these values, and each one dereferences stockVo with `!!`, so they
        // must be present before a packet is built.
        if (exchangeType.isNullOrEmpty() || shareholderAccount.isNullOrEmpty() || stockVo == null) {
            return
        }
        val mode = tradeMode
        var entrustPacket: TradePacket? = null
        when {
            // `&&` binds tighter than `||`, so mode 9 reaches this branch only with tradeType 3.
            // Mode 9 with tradeType 5 goes to the 12124 branch below. Any other mode 9 falls
            // through to the later "44" branch, so the order of these branches matters.
            mode == 1 || mode == 3 || mode == 9 && tradeType == 3 -> {
                var priceValue = binding.price.getPriceValue()
                val positionNumber: String?
                if (FeatureConfig.isMarketPriceCountSupported() && isMarketPrice()) {
                    val stockHoldersArray = TradeHelper.getShareholderCodes(shareholderAccount, market)
                    // getPositionIndex() is treated as 1-based. It must be at least 1 and no
                    // larger than the number of shareholder codes, or the array lookup throws.
                    val posIndex = presenter.getPositionIndex() - 1
                    positionNumber = stockHoldersArray[posIndex]
                    // With market-price counting on, the price is sent empty only when a
                    // shareholder code exists and the stock is neither Shanghai, quantity-limited
                    // nor fund trading. Otherwise the displayed price is still sent.
                    if (!TextUtils.isEmpty(positionNumber)
                        && !isShanghaiStock()
                        && !isLimitedQty()
                        && !isFundTrading()
                    ) {
                        priceValue = ""
                    }
                } else {
                    positionNumber = null
                }
                entrustPacket = TradeHelper.createPacket("11110")
                    .put("1021", Functions.toParamValue(shareholderAccount))
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1003", market ?: "0")
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1041", Functions.toParamValue(priceValue))
                    .put("1078", "0")
                    .put("1247", "0")
                if (tradeType == 3) {
                    entrustPacket.put("1552", "1")
                }
                if (positionNumber != null) {
                    entrustPacket.put("1213", positionNumber)
                }
            }
            mode == 2 -> {
                entrustPacket = TradeHelper.createPacket("11146")
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1206", "0")
                    .put("1277", "1")
            }
            // Mode 10 comes here only with tradeType 4. With tradeType 6 it takes the 12124 "2"
            // branch, and otherwise the later "45" branch.
            mode == 4 || mode == 10 && tradeType == 4 -> {
                entrustPacket = TradeHelper.createPacket("12130")
                    .put("1552", "1")
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1206", "0")
                    .put("1277", "1")
                    .put("1026", "2")
            }
            mode == 5 || mode == 6 || mode == 9 && tradeType == 5 || mode == 10 && tradeType == 6 -> {
                var priceValue = binding.price.getPriceValue()
                val positionNumber: String?
                if (FeatureConfig.isMarketPriceCountSupported() && isMarketPrice()) {
                    val stockHoldersArray = TradeHelper.getShareholderCodes(shareholderAccount, market)
                    val posIndex = presenter.getPositionIndex() - 1
                    positionNumber = stockHoldersArray[posIndex]
                    if (!TextUtils.isEmpty(positionNumber)
                        && !isShanghaiStock()
                        && !isLimitedQty()
                        && !isFundTrading()
                    ) {
                        priceValue = ""
                    }
                } else {
                    positionNumber = null
                }
                entrustPacket = TradeHelper.createPacket("12124")
                    .put("1552", "1")
                    .put("1021", Functions.toParamValue(shareholderAccount))
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1041", Functions.toParamValue(priceValue))
                if (mode == 5 || mode == 9 && tradeType == 5) {
                    // On this packet, field 1026 is "1" for mode 5 or mode 9 with tradeType 5. It
                    // is "2" for mode 6 or mode 10 with tradeType 6.
                    entrustPacket.put("1026", "1")
                } else if (mode == 6 || mode == 10 && tradeType == 6) {
                    entrustPacket.put("1026", "2")
                }
                if (positionNumber != null) {
                    entrustPacket.put("1213", positionNumber)
                }
            }
            mode == 7 || mode == 8 -> {
                entrustPacket = TradeHelper.createPacket("12124")
                    .put(
                        "1026",
                        if (mode == 7) "54" else "55"
                    )
                    .put("1021", Functions.toParamValue(shareholderAccount))
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1041", Functions.toParamValue(binding.price.getPriceValue()))
                    .put("2315", "3")
            }
            mode == 9 -> {
                var priceValue = binding.price.getPriceValue()
                val positionNumber: String?
                if (FeatureConfig.isMarketPriceCountSupported() && isMarketPrice()) {
                    val stockHoldersArray = TradeHelper.getShareholderCodes(shareholderAccount, market)
                    val posIndex = presenter.getPositionIndex() - 1
                    positionNumber = stockHoldersArray[posIndex]
                    if (!TextUtils.isEmpty(positionNumber)
                        && !isShanghaiStock()
                        && !isLimitedQty()
                        && !isFundTrading()
                    ) {
                        priceValue = ""
                    }
                } else {
                    positionNumber = null
                }
                entrustPacket = TradeHelper.createPacket("12124")
                    .put("1026", "44")
                    .put("1021", Functions.toParamValue(shareholderAccount))
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1041", Functions.toParamValue(priceValue))
                if (positionNumber != null) {
                    entrustPacket.put("1213", positionNumber)
                }
            }
            mode == 10 -> {
                entrustPacket = TradeHelper.createPacket("12124")
                    .put("1026", "45")
                    .put("1021", Functions.toParamValue(shareholderAccount))
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1041", Functions.toParamValue(binding.price.getPriceValue()))
            }
        }
        // If no branch matched, entrustPacket is still null and is passed on as null.
        presenter?.submitOrder(mode, entrustPacket)
    }

    fun requestPriceInfo() {
        // Does nothing until a stock has been set.
        val info = stockVo ?: return
        presenter?.requestQuote(isFastOrder(), info.code)
    }

}
