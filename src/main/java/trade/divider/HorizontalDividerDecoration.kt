/*
 * Draws a divider to the right of each child except the last, as wide as the drawable and inset 20
 * pixels from top and bottom.
 */
package trade.divider

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class HorizontalDividerDecoration(val divider: Drawable) : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        // One child needs no divider; zero children give an empty loop.
        if (childCount == 1) return
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            // The x position is the child's right edge, so each divider sits just after its child.
            val left = child.right
            val right = left + divider.intrinsicWidth
            val top = 20
            // For a child 100 pixels tall the divider spans y 20 to 80.
            val bottom = child.height - 20
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }
}
