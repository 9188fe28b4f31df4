/*
 * Adds horizontal spacing between the two columns of the group grid, leaving the outer edges
 * flush.
 */
package com.torvetor.home.search.weight

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import common.util.DensityUtil

/**
 * @description: 分组间距
 */
class GroupSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val columnIndex = parent.getChildAdapterPosition(view) % 2
        val spacing = DensityUtil.dp2px(8)

        // With spacing s, column 0 gets left 0 and right s/2, column 1 left s/2 and right 0; e.g.
        // s=24 gives a 24 px gap.
        outRect.left = spacing * columnIndex / 2
        outRect.right = spacing - spacing * (columnIndex + 1) / 2
    }
}
