/*
 * Shows a plain dialog, titled by the given name, that lists the items as text rows in a vertical
 * layout inside a ScrollView. Each row shows the item's title and, when present, its content on
 * the next line. The row at selectedIndex is remembered, and the view scrolls to it once layout
 * has run.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.Stock3017Vo;

import java.util.List;

/**
 * The major events of a stock in a dialog: the stock's name as title, then each event's title and
 * content, scrolled to the one the bar was showing.
 */
public class StockGuessDialog extends Dialog {

    public StockGuessDialog(Activity activity, List<Stock3017Vo.Item> items, String code, int selectedIndex, String name) {
        super(activity);
        setTitle(name);
        // Converts 12 dp to pixels. For example, density 3 gives 36 px of padding around the list
        // and 18 px above and below each row.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        TextView selected = null;
        // A null list gives an empty dialog. A selectedIndex outside the list leaves selected
        // null, so there is no scroll.
        for (int i = 0; items != null && i < items.size(); i++) {
            Stock3017Vo.Item item = items.get(i);
            TextView row = new TextView(activity);
            row.setText(item.getDisplayTitle() + (item.getDisplayContent() != null ? "\n" + item.getDisplayContent() : ""));
            row.setPadding(0, pad / 2, 0, pad / 2);
            list.addView(row);
            if (i == selectedIndex) {
                selected = row;
            }
        }
        final ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        setContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final TextView target = selected;
        if (target != null) {
            // post delays the scroll until after layout, when getTop returns the row's real
            // position; before layout it would still be 0.
            scroll.post(() -> scroll.scrollTo(0, target.getTop()));
        }
    }
}
