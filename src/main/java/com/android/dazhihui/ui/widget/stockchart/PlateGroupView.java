/*
 * Lays out the items of a RecyclerView adapter two to a row, in a vertical stack of horizontal
 * rows, without any recycling. setAdapter stores the adapter and calls updateRows. updateRows
 * grows or trims the rows to half the item count, rounded up, then gets or creates the left and
 * right view holder for each row; holders are cached by position in viewHolders. Each holder goes
 * to bindItem, which binds data, sets visibility and attaches the item view to its row the first
 * time.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

public class PlateGroupView<VH extends RecyclerView.ViewHolder> extends LinearLayout {

    // position -> ViewHolder
    public final SparseArray<VH> viewHolders = new SparseArray<>();
    /**
     * Margins in pixels, applied to an item view only when it is first added to a row, so later
     * changes affect only views added afterwards.
     */
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public int bottomMargin;

    /**
     * Read without a null check by updateRows and bindItem, so it must be set first; setAdapter
     * assigns it and fills the rows.
     */
    public RecyclerView.Adapter<VH> adapter;

    public PlateGroupView(Context context) {
        super(context);
        initMargins();
    }

    public PlateGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMargins();
    }

    public PlateGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMargins();
    }

    public final void initMargins() {
        leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dip10);
        rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dip10);
        topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dip5);
        bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dip5);
        setOrientation(VERTICAL);
    }

    public void updateRows() {
        int items = adapter.getItemCount();
        // Two items per row, rounding up: 5 items give 3 rows, 4 give 2, and 0 give none.
        int rows = (items + 1) / 2;
        int childCount = getChildCount();
        if (rows < childCount) {
            // Surplus rows are removed from the end. Clearing a row first detaches its item views,
            // so if the rows come back, the cached holders have no parent and bindItem re-adds
            // them.
            for (int i = childCount -1 ; i >= rows ; i--) {
                LinearLayout row = (LinearLayout) getChildAt(i);
                row.removeAllViews();
                removeView(row);
            }
        } else {
            for (int i = 0 ; i < rows - childCount ; i++) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        for (int r = 0 ; r < rows ; r++) {
            LinearLayout row = (LinearLayout) getChildAt(r);
            int leftPosition = r * 2;
            VH leftHolder = viewHolders.get(leftPosition);
            if (leftHolder == null) {
                leftHolder = adapter.createViewHolder(row, adapter.getItemViewType(leftPosition));
                viewHolders.put(leftPosition, leftHolder);
            }
            bindItem(leftPosition, leftHolder, row, true);

            // With an odd item count the last right position equals items, for example position 5
            // of 5 items. It still gets a holder so the row keeps two cells, but it is bound as
            // hidden.
            int rightPosition = r * 2 + 1;
            VH rightHolder = viewHolders.get(rightPosition);
            if (rightHolder == null) {
                rightHolder = adapter.createViewHolder(row, adapter.getItemViewType(rightPosition));
                viewHolders.put(rightPosition, rightHolder);
            }
            bindItem(rightPosition, rightHolder, row, rightPosition < items);
        }
        requestLayout();
    }

    public final void bindItem(int position, VH holder, LinearLayout parent, boolean visible) {
        if (visible) {
            adapter.bindViewHolder(holder, position);
            holder.itemView.setVisibility(VISIBLE);
        } else {
            // The filler cell has no data of its own, so it is bound to the left item of its row.
            // INVISIBLE rather than GONE keeps its space and weight, so the left cell stays half
            // width.
            adapter.bindViewHolder(holder, position - 1);
            holder.itemView.setVisibility(INVISIBLE);
        }
        // Only parentless views are attached, so rebinding a placed holder just refreshes it.
        // Weight 1 on each cell splits the row evenly.
        if (holder.itemView.getParent() == null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            lp.leftMargin = leftMargin;
            lp.rightMargin = rightMargin;
            lp.topMargin = topMargin;
            lp.bottomMargin = bottomMargin;
            parent.addView(holder.itemView, lp);
        }
    }

    public void setAdapter(RecyclerView.Adapter<VH> adapter) {
        this.adapter = adapter;
        updateRows();
    }
}
