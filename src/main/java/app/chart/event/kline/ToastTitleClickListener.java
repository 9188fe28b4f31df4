/*
 * Handles K-line title clicks by showing a short Toast that names the clicked part and the value
 * type. Item clicks are forwarded to ClickDispatcher together with this listener.
 */
package app.chart.event.kline;

import android.view.View;
import android.widget.Toast;

import com.obsarex.stockchart.widget.kline.KlineTitleView;

import app.chart.theme.impl.ToastClickListener;

public class ToastTitleClickListener extends ToastClickListener implements KlineClickListener {

    @Override
    public void onTitleClick(View clickedView, String valueName) {
        // Each toast takes its context from the clicked view, and the text names the clicked part
        // ("warn", "name" or "icon") together with the value name.
        Toast.makeText(clickedView.getContext(), "click warn, type is " + valueName, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTitleSelected(KlineTitleView clickedView, String valueName) {
        Toast.makeText(clickedView.getContext(), "click name, type is " + valueName, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTitleLongClick(View clickedView, String valueName) {
        Toast.makeText(clickedView.getContext(), "click icon, type is " + valueName, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(View clickedView, String itemName, int position) {
        // Unlike the title handlers, an item click shows no toast here; ClickDispatcher receives
        // this listener along with the view, the item name and the position.
        ClickDispatcher.dispatchClick(this, clickedView, itemName, position);
    }
}
