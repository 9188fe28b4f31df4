package com.torvetor.trade.entrust.shortcut

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.stock.bond.Bond3360
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout
import lib.core.app.trade.delegate.config.TradeHelper
import app.trade.delegate.main.BaseTradeFragment
import lib.core.app.trade.delegate.main.dialog.EntrustDialog
import app.util.BondTypeChecker
import app.util.FeatureConfig
import app.util.OrderPriceHelper
import app.util.StockPredicates
import trade.entrust.card.MenuItemSelectListener
import entrust.shortcut.EntrustShortcutView
import java.math.BigDecimal
import java.math.RoundingMode

class QuickBuySellFragment : BaseTradeFragment<QuickBuySellPresenter?>(),
    EntrustShortcutView, TradeStockPriceLayout.PriceCallback, TradeStockNumberLayout.OnNumberChangeListener,
    MenuItemSelectListener, KeyBoardLayout.KeyboardCallback, EntrustDialog.DialogHost,
    DelegateLoginManager.LoginCancelCallback {
    var stockVo: StockVo? = null
    var market: String? = null
    var shareholderAccount: String? = null
    var fixedQuantity: String? = null
    var dealType = 0
    var bizType: String? = null
    var businessType = 0
    var availableFunds: String? = null
    var contractCode: String? = null
    var lowerLimit: String? = null
    var extraInfo: String? = null

    var defaultPriceView: View? = null
    var contentView: View? = null

    var options: List<String>? = null

    var firstPriceView: AppCompatTextView? = null
    var closeText: AppCompatTextView? = null

    var accountNo: String? = null

    fun updateLimitPriceViews() {
        // The stub can be inflated only once, so the null check guards it. The row starts hidden
        // and refreshLimitPriceVisibility decides when to show it.
        if (contentView == null) {
            contentView = binding.limitStub.inflate()
            contentView?.visibility = View.GONE
            firstPriceView = contentView?.findViewById(R.id.lower_limit)
            firstPriceView?.setOnClickListener { view: View -> onFirstPriceClick(this, view) }
            closeText = contentView?.findViewById(R.id.upper_limits)
            closeText?.setOnClickListener { view: View -> onSecondPriceClick(this, view) }
            contentView?.findViewById<AppCompatImageView>(R.id.upper_lower_limits_help)
                ?.let { imageView: ImageView ->
                    imageView.visibility = View.GONE
                }

        }
        // 根据交易模式设置布局

        val mode = getTradeMode()
        // The limit row is filled only when the trade flag is on, the mode is 1..5 and the biz
        // type is stock, bond, fund or ETF. Otherwise it keeps its earlier text.
        if (TradeHelper.isTradeFlagOn() && (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5)
            && (BondTypeChecker.isStockBizType(bizType) || BondTypeChecker.isBondBizType(bizType)
                    || BondTypeChecker.isFundBizType(bizType)
                    || BondTypeChecker.isEtfBizType(bizType))
        ) {

            // Price tick passed to the max/min calculation, chosen by dealType. For example,
            // dealType 3 uses 0.001.
            val investmentMinimum: String = when (dealType) {
                4 -> "0.0001"
                3 -> "0.001"
                else -> "0.01"
            }

            // For direction 0 the lower limit is shown as is, and the upper bound is derived from
            // the limit-up price. The reference price is the first valid one of the two quote
            // levels, then the latest price, then the close. Direction 1 mirrors this with the
            // level order swapped.
            if (this.direction == 0) {
                if (null != stockVo) {
                    if (stockVo!!.dtTradeValue == 1) {
                        firstPriceView!!.text = "--"
                    } else {
                        firstPriceView!!.text = formatPrice(stockVo!!.dtTradeValue, dealType)
                        firstPriceView!!.setTextColor(resources.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color))
                    }

                    val maxPrice = OrderPriceHelper.calcMaxPrice(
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
                    if (stockVo!!.ztTradeValue == 9999999) {
                        closeText!!.text = "--"
                    } else {
                        closeText!!.text = formatPrice(stockVo!!.ztTradeValue, dealType)
                        closeText!!.setTextColor(resources.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color))
                    }


                    val minPrice = OrderPriceHelper.calcMinPrice(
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

    val isStatusOutOfRange: Boolean
        get() {
            val mode = getTradeMode()
            return mode != 7 || mode != 8 || mode != 9 || mode != 10
        }


    val isFundTrading: Boolean
        get() {
            val isValid = isCodeValid
            // Trade types 3..6 also require the bj tip feature to be enabled.
            return if (tradeType == 3 || tradeType == 4 || tradeType == 5 || tradeType == 6) {
                FeatureConfig.bjTipSupported() && isValid
            } else {
                isValid
            }
        }

    fun isLimitedQty(): Boolean {
        // Either match gives a quantity step of 1 in holdQty.
        return "22" == market || "132" == bizType
    }

    fun setQuoteType(accountNo: String) {
        this.accountNo = accountNo
    }

    val isSpecialAccount: Boolean
        get() = FeatureConfig.kcbkzzTipSupported() && Functions.normalizeCode(this.lowerLimit) == "3"

    fun setPricingMethod(extraInfo: String?) {
        this.extraInfo = extraInfo
    }

    override fun onCancel() {
        // 刷新价格
        if (shareholderAccount == null) {
            if (null == stockVo) {
                return
            }
            if (this.isAutoPrice) {
                if (!TextUtils.isEmpty(stockVo!!.code)) {
                    val mPresenter = this.presenter

                    if (null != mPresenter) {
                        mPresenter.queryByCode(stockVo!!.code)
                    }
                }
            } else {
                if (!TextUtils.isEmpty(stockVo!!.code)) {
                    val presenter = this.presenter
                    // The first two characters of the code go as the market part and the rest as
                    // the code.
                    presenter?.queryByMarketAndCode(
                        stockVo!!.code.substring(0, 2), stockVo!!.code.substring(2)
                    )
                }
            }
        }
    }

    override fun onReduceClick2() {
        val amount = binding.priceLayout.priceValue
        if (amount == null || amount.isBlank()) {
            // 金额为空视为无效
        } else if (binding.priceLayout.priceValue == ".") {
            return
        } else {
            val targetAmount = this.calcAdjustedPrice(
                BigDecimal(binding.priceLayout.priceValue),
                false
            )

            // A null result leaves the entered price unchanged.
            if (null != targetAmount) {
                binding.priceLayout.setPrice(targetAmount)
            }
        }
    }

    fun toUnitValue(value: String?): BigDecimal {
        try {
            if (value == null) {
                return BigDecimal.ZERO
            }
            val bd = BigDecimal(value)
            // Scales to whole units and rounds half up. For example, "1.2345" with 手 gives 1234.5,
            // which rounds to 1235. Null or unparseable input gives zero.
            return (if (stockType == "手") bd.multiply(BigDecimal("1000"))
            else if (stockType == "张") bd.multiply(BigDecimal("100"))
            else bd.multiply(BigDecimal("100"))).setScale(0, RoundingMode.HALF_UP)
        } catch (e: Exception) {
            return BigDecimal.ZERO
        }
    }

    val isCodeValid: Boolean
        get() = FeatureConfig.specialCodeCheckSupported() && StockPredicates.isSpecialCodeNine(market ?: shareholderAccount)

    fun refreshLimitPriceVisibility() {
        // Does nothing until updateLimitPriceViews has inflated the stub. Modes 7..10 leave the
        // visibility unchanged.
        if (contentView == null) {
            return
        }
        val mode = getTradeMode()
        if (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5) {
            if ("T" == availableFunds && TextUtils.equals("限价", binding.entrustTypeText.text)) {
                defaultPriceView?.visibility = View.INVISIBLE
                contentView?.visibility = View.VISIBLE
            } else {
                // Swaps back only if the limit row is showing, so a default price view hidden
                // elsewhere stays hidden.
                if (contentView!!.visibility == View.VISIBLE) {
                    defaultPriceView?.visibility = View.VISIBLE
                    contentView?.visibility = View.GONE
                }
            }
        }
    }

    override fun showBondDetail(detailInfo: Bond3360?) {
        // With null details, the bond price view and the default price are still refreshed.
        if (detailInfo != null) {
            this.setPricingMethod(detailInfo.item.getDetail("计价方式"))
            this.setStockNameTip(detailInfo.item.getDetail("每百元应计利息"))
            this.setPriceTips(detailInfo.item.getDetail("匹配最新价"))
        }
        this.updateBondPriceView()
        this.fillDefaultPrice()
    }

    fun calculateTotalAmount(price: String?, qty: String?): BigDecimal {
        try {
            if (price == null || qty == null) {
                return BigDecimal.ZERO
            }
            val p = BigDecimal(price)
            val q = BigDecimal(qty)
            // For 手 the product is multiplied by 10. For example, 100.5 × 3 gives 3015.0. The
            // scale is not fixed. Null or unparseable input gives zero.
            val metric =
                if (contractCode == "手") p.multiply(q).multiply(BigDecimal("10")) // 手
                else p.multiply(q)
            return metric
        } catch (e: Exception) {
            return BigDecimal.ZERO
        }
    }

    /**
     * Checks run in order and the first match wins. A code matching several rules gets the
     * earliest rule's step. fixedQuantity is used only in the last branch and only in auto-price
     * mode; a non-numeric value falls back to 100.
     */
    val holdQty: Int
        get() {


            //数量步进

            val unit: Int

            if (isLimitedQty() || isBjExchange ||
                (isCodeValid && (TextUtils.equals("1", bizType) ||
                        TextUtils.equals("2", bizType)) && StockPredicates.isType66Or67(
                    businessType
                ))
            ) {
                unit = 1
            } else if (isCodeValid && businessType == 77) {
                unit = 1000
            } else if (FeatureConfig.isNationalDebtSupported() && this.isConvertibleBond()) {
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
                if (this.isAutoPrice && !fixedQuantity.isNullOrEmpty()) {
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
     * Auto-price mode overrides the trade type (direction 0 gives 7, direction 1 gives 8), then
     * fund trading (9 and 10). Any other direction, or neither flag, falls back to tradeType, so
     * callers treat 1..5 as ordinary modes and 7..10 as these special ones.
     */
    fun getTradeMode(): Int {
        if (this.isAutoPrice) {
            if (this.direction == 0) return 7
            if (this.direction == 1) return 8
        } else if (this.isFundTrading) {
            if (this.direction == 0) return 9
            if (this.direction == 1) return 10
        }
        return this.tradeType
    }


    fun calcPriceDifference(value1: String?, value2: String?): BigDecimal {
        try {
            // An empty value or "--" counts as 1.00, so two missing values give zero. Any parse
            // failure makes the whole result zero.
            val d1 = if (!TextUtils.isEmpty(value1) && value1 != "--") BigDecimal(value1!!) else BigDecimal("1.00")
            val d2 = if (!TextUtils.isEmpty(value2) && value2 != "--") BigDecimal(value2!!) else BigDecimal("1.00")
            return d1.subtract(d2)
        } catch (e: Exception) {
            return BigDecimal.ZERO
        }
    }
}
