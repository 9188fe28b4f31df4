package app.chart.bond.helper

import com.android.dazhihui.ui.model.stock.bond.BaseLeftData

/**
 * How many of the oldest items a bond chart leaves out when it holds no more than it can show:
 * none, every item is drawn.
 */
object OffsetHelper {
    @JvmStatic
    fun getOffset(data: BaseLeftData): Int = 0
}
