/*
 * Static accessors for a minute-chart container. Every getter returns a fixed value, whatever
 * container is passed: null views and highlight indexes, the NORMAL display model, zero for the
 * indexes, counts, scale and offset, and false for loading. The setters, reset and refresh have
 * empty bodies.
 */
package app.chart.api;

import android.view.View;

import com.android.dazhihui.ui.screen.view.IMinChartContainer;

public final class MinChartContainerUtil {

    public static View getOverlayView(IMinChartContainer iMinChartContainer) {
        return null;
    }

    public static IMinChartContainer.MinDisplayModel getMinDisplayModel(IMinChartContainer iMinChartContainer) {
        return IMinChartContainer.MinDisplayModel.NORMAL;
    }

    public static View getBottomView(IMinChartContainer iMinChartContainer) {
        return null;
    }

    public static int[] getHighlightIndexes(IMinChartContainer iMinChartContainer) {
        return null;
    }

    public static int getSelectedIndex(IMinChartContainer iMinChartContainer) {
        return 0;
    }

    public static int getVisibleCount(IMinChartContainer iMinChartContainer) {
        return 0;
    }

    public static int getStartIndex(IMinChartContainer iMinChartContainer) {
        return 0;
    }

    public static int getNoSelectionIndex(IMinChartContainer iMinChartContainer) {
        // Returns -1, which differs from the 0 that getSelectedIndex returns. A caller can compare
        // against this value without clashing with a real index of 0.
        return -1;
    }

    public static float getScaleFactor(IMinChartContainer iMinChartContainer) {
        return 0;
    }

    public static int getOffset(IMinChartContainer iMinChartContainer) {
        return 0;
    }

    public static boolean isLoading(IMinChartContainer iMinChartContainer) {
        return false;
    }

    public static void resetMinChart(IMinChartContainer iMinChartContainer) {
    }

    public static void setShowAverage(IMinChartContainer iMinChartContainer, boolean show) {
    }

    /**
     * The index is not stored. getSelectedIndex still returns 0 after setSelectedIndex(container,
     * 5), and the other setters behave the same way.
     */
    public static void setSelectedIndex(IMinChartContainer iMinChartContainer, int index) {
    }

    public static void setVisibleCount(IMinChartContainer iMinChartContainer, int count) {
    }

    public static void refreshMinChart(IMinChartContainer iMinChartContainer) {
    }
}
