/*
 * Draws a divider under each child except the last, as wide as the child and as tall as the
 * drawable.
 */
package trade.divider

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class VerticalDividerDecoration(val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        // One child needs no divider; zero children give an empty loop.
        if (childCount == 1) return
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val left = child.left
            val right = child.right
            val top = child.bottom
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }
}
