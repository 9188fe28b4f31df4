/*
 * A ListView adapter in which each string of the array fills one inflated ui_expandable_child3
 * row; getItem returns the string and getItemId the position.
 */
package app.ui.infoquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * A menu list of plain labels, one row (child_tv) per string; callers route a click by the row's
 * text.
 */
public class StringListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] items;

    public StringListAdapter(Context context, String[] items) {
        this.inflater = LayoutInflater.from(context);
        // A null array becomes an empty one, which gives a count of 0.
        this.items = items == null ? new String[0] : items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view; a recycled row just has
        // its text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_expandable_child3, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.child_tv)).setText(items[position]);
        return convertView;
    }
}
