/*
 * Shows the plates linked to a stock in a two-column grid grouped under section titles. resetData
 * sorts the source list by plate type into the fixed ORDER of titles and pads each odd-sized group
 * with the shared SPACE placeholder so groups fill whole rows. It then flattens the groups into
 * position-indexed data plus a title flag at each group start. onBindViewHolder reads those two
 * maps, colors the change value by its sign, and shows, reserves or hides the title label so both
 * cells of a row line up. initColor must run before binding for the theme colors to apply.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.PlateItemView;

import app.click.FontScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlateLinkageAdapter extends RecyclerView.Adapter<PlateLinkageAdapter.Holder> {

    public interface OnItemClickListener {

        void onItemClick(Stock3404Vo.Item plate);
    }

    /**
     * Display order of sections; plate types without a title, and titles with no items, get no
     * section.
     */
    private static final java.lang.String[] ORDER = {"行业", "地域", "题材", "风格"};
    /**
     * Placeholder that fills the second cell of an odd-sized group; it is compared by identity, so
     * it is drawn invisible and ignores clicks.
     */
    private static final Stock3404Vo.Item SPACE = new Stock3404Vo.Item();
    /**
     * Position to item, filled with contiguous keys from 0, so its size equals the item count.
     */
    private final SparseArray<Stock3404Vo.Item> data = new SparseArray<>();
    /**
     * True only at the first position of each section.
     */
    private final SparseBooleanArray title = new SparseBooleanArray();
    private final OnItemClickListener listener;
    private List<Stock3404Vo.Item> list;
    private LookFace mLookFace;
    private int mPlateNormalColor;//涨跌0.00%颜色
    private int mPlateUpColor;//涨跌上涨颜色
    private int mPlateDownColor;//涨跌下跌颜色

    public PlateLinkageAdapter(List<Stock3404Vo.Item> list, OnItemClickListener listener) {
        this.listener = listener;
        this.list = list;
        resetData();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Until this is called, mLookFace is null, which binds the white-theme backgrounds, and all
     * three colors are 0.
     */
    public void initColor(LookFace LookFace, int plateNormalColor, int plateUpColor, int plateDownColor) {
        mLookFace = LookFace;
        mPlateNormalColor = plateNormalColor;
        mPlateUpColor = plateUpColor;
        mPlateDownColor = plateDownColor;
    }

    /**
     * Rebuilds both maps without notifying observers. Worked example: three items of type 31 and
     * two of type 32 give 行业 with four entries after padding at positions 0 to 3 and 题材 at 4 and
     * 5, with title flags at 0 and 4 and a count of 6.
     */
    public void resetData() {
        Map<java.lang.String, List<Stock3404Vo.Item>> map = new HashMap<>();
        List<Stock3404Vo.Item> l;
        for (Stock3404Vo.Item item : this.list) {
            java.lang.String type = getTitle(item.getPlateType());
            if (type == null) {
                continue;
            }
            l = map.get(type);
            if (l == null) {
                map.put(type, l = new ArrayList<>());
            }
            l.add(item);
        }
        // Padding makes every group even, so each section starts at an even position, the left
        // column.
        for (List<Stock3404Vo.Item> items : map.values()) {
            // 补位并排显示
            if (items.size() % 2 == 1) {
                items.add(SPACE);
            }
        }
        data.clear();
        title.clear();
        int index = 0;
        for (java.lang.String src : ORDER) {
            l = map.get(src);
            if (l == null || l.isEmpty()) {
                continue;
            }
            title.put(index, true);
            int size = l.size();
            for (int i = 0; i < size; i ++) {
                data.put(index + i, l.get(i));
            }
            index += size;
        }
    }

    public void setData(List<Stock3404Vo.Item> list) {
        this.list = list;
        resetData();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (mLookFace == LookFace.BLACK) {
            holder.content.setBackgroundResource(R.drawable.plate_linkage_list_selector);
            holder.tvZdNumber.setBackgroundResource(R.drawable.shape_pankou_bankuai_bg_black);
            holder.type.setTextColor(0xFF6E768B);
        } else {
            holder.content.setBackgroundResource(R.drawable.plate_linkage_list_selector_white);
            holder.tvZdNumber.setBackgroundResource(R.drawable.shape_pankou_bankuai_bg_white);
            holder.type.setTextColor(0xFF9AA4AD);
        }
        holder.type.setTextSize(FontScale.getInstance().scaleBase(12.0f));

        Stock3404Vo.Item item = data.get(position);
        boolean isTitle = title.get(position);
        boolean isTitleNext;
        // The partner is the other cell of the same row: position 5 looks at 4, and position 2
        // looks at 3.
        if (position % 2 == 0) {
            isTitleNext = title.get(position + 1);
        } else {
            isTitleNext = title.get(position - 1);
        }
        java.lang.String value;
        int value_color;
        // "--" gets the normal color, a leading minus the down color, and any other text the up
        // color; an empty value is shown as "--" in the normal color.
        if (!TextUtils.isEmpty(item.zf)) {
            value = item.zf;
            if ("--".equals(value)) {
                value_color = mPlateNormalColor;
            } else if (value.startsWith("-")) {
                value_color = mPlateDownColor;
            } else {
                value_color = mPlateUpColor;
            }
        } else {
            value = "--";
            value_color = mPlateNormalColor;
        }
        holder.plateItemView.setData(item.name, mPlateNormalColor, value, value_color);
        // In the example, position 0 shows its title, position 1 keeps an invisible label of equal
        // height because 0 is a title, and position 2 drops the label since neither it nor 3
        // starts a section.
        if (isTitle) {
            holder.type.setVisibility(View.VISIBLE);
        } else if (isTitleNext) {
            holder.type.setVisibility(View.INVISIBLE);
        } else {
            holder.type.setVisibility(View.GONE);
        }
        holder.listener = listener;
        holder.item = item;
        holder.type.setText(getTitle(item.getPlateType()));
        // The badge appears only for a positive upLimit, whose value is cast to int for the text.
        if (item.upLimit > 0) {
            holder.tvZdNumber.setVisibility(View.VISIBLE);
            holder.tvZdNumber.setText("涨停" + (int) item.upLimit);
        } else {
            holder.tvZdNumber.setVisibility(View.GONE);
        }
        // Runs after the badge step so a placeholder never shows a badge; the content is INVISIBLE
        // rather than GONE so the cell keeps its size.
        if (item == SPACE) {
            holder.tvZdNumber.setVisibility(View.GONE);
            holder.content.setVisibility(View.INVISIBLE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plate_linkage_gridview_item, parent, false));
    }

    /**
     * Maps plate type codes to section titles; 32 and 33 share 题材, and any other code returns
     * null, which resetData skips.
     */
    private java.lang.String getTitle(int plate) {
        switch (plate) {
            case 30:
                return "地域";
            case 31:
                return "行业";
            case 35:
                return "风格";
            case 32:
            case 33:
                return "题材";
            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one cell's views; a click on the root forwards the item bound in onBindViewHolder to
     * the listener set there.
     */
    public static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView type;
        private final View root;
        private final PlateItemView plateItemView;
        private final TextView tvZdNumber;
        private final View content;
        private OnItemClickListener listener;
        private Stock3404Vo.Item item;

        public Holder(View root) {
            super(root);
            this.root = root;
            root.setOnClickListener(this);
            plateItemView = (PlateItemView) root.findViewById(R.id.plate);
            content = root.findViewById(R.id.content);
            type = (TextView) root.findViewById(R.id.type);
            tvZdNumber = (TextView) root.findViewById(R.id.tv_zd_number);
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks before any bind and clicks on placeholder cells.
            if (listener != null && item != null && item != SPACE) {
                listener.onItemClick(item);
            }
        }
    }
}
