package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.LookFace;

import java.util.List;

/**
 * The rows of a chart screen's "more" popup grid: an icon left of its title, one row per title.
 * Titles come from the list when one is given, otherwise from the array; the icon at a row's
 * position is shown when there is one. Text is white on the black look and dark on the white one.
 */
public class MinuteTitleGridAdpter extends BaseAdapter {
    private final Context context;
    private final int[] icons;
    private final String[] titles;
    private final LookFace lookFace;

    public MinuteTitleGridAdpter(Context context, List<String> items, int[] icons, String[] titles) {
        this(context, items, icons, titles, LookFace.BLACK);
    }

    public MinuteTitleGridAdpter(Context context, List<String> items, int[] icons, String[] titles, LookFace lookFace) {
        this.context = context;
        this.icons = icons;
        this.titles = items != null ? items.toArray(new String[0]) : (titles != null ? titles : new String[0]);
        this.lookFace = lookFace;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView instanceof LinearLayout) {
            text = (TextView) ((LinearLayout) convertView).getChildAt(0);
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setCompoundDrawablePadding(pad);
            row.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView = row;
        }
        text.setText(titles[position]);
        text.setTextColor(lookFace == LookFace.WHITE ? 0xFF333333 : 0xFFFFFFFF);
        int icon = icons != null && position < icons.length ? icons[position] : 0;
        text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return convertView;
    }
}
