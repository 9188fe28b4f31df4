/*
 * Fills arrays of display strings for bond bidding, deal and quote records. Each function walks a
 * caller-supplied array of Chinese column labels and, for each label, picks which field of the
 * item to format through the BondVo or BondDeal helpers. The text for labels[i] goes into position
 * i of the output array, so that array must be at least as long as the labels. When the optional
 * sizes array is given, price, yield, volume, direction and order-detail rows also store a
 * comparison or width value at the same index, and other rows leave it untouched. Unknown labels
 * produce "--".
 */
@file:JvmName("BondFormatKt")

package app.util

import android.text.TextUtils
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem
import com.android.dazhihui.ui.model.stock.bond.BondDealItem
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem
import com.android.dazhihui.ui.model.stock.bond.BondVo
import com.android.dazhihui.util.BondConst.BondDeal
import app.chart.textsize.TextWidthUtil

// Price comparisons scale both sides to a common number of decimals before comparing.
fun fillBiddingDetails(
    item: BondBiddingItem,
    labels: Array<CharSequence>,
    details: Array<String>,
    sizes: IntArray?,
    priceShift: Int,
    amountShift: Int,
) {
    // Row order follows the label order. Each label is checked against String literals with ==,
    // that is equals, and the first matching branch supplies the text.
    labels.forEachIndexed { index, label ->
        details[index] = when {
            // A null or empty session code becomes "--". The elvis only satisfies the nullable
            // type, because isEmpty has already rejected null.
            label == "场次编号" -> if (TextUtils.isEmpty(item.sessionCode)) "--" else item.sessionCode ?: "--"
            label == "竞买业务类型" -> item.businessTypeText
            label == "交易日期" -> BondVo.formatDate(item.date)
            label == "时间" || label == "发布时间" -> BondVo.formatTime(item.time)
            label == "报价(元)" || label == "报价" || label == "底价" || label == "净价" -> BondVo.formatPrice(item.price, item.decimal).also {
                // Cross-multiplying compares price / 10^decimal with priceShift / 10^amountShift
                // without floating division. For example, price 10050 with decimal 2 against
                // priceShift 10000 with amountShift 2 gives 1005000 versus 1000000.
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, amountShift.toDouble()).toLong() * item.price, Math.pow(10.0, item.decimal.toDouble()).toLong() * priceShift))
            }
            label == "收益率(%)" || label == "到期收益率(%)" || label == "收益率" || label == "到期收益率" || label == "底价收益率" -> BondVo.formatYieldRate(item.price, item.rate).also {
                // Yield rows pass only the rate to compareRate, with no reference value.
                sizes?.set(index, PriceFormat.compareRate(item.rate))
            }
            label == "面额" || label == "面额(百)" || label == "竞拍面额(百)" || label == "竞拍面额" ||
                label == "竞买面额" || label == "竞买面额(百)" || label == "成交量" -> item.formatDenomination(item.amount).also {
                // The size slot for amount rows reuses the price-versus-reference comparison, so
                // it carries the same value as a price row for this item.
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, amountShift.toDouble()).toLong() * item.price, Math.pow(10.0, item.decimal.toDouble()).toLong() * priceShift))
            }
            label == "竞拍方式" -> item.biddingType
            label == "最低成交数量" || label == "最低成交量" -> BondVo.formatVolume(item.minVolume)
            label == "价格上限" -> item.maxPriceText
            label == "结算方式" -> BondVo.formatSettlementType(item.settlement)
            label == "结算周期" -> BondVo.formatSettlementPeriod(item.period)
            // Dealer, subject, trader and customer codes follow the same rule: null or empty shows
            // "--".
            label == "交易商" -> if (TextUtils.isEmpty(item.code)) "--" else item.code ?: "--"
            label == "交易主体" -> if (TextUtils.isEmpty(item.subjectCode)) "--" else item.subjectCode ?: "--"
            label == "交易主体类型" || label == "主体类型" -> BondVo.formatSubjectType(item.subjectType)
            label == "状态" -> item.dealResult
            label == "交易员" -> if (TextUtils.isEmpty(item.traderCode)) "--" else item.traderCode ?: "--"
            label == "客户名称" -> if (TextUtils.isEmpty(item.customerServiceName)) "--" else item.customerServiceName ?: "--"
            else -> "--"
        }
    }
}

/**
 * Works like fillBiddingDetails but for a deal record. label.toString() lets any CharSequence
 * implementation match by its text, and prices are scaled by priceDecimal.
 */
