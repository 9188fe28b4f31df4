/*
 * Turns one of three sp sizes into whole pixels, using the current FontScale level. The level is
 * read again on each access to pixelSize, so a level change shows up on the next read.
 */
package app.chart.textsize

import android.util.TypedValue
import app.click.FontScale
import com.android.dazhihui.DzhApplication

class ThemedTextSize(
    private val sizeDefault: Float,
    private val sizeAltA: Float,
    private val sizeAltB: Float
) : PixelSizeProvider {

    override val pixelSize: Int
        get() {
            // The font scale level picks which of the three sp sizes is used
            val sp = when (FontScale.getInstance().level) {
                // Only levels 1 and 2 choose an alternate size; any other level uses sizeDefault.
                1 -> sizeAltA
                2 -> sizeAltB
                else -> sizeDefault
            }
            // The SP unit scales by display density and user font scale, and toInt truncates. For
            // example, 15 sp at a scaled density of 2.75 gives 41.25, which becomes 41.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                DzhApplication.getApplicationInstance().resources.displayMetrics
            ).toInt()
        }
}
