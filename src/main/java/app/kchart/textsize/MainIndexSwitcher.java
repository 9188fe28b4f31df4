/*
 * Each public method passes one KParam indicator constant to the shared private show, which hands
 * it to the container's applyParam with a second argument of 0.
 */
package app.kchart.textsize;

import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

/** Puts one of the plain main-chart indicators on a K-line chart; the model remembers the choice. */
public class MainIndexSwitcher {

    public static void showMa(KChartContainer container) {
        show(container, KParam.MA);
    }

    public static void showBbi(KChartContainer container) {
        show(container, KParam.BBI);
    }

    public static void showBoll(KChartContainer container) {
        show(container, KParam.BOLL);
    }

    public static void showBsDecision(KChartContainer container) {
        show(container, KParam.BS);
    }

    public static void showNone(KChartContainer container) {
        show(container, KParam.NONE);
    }

    private static void show(KChartContainer container, KParam param) {
        // A null container turns every call into a no-op, so nothing is applied.
        if (container != null) {
            container.applyParam(param, 0);
        }
    }
}
