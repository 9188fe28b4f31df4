package com.torvetor.widget.drag

/**
 * An adapter whose items the user drags into a new order (ItemDragTouchHelperCallback).
 */
interface ItemDragTouchHelper {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
