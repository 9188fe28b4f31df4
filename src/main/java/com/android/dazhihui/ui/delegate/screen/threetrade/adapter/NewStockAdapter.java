/*
 * Shows the three-board new-stock list as plain TextViews, one per stock with three lines each.
 * setData replaces the whole list and redraws. The constructor's type decides whether a row shows
 * the issue price or the inquiry range.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;

import java.util.ArrayList;
import java.util.List;

/**
 * 三板新股 rows of ThreeTradeStockTransferFragment: name and code, then the issue price ("type" 4097
 * 申购) or the price range (4098 询价), the purchase limit and the last day.
 */
public class NewStockAdapter extends RecyclerView.Adapter<NewStockAdapter.Holder> {
    private final int type;
    private final Context context;
    private List<ThreeTradeNewStock> data = new ArrayList<>();

    public NewStockAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    public void setData(List<ThreeTradeNewStock> data) {
        // A null list is replaced by an empty one, so getItemCount and onBindViewHolder never see
        // null.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Padding is 10 dp converted to pixels; for example, a density of 3.0 gives 30 px on each
        // side.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ThreeTradeNewStock stock = data.get(position);
        // Any type other than 4098 shows the issue price; 4098 shows limit-to-cap, e.g. "询价区间
        // 5.00-8.00" when priceLimit is 5.00 and priceCap is 8.00.
        String price = type == 4098 ? "询价区间 " + stock.getPriceLimit() + "-" + stock.getPriceCap() : "发行价 " + stock.getPurchasePrice();
        ((TextView) holder.itemView).setText(stock.getStockName() + " " + stock.getStockCode() + "\n" + price
                + "  申购上限 " + stock.getPurchaseCap() + "\n截止日 " + stock.getEndDate());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
