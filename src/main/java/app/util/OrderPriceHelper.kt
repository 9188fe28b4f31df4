/*
 * Works out the price text to pre-fill in a buy or sell order from a stock's quote data and the
 * configured price choices. getOrderPrice chooses a buy or sell path by direction, and the stage
 * flag picks which AuctionConfig setting is read. That setting goes to resolveCeilingPrice or
 * resolveFloorPrice. These turn it into a depth level read through getLevelPrice, a last price
 * moved by ten change units and clamped by the limit price, or the limit price itself. The
 * remaining functions are standalone BigDecimal helpers for limit bands, fallback choice and
 * rounding.
 */
package app.util

import app.AuctionConfig
import app.util.PriceFormatter
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.util.Functions
import java.math.BigDecimal

/**
 * 下单委托价格计算 Helper。
 *
 * 统一入口：
 * <ul>
 *   <li>{@link OrderPriceHelper.getOrderPrice} — 按买卖方向 + 交易阶段自动计算</li>
 *   <li>各档位函数 — 按具体档位（卖一~卖五 / 买一~买五）提取价格</li>
 * </ul>
 */
object OrderPriceHelper {

    /**
     * 从五档数据中提取指定档位的价格字符串。
     *
     * @param stockVo   股票信息
     * @param direction 0=卖方向, 其他=买方向
     * @param level     档位数组下标（0~4），仅用于动态五档数据
     * @return 档位价格（格式化后，"--" 替换为空串），无数据时返回空串
     */
    @JvmStatic
    fun getLevelPrice(stockVo: StockVo, direction: Int, level: Int): String {
        // When the stock uses the minimum five-range data, the price comes from the first column
        // of row 4 for the sell direction and of row 5 otherwise; the level argument is not read
        // on this path.
        if (Functions.isMinFiveRangeStock(stockVo) && stockVo.getMinFiveRange() != null) {
            val fiveRange = stockVo.getMinFiveRange()
            return if (direction == 0) {
                PriceFormatter.formatPrice(fiveRange[4][0], stockVo.getmDecimalLen()).replace("--", "")
            } else {
                PriceFormatter.formatPrice(fiveRange[5][0], stockVo.getmDecimalLen()).replace("--", "")
            }
        }
        // With no dynamic depth data there is nothing to read, so resolveCeilingPrice and
        // resolveFloorPrice pass this empty string straight back.
        if (stockVo.getDynamicDealData() == null) return ""
        val dynamicLen = stockVo.getDynamicDealData().size
        val bidSell = IntArray(5)
        var index = 0
        // For a 20-element array, half is 10: even indices 0,2,4,6,8 fill bidSell[0..4], then the
        // second loop goes on from index 10 so that 10,12,...,18 fill bidBuy[0..4]. Slots with no
        // data stay 0.
        val half = dynamicLen / 2
        // 前半段为卖盘，后半段为买盘，偶数下标为价格
        while (index < half) {
            if (index % 2 == 0) {
                bidSell[index / 2] = stockVo.getDynamicDealData()[index]
            }
            index++
        }
        val bidBuy = IntArray(5)
        var buyIndex = 0
        // index is not reset, so this loop starts where the sell loop stopped; buyIndex counts buy
        // slots on its own because index/2 would point past the buy array here.
        while (index < dynamicLen) {
            if (index % 2 == 0) {
                bidBuy[buyIndex++] = stockVo.getDynamicDealData()[index]
            }
            index++
        }
        // Prices are stored as integers and formatted with the stock's decimal length; a "--" from
        // the formatter becomes an empty string.
        return if (direction == 0) {
            PriceFormatter.formatPrice(bidSell[level], stockVo.getmDecimalLen()).replace("--", "")
        } else {
            PriceFormatter.formatPrice(bidBuy[level], stockVo.getmDecimalLen()).replace("--", "")
        }
    }

