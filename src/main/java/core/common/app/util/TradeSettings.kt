package core.common.app.util

import app.util.FeatureConfig

/**
 * The broker's trade settings the home pages read.
 */
object TradeSettings {
    /** Margin accounts get the assets-and-liabilities card (12326). */
    @JvmStatic
    fun isMarginAccount(): Boolean = FeatureConfig.isMarginCapitalHomeJzcShown()

    /** The broker's id (the build's flag). */
    @JvmStatic
    fun getBrokerId(): Int = FeatureConfig.getFlag()
}
