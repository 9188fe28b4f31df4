/*
 * Lets a swipe handler check for and perform row deletion.
 */
package app.market.dragging.params

interface DragEditCallback {
    fun canDelete(): Boolean
    fun deleteItem(position: Int)
}
