/*
 * Click handler bound to one chart slot. It resolves the clicked parameter string to a KParam,
 * asks the shared KParamModel which parameter follows it for this slot, and applies that parameter
 * to the container at the same position.
 */
package app.kchart.param;

import android.view.View;

import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

import app.chart.event.ClickListener;

public class ParamClickListener implements ClickListener {
    public final KChartContainer container;
    public final int position;

    public ParamClickListener(KChartContainer container, int position) {
        this.container = container;
        this.position = position;
    }

    @Override
    public void onClick(View view, String param) {
        KParam kParam = KParam.getKParam(param);
        // A name that KParam does not recognise resolves to null and is ignored, which leaves the
        // chart unchanged.
        if (kParam != null) {
            KParam nextParam = KParamModel.getInstance().getNextParam(kParam, this.position);
            this.container.applyParam(nextParam, this.position);
        }
    }
}
