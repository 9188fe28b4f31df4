package com.torvetor.trade.entrust.shortcut

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.QuickBuySellBinding
import app.core.base.trade.delegate.data.TradeHelper
import app.core.base.trade.delegate.data.TradePacket
import app.trade.delegate.main.BaseTradeFragment
import app.appropriateness.AppropriatenessManager
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.util.NumberUtil2
import app.util.StockPredicates
import app.jump.ActivityLifecycleTracker
import trade.entrust.card.MenuItemSelectListener
import entrust.shortcut.EntrustShortcutView
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout
import java.math.RoundingMode

class QuickBuySellFragment : BaseTradeFragment<QuickBuySellPresenter>(), EntrustShortcutView, TradeStockPriceLayout.PriceCallback, TradeStockNumberLayout.OnNumberChangeListener, MenuItemSelectListener,
    KeyBoardLayout.OnKeyBoardListener, AppropriatenessManager.DialogHost, DelegateLoginManager.LoginCancelCallback {

    var defaultPriceView: View? = null
    var bondInfoView: View? = null
    var fullPriceText: AppCompatTextView? = null
    var accruedInterestText: AppCompatTextView? = null
    lateinit var binding: QuickBuySellBinding
    var stockVo: StockVo? = null
    var market: String? = null
    var shareholderAccount: String? = null
    var exchangeType: String? = null
    var accruedInterest: String? = null

    var autoRefresh = false
    var highLimit: String? = null
    var minQty: String? = null
    var availableFunds: String? = null
    var defaultPrice: String? = null
    lateinit var options: List<String>

    fun submitOrder(packet: TradePacket?, newApp: String?, customFlag: String?) {
        if (!TradeHelper.isTradeReady()) return
        // Without an exchange type or account, nothing is sent and nothing is cleared.
        if (exchangeType == null || shareholderAccount == null) return
        var p = packet
        val tradeMode = getTradeMode()
        if (p == null) {
            var operationType = if (getDirection() == 0) "0" else "1"

            if (tradeMode == 1 || tradeMode == 2) {
                if (autoRefresh && isMarketPrice()) {
                    p = TradeHelper.newPacket("12014")
                        .put("1213", TradeHelper.splitCodes(shareholderAccount, market)[presenter!!.selectedIndex - 1])
                    // The price is sent with a market order only for Shanghai or limited-quantity
                    // stocks. Otherwise 1041 is left out entirely rather than sent empty.
                    val defaultPrice = if (isShanghaiStock() || isLimitedQty()) binding.price.priceValue else ""
                    if (!TextUtils.isEmpty(defaultPrice)) {
                        p.put("1041", defaultPrice)
                    }
                } else {
                    p = TradeHelper.newPacket("11116").put("1041", binding.price.priceValue)
                }
                // code.substring(2) drops a two-character prefix, and it throws if the code is
                // shorter than that.
                p.put("1026", operationType).put("1021", shareholderAccount).put("1019", exchangeType).put("1003", if (market != null) market else "0").put("1036", stockVo!!.code
                    .substring(2)).put("1040", binding.number.numberValue).put("1029", "1")
                // Names containing ST/st carry the risk-warning flags
                if (tradeMode == 1) {
                    if (stockVo != null && (stockVo!!.name.contains("ST") || stockVo!!.name.contains("st"))) {
                        if (TradeHelper.isStAllowed()) {
                            // An ST-named stock gets 1396 "0" and 1515 "1" only when ST trading is
                            // allowed. All other cases send "1" and "0", and 1515 is always empty
                            // when the device flag is set.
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
            } else if (tradeMode == 3 || tradeMode == 4 || getTradeType() == 3 && tradeMode == 9 || getTradeType() == 4 && tradeMode == 10) {
                if (autoRefresh && isMarketPrice()) {
                    p = TradeHelper.newPacket("12230").put("1213", TradeHelper.splitCodes(shareholderAccount, market)[presenter!!.selectedIndex - 1])
                    val defaultPrice = if (isShanghaiStock() || isLimitedQty() || isFundTrading()) binding.price.priceValue else ""
                    if (!TextUtils.isEmpty(defaultPrice)) {
                        p.put("1041", defaultPrice)
                    }
                } else {
                    p = TradeHelper.newPacket("12134").put("1041", binding.price.priceValue)
                }
                p.put("1026", operationType).put("1021", shareholderAccount).put("1019", exchangeType).put("1003", if (market != null) market else "0").put("1036", stockVo!!.code
                    .substring(2)).put("1029", "1").put("1040", binding.number.numberValue)
                if (getTradeType() == 3) {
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
            } else if (tradeMode == 5 || tradeMode == 6 || getTradeType() == 5 && tradeMode == 9 || getTradeType() == 6 && tradeMode == 10) {
                // The bond direction comes from the trade type (5 -> "1", else "2"), not from
                // getDirection().
                val bondOperationType = if (getTradeType() == 5) "1" else "2"
                if (autoRefresh && isMarketPrice()) {
                    p = TradeHelper.newPacket("12232")
                    p.put("1213", TradeHelper.splitCodes(shareholderAccount, market)[presenter!!.selectedIndex - 1])
                    val defaultPrice = if (isShanghaiStock() || isLimitedQty() || isFundTrading()) binding.price.priceValue else ""
                    if (!TextUtils.isEmpty(defaultPrice)) {
                        p.put("1041", defaultPrice)
                    }
                } else {
                    p = TradeHelper.newPacket("12026")
                    p.put("1041", binding.price.priceValue)
                }
                p.put("1026", bondOperationType)
                p.put("1021", shareholderAccount)
                        .put("1019", exchangeType)
                        .put("1003", if (market != null) market else "0")
                        .put("1036", stockVo!!.code.substring(2))
                        .put("1040", binding.number.numberValue)

                if (getTradeType() == 5) {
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
                if (isMarketPrice()) {
                    p = TradeHelper.newPacket("22080")
                    p.put("1029", "1")
                    p.put("1213", TradeHelper.splitCodes(shareholderAccount, market)[presenter!!.selectedIndex - 1])
                } else {
                    // Limit orders in modes 9 and 10 replace the direction code with 81 or 82,
                    // while the market-price branch keeps 0 or 1.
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
                p.put("1040", binding.number.numberValue)
                p.put("1041", binding.price.priceValue)
            } else if (tradeMode == 7 || tradeMode == 8) {
                // This packet carries no 1003 market field, and 1396 is sent as an int.
                p = TradeHelper.newPacket("12650").put("1026", operationType).put("1021", shareholderAccount).put("1019", exchangeType)
                    .put("1036", stockVo!!.code.substring(2)).put("1041", binding.price.priceValue)
                    .put("1040", binding.number.numberValue).putInt("6014", 2).put("6015", "1")
                    .putInt("1396", 1).put("2315", "3")
            }
        } else {
            // A prebuilt packet only gets its flags added: 1396 defaults to "0" and 1515 to "1"
            // unless the device flag is set.
            p.put("1396", customFlag ?: "0")
            p.put("1515", if (DeviceUtils.isFlagSet()) "" else "1")
        }
        // 6225 is added only when a channel value was passed, on both the prebuilt and newly built
        // paths.
        if (newApp != null && p != null) {
            p.put("6225", newApp)
        }
        presenter?.sendPacket(p)
        // The quantity is cleared even when no packet was built or the presenter is null.
        binding.number.clearNumber()
    }

    fun fillDefaultPrice() {
        val vo = stockVo ?: return
        // Runs only when the price field is empty, so user input is never overwritten.
        if (isSupportedType(vo.type, market) && TextUtils.isEmpty(binding.price.priceValue)) {
            // A usable minQty takes priority and is filled as a 3-decimal price. Otherwise
            // defaultPrice is used, with "--" mapped to empty.
            if (!TextUtils.isEmpty(minQty) && !TextUtils.equals(minQty, "--")) {
                binding.price.setPrice(Functions.keepDataDec(minQty, 3))
            } else {
                val price = defaultPrice ?: ""
                binding.price.setPrice(if (price != "--") price else "")
            }
        }
    }

    fun routeOrder(newApp: String?) {
        // 委托路由
        val tradeMode = getTradeMode()
        when {
            // When the device flag is set, modes 1 and 9 skip the appropriateness check and submit
            // directly.
            DeviceUtils.isFlagSet() && (tradeMode == 1 || getTradeType() == 1 && tradeMode == 9) -> submitOrder(null, null, null)
            // 新适当性校验
            FeatureConfig.isNewAppropriatenessSupported() && (tradeMode == 1 || getTradeType() == 1 && tradeMode == 9) -> {
                AppropriatenessManager.getInstance().clearState()
                when {
                    TextUtils.equals("1", newApp) && DeviceUtils.isNetworkReady() -> AppropriatenessManager.getInstance().startWithDefaults(activity, this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, "12", "1", "0")
                    isFundTrading() -> AppropriatenessManager.getInstance().startWithDefaults(activity, this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, "11", "21", "0")
                    else -> AppropriatenessManager.getInstance().startWithDefaults(activity, this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, if (isSpecialAccount()) "32" else "1", "1", "0")
                }
                // The override is applied after the check is started, whichever of the three
                // branches ran.
                AppropriatenessManager.getInstance().setChannelOverride(newApp)
            }
            FeatureConfig.isNewAppropriatenessSupported() && (tradeMode == 3 || getTradeType() == 3 && tradeMode == 9) -> {
                AppropriatenessManager.getInstance().clearState()
                AppropriatenessManager.getInstance().startWithDefaults(activity, this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, if (isSpecialAccount()) "32" else "22", "1", "0")
            }
            FeatureConfig.isNewAppropriatenessSupported() && (tradeMode == 5 || tradeMode == 6 || getTradeType() == 5 && tradeMode == 9 || getTradeType() == 6 && tradeMode == 10) -> {
                AppropriatenessManager.getInstance().clearState()
                AppropriatenessManager.getInstance().startWithDefaults(activity, this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, "21", if (getTradeType() == 5) "10" else "11", "0")
            }
            FeatureConfig.isNewAppropriatenessSupported() && tradeMode == 7 -> {
                AppropriatenessManager.getInstance().clearState()
                // This branch passes the tracked current activity instead of the fragment's own
                // activity.
                AppropriatenessManager.getInstance().startWithDefaults(ActivityLifecycleTracker.getCurrentActivity(), this, stockVo?.code?.substring(2), shareholderAccount, exchangeType, if (StockPredicates.startsWithHz(stockVo?.code)) "14" else "13", "26", "3")
            }
            else -> submitOrder(null, null, null)
        }
    }

    fun updateBondPriceView() {
        if (isNetValuePrice() && isStatusOutOfRange()) {
            defaultPriceView?.visibility = View.INVISIBLE
            if (bondInfoView == null) {
                // A ViewStub can be inflated only once, so later calls reuse the inflated view and
                // just make it visible again.
                bondInfoView = binding.fullPriceInterestViewStub.inflate()
                fullPriceText = bondInfoView!!.findViewById<AppCompatTextView>(R.id.full_price)
                accruedInterestText = bondInfoView!!.findViewById(R.id.accrued_interest)
            } else {
                bondInfoView!!.visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(accruedInterest) && !TextUtils.equals(accruedInterest, "--")) {
                // Adding 0.00009 and then truncating to 4 places rounds a nonzero fifth decimal
                // up, e.g. 1.23451 -> 1.2346 and 1.23450 -> 1.2345. The field is overwritten, but
                // a 4-place value maps to itself, so repeated refreshes keep it stable.
                accruedInterest = calcAccruedInterest()
            }

            var fullValue: String? = "--"
            if (!TextUtils.isEmpty(binding.price.priceValue)) {
                fullValue = if (!TextUtils.isEmpty(accruedInterest) && !TextUtils.equals(accruedInterest, "--"))
                    // Full price is price plus accrued interest, e.g. 100.5 + 1.2346 ->
                    // "101.7346". Without interest it is the price alone, and it stays "--" when
                    // no price is entered.
                    NumberUtil2.getFormatString(Functions.add(binding.price.priceValue, accruedInterest).toString(), "0.0000")
                else
                    NumberUtil2.getFormatString(binding.price.priceValue, "0.0000")
            }
            fullPriceText?.text = "全价：$fullValue"

            accruedInterestText?.text = "应计利息：$accruedInterest"
        }
    }

    fun calcAccruedInterest(): String {
        // Throws or yields a non-numeric result only if accruedInterest is unparsable, so callers
        // first exclude empty and "--".
        return Functions.add("0.00009", accruedInterest).setScale(4, RoundingMode.DOWN).toString()
    }

    override fun onItemSelected(position: Int) {
        // Positions are 1-based, so position 0 would throw.
        if (options[position - 1] == "按金额") {
            showAmountInput(true)
        } else {
            setNumberFromShortcut(position, highLimit)
        }
    }

    override fun showShortcutDialog() {
        setPanelHeight(386)
        getShortcutDialog()?.setSheetState(4)
    }

    // Turns a scaled integer into a decimal string, e.g. (12345, 2) -> "123.45"
    fun formatPrice(rawValue: Int, decimals: Int): String {
        // Zero shows as "--", and the sign of negative values is dropped.
        if (rawValue == 0) return "--"
        var str = Math.abs(rawValue).toString()
        // Left-pads so at least one digit precedes the point, e.g. (5, 2) -> "005" -> "0.05".
        while (str.length <= decimals) {
            str = "0$str"
        }
        if (decimals != 0) {
            str = "${str.substring(0, str.length - decimals)}.${str.substring(str.length - decimals)}"
        }

        // These stock types are cut to 3 decimals only when the keep-decimal setting is on.
        if (StockPredicates.isType3(stockVo!!.type) && !TextUtils.equals(market, "3") || StockPredicates.isType15WithMarket2(stockVo!!.type, market)) {
            if (TradeHelper.isKeepDecimal()) {
                return Functions.keepDataDec(str, 3)
            }
        }
        return str
    }
}
