/*
 * Supplies KParamModel2's default main indicator and enabled flag, choosing the default from
 * KChartParamManager flags and StockVo.
 */
package app.kchart.param;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

public final class KParamResolver {

    public static KParam resolveDefaultParam(KParamSource source, KChartContainer chartContainer) {
        // First match wins: YTTD, BDW, DXH, then BOLL when the index model is 7. Otherwise MA
        // stays and the manager is asked to ensure its MA default, the only branch with a side
        // effect.
        KParam defaultParam = KParam.MA;
        if (KChartParamManager.getInstance().isYttdDefault()) {
            defaultParam = KParam.YTTD;
        } else if (KChartParamManager.getInstance().isBdwDefault()) {
            defaultParam = KParam.BDW;
        } else if (KChartParamManager.getInstance().isDxhDefault()) {
            defaultParam = KParam.DXH;
        } else if (StockVo.getKchartIndexModel() == 7) {
            defaultParam = KParam.BOLL;
        } else {
            KChartParamManager.getInstance().ensureMaDefault();
        }

        return defaultParam;
    }

    /**
     * Returns true for every source, so KParamModel2 never refuses THIRD_INDEX params on this
     * flag.
     */
    public static boolean isEnabledDefault(KParamSource source) {
        return true;
    }
}
