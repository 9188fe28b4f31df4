/*
 * Fills a BaseDialog table with one row per agreement item and opens the tapped item in
 * FullScreenDialogActivity. setTableData builds the rows, then registers a click handler that
 * reads items by the same position, so the list must not change between the two. A url starting
 * with "http" is passed as a page address with type "1"; anything else is passed as content with
 * type "0".
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;

import com.android.dazhihui.ui.screen.FullScreenDialogActivity;

import java.util.ArrayList;
import java.util.List;

import app.appropriateness.AppropriatenessManager;

/**
 * A BaseDialog whose table lists agreements by name; tapping one opens its text (a web page for a
 * URL).
 */
public class TableDialog extends BaseDialog {

    public void setTableData(final Activity activity, final List<AppropriatenessManager.ProtocolItem> items) {
        List<String[]> rows = new ArrayList<>();
        for (AppropriatenessManager.ProtocolItem item : items) {
            // The first column is left empty, and the agreement name is wrapped in 《》 brackets.
            rows.add(new String[]{"", "《" + item.content + "》"});
        }
        setTableRows(rows);
        setItemClickListener((parent, view, position, id) -> {
            AppropriatenessManager.ProtocolItem item = items.get(position);
            // An item with a null or empty url opens nothing, and neither does a click with no
            // activity.
            if (activity == null || item.url == null || item.url.length() == 0) {
                return;
            }
            Intent intent = new Intent(activity, FullScreenDialogActivity.class);
            intent.putExtra("title", item.content);
            if (item.url.startsWith("http")) {
                intent.putExtra("type", "1");
                intent.putExtra("nexturl", item.url);
            } else {
                intent.putExtra("type", "0");
                intent.putExtra("content", item.url);
            }
            activity.startActivity(intent);
        });
    }
}
