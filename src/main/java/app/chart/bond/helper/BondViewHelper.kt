package app.chart.bond.helper

import android.app.Activity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer
import com.android.dazhihui.ui.widget.stockchart.bond.IBondView
import com.android.dazhihui.util.BondConst.BondDeal
import com.android.dazhihui.util.BondConst.BondMode

object BondViewHelper {
    /**
     * 获取 LookFace
     * @param bondView IBondView
     * @return LookFace
     */
    @JvmStatic
    fun resolveLookFace(bondView: IBondView<*>): LookFace {
        // The container must be an IBondContainer or the cast throws. A null container or a null
        // look face falls back to the theme's look face.
        return bondView.getContainer()
            ?.let { (it as IBondContainer<*>).getDisplayLookFace() }
            ?: LookFaceDefaults.getCurrentLookFace(bondView)
    }

    /**
     * 获取 Activity
     * @param bondView IBondView
     * @return Activity
     */
    @JvmStatic
    fun resolveActivity(bondView: IBondView<*>): Activity? {
        // Null when the view has no container.
        return bondView.getContainer()
            ?.let { (it as IBondContainer<*>).getViewAttachedActivity() }
    }

    /**
     * 切换模式和成交类型
     * @param bondView IBondView
     * @param mode BondMode
     * @param dealType BondDeal
     */
    @JvmStatic
    fun changeModeAndType(bondView: IBondView<*>, mode: BondMode, dealType: BondDeal) {
        // Mode is set before type, so the view handles the type change under the new mode.
        bondView.onChangeMode(mode)
        bondView.onChangeType(dealType)
    }
}
