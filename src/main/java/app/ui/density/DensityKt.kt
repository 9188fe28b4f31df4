/*
 * Converts dp to pixels using the display density, truncating toward zero.
 */
package app.ui.density

import android.content.Context
import android.view.View

fun Context.dpToPx(dp: Int): Int {
    return (dp * this.resources.displayMetrics.density).toInt()
}

fun View.viewDpToPx(dp: Int): Int {
    return this.context.dpToPx(dp)
}
