// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.listener;

/** Hears the quote level granted for a market ("sh", "sz"): "level1", "level2" or a delayed one. */
public interface MarketChangeListener {
    void onChanged(String market, String level);

    void onError(String error);
}
