/*
 * A RecyclerView row holder that adds chainable helpers on its item view.
 */
package app.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项的ViewHolder
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    /**
     * @param visible true显示，false隐藏（GONE）
     */
    public BaseViewHolder2 setGone(int viewId, boolean visible) {
        // The id must exist in this row's view tree, or findViewById returns null.
        itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
