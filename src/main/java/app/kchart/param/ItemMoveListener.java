/*
 * Callback through which ItemMoveCallback reports a dragged row's adapter positions.
 */
package app.kchart.param;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 项目移动监听器接口。
 */
public interface ItemMoveListener {
    boolean onItemMove(RecyclerView recyclerView, int fromPosition, int toPosition);
}
