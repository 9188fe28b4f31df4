/*
 * Adds title click, long-click and selection events to the plain click callback, plus item clicks
 * that carry the item index.
 */
package app.chart.event.kline;

import android.view.View;

import app.chart.event.ClickListener;
import com.obsarex.stockchart.widget.kline.KlineTitleView;

public interface KlineClickListener extends ClickListener {
    void onTitleClick(View view, String event);

    void onTitleLongClick(View view, String event);

    void onTitleSelected(KlineTitleView view, String event);

    void onItemClick(View view, String event, int index);
}
