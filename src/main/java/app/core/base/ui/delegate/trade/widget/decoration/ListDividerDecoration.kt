/*
 * Reserves space after each row in getItemOffsets and fills that space with the paint's colour in
 * onDraw. Both methods branch on the same orientation value, and any value other than VERTICAL
 * takes the horizontal path.
 */
package app.core.base.ui.delegate.trade.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider of the given thickness (px) and colour after each row of a list laid out in the given
 * orientation (LinearLayoutManager.VERTICAL or HORIZONTAL).
 */
class ListDividerDecoration(
    context: Context,
    private val orientation: Int,
    private val size: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Vertical lists get size px below every row, including the last one; other orientations
        // get it to the right of each row.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The bar runs across the child's width from its bottom edge downward. For
                // example, a bottom of 200 and a size of 2 fill 200 to 202.
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            } else {
                // The bar runs down the child's height from its right edge, size px wide.
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}
