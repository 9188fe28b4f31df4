/*
 * Static accessors for the indicator series behind a ChartParamsProxy. Each one fetches the
 * wrapped ChartParams with getProxy() and returns that object's matching series, so the values
 * come from the wrapped instance rather than from the proxy's own overrides.
 */
package app.chart.api;

public final class ChartParamsDelegate {
    public static long[][] getAvgCje2(ChartParamsProxy chartParamsProxy) {
        // getProxy() is dereferenced at once, so a proxy that returns null from it makes this
        // method and every other accessor here throw NullPointerException.
        return chartParamsProxy.getProxy().getAvgCje();
    }

    public static long[][] getAvgPrice2(ChartParamsProxy chartParamsProxy) {
        return chartParamsProxy.getProxy().getAvgPrice();
    }

    public static long[][] getAvgVol2(ChartParamsProxy chartParamsProxy) {
        return chartParamsProxy.getProxy().getAvgVol();
    }

    public static int[][] getBias2(ChartParamsProxy chartParamsProxy) {
        return chartParamsProxy.getProxy().getBias();
    }

    public static int[] getCci2(ChartParamsProxy chartParamsProxy) {
        return chartParamsProxy.getProxy().getCci();
    }

    public static int[][] getDma2(ChartParamsProxy chartParamsProxy) {
        return chartParamsProxy.getProxy().getDma();
    }

    public static int[][] getKdj2(ChartParamsProxy chartParamsProxy) {
        return chartParamsProxy.getProxy().getKdj();
    }

    public static int[][] getMacd2(ChartParamsProxy chartParamsProxy) {
        return chartParamsProxy.getProxy().getMacd();
    }

    public static int[][] getRsi2(ChartParamsProxy chartParamsProxy) {
        return chartParamsProxy.getProxy().getRsi();
    }

    public static int[][] getWr2(ChartParamsProxy chartParamsProxy) {
        return chartParamsProxy.getProxy().getWr();
    }
}
