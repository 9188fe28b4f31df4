package app.core.base.trade.broker.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table headers the broker configures per trade function id: entry 0 the field ids, entry 1
 * the titles. A function without configured headers gives null and the page keeps its own.
 */
public class TradeDataStore {

    private static final TradeDataStore INSTANCE = new TradeDataStore();

    private final Map<String, List<String[]>> headers = new HashMap<>();

    public static TradeDataStore getInstance() {
        return INSTANCE;
    }

    public synchronized List<String[]> getHeaders(String functionId) {
        return headers.get(functionId);
    }
}
