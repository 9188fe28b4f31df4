/*
 * Builds its view in code: a white vertical layout with a centred title above a list, wrapped in a
 * full-width, focusable popup. Callers set the title, the items and the listener, then show it at
 * the bottom of the parent's window.
 */
package app.client.core.trade.delegate.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A titled list of accounts popped up from the bottom; picking one tells the listener and closes it. */
public class AccountPopup {
    public interface OnAccountSelectListener {
        void onSelect(String text, int position);
    }

    private final Context context;
    private final TextView titleView;
    private final ListView listView;
    private PopupWindow window;
    private List<String> items = new ArrayList<>();
    private OnAccountSelectListener listener;

    public AccountPopup(Context context) {
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);
        listView = new ListView(context);
        // The window is dismissed before the listener runs. The listener gets the item text and
        // its position, both read from the list last given to setItems.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            window.dismiss();
            if (listener != null) {
                listener.onSelect(items.get(position), position);
            }
        });
        layout.addView(listView);
        window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setItems(List<String> items) {
        // A null list becomes an empty one, so items is never null. A new adapter is built on each
        // call.
        this.items = items == null ? new ArrayList<>() : items;
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, this.items));
    }

    public void setOnSelectListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    public void showAt(View parent) {
        // The popup is shown with no offset, so it sits flush with the bottom edge.
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
