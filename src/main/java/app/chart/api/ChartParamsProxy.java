/*
 * A ChartParams that wraps another one. It re-declares the series getters and adds getProxy to
 * expose the wrapped instance, which ChartParamsDelegate reads through.
 */
package app.chart.api;

public interface ChartParamsProxy extends ChartParams {
    @Override
    long[][] getAvgCje();

    @Override
    long[][] getAvgPrice();

    @Override
    long[][] getAvgVol();

    @Override
    int[][] getBias();

    @Override
    int[] getCci();

    @Override
    int[][] getDma();

    @Override
    int[][] getKdj();

    @Override
    int[][] getMacd();

    ChartParams getProxy();

    @Override
    int[][] getRsi();

    @Override
    int[][] getWr();
}
