/*
 * Sets up ItemTouchHelper for swipe-only rows. A swipe toward start or end asks the
 * DragEditCallback to delete the row at the holder's adapter position, while long-press dragging
 * is off and onMove rejects every move.
 */
package app.market.dragging.params

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** 滑动(删除) 拖动无能力 */
class SwipeTouchCallback(var listener: DragEditCallback?) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(0, ItemTouchHelper.START or ItemTouchHelper.END)

    /** 禁用长按拖动 */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    /**
     * Swiping is off when no listener is set or it refuses deletion.
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return listener != null && listener!!.canDelete()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (position == ItemTouchHelper.START || position == ItemTouchHelper.END) {
            listener?.deleteItem(viewHolder.adapterPosition) //触发侧滑删除
        }
    }
}
