package app.chart.base;

/** What a chart view is driven by (KlineParamView's controller). */
public interface ChartController {
}
