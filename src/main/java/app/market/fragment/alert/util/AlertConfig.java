package app.market.fragment.alert.util;

/** Whether the chart's trade points and cost line are fetched (PriceAlertManager). */
public final class AlertConfig {
    public static boolean enabled = true;

    private AlertConfig() {
    }
}