fun fillDealValues(
    item: BondDealItem,
    labels: Array<CharSequence>,
    values: Array<String>,
    sizes: IntArray?,
    priceShift: Int,
    amountShift: Int,
) {
    labels.forEachIndexed { index, label ->
        when (label.toString()) {
            "时间" -> values[index] = BondVo.formatTime(item.time.toLong())
            "成交单" -> values[index] = item.key.toString()
            "价格", "净价", "成交价" -> {
                values[index] = BondVo.formatPrice(item.price, item.priceDecimal)
                // Same cross-multiplication as the bidding rows, using priceDecimal as the item's
                // decimal count. For example, price 998 with priceDecimal 1 against priceShift 100
                // with amountShift 0 compares 998 with 1000.
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, amountShift.toDouble()).toLong() * item.price, Math.pow(10.0, item.priceDecimal.toDouble()).toLong() * priceShift))
            }
            "成交量", "面额(百)" -> {
                values[index] = BondVo.formatVolume(item.volume)
                // Volume rows store the price comparison, not anything derived from the volume.
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, amountShift.toDouble()).toLong() * item.price, Math.pow(10.0, item.priceDecimal.toDouble()).toLong() * priceShift))
            }
            "收益率" -> {
                values[index] = BondVo.formatYieldRate(item.price, item.rate)
                // The rate alone decides the stored value for yield rows.
                sizes?.set(index, PriceFormat.compareRate(item.rate))
            }
            "交易类型" -> values[index] = BondDeal.getDealTypeText(item.dealType)
            "竞拍方式" -> values[index] = BondVo.getBiddingType(item.biddingDealType)
            "结算周期" -> values[index] = BondVo.formatSettlementPeriod(item.period)
            "结算方式" -> values[index] = BondVo.formatSettlementType(item.settlement)
            "交易金额" -> values[index] = BondVo.formatAmount(item.volume, item.price, item.priceDecimal)
            "买卖方向" -> {
                // Order type codes: 67 is a revoke, 48 a deal
                val op = item.orderType
                // Only codes 67 and 48 write a value. Any other order type leaves values[index] as
                // the caller left it.
                if (67 == op.toInt()) {
                    values[index] = "撤单"
                }
                if (48 == op.toInt()) {
                    values[index] = "成交"
                }
            }
            "场次编号" -> values[index] =
                    if (TextUtils.isEmpty(item.sessionCode)) "--" else item.sessionCode ?: "--"
            "边际价格" -> values[index] = BondVo.formatPrice(item.limitPrice, item.priceDecimal)
            else -> values[index] = "--"
        }
    }
}

/**
 * Fills quote details, where each quote has a buy side and a sell side. shift1 is the reference
 * price and shift2 its decimal count, mirroring priceShift and amountShift in the other functions.
 * The time rows write nothing when their timestamp is zero or negative, so those slots keep
 * whatever the caller put there.
 */