    /**
     * 按扩展标识计算买入价上限（参考价×1.02，部分品种取其与参考价加十个最小变动单位的较大值），
     * 再以 HighLmt 为上限。
     */
    @JvmStatic
    fun calcPreCPriceFirstHalfMax(
        extensionMark: String,
        HighLmt: String?,
        value: String,
        latestChangeUnit: String
    ): String {
        // The first when builds a candidate from the reference value and the second clamps it by
        // HighLmt. Example with value 10.00 and unit 0.01: 10.00×1.02 = 10.2000 and 10.00+0.10 =
        // 10.10, so max is 10.2000. A HighLmt of 10.50 keeps that value, while 10.00 lowers it to
        // 10.00.
        var max = ""
        when (extensionMark) {
            "129", "128", "138", "130", "131", "139" -> {
                // An empty or "--" value leaves max empty, and the second when then falls back to
                // HighLmt alone.
                if (value.isNotEmpty() && "--" != value) {
                    val bigDecimalPrePrice = BigDecimal(value)
                    val multiply1 = bigDecimalPrePrice.multiply(BigDecimal("1.02"))
                    val divide = bigDecimalPrePrice
                        .add(BigDecimal("10").multiply(BigDecimal(latestChangeUnit)))
                    max = multiply1.max(divide).toString()
                }
            }
            "132" -> {
                if (value.isNotEmpty() && "--" != value) {
                    max = BigDecimal(value).multiply(BigDecimal("1.02")).toString()
                }
            }
            else -> {
                if (HighLmt != null && HighLmt.isNotEmpty() && "--" != HighLmt) {
                    max = HighLmt
                }
            }
        }
        when {
            // A candidate is lowered to HighLmt when HighLmt is usable. No candidate and no usable
            // HighLmt gives "". Otherwise HighLmt is returned as is. BigDecimal throws
            // NumberFormatException for any non-numeric text other than "--".
            max.isNotEmpty() ->
                if (HighLmt != null && HighLmt.isNotEmpty() && "--" != HighLmt) {
                    max = BigDecimal(max).min(BigDecimal(HighLmt)).toString()
                }
            HighLmt == null || HighLmt.isEmpty() || "--" == HighLmt ->
                max = ""
            else -> max = HighLmt
        }
        return max
    }

    /**
     * 按扩展标识计算卖出价下限（参考价×0.98，部分品种取其与参考价减十个最小变动单位的较小值），
     * 再以 LowLmt 为下限。
     */
    @JvmStatic
    fun calcPreCPricePriceFirstHalfMin(
        extensionMark: String,
        LowLmt: String?,
        value: String,
        latestChangeUnit: String
    ): String {
        // Mirror of the buy band, using 0.98 and a subtraction. Value 10.00 with unit 0.01 gives
        // 9.8000 and 9.90, and the smaller, 9.8000, is kept. It is then raised to LowLmt when
        // LowLmt is higher, so LowLmt 9.90 returns 9.90.
        var min = ""
        when (extensionMark) {
            "128", "129", "130", "131", "138", "139" -> {
                if (value.isNotEmpty() && "--" != value) {
                    val bigDecimalPrePrice = BigDecimal(value)
                    val multiply = bigDecimalPrePrice.multiply(BigDecimal("0.98"))
                    val subtract = bigDecimalPrePrice
                        .subtract(BigDecimal("10").multiply(BigDecimal(latestChangeUnit)))
                    min = multiply.min(subtract).toString()
                }
            }
            "132" -> {
                if (value.isNotEmpty() && "--" != value) {
                    min = BigDecimal(value).multiply(BigDecimal("0.98")).toString()
                }
            }
            else -> {
                if (LowLmt != null && LowLmt.isNotEmpty() && "--" != LowLmt) {
                    min = LowLmt
                }
            }
        }
        when {
            // Same fallback order as the buy side: a candidate is bounded below by a usable
            // LowLmt. Without a candidate, LowLmt itself is returned, or "" when LowLmt is null,
            // empty or "--".
            min.isNotEmpty() ->
                if (LowLmt != null && LowLmt.isNotEmpty() && "--" != LowLmt) {
                    min = BigDecimal(min).max(BigDecimal(LowLmt)).toString()
                }
            LowLmt == null || LowLmt.isEmpty() || "--" == LowLmt ->
                min = ""
            else -> min = LowLmt
        }
        return min
    }

    /**
     * 统一入口：根据买卖方向 + 交易阶段返回委托价字符串。
     *
     * @param stockVo   股票信息
     * @param direction 0、2=买入, 1、3=卖出
     * @param isPre     true 时使用初始阶段的价格配置
     * @return 委托价字符串（"--" 已替换为空串）
     */
    @JvmStatic
    fun getOrderPrice(
        stockVo: StockVo,
        direction: Int,
        isPre: Boolean,
        lastPx: String?,
        latestChangeUnit: String,
        HighLmt: String?,
        LowLmt: String?
    ): String {
        // Sell paths are resolved against LowLmt and buy paths against HighLmt; isPre only chooses
        // which group of AuctionConfig settings is read. Unknown directions return an empty
        // string.
        return when (direction) {
            1, 3 -> {
                if (isPre) {
                    getInitialSellPrice(stockVo, lastPx, latestChangeUnit, LowLmt).replace("--", "")
                } else {
                    getNoInitialSellPrice(stockVo, lastPx, latestChangeUnit, LowLmt).replace("--", "")
                }
            }
            0, 2 -> {
                if (isPre) {
                    getInitialBuyPrice(stockVo, lastPx, latestChangeUnit, HighLmt).replace("--", "")
                } else {
                    getNoInitialBuyPrice(stockVo, lastPx, latestChangeUnit, HighLmt).replace("--", "")
                }
            }
            else -> ""
        }
    }

