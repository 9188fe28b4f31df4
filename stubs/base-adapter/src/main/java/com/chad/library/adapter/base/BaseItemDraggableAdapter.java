// Stand-in for the 2.x BaseRecyclerViewAdapterHelper library (not served by any registry), written from the app's callers.
package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * A BaseQuickAdapter whose rows can be dragged to a new place, through an ItemTouchHelper built
 * on ItemDragAndSwipeCallback. A drag starts on a touch of the toggle view (or a long press of it).
 * Each step moves the item within the adapter's own list.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    private boolean dragOnLongPress;
    private boolean itemDragEnabled;
    private OnItemDragListener onItemDragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Rows bound from now on start a drag from the view toggleViewId (0: the whole row). */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        this.itemTouchHelper = itemTouchHelper;
        this.toggleViewId = toggleViewId;
        this.dragOnLongPress = dragOnLongPress;
        itemDragEnabled = true;
    }

    public void disableDragItem() {
        itemDragEnabled = false;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (itemTouchHelper == null || holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        View toggle = toggleViewId != 0 ? holder.getView(toggleViewId) : holder.itemView;
        if (toggle == null) {
            return;
        }
        if (dragOnLongPress) {
            toggle.setOnLongClickListener(v -> {
                if (itemDragEnabled) {
                    itemTouchHelper.startDrag(holder);
                }
                return itemDragEnabled;
            });
        } else {
            toggle.setOnTouchListener((v, event) -> {
                if (itemDragEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
                return false;
            });
        }
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragStart(viewHolder, viewHolder.getBindingAdapterPosition());
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        List<T> data = getData();
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(viewHolder, viewHolder.getBindingAdapterPosition());
        }
    }
}
