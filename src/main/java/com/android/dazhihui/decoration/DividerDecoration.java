/*
 * Adds a switch to the framework's item divider that can drop the divider space after the final
 * row.
 */
package com.android.dazhihui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/** The list divider (orientation as DividerItemDecoration's); with showLast false the last row has none. */
public class DividerDecoration extends DividerItemDecoration {
    private final boolean showLast;

    public DividerDecoration(Context context, int orientation, boolean showLast) {
        super(context, orientation);
        this.showLast = showLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the adapter position with the item count: with 5 items, position 4 gets an
        // empty rect and no reserved space.
        if (!showLast && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.setEmpty();
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
