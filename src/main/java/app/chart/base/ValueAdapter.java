package app.chart.base;

/** A chart controller that builds the values a chart draws. */
public interface ValueAdapter extends ChartController {
}
