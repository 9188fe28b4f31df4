/*
 * Lists the self-selected stocks in a RecyclerView, one line per stock with its name and code side
 * by side. The list is a snapshot copied out of SelfSelectedStockManager at construction and again
 * by refreshItems, so later changes in the manager show only after a refresh. A tap reaches an
 * AdapterView-style listener with the tapped position.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;

import java.util.List;
import java.util.Vector;

/**
 * The self-selected stocks the margin entrust page offers to pick from: name and code per line.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {

    private final Context context;
    private List<SelfStock> items;
    private AdapterView.OnItemClickListener listener;

    public SearchResultAdapter(Context context) {
        this.context = context;
        // Copying into a new Vector keeps this list apart from the manager's vector until
        // refreshItems takes a new copy.
        this.items = new Vector<>(SelfSelectedStockManager.getInstance().getSelfStockVector());
    }

    public List<SelfStock> getItems() {
        return items;
    }

    public SelfStock getStock(int position) {
        return items.get(position);
    }

    /** Reads the self-selected stocks again. */
    public void refreshItems() {
        items = new Vector<>(SelfSelectedStockManager.getInstance().getSelfStockVector());
        // The whole list is redrawn, since the new snapshot may differ in size and order.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout line = new LinearLayout(context);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        TextView code = new TextView(context);
        // Width 0 with weight 1 on both views splits the line evenly between name and code.
        line.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        line.addView(code, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new Holder(line, name, code);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SelfStock stock = items.get(position);
        holder.name.setText(stock.name);
        holder.code.setText(stock.code);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, since rows can
            // move after binding; NO_POSITION, as during a pending layout, drops the click.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                // No AdapterView exists here, so parent is null and the position doubles as the
                // id.
                listener.onItemClick(null, v, index, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;

        Holder(View itemView, TextView name, TextView code) {
            super(itemView);
            this.name = name;
            this.code = code;
        }
    }
}
