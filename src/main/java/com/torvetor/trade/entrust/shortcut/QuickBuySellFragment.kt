package com.torvetor.trade.entrust.shortcut

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.torvetor.trade.entrust.base.OperatePositionFragment
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.dialog.ShortcutDialogFragment
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout
import app.ui.binding.QuickBuySellBinding
import com.android.dazhihui.network.packet.TradeRequest
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.appropriateness.AppropriatenessManager
import app.trade.delegate.main.BaseTradeFragment
import app.net.TradeConstants
import app.util.FeatureConfig
import app.util.DensityUtil2
import trade.entrust.card.MenuItemSelectListener
import trade.entrust.card.PositionMenuAdapter
import entrust.shortcut.EntrustShortcutView
import entrust.shortcut.ShortcutHandler
import java.math.BigDecimal
import java.math.RoundingMode

class QuickBuySellFragment : BaseTradeFragment<QuickBuySellPresenter?>(), EntrustShortcutView,
    TradeStockPriceLayout.PriceCallback, TradeStockNumberLayout.OnNumberChangeListener, MenuItemSelectListener,
    KeyBoardLayout.OnKeyBoardListener, AppropriatenessManager.VerifyListener, DelegateLoginManager.LoginCancelCallback {
    private var binding: QuickBuySellBinding? = null
    private var firstPriceView: AppCompatTextView? = null
    private var closeText: AppCompatTextView? = null
    private var bondInfoView: View? = null
    private var fullPriceText: AppCompatTextView? = null
    private var accruedInterestText: AppCompatTextView? = null
    private var bondInfoView2: View? = null
    private var currencyText: AppCompatTextView? = null
    private var lotSizeText: AppCompatTextView? = null
    private var extraInfoView: View? = null
    private var extraTextView: AppCompatTextView? = null
    private var contentView: View? = null
    private var retryCount = 0
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var availableText: String? = null
    private var availableValue: String? = null
    private var stockVo: StockVo? = null
    private var entrustNo: String? = null
    private var market: String? = null
    private var shareholderAccount: String? = null
    private var exchangeType: String? = null
    private var defaultPrice: String? = null
    private var fixedQuantity: String? = null
    private var currency: String? = null
    private var dealType = 0
    private var bizType: String? = null
    private var businessType = 0
    private var flags = 0L
    private var dataLoaded: Boolean = false
    private var availableFunds: String? = null
    private var highLimit: String? = null
    private var changeRate: String? = null
    private var maxSellText: String? = null
    private var contractCode: String? = null
    private var lowerLimit: String? = null
    private var canTrade: Boolean = false
    private var accruedInterest: String? = null
    private var extraInfo: String? = null
    private var minQty: String? = null
    private var displayPrice: String = "--"
    private var accountNo: String? = ""
    private var defaultText: String? = ""
    private var defaultPriceView: View? = null
    private var changeText: AppCompatTextView? = null
    private var changeRateText: AppCompatTextView? = null
    /**
     * The cast fails on first access unless this fragment is a child of ShortcutDialogFragment,
     * even though the property type is nullable.
     */
    private val shortcutDialogFragment: ShortcutDialogFragment? by lazy {
        parentFragment as ShortcutDialogFragment
    }

    /**
     * Missing arguments or a missing "type" key both fall back to style 1, which counts as a buy
     * style below.
     */
    private val style: Int by lazy { arguments?.getInt("type", 1) ?: 1 }

    // 0 for the buy styles, 1 for the sell styles
    private val buySellMarks: Int by lazy { if (style == 1 || style == 3 || style == 5) 0 else 1 }

    private val entrustHandler: ShortcutHandler by lazy { ShortcutHandler(this) }
    /**
     * The order matters: quantity worked out from the amount keyboard is reported under index
     * options.size, after the last entry.
     */
    private var options: List<String> = listOf("全仓", "半仓", "1/3仓", "1/4仓", "按金额")
    private val stockPositionSelectedAdapter: PositionMenuAdapter by lazy {
        PositionMenuAdapter(requireContext(), buySellMarks, options)
    }

    private val operatePositionFragment: OperatePositionFragment? by lazy { OperatePositionFragment() }
    private var autoRefresh: Boolean = true
    private var latestPrice: String = "0"
    private var isPriceAutoFilled: Boolean = true

    fun isSzHkStock(): Boolean {
        val vo = stockVo ?: return false
        // A null stockVo counts as not matching; otherwise either the "HZ" code marker or market
        // "21" is enough.
        return vo.code.contains("HZ") || TextUtils.equals(vo.market, "21")
    }

    fun setAccruedInterest(value: String?) {
        this.accruedInterest = value
    }

    fun setStockVo(vo: StockVo?) {
        this.stockVo = vo
    }

    fun isShanghaiStock(): Boolean {
        var isSh = false
        if (TradeHelper.isMarketCheckEnabled()) {
            // Only checked when TradeHelper enables the market check, and then stockVo must be set
            // and its code at least two characters long.
            if (TextUtils.equals("SH", stockVo!!.code.substring(0, 2))) {
                isSh = true
            }
        }
        return isSh
    }

    fun isHkStock(): Boolean {
        val vo = stockVo ?: return false
        return vo.code.contains("HH") || TextUtils.equals(vo.market, "17")
    }

    fun setMinQty(value: String?) {
        this.minQty = value
    }

    fun isNetValuePrice(): Boolean {
        return TextUtils.equals(this.extraInfo, "净价")
    }

    fun setPanelHeight(height: Int) {
        val layoutParams = requireBinding().top.layoutParams
        val heightDp = height.toFloat()
        // The height arrives in dp; the local layout needs pixels, but the parent dialog is given
        // the dp value.
        layoutParams.height = DensityUtil2.dp2px(heightDp)
        requireBinding().top.layoutParams = layoutParams
        shortcutDialogFragment?.setContentHeight(heightDp)
    }

    fun isMarketPrice(): Boolean {
        // Both conditions are needed: the label text alone does not count while the view is
        // hidden.
        return requireBinding().marketEnhance.visibility == View.VISIBLE && TextUtils.equals(
            requireBinding().marketEnhance.text.toString(),
            "市价"
        )
    }

    private fun onBackClick(view: View?) {
        goBack()
    }

    private fun onRefreshClick(view: View?) {
        operatePositionFragment?.setFirstLoad(false)
        // Removing before sending keeps at most one update message queued, so repeated taps
        // trigger a single refresh.
        entrustHandler.removeMessages(ShortcutHandler.updateWhat)
        entrustHandler.sendEmptyMessage(ShortcutHandler.updateWhat)
    }

    private fun onPositionRefreshClick(view: View?) {
        // A position refresh also restarts the quote update, so both panels reload together.
        presenter?.refreshPosition()
        operatePositionFragment?.setFirstLoad(false)
        entrustHandler.removeMessages(ShortcutHandler.updateWhat)
        entrustHandler.sendEmptyMessage(ShortcutHandler.updateWhat)
    }

    private fun onInputClick(view: View?) {
        showPriceKeyboard()
    }

    private fun onKeyClick(view: View?) {
        showNumberKeyboard(false)
    }

    private fun onInputFocusChange(view: View?, focus: Boolean) {
        if (focus) {
            showPriceKeyboard()
        }
    }

    private fun onKeyFocusChange(view: View?, focus: Boolean) {
        if (focus) {
            showNumberKeyboard(false)
        }
    }

    private fun onFirstPriceClick(view: View?) {
        requireBinding().price.setPrice(firstPriceView!!.text.toString())
    }

    private fun onSecondPriceClick(view: View?) {
        requireBinding().price.setPrice(closeText!!.text.toString())
    }

    private fun onThirdPriceClick(view: View?) {
        requireBinding().price.setPrice(changeText!!.text.toString())
    }

    private fun onFourthPriceClick(view: View?) {
        requireBinding().price.setPrice(changeRateText!!.text.toString())
    }

    private fun onSwitchModeClick(view: View?) {
        // Any mode other than 4, including an unset parent, switches to 4; only 4 switches back to
        // 3.
        if (shortcutDialogFragment?.getDisplayMode() == 4) {
            shortcutDialogFragment?.changeDisplayMode(3)
        } else {
            shortcutDialogFragment?.changeDisplayMode(4)
        }
    }

    private fun onPositionMenuClick(view: View?) {
        shortcutDialogFragment?.showMenu("菜单")
    }

    private fun onCloseClick(view: View?) {
        shortcutDialogFragment?.dismiss()
    }

    private fun onTipsClick(view: View?) {
        shortcutDialogFragment?.hideFunctionTips()
    }

    private fun onAccountClick(view: View?) {
        presenter?.showAccountSelect(shareholderAccount, market, childFragmentManager)
    }

    private fun onEntrustClick(view: View?) {
        // The confirm flag is "1" only when the appropriateness check is started; otherwise it is
        // null.
        if (canTrade && FeatureConfig.isNeedAppropriateness() && FeatureConfig.isAppropriatenessSwitchOn()) {
            AppropriatenessManager.getInstance().checkAppropriateness(
                stockVo!!.code.substring(2),
                stockVo!!.name,
                "1",
                "1",
                shareholderAccount,
                TradeConstants.accountId,
                TradeConstants.accountType
            )
            confirmEntrust("1")
        } else {
            confirmEntrust(null)
        }
    }

    // Maps the risk level in field 6221 to the warning type; without a level the entrust is sent directly
    private fun handleRiskLevel(dataHolder: TradePacket, request: TradeRequest?, confirmFlag: String?) {
        val riskLevel = dataHolder.getString(0, "6221")
        val packet = request?.extraData as? TradePacket
        // The flag is written before any warning is shown, so the packet passed to the warning
        // already carries it; a null flag becomes an empty string.
        packet?.setString("1396", confirmFlag ?: "")
        if (TextUtils.equals(riskLevel, "1")) {
            // Levels map as 1→"3", 2→"4", 3→"5", 4→"7", 5→"9".
            showRiskWarning("3", dataHolder, packet)
        } else if (TextUtils.equals(riskLevel, "2")) {
            showRiskWarning("4", dataHolder, packet)
        } else if (TextUtils.equals(riskLevel, "3")) {
            showRiskWarning("5", dataHolder, packet)
        } else if (TextUtils.equals(riskLevel, "4")) {
            showRiskWarning("7", dataHolder, packet)
        } else if (TextUtils.equals(riskLevel, "5")) {
            showRiskWarning("9", dataHolder, packet)
        } else if (request != null) {
            val extra = request.extraData
            if (extra is TradePacket) {
                sendEntrust(extra, null, confirmFlag)
            }
        }
    }

    private fun onRiskConfirmClick(request: TradeRequest?, confirmFlag: String?, view: View?) {
        if (request != null) {
            val extra = request.extraData
            if (extra is TradePacket) {
                sendEntrust(extra, null, confirmFlag)
            }
        }
    }

    private fun onContinueClick(request: TradeRequest?, view: View?) {
        // If extraData is not a TradePacket, sendEntrust receives null for the packet.
        sendEntrust(request?.extraData as? TradePacket, null, null)
    }

    override fun onStockInfoLoaded(dataHolder: TradePacket) {
        // Stock info is ignored until setStockVo has supplied a stock.
        if (stockVo == null) {
            return
        }
        market = dataHolder.getString(0, "1021")
        // The market from field 1021 is written back onto stockVo, so isHkStock and isSzHkStock
        // see the server value afterwards.
        stockVo!!.market = market
        checkMarket(market)
        contentView?.visibility = View.INVISIBLE
        val view = bondInfoView2
        // A ViewStub can be inflated only once, so later loads just make the existing view visible
        // again.
        if (view == null) {
            bondInfoView2 = requireBinding().hkInfoStub.inflate()
            currencyText = bondInfoView2!!.findViewById<AppCompatTextView>(R.id.h_k_d)
            lotSizeText = bondInfoView2!!.findViewById<AppCompatTextView>(R.id.lot_size)
        } else {
            view.visibility = View.VISIBLE
        }
        val rateType = dataHolder.getString(0, "6068")
        // A missing field 6068 counts as "2". With "2", buy reads 6024 and sell reads 6025; any
        // other value swaps the two.
        val rate: String? = if ((rateType ?: "2") == "2") {
            if (buySellMarks == 0) {
                dataHolder.getString(0, "6024")
            } else {
                dataHolder.getString(0, "6025")
            }
        } else if (buySellMarks == 0) {
            dataHolder.getString(0, "6025")
        } else {
            dataHolder.getString(0, "6024")
        }
        currency = rate
        // When the rate is empty, the label keeps its previous text.
        if (!TextUtils.isEmpty(rate)) {
            currencyText?.text = "HKD/￥ $currency"
        }
        fixedQuantity = dataHolder.getString(0, "1224")
        if (!TextUtils.isEmpty(fixedQuantity)) {
            lotSizeText?.text = "每手股数 $fixedQuantity"
        }
        updateQuotes(
            dataHolder.getString(0, "3801"), dataHolder.getString(0, "1178"), dataHolder.getString(0, "1181"),
            dataHolder.getString(0, "1172"), dataHolder.getString(0, "1173"), dataHolder.getString(0, "1156"),
            dataHolder.getString(0, "1167")
        )
        // Removing before sending means back-to-back loads post a single message.
        entrustHandler.removeMessages(ShortcutHandler.stockLoadedWhat)
        entrustHandler.sendEmptyMessage(ShortcutHandler.stockLoadedWhat)
        presenter?.queryTradeInfo(style, shareholderAccount, stockVo!!.code.substring(2))
    }

    override fun onVerifyPassed(result: String?) {
        sendEntrust(null, result, null)
    }

    override fun onPriceTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        if (isPriceCheckEnabled()) {
            entrustHandler.removeMessages(ShortcutHandler.showTabWhat)
            // Debounced: each keystroke restarts the 500 ms timer, so the tab is shown only after
            // typing pauses.
            entrustHandler.sendEmptyMessageDelayed(ShortcutHandler.showTabWhat, 500)
        }
        updateEntrustAmount()
        updateQuantityTips()
        updateBusinessTips()
        // An auto-filled price refreshes at once; a typed price waits 500 ms so that successive
        // keystrokes share one refresh.
        if (isPriceAutoFilled) {
            entrustHandler.removeMessages(ShortcutHandler.updateWhat)
            entrustHandler.sendEmptyMessage(ShortcutHandler.updateWhat)
        } else {
            // For buy styles and style 6, a hand-typed price drops the cached high limit and
            // blanks the price tip.
            if (buySellMarks == 0 || style == 6) {
                this.highLimit = null
                showPriceTips(" ")
            }
            entrustHandler.removeMessages(ShortcutHandler.updateWhat)
            entrustHandler.sendEmptyMessageDelayed(ShortcutHandler.updateWhat, 500)
        }
        // Recomputed only while the keyboard shows the amount row and an amount has been entered.
        if ((requireBinding().keyBoard.visibility == View.VISIBLE && requireBinding().keyBoard.binding.amountLayout.visibility == View.VISIBLE && !TextUtils.isEmpty(
                requireBinding().keyBoard.binding.amountInput.text
            ))
        ) {
            try {
                // Quantity affordable with the entered amount at the current price
                val quantity: BigDecimal =
                    BigDecimal(requireBinding().keyBoard.binding.amountInput.text.toString()).divide(
                        BigDecimal(charSequence.toString()),
                        0,
                        RoundingMode.DOWN
                    )
                setPositionQuantity(this.options.size, quantity.toString())
            } catch (e: Exception) {
                setPositionQuantity(this.options.size, "0")
            }
        }
    }
}
