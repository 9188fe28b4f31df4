/*
 * Fills a grid with icon-and-label cells from two parallel arrays, drawable resource ids and
 * names, with the ids array setting the cell count. A type of 3 selects a layout with margins.
 * getView reuses cells through a Holder tag, decodes the icon bitmap on every bind, and records
 * the latest returned cell for getChild.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

import app.util.NumberUtil2;

public class GridViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private Integer[] ids;
    private String[] names;
    /**
     * Layout selector: 3 picks gridview_ele_margin, any other value picks gridview_ele.
     */
    private int type;

    /**
     * Text color for the second label, read only when a cell is inflated, so setColor affects
     * cells inflated afterwards.
     */
    private int color = Color.WHITE;

    public GridViewAdapter(Context context, int type, Integer[] ids, String[] names) {
        this.type = type;
        this.ids = ids;
        this.names = names;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Last view returned by getView, whichever position it was for; null before the first bind.
     */
    private View childView;

    public View getChild() {
        return childView;
    }

    @Override
    public int getCount() {
        // names must hold at least as many entries as ids, since getView indexes both arrays with
        // the same position.
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Decoded on each call, recycled cells included, with both scale factors at 1.0.
        Bitmap pic = NumberUtil2.decodeBitmap(mContext.getResources(), this.ids[position], 1.0f, 1.0f);
        Holder holder = null;
        if (convertView == null) {
            // Every cell of one adapter uses the same type, so a recycled convertView always has
            // the matching layout.
            if (this.type == 3)
            {
                convertView = mInflater.inflate(R.layout.gridview_ele_margin, null);
            } else {
                convertView = mInflater.inflate(R.layout.gridview_ele, null);
            }
            holder = new Holder();
            holder.icon = (ImageView) convertView.findViewById(R.id.gridview_ele_img);
            holder.text = (TextView) convertView.findViewById(R.id.gridview_ele_tx);
            holder.text2 = (TextView) convertView.findViewById(R.id.gridview_ele_tx2);
            holder.text2.setTextColor(color);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.caldroid_black));
            holder.layout = (LinearLayout) convertView.findViewById(R.id.gridview_ele_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        childView = convertView;
        holder.icon.setImageBitmap(pic);
        holder.text.setText(names[position]);
        // The extra layout is hidden on every bind, whatever its earlier state.
        holder.layout.setVisibility(View.GONE);
        return convertView;
    }

    public class Holder {
        public LinearLayout layout;
        public ImageView icon;
        public TextView text;
        public TextView text2;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Unlike setNames, this does not notify observers, so the grid redraws only after setNames or
     * notifyDataSetChanged.
     */
    public void setIds(Integer[] ids) {
        this.ids = ids;
    }

    public void setNames(String[] names) {
        this.names = names;
        notifyDataSetChanged();
    }
}
