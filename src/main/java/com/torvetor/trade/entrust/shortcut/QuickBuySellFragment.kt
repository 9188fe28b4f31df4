/*
 * Drives a quick buy/sell order panel that sits inside a bottom-sheet dialog. A chosen stock
 * arrives as a StockVo, from the arguments, a single search match or onStockPicked. Presenter
 * callbacks then fill the shared state: showBuyDialog or onEntrustResult supply quotes,
 * setPositionStrategy supplies quotation metadata, and showMessage, showConfirm and showError
 * supply limits. That state drives the price, limit and quantity views. The user edits price and
 * quantity through the built-in keyboard. confirmOrder validates the form and shows a confirmation
 * dialog whose confirm button calls onEntrustClick, then routeOrder, which either starts an
 * appropriateness check or calls submitOrder. submitOrder builds a TradePacket for
 * presenter.requestConfirm, and the reply comes back through showPriceEntry or showTipsDialog,
 * which can resubmit the same packet with updated confirmation fields. clear() resets every
 * per-stock field and must run before a new stock is assigned.
 */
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
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickGuard
import app.click.GridSpacingDecoration
import app.jump.ActivityLifecycleTracker
import app.market.quotation.model.FuzzyMatchItem
import app.market.quotation.model.MarketQuotationsDetail
import app.market.quotation.model.QuotationData
import app.market.quotation.model.TradeDialogMenu
import app.net.packet.PacketReader
import app.trade.hint.EntrustTips
import app.trade.hint.TradeRouter
import app.ui.dialog.AgreementDialog
import app.util.BondTypeChecker
import app.util.DeviceUtils
import app.appropriateness.AppropriatenessManager
import app.util.Level2Checker
import app.util.NumberUtil
import app.util.NumberUtil2
import app.util.OrderPriceHelper
import app.util.PrefsHelper
import app.util.StockPredicates
import com.android.dazhihui.ui.model.DialogModel
import com.android.dazhihui.ui.model.stock.bond.Bond3360
import com.android.dazhihui.ui.model.trade.Bean11102
import com.android.dazhihui.ui.model.trade.Bean12254
import com.android.dazhihui.ui.widget.MyWebVeiw
import com.android.dazhihui.ui.widget.StockBottomFastWidget
import com.android.dazhihui.util.Functions
import com.android.dazhihui.util.NumberUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torvetor.trade.entrust.base.presenter.FuzzyMatchingPresenter
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.trade.entrust.shortcut.strategy.DefaultPositionStrategy
import d.c.a.s.response.Result2
import entrust.shortcut.strategy.CodePositionStrategy
import entrust.shortcut.strategy.FixedLimitPositionStrategy
import entrust.shortcut.strategy.FixedPositionStrategy
import entrust.shortcut.strategy.LotPositionStrategy
import entrust.shortcut.strategy.NumericPositionStrategy
import entrust.shortcut.strategy.RoundDownCapStrategy
import entrust.shortcut.strategy.RoundDownPositionStrategy
import entrust.shortcut.strategy.TypePositionStrategy
import entrust.shortcut.strategy.ValueFormatter
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements the view interface for QuickBuySellPresenter along with the price, quantity,
 * keyboard, position-menu, appropriateness-dialog and login-cancel callbacks, so most entry points
 * below are invoked by those collaborators rather than by this class. Nearly all state is kept in
 * nullable fields that are filled piecemeal as responses arrive, so most methods check stockVo
 * before reading it.
 */
