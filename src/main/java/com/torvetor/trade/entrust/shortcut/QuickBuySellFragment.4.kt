package com.torvetor.trade.entrust.shortcut

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import app.net.packet.PacketReader
import app.trade.TradeHelper
import app.trade.delegate.main.BaseTradeFragment
import app.core.base.trade.delegate.mvp.verify.VerifyHelper
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.util.NumberUtil
import app.util.StockPredicates
import app.market.quotation.model.TradeDialogMenu
import app.module.trade.entrust.handler.EntrustHandler
import app.module.trade.entrust.handler.QuickTradeView
import app.trade.hint.EntrustTips
import trade.entrust.card.MenuItemSelectListener
import app.module.trade.entrust.widget.menu.QuoteHelper
import app.click.ClickGuard
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.model.DialogModel
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.trade.Bean11102
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.OperatePositionFragment
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.dialog.ShortcutDialogFragment
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout
import java.lang.ref.WeakReference
import java.math.BigDecimal

class QuickBuySellFragment : BaseTradeFragment<QuickBuySellPresenter>(), QuickTradeView,
        TradeStockPriceLayout.PriceCallback,
        TradeStockNumberLayout.OnNumberChangeListener,
        MenuItemSelectListener,
        KeyBoardLayout.OnValueSelectedListener,
        VerifyHelper.VerifyListener,
        DelegateLoginManager.LoginCancelCallback {

    var infoText: AppCompatTextView? = null
    var statusText: AppCompatTextView? = null
    var hintText: AppCompatTextView? = null
    var stockVo: StockVo? = null
    var market: String? = null
    var shareholderAccount: String? = null
    var exchangeType: String? = null
    var entrustType: String? = null
    var selectedIndex = 0
    var bizType: String? = null
    var marketFlags: Long = 0
    var inputPrice: String? = null
    var availableFunds: String? = null
    var changeRate: String? = null
    var noticeText: String? = null
    var changeText: AppCompatTextView? = null
    var changeRateText: AppCompatTextView? = null
    var rootLayout: View? = null
    lateinit var shortcutDialogLazy: Lazy<ShortcutDialogFragment>
    lateinit var contentLazy: Lazy<*>
    lateinit var bindingHolder: Lazy<Int>
    lateinit var entrustHandlerLazy: Lazy<EntrustHandler>
    lateinit var options: List<String>
    lateinit var quoteHelper: Lazy<QuoteHelper>
    var autoRefresh = false
    var isPriceAutoFilled = false
    var displayPrice: String? = null
    var defaultText: String? = null
    lateinit var positionFragmentLazy: Lazy<OperatePositionFragment>

    /**
     * 0 means buy and any other value means sell, as the titles and tips show.
     */
    val direction: Int
        get() = bindingHolder.value

    val handler: EntrustHandler
        get() = entrustHandlerLazy.value

    val positionFragment: OperatePositionFragment
        get() = positionFragmentLazy.value

    val shortcutDialog: ShortcutDialogFragment
        get() = shortcutDialogLazy.value

    val quoteMenuHelper: QuoteHelper
        get() = quoteHelper.value

    override fun confirmOrder() {
        resetForm()

        // Both values are needed for the order rows and the presenter queries, so the order stops
        // before any field checks.
        if (exchangeType == null || shareholderAccount == null) {
            Toast.makeText(activity, "无股东账号信息，不能下单", Toast.LENGTH_SHORT).show()
            return
        }

        // For market orders a price is required only while marketPriceType is visible, while a
        // quantity is always required.
        if (autoRefresh && isMarketPrice()) {
            if (binding.marketPriceType.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(binding.price.getPriceValue())) {
                EntrustTips.showTip(4)
                return
            }
            if (TextUtils.isEmpty(binding.number.getNumberValue())) {
                EntrustTips.showTip(6)
                return
            }
        } else if (TextUtils.isEmpty(binding.price.getPriceValue())) {
            EntrustTips.showTip(3)
            return
        } else if (TextUtils.isEmpty(binding.number.getNumberValue())) {
            EntrustTips.showTip(6)
            return
        }

        // The guard is checked only after all field checks pass, so a tip for an empty field is
        // never swallowed by it.
        if (ClickGuard.isRepeatedClick()) {
            return
        }

        val dialogModel = DialogModel.create().apply {
            add("股东账号", exchangeType)
            add("证券名称", stockVo?.name)
            // Drops the first two characters of the code. A null stockVo or code leaves the value
            // null.
            add("证券代码", stockVo?.code?.substring(2))
            if ((DeviceUtils.isRepoTermBuild() || DeviceUtils.isRepoTermPartnerBuild())
                    && getTradeType() == 6
                    && !TextUtils.isEmpty(defaultText)) {
                add("最长可使用天数", defaultText + "天")
            }
            if (autoRefresh && isMarketPrice()) {
                if (binding.marketPriceText.getVisibility() == View.VISIBLE) {
                    add("委托价格", binding.marketPriceText.getText().toString())
                } else if (binding.marketPriceType.getVisibility() == View.VISIBLE) {
                    add("委托价格", binding.marketPriceType.getTipsValue())
                }
            } else {
                // For convertible bonds with trade type 2, the price field holds an annualized
                // yield and is shown with "%".
                if (isConvertibleBond() && getTradeType() == 2) {
                    add("年化收益率", binding.price.getPriceValue() + "%")
                } else {
                    add("委托价格", binding.price.getPriceValue())
                }
            }
        }

        val alertBuilder = TradeBaseDialog.Builder()
        val alertTips = StringBuilder()
        if (autoRefresh && isMarketPrice()) {
            if (isShanghaiStock() || isLimitedQty()) {
                dialogModel.add("保护限价", binding.price.getPriceValue())
                // 委托数量上下限校验
                if (isLimitedQty()) {
                    val value = BigDecimal(binding.number.getNumberValue())
                    // && binds tighter than ||, so the 200–50000 range applies unless the trade
                    // type is 2 or 4 and availableFunds parses below 200. In that case the
                    // quantity must reach availableFunds instead: with availableFunds "150", a
                    // quantity of 100 adds the one-shot sell tip and 150 adds nothing.
                    if (getTradeType() != 2 && getTradeType() != 4 || TextUtils.isEmpty(availableFunds)
                            || !(NumberUtil.parseDouble(availableFunds) < 200.0)) {
                        if (value.compareTo(BigDecimal(200)) == -1 || value.compareTo(BigDecimal(50000)) == 1) {
                            alertTips.append("超过委托数量上限/下限!\n")
                        }
                    } else {
                        if (value.compareTo(BigDecimal(availableFunds)) == -1) {
                            alertTips.append("低于200股，需一次性卖出!\n")
                        }
                    }
                }
            } else if (isFundTrading()) {
                dialogModel.add("保护限价:", BigDecimal(binding.price.getPriceValue()).toString())
            }
        } else {
            // 限价委托涨跌提示
            if (changeRateText?.text?.toString() != "" && changeRateText?.text?.toString() != "--"
                    && !NumberUtil.isInvalid(NumberUtil.toNumber(changeRateText?.text?.toString()))) {
                if (Functions.parseFloat(binding.price.getPriceValue())
                        > Functions.parseFloat(changeRateText?.text?.toString())) {
                    alertTips.append(if (direction == 0) "买入" else "卖出")
                    alertTips.append("的价格高于涨停价,交易可能不会成功!\n")
                }
            }
            if (changeText?.text?.toString() != "" && changeText?.text?.toString() != "--"
                    && !NumberUtil.isInvalid(NumberUtil.toNumber(changeText?.text?.toString()))) {
                if (Functions.parseFloat(binding.price.getPriceValue())
                        < Functions.parseFloat(changeText?.text?.toString())) {
                    alertTips.append(if (direction == 0) "买入" else "卖出")
                    alertTips.append("的价格低于跌停价,交易可能不会成功!\n")
                }
            }
            // 最大可买卖数量校验
            if (!TextUtils.isEmpty(availableFunds)
                    && BigDecimal(binding.number.getNumberValue()).compareTo(BigDecimal(availableFunds)) == 1) {
                if (direction == 0) {
                    alertTips.append("买入数量大于最大")
                    if (getTradeType() == 5) {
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
                val value = BigDecimal(binding.number.getNumberValue())
                // Same rule as the market-price branch above, but the upper bound for limit orders
                // is 100000 instead of 50000.
                if (getTradeType() != 2 && getTradeType() != 4 || TextUtils.isEmpty(availableFunds)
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
        // Quantity is added after the price and protection-limit rows, so it always appears below
        // them.
        dialogModel.add("委托数量", BigDecimal(binding.number.getNumberValue()).toString())
        if (FeatureConfig.isNationalDebtSupported()
                && isConvertibleBond() && getTradeType() == 2) {
            if (!TextUtils.isEmpty(changeRate)) {
                dialogModel.add("实际占款天数", changeRate + "天")
            }
        }
        if (FeatureConfig.isConvertibleBondNewRuleSupported()
                && StockPredicates.isType12InMarket01(stockVo)) {
            dialogModel.add("转股起始日", displayPrice)
        }
        if (isLimitedQty()) {
            val directionHint = TradeHelper.getDirectionHint(activity, direction)
            if (!(getTradeType() == 6 && TradeHelper.isSpecialTradeMode())) {
                if (!TextUtils.isEmpty(directionHint)) {
                    alertTips.append(directionHint + "\n")
                }
            }
        }
        // 市场标志第19位
        if (TradeHelper.isSpecialTradeMode() && ((marketFlags ushr 19 and 1L) == 1L
                        || "128" == bizType || "129" == bizType || "131" == bizType
                        || "138" == bizType || "139" == bizType
                )) {
            if (getTradeType() != 6) {
                val riskHint = TradeHelper.getRiskHint(activity, direction)
                if (!TextUtils.isEmpty(riskHint)) {
                    alertTips.append(riskHint + "\n")
                }
            }
        } else if ((marketFlags ushr 19 and 1L) == 1L) {
            val defaultHint = TradeHelper.getDefaultHint(activity, direction)
            if (!TextUtils.isEmpty(defaultHint)) {
                alertTips.append(defaultHint + "\n")
            }
        }

        if (direction == 0
                && FeatureConfig.isConvertibleBondNewRuleSupported()
                && StockPredicates.isType12InMarket01(stockVo)) {
            val stockName = stockVo?.name
            // A name starting with "Z" on the last trading day gets an extra warning, but only
            // when buying.
            if (stockName != null && stockName.startsWith("Z")) {
                alertTips.append("${stockName}为最后交易日，请注意风险。")
            }
        }

        // 注册制科创板、创业板市价委托数量上限提示
        if (DeviceUtils.isRegistrationLimitEnabled()
                && (getTradeType() == 1 || getTradeType() == 2 || getTradeType() == 3
                        || getTradeType() == 4 || getTradeType() == 5)
                && isMarketPrice() && StockPredicates.isRegistrationBoard(marketFlags)) {
            if (StockPredicates.isStarMarket(marketFlags)
                    && binding.number.getNumberValue().toInt() > 50000) {
                alertTips.append("注册制科创板股票市价委托上限是5万股，当前委托数量超过上限，交易可能不会成功！\n")
            } else if ((marketFlags shr 19 and 1L) > 0L
                    && binding.number.getNumberValue().toInt() > 150000) {
                alertTips.append("注册制创业板股票市价委托上限是15万股，当前委托数量超过上限，交易可能不会成功！\n")
            }
        }

        when (getTradeType()) {
            1, 3, 5 -> {
                // A four-element String array sets the protocol checkbox from entries 2 and 3 ("1"
                // means checked). A non-empty String is appended as a tip instead. Any exception
                // is ignored, so the confirm dialog is still shown.
                if (isSpecialAccount()) {
                    try {
                        val entry = TradeHelper.getSignInfo(activity)
                        if (entry is Array<*> && entry.isArrayOf<String>() && entry.size == 4) {
                            val protocol1 = entry[0] as String?
                            val protocol2 = entry[1] as String?
                            val check1 = entry[2] == "1"
                            val check2 = entry[3] == "1"
                            alertBuilder.protocol(protocol1, protocol2, check1, check2)
                        } else if (entry != null) {
                            if (entry is String && !TextUtils.isEmpty(entry)) {
                                // Separates the signing text from earlier tips with a blank line.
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

        if (getTradeType() == 1
                || getTradeType() == 3
                || getTradeType() == 5) {
            val vo = stockVo
            // Any name containing "ST" anywhere counts, for trade types 1, 3 and 5 only.
            if (vo != null && vo.name.contains("ST") && TradeHelper.isRiskWarningEnabled()) {
                alertTips.append("该股票为风险警示股票，请注意风险！\n")
            }
        }

        val title = if (direction == 0) "您确认买入吗？" else "您确认卖出吗？"
        alertBuilder.title(title).fromDialogModel(dialogModel)
                .subtitle(alertTips.toString().trim())
                .textColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_text_color))
                .addMenu(TradeDialogMenu.Builder().setName("取消").build())
                .addMenu(TradeDialogMenu.Builder()
                .setName("确认")
                .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                .setNeedCheckBox(alertBuilder.isProtocolRequired)
                .setOnClickListener(View.OnClickListener { view ->
                    onConfirmClick(this@QuickBuySellFragment, view)
                })
                .build())
                .activity(WeakReference(requireActivity()))
                .build()
                .show()
    }

    override fun refreshAccount() {
        presenter?.queryAccount(stockVo?.code)
    }

    override fun onTextChanged2(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateTipPrice()
    }

    override fun setValueFormatter(parseResponse: PacketReader) {
        stockVo?.let {
            it.stock3329Vo?.decode(parseResponse)
            val value = it.stock3329Vo?.getData("转股起始日")
            // setOrderType runs only when the response carries this field.
            if (value != null) {
                setOrderType(value)
            }
        }
    }

    override fun getPresenter(): QuickBuySellPresenter {
        return QuickBuySellPresenter()
    }

    /**
     * indexOf returns -1 for an unknown value, which selects item 0. Known values map to 1-based
     * positions.
     */
    override fun onValueSelected(value: String) {
        onItemSelected(options.indexOf(value) + 1)
    }

    override fun onEntrustResult(bean: Bean11102?) {
        // Both the bean and stockVo are required. The later !! uses rely on this check.
        if (bean == null || stockVo == null) return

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

        // A price already present after the display update means it is no longer treated as
        // auto-filled.
        if (!TextUtils.isEmpty(binding.price.getPriceValue())) {
            isPriceAutoFilled = false
        }

        // Removing first leaves at most one pending refresh message.
        handler.removeMessages(EntrustHandler.refreshWhat)
        handler.sendEmptyMessage(EntrustHandler.refreshWhat)

        presenter?.queryPriceInfo(getTradeType(), shareholderAccount, stockVo!!.code.substring(2))
        if (DeviceUtils.isRepoTermBuild() || DeviceUtils.isRepoTermPartnerBuild()) {
            if (getTradeType() == 6) {
                // Margin info is queried only in repo-term builds for trade type 6.
                presenter!!.queryMarginInfo(stockVo!!.code.substring(2), exchangeType, shareholderAccount)
            }
        }
    }
}
