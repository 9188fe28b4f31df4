/*
 * Turns a trade reply into list cards. setData copies each row from a start index into a TradeItem
 * that holds the row's non-null field values. getView then builds a new vertical card for each
 * position with these parts: one "name：value" line per configured column, up to mode of them; a
 * highlighted value read from extraValues in reverse order; and, if a layout is set, an inflated
 * extra view whose listed ids send clicks to the ExtraViewListener. Call setColumns and
 * setExtraView before the list draws. Only setColumns and setData refresh the list themselves.
 */
package com.android.dazhihui.ui.delegate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.model.TradeItem;
import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The rows of a trade reply as cards: "name: value" of the configured columns (at most mode of
 * them), a highlighted extra value (getExtraValues, filled by the page from the last row to the
 * first) and an optional extra view whose clickable parts report to the ExtraViewListener.
 */
public class TradeListAdapter extends BaseAdapter {

    /**
     * Receives clicks on the extra view's listed ids, and gets each inflated extra view together
     * with its row so it can fill it.
     */
    public interface ExtraViewListener {
        void onClick(TradeItem item, int id);

        void onBindView(View extraView, TradeItem item);
    }

    private final Context context;
    private final List<TradeItem> items = new ArrayList<TradeItem>();
    private final List<String> extraValues = new ArrayList<String>();
    private String[] columnNames = new String[0];
    private String[] columnKeys = new String[0];
    /**
     * Caps the number of column lines per card; MAX_VALUE means no cap, so the array lengths
     * decide.
     */
    private int mode = Integer.MAX_VALUE;
    private int highlightColor = Color.RED;
    /**
     * Layout resource of the extra view; 0 means no extra view is inflated.
     */
    private int extraLayout;
    private ExtraViewListener extraListener;
    /**
     * Ids inside the extra layout that get click handlers; ids missing from the inflated view are
     * skipped.
     */
    private int[] clickIds = new int[0];

    public TradeListAdapter(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
    }

    public void setColumns(String[] names, String[] keys) {
        // Null arrays become empty ones so the length arithmetic in getView needs no null checks.
        columnNames = names == null ? new String[0] : names;
        columnKeys = keys == null ? new String[0] : keys;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so cards already built keep their old extra view until
     * the list redraws them.
     */
    public void setExtraView(int layout, ExtraViewListener listener, int... ids) {
        extraLayout = layout;
        extraListener = listener;
        clickIds = ids;
    }

    /** The page's extra value of each row; the last one added belongs to the first row. */
    public List<String> getExtraValues() {
        // Returns the live list, not a copy, so the page fills it directly. setData does not clear
        // it, and the next getView reads whatever it holds at that point.
        return extraValues;
    }

    /** Shows the reply's rows from start on. */
    public void setData(TradePacket packet, int start) {
        items.clear();
        // Position p shows packet row start + p; a start at or past getRowCount leaves the list
        // empty.
        for (int row = start; row < packet.getRowCount(); row++) {
            Hashtable<String, String> data = new Hashtable<String, String>();
            for (String key : packet.getFieldNames(row)) {
                String value = packet.getString(row, key);
                // Hashtable throws on null values, so fields without a value are left out and
                // later show as "--".
                if (value != null) {
                    data.put(key, value);
                }
            }
            items.add(new TradeItem(data));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TradeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TradeItem item = items.get(position);
        // 8dp in pixels: at density 2.0 this is 16 px on each side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        // Example: mode 3 with 5 names and 4 keys shows 3 lines; names or keys beyond the shorter
        // array are never shown.
        int shown = Math.min(mode, Math.min(columnNames.length, columnKeys.length));
        for (int i = 0; i < shown; i++) {
            String value = item.getData().get(columnKeys[i]);
            TextView text = new TextView(context);
            text.setText(columnNames[i] + "：" + (value == null ? "--" : value));
            card.addView(text);
        }
        // Values are matched from the end. With 5 values, position 0 reads index 4 and position 4
        // reads index 0. Position 5 gets -1 and shows no extra line.
        int extraIndex = extraValues.size() - 1 - position;
        if (extraIndex >= 0) {
            TextView extra = new TextView(context);
            extra.setTextColor(highlightColor);
            extra.setText(extraValues.get(extraIndex));
            card.addView(extra);
        }
        if (extraLayout != 0) {
            View extraView = LayoutInflater.from(context).inflate(extraLayout, card, false);
            // Each handler captures this card's item and its own id, so the listener learns which
            // row and which control was clicked.
            for (final int id : clickIds) {
                View target = extraView.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            extraListener.onClick(item, id);
                        }
                    });
                }
            }
            if (extraListener != null) {
                // Runs after the click handlers are set, so code that binds the view can still
                // replace them.
                extraListener.onBindView(extraView, item);
            }
            card.addView(extraView);
        }
        return card;
    }
}
