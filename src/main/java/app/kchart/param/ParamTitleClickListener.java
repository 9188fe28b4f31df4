/*
 * Adds kline title handling to the slot click listener. Selecting a title in landscape opens the
 * container's parameter popup anchored at the title view, passing the title's name width and
 * whether this is slot 0. In portrait it asks the hosting StockChartFragment to show the market
 * widget for the slot. Plain title clicks and long clicks do nothing.
 */
package app.kchart.param;

import android.content.res.Configuration;
import android.view.View;

import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.obsarex.stockchart.widget.kline.KlineTitleView;

import app.chart.event.kline.KlineClickListener;

public class ParamTitleClickListener extends ParamClickListener implements KlineClickListener {
    public ParamTitleClickListener(KChartContainer container, int position) {
        super(container, position);
    }

    @Override
    public void onTitleSelected(KlineTitleView titleView, String param) {
        int orientation
                = this.container.getResources().getConfiguration().orientation;

        // Orientation is read at the moment of selection, so after a rotation the next tap follows
        // the new orientation.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.container.showParamSelectPopup(
                    this.position,
                    titleView,
                    titleView.getNameWidth(),
                    this.position == 0);

        } else {
            // If the container has no holder, or the holder has no fragment, selection in portrait
            // does nothing.
            StockChartContainer holder = this.container.getHolder();
            if (holder != null) {
                StockChartFragment fm = holder.getHolder();
                if (fm != null) {
                    fm.showMarketWidget(this.position, false);
                }
            }
        }
    }

    @Override
    public void onTitleClick(View view, String param) {

    }

    @Override
    public void onTitleLongClick(View view, String param) {

    }

    @Override
    public void onItemClick(View view, String item, int position) {
        if (this.container.getDataModel() == null) {
            return;
        }

        KParam kParam = KParam.getKParam(item);
        if (kParam == null) {

        }
    }
}
