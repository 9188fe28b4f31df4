package app

import com.blankj.utilcode.util.SPUtils

/**
 * 保护限价设置: two switches (上市初期 / 非上市初期) and the default buy and sell price level of each,
 * kept in preferences. Flags are stored as the strings "true" / "false"; levels as the option
 * text ("卖一", "十个最小单位", "空", ...) that OrderPriceHelper turns into a price.
 */
object AuctionConfig {
    private const val INITIAL_ENABLED = "auction_initial_stage_enabled"
    private const val NO_INITIAL_ENABLED = "auction_no_initial_stage_enabled"
    private const val INITIAL_BUY = "auction_initial_stage_buy"
    private const val INITIAL_SELL = "auction_initial_stage_sell"
    private const val NO_INITIAL_BUY = "auction_no_initial_stage_buy"
    private const val NO_INITIAL_SELL = "auction_no_initial_stage_sell"

    private fun sp() = SPUtils.getInstance("auction_config")
    private fun get(key: String): String = sp().getString(key, "")
    private fun put(key: String, value: String?) = sp().put(key, value ?: "")

    fun isInitialStageEnabled() = get(INITIAL_ENABLED) == "true"
    fun setInitialStageEnabled(flag: String) = put(INITIAL_ENABLED, flag)
    fun isNoInitialStageEnabled() = get(NO_INITIAL_ENABLED) == "true"
    fun setNoInitialStageEnabled(flag: String) = put(NO_INITIAL_ENABLED, flag)

    fun getInitialStageBuy() = get(INITIAL_BUY)
    fun getInitialStageSell() = get(INITIAL_SELL)
    fun getNoInitialStageBuy() = get(NO_INITIAL_BUY)
    fun getNoInitialStageSell() = get(NO_INITIAL_SELL)

    // 3x fragment spelling
    fun getBuyProtectionPrice() = get(INITIAL_BUY)
    fun setBuyProtectionPrice(value: String) = put(INITIAL_BUY, value)
    fun getSellProtectionPrice() = get(INITIAL_SELL)
    fun setSellProtectionPrice(value: String) = put(INITIAL_SELL, value)
    fun getNoInitialBuyPrice() = get(NO_INITIAL_BUY)
    fun setNoInitialBuyPrice(value: String) = put(NO_INITIAL_BUY, value)
    fun getNoInitialSellPrice() = get(NO_INITIAL_SELL)
    fun setNoInitialSellPrice(value: String) = put(NO_INITIAL_SELL, value)

    // settings activity spelling: auto buy = 上市初期 switch, auto sell = 非上市初期 switch
    fun isAutoBuyEnabled() = isInitialStageEnabled()
    fun setAutoBuyFlag(flag: String) = setInitialStageEnabled(flag)
    fun isAutoSellEnabled() = isNoInitialStageEnabled()
    fun setAutoSellFlag(flag: String) = setNoInitialStageEnabled(flag)
    fun getListingBuyLimit() = get(INITIAL_BUY)
    fun setListingBuyLimit(value: String) = put(INITIAL_BUY, value)
    fun getListingSellLimit() = get(INITIAL_SELL)
    fun setListingSellLimit(value: String) = put(INITIAL_SELL, value)
    fun getNoBuyLimit() = get(NO_INITIAL_BUY)
    fun setNoBuyLimit(value: String) = put(NO_INITIAL_BUY, value)
    fun getNoSellLimit() = get(NO_INITIAL_SELL)
    fun setNoSellLimit(value: String) = put(NO_INITIAL_SELL, value)
}
