/*
 * The colors a chart draws with: up and down, volume up and down, the move line, the K-line right
 * part, and the averages.
 */
package app.chart.api;

public interface ChartColors {
    int[] getAvgsColors();

    int getDownColor();

    int getKlineRightPartColor();

    int getMoveLineColor();

    int getUpColor();

    int getVOLDownColor();

    int getVOLUpColor();
}
