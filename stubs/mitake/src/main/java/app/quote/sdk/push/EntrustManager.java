// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.push;

import app.quote.sdk.listener.MarketChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of the SDK's pushes (deals, quotes, ticks, chart lines) and of market levels; a listener is kept once. */
public class EntrustManager {
    private static final EntrustManager INSTANCE = new EntrustManager();
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList<MarketChangeListener> marketListeners = new CopyOnWriteArrayList<>();

    public static EntrustManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Object listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public void addMarketListener(MarketChangeListener listener) {
        marketListeners.addIfAbsent(listener);
    }
}