fun fillQuoteDetails(
    item: BondQuoteItem,
    labels: Array<String>,
    details: Array<String>,
    sizes: IntArray?,
    shift1: Int,
    shift2: Int,
) {
    // Labels are plain Strings here, matched by value in the when.
    labels.forEachIndexed { index, label ->
        when (label) {
            "报买交易方交易员" -> details[index] = item.buyTraderCode ?: "--"
            "报卖交易方交易员" -> details[index] = item.sellTraderCode ?: "--"
            "报买交易方简称" -> details[index] = item.buySubjectCode ?: "--"
            "报卖交易方简称" -> details[index] = item.sellSubjectCode ?: "--"
            "时间" -> if (item.declareTime > 0) details[index] = BondVo.formatTime(item.declareTime.toLong())
            "报买时间" -> if (item.buyTime > 0) details[index] = BondVo.formatTime(item.buyTime)
            "报卖时间" -> if (item.sellTime > 0) details[index] = BondVo.formatTime(item.sellTime)
            "报买价" -> {
                details[index] = BondVo.formatPrice(item.buyPrice, item.priceDecimal)
                // The buy price is compared with the reference the same way as deal prices. For
                // example, buyPrice 10100 with priceDecimal 2 against shift1 10000 with shift2 2
                // gives 1010000 versus 1000000.
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, shift2.toDouble()).toLong() * item.buyPrice, Math.pow(10.0, item.priceDecimal.toDouble()).toLong() * shift1))
            }
            "报卖价" -> {
                details[index] = BondVo.formatPrice(item.sellPrice, item.priceDecimal)
                // The sell price uses the same scaling as the buy price, with the shared
                // priceDecimal.
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, shift2.toDouble()).toLong() * item.sellPrice, Math.pow(10.0, item.priceDecimal.toDouble()).toLong() * shift1))
            }
            "报买收益率" -> {
                details[index] = BondVo.formatYieldRate(item.buyPrice, item.buyYieldRate)
                // Buy and sell yields each go through compareRate on their own rate only.
                sizes?.set(index, PriceFormat.compareRate(item.buyYieldRate))
            }
            "报卖收益率" -> {
                details[index] = BondVo.formatYieldRate(item.sellPrice, item.sellYieldRate)
                sizes?.set(index, PriceFormat.compareRate(item.sellYieldRate))
            }
            "成交单" -> details[index] = item.key.toString()
            "买量" -> {
                details[index] = BondVo.formatVolume(item.buyVolume)
                // Buy volume rows store the buy-price comparison, and sell volume rows store the
                // sell-price comparison.
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, shift2.toDouble()).toLong() * item.buyPrice, Math.pow(10.0, item.priceDecimal.toDouble()).toLong() * shift1))
            }
            "卖量" -> {
                details[index] = BondVo.formatVolume(item.sellVolume)
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, shift2.toDouble()).toLong() * item.sellPrice, Math.pow(10.0, item.priceDecimal.toDouble()).toLong() * shift1))
            }
            "交易类型" -> details[index] = BondDeal.getDealTypeText(item.declareType)
            "报买买卖方向" -> {
                details[index] = "买"
                // Direction rows pass fixed pairs, (2, 1) for buy and (1, 2) for sell. The stored
                // value therefore depends only on which side the row shows, never on item data.
                sizes?.set(index, PriceFormat.compareDirection(2, 1))
            }
            "报卖买卖方向" -> {
                details[index] = "卖"
                sizes?.set(index, PriceFormat.compareDirection(1, 2))
            }
            "报买结算周期" -> details[index] = BondVo.formatSettlementPeriod(item.buySettlementPeriod)
            "报卖结算周期" -> details[index] = BondVo.formatSettlementPeriod(item.sellSettlementPeriod)
            "报买结算方式" -> details[index] = BondVo.formatSettlementType(item.buySettlementType)
            "报卖结算方式" -> details[index] = BondVo.formatSettlementType(item.sellSettlementType)
            "报买成交状态" -> details[index] = BondVo.getDealDetail(item.buyDealDetail)
            "报卖成交状态" -> details[index] = BondVo.getDealDetail(item.sellDealDetail)
            "报买成交面额" -> {
                details[index] = BondVo.formatVolume(item.buyDealVolume)
                // Deal-volume rows reuse the matching side's price comparison, as the plain volume
                // rows do.
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, shift2.toDouble()).toLong() * item.buyPrice, Math.pow(10.0, item.priceDecimal.toDouble()).toLong() * shift1))
            }
            "报卖成交面额" -> {
                details[index] = BondVo.formatVolume(item.sellDealVolume)
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, shift2.toDouble()).toLong() * item.sellPrice, Math.pow(10.0, item.priceDecimal.toDouble()).toLong() * shift1))
            }
            "报买撤单面额" -> {
                details[index] = BondVo.formatVolume(item.buyRevokeVolume)
                // Revoke-volume rows follow the same pattern: the buy row uses buyPrice and the
                // sell row uses sellPrice.
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, shift2.toDouble()).toLong() * item.buyPrice, Math.pow(10.0, item.priceDecimal.toDouble()).toLong() * shift1))
            }
            "报卖撤单面额" -> {
                details[index] = BondVo.formatVolume(item.sellRevokeVolume)
                sizes?.set(index, PriceFormat.comparePrice(Math.pow(10.0, shift2.toDouble()).toLong() * item.sellPrice, Math.pow(10.0, item.priceDecimal.toDouble()).toLong() * shift1))
            }
            "挂单详情" -> {
                // Both sides' deal-detail codes are merged by the two-argument getDealDetail into
                // one text.
                val operate = BondVo.getDealDetail(item.buyDealDetail, item.sellDealDetail)
                details[index] = operate
                // This slot holds the rendered width of the text from TextWidthUtil rather than a
                // comparison result, so it must be read differently from the other rows.
                sizes?.set(index, TextWidthUtil.getTextWidth(details[index]))
            }
            else -> details[index] = "--"
        }
    }
}
