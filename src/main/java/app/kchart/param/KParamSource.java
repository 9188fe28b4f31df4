/*
 * Lets a parameter holder supply its default main indicator and enabled flag.
 */
package app.kchart.param;

import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

public interface KParamSource {
    KParam getDefaultParam(KChartContainer chart);

    boolean isEnabled();
}
