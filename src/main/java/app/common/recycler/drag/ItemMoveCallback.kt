package app.common.recycler.drag

import com.torvetor.widget.drag.ItemDragTouchHelper

/**
 * An adapter that moves an item when it is dragged to a new position.
 */
interface ItemMoveCallback : ItemDragTouchHelper {
    fun moveItem(fromPosition: Int, toPosition: Int)

    override fun onItemMove(fromPosition: Int, toPosition: Int) = moveItem(fromPosition, toPosition)
}
