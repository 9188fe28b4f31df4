/*
 * Maps each list position to a piece by walking the pieces in order and subtracting each piece's
 * count. View types are kept apart by shifting each piece's types by the type counts of all
 * earlier pieces. getViewTypeCount grows with every add, and ListView reads it when the adapter is
 * set, so all pieces should be added before then.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 把若干列表适配器和单个视图(分组标题、分隔线)按加入顺序拼成一个列表; setActive 可隐藏或显示其中一段。
 * 子适配器的数据变化会转给本适配器。
 */
public class MergeAdapter extends BaseAdapter {

    /** 一段: 子适配器, 或只含一个视图 */
    private static class Piece {
        /**
         * The add methods set exactly one of adapter and view; a null adapter marks a single-view
         * piece.
         */
        final ListAdapter adapter;
        final View view;
        /**
         * A hidden piece has count 0 but keeps its type count, so the type numbers of later pieces
         * do not shift.
         */
        boolean active = true;

        Piece(ListAdapter adapter, View view) {
            this.adapter = adapter;
            this.view = view;
        }

        int count() {
            return !active ? 0 : adapter != null ? adapter.getCount() : 1;
        }

        int typeCount() {
            return adapter != null ? adapter.getViewTypeCount() : 1;
        }
    }

    private final List<Piece> pieces = new ArrayList<>();
    /**
     * One shared observer is registered on every child adapter, so a change in any child refreshes
     * the whole merged list.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(new Piece(adapter, null));
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        pieces.add(new Piece(null, view));
        notifyDataSetChanged();
    }

    public void setActive(ListAdapter adapter, boolean active) {
        for (Piece p : pieces) {
            // Matching is by identity, so setActive(null, …) toggles every single-view piece.
            if (p.adapter == adapter) {
                p.active = active;
            }
        }
        notifyDataSetChanged();
    }

    /** 返回 position 所在的段, 并把段内位置写进 offset[0] */
    private Piece pieceAt(int position, int[] offset) {
        for (Piece p : pieces) {
            int n = p.count();
            // Example: with piece counts 3, 1 and 5, position 5 becomes 2 after the first piece
            // and 1 after the second, so it lands in the third piece at offset 1.
            if (position < n) {
                offset[0] = position;
                return p;
            }
            position -= n;
        }
        // Returned past the end, where getItem gives null and getItemId gives -1.
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Piece p : pieces) {
            total += p.count();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        int[] at = new int[1];
        Piece p = pieceAt(position, at);
        return p == null ? null : p.adapter != null ? p.adapter.getItem(at[0]) : p.view;
    }

    @Override
    public long getItemId(int position) {
        int[] at = new int[1];
        Piece p = pieceAt(position, at);
        // Single views have no id, so they report -1.
        return p != null && p.adapter != null ? p.adapter.getItemId(at[0]) : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = new int[1];
        Piece p = pieceAt(position, at);
        return p.adapter != null ? p.adapter.getView(at[0], convertView, parent) : p.view;
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (Piece p : pieces) {
            total += p.typeCount();
        }
        // Android needs at least one type, even with no pieces.
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int base = 0;
        for (Piece p : pieces) {
            int n = p.count();
            if (position < n) {
                // position is already local to this piece here. Example: with counts 3, 1, 5 and
                // type counts 2, 1, 3, position 6 reaches the third piece at base 3, giving type 3
                // + t.
                int type = p.adapter != null ? p.adapter.getItemViewType(position) : 0;
                // A negative child type stays "ignore" rather than being shifted into another
                // piece's range.
                return type < 0 ? IGNORE_ITEM_VIEW_TYPE : base + type;
            }
            position -= n;
            base += p.typeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because single views are disabled, so the list must ask isEnabled for each
        // position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] at = new int[1];
        Piece p = pieceAt(position, at);
        // Headers and separators added as single views are never clickable.
        return p != null && p.adapter != null && p.adapter.isEnabled(at[0]);
    }
}
