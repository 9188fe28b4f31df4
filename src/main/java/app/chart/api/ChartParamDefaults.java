/*
 * Gives indicator parameters in two ways. The get*DefaultParams methods read fixed defaults from
 * KChartParamManager.IntArrayParam, and the ChartParams argument has no effect on them.
 * selectParams maps a KParam to the matching getter on a ChartParams instance. formatParams turns
 * a parameter array into display text.
 */
package app.chart.api;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.widget.kchart.KParam;

public final class ChartParamDefaults {

    /**
     * Returns the enum's defaultParams field itself, not a copy, so a caller that writes into this
     * array changes the defaults every later caller sees. The same holds for every default getter
     * here.
     */
    public static int[] getBiasDefaultParams(ChartParams chartParams) {
        return KChartParamManager.IntArrayParam.BIAS.defaultParams;
    }

    public static int[] getCciDefaultParams(ChartParams chartParams) {
        return KChartParamManager.IntArrayParam.CCI.defaultParams;
    }

    public static int[] getCjeDefaultParams(ChartParams chartParams) {
        return KChartParamManager.IntArrayParam.CJE.defaultParams;
    }

    public static int[] getDmaDefaultParams(ChartParams chartParams) {
        return KChartParamManager.IntArrayParam.DMA.defaultParams;
    }

    public static int[] getKdjDefaultParams(ChartParams chartParams) {
        return KChartParamManager.IntArrayParam.KDJ.defaultParams;
    }

    public static int[] getMaDefaultParams(ChartParams chartParams) {
        return KChartParamManager.IntArrayParam.MA.defaultParams;
    }

    public static int[] getMacdDefaultParams(ChartParams chartParams) {
        return KChartParamManager.IntArrayParam.MACD.defaultParams;
    }

    public static int[] selectParams(ChartParams chartParams, KParam kParam) {
        // Switching on a null enum throws NullPointerException, so a null kParam is caught here
        // and falls through to return null.
        if (kParam != null) {
            switch (kParam) {
                case VOL:
                    return chartParams.getVolParams();
                case CJE:
                    return chartParams.getCjeParams();
                case MACD:
                    return chartParams.getMacdParams();
                case KDJ:
                    return chartParams.getKdjParams();
                case RSI:
                    return chartParams.getRsiParams();
                case BIAS:
                    return chartParams.getBiasParams();
                case CCI:
                    return chartParams.getCciParams();
                case WR:
                    return chartParams.getWrParams();
                case DMA:
                    return chartParams.getDmaParams();
                case MA:
                    return chartParams.getMaParams();
            }
        }
        // Reached for a null kParam and for any KParam without a case above, so callers must
        // handle a null result.
        return null;
    }

    // Formats the params as "(a,b,c)", or "" when there are none
    public static String formatParams(ChartParams chartParams, KParam kParam) {
        // Reads through chartParams.getParams, not selectParams, so the text follows whatever that
        // implementation returns for kParam. A null array gives "", while an empty array gives
        // "()".
        int[] params = chartParams.getParams(kParam);
        StringBuilder stringBuilder = new StringBuilder();
        if (params != null) {
            stringBuilder.append("(");
            for (int i : params) {
                // Only the first value finds the builder at length 1, holding just "(", so it gets
                // no leading comma. For example, {12,26,9} builds "(12", then "(12,26", then
                // "(12,26,9" and ends as "(12,26,9)".
                if (stringBuilder.length() != 1) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(i);
            }
            stringBuilder.append(")");
        }
        return stringBuilder.toString();
    }

    public static int[] getRsiDefaultParams(ChartParams chartParams) {
        return KChartParamManager.IntArrayParam.RSI.defaultParams;
    }

    public static int[] getVolDefaultParams(ChartParams chartParams) {
        return KChartParamManager.IntArrayParam.VOL.defaultParams;
    }

    public static int[] getWrDefaultParams(ChartParams chartParams) {
        return KChartParamManager.IntArrayParam.WR.defaultParams;
    }
}
