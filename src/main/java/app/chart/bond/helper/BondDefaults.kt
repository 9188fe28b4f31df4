package app.chart.bond.helper

import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer
import com.android.dazhihui.util.BondConst.BondDeal
import com.android.dazhihui.util.BondConst.BondMode

/**
 * Fixed defaults: every container gets ALL deals and DEAL mode, whatever its state.
 */
object BondDefaults {
    /**
     * 默认成交/委托
     * @param bondContainer IBondContainer
     * @return BondDeal
     */
    @JvmStatic
    fun getDefaultDeal(bondContainer: IBondContainer<*>): BondDeal = BondDeal.ALL

    /**
     * 默认模式
     * @param bondContainer IBondContainer
     * @return BondMode
     */
    @JvmStatic
    fun getDefaultMode(bondContainer: IBondContainer<*>): BondMode = BondMode.DEAL
}
