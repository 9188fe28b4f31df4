package com.android.dazhihui.ui.delegate.config

import app.util.FeatureConfig

/**
 * Trade switches read as 0/1 flags.
 */
object FeatureFlags {
    /** 1 when margin accounts subscribe new stocks and bonds (the margin menus show), else 0. */
    val THREE_MARKET_TRADE_ENABLE_MARGIN: Int
        get() = if (FeatureConfig.isMarginNewStockSupported() || FeatureConfig.isMarginNewConvertibleBondSupported()) 1 else 0
}