    /**
     * 初始阶段买入价：按初始阶段的买入价格配置计算，配置未开启时返回空串。
     */
    @JvmStatic
    fun getInitialBuyPrice(
        stockVo: StockVo,
        preLastPx: String?,
        latestChangeUnit: String,
        HighLmt: String?
    ): String {
        var price = ""
        // The configured choice is read only when AuctionConfig reports the initial stage as
        // enabled; otherwise the empty default is returned without touching stockVo.
        if (AuctionConfig.isInitialStageEnabled()) {
            val preMax = AuctionConfig.getInitialStageBuy()
            price = resolveCeilingPrice(stockVo, preMax, preLastPx, latestChangeUnit, HighLmt)
        }
        return price
    }

    /**
     * 初始阶段卖出价：按初始阶段的卖出价格配置计算，配置未开启时返回空串。
     */
    @JvmStatic
    fun getInitialSellPrice(
        stockVo: StockVo,
        preLastPx: String?,
        latestChangeUnit: String,
        LowLmt: String?
    ): String {
        var price = ""
        if (AuctionConfig.isInitialStageEnabled()) {
            // The setting string must match one of the labels handled in resolveFloorPrice; any
            // other text resolves to "".
            val lowLimitPriceFirstHalfTime = AuctionConfig.getInitialStageSell()
            price = resolveFloorPrice(stockVo, lowLimitPriceFirstHalfTime, preLastPx, latestChangeUnit, LowLmt)
        }
        return price
    }

    /**
     * 非初始阶段买入价：按非初始阶段的买入价格配置计算，配置未开启时返回空串。
     */
    @JvmStatic
    fun getNoInitialBuyPrice(
        stockVo: StockVo,
        preLastPx: String?,
        latestChangeUnit: String,
        HighLmt: String?
    ): String {
        var price = ""
        // Same flow as the initial-stage buy price, gated by the non-initial switch instead.
        if (AuctionConfig.isNoInitialStageEnabled()) {
            price = resolveCeilingPrice(stockVo, AuctionConfig.getNoInitialStageBuy(), preLastPx, latestChangeUnit, HighLmt)
        }
        return price
    }

    /**
     * 非初始阶段卖出价：按非初始阶段的卖出价格配置计算，配置未开启时返回空串。
     */
    @JvmStatic
    fun getNoInitialSellPrice(
        stockVo: StockVo,
        preLastPx: String?,
        latestChangeUnit: String,
        LowLmt: String?
    ): String {
        var price = ""
        if (AuctionConfig.isNoInitialStageEnabled()) {
            // The sell setting for the non-initial stage is passed on to resolveFloorPrice
            // unchanged.
            price = resolveFloorPrice(stockVo, AuctionConfig.getNoInitialStageSell(), preLastPx, latestChangeUnit, LowLmt)
        }
        return price
    }

    /**
     * 按顺序取第一个有效价格。
     */
    @JvmStatic
    fun pickFirstValidPrice(value: String, value02: String, dm1: String?, lastNight: String): String {
        // value and value02 count as soon as they are non-empty, even when they hold "--". dm1 and
        // lastNight must also differ from "--". Example: ("", "", "--", "9.80") returns "9.80",
        // and all four unusable gives "".
        var b = ""
        if (value.isNotEmpty()) {
            b = value
        } else if (value02.isNotEmpty()) {
            b = value02
        } else if (dm1 != null && dm1.isNotEmpty() && "--" != dm1) {
            b = dm1
        } else if (lastNight.isNotEmpty() && "--" != lastNight) {
            b = lastNight
        }
        return b
    }

    /**
     * 将价格字符串四舍五入到指定精度（零或负数返回 "0"）。
     */
    @JvmStatic
    fun scalePrice(decimasCount: Int, value: String): String {
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so scalePrice(2, "10.125") gives "10.13".
        // Text that Functions.parseFloat does not read as positive returns "0" before BigDecimal
        // parses it.
        if (Functions.parseFloat(value) > 0.0f) {
            return BigDecimal(value).setScale(decimasCount, 4).toString()
        }
        return "0"
    }

    // ==================== 买入价格解析 ====================

