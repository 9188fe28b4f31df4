/*
 * A linear layout manager that never scrolls vertically and turns off auto-measure, so
 * RecyclerView measures through its onMeasure instead.
 */
package com.android.dazhihui.ui.widget

import android.content.Context

class FullyNoScrollLinearLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : FullyLinearLayoutManager(context, orientation, reverseLayout) {
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun isAutoMeasureEnabled(): Boolean {
        return false
    }

}
