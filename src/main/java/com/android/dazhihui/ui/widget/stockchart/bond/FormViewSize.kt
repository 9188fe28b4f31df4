/*
 * Converts fixed title, detail, line and spacing sizes into pixels once, at construction, using
 * the given context's display metrics.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.content.Context
import android.util.TypedValue

class FormViewSize(context: Context) {
    var titleTextSize: Float
    var detailTextSize: Float
    var lineStroke: Float
    var titleSpace: Float

    init {
        val dm = context.resources.displayMetrics
        titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, dm)
        detailTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, dm)
        // At a density of 1.0, half a dip gives a 0.5 px stroke, thinner than one pixel.
        lineStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, .5f, dm)
        titleSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm)
    }
}
