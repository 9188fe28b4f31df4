/*
 * Lets users reorder RecyclerView items by long-press drag, with swiping turned off.
 * getMovementFlags allows vertical drags in lists and all four directions in grid or staggered
 * layouts. It then blocks items whose view type differs from SUPPORT when dragEnabled is set, and
 * blocks everything for a MoreFragment3xAdapter that is not in edit mode. onMove forwards swaps
 * between items of the same view type to an adapter implementing ItemDragTouchHelper.
 * onSelectedChanged and clearView tell ItemDragViewHolder items when a drag starts and ends.
 */
package com.torvetor.widget.drag

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.torvetor.home.more3x.MoreFragment3xAdapter

import app.callback.log.core.Logger

class ItemDragTouchHelperCallback : ItemTouchHelper.Callback() {
    /**
     * When true, only items whose view type equals SUPPORT's type can be dragged; when false (the
     * default), every view type can be. It is set through setDragEnable.
     */
    private var dragEnabled: Boolean = false

    /**
     * getMovementFlags compares item view types against this value. setType changes the shared
     * enum constant, so the change affects every callback instance.
     */
    enum class SupportDragType(private var type: Int) {
        UNSUPPORT(0),
        SUPPORT(1);

        fun getType(): Int {
            return type
        }

        fun setType(type: Int) {
            this.type = type
        }
    }

    /**
     * 不支持侧滑，无需处理
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    /**
     * 获取移动的标志：列表只能上下拖动，网格可上下左右拖动，不支持侧滑。
     * 开启拖动限制时不支持拖动的item，以及非编辑状态下，返回0即不可拖动。
     * @param recyclerView  用来drag的recyclerView
     * @param viewHolder    拖动的viewHolder
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val layoutManager = recyclerView.layoutManager
        var dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        if (layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager) {
            dragFlags =
                dragFlags or (ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT)
        }
        // For example, with dragEnabled true, an item of view type 0 gets flags 0 while one of
        // type 1 keeps its directions.
        if ((viewHolder.itemViewType != SupportDragType.SUPPORT.getType()) && dragEnabled) {
            dragFlags = 0
        }
        // This check runs after the type check, so when edit mode is off it blocks dragging
        // regardless of layout or view type.
        if (recyclerView.adapter is MoreFragment3xAdapter) {
            if (!(recyclerView.adapter as MoreFragment3xAdapter).editMode) {
                dragFlags = 0
            }
        }

        // Swipe flags are always 0, consistent with isItemViewSwipeEnabled returning false.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
    }

    fun setDragEnable(enable: Boolean) {
        dragEnabled = enable
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    /**
     * 拖动动作事件的回调，处理拖动换位置
     *
     * @param recyclerView  RecyclerView对象
     * @param source        开始拖动的viewHolder
     * @param target        拖动到目标位置的viewHolder
     * @return  当item换位置后，返回true
     */
    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        Logger.log("ddd", "onMove ${source.adapterPosition}   ${target.adapterPosition}")
        // Returning false refuses the move, so an item can never be dropped onto a slot of a
        // different view type, and the adapter is not called.
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        if (recyclerView.adapter is ItemDragTouchHelper) {
            val adapter = recyclerView.adapter as ItemDragTouchHelper
            adapter.onItemMove(source.adapterPosition, target.adapterPosition)
        }
        // Once the view types match, the move is reported as done.
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        Logger.log("ddd", "onSelectedChanged ${viewHolder?.adapterPosition}")
        // Only non-idle states notify the holder; the end of the drag reaches the holder through
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is ItemDragViewHolder) {
            viewHolder.onSelectedDrag()
        }
        //在这里其实一直是执行super.onSelectedChanged(viewHolder, actionState);
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        Logger.log("ddd", "clearView  ${viewHolder?.adapterPosition}")
        // ItemTouchHelper calls this when the interaction ends. onClearDrag pairs with the
        // onSelectedDrag call made when the drag began.
        if (viewHolder is ItemDragViewHolder) {
            val itemDragViewHolder = viewHolder
            itemDragViewHolder.onClearDrag()
        }
        super.clearView(recyclerView, viewHolder)
    }

}