class QuickBuySellFragment : BaseTradeFragment<QuickBuySellPresenter>(), EntrustShortcutView,
    TradeStockPriceLayout.PriceCallback, TradeStockNumberLayout.OnNumberChangeListener, MenuItemSelectListener,
    KeyBoardLayout.OnKeyBoardListener, AppropriatenessManager.DialogHost, DelegateLoginManager.LoginCancelCallback {
    /**
     * Assigned in onCreateView and never cleared here; requireBinding dereferences it with !!, so
     * any view access before onCreateView throws.
     */
    var binding: QuickBuySellBinding? = null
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
    /**
     * Counts the one automatic re-request that onLoadData makes after a status-2 result; clear()
     * does not reset it, so only the first such result for the fragment's lifetime triggers a
     * retry.
     */
    private var retryCount = 0
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var availableText: String? = null
    private var availableValue: String? = null
    private var stockVo: StockVo? = null
    /**
     * Seeded from the "price" argument in onCreate; updatePriceDisplay writes it into the price
     * box once (unless empty or "0") and then nulls it, so later quotes do not overwrite it.
     */
    private var entrustNo: String? = null
    /**
     * Set from field 1021 of the quote responses and also copied into stockVo.market; it selects
     * limited-quantity rules ("22"), the market-"3" tick and unit cases, and is sent as field 1003
     * with "0" when null.
     */
    private var market: String? = null
    /**
     * Overwritten by matchDefaultRule with its argument, which callers pass as market, and later
     * possibly by setPriceLimitText or the first default rule; submitOrder and submitEntrust
     * refuse to run while it is null or empty.
     */
    private var shareholderAccount: String? = null
    /**
     * Only set through setQuantityLimitText from a default-rule row (column 1); a null value makes
     * confirmOrder show the no-account toast and stops submitOrder.
     */
    private var exchangeType: String? = null
    /**
     * Only assigned in updatePriceDisplay's three-decimal branch, so fillDefaultPrice falls back
     * to an empty price whenever that branch did not run for the current stock.
     */
    private var defaultPrice: String? = null
    /**
     * Lot size from field 1224 of the HK quote; getHoldQty uses it as the quantity step in
     * auto-price mode and NumericPositionStrategy receives it as its rounding input.
     */
    private var fixedQuantity: String? = null
    /**
     * Exchange rate chosen in showBuyDialog; updateTipPrice multiplies the estimated amount by it
     * in auto-price mode, and BigDecimal(currency) failing there just hides the bubble.
     */
    private var currency: String? = null
    /**
     * Decimal length of the quote; 4 gives a 0.0001 tick, 3 gives 0.001 and anything else 0.01 in
     * calcAdjustedPrice, showAmount and updateLimitPriceViews, and it is also the decimals
     * argument of formatPrice.
     */
    private var dealType = 0
    private var bizType: String? = null
    private var businessType = 0
    /**
     * Market flag bits from the quotation; bit 19, bit 16 and bit 28 are tested individually in
     * confirmOrder, setPositionStrategy, showAmount and isBjExchange.
     */
    private var flags = 0L
    /**
     * Becomes true only at the end of setPositionStrategy and is reported by isFastOrder to
     * loadMarketQuotations; clear() sets it back to false.
     */
    private var dataLoaded: Boolean = false
    /**
     * Value delivered by showError for the current code; confirmOrder compares the entered
     * quantity against it, and the literal "T" is excluded from that check and instead makes
     * refreshLimitPriceVisibility show the limit-price row.
     */
    private var availableFunds: String? = null
    /**
     * Set by showMessage and cleared whenever the price mode or a hand-typed price resets the tip;
     * while non-null, showTip shows its parsed value instead of the passed text, and
     * onItemSelected uses it as the base quantity for the position shortcuts.
     */
    private var highLimit: String? = null
    private var changeRate: String? = null
    /**
     * Only its value "1" is read: isConvertibleBond returns true for it regardless of the stock
     * type.
     */
    private var maxSellText: String? = null
    /**
     * Unit label from showConfirm; "手" multiplies amounts by 10 and unit values by 1000, "张" gives
     * a unit value of 100, and other non-empty text is printed after the quantity in showTip.
     */
    private var contractCode: String? = null
    /**
     * Read only by isSpecialAccount, which normalizes it and tests for "3".
     */
    private var lowerLimit: String? = null
    /**
     * From showConfirm; onEntrustClick passes "1" to routeOrder only when this is true and both
     * appropriateness switches are on.
     */
    private var canTrade: Boolean = false
    private var accruedInterest: String? = null
    private var extraInfo: String? = null
    private var minQty: String? = null
    /**
     * Filled by setValueFormatter from the "转股起始日" detail and shown under that label in the
     * confirmation dialog; "--" until a value arrives.
     */
    private var displayPrice: String = "--"
    /**
     * Holds the code passed to onStockPicked and is handed to TradeRouter when a search does not
     * resolve to exactly one stock.
     */
    private var accountNo: String? = ""
    /**
     * Day count string set by onQueryResult; confirmOrder only shows it for repo-term builds with
     * tradeType 6 and when it is non-empty.
     */
    private var defaultText: String? = ""
    private var defaultPriceView: View? = null
    private var changeText: AppCompatTextView? = null
    private var changeRateText: AppCompatTextView? = null
    /**
     * The cast uses a non-null target type, so a parent that is missing or of another class makes
     * the first access throw; when it succeeds every ?. call on it below goes through.
     */
    private val shortcutDialogFragment: ShortcutDialogFragment? by lazy {
        parentFragment as ShortcutDialogFragment
    }

    /**
     * Defaults to 1 when there are no arguments; 1, 3 and 5 are the buy styles and 2, 4 and 6 the
     * sell styles, as direction below encodes.
     */
    private val tradeType: Int by lazy { arguments?.getInt("type", 1) ?: 1 }

    // 0 for the buy styles, 1 for the sell styles
    private val direction: Int by lazy { if (tradeType == 1 || tradeType == 3 || tradeType == 5) 0 else 1 }

    private val entrustHandler: ShortcutHandler by lazy { ShortcutHandler(this) }
    /**
     * Menu labels used with 1-based positions; passing options.size (5) always selects the last
     * entry, "按金额", which is how amount-derived quantities are formatted.
     */
    private var options: List<String> = listOf("全仓", "半仓", "1/3仓", "1/4仓", "按金额")
    /**
     * Lazy because requireContext() is only valid once the fragment is attached; it is first
     * touched in setPriceMode from onCreateView.
     */
    private val stockPositionSelectedAdapter: PositionMenuAdapter by lazy {
        PositionMenuAdapter(requireContext(), direction, options)
    }

    /**
     * Placed into frame_layout by onCreateView; onPositionRefreshClick reloads it with
     * loadData(false).
     */
    private val operatePositionFragment: OperatePositionFragment? by lazy { OperatePositionFragment() }
    /**
     * While true the market/limit switch (marketEnhance) may be shown and the market-price packet
     * branches in submitOrder and confirmOrder are reachable; bond, fund, type-12, HK and
     * tradeType-6 cases set it to false, and clear() restores it except for tradeType 6.
     */
    private var autoRefresh: Boolean = true
    /**
     * Price step chosen by setTabIndex; calcAdjustedPrice adds or subtracts it in auto-price mode,
     * and the default "0" leaves the price unchanged.
     */
    private var latestPrice: String = "0"
    /**
     * True until the price box first holds text; while true updatePriceDisplay may overwrite the
     * price with a quote, and price edits trigger an immediate rather than a 500 ms delayed
     * update.
     */
    private var isPriceAutoFilled: Boolean = true

    fun requireBinding(): QuickBuySellBinding = binding!!

    /**
     * Matches codes built with the "HZ" prefix by onStockPicked or a market of "21".
     */
    fun isSzHkStock(): Boolean {
        val vo = stockVo ?: return false
        return vo.code.contains("HZ") || TextUtils.equals(vo.market, "21")
    }

    fun setAccruedInterest(value: String?) {
        this.accruedInterest = value
    }

    fun setStockVo(vo: StockVo?) {
        this.stockVo = vo
    }

    /**
     * Returns false whenever the market check switch is off, regardless of the code; when it is
     * on, the first two characters of the code must be "SH", and stockVo must be set.
     */
    fun isShanghaiStock(): Boolean {
        var isSh = false
        if (TradeHelper.isMarketCheckEnabled()) {
            if (TextUtils.equals("SH", stockVo!!.code.substring(0, 2))) {
                isSh = true
            }
        }
        return isSh
    }

    /**
     * Matches codes built with the "HH" prefix by onStockPicked or a market of "17".
     */
    fun isHkStock(): Boolean {
        val vo = stockVo ?: return false
        return vo.code.contains("HH") || TextUtils.equals(vo.market, "17")
    }

    fun setMinQty(value: String?) {
        this.minQty = value
    }

    /**
     * extraInfo is set from the bond detail "计价方式"; only an exact "净价" enables the full-price and
     * accrued-interest row in updateBondPriceView.
     */
    fun isNetValuePrice(): Boolean {
        return TextUtils.equals(this.extraInfo, "净价")
    }

    /**
     * The height is taken in dp: the top view gets the pixel value from dp2px, while the sheet
     * peek height receives the dp figure itself, e.g. 386 for the amount keyboard and 236 for the
     * collapsed form.
     */
    fun setPanelHeight(height: Int) {
        val layoutParams = requireBinding().top.layoutParams
        val heightDp = height.toFloat()
        layoutParams.height = DensityUtil2.dp2px(heightDp)
        requireBinding().top.layoutParams = layoutParams
        shortcutDialogFragment?.setPeekHeight(heightDp)
    }

    /**
     * A hidden marketEnhance always means limit-price mode, so any stock that has autoRefresh
     * turned off can never be treated as a market order here.
     */
    fun isMarketPrice(): Boolean {
        return requireBinding().marketEnhance.visibility == View.VISIBLE && TextUtils.equals(
            requireBinding().marketEnhance.text.toString(),
            "市价"
        )
    }

    private fun onBackClick(view: View?) {
        shortcutDialogFragment?.showTradeMessage("菜单")
    }

    /**
     * Removing before sending means repeated taps leave at most one pending update message.
     */
    private fun onRefreshClick(view: View?) {
        entrustHandler.removeMessages(ShortcutHandler.updateWhat)
        entrustHandler.sendEmptyMessage(ShortcutHandler.updateWhat)
    }

    /**
     * Reloads the position list as well as the quote update; used by the confirm button of the
     * submission-success dialog in showPriceEntry.
     */
    private fun onPositionRefreshClick(view: View?) {
        operatePositionFragment?.loadData(false)
        entrustHandler.removeMessages(ShortcutHandler.updateWhat)
        entrustHandler.sendEmptyMessage(ShortcutHandler.updateWhat)
    }

    private fun onInputClick(view: View?) {
        showLimitPriceInput()
    }

    private fun onKeyClick(view: View?) {
        showAmountInput(false)
    }

    private fun onInputFocusChange(view: View?, focus: Boolean) {
        if (focus) {
            showLimitPriceInput()
        }
    }

    private fun onKeyFocusChange(view: View?, focus: Boolean) {
        if (focus) {
            showAmountInput(false)
        }
    }

    /**
     * The four price shortcuts copy whatever text the limit and rise/fall views show, including
     * "--", straight into the price box.
     */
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

    /**
     * Toggles between the collapsed and expanded sheet; any other sheet state collapses it.
     */
    private fun onSwitchModeClick(view: View?) {
        if (shortcutDialogFragment?.getSheetState() == BottomSheetBehavior.STATE_COLLAPSED) {
            shortcutDialogFragment?.setSheetState(BottomSheetBehavior.STATE_EXPANDED)
        } else {
            shortcutDialogFragment?.setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    private fun onPositionMenuClick(view: View?) {
        shortcutDialogFragment?.showTradeMessage("菜单")
    }

    private fun onCloseClick(view: View?) {
        shortcutDialogFragment?.dismiss()
    }

    private fun onTipsClick(view: View?) {
        shortcutDialogFragment?.launchLogin()
    }

    /**
     * Bound to marketEnhance in onCreateView, so tapping the limit/market switch hands the current
     * account and market to the presenter's selector.
     */
    private fun onAccountClick(view: View?) {
        presenter?.showMethodSelector(shareholderAccount, market, childFragmentManager)
    }

    /**
     * The "1" argument only reaches routeOrder's first appropriateness branch, where it selects a
     * different argument set when the network is ready.
     */
    private fun onEntrustClick(view: View?) {
        if (canTrade && FeatureConfig.isNeedAppropriateness() && FeatureConfig.isAppropriatenessSwitchOn()) {
            routeOrder("1")
        } else {
            routeOrder(null)
        }
    }

    // Maps the risk level in field 6221 to the warning type; without a level the entrust is sent directly
    private fun handleRiskLevel(dataHolder: TradePacket, request: TradeRequest?, confirmFlag: String?) {
        // Risk levels "1" to "5" map to query types "3", "4", "5", "7" and "9"; any other level
        // submits the original packet directly, and nothing happens if the request is null.
        val riskLevel = dataHolder.getString(0, "6221")
        val packet = request?.extraData as? TradePacket
        // The confirmation flag is written into the request's packet before branching, so the
        // packet handed on as the callback of sendQuoteQuery already carries it.
        packet?.setString("1396", confirmFlag ?: "")
        if (TextUtils.equals(riskLevel, "1")) {
            sendQuoteQuery("3", dataHolder, packet)
        } else if (TextUtils.equals(riskLevel, "2")) {
            sendQuoteQuery("4", dataHolder, packet)
        } else if (TextUtils.equals(riskLevel, "3")) {
            sendQuoteQuery("5", dataHolder, packet)
        } else if (TextUtils.equals(riskLevel, "4")) {
            sendQuoteQuery("7", dataHolder, packet)
        } else if (TextUtils.equals(riskLevel, "5")) {
            sendQuoteQuery("9", dataHolder, packet)
        } else if (request != null) {
            val extra = request.extraData
            if (extra is TradePacket) {
                submitOrder(extra, null, confirmFlag)
            }
        }
    }

    /**
     * Resubmits the packet stored on the request with the serial value from field 1396 as its
     * confirmation flag.
     */
    private fun onRiskConfirmClick(request: TradeRequest?, confirmFlag: String?, view: View?) {
        if (request != null) {
            val extra = request.extraData
            if (extra is TradePacket) {
                submitOrder(extra, null, confirmFlag)
            }
        }
    }

    /**
     * Passes a null flag, so submitOrder's resubmit branch sets field 1396 to "0".
     */
    private fun onContinueClick(request: TradeRequest?, view: View?) {
        submitOrder(request?.extraData as? TradePacket, null, null)
    }

    /**
     * HK quote path: the same response fills the market, the account rule, the currency row and
     * the price views, then triggers a refresh and a fee request, in that order.
     */
    override fun showBuyDialog(dataHolder: TradePacket) {
        if (stockVo == null) {
            return
        }
        // matchDefaultRule receives the market value and stores it as shareholderAccount before
        // looking up the rule rows.
        market = dataHolder.getString(0, "1021")
        stockVo!!.market = market
        matchDefaultRule(market)
        // The A-share limit row is hidden but keeps its space; the HK row is inflated from its
        // stub on first use and only re-shown afterwards.
        contentView?.visibility = View.INVISIBLE
        val view = bondInfoView2
        if (view == null) {
            bondInfoView2 = requireBinding().hongKongExtraViewStub.inflate()
            currencyText = bondInfoView2!!.findViewById<AppCompatTextView>(R.id.h_k_d)
            lotSizeText = bondInfoView2!!.findViewById<AppCompatTextView>(R.id.lot_size)
        } else {
            view.visibility = View.VISIBLE
        }
        val rateType = dataHolder.getString(0, "6068")
        // A missing field 6068 counts as "2". With "2", buys read 6024 and sells 6025; any other
        // value swaps them, e.g. rateType "1" on a buy reads 6025.
        val rate: String? = if ((rateType ?: "2") == "2") {
            if (direction == 0) {
                dataHolder.getString(0, "6024")
            } else {
                dataHolder.getString(0, "6025")
            }
        } else if (direction == 0) {
            dataHolder.getString(0, "6025")
        } else {
            dataHolder.getString(0, "6024")
        }
        currency = rate
        if (!TextUtils.isEmpty(rate)) {
            currencyText?.text = "HKD/￥ $currency"
        }
        // The lot size is kept both for display and for the quantity step in getHoldQty and
        // NumericPositionStrategy.
        fixedQuantity = dataHolder.getString(0, "1224")
        if (!TextUtils.isEmpty(fixedQuantity)) {
            lotSizeText?.text = "每手股数 $fixedQuantity"
        }
        // Field 3801 is passed as the decimals argument and the remaining six fields as prices in
        // the same order onEntrustResult uses.
        updatePriceDisplay(
            dataHolder.getString(0, "3801"), dataHolder.getString(0, "1178"), dataHolder.getString(0, "1181"),
            dataHolder.getString(0, "1172"), dataHolder.getString(0, "1173"), dataHolder.getString(0, "1156"),
            dataHolder.getString(0, "1167")
        )
        // The refresh is collapsed to a single pending message so consecutive quotes do not queue
        // several.
        entrustHandler.removeMessages(ShortcutHandler.refreshWhat)
        entrustHandler.sendEmptyMessage(ShortcutHandler.refreshWhat)
        // substring(2) drops the two-letter market prefix of the code; every packet field 1036
        // below uses the same form.
        presenter?.requestFee(tradeType, shareholderAccount, stockVo!!.code.substring(2))
    }

    /**
     * The received string becomes field 6225 of a freshly built order packet.
     */
    override fun onDataReady(result: String?) {
        submitOrder(null, result, null)
    }

    override fun onPriceTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // In auto-price mode the step lookup (showTabWhat) is debounced by 500 ms so typing does
        // not rerun it per key.
        if (isAutoPrice()) {
            entrustHandler.removeMessages(ShortcutHandler.showTabWhat)
            entrustHandler.sendEmptyMessageDelayed(ShortcutHandler.showTabWhat, 500)
        }
        updateTipPrice()
        refreshPriceState()
        updateBondPriceView()
        // Quote-filled prices refresh at once; a hand-typed price waits 500 ms, with any earlier
        // pending update removed so only the last keystroke counts.
        if (isPriceAutoFilled) {
            entrustHandler.removeMessages(ShortcutHandler.updateWhat)
            entrustHandler.sendEmptyMessage(ShortcutHandler.updateWhat)
        } else {
            // For buy styles and tradeType 6, a hand-typed price drops the cached high limit and
            // blanks the price tip.
            if (direction == 0 || tradeType == 6) {
                this.highLimit = null
                showTip(" ")
            }
            entrustHandler.removeMessages(ShortcutHandler.updateWhat)
            entrustHandler.sendEmptyMessageDelayed(ShortcutHandler.updateWhat, 500)
        }
        // Only when the keyboard is open in amount mode with an amount entered is the quantity
        // recomputed from the new price.
        if ((requireBinding().keyBoard.visibility == View.VISIBLE && requireBinding().keyBoard.amountMode && !TextUtils.isEmpty(
                requireBinding().keyBoard.amount
            ))
        ) {
            // Quantity is amount divided by price rounded down, e.g. 10000 / 3.33 gives 3003; a
            // zero or unparsable price throws, and the quantity is then set to "0".
            try {
                // Quantity affordable with the entered amount at the current price
                val quantity: BigDecimal =
                    BigDecimal(requireBinding().keyBoard.amount).divide(
                        BigDecimal(charSequence.toString()),
                        0,
                        RoundingMode.DOWN
                    )
                // Position options.size picks "按金额", so the amount strategy formats the result.
                setNumberFromShortcut(this.options.size, quantity.toString())
            } catch (e: Exception) {
                setNumberFromShortcut(this.options.size, "0")
            }
        }
    }
    /**
     * Inflates the limit-price row once (hidden), then fills the lower and upper price texts only
     * for modes 1 to 5 of the listed business kinds; making the row visible is left to
     * refreshLimitPriceVisibility.
     */
    fun updateLimitPriceViews() {
        if (contentView == null) {
            contentView = requireBinding().upperLowerLimitsViewStub.inflate()
            contentView?.visibility = View.GONE
            firstPriceView = contentView?.findViewById(R.id.lower_limit)
            firstPriceView?.setOnClickListener { view: View -> onFirstPriceClick(view) }
            closeText = contentView?.findViewById(R.id.upper_limits)
            closeText?.setOnClickListener { view: View -> onSecondPriceClick(view) }
            contentView?.findViewById<AppCompatImageView>(R.id.upper_lower_limits_help)
                ?.let { imageView: ImageView ->
                    imageView.visibility = View.GONE
                }

        }
        // 根据交易模式设置布局

        val mode = getTradeMode()
        // Nothing is computed unless the trade flag is on, the mode is a plain limit mode (1 to 5)
        // and bizType is a stock, bond, fund or ETF kind; otherwise the old texts stay.
        if (TradeHelper.isTradeFlagOn() && (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5)
            && (BondTypeChecker.isStockBizType(bizType) || BondTypeChecker.isBondBizType(bizType)
                    || BondTypeChecker.isFundBizType(bizType)
                    || BondTypeChecker.isEtfBizType(bizType))
        ) {

            // Minimum price tick passed to the range helpers, chosen from the quote's decimal
            // length.
            val investmentMinimum: String = when (dealType) {
                4 -> "0.0001"
                3 -> "0.001"
                else -> "0.01"
            }

            // On buys the lower view shows the raw limit value directly and the upper view is
            // computed; on sells the roles are reversed.
            if (this.direction == 0) {
                if (null != stockVo) {
                    // A raw lower value of exactly 1 is shown as "--" rather than formatted.
                    if (stockVo!!.dtTradeValue == 1) {
                        firstPriceView!!.text = "--"
                    } else {
                        firstPriceView!!.text = formatPrice(stockVo!!.dtTradeValue, dealType)
                        firstPriceView!!.setTextColor(resources.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color))
                    }

                    // The reference price is the first valid one among the two level prices, the
                    // latest price and the close; the helper returns an empty string when it
                    // cannot compute, which shows "--".
                    val maxPrice = OrderPriceHelper.calcPreCPriceFirstHalfMax(
                        bizType!!, formatPrice(stockVo!!.ztTradeValue, dealType),
                        OrderPriceHelper.pickFirstValidPrice(
                            OrderPriceHelper.getLevelPrice(stockVo!!, 0, 4),
                            OrderPriceHelper.getLevelPrice(stockVo!!, 1, 0),
                            formatPrice(stockVo!!.zxj, dealType),
                            formatPrice(stockVo!!.cp, dealType)
                        ),
                        investmentMinimum
                    )


                    if (TextUtils.isEmpty(maxPrice)) {
                        closeText!!.text = "--"
                    } else {
                        closeText!!.text = OrderPriceHelper.scalePrice(dealType, maxPrice)
                        closeText!!.setTextColor(resources.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color))
                    }
                }
            } else if (this.direction == 1) {
                if (null != stockVo) {
                    // A raw upper value of exactly 9999999 is shown as "--" rather than formatted.
                    if (stockVo!!.ztTradeValue == 9999999) {
                        closeText!!.text = "--"
                    } else {
                        closeText!!.text = formatPrice(stockVo!!.ztTradeValue, dealType)
                        closeText!!.setTextColor(resources.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color))
                    }


                    // Mirror of the buy case with the two level prices taken in the opposite
                    // order.
                    val minPrice = OrderPriceHelper.calcPreCPricePriceFirstHalfMin(
                        bizType!!, formatPrice(stockVo!!.dtTradeValue, dealType),
                        OrderPriceHelper.pickFirstValidPrice(
                            OrderPriceHelper.getLevelPrice(stockVo!!, 1, 0),
                            OrderPriceHelper.getLevelPrice(stockVo!!, 0, 4),
                            formatPrice(stockVo!!.zxj, dealType),
                            formatPrice(stockVo!!.cp, dealType)
                        ),
                        investmentMinimum
                    )


                    if (TextUtils.isEmpty(minPrice)) {
                        firstPriceView!!.text = "--"
                    } else {
                        firstPriceView!!.text = OrderPriceHelper.scalePrice(dealType, minPrice)
                        firstPriceView!!.setTextColor(resources.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color))
                    }
                }
            }
        }
    }

    /**
     * True for the plain modes 1 to 6, false for the auto-price modes 7/8 and the fund modes 9/10.
     */
    fun isStatusOutOfRange(): Boolean {
            val mode = getTradeMode()
            return mode != 7 && mode != 8 && mode != 9 && mode != 10
        }


    /**
     * For tradeTypes 3 to 6 the special-code check also needs bjTipSupported; for 1 and 2 it alone
     * decides.
     */
    fun isFundTrading(): Boolean {
            val isValid = isCodeValid()
            return if (tradeType == 3 || tradeType == 4 || tradeType == 5 || tradeType == 6) {
                FeatureConfig.bjTipSupported() && isValid
            } else {
                isValid
            }
        }

    /**
     * Stocks with market "22" or bizType "132" use the 200-share floor, step 1 and the upper
     * limits checked in confirmOrder.
     */
    fun isLimitedQty(): Boolean {
        return "22" == market || "132" == bizType
    }

    fun setQuoteType(accountNo: String) {
        this.accountNo = accountNo
    }

    /**
     * Needs both the feature switch and a lowerLimit that normalizes to "3".
     */
    fun isSpecialAccount(): Boolean = FeatureConfig.kcbkzzTipSupported() && Functions.normalizeCode(this.lowerLimit) == "3"

    fun setPricingMethod(extraInfo: String?) {
        this.extraInfo = extraInfo
    }

    /**
     * Called when a login is cancelled; only when no account has been resolved is the stock's data
     * requested again, through the position query for HK codes or the price request otherwise.
     */
    override fun onCancel() {
        // 刷新价格
        if (shareholderAccount == null) {
            if (null == stockVo) {
                return
            }
            // HK codes go through the position query with the full code, others through the price
            // request split into prefix and bare code.
            if (isAutoPrice()) {
                if (!TextUtils.isEmpty(stockVo!!.code)) {
                    val mPresenter = this.presenter

                    if (null != mPresenter) {
                        mPresenter.requestPositionQuery(stockVo!!.code)
                    }
                }
            } else {
                if (!TextUtils.isEmpty(stockVo!!.code)) {
                    val presenter = this.presenter
                    presenter?.requestPrice(
                        stockVo!!.code.substring(0, 2), stockVo!!.code.substring(2)
                    )
                }
            }
        }
    }

    /**
     * Steps the price down by one tick; an empty price does nothing, and a lone "." would throw in
     * BigDecimal so it is returned early.
     */
    override fun onReduceClick2() {
        val amount = requireBinding().price.priceValue
        if (amount == null || amount.isBlank()) {
            // 金额为空视为无效
        } else if (requireBinding().price.priceValue == ".") {
            return
        } else {
            val targetAmount = this.calcAdjustedPrice(
                BigDecimal(requireBinding().price.priceValue),
                false
            )

            if (null != targetAmount) {
                requireBinding().price.setPrice(targetAmount)
            }
        }
    }

    /**
     * Converts a quantity to face value: "手" multiplies by 1000, anything else by 100, rounded to
     * a whole number, e.g. "3" 手 gives 3000; null or unparsable input gives 0.
     */
    fun toUnitValue(value: String?): BigDecimal {
        try {
            if (value == null) {
                return BigDecimal.ZERO
            }
            val bd = BigDecimal(value)
            return (if (contractCode == "手") bd.multiply(BigDecimal("1000"))
            else if (contractCode == "张") bd.multiply(BigDecimal("100"))
            else bd.multiply(BigDecimal("100"))).setScale(0, RoundingMode.HALF_UP)
        } catch (e: Exception) {
            return BigDecimal.ZERO
        }
    }

    /**
     * Falls back to shareholderAccount when market is null.
     */
    fun isCodeValid(): Boolean = FeatureConfig.specialCodeCheckSupported() && StockPredicates.isSpecialCodeNine(market ?: shareholderAccount)

    /**
     * Before updateLimitPriceViews has inflated the row there is nothing to swap, so it returns.
     */
    fun refreshLimitPriceVisibility() {
        if (contentView == null) {
            return
        }
        val mode = getTradeMode()
        if (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5) {
            // The limit row replaces the rise/fall row only when availableFunds is "T" and the
            // switch reads "限价"; otherwise the rise/fall row is restored, but only if the limit
            // row is currently visible.
            if ("T" == availableFunds && TextUtils.equals("限价", requireBinding().marketEnhance.text)) {
                defaultPriceView?.visibility = View.INVISIBLE
                contentView?.visibility = View.VISIBLE
            } else {
                if (contentView!!.visibility == View.VISIBLE) {
                    defaultPriceView?.visibility = View.VISIBLE
                    contentView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A null detail still refreshes the bond row and default price with whatever values are
     * already stored.
     */
    override fun showBondDetail(detailInfo: Bond3360?) {
        if (detailInfo != null) {
            this.setPricingMethod(detailInfo.item.getDetail("计价方式"))
            this.setAccruedInterest(detailInfo.item.getDetail("每百元应计利息"))
            this.setMinQty(detailInfo.item.getDetail("匹配最新价"))
        }
        this.updateBondPriceView()
        this.fillDefaultPrice()
    }

    /**
     * Price times quantity, times a further 10 when the unit is "手", e.g. 101.5 and 20 手 give
     * 20300; null or unparsable input gives 0.
     */
    fun calculateTotalAmount(price: String?, qty: String?): BigDecimal {
        try {
            if (price == null || qty == null) {
                return BigDecimal.ZERO
            }
            val p = BigDecimal(price)
            val q = BigDecimal(qty)
            val metric =
                if (contractCode == "手") p.multiply(q).multiply(BigDecimal("10")) // 手
                else p.multiply(q)
            return metric
        } catch (e: Exception) {
            return BigDecimal.ZERO
        }
    }

    /**
     * Returns the quantity step used by the plus and minus buttons; the first matching branch
     * wins, so a limited-quantity or BJ stock gets 1 before any bond rule is tried.
     */
    fun getHoldQty(): Int {


            //数量步进

            val unit: Int

            // Limited-quantity, BJ, and special-code stocks of bizType "1" or "2" with a
            // type-66/67 business code all step by single units.
            if (isLimitedQty() || isBjExchange() ||
                (isCodeValid() && (TextUtils.equals("1", bizType) ||
                        TextUtils.equals("2", bizType)) && StockPredicates.isType66Or67(
                    businessType
                ))
            ) {
                unit = 1
            } else if (isCodeValid() && businessType == 77) {
                unit = 1000
            } else if (FeatureConfig.isNationalDebtSupported() && this.isConvertibleBond()) {
                // Convertible bonds: with the price-limit switch on the step is 1 for "手" else 10;
                // otherwise sells (tradeType 2 or 4) step 1000 on market "3" and 10 elsewhere, and
                // buys step 100.
                if (TradeHelper.isPriceLimitEnabled()) {
                    unit = if (TextUtils.equals("手", contractCode)) 1 else 10
                } else if (tradeType == 2 || tradeType == 4) {
                    unit = if ("3" == market) 1000 else 10
                } else {
                    unit = 100
                }
            } else if (TradeHelper.isPriceLimitEnabled() && null != stockVo
                && StockPredicates.isType3(stockVo!!.type)
            ) {
                unit = if (TextUtils.equals("手", contractCode)) 100 else 1000
            } else if (FeatureConfig.convertibleBondNewRuleSupported() && StockPredicates.isType12InMarket01(
                    stockVo
                )
            ) {
                unit = if (TextUtils.equals("手", contractCode)) 1 else 10
            } else {
                // In auto-price mode the HK lot size wins when it parses as an integer; a failed
                // parse falls through to 100.
                if (isAutoPrice() && !fixedQuantity.isNullOrEmpty()) {
                    try {
                        return fixedQuantity!!.toInt()
                    } catch (e: Exception) {
                    }
                }
                unit = 100
            }
            return unit
        }

    /**
     * Auto price is checked first, so an HK stock reports 7 or 8 even if isFundTrading would also
     * hold; without either, the raw tradeType is the mode.
     */
    fun getTradeMode(): Int {
        if (isAutoPrice()) {
            if (this.direction == 0) return 7
            if (this.direction == 1) return 8
        } else if (isFundTrading()) {
            if (this.direction == 0) return 9
            if (this.direction == 1) return 10
        }
        return this.tradeType
    }


    /**
     * Empty or "--" operands count as 1.00, so two missing bounds compare as equal; parse failures
     * return 0.
     */
    fun calcPriceDifference(value1: String?, value2: String?): BigDecimal {
        try {
            val d1 = if (!TextUtils.isEmpty(value1) && value1 != "--") BigDecimal(value1!!) else BigDecimal("1.00")
            val d2 = if (!TextUtils.isEmpty(value2) && value2 != "--") BigDecimal(value2!!) else BigDecimal("1.00")
            return d1.subtract(d2)
        } catch (e: Exception) {
            return BigDecimal.ZERO
        }
    }
    /**
     * With a null packet a new order packet is built from the form for the current mode; with a
     * non-null packet only its confirmation fields are refreshed. Either way the result goes to
     * presenter.requestConfirm.
     */
    fun submitOrder(packet: TradePacket?, newApp: String?, customFlag: String?) {
        if (!TradeHelper.isTradeReady()) return
        // Stops silently when trading is not ready or no account has been resolved, before the
        // quantity is cleared.
        if (exchangeType == null || shareholderAccount == null) return
        var p = packet
        val tradeMode = getTradeMode()
        if (p == null) {
            // "0" for buys and "1" for sells; the fund limit branch below replaces it with "81" or
            // "82".
            var operationType = if (direction == 0) "0" else "1"

            if (tradeMode == 1 || tradeMode == 2) {
                // Market orders use the shareholder code list split by account and market, indexed
                // by presenter.x - 1, so presenter.x acts as a 1-based choice.
                if (autoRefresh && isMarketPrice()) {
                    p = TradeHelper.newPacket("12014")
                        .put("1213", TradeHelper.splitCodes(shareholderAccount, market)[presenter!!.x - 1])
                    // A protection price is sent as field 1041 only for Shanghai or
                    // limited-quantity stocks; otherwise the market packet carries no price.
                    val defaultPrice = if (isShanghaiStock() || isLimitedQty()) requireBinding().price.priceValue else ""
                    if (!TextUtils.isEmpty(defaultPrice)) {
                        p.put("1041", defaultPrice)
                    }
                } else {
                    p = TradeHelper.newPacket("11116").put("1041", requireBinding().price.priceValue)
                }
                p.put("1026", operationType).put("1021", shareholderAccount).put("1019", exchangeType).put("1003", if (market != null) market else "0").put("1036", stockVo!!.code
                    .substring(2)).put("1040", requireBinding().number.numberValue).put("1029", "1")
                // Names containing ST/st carry the risk-warning flags
                if (tradeMode == 1) {
                    // Only tradeMode 1 looks at the name; when the device flag is set, field 1515
                    // is empty in every branch.
                    if (stockVo != null && (stockVo!!.name.contains("ST") || stockVo!!.name.contains("st"))) {
                        if (TradeHelper.isStAllowed()) {
                            p.put("1396", "0").put("1515", if (DeviceUtils.isFlagSet()) "" else "1")
                        } else {
                            p.put("1396", "1").put("1515", if (DeviceUtils.isFlagSet()) "" else "0")
                        }
                    } else {
                        p.put("1396", "1").put("1515", if (DeviceUtils.isFlagSet()) "" else "0")
                    }
                } else {
                    p.put("1396", "1").put("1515", if (DeviceUtils.isFlagSet()) "" else "0")
                }
            } else if (tradeMode == 3 || tradeMode == 4 || tradeType == 3 && tradeMode == 9 || tradeType == 4 && tradeMode == 10) {
                // Covers mode 3 or 4, or fund mode 9 reached from tradeType 3, or fund mode 10
                // from tradeType 4, since && binds tighter than ||.
                if (autoRefresh && isMarketPrice()) {
                    p = TradeHelper.newPacket("12230").put("1213", TradeHelper.splitCodes(shareholderAccount, market)[presenter!!.x - 1])
                    val defaultPrice = if (isShanghaiStock() || isLimitedQty() || isFundTrading()) requireBinding().price.priceValue else ""
                    if (!TextUtils.isEmpty(defaultPrice)) {
                        p.put("1041", defaultPrice)
                    }
                } else {
                    p = TradeHelper.newPacket("12134").put("1041", requireBinding().price.priceValue)
                }
                p.put("1026", operationType).put("1021", shareholderAccount).put("1019", exchangeType).put("1003", if (market != null) market else "0").put("1036", stockVo!!.code
                    .substring(2)).put("1029", "1").put("1040", requireBinding().number.numberValue)
                if (tradeType == 3) {
                    if (stockVo != null && (stockVo!!.name.contains("ST") || stockVo!!.name.contains("st"))) {
                        if (TradeHelper.isStAllowed()) {
                            p.put("1396", "0").put("1515", if (DeviceUtils.isFlagSet()) "" else "1")
                        } else {
                            p.put("1396", "1").put("1515", if (DeviceUtils.isFlagSet()) "" else "0")
                        }
                    } else {
                        p.put("1396", "1").put("1515", if (DeviceUtils.isFlagSet()) "" else "0")
                    }
                } else {
                    p.put("1396", "1").put("1515", if (DeviceUtils.isFlagSet()) "" else "0")
                }
            } else if (tradeMode == 5 || tradeMode == 6 || tradeType == 5 && tradeMode == 9 || tradeType == 6 && tradeMode == 10) {
                // The bond direction comes from the trade type (5 -> "1", else "2"), not from
                // direction.
                val bondOperationType = if (tradeType == 5) "1" else "2"
                if (autoRefresh && isMarketPrice()) {
                    p = TradeHelper.newPacket("12232")
                    p.put("1213", TradeHelper.splitCodes(shareholderAccount, market)[presenter!!.x - 1])
                    val defaultPrice = if (isShanghaiStock() || isLimitedQty() || isFundTrading()) requireBinding().price.priceValue else ""
                    if (!TextUtils.isEmpty(defaultPrice)) {
                        p.put("1041", defaultPrice)
                    }
                } else {
                    p = TradeHelper.newPacket("12026")
                    p.put("1041", requireBinding().price.priceValue)
                }
                p.put("1026", bondOperationType)
                p.put("1021", shareholderAccount)
                        .put("1019", exchangeType)
                        .put("1003", if (market != null) market else "0")
                        .put("1036", stockVo!!.code.substring(2))
                        .put("1040", requireBinding().number.numberValue)

                if (tradeType == 5) {
                    if (stockVo != null && (stockVo!!.name.contains("ST") || stockVo!!.name.contains("st"))) {
                        if (TradeHelper.isStAllowed()) {
                            p.put("1396", "0").put("1515", if (DeviceUtils.isFlagSet()) "" else "1")
                        } else {
                            p.put("1396", "1").put("1515", if (DeviceUtils.isFlagSet()) "" else "0")
                        }
                    } else {
                        p.put("1396", "1").put("1515", if (DeviceUtils.isFlagSet()) "" else "0")
                    }
                } else {
                    p.put("1396", "1").put("1515", if (DeviceUtils.isFlagSet()) "" else "0")
                }
            } else if (tradeMode == 9 || tradeMode == 10) {
                // Only fund modes left over from the branches above reach here, i.e. those from
                // tradeType 1 or 2; market orders use packet 22080, limit orders 12526 with
                // several blank fields.
                if (isMarketPrice()) {
                    p = TradeHelper.newPacket("22080")
                    p.put("1029", "1")
                    p.put("1213", TradeHelper.splitCodes(shareholderAccount, market)[presenter!!.x - 1])
                } else {
                    operationType = if (tradeMode == 9) "81" else "82"
                    p = TradeHelper.newPacket("12526")
                    p.put("1059", "")
                    p.put("1347", "")
                    p.put("2324", "")
                    p.put("2325", "")
                    p.put("1024", "")
                }
                p.put("1026", operationType)
                p.put("1021", shareholderAccount)
                p.put("1019", exchangeType)
                p.put("1003", if (market != null) market else "0")
                p.put("1036", stockVo!!.code.substring(2))
                p.put("1040", requireBinding().number.numberValue)
                p.put("1041", requireBinding().price.priceValue)
            } else if (tradeMode == 7 || tradeMode == 8) {
                // HK auto-price orders always use packet 12650 with fixed extra fields and never
                // read the market switch.
                p = TradeHelper.newPacket("12650").put("1026", operationType).put("1021", shareholderAccount).put("1019", exchangeType)
                    .put("1036", stockVo!!.code.substring(2)).put("1041", requireBinding().price.priceValue)
                    .put("1040", requireBinding().number.numberValue).putInt("6014", 2).put("6015", "1")
                    .putInt("1396", 1).put("2315", "3")
            }
        } else {
            // Resubmission: a null flag becomes "0", and field 1515 is "1" unless the device flag
            // is set.
            p.put("1396", customFlag ?: "0")
            p.put("1515", if (DeviceUtils.isFlagSet()) "" else "1")
        }
        // The appropriateness result, when given, is attached as field 6225 on either path.
        if (newApp != null && p != null) {
            p.put("6225", newApp)
        }
        // If tradeMode matched no branch, p is still null here and is passed on as such.
        presenter?.requestConfirm(p)
        // The quantity is cleared on every call that got past the early returns, whether the
        // packet was new or resubmitted.
        requireBinding().number.clearNumber()
    }

    /**
     * Only bond-unit types with an empty price box get a default.
     */
    fun fillDefaultPrice() {
        val vo = stockVo ?: return
        if (isSupportedType(vo.type, market) && TextUtils.isEmpty(requireBinding().price.priceValue)) {
            // minQty, taken from the bond detail, is preferred and kept to 3 decimals; otherwise
            // defaultPrice is used unless it is "--".
            if (!TextUtils.isEmpty(minQty) && !TextUtils.equals(minQty, "--")) {
                requireBinding().price.setPrice(Functions.keepDataDec(minQty, 3))
            } else {
                val price = defaultPrice ?: ""
                requireBinding().price.setPrice(if (price != "--") price else "")
            }
        }
    }

    /**
     * Branches are checked in order: when the device flag is set, mode 1 orders skip the
     * appropriateness check entirely; each other supported mode clears the manager's state before
     * starting a check, and unsupported modes submit directly.
     */
    fun routeOrder(newApp: String?) {
        // 委托路由
        val tradeMode = getTradeMode()
        when {
            DeviceUtils.isFlagSet() && (tradeMode == 1 || tradeType == 1 && tradeMode == 9) -> submitOrder(null, null, null)
            // 新适当性校验
            FeatureConfig.isNewAppropriatenessSupported() && (tradeMode == 1 || tradeType == 1 && tradeMode == 9) -> {
                // Earlier check state is cleared before each new start.
                AppropriatenessManager.getInstance().clearState()
                when {
                    // The "1" from onEntrustClick selects its own argument set only while the
                    // network is ready; funds and special accounts pick other codes.
                    TextUtils.equals("1", newApp) && DeviceUtils.isNetworkReady() -> AppropriatenessManager.getInstance().startWithDefaults(activity, this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, "12", "1", "0")
                    isFundTrading() -> AppropriatenessManager.getInstance().startWithDefaults(activity, this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, "11", "21", "0")
                    else -> AppropriatenessManager.getInstance().startWithDefaults(activity, this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, if (isSpecialAccount()) "32" else "1", "1", "0")
                }
                // Applied after starting, for this branch only; newApp may be null.
                AppropriatenessManager.getInstance().setChannelOverride(newApp)
            }
            // tradeType 3 orders (mode 3, or fund mode 9) use "22", or "32" for special accounts.
            FeatureConfig.isNewAppropriatenessSupported() && (tradeMode == 3 || tradeType == 3 && tradeMode == 9) -> {
                AppropriatenessManager.getInstance().clearState()
                AppropriatenessManager.getInstance().startWithDefaults(activity, this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, if (isSpecialAccount()) "32" else "22", "1", "0")
            }
            // The tradeType 5/6 branches pass "10" for tradeType 5 and "11" otherwise.
            FeatureConfig.isNewAppropriatenessSupported() && (tradeMode == 5 || tradeMode == 6 || tradeType == 5 && tradeMode == 9 || tradeType == 6 && tradeMode == 10) -> {
                AppropriatenessManager.getInstance().clearState()
                AppropriatenessManager.getInstance().startWithDefaults(activity, this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, "21", if (tradeType == 5) "10" else "11", "0")
            }
            FeatureConfig.isNewAppropriatenessSupported() && tradeMode == 7 -> {
                AppropriatenessManager.getInstance().clearState()
                // HK buys use the activity tracked by ActivityLifecycleTracker rather than this
                // fragment's, and "14" for HZ codes versus "13" for others.
                AppropriatenessManager.getInstance().startWithDefaults(ActivityLifecycleTracker.getCurrentActivity(), this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, if (StockPredicates.startsWithHz(stockVo?.code)) "14" else "13", "26", "3")
            }
            else -> submitOrder(null, null, null)
        }
    }

    /**
     * Only net-price bonds outside the auto-price and fund modes get the full-price row, which
     * takes the place of the rise/fall row.
     */
    fun updateBondPriceView() {
        if (isNetValuePrice() && isStatusOutOfRange()) {
            defaultPriceView?.visibility = View.INVISIBLE
            if (bondInfoView == null) {
                bondInfoView = requireBinding().fullPriceInterestViewStub.inflate()
                fullPriceText = bondInfoView!!.findViewById<AppCompatTextView>(R.id.full_price)
                accruedInterestText = bondInfoView!!.findViewById(R.id.accrued_interest)
            } else {
                bondInfoView!!.visibility = View.VISIBLE
            }

            // calcAccruedInterest is reapplied on each call, but its result is stable: 1.2346
            // becomes 1.23469 and truncates back to 1.2346.
            if (!TextUtils.isEmpty(accruedInterest) && !TextUtils.equals(accruedInterest, "--")) {
                accruedInterest = calcAccruedInterest()
            }

            // Full price is the entered price plus accrued interest to 4 decimals, or the price
            // alone when interest is missing, e.g. 100.5 + 1.2346 gives 101.7346; "--" when the
            // price box is empty.
            var fullValue: String? = "--"
            if (!TextUtils.isEmpty(requireBinding().price.priceValue)) {
                fullValue = if (!TextUtils.isEmpty(accruedInterest) && !TextUtils.equals(accruedInterest, "--"))
                    NumberUtil2.getFormatString(Functions.add(requireBinding().price.priceValue, accruedInterest).toString(), "0.0000")
                else
                    NumberUtil2.getFormatString(requireBinding().price.priceValue, "0.0000")
            }
            fullPriceText?.text = "全价：$fullValue"

            accruedInterestText?.text = "应计利息：$accruedInterest"
        }
    }

    /**
     * Adds 0.00009 and truncates to 4 decimals, so values with more decimals are nudged up, e.g.
     * 1.23456 gives 1.2346, while 1.2345 stays.
     */
    fun calcAccruedInterest(): String {
        return Functions.add("0.00009", accruedInterest).setScale(4, RoundingMode.DOWN).toString()
    }

    /**
     * Positions are 1-based; "按金额" opens the amount keyboard, and every other choice applies its
     * fraction to highLimit, which clears the quantity when highLimit is null.
     */
    override fun onItemSelected(position: Int) {
        if (options[position - 1] == "按金额") {
            showAmountInput(true)
        } else {
            setNumberFromShortcut(position, highLimit)
        }
    }

    /**
     * Same 386 dp height showAmountInput uses with its flag set.
     */
    fun showShortcutDialog() {
        setPanelHeight(386)
        shortcutDialogFragment?.setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    // Turns a scaled integer into a decimal string, e.g. (12345, 2) -> "123.45"
    fun formatPrice(rawValue: Int, decimals: Int): String {
        // Zero shows "--", and the sign is dropped; the value is left-padded so at least one digit
        // precedes the point, e.g. (5, 2) gives "005" and then "0.05".
        if (rawValue == 0) return "--"
        var formatted = Math.abs(rawValue).toString()
        while (formatted.length <= decimals) {
            formatted = "0$formatted"
        }
        if (decimals != 0) {
            formatted = "${formatted.substring(0, formatted.length - decimals)}.${formatted.substring(formatted.length - decimals)}"
        }

        // Bond-type quotes, excluding market "3", are re-formatted to 3 decimals when the
        // keep-decimal switch is on; stockVo must be set.
        if (StockPredicates.isType3(stockVo!!.type) && !TextUtils.equals(market, "3") || StockPredicates.isType15WithMarket2(stockVo!!.type, market)) {
            if (TradeHelper.isKeepDecimal()) {
                return Functions.keepDataDec(formatted, 3)
            }
        }
        return formatted
    }
    /**
     * Validates the form, collects warning texts and shows the confirmation dialog; its confirm
     * button goes through onEntrustClick, so nothing is sent from here directly.
     */
    fun confirmOrder() {
        // The panel is collapsed and focus cleared before validation, so the keyboard closes even
        // when a check fails.
        resetForm()

        if (exchangeType == null || shareholderAccount == null) {
            Toast.makeText(activity, "无股东账号信息，不能下单", Toast.LENGTH_SHORT).show()
            return
        }

        // Market orders need a price only when the protection-price bubble is shown; limit orders
        // always need one, and both need a quantity.
        if (autoRefresh && isMarketPrice()) {
            if (requireBinding().marketPriceBubble.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(requireBinding().price.getPriceValue())) {
                EntrustTips.showTip(4)
                return
            }
            if (TextUtils.isEmpty(requireBinding().number.getNumberValue())) {
                EntrustTips.showTip(6)
                return
            }
        } else if (TextUtils.isEmpty(requireBinding().price.getPriceValue())) {
            EntrustTips.showTip(3)
            return
        } else if (TextUtils.isEmpty(requireBinding().number.getNumberValue())) {
            EntrustTips.showTip(6)
            return
        }

        // Repeated taps are dropped after validation, so a failing form still shows its tip each
        // time.
        if (ClickGuard.isRepeatedClick()) {
            return
        }

        // Rows are added in display order; the max-days row appears only for repo-term builds on
        // tradeType 6 with a value from onQueryResult.
        val dialogModel = DialogModel.create().apply {
            add("股东账号", exchangeType)
            add("证券名称", stockVo?.name)
            add("证券代码", stockVo?.code?.substring(2))
            if ((DeviceUtils.isRepoTermBuild() || DeviceUtils.isRepoTermPartnerBuild())
                    && tradeType == 6
                    && !TextUtils.isEmpty(defaultText)) {
                add("最长可使用天数", defaultText + "天")
            }
            if (autoRefresh && isMarketPrice()) {
                if (requireBinding().marketPrice.getVisibility() == View.VISIBLE) {
                    add("委托价格", requireBinding().marketPrice.getText().toString())
                } else if (requireBinding().marketPriceBubble.getVisibility() == View.VISIBLE) {
                    add("委托价格", requireBinding().marketPriceBubble.getTipsValue())
                }
            } else {
                // Convertible-bond sells show the price as an annualised rate with a percent sign
                // instead of a price.
                if (isConvertibleBond() && tradeType == 2) {
                    add("年化收益率", requireBinding().price.getPriceValue() + "%")
                } else {
                    add("委托价格", requireBinding().price.getPriceValue())
                }
            }
        }

        val alertBuilder = TradeBaseDialog.Builder()
        var protocolRequired = false
        val alertTips = StringBuilder()
        // Market orders add the protection price for Shanghai and limited-quantity stocks, and a
        // plain decimal price row for fund orders.
        if (autoRefresh && isMarketPrice()) {
            if (isShanghaiStock() || isLimitedQty()) {
                dialogModel.add("保护限价", requireBinding().price.getPriceValue())
                // 委托数量上下限校验
                if (isLimitedQty()) {
                    val value = BigDecimal(requireBinding().number.getNumberValue())
                    // Limited-quantity market orders must lie between 200 and 50000; a sell whose
                    // available value is below 200 is instead checked against that value.
                    if (tradeType != 2 && tradeType != 4 || TextUtils.isEmpty(availableFunds)
                            || !(NumberUtil.parseDouble(availableFunds) < 200.0)) {
                        // compareTo returning -1 or 1 means strictly below 200 or strictly above
                        // 50000.
                        if (value.compareTo(BigDecimal(200)) == -1 || value.compareTo(BigDecimal(50000)) == 1) {
                            alertTips.append("超过委托数量上限/下限!\n")
                        }
                    } else {
                        // Selling less than the whole holding when it is under 200 triggers the
                        // whole-sale tip, e.g. available 150 and quantity 100.
                        if (value.compareTo(BigDecimal(availableFunds)) == -1) {
                            alertTips.append("低于200股，需一次性卖出!\n")
                        }
                    }
                }
            } else if (isFundTrading()) {
                dialogModel.add("保护限价:", BigDecimal(requireBinding().price.getPriceValue()).toString())
            }
        } else {
            // 限价委托涨跌提示
            if (changeRateText?.text?.toString() != "" && changeRateText?.text?.toString() != "--"
                    && !NumberUtil.isInvalid(NumberUtil.toNumber(changeRateText?.text?.toString()))) {
                // Limit prices are compared with the texts of the two rise/fall views, skipping
                // empty, "--" or non-numeric texts.
                if (Functions.parseFloat(requireBinding().price.getPriceValue())
                        > Functions.parseFloat(changeRateText?.text?.toString())) {
                    alertTips.append(if (direction == 0) "买入" else "卖出")
                    alertTips.append("的价格高于涨停价,交易可能不会成功!\n")
                }
            }
            if (changeText?.text?.toString() != "" && changeText?.text?.toString() != "--"
                    && !NumberUtil.isInvalid(NumberUtil.toNumber(changeText?.text?.toString()))) {
                if (Functions.parseFloat(requireBinding().price.getPriceValue())
                        < Functions.parseFloat(changeText?.text?.toString())) {
                    alertTips.append(if (direction == 0) "买入" else "卖出")
                    alertTips.append("的价格低于跌停价,交易可能不会成功!\n")
                }
            }
            // 最大可买卖数量校验
            if (!TextUtils.isEmpty(availableFunds) && "T" != availableFunds
                    && BigDecimal(requireBinding().number.getNumberValue()).compareTo(BigDecimal(availableFunds)) == 1) {
                // The quantity is compared only with a numeric available value; "T" and empty
                // values skip the check, and tradeType 5 uses its own wording.
                if (direction == 0) {
                    alertTips.append("买入数量大于最大")
                    if (tradeType == 5) {
                        alertTips.append("可融,交易可能不会成功!\n")
                    } else {
                        alertTips.append("可买,交易可能不会成功!\n")
                    }
                } else {
                    alertTips.append("卖出数量大于最大可卖,交易可能不会成功!\n")
                }
            }
            // 限价委托数量上下限校验
            if (isLimitedQty()) {
                // Limit orders for limited-quantity stocks allow up to 100000 instead of the
                // market order's 50000.
                val value = BigDecimal(requireBinding().number.getNumberValue())
                if (tradeType != 2 && tradeType != 4 || TextUtils.isEmpty(availableFunds)
                        || !(NumberUtil.parseDouble(availableFunds) < 200.0)) {
                    if (value.compareTo(BigDecimal(200)) == -1 || value.compareTo(BigDecimal(100000)) == 1) {
                        alertTips.append("超过委托数量上限/下限!\n")
                    }
                } else {
                    if (value.compareTo(BigDecimal(availableFunds)) == -1) {
                        alertTips.append("低于200股，需一次性卖出!\n")
                    }
                }
            }
        }
        // The quantity is parsed again here, so a non-numeric value would throw before the dialog
        // opens.
        dialogModel.add("委托数量", BigDecimal(requireBinding().number.getNumberValue()).toString())
        // The actual-days row needs the national-debt switch, a convertible bond, tradeType 2 and
        // a non-empty changeRate.
        if (FeatureConfig.isNationalDebtSupported()
                && isConvertibleBond() && tradeType == 2) {
            if (!TextUtils.isEmpty(changeRate)) {
                dialogModel.add("实际占款天数", changeRate + "天")
            }
        }
        if (FeatureConfig.isConvertibleBondNewRuleSupported()
                && StockPredicates.isType12InMarket01(stockVo)) {
            dialogModel.add("转股起始日", displayPrice)
        }
        // tradeType 6 gets no direction hint while the special trade mode is on.
        if (isLimitedQty()) {
            val directionHint = TradeHelper.getDirectionHint(activity, direction)
            if (!(tradeType == 6 && TradeHelper.isSpecialTradeMode())) {
                if (!TextUtils.isEmpty(directionHint)) {
                    alertTips.append(directionHint + "\n")
                }
            }
        }
        // 市场标志第19位
        if (TradeHelper.isSpecialTradeMode() && ((flags ushr 19 and 1L) == 1L
                        || "128" == bizType || "129" == bizType || "131" == bizType
                        || "138" == bizType || "139" == bizType
                )) {
            // In special trade mode, flag bit 19 or the listed bizTypes add a risk hint except on
            // tradeType 6; otherwise bit 19 alone adds the default hint.
            if (tradeType != 6) {
                val riskHint = TradeHelper.getRiskHint(activity, direction)
                if (!TextUtils.isEmpty(riskHint)) {
                    alertTips.append(riskHint + "\n")
                }
            }
        } else if ((flags ushr 19 and 1L) == 1L) {
            val defaultHint = TradeHelper.getDefaultHint(activity, direction)
            if (!TextUtils.isEmpty(defaultHint)) {
                alertTips.append(defaultHint + "\n")
            }
        }

        // Buys of type-12 bonds whose name starts with "Z" get a last-trading-day warning.
        if (direction == 0
                && FeatureConfig.isConvertibleBondNewRuleSupported()
                && StockPredicates.isType12InMarket01(stockVo)) {
            val stockName = stockVo?.name
            if (stockName != null && stockName.startsWith("Z")) {
                alertTips.append("${stockName}为最后交易日，请注意风险。")
            }
        }

        // 注册制科创板、创业板市价委托数量上限提示
        if (DeviceUtils.isRegistrationLimitEnabled()
                && (tradeType == 1 || tradeType == 2 || tradeType == 3
                        || tradeType == 4 || tradeType == 5)
                && isMarketPrice() && StockPredicates.isRegistrationBoard(flags)) {
            // Star-market flags cap market orders at 50000 shares and bit 19 at 150000; toInt()
            // throws on a non-integer quantity.
            if (StockPredicates.isStarMarket(flags)
                    && requireBinding().number.getNumberValue().toInt() > 50000) {
                alertTips.append("注册制科创板股票市价委托上限是5万股，当前委托数量超过上限，交易可能不会成功！\n")
            } else if ((flags shr 19 and 1L) > 0L
                    && requireBinding().number.getNumberValue().toInt() > 150000) {
                alertTips.append("注册制创业板股票市价委托上限是15万股，当前委托数量超过上限，交易可能不会成功！\n")
            }
        }

        // Buy styles of special accounts read sign info: a four-string array supplies two protocol
        // texts and two checkbox flags, a non-empty string is appended as a tip, and any exception
        // is ignored.
        when (tradeType) {
            1, 3, 5 -> {
                if (isSpecialAccount()) {
                    try {
                        val entry: Any? = TradeHelper.getSignInfo(activity)
                        if (entry is Array<*> && entry.isArrayOf<String>() && entry.size == 4) {
                            val protocol1 = entry[0] as String?
                            val protocol2 = entry[1] as String?
                            val check1 = entry[2] == "1"
                            val check2 = entry[3] == "1"
                            alertBuilder.protocol(protocol1, protocol2, check1, check2)
                            protocolRequired = check2
                        } else if (entry != null) {
                            // A blank line separates this text from earlier tips.
                            if (entry is String && !TextUtils.isEmpty(entry)) {
                                if (!TextUtils.isEmpty(alertTips.toString())) {
                                    alertTips.append("\n")
                                }
                                alertTips.append(entry + "\n")
                            }
                        }
                    } catch (e: Exception) {
                        // 签约信息获取失败时不作提示
                    }
                }
            }
        }

        if (tradeType == 1
                || tradeType == 3
                || tradeType == 5) {
            val vo = stockVo
            // Only an uppercase "ST" in the name triggers this warning, and only for the buy
            // styles.
            if (vo != null && vo.name.contains("ST") && TradeHelper.isRiskWarningEnabled()) {
                alertTips.append("该股票为风险警示股票，请注意风险！\n")
            }
        }

        val title = if (direction == 0) "您确认买入吗？" else "您确认卖出吗？"
        // The tips are trimmed so a trailing newline does not leave an empty line; the checkbox is
        // required only when the fourth sign-info entry is "1".
        alertBuilder.title(title).fromDialogModel(dialogModel)
                .subtitle(alertTips.toString().trim())
                .textColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_text_color))
                .addMenu(TradeDialogMenu.Builder().setName("取消").build())
                .addMenu(TradeDialogMenu.Builder()
                .setName("确认")
                .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                .setNeedCheckBox(protocolRequired)
                .setOnClickListener(View.OnClickListener { view ->
                    onEntrustClick(view)
                })
                .build())
                .activity(WeakReference(requireActivity()))
                .build()
                .show()
    }

    /**
     * Asks the presenter for the stock type of the current code, which may be null.
     */
    override fun refreshAccount() {
        presenter?.requestStockType(stockVo?.code)
    }

    override fun onTextChanged2(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateTipPrice()
    }

    /**
     * A missing "转股起始日" value keeps the previous displayPrice.
     */
    override fun setValueFormatter(parseResponse: PacketReader) {
        stockVo?.let {
            it.stock3329Vo?.decode(parseResponse)
            val value = it.stock3329Vo?.getData("转股起始日")
            if (value != null) {
                displayPrice = value
            }
        }
    }

    /**
     * Each call builds a new presenter instance.
     */
    override fun getPresenter(): QuickBuySellPresenter {
        return QuickBuySellPresenter()
    }

    /**
     * Known values map to 1-based positions; a key the menu doesn't list selects nothing, since
     * onItemSelected has no position 0.
     */
    override fun onValueSelected(value: String) {
        // indexOf returns -1 for an unknown value, which is skipped.
        val index = options.indexOf(value)
        if (index >= 0) {
            onItemSelected(index + 1)
        }
    }

    /**
     * A-share quote path: updates market, name and account rule, fills the price views, then
     * triggers a refresh, a fee request and, for repo-term builds on tradeType 6, a query whose
     * result arrives in onQueryResult.
     */
    override fun onEntrustResult(bean: Bean11102?) {
        if (bean == null || stockVo == null) return

        // The quote's market and name overwrite those on stockVo before the account rule lookup.
        market = bean.getStr1021()
        stockVo!!.market = market
        stockVo!!.name = bean.getStr1037()
        matchDefaultRule(market)

        val last = bean.getDataHolder().getString("3801")
        val bid0Price = bean.getStr1178()
        val ask0Price = bean.getStr1181()
        val bid1Price = bean.getStr1172()
        val ask1Price = bean.getStr1173()
        val bid0Vol = bean.getStr1156()
        val ask0Vol = bean.getStr1167()
        updatePriceDisplay(last, bid0Price, ask0Price, bid1Price, ask1Price, bid0Vol, ask0Vol)

        // A price already in the box after the fill stops any later quote from overwriting it.
        if (!TextUtils.isEmpty(requireBinding().price.getPriceValue())) {
            isPriceAutoFilled = false
        }

        entrustHandler.removeMessages(ShortcutHandler.refreshWhat)
        entrustHandler.sendEmptyMessage(ShortcutHandler.refreshWhat)

        presenter?.requestFee(tradeType, shareholderAccount, stockVo!!.code.substring(2))
        if (DeviceUtils.isRepoTermBuild() || DeviceUtils.isRepoTermPartnerBuild()) {
            if (tradeType == 6) {
                presenter!!.requestQueryByCode(stockVo!!.code.substring(2), exchangeType, shareholderAccount)
            }
        }
    }
    /**
     * Copies quotation metadata into the fields and stockVo, hides the market/limit switch for
     * stock kinds that cannot take market orders, then sets the price tick and requests bond and
     * detail data.
     */
    override fun setPositionStrategy(quotation: QuotationData?) {
        if (quotation != null) {
            val vo = stockVo
            if (vo != null) {
                // The type is stored before the checks below, since isConvertibleBond and the
                // StockPredicates calls read stockVo.type.
                vo.setType(quotation.type)
                dealType = quotation.decimalLen
                bizType = quotation.bizType
                businessType = quotation.businessCode
                flags = quotation.flags
                val isSpecialEntrustEnabled = TradeHelper.isSpecialEntrustEnabled()
                if (isSpecialEntrustEnabled && autoRefresh) {
                    // SZ codes whose raw limit values are exactly 9999999 and 1 hide the switch
                    // without turning autoRefresh off.
                    if (TextUtils.equals("SZ", stockVo!!.code.subSequence(0, 2))
                        && quotation.ztTradeValue == 9999999
                        && quotation.dtTradeValue == 1
                    ) {
                        requireBinding().marketEnhance.visibility = View.GONE
                        requireBinding().marketEnhance.visibility = View.GONE
                        requireBinding().marketEnhance.visibility = View.GONE
                    }
                }
                // Bond types, convertible bonds, type-12 codes and funds all turn autoRefresh off
                // as well as hiding the switch.
                if (StockPredicates.isType3(stockVo!!.type)) {
                    autoRefresh = false
                    requireBinding().marketEnhance.visibility = View.GONE
                    requireBinding().marketEnhance.visibility = View.GONE
                    requireBinding().marketEnhance.visibility = View.GONE
                }
                if (isConvertibleBond()) {
                    autoRefresh = false
                    requireBinding().marketEnhance.visibility = View.GONE
                    requireBinding().marketEnhance.visibility = View.GONE
                    requireBinding().marketEnhance.visibility = View.GONE
                }
                if (StockPredicates.isType12(stockVo)) {
                    autoRefresh = false
                    requireBinding().marketEnhance.visibility = View.GONE
                    requireBinding().marketEnhance.visibility = View.GONE
                    requireBinding().marketEnhance.visibility = View.GONE
                }
                if (isFundTrading()) {
                    val code = stockVo!!.code
                    // A fund code starting with "BJ" whose businessType is not 67 returns here.
                    // For that stockVo the flag check, the copying of stockVo fields,
                    // refreshPriceState, dataLoaded and the quote subscription below never run.
                    if (code.startsWith("BJ") && quotation.businessCode != 67) {
                        return
                    }
                    autoRefresh = false
                    requireBinding().marketEnhance.visibility = View.GONE
                    requireBinding().marketEnhance.visibility = View.GONE
                    requireBinding().marketEnhance.visibility = View.GONE
                }
                // Both flag bits 19 and 16 set hide the switch when either board switch is on.
                if (FeatureConfig.isHqTechnologySupported() || FeatureConfig.isChuangyebanStock20200616Supported()) {
                    if ((flags ushr 19 and 1L) == 1L
                        && (flags ushr 16 and 1L) == 1L
                    ) {
                        requireBinding().marketEnhance.visibility = View.GONE
                        requireBinding().marketEnhance.visibility = View.GONE
                        requireBinding().marketEnhance.visibility = View.GONE
                    }
                }
                // The name from the quote is used only when the stockVo has none, so a name taken
                // from the search result is kept.
                val name = stockVo?.name
                if (name.isNullOrEmpty()) {
                    stockVo?.setName(quotation.name)
                }
                // These copies feed formatPrice, refreshPriceState and the limit-price helpers,
                // which read cp, the decimal length and both raw limits from stockVo.
                stockVo?.setCp(quotation.closePrice)
                stockVo?.setUnit(quotation.decimalLen)
                stockVo?.setmDecimalLen(quotation.decimalLen)
                stockVo?.setZtTradeValue(quotation.ztTradeValue)
                stockVo?.setDtTradeValue(quotation.dtTradeValue)
                stockVo?.setType(quotation.type)

                // The stockVo fields are copied before refreshPriceState, and dataLoaded turns true
                // only after both.
                refreshPriceState()
                dataLoaded = true

                // Convertible bonds step 0.005 when alternate query is supported, by the quote's
                // decimal scale on buys, 0.005 on market "3" sells and 0.001 on other sells.
                if (FeatureConfig.isNationalDebtSupported() && isConvertibleBond()) {
                    if (TradeHelper.isAlternateQuerySupported()) {
                        requireBinding().price.setPriceTick(TradeStockPriceLayout.AppointDW.DW005)
                    } else if (direction == 0) {
                        requireBinding().price.setPriceTickByScale(dealType)
                    } else if (!TextUtils.isEmpty(market) && "3" == market) {
                        requireBinding().price.setPriceTick(TradeStockPriceLayout.AppointDW.DW005)
                    } else {
                        requireBinding().price.setPriceTick(TradeStockPriceLayout.AppointDW.DW001)
                    }
                } else if (StockPredicates.isType3(stockVo!!.type) && !TextUtils.equals(market, "3") && TradeHelper.isAlternateQuerySupported()) {
                    // Bond types outside market "3" use 0.001 with alternate query; other non-HK
                    // stocks take the tick from the decimal scale, and HK stocks keep theirs from
                    // setTabIndex.
                    requireBinding().price.setPriceTick(TradeStockPriceLayout.AppointDW.DW001)
                } else if (!isAutoPrice()) {
                    requireBinding().price.setPriceTickByScale(dealType)
                }

                // Both calls dereference stockVo with !!, so stockVo must still be the object checked
                // as vo at the top.
                presenter?.requestBondQuote(tradeType, stockVo!!.type, stockVo!!.code)
                presenter?.requestStock3329(stockVo!!)
            }
        }
    }

    /**
     * The code last passed to onStockPicked, for TradeRouter.
     */
    fun getAccountNo(): String? {
        return accountNo
    }

    /**
     * Cancels every pending handler message, sending the two hide messages once, then resets each
     * per-stock field and view to its empty state.
     */
    fun clear() {
        entrustHandler.removeMessages(ShortcutHandler.hideUpperWhat)
        entrustHandler.sendEmptyMessage(ShortcutHandler.hideUpperWhat)
        entrustHandler.removeMessages(ShortcutHandler.hideLowerWhat)
        entrustHandler.sendEmptyMessage(ShortcutHandler.hideLowerWhat)
        entrustHandler.removeMessages(ShortcutHandler.showTabWhat)
        entrustHandler.removeMessages(ShortcutHandler.refreshWhat)
        entrustHandler.removeMessages(ShortcutHandler.updateWhat)
        // tradeType 6 keeps autoRefresh false across stocks, as set in onCreateView.
        if (tradeType != 6) {
            autoRefresh = true
        }
        stockVo = null
        entrustNo = null
        market = null
        shareholderAccount = null
        exchangeType = null
        defaultPrice = null
        fixedQuantity = null
        currency = null
        latestPrice = "0"
        isPriceAutoFilled = true
        dealType = 0
        bizType = null
        businessType = 0
        flags = 0L
        dataLoaded = false
        availableFunds = null
        highLimit = null
        changeRate = null
        maxSellText = null
        contractCode = null
        lowerLimit = null
        canTrade = false
        accruedInterest = null
        extraInfo = null
        minQty = null
        displayPrice = "--"
        // Views are reset after the fields so later callbacks see an empty state.
        requireBinding().price.reset()
        defaultPriceView?.visibility = View.VISIBLE
        changeText?.text = "--"
        changeRateText?.text = "--"
        contentView?.visibility = View.GONE
        firstPriceView?.text = "--"
        closeText?.text = "--"
        bondInfoView?.visibility = View.GONE
        fullPriceText?.text = "全价：--"
        accruedInterestText?.text = "应计利息：--"
        bondInfoView2?.visibility = View.GONE
        currencyText?.text = "HKD/￥ --"
        lotSizeText?.text = "每手股数 --"
        requireBinding().number.clearNumber()
        extraTextView?.visibility = View.VISIBLE
        // Buys keep their own available label, which showAmount rewrites just below.
        if (direction == 1) {
            extraTextView?.text = "可卖--"
        }
        // presenter.x is zeroed before showAmount restores the limit layout with price type 0.
        presenter!!.x = 0
        showAmount("限价", presenter!!.x)
    }

    /**
     * Steps the quantity down by one getHoldQty step, but drops straight to 0 instead of going
     * below a minimum, e.g. with step 100, 300 becomes 200 and 100 becomes 0.
     */
    override fun onReduceClick() {
        val quantity = NumberUtil2.toInt(requireBinding().number.numberValue)
        // An empty or zero quantity is left unchanged.
        if (quantity == 0) {
            return
        }
        var i = 0
        val holdQty = getHoldQty()
        // The three floor clauses mirror onAddClick: limited-quantity stocks keep 200, BJ stocks
        // 100 and special-code type-66/67 stocks 100; at or below the floor, i stays 0.
        if (quantity > holdQty && (!isLimitedQty() || quantity > 200) && (!isBjExchange() || quantity > 100)
            && (!isCodeValid() || !TextUtils.equals(
                "1",
                bizType
            ) && !TextUtils.equals("2", bizType) || !StockPredicates.isType66Or67(businessType) || quantity > 100)
        ) {
            i = quantity - holdQty
        }
        // The cursor is moved to the end so the built-in keyboard appends.
        requireBinding().number.number.setText(NumberUtil2.orDefault(i.toString(), "0"))
        requireBinding().number.number.setSelection(requireBinding().number.numberValue!!.length)
    }

    /**
     * Three outcomes depend on the response: an agreement in field 6220 opens a non-cancelable
     * agreement dialog, a prompt in field 1208 opens a confirm dialog, and otherwise the success
     * dialog shows the contract number from field 1042.
     */
    fun showTipsDialog(dataHolder: TradePacket, request: TradeRequest?) {
        val agreement = dataHolder.getString(0, "6220")
        val text = dataHolder.getString(0, "1208")
        val serialNo = dataHolder.getString(0, "1396")
        // The serial value from field 1396 travels into the confirm action as the confirmation
        // flag.
        if (!TextUtils.isEmpty(agreement)) {
            val configType = dataHolder.getString(0, "6224")
            val dialog = AgreementDialog()
            dialog.setCheckBoxEnabled(false)
            dialog.setTitle(resources.getString(R.string.tishixinxi))
            // A field 6224 of "1" loads the agreement as a URL, "2" as inline HTML, and any other
            // value as plain text.
            if ("1" != configType && "2" != configType) {
                dialog.setContent(agreement!!)
            } else {
                val contentView = requireActivity().layoutInflater.inflate(R.layout.dialog_webview, null) as LinearLayout
                val webView = contentView.findViewById<MyWebVeiw>(R.id.webview)
                if ("2" == configType) {
                    webView.loadDataWithBaseURL(
                        null,
                        agreement!!,
                        "text/html",
                        "utf-8",
                        null
                    )
                } else {
                    webView.loadUrl(agreement!!)
                }
                dialog.setCustomView(contentView)
            }
            // Confirming runs the risk-level mapping, which may send a further query before the
            // order is resubmitted.
            dialog.setConfirmAction(getString(R.string.confirm)) {
                handleRiskLevel(
                    dataHolder,
                    request,
                    serialNo
                )
            }
            dialog.setCancelAction(getString(R.string.cancel), null)
            // The agreement must be answered with a button; back or outside taps do not dismiss
            // it.
            dialog.isCancelable = false
            dialog.showFrom(activity)
        } else if (!TextUtils.isEmpty(text)) {
            // A prompt with text resubmits the same request's packet on confirm.
            TradeBaseDialog.Builder()
                .title(resources.getString(R.string.tishixinxi))
                .subtitle(text!!)
                .addMenu(
                    TradeDialogMenu
                        .Builder()
                        .setName(getString(R.string.cancel))
                        .build()
                )
                .addMenu(
                    TradeDialogMenu
                        .Builder()
                        .setName(getString(R.string.confirm))
                        .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                        .setOnClickListener { v1: View ->
                            onRiskConfirmClick(
                                request,
                                serialNo,
                                v1
                            )
                        }
                        .build()
                )
                .activity(WeakReference(requireActivity()))
                .build()
                .show()
        } else {
            // A missing field 1042 shows an empty contract number; the confirm button refreshes
            // the quote.
            val extraInfo = dataHolder.getString(0, "1042") ?: ""
            TradeBaseDialog.Builder()
                .title(resources.getString(R.string.tishixinxi))
                .subtitle("委托请求提交成功。合同号为：$extraInfo")
                .addMenu(
                    TradeDialogMenu
                        .Builder()
                        .setName(getString(R.string.confirm))
                        .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                        .setOnClickListener { v1: View ->
                            onRefreshClick(v1
                            )
                        }
                        .build()
                )
                .activity(WeakReference(requireActivity()))
                .build()
                .show()
        }
    }

    /**
     * Exactly one match loads that stock into this panel; zero or several matches open the full
     * trade screen instead.
     */
    override fun onSearchResult(data: List<FuzzyMatchItem>) {
        // clear() must come first, since it nulls stockVo.
        if (data.size == 1) {
            // clear() sets stockVo to null, so it must run before the new stockVo is assigned.
            clear()
            // The new StockVo is built from the match's name, code and type.
            stockVo = StockVo(data[0].name, data[0].code, data[0].type, false)
            shortcutDialogFragment?.updateChart(stockVo)
            val vo = stockVo
            if (vo != null) {
                initQuote()
                // HK matches switch to the four-column grid, use the position query and hide the
                // switch, since autoRefresh was just set false.
                if (isAutoPrice()) {
                    setPriceMode(4)
                    autoRefresh = false
                    if (!TextUtils.isEmpty(vo.code)) {
                        presenter?.requestPositionQuery(vo.code)
                    }
                    if (!autoRefresh) {
                        requireBinding().marketEnhance.visibility = View.GONE
                    }
                } else if (!TextUtils.isEmpty(vo.code)) {
                    presenter?.requestPrice(
                        vo.code.substring(0, 2),
                        vo.code.substring(2)
                    )
                }
            }
        } else {
            val activity = requireActivity()
            // Each tradeType is mapped to the string TradeRouter takes; other values open nothing.
            when (tradeType) {
                1 -> TradeRouter.startTradeActivity(activity, "1", getAccountNo())
                2 -> TradeRouter.startTradeActivity(activity, "2", getAccountNo())
                3 -> TradeRouter.startTradeActivity(activity, "9", getAccountNo())
                4 -> TradeRouter.startTradeActivity(activity, "10", getAccountNo())
                5 -> TradeRouter.startTradeActivity(activity, "3", getAccountNo())
                6 -> TradeRouter.startTradeActivity(activity, "4", getAccountNo())
            }
        }
    }

    fun getStockVo(): StockVo? {
        return stockVo
    }

    /**
     * Stores the unit, the special-account marker and the trade permission, then resets the
     * available text.
     */
    override fun showConfirm(contractCode: String?, lowerLimit: String?, canTrade: Boolean) {
        this.contractCode = contractCode
        this.lowerLimit = lowerLimit
        this.canTrade = canTrade
        showTip("--")
    }

    /**
     * With Level-2 checked, the richer tips dialog handles the response; otherwise only the prompt
     * or the success dialog is shown.
     */
    override fun showPriceEntry(packet: TradePacket?, request: TradeRequest?) {
        if (packet == null) {
            return
        }
        if (Level2Checker.isLevel2Checked()) {
            showTipsDialog(packet, request)
            return
        }
        // A prompt resubmits the request's packet with a "0" flag through onContinueClick.
        val text = packet.getString(0, "1208")
        if (text != null) {
            TradeBaseDialog.Builder()
                .title(resources.getString(R.string.tishixinxi))
                .subtitle(text)
                .addMenu(
                    TradeDialogMenu
                        .Builder()
                        .setName(getString(R.string.cancel))
                        .build()
                )
                .addMenu(
                    TradeDialogMenu
                        .Builder()
                        .setName(getString(R.string.confirm))
                        .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                        .setOnClickListener { v1: View ->
                            onContinueClick(request,
                                v1
                            )
                        }
                        .build()
                )
                .activity(WeakReference(requireActivity()))
                .build()
                .show()
        } else {
            // The success confirm reloads positions as well as the quote.
            val extraInfo = packet.getString(0, "1042") ?: ""
            TradeBaseDialog.Builder()
                .title(resources.getString(R.string.tishixinxi))
                .subtitle("委托请求提交成功。合同号为：$extraInfo")
                .addMenu(
                    TradeDialogMenu
                        .Builder()
                        .setName(getString(R.string.confirm))
                        .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                        .setOnClickListener { v1: View ->
                            onPositionRefreshClick(v1
                            )
                        }
                        .build()
                )
                .activity(WeakReference(requireActivity()))
                .build()
                .show()
        }
    }

    /**
     * An empty price or a lone "." counts as 0, so plus from empty gives one tick, e.g. "0.01" for
     * a 2-decimal stock.
     */
    override fun onAddClick2() {
        var plusValue = BigDecimal.ZERO
        val priceValue = requireBinding().price.priceValue
        if (!priceValue.isNullOrBlank() && requireBinding().price.priceValue != ".") {
            plusValue = BigDecimal(requireBinding().price.priceValue)
        }
        val price = calcAdjustedPrice(plusValue, true)
        if (price != null) {
            requireBinding().price.setPrice(price)
        }
    }
    /**
     * 根据账号匹配默认规则，返回是否匹配成功
     */
    fun matchDefaultRule(ruleList: String?): Boolean {
        // The argument is stored as shareholderAccount before any lookup, so it stays there even
        // when no rule matches.
        shareholderAccount = ruleList
        // Each rule row holds a key in column 0 and the value for exchangeType in column 1; an
        // optional column 2 of "1" marks a final row.
        val ruleStatus = if (ruleList != null && TradeHelper.defaultRules != null && TradeHelper.defaultRules.isNotEmpty()) {
            var match = false
            for (idx in TradeHelper.defaultRules.indices) {
                // The first matching row is applied; a later matching row replaces it only when
                // flagged "1", which also stops the scan, e.g. rows [A,x] and [A,y,"1"] end with
                // y, rows [A,x] and [A,y] keep x.
                if (TradeHelper.defaultRules[idx] != null && TradeHelper.defaultRules[idx].size >= 2 && ruleList == TradeHelper.defaultRules[idx][0] && ("1" == TradeHelper.defaultRules[idx].getOrNull(2) || !match)) {
                    setQuantityLimitText(TradeHelper.defaultRules[idx][1])
                    match = true
                    if ("1" == TradeHelper.defaultRules[idx].getOrNull(2)) {
                        break
                    }
                }
            }
            // Limited-quantity stocks without a match fall back to rows keyed "3", which also set
            // shareholderAccount to "3".
            if (!match && isLimitedQty()) {
                for (idx in TradeHelper.defaultRules.indices) {
                    if (TradeHelper.defaultRules[idx] != null && TradeHelper.defaultRules[idx].size >= 2 && "3" == TradeHelper.defaultRules[idx][0] && ("1" == TradeHelper.defaultRules[idx][2] || !match)) {
                        setQuantityLimitText(TradeHelper.defaultRules[idx][1])
                        // setPriceLimitText writes shareholderAccount, not a price.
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
        // When still no exchangeType, the first row supplies both exchangeType and
        // shareholderAccount; the return value still reflects only the matching above.
        if (TextUtils.isEmpty(exchangeType) && TradeHelper.defaultRules != null && TradeHelper.defaultRules.isNotEmpty() && TradeHelper.defaultRules[0] != null && TradeHelper.defaultRules[0].size >= 2) {
            exchangeType = TradeHelper.defaultRules[0][1]
            shareholderAccount = TradeHelper.defaultRules[0][0]
        }
        return ruleStatus
    }

    /**
     * Stores the three values, then resets the available text; showTip then shows the parsed
     * highLimit when it is set.
     */
    override fun showMessage(highLimit: String?, changeRate: String?, maxSellText: String?) {
        this.highLimit = highLimit
        this.changeRate = changeRate
        this.maxSellText = maxSellText
        showTip("--")
    }

    /**
     * Updates from other codes are ignored; a match stores the latest price and deals data,
     * requests the 3344 data and recomputes the limit prices.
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
                presenter!!.requestStock3344(tradeType, bizType, stockVo?.code)
            }
            updateLimitPriceViews()
        }
    }

    /**
     * Formats the seven quote values, updates the two rise/fall texts, applies the one-time
     * entrust price, and auto-fills the price box while no price has been entered.
     */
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
        // num is the decimals argument for every value.
        lastPrice = TradeHelper.formatPrice(lastPrice, num)
        bjPrice = TradeHelper.formatPrice(bjPrice, num)
        bjQty = TradeHelper.formatPrice(bjQty, num)
        rise = TradeHelper.formatPrice(rise, num)
        fall = TradeHelper.formatPrice(fall, num)
        jj = TradeHelper.formatPrice(jj, num)

        // Bond-type quotes outside market "3" are shown with 3 decimals when that switch is on,
        // and only here is defaultPrice set.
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
            // With the filter on, bottom values such as "0.01" or "0.000" and empty text show "--"
            // in changeText.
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
            // Top values made of nines, or empty text, show "--" in changeRateText.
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
            // Without the filter the values are shown as they come and the two colours are swapped
            // relative to the filtered branch.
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
            // The entrust price wins over any quote price because isPriceAutoFilled becomes false
            // at once.
            requireBinding().price.setPrice(entrustNo)
            // 委托价格只赋值一次
            entrustNo = null
            isPriceAutoFilled = false
        }

        // 判断是否填充默认行情价
        // 当没有委托的时候,取行情中的价格
        if (isPriceAutoFilled) {
            // tradeTypes 1, 3, 5 and 6 prefer the seventh value, the others the sixth, each
            // skipped for bond types or zero; the fallbacks to the third and second values are
            // skipped for bond-unit types, which fillDefaultPrice handles.
            when (tradeType) {
                1, 3, 5, 6 -> if (!StockPredicates.isType3(
                        stockVo!!.type
                    ) && !TextUtils.isEmpty(jj) && Functions.parseFloat(jj) != 0f
                ) {
                    requireBinding().price.setPrice(jj)
                } else if (!TextUtils.isEmpty(bjPrice) && Functions.parseFloat(bjPrice) != 0f) {
                    if (!isSupportedType(stockVo!!.type, market)) {
                        requireBinding().price.setPrice(bjPrice)
                    }
                } else if (!TextUtils.isEmpty(lastPrice) && Functions.parseFloat(lastPrice) != 0f) {
                    if (!isSupportedType(stockVo!!.type, market)) {
                        requireBinding().price.setPrice(lastPrice)
                    }
                }

                else -> if (!StockPredicates.isType3(stockVo!!.type) && !TextUtils.isEmpty(
                        fall
                    ) && Functions.parseFloat(fall) != 0f
                ) {
                    requireBinding().price.setPrice(fall)
                } else if (!TextUtils.isEmpty(bjPrice) && Functions.parseFloat(bjPrice) != 0f) {
                    if (!isSupportedType(stockVo!!.type, market)) {
                        requireBinding().price.setPrice(bjPrice)
                    }
                } else if (!TextUtils.isEmpty(lastPrice) && Functions.parseFloat(lastPrice) != 0f) {
                    if (!isSupportedType(stockVo!!.type, market)) {
                        requireBinding().price.setPrice(lastPrice)
                    }
                }
            }
        }

        // 当价格编辑框内容不为空后 不再赋值
        if (!TextUtils.isEmpty(requireBinding().price.getPriceValue())) {
            // Any text now in the price box, from the entrust price or the fill, stops later
            // auto-fills.
            isPriceAutoFilled = false
        }
    }

    /**
     * HK types "17" and "21" build the stock locally with an HH or HZ prefix; other types start a
     * fuzzy search whose code is kept for routing.
     */
    fun onStockPicked(code: String?, type: String?) {
        if (code == null) {
            return
        }
        // The title is set from the stockVo held at this point, before any clear() below.
        initQuote()
        if (TextUtils.equals(type, "17") || TextUtils.equals(
                type,
                "21"
            )
        ) {
            clear()
            // The name is left empty; setPositionStrategy fills it from the quote when it is still
            // empty.
            setStockVo(
                StockVo(
                    "",
                    (if (TextUtils.equals(type, "17")) "HH" else "HZ") + code,
                    1,
                    false
                )
            )
            shortcutDialogFragment?.updateChart(stockVo)
            // HK stocks use the four-column grid, hide the rise/fall row and query positions
            // instead of prices.
            setPriceMode(4)
            autoRefresh = false
            if (!TextUtils.isEmpty(stockVo!!.code) && presenter != null) {
                presenter!!.requestPositionQuery(stockVo!!.code)
            }
            defaultPriceView?.visibility = View.GONE
        } else {
            setQuoteType(code)
            // The presenter is cast to the fuzzy-matching presenter type, which throws if it is of
            // another type.
            val presenter: FuzzyMatchingPresenter<*>? = this.presenter as FuzzyMatchingPresenter<*>?
            presenter?.queryFuzzyMatch(code)
        }
    }

    fun initQuote() {
        // The title is chosen from the HK checks first, then from tradeType within each direction.
        var title = ""
        // isHkStock() and isSzHkStock() are checked before tradeType, and any direction other than 0
        // or 1 leaves the title empty.
        title = when (direction) {
            0 -> if (isHkStock()) {
                "沪港通买入"
            } else if (isSzHkStock()) {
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
            } else if (isSzHkStock()) {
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
        requireBinding().placeOrder.text = title
    }

    /**
     * Formats a shortcut quantity through the strategy chosen for the stock kind and writes it to
     * the quantity box; positions are 1-based into options, and any exception leaves the box as it
     * was.
     */
    fun setNumberFromShortcut(position: Int, number: String?) {
        try {
            var s = ""
            // A null or non-numeric number leaves s empty, which clears the quantity box.
            if (number != null && (NumberUtil.isInteger(number) || NumberUtil.isDecimal(
                    number
                ))
            ) {
                s = number
            }
            val strategy: ValueFormatter
            // Strategies are tried in order, so a type-12 bond or a JZ bond code is matched before
            // the limited-quantity and special-code rules, and the default only applies when none
            // of them hold.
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
            if (TextUtils.isEmpty(s)) {
                requireBinding().number.getNumber().setText("")
            } else {
                // The chosen option label and the base value decide the quantity.
                requireBinding().number.getNumber().setText(
                    strategy.format(
                        options[position - 1],
                        s
                    )
                )
            }
            // The cursor is moved to the end of the new text.
            requireBinding().number.getNumber()
                .setSelection(requireBinding().number.getNumberValue().length)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Stores the value only when the reply's code matches the current stock, so a late reply for
     * an earlier stock is dropped.
     */
    override fun showError(s: String?, zqdm2: String?) {
        if (stockVo == null) {
            return
        }
        if (TextUtils.equals(zqdm2, stockVo!!.code)) {
            this.availableFunds = s
            refreshLimitPriceVisibility()
        }
    }

    /**
     * Rebuilds the shortcut grid with the given column count; the first decoration is removed so
     * spacing does not stack across calls, and the adapter and its listener are only set once.
     */
    fun setPriceMode(spanCount: Int) {
        if (requireBinding().positionSelect.itemDecorationCount > 0) {
            requireBinding().positionSelect.removeItemDecorationAt(0)
        }
        requireBinding().positionSelect.addItemDecoration(
            GridSpacingDecoration(
                spanCount, DensityUtil2.dpToPx(
                    10f
                ), false
            )
        )
        val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(
            requireContext(), spanCount
        )
        requireBinding().positionSelect.layoutManager = mLayoutManager
        if (requireBinding().positionSelect.adapter == null) {
            stockPositionSelectedAdapter.setListener(this)
            requireBinding().positionSelect.adapter = stockPositionSelectedAdapter
        } else {
            stockPositionSelectedAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns the price one tick up or down as text, truncated to the tick's scale; a non-positive
     * result becomes "0", and an exception returns null.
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
            // Convertible bonds: 0.005 with three-decimal pricing, 0.005 or 0.001 on sells by
            // market, then 0.001 or 0.01 by decimal length.
            if (FeatureConfig.isNationalDebtSupported() && isConvertibleBond()) {
                if (TradeHelper.isThreeDecimalPrice()) {
                    value = operate(priceText, BigDecimal("0.005")).setScale(
                        3,
                        RoundingMode.DOWN
                    )
                } else if (tradeType == 2 || tradeType == 4) {
                    // Market "3" sells use 0.005, e.g. 100.000 + 0.005 gives 100.005.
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
                // Bond types outside market "3" use 0.001 with three-decimal pricing.
                value = operate(priceText, BigDecimal("0.001")).setScale(
                    3,
                    RoundingMode.DOWN
                )
            } else if (isAutoPrice()) {
                // The step lookup runs first, so latestPrice is current before it is used as the
                // step.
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
                // Rounding DOWN means 10.005 + 0.01 at scale 2 gives 10.01, and 0.01 - 0.01 gives
                // "0".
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

    /**
     * Both the price and quantity fields suppress the system keyboard, and tapping or focusing
     * either opens the built-in one.
     */
    fun bindListeners() {
        requireBinding().keyBoard.setKeyBoardLayoutListener(this)
        disableSoftKeyboard(requireBinding().price.getPrice())
        requireBinding().price.getPrice().setOnClickListener { view: View? ->
            onInputClick(view
            )
        }
        requireBinding().price.getPrice().setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            onInputFocusChange(v, hasFocus
            )
        }
        disableSoftKeyboard(requireBinding().number.getNumber())
        requireBinding().number.getNumber()
            .setOnClickListener { v: View? -> onKeyClick(v) }
        requireBinding().number.getNumber()
            .setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                onKeyFocusChange(v, hasFocus
                )
            }
    }

    /**
     * Shows the price's percent change against the close in the price bubble for 3 seconds; an
     * empty price hides it now.
     */
    fun refreshPriceState() {
        val priceValue: String? = requireBinding().price.getPriceValue()
        if (priceValue == null || priceValue.isBlank()) {
            entrustHandler.removeMessages(ShortcutHandler.hideUpperWhat)
            entrustHandler.sendEmptyMessage(ShortcutHandler.hideUpperWhat)
            return
        }
        // Market orders and a zero close show nothing, which also avoids dividing by zero below.
        if (stockVo == null || isMarketPrice()
            || stockVo!!.getCp() == 0
        ) return
        entrustHandler.removeMessages(ShortcutHandler.hideUpperWhat)
        try {
            val value = BigDecimal(
                requireBinding().price.getPriceValue()
            )
            // The price is scaled to the integer close with 10^decimalLen, e.g. close 1000 with 2
            // decimals and price 10.5: (1050 - 1000) / 1000 = 0.0500, x100 gives 5.00 and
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
            if (price.compareTo(BigDecimal.ZERO) > 0) {
                requireBinding().priceBubble.setTips("+" + price + "%")
            } else {
                requireBinding().priceBubble.setTips(price.toString() + "%")
            }
            // The hide message is delayed so the bubble stays for 3 seconds after the last change.
            entrustHandler.sendEmptyMessageDelayed(ShortcutHandler.hideUpperWhat, 3000L)
        } catch (e: Exception) {
            entrustHandler.sendEmptyMessage(ShortcutHandler.hideUpperWhat)
        }
    }

    companion object {
        private val INTEGER_4: Int = 4
        private val INTEGER_3: Int = 3
    }
    /**
     * Collapses the sheet and sets its content height to two-thirds of the screen with a 236 dp
     * peek before reading the stock and price arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shortcutDialogFragment?.setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        val layoutParams = shortcutDialogFragment!!.binding.frameLayout.layoutParams
        // The sheet content takes two-thirds of ScreenUtils.getScreenHeight().
        layoutParams.height = ScreenUtils.getScreenHeight() * 2 / 3
        shortcutDialogFragment?.binding?.frameLayout?.layoutParams = layoutParams
        shortcutDialogFragment?.setPeekHeight(236.0F)
        stockVo = arguments?.getParcelable("stock")
        entrustNo = arguments?.getString("price")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the stubs inflated here (rise/fall and extra) exist from the start; the limit, bond
        // and HK rows are inflated on first use.
        binding = QuickBuySellBinding.inflate(inflater, container, false)
        requireBinding().upDownArrow.setOnClickListener { onSwitchModeClick(it) }
        requireBinding().back.setOnClickListener { onBackClick(it) }
        requireBinding().close.setOnClickListener { onCloseClick(it) }
        requireBinding().accountLayout.setOnClickListener { onTipsClick(it) }
        bindListeners()

        requireBinding().price.setTradeStockPriceLayoutCallBack(this)
        val view = requireBinding().riseFallViewStub.inflate()
        defaultPriceView = view
        // The texts auto-size between 6 and 12 sp.
        changeText = view.findViewById<AppCompatTextView?>(R.id.fall).also {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(it!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, 6, 12, 1, TypedValue.COMPLEX_UNIT_SP)
            it.setOnClickListener { v -> onThirdPriceClick(v) }
        }
        changeRateText = view.findViewById<AppCompatTextView?>(R.id.rise).also {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(it!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, 6, 12, 1, TypedValue.COMPLEX_UNIT_SP)
            it.setOnClickListener { v -> onFourthPriceClick(v) }
        }
        requireBinding().number.setTradeStockNumberCallBack(this)
        val extraView = requireBinding().extraViewStub.inflate()
        extraInfoView = extraView
        extraTextView = extraView.findViewById(R.id.operate_number)

        // Buys get five columns unless HK, sells four; each direction sets its own colours,
        // available label and title.
        when (direction) {
            0 -> {
                requireBinding().price.setStyle(0)
                requireBinding().number.setStyle(0)

                extraTextView?.text = if (tradeType == 5) "可融--" else "可买--"
                if (isAutoPrice()) {
                    setPriceMode(4)
                } else {
                    setPriceMode(5)
                }
                requireBinding().marketEnhance.setBackgroundResource(R.drawable.torvetor_3x_entrust_shortcut_buy_market_enhance_background)
                requireBinding().marketEnhance.setTextColor(ContextCompat.getColor(requireContext(), R.color.torvetor_3x_entrust_buy_color))
                requireBinding().placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_buy_interface_place_order_background)
                initQuote()
            }
            1 -> {
                requireBinding().price.setStyle(1)
                requireBinding().number.setStyle(1)

                extraTextView?.text = "可卖--"
                setPriceMode(4)
                requireBinding().marketEnhance.setBackgroundResource(R.drawable.torvetor_3x_entrust_shortcut_sell_market_enhance_background)
                requireBinding().marketEnhance.setTextColor(ContextCompat.getColor(requireContext(), R.color.torvetor_3x_entrust_sell_color))
                requireBinding().placeOrder.setBackgroundResource(R.drawable.torvetor_3x_entrust_sell_interface_place_order_background)
                initQuote()
            }
        }

        // The market/limit switch opens the account selector, and the order button runs
        // confirmOrder.
        requireBinding().marketEnhance.setOnClickListener { onAccountClick(it) }
        requireBinding().placeOrder.setOnClickListener { confirmOrder() }

        //持仓
        childFragmentManager.beginTransaction()
            .replace(R.id.frame_layout, operatePositionFragment!!, "持仓").commit()
        // The account is requested after the position fragment is placed.
        presenter?.requestAccount()

        // tradeType 6 and HK stocks start with autoRefresh false, and the switch is hidden for
        // them.
        if (tradeType == 6) {
            autoRefresh = false
        }
        // A stock from the arguments is loaded right away by the path that matches its kind.
        stockVo?.let {
            if (isAutoPrice()) {
                autoRefresh = false
                if (!TextUtils.isEmpty(it.code)) {
                    presenter?.requestPositionQuery(it.code)
                }
            } else {
                if (!TextUtils.isEmpty(it.code)) {
                    presenter?.requestPrice(it.code.substring(0, 2), it.code.substring(2))
                }
            }
        }
        if (!autoRefresh) {
            requireBinding().marketEnhance.visibility = View.GONE
        }
        return requireBinding().root
    }

    /**
     * The login-cancel callback is registered only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        DelegateLoginManager.getInstance().cancelCallback = null
    }

    override fun onResume() {
        super.onResume()
        DelegateLoginManager.getInstance().cancelCallback = this
        // With account protection on, the name keeps only its first character followed by "**",
        // e.g. a three-character name becomes its first character plus "**".
        val protectAccount =
            PrefsHelper.getInstance(requireContext()).getBoolean("IS_PROTECT_ACCOUNT", false)
        val string1 = StringBuilder()
        TradeConstants.customerName?.let {
            if (protectAccount) {
                string1.append(it.replace("^(.)[\\s\\S]*".toRegex(), "$1**"))
            } else {
                string1.append(it)
            }
        }
        requireBinding().name.text = string1

        val string2 = StringBuilder()
        TradeConstants.accountNumber?.let {
            if (protectAccount) {
                // The account keeps its last four characters behind "***", e.g. "12345678" becomes
                // "***5678 "; shorter values keep all characters, e.g. "123" becomes "***123".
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
        requireBinding().account.text = string2
        // accountMode 1 shows the margin icon, any other value the normal one.
        val drawable = if (TradeHelper.accountMode == 1) {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_torvetor_trade_mode_margin)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_torvetor_trade_mode_normal)
        }
        requireBinding().account.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * Restores the collapsed 236 dp form with the shortcut grid visible and the built-in keyboard
     * hidden, and clears focus so the focus listeners can reopen it later.
     */
    fun resetForm() {
        setPanelHeight(236)
        shortcutDialogFragment?.setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        requireBinding().positionSelect.isVisible = true
        if (requireBinding().keyBoard.isVisible) {
            requireBinding().keyBoard.isVisible = false
        }

        requireBinding().price.getPrice().clearFocus()
        requireBinding().number.getNumber().clearFocus()
    }

    /**
     * Shows the estimated amount in the quantity bubble for 3 seconds; market orders show nothing,
     * and an empty price or quantity hides it.
     */
    fun updateTipPrice() {
        if (isMarketPrice()) return
        val price = requireBinding().price.getPriceValue()
        if (price.isNullOrBlank()) {
            entrustHandler.removeMessages(ShortcutHandler.hideLowerWhat)
            entrustHandler.sendEmptyMessage(ShortcutHandler.hideLowerWhat)
            return
        }
        val number = requireBinding().number.getNumberValue()
        if (number.isNullOrBlank()) {
            entrustHandler.removeMessages(ShortcutHandler.hideLowerWhat)
            entrustHandler.sendEmptyMessage(ShortcutHandler.hideLowerWhat)
            return
        }
        try {
            val sb = StringBuilder()
            // Convertible bonds show the face value, e.g. 5 张 gives 500, with "元" added when the
            // yuan switch is on.
            if (isConvertibleBond()) {
                sb.append(toUnitValue(requireBinding().number.getNumberValue()).toString())
                if (TradeHelper.isAmountInYuan()) {
                    sb.append('元')
                }
            } else {
                // Other stocks show price times quantity, truncated to whole yuan for bond types
                // under the yuan switch.
                var multiply = calculateTotalAmount(
                    requireBinding().price.getPriceValue(),
                    requireBinding().number.getNumberValue()
                )
                // In auto-price mode the amount is also converted by the rate, e.g. 3.50 x 2000 x
                // 0.92 gives 6440.00.
                multiply = if (TradeHelper.isAmountInYuan() && stockVo?.let {
                        StockPredicates.isType3(
                            it.type
                        )
                    } == true) {
                    multiply.setScale(0, RoundingMode.DOWN)
                } else {
                    // With auto price and a non-empty currency, the amount is also multiplied by
                    // currency before rounding.
                    if (isAutoPrice() && !TextUtils.isEmpty(currency)) {
                        multiply.multiply(BigDecimal(currency))
                            .setScale(2, RoundingMode.HALF_UP)
                    } else {
                        multiply.setScale(2, RoundingMode.HALF_UP)
                    }
                }
                sb.append(multiply.toString())
            }
            entrustHandler.removeMessages(ShortcutHandler.hideLowerWhat)
            requireBinding().numberBubble.setTips(sb.toString())
            entrustHandler.sendEmptyMessageDelayed(ShortcutHandler.hideLowerWhat, 3000)
        } catch (e: Exception) {
            entrustHandler.sendEmptyMessage(ShortcutHandler.hideLowerWhat)
        }
    }

    /**
     * Sets the day count from today to the date in str1598, counting both ends, so today gives "1"
     * and tomorrow "2"; past dates, parse failures and a missing value give "".
     */
    override fun onQueryResult(bean: Bean12254?) {
        bean?.str1598?.let {
            try {
                val dateFormat = SimpleDateFormat("yyyyMMdd")
                val currentDate = dateFormat.format(Date())
                // Millisecond differences are divided by one day's length, and the integer result
                // truncates.
                val diff = ((dateFormat.parse(it).time -
                        dateFormat.parse(currentDate).time) / (1000 * 60 * 60 * 24)).toInt()
                val value = if (diff < 0) "" else "${diff + 1}"
                defaultText = value
            } catch (e: Exception) {
                defaultText = ""
            }
        } ?: run {
            defaultText = ""
        }
    }

    /**
     * Shown when the appropriateness check does not finish; confirming only closes the dialog.
     */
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

    /**
     * Builds packet 22010 with the given type and fields 1864 and 1800 copied from the response,
     * and sends it with the callback packet.
     */
    fun sendQuoteQuery(type: String, request: TradePacket, callback: TradePacket?) {
        if (!TradeHelper.isTradeReady()) {
            return
        }
        TradeHelper.createPacket("22010")
            .put("1026", type)
            .put("1864", request.getString(0, "1864", ""))
            .put("1800", request.getString(0, "1800", ""))
            .put("9006", "")
            .put("2315", "0")
            .also {
                presenter?.sendTradeRequest(it, callback)
            }
    }

    /**
     * Resubmits the packet with the summary as field 6225 and its own field 1396 as the flag; a
     * null packet builds a new order instead.
     */
    override fun showOrderForm(orderSummary: String, priceRequest: TradePacket?) {
        submitOrder(priceRequest, orderSummary, priceRequest?.getValue("1396"))
    }

    /**
     * Builds a mode-specific query packet from the form and passes it with the mode to
     * presenter.requestCheck; it does not submit the order.
     */
    fun submitEntrust() {
        if (!TradeHelper.isTradeReady()) {
            return
        }
        // Market orders send no query unless market-price counting is supported.
        if (autoRefresh && !FeatureConfig.isMarketPriceCountSupported() && isMarketPrice()) {
            return
        }
        // Empty as well as null account values stop here, along with a missing stock.
        if (exchangeType.isNullOrEmpty() || shareholderAccount.isNullOrEmpty() || stockVo == null) {
            return
        }
        val mode = getTradeMode()
        var entrustPacket: TradePacket? = null
        when {
            // When branches are ordered: fund mode 9 from tradeType 3 goes here, from tradeType 5
            // to the 5/6 branch, and otherwise to the mode 9 branch.
            mode == 1 || mode == 3 || mode == 9 && tradeType == 3 -> {
                var priceValue = requireBinding().price.getPriceValue()
                val positionNumber: String?
                if (FeatureConfig.isMarketPriceCountSupported() && isMarketPrice()) {
                    val stockHoldersArray = TradeHelper.getShareholderCodes(shareholderAccount, market)
                    // presenter.x is treated as 1-based here too.
                    val posIndex = presenter.x - 1
                    positionNumber = stockHoldersArray[posIndex]
                    // With a shareholder code, the price is blanked except for Shanghai,
                    // limited-quantity and fund stocks.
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
                // Fields 1078 and 1247 are fixed at "0", and tradeType 3 adds field 1552.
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
            // Plain sells query by exchange and code only.
            mode == 2 -> {
                entrustPacket = TradeHelper.createPacket("11146")
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1206", "0")
                    .put("1277", "1")
            }
            // Field 1026 is "2" for these sells, and field 1552 is always sent.
            mode == 4 || mode == 10 && tradeType == 4 -> {
                entrustPacket = TradeHelper.createPacket("12130")
                    .put("1552", "1")
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1206", "0")
                    .put("1277", "1")
                    .put("1026", "2")
            }
            // Field 1026 is "1" for tradeType 5 modes and "2" for tradeType 6 modes.
            mode == 5 || mode == 6 || mode == 9 && tradeType == 5 || mode == 10 && tradeType == 6 -> {
                var priceValue = requireBinding().price.getPriceValue()
                val positionNumber: String?
                if (FeatureConfig.isMarketPriceCountSupported() && isMarketPrice()) {
                    val stockHoldersArray = TradeHelper.getShareholderCodes(shareholderAccount, market)
                    val posIndex = presenter.x - 1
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
                    entrustPacket.put("1026", "1")
                } else if (mode == 6 || mode == 10 && tradeType == 6) {
                    entrustPacket.put("1026", "2")
                }
                if (positionNumber != null) {
                    entrustPacket.put("1213", positionNumber)
                }
            }
            // HK modes use "54" for buys and "55" for sells.
            mode == 7 || mode == 8 -> {
                entrustPacket = TradeHelper.createPacket("12124")
                    .put(
                        "1026",
                        if (mode == 7) "54" else "55"
                    )
                    .put("1021", Functions.toParamValue(shareholderAccount))
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1041", Functions.toParamValue(requireBinding().price.getPriceValue()))
                    .put("2315", "3")
            }
            // Remaining fund buys use "44", with the same price blanking as above.
            mode == 9 -> {
                var priceValue = requireBinding().price.getPriceValue()
                val positionNumber: String?
                if (FeatureConfig.isMarketPriceCountSupported() && isMarketPrice()) {
                    val stockHoldersArray = TradeHelper.getShareholderCodes(shareholderAccount, market)
                    val posIndex = presenter.x - 1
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
            // Remaining fund sells use "45" with the entered price.
            mode == 10 -> {
                entrustPacket = TradeHelper.createPacket("12124")
                    .put("1026", "45")
                    .put("1021", Functions.toParamValue(shareholderAccount))
                    .put("1019", Functions.toParamValue(exchangeType))
                    .put("1036", Functions.toParamValue(stockVo!!.code.substring(2)))
                    .put("1041", Functions.toParamValue(requireBinding().price.getPriceValue()))
            }
        }
        // If no branch matched, the packet is still null when passed on.
        presenter?.requestCheck(mode, entrustPacket)
    }

    fun requestPriceInfo() {
        val info = stockVo ?: return
        presenter?.loadMarketQuotations(isFastOrder(), info.code)
    }

    // Picks the price step for the current price from the presenter's price table rows
    // (lower bound, upper bound, step).
    override fun setTabIndex(index: Int) {
        // ETF stocks use the ETF table when that switch is on; an empty table leaves the step
        // unchanged.
        val boards =
            if (FeatureConfig.isGgtWithEtfSupported()) {
                if (presenter?.stockType == StockBottomFastWidget.StockType.TYPE_ETF) {
                    presenter!!.etfMenuNames
                } else {
                    presenter!!.menuNames
                }
            } else {
                presenter!!.menuNames
            }
        if (boards == null || boards.isEmpty()) {
            return
        }
        // An empty price counts as "0".
        val price = requireBinding().price.priceValue.takeIf { !it.isNullOrEmpty() } ?: "0"
        var inTradeTime: String? = "0"
        // First pass: the first row whose bounds strictly contain the price supplies the step.
        for (arr in boards) {
            if (calcPriceDifference(price, arr!![0]).toDouble() > 0 &&
                calcPriceDifference(price, arr[1]).toDouble() < 0
            ) {
                if (!TextUtils.isEmpty(arr[2])) {
                    inTradeTime = arr[2]!!
                }
                break
            }
        }
        // Second pass, for prices on a boundary: index 0 or 1 takes the row whose lower bound
        // equals the price, while other indexes prefer the row whose upper bound equals it, e.g.
        // at 1.000 with rows (0,1,0.001) and (1,5,0.005), plus steps 0.005 and minus steps 0.001.
        if ("0" == inTradeTime) {
            var matchedHigh = false
            var matchedLow = false
            for (i in boards.indices) {
                val arr = boards[i]!!
                if (calcPriceDifference(price, arr[0]).toDouble() >= 0
                    && calcPriceDifference(price, arr[1]).toDouble() < 0
                ) {
                    // Index 0 or 1 ends the scan at the first lower-inclusive match.
                    if (index == 0 || index == 1) {
                        if (!TextUtils.isEmpty(arr[2])) {
                            inTradeTime = arr[2]!!
                        }
                        break
                    }
                    // Once both a lower-inclusive and an upper-inclusive row have matched, the
                    // upper-inclusive step is kept.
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
        // Third pass, for prices outside every row: at or below the smallest lower bound, that
        // row's step is used; at or above the largest upper bound, that row's step.
        if ("0" == inTradeTime) {
            var b: String? = ""
            var s: String? = ""
            var sIStartBPrice: Int = 0
            var s1EndSPrice: Int = 0
            // The first row seeds both extremes, and later rows replace them only when strictly
            // smaller or larger.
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
        // A found step is stored for calcAdjustedPrice and shown on the price widget; "0" or null
        // leaves both unchanged.
        if (inTradeTime != null && "0" != inTradeTime) {
            latestPrice = inTradeTime
            requireBinding().price.setPricePicByDw(latestPrice)
        }
    }

    /**
     * Opens the built-in keyboard on the quantity field in amount mode; the flag comes from "按金额"
     * and also selects the taller 386 dp panel.
     */
    fun showAmountInput(useSafeArea: Boolean) {
        setPanelHeight(if (useSafeArea) 386 else 330)
        shortcutDialogFragment?.setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        requireBinding().keyBoard.setStyle(direction)
        requireBinding().keyBoard.setCurrentEdit(requireBinding().number.number)
        requireBinding().keyBoard.amountMode = true
        requireBinding().keyBoard.setByAmount(useSafeArea)
        // Amount entry is offered only for limit buys of non-HK stocks.
        requireBinding().keyBoard.supportByAmount =
            (direction == 0) && !isMarketPrice() && !isAutoPrice()
        requireBinding().keyBoard.refresh()
        requireBinding().positionSelect.visibility = View.INVISIBLE
    }

    /**
     * Despite its name, this writes exchangeType.
     */
    fun setQuantityLimitText(limit: String?) {
        exchangeType = limit
    }

    /**
     * Converts an entered amount to a quantity: amount divided by price (times 10 for "手"),
     * rounded down, e.g. 10000 / 9.87 gives 1013, or 10000 / (101 x 10) gives 9 手.
     */
    override fun onAmountInputChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        super.onAmountInputChanged(s, start, before, count)
        // Needs both an amount and a price; parse failures or a zero price are ignored.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(requireBinding().price.priceValue)) {
            try {
                val quantity =
                    BigDecimal(s.toString())
                        .divide(
                            BigDecimal(requireBinding().price.priceValue).multiply(
                                if ("\u624b" == contractCode) {
                                    BigDecimal("10")
                                } else {
                                    BigDecimal("1")
                                }
                            ),
                            0,
                            RoundingMode.DOWN
                        )
                // options.size selects "按金额" for formatting.
                setNumberFromShortcut(options.size, quantity.toString())
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Opens the built-in keyboard on the price field in plain mode; amount entry stays available
     * for non-HK limit orders in both directions.
     */
    fun showLimitPriceInput() {
        setPanelHeight(330)
        shortcutDialogFragment?.setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        requireBinding().keyBoard.setStyle(direction)
        requireBinding().keyBoard.setCurrentEdit(requireBinding().price.price)
        requireBinding().keyBoard.amountMode = false
        requireBinding().keyBoard.setByAmount(false)
        requireBinding().keyBoard.supportByAmount = !isMarketPrice() && !isAutoPrice()
        requireBinding().keyBoard.refresh()
        requireBinding().positionSelect.visibility = View.INVISIBLE
    }

    /**
     * Despite its name, this writes shareholderAccount.
     */
    fun setPriceLimitText(priceValue: String?) {
        shareholderAccount = priceValue
    }

    /**
     * Steps the quantity up: below a floor it jumps to the floor, sells always add one step, and
     * buys below one step jump to exactly one step, e.g. step 100: buy 30 gives 100, buy 100 gives
     * 200, sell 30 gives 130.
     */
    override fun onAddClick() {
        val hold = getHoldQty()
        val current = NumberUtil2.parseInt(requireBinding().number.numberValue)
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
                current >= hold || direction != 0 -> hold + current
                else -> hold
            }

        // The cursor is moved to the end so further keys append.
        requireBinding().number.number.setText(NumberUtil2.format(target.toString(), "0"))
        requireBinding().number.number.setSelection(requireBinding().number.numberValue.length)
    }

    /**
     * Needs a "BJ" code or flag bit 28, and a stock type of 1.
     */
    fun isBjExchange(): Boolean {
        val byStockCode = stockVo?.code?.startsWith("BJ") == true
        val byFlag = ((flags shr 28) and 0x01L) > 0
        return (byStockCode || byFlag) && stockVo?.type == 1
    }

    /**
     * Only HK connect stocks use the lot size, the HK quote path and the table-driven price step.
     */
    fun isAutoPrice(): Boolean {
        return isSzHkStock() || isHkStock()
    }

    /**
     * Writes the available line: a plain label plus the given text while highLimit is unset,
     * otherwise the parsed highLimit followed by a unit, with the number coloured.
     */
    fun showTip(tips: String) {
        var action = ""
        if (direction == 1) {
            action = "可卖"
        } else {
            action = if (tradeType == 5) {
                "可融"
            } else {
                "可买"
            }
        }

        // Bond face-value units: "张" shows "百面额" and "手" shows "千面额".
        var mUnit = ""
        if (TextUtils.equals("\u5f20", contractCode)) {
            mUnit = "百面额"
        } else if (TextUtils.equals("\u624b", contractCode)) {
            mUnit = "千面额"
        }

        val text = action + tips
        // A single space as tips forces the formatted branch even without a highLimit.
        if (highLimit == null && !TextUtils.equals(tips, " ")) {
            if (extraTextView != null) {
                extraTextView!!.text = text
            }
        } else {
            // With a null highLimit, the passed text is shown instead of the parsed value.
            val limitText = NumberUtils.parseNumber(highLimit).toString()
            var actualT = tips
            if (highLimit != null) {
                actualT = limitText
            }
            // Bond-unit bonds and type-12 bonds use the face-value unit, other non-empty units
            // print contractCode, and convertible bonds default to "张", everything else to "股".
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
            // The span starts at the space after the label and covers the number, leaving the unit
            // uncoloured.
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

    /**
     * Moves the built-in keyboard to the quantity field at the 330 dp height and focuses it.
     */
    fun showNumberInput() {
        setPanelHeight(330)
        requireBinding().keyBoard.setCurrentEdit(requireBinding().number.number)
        requireBinding().number.number.requestFocus()
        shortcutDialogFragment?.setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * "1" in maxSellText makes any stock count as a convertible bond.
     */
    fun isConvertibleBond(): Boolean {
        if (!TextUtils.isEmpty(maxSellText) && "1" == maxSellText) {
            return true
        }
        return stockVo != null && StockPredicates.isType15Code(stockVo!!.type)
    }

    /**
     * A null message shows no dialog.
     */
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

    /**
     * The available value also goes to the keyboard, where amount entry can use it.
     */
    override fun showToast(availableToast: String?, availableValue: String?) {
        availableText = availableToast
        this.availableValue = availableValue

        requireBinding().keyBoard.available = availableValue
    }

    /**
     * Returns false whenever the bond-unit switch is off; in trade mode 0 with BJ bonds enabled,
     * any bond type outside market "3" counts, and otherwise only the type-3/market-2 check
     * decides.
     */
    fun isSupportedType(type: Int, market: String?): Boolean {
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

    /**
     * priceType 0 restores the limit layout; any other value switches to market display, either as
     * a plain market-price label or, for Shanghai, limited-quantity and fund stocks, as a bubble
     * with an editable protection price.
     */
    override fun showAmount(amount: String?, priceType: Int) {
        if (priceType == 0) {
            if (direction == 0) {
                setPriceMode(5)
            } else {
                setPriceMode(4)
            }
            // The switch stays hidden for stocks that turned autoRefresh off.
            if (autoRefresh) {
                requireBinding().marketEnhance.visibility = View.VISIBLE
            } else {
                requireBinding().marketEnhance.visibility = View.GONE
            }
            requireBinding().marketEnhance.text = "限价"
            requireBinding().price.visibility = View.VISIBLE
            requireBinding().marketPrice.visibility = View.GONE
            requireBinding().marketPriceBubble.visibility = View.GONE
            if (extraTextView != null) {
                extraTextView!!.visibility = View.VISIBLE
            }
            // The buy styles reset highLimit and their available label.
            if (tradeType == 1 ||
                tradeType == 3 ||
                tradeType == 5
            ) {
                highLimit = null
                if (tradeType == 5) {
                    if (extraTextView != null) {
                        extraTextView!!.text = "可融--"
                    }
                } else {
                    if (extraTextView != null) {
                        extraTextView!!.text = "可买--"
                    }
                }
            }
            requireBinding().price.setEditMode(false, false)
            // The price box is refilled from currentPrice, or emptied when there is none.
            if (TextUtils.isEmpty(requireBinding().price.currentPrice)) {
                requireBinding().price.setPrice("")
            } else {
                requireBinding().price.setPrice(requireBinding().price.currentPrice)
            }
        } else {
            // Market mode always uses four columns.
            setPriceMode(4)
            requireBinding().marketEnhance.text = "市价"
            if (!isShanghaiStock() &&
                !isLimitedQty() &&
                !isFundTrading()
            ) {
                requireBinding().price.visibility = View.INVISIBLE
                requireBinding().marketPrice.visibility = View.VISIBLE
                requireBinding().marketPrice.text = amount
                // Sells keep the quantity line and an editable price; buys show it only with
                // market-price counting.
                if (tradeType != 1 &&
                    tradeType != 3 &&
                    tradeType != 5
                ) {
                    if (extraTextView != null) {
                        extraTextView!!.visibility = View.VISIBLE
                    }
                    requireBinding().price.setEditMode(true, true)
                } else {
                    highLimit = null
                    if (extraTextView != null) {
                        extraTextView!!.text = if (tradeType != 5) "可买--" else "可融--"
                    }
                    if (FeatureConfig.isMarketPriceCountSupported()) {
                        if (extraTextView != null) {
                            extraTextView!!.visibility = View.VISIBLE
                        }
                        requireBinding().price.setEditMode(true, true)
                    } else {
                        if (extraTextView != null) {
                            extraTextView!!.visibility = View.INVISIBLE
                        }
                    }
                }
            } else {
                // Protection-price stocks show the amount in a bubble, keep the price box editable
                // as the protection price, and hide the available line only on buys without
                // counting.
                requireBinding().marketPriceBubble.visibility = View.VISIBLE
                requireBinding().marketPriceBubble.setTips(amount)
                if (tradeType != 2 &&
                    tradeType != 4 &&
                    tradeType != 6
                ) {
                    highLimit = null
                    if (FeatureConfig.isMarketPriceCountSupported()) {
                        if (extraTextView != null) {
                            extraTextView!!.visibility = View.VISIBLE
                        }
                        if (extraTextView != null) {
                            extraTextView!!.text = if (tradeType != 5) "可买--" else "可融--"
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
                requireBinding().price.setEditMode(false, true)
                // The protection price uses the tick for the decimal length, flag bit 16, and the
                // latest and limit prices, and any failure leaves the price unchanged.
                if (TradeHelper.isMarketProtectPriceEnabled() && !isFundTrading()) {
                    try {
                        var s = "0.01"
                        if (dealType == 4) {
                            s = "0.0001"
                        } else if (dealType == 3) {
                            s = "0.001"
                        }
                        val vo = stockVo
                        if (vo != null) {
                            val calcPrice = OrderPriceHelper.getOrderPrice(
                                vo,
                                direction,
                                (flags ushr 16 and 1L) == 1L,
                                formatPrice(vo.zxj, dealType),
                                s,
                                formatPrice(vo.ztTradeValue, dealType),
                                formatPrice(vo.dtTradeValue, dealType)
                            )
                            requireBinding().price.setPrice(calcPrice)
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        }

        // Runs for both modes so the limit row follows the switch text.
        refreshLimitPriceVisibility()
    }

    /**
     * True once setPositionStrategy has finished for the current stock.
     */
    fun isFastOrder(): Boolean {
        return dataLoaded
    }

    /**
     * Writes the value into the price box, which in turn fires onPriceTextChanged.
     */
    override fun onPriceFilled(value: String?) {
        requireBinding().price.setPrice(value)
    }

    /**
     * The first status-2 result re-requests the stock's data by the path for its kind; later
     * results only count when retryCount is still 0.
     */
    override fun onLoadData(errorBean: Result2) {
        if (2 == errorBean.status && retryCount == 0) {
            if (stockVo != null) {
                if (isAutoPrice()) {
                    if (!TextUtils.isEmpty(stockVo!!.code)) {
                        if (presenter != null) {
                            presenter!!.requestPositionQuery(stockVo!!.code)
                        }
                        retryCount += 1
                    }
                } else if (!TextUtils.isEmpty(stockVo!!.code)) {
                    if (presenter != null) {
                        presenter!!.requestPrice(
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
        // On API 10 and below the input type is simply removed; later versions hide the window
        // keyboard and turn off soft input on focus by reflection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            edit.inputType = InputType.TYPE_NULL
        } else {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            var setSoftInputShownOnFocus: Method? = null
            // The public name is tried first, then the other method name; if neither exists or the
            // call fails, the field falls back to TYPE_NULL.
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
