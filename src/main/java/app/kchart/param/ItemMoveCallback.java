/*
 * Lets a RecyclerView reorder rows by vertical dragging only, passing each move to an optional
 * ItemMoveListener. Long-press dragging and swiping are both off, so a drag begins only when other
 * code calls ItemTouchHelper.startDrag, as KParamViewHolder does from its drag handle.
 */
package app.kchart.param;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 通过ItemTouchHelper 监听拖动事件，不支持滑动。
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    public ItemMoveListener listener;

    public void setListener(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags = 0;
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (listener != null) {
            listener.onItemMove(recyclerView, source.getAdapterPosition(), target.getAdapterPosition());
        }
        // True is returned even with no listener, or when the listener returns false, so the
        // helper treats every move as done.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 滑动已禁用。
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
