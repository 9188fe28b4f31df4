// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.manager;

import com.mitake.core.QuoteItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The SDK's latest quote of each code, and the codes whose quote push is wanted. */
public class QuoteManager {
    private static final QuoteManager INSTANCE = new QuoteManager();
    private final Map<String, QuoteItem> quotes = Collections.synchronizedMap(new HashMap<>());
    private final Set<String> subscribed = Collections.synchronizedSet(new LinkedHashSet<>());

    public static QuoteManager getInstance() {
        return INSTANCE;
    }

    /** Keeps item as the latest quote of its code. */
    public void updateQuote(QuoteItem item) {
        if (item != null && item.b != null) {
            quotes.put(item.b, item);
        }
    }

    /** Asks for the quote push of these codes. */
    public void subscribe(String[] codes) {
        if (codes != null) {
            Collections.addAll(subscribed, codes);
        }
    }
}