    /**
     * 解析买入价格配置值。
     * 配置值含义：卖一~卖五 / 十个最小单位 / 涨停价 / 空。
     */
    fun resolveCeilingPrice(
        stockVo: StockVo,
        value: String,
        preLastPx: String?,
        latestChangeUnit: String,
        HighLmt: String?
    ): String {
        // Sell levels are read in reverse: 卖一 reads bidSell[4] and 卖五 reads bidSell[0], so the
        // sell half of the depth array is taken to run from the fifth level to the first.
        when (value) {
            "空" -> return ""
            "卖一" -> return getLevelPrice(stockVo, 0, 4)
            "卖二" -> return getLevelPrice(stockVo, 0, 3)
            "卖三" -> return getLevelPrice(stockVo, 0, 2)
            "卖四" -> return getLevelPrice(stockVo, 0, 1)
            "卖五" -> return getLevelPrice(stockVo, 0, 0)
            "十个最小单位" -> {
                // A usable preLastPx takes priority over the stock's own price. The result is
                // preLastPx plus ten change units, capped at HighLmt. Example: 12.34 with unit
                // 0.01 gives 12.44, or 12.40 when HighLmt is 12.40.
                if (preLastPx != null && preLastPx.isNotEmpty() && "--" != preLastPx) {
                    var pricePre = BigDecimal(preLastPx).add(BigDecimal("10").multiply(BigDecimal(latestChangeUnit)))
                    if (HighLmt != null && HighLmt.isNotEmpty() && "--" != HighLmt) {
                        pricePre = pricePre.min(BigDecimal(HighLmt))
                    }
                    return pricePre.toString()
                }
                // getCp() is an integer scaled by the decimal length, so cp 1234 with decimal
                // length 2 becomes 12.34 through movePointLeft. A cp of 0 is treated as no price
                // and yields "".
                if (stockVo.getCp() != 0) {
                    val tmpPrice = BigDecimal(stockVo.getCp().toString())
                        .movePointLeft(stockVo.getmDecimalLen())
                    var pricePre = tmpPrice.add(BigDecimal("10").multiply(BigDecimal(latestChangeUnit)))
                    if (HighLmt != null && HighLmt.isNotEmpty() && "--" != HighLmt) {
                        pricePre = pricePre.min(BigDecimal(HighLmt))
                    }
                    return pricePre.toString()
                }
                return ""
            }
            "涨停价" -> return if (HighLmt != null && HighLmt.isNotEmpty() && "99999.99" != HighLmt && "9999.999" != HighLmt) HighLmt else ""
            else -> return ""
        }
    }

    // ==================== 卖出价格解析 ====================

    /**
     * 解析卖出价格配置值。
     * 配置值含义：买一~买五 / 十个最小单位 / 跌停价 / 空。
     */
    fun resolveFloorPrice(
        stockVo: StockVo,
        value: String,
        preLastPx: String?,
        latestChangeUnit: String,
        LowLmt: String?
    ): String {
        // Buy levels map in order: 买一 reads bidBuy[0] through 买五 at bidBuy[4], the opposite of the
        // sell-side mapping in resolveCeilingPrice.
        when (value) {
            "空" -> return ""
            "买一" -> return getLevelPrice(stockVo, 1, 0)
            "买二" -> return getLevelPrice(stockVo, 1, 1)
            "买三" -> return getLevelPrice(stockVo, 1, 2)
            "买四" -> return getLevelPrice(stockVo, 1, 3)
            "买五" -> return getLevelPrice(stockVo, 1, 4)
            "十个最小单位" -> {
                // The result is ten change units below preLastPx, raised to LowLmt. Example: 12.34
                // with unit 0.01 gives 12.24, or 12.30 when LowLmt is 12.30.
                if (preLastPx != null && preLastPx.isNotEmpty() && "--" != preLastPx) {
                    var pricePre = BigDecimal(preLastPx).subtract(BigDecimal("10").multiply(BigDecimal(latestChangeUnit)))
                    if (LowLmt != null && LowLmt.isNotEmpty() && "--" != LowLmt) {
                        pricePre = pricePre.max(BigDecimal(LowLmt))
                    }
                    return pricePre.toString()
                }
                // Same fallback as the ceiling side: cp 1234 with decimal length 2 gives 12.34 −
                // 0.10 = 12.24, bounded below by LowLmt. A cp of 0 returns "".
                if (stockVo.getCp() != 0) {
                    val tmpPrice = BigDecimal(stockVo.getCp().toString())
                        .movePointLeft(stockVo.getmDecimalLen())
                    var pricePre = tmpPrice.subtract(BigDecimal("10").multiply(BigDecimal(latestChangeUnit)))
                    if (LowLmt != null && LowLmt.isNotEmpty() && "--" != LowLmt) {
                        pricePre = pricePre.max(BigDecimal(LowLmt))
                    }
                    return pricePre.toString()
                }
                return ""
            }
            "跌停价" -> return if (LowLmt != null && LowLmt.isNotEmpty() && "0.01" != LowLmt && "0.001" != LowLmt) LowLmt else ""
            else -> return ""
        }
    }
}
