package com.torvetor.widget.drag

/**
 * A row that shows that it is being dragged.
 */
interface ItemDragViewHolder {
    fun onSelectedDrag()

    fun onClearDrag()
}
