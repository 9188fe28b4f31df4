package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Vector;

/**
 * The holding list of the margin entrust page: one line per row, its values paired in columns; with a
 * colour list, row i's values are drawn in colour i. A click reports the row's position.
 */
public class HoldingListAdapter extends RecyclerView.Adapter<HoldingListAdapter.Holder> {

    private final Context context;
    private Vector<String[]> rows = new Vector<>();
    private Vector<Integer> colors;
    private AdapterView.OnItemClickListener listener;

    public HoldingListAdapter(Context context) {
        this.context = context;
    }

    public void setData(Vector<String[]> rows, Vector<Integer> colors) {
        this.rows = rows != null ? rows : new Vector<String[]>();
        this.colors = colors;
        notifyDataSetChanged();
    }

    public void updateData(Vector<String[]> rows, Vector<Integer> colors) {
        setData(rows, colors);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout line = new LinearLayout(context);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(line);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LinearLayout line = (LinearLayout) holder.itemView;
        line.removeAllViews();
        String[] row = rows.get(position);
        // The headers pair the titles (名称/市值 ...): values 2i and 2i+1 stand one over the other in column i.
        for (int i = 0; i < row.length; i += 2) {
            TextView cell = new TextView(context);
            cell.setText(i + 1 < row.length ? row[i] + "\n" + row[i + 1] : row[i]);
            if (colors != null && position < colors.size()) {
                cell.setTextColor(colors.get(position));
            }
            line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        line.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onItemClick(null, v, index, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
