/*
 * Shows a list of stock attribute entries, each row with an icon, a name and a trailing arrow.
 * getView inflates a row only when no recycled view is given, caches its child views in a Holder
 * stored as the view tag, and colors the title and arrow from the current ThemeManager look face.
 * Later binds reuse those views and only update the icon, the name and the arrow visibility from
 * the backing list.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockAttributeItem;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

import java.util.ArrayList;

public class AttributeAdapter extends BaseAdapter {

    private final ArrayList<StockAttributeItem> items;
    private final LayoutInflater mInflater;
    private final Context mContext;

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show up
     * after the next notifyDataSetChanged.
     */
    public AttributeAdapter(Context context, ArrayList<StockAttributeItem> quote) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        items = quote;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return items == null ? 0 : items.size();
    }

    public ArrayList<StockAttributeItem> getItems() {
        return items;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Theme colors are applied only here, when a row is first inflated, so recycled rows
            // keep the colors chosen when they were inflated.
            convertView = mInflater.inflate(R.layout.stock_attribute_item, null);
            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (AppCompatTextView) convertView.findViewById(R.id.title);
            holder.right_iv = (ImageView) convertView.findViewById(R.id.right_iv);
            holder.title.setTextColor(mContext.getResources().getColor(ThemeManager.getInstance().getLookFace() == LookFace.WHITE ? R.color.textcolor_gray_dark : R.color.white));
            // setImageTintList needs API 21, so on older versions no tint is set here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.right_iv.setImageTintList(ColorStateList.valueOf(mContext.getResources().getColor(ThemeManager.getInstance().getLookFace() == LookFace.WHITE ? R.color.black : R.color.white)));
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.image.setImageResource(items.get(position).getImgId());
        holder.title.setText(items.get(position).getName());
        // The arrow is shown only for entries with a non-empty link URL; both branches set
        // visibility because a recycled row may still carry the previous entry's state.
        if(TextUtils.isEmpty(items.get(position).getLinkUrl())){
            holder.right_iv.setVisibility(View.GONE);
        }else {
            holder.right_iv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Cached child views of one row, stored in that row's tag.
     */
    public class Holder {
        public ImageView image,right_iv;
        public AppCompatTextView title;
    }
}
