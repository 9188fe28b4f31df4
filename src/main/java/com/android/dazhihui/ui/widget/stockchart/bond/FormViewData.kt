/*
 * Holds a grid of detail strings, one row per column and one cell per label, each starting as
 * "--", plus matching colour ints; an empty labels array marks it invalid.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

class FormViewData(val labels: Array<CharSequence>, val columns: Int) {
    val details: Array<Array<String>> = Array(columns) { Array(labels.size) { "--" } }
    val detailColors: Array<IntArray> = Array(columns) { IntArray(labels.size) }
    var nameColor = 0

    val invalid: Boolean
        get() = labels.size == 0
}
