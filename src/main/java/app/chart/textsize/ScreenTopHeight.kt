/*
 * Reads the chart top height in pixels once, at construction, choosing the dimension resource by
 * the current font-scale level; later level changes leave an existing instance unchanged.
 */
package app.chart.textsize

import app.click.FontScale
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R

class ScreenTopHeight : TopHeightProvider {
    override val topHeight: Int

    init {
        val res = DzhApplication.getApplicationInstance().resources
        // Level 1 picks the medium resource, 2 the large one, any other level the default.
        topHeight = when (FontScale.getInstance().level) {
            1 -> res.getDimensionPixelOffset(R.dimen.stockchart_top_height_medium)
            2 -> res.getDimensionPixelOffset(R.dimen.stockchart_top_height_large)
            else -> res.getDimensionPixelOffset(R.dimen.stockchart_top_height)
        }
    }
}
