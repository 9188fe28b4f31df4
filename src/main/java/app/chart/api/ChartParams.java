/*
 * Read access to a chart's indicator series, such as averages, MACD, KDJ, RSI, BIAS, CCI, WR and
 * DMA, together with the parameter array for each one.
 */
package app.chart.api;

import com.android.dazhihui.ui.widget.kchart.KParam;

public interface ChartParams {
    long[][] getAvgCje();

    long[][] getAvgPrice();

    long[][] getAvgVol();

    int[][] getBias();

    int[] getBiasParams();

    int[] getCci();

    int[] getCciParams();

    int[] getCjeParams();

    int[][] getDma();

    int[] getDmaParams();

    int[][] getKdj();

    int[] getKdjParams();

    int[] getMaParams();

    int[][] getMacd();

    int[] getMacdParams();

    /**
     * Lookup by KParam. ChartParamDefaults.formatParams builds its "(a,b,c)" text from this
     * result.
     */
    int[] getParams(KParam kParam);

    String getParamsText(KParam kParam);

    int[][] getRsi();

    int[] getRsiParams();

    int[] getVolParams();

    int[][] getWr();

    int[] getWrParams();
}
