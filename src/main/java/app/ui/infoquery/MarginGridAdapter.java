/*
 * A RecyclerView adapter over one array of strings that shows each string as a centred TextView.
 * In style 0 each string goes through TradeHelper.getFunctionName before it is shown; in style 1
 * it is shown as it is. A click is passed to an AdapterView.OnItemClickListener with the row's
 * current adapter position.
 */
package app.ui.infoquery;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.trade.TradeHelper;

/**
 * The common-functions grid of the margin menu. Style 0 (new menu style) holds function ids and
 * shows their names; style 1 holds the menu names themselves. The badge marks the new stock and
 * new bond entries while there is something to subscribe.
 */
public class MarginGridAdapter extends RecyclerView.Adapter<MarginGridAdapter.Holder> {
    private final Context context;
    private final int style;
    private String[] items;
    private boolean showBadge;
    /**
     * Text size in sp, applied on every bind; it stays 14 until setTextSize changes it.
     */
    private int textSize = 14;
    private AdapterView.OnItemClickListener onItemClickListener;

    public MarginGridAdapter(Context context, String[] items) {
        this(context, items, 0);
    }

    public MarginGridAdapter(Context context, String[] items, int style) {
        this.context = context;
        this.style = style;
        // A null array becomes an empty one, so getItemCount and the binds need no null check.
        this.items = items == null ? new String[0] : items;
    }

    public void setItems(String[] items) {
        // Only the array is swapped; the list shows the new items once the adapter is notified.
        this.items = items == null ? new String[0] : items;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public String[] getFunctionIds() {
        return items;
    }

    public String[] getMenuNames() {
        if (style == 1) {
            return items;
        }
        // In style 0 this builds a parallel array holding the name of each function id; for
        // example, 3 ids give 3 names at the same indexes.
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            names[i] = TradeHelper.getFunctionName(items[i]);
        }
        return names;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 12dp of vertical padding, converted to pixels for the screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String name = style == 1 ? items[position] : TradeHelper.getFunctionName(items[position]);
        // In style 0 the looked-up name can be null, so it is checked before contains; when the
        // badge is on, a matching name gets " ●" appended.
        if (showBadge && name != null && (name.contains("新股") || name.contains("新债"))) {
            holder.text.setText(name + " ●");
        } else {
            holder.text.setText(name);
        }
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows can move after binding;
                // NO_POSITION, for a holder being removed, sends no click.
                int index = holder.getAdapterPosition();
                if (onItemClickListener != null && index != RecyclerView.NO_POSITION) {
                    // There is no AdapterView here, so parent is null, and both position and id
                    // carry the adapter position.
                    onItemClickListener.onItemClick(null, v, index, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
