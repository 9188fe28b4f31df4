package com.torvetor.trade.entrust.shortcut

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.widget.MyWebVeiw
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout
import app.core.base.network.request.TradeRequest
import app.trade.delegate.main.BaseTradeFragment
import app.appropriateness.AppropriatenessManager
import app.core.base.trade.delegate.data.TradeHelper
import app.core.base.trade.delegate.data.TradePacket
import app.ui.dialog.AgreementDialog
import app.util.FeatureConfig
import app.core.base.util.Level2Checker
import app.util.NumberUtil2
import app.util.StockPredicates
import trade.entrust.card.MenuItemSelectListener
import app.market.quotation.model.FuzzyMatchItem
import app.market.quotation.model.QuotationData
import app.market.quotation.model.TradeDialogMenu
import app.trade.hint.TradeRouter
import entrust.shortcut.EntrustShortcutView
import entrust.shortcut.ShortcutHandler
import java.lang.ref.WeakReference
import java.math.BigDecimal

/**
 * The state fields below are all reset together by clear() whenever a new single search result is
 * loaded.
 */
class QuickBuySellFragment : BaseTradeFragment<QuickBuySellPresenter>(),
    EntrustShortcutView,
    TradeStockPriceLayout.PriceCallback,
    TradeStockNumberLayout.OnNumberChangeListener,
    MenuItemSelectListener,
    KeyBoardLayout.OnKeyFocusChangeListener,
    AppropriatenessManager.DialogHost,
    DelegateLoginManager.LoginCancelCallback {

    var mZtjTv: AppCompatTextView? = null
    var mDtjTv: AppCompatTextView? = null
    var bondInfoView: View? = null
    var mFullPriceTv: AppCompatTextView? = null
    var mGsyjTv: AppCompatTextView? = null
    var hkInfoView: View? = null
    var mCurrencyTv: AppCompatTextView? = null
    var mStockCountTv: AppCompatTextView? = null
    var mMsTipTv: AppCompatTextView? = null
    var stock: StockVo? = null
    var entrustNo: String? = null
    var market: String? = null
    var stockAccount: String? = null
    var mMarket: String? = null
    var defaultPrice: String? = null
    var fixedQuantity: String? = null
    var currency: String? = null
    var dealType: Int = 0
    var bizType: String? = null
    var businessType: Int = 0
    var flags: Long = 0L
    var dataLoaded: Boolean = false
    var availablePosition: String? = null
    var mMktCap: String? = null
    var securitiesQtyType: String? = null
    var stockAccountValue: String? = null
    var remark: String? = null
    var maxQty: String? = null
    var canTrade: Boolean = false
    var maxQty2: String? = null
    var contractCode: String? = null
    var securitiesQty: String? = null
    var quoteInfoView: View? = null
    var openPriceTv: AppCompatTextView? = null
    var mLastClosePirceTv: AppCompatTextView? = null
    var limitPriceView: View? = null
    val tradeTypeLazy: Lazy<Int>
    val bindingLazy: Lazy<*>
    val handlerLazy: Lazy<*>
    var autoRefresh: Boolean = false
    var latestPrice: String? = null
    var autoPriceFlag: Boolean = false
    var displayPrice: String? = null
    var mAccountNo: String? = null

    override fun setPositionStrategy(quotation: QuotationData?) {
        if (quotation != null) {
            val vo = stock
            if (vo != null) {
                vo.setType(quotation.type)
                dealType = quotation.decimalLen
                bizType = quotation.bizType
                businessType = quotation.businessCode
                flags = quotation.flags
                val isSpecialEntrustEnabled = TradeHelper.isSpecialEntrustEnabled()
                if (isSpecialEntrustEnabled && autoRefresh) {
                    // The market prefix is the first two characters of the code, so the code needs
                    // at least two characters here. When it is "SZ" and the quote carries ztValue
                    // 9999999 and dtValue 1, the auto-price controls are hidden but autoRefresh
                    // keeps its value, unlike the branches below.
                    if (TextUtils.equals("SZ", stock!!.code.subSequence(0, 2))
                        && quotation.ztTradeValue == 9999999
                        && quotation.dtTradeValue == 1
                    ) {
                        binding.autoPriceCheck.visibility = View.GONE
                        binding.autoPriceLabel.visibility = View.GONE
                        binding.autoPriceTip.visibility = View.GONE
                    }
                }
                if (StockPredicates.isType3(stock!!.type)) {
                    autoRefresh = false
                    binding.autoPriceCheck.visibility = View.GONE
                    binding.autoPriceLabel.visibility = View.GONE
                    binding.autoPriceTip.visibility = View.GONE
                }
                if (isConvertibleBond) {
                    autoRefresh = false
                    binding.autoPriceCheck.visibility = View.GONE
                    binding.autoPriceLabel.visibility = View.GONE
                    binding.autoPriceTip.visibility = View.GONE
                }
                if (StockPredicates.isType12(stock)) {
                    autoRefresh = false
                    binding.autoPriceCheck.visibility = View.GONE
                    binding.autoPriceLabel.visibility = View.GONE
                    binding.autoPriceTip.visibility = View.GONE
                }
                if (isFundTrading()) {
                    val code = stock!!.code
                    // A fund code starting with "BJ" whose businessType is not 67 returns here.
                    // For that stock the flag check, the copying of stock fields,
                    // refreshPriceState, dataLoaded and the quote subscription below never run.
                    if (code.startsWith("BJ") && quotation.businessCode != 67) {
                        return
                    }
                    autoRefresh = false
                    binding.autoPriceCheck.visibility = View.GONE
                    binding.autoPriceLabel.visibility = View.GONE
                    binding.autoPriceTip.visibility = View.GONE
                }
                if (FeatureConfig.isHqTechnologySupported() || FeatureConfig.isChuangyebanStock20200616Supported()) {
                    // Bits 19 and 16 of flags must both be set to hide the controls; either bit
                    // alone leaves them shown. For example, flags = 0x90000 (0x80000 + 0x10000)
                    // hides them.
                    if ((flags ushr 19 and 1L) == 1L
                        && (flags ushr 16 and 1L) == 1L
                    ) {
                        binding.autoPriceCheck.visibility = View.GONE
                        binding.autoPriceLabel.visibility = View.GONE
                        binding.autoPriceTip.visibility = View.GONE
                    }
                }
                // The name from the quote is used only when the stock has none, so a name taken
                // from the search result is kept.
                val name = stock?.name
                if (name.isNullOrEmpty()) {
                    stock?.setName(quotation.name)
                }
                stock?.setCp(quotation.closePrice)
                stock?.setUnit(quotation.decimalLen)
                stock?.setmDecimalLen(quotation.decimalLen)
                stock?.setZtTradeValue(quotation.ztTradeValue)
                stock?.setDtTradeValue(quotation.dtTradeValue)
                stock?.setType(quotation.type)

                // The stock fields are copied before refreshPriceState, and dataLoaded turns true
                // only after both.
                refreshPriceState()
                dataLoaded = true

                // Tick choice for convertible bonds: alternate query gives DW005, direction 0
                // scales by dealType, market "3" gives DW005, and anything else gives DW001. In
                // auto-price mode, outside the two branches above, the tick is left unchanged.
                if (FeatureConfig.isNationalDebtSupported() && isConvertibleBond) {
                    if (TradeHelper.isAlternateQuerySupported()) {
                        binding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW005)
                    } else if (direction == 0) {
                        binding.priceLayout.setPriceTickByScale(dealType)
                    } else if (!TextUtils.isEmpty(market) && "3" == market) {
                        binding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW005)
                    } else {
                        binding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW001)
                    }
                } else if (StockPredicates.isType3(stock!!.type) && !TextUtils.equals(market, "3") && TradeHelper.isAlternateQuerySupported()) {
                    binding.priceLayout.setPriceTick(TradeStockPriceLayout.AppointDW.DW001)
                } else if (!isAutoPrice) {
                    binding.priceLayout.setPriceTickByScale(dealType)
                }

                // Both calls dereference stock with !!, so stock must still be the object checked
                // as vo at the top.
                presenter?.subscribeQuote(tradeType(), stock!!.type, stock!!.code)
                presenter?.loadStockInfo(stock!!)
            }
        }
    }

    /**
     * The lazy value is resolved once, so every later call returns the same trade type.
     */
    fun tradeType(): Int {
        return tradeTypeLazy.value
    }

    fun getAccountNo(): String? {
        return mAccountNo
    }

    /**
     * Pending hide messages are removed and then sent once right away, so hiding happens now and
     * no older queued copy fires later. Show, refresh and update messages are only dropped.
     */
    fun clear() {
        handler?.removeMessages(ShortcutHandler.hideUpperWhat)
        handler?.sendEmptyMessage(ShortcutHandler.hideUpperWhat)
        handler?.removeMessages(ShortcutHandler.hideLowerWhat)
        handler?.sendEmptyMessage(ShortcutHandler.hideLowerWhat)
        handler.removeMessages(ShortcutHandler.showTabWhat)
        handler.removeMessages(ShortcutHandler.refreshWhat)
        handler.removeMessages(ShortcutHandler.updateWhat)
        // Trade type 6 keeps its current autoRefresh; every other type turns it back on.
        if (tradeType() != 6) {
            autoRefresh = true
        }
        stock = null
        entrustNo = null
        market = null
        stockAccount = null
        mMarket = null
        defaultPrice = null
        fixedQuantity = null
        currency = null
        // latestPrice resets to "0" and displayPrice to "--" instead of null.
        latestPrice = "0"
        autoPriceFlag = true
        dealType = 0
        bizType = null
        businessType = 0
        flags = 0L
        dataLoaded = false
        availablePosition = null
        mMktCap = null
        securitiesQtyType = null
        stockAccountValue = null
        remark = null
        maxQty = null
        canTrade = false
        maxQty2 = null
        contractCode = null
        securitiesQty = null
        displayPrice = "--"
        binding.priceLayout.reset()
        quoteInfoView?.visibility = View.VISIBLE
        openPriceTv?.text = "--"
        mLastClosePirceTv?.text = "--"
        limitPriceView?.visibility = View.GONE
        mZtjTv?.text = "--"
        mDtjTv?.text = "--"
        bondInfoView?.visibility = View.GONE
        mFullPriceTv?.text = "全价：--"
        mGsyjTv?.text = "应计利息：--"
        hkInfoView?.visibility = View.GONE
        mCurrencyTv?.text = "HKD/￥ --"
        mStockCountTv?.text = "每手股数 --"
        binding.numberLayout.clearNumber()
        mMsTipTv?.visibility = View.VISIBLE
        // The sell hint text is rewritten only when direction is 1; otherwise the tip is made
        // visible with its previous text.
        if (direction == 1) {
            mMsTipTv?.text = "可卖--"
        }
        // The price type goes back to 0, matching the "限价" label passed to showAmount.
        presenter!!.setPriceType(0)
        showAmount("限价", presenter!!.getAmountVisibility())
    }

    /**
     * An empty or zero quantity leaves the field untouched.
     */
    override fun onReduceClick() {
        val quantity = NumberUtil2.toInt(binding.numberLayout.numberValue)
        if (quantity == 0) {
            return
        }
        var i = 0
        val holdQty = getHoldQty()
        // In the last group && binds tighter than ||. That group holds when the code is not valid,
        // when bizType is neither "1" nor "2", when isType66Or67 is false, or when quantity is
        // over 100. Only when every condition holds does the field become quantity minus holdQty
        // (500 with 300 held gives 200); otherwise it becomes 0.
        if (quantity > holdQty && (!isLimitedQty || quantity > 200) && (!isBjExchange || quantity > 100)
            && (!isCodeValid || !TextUtils.equals(
                "1",
                bizType
            ) && !TextUtils.equals("2", bizType) || !StockPredicates.isType66Or67(businessType) || quantity > 100)
        ) {
            i = quantity - holdQty
        }
        binding.numberLayout.number.setText(NumberUtil2.orDefault(i.toString(), "0"))
        // Keeps the cursor at the end of the replaced text.
        binding.numberLayout.number.setSelection(binding.numberLayout.numberValue!!.length)
    }

    /**
     * There are three outcomes, checked in order. A non-empty field 6220 shows the agreement
     * dialog. Otherwise a non-empty field 1208 shows a cancel/confirm prompt. Otherwise a success
     * notice shows the contract number from field 1042, which is empty when absent.
     */
    fun showTipsDialog(dataHolder: TradePacket, request: TradeRequest?) {
        val agreement = dataHolder.getString(0, "6220")
        val text = dataHolder.getString(0, "1208")
        val serialNo = dataHolder.getString(0, "1396")
        if (!TextUtils.isEmpty(agreement)) {
            val configType = dataHolder.getString(0, "6224")
            val dialog = AgreementDialog()
            dialog.setCheckBoxEnabled(false)
            dialog.setTitle(resources.getString(R.string.tishixinxi))
            // configType "1" loads the agreement as a URL in the web view, "2" renders it as
            // inline HTML, and any other value shows it as plain text.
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
            // Only confirm continues the order, carrying serialNo from field 1396. Cancel has no
            // action, and isCancelable false stops back-press and outside-touch dismissal.
            dialog.setConfirmAction(getString(R.string.confirm)) {
                onQueryCallback(
                    dataHolder,
                    request,
                    serialNo,
                    this@QuickBuySellFragment
                )
            }
            dialog.setCancelAction(getString(R.string.cancel), null)
            dialog.isCancelable = false
            dialog.showFrom(activity)
        } else if (!TextUtils.isEmpty(text)) {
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
                            onPositionSubmitClick(
                                request,
                                this@QuickBuySellFragment,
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
            val contractCode = dataHolder.getString(0, "1042") ?: ""
            TradeBaseDialog.Builder()
                .title(resources.getString(R.string.tishixinxi))
                .subtitle("委托请求提交成功。合同号为：$contractCode")
                .addMenu(
                    TradeDialogMenu
                        .Builder()
                        .setName(getString(R.string.confirm))
                        .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                        .setOnClickListener { v1: View ->
                            onRefreshClick(
                                this@QuickBuySellFragment,
                                v1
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
     * Exactly one match is loaded in place. Zero or several matches open the full trade screen
     * instead: tradeType 1→"1", 2→"2", 3→"9", 4→"10", 5→"3", 6→"4". Any other tradeType does
     * nothing.
     */
    override fun onSearchResult(data: List<FuzzyMatchItem>) {
        if (data.size == 1) {
            // clear() sets stock to null, so it must run before the new stock is assigned.
            clear()
            stock = StockVo(data[0].name, data[0].code, data[0].type, false)
            shortcutDialog?.updateChart(stock)
            val vo = stock
            if (vo != null) {
                initQuote()
                if (isAutoPrice) {
                    setPriceMode(4)
                    // autoRefresh is false from here, so unless queryByCode changes it, the
                    // auto-price checkbox is hidden below.
                    autoRefresh = false
                    if (!TextUtils.isEmpty(vo.code)) {
                        presenter?.queryByCode(vo.code)
                    }
                    if (!autoRefresh) {
                        binding.autoPriceCheck.visibility = View.GONE
                    }
                } else if (!TextUtils.isEmpty(vo.code)) {
                    // The code is split into its two-character market prefix and the rest;
                    // "SZ000001" becomes "SZ" and "000001".
                    presenter?.queryStock(
                        vo.code.substring(0, 2),
                        vo.code.substring(2)
                    )
                }
            }
        } else {
            val activity = requireActivity()
            when (tradeType()) {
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
        return stock
    }

    /**
     * The values are only stored here, and the tip is reset to "--".
     */
    override fun showConfirm(remark: String?, maxQty: String?, canTrade: Boolean) {
        this.remark = remark
        this.maxQty = maxQty
        this.canTrade = canTrade
        showTip("--")
    }

    /**
     * A null packet is ignored. With Level2 checked, the packet goes through showTipsDialog's full
     * agreement handling instead.
     */
    override fun showPriceEntry(packet: TradePacket?, request: TradeRequest?) {
        if (packet == null) {
            return
        }
        if (Level2Checker.isLevel2Checked()) {
            showTipsDialog(packet, request)
            return
        }
        val text = packet.getString(0, "1208")
        // Any non-null field 1208, even an empty one, shows the confirmation prompt. Only a
        // missing one leads to the success notice.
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
                            onEntrustClick(
                                this@QuickBuySellFragment,
                                request,
                                v1
                            )
                        }
                        .build()
                )
                .activity(WeakReference(requireActivity()))
                .build()
                .show()
        } else {
            val contractCode = packet.getString(0, "1042") ?: ""
            TradeBaseDialog.Builder()
                .title(resources.getString(R.string.tishixinxi))
                .subtitle("委托请求提交成功。合同号为：$contractCode")
                .addMenu(
                    TradeDialogMenu
                        .Builder()
                        .setName(getString(R.string.confirm))
                        .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                        .setOnClickListener { v1: View ->
                            onRefreshPositionClick(
                                this@QuickBuySellFragment,
                                v1
                            )
                        }
                        .build()
                )
                .activity(WeakReference(requireActivity()))
                .build()
                .show()
        }
    }

    override fun onPriceAddClick() {
        var plusValue = BigDecimal.ZERO
        val priceValue = binding.priceLayout.priceValue
        // A blank field or a lone "." counts as zero, since BigDecimal would throw on either. A
        // null result from adjustPrice leaves the price unchanged.
        if (!priceValue.isNullOrBlank() && binding.priceLayout.priceValue != ".") {
            plusValue = BigDecimal(binding.priceLayout.priceValue)
        }
        val price = adjustPrice(plusValue, true)
        if (price != null) {
            binding.priceLayout.setPrice(price)
        }
    }
}
