// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.p0;

import com.mitake.core.QuoteItem;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The codes subscribed to the push: N and Q add and drop a quote subscription, R drops a tick
 * subscription, O and P add and drop a chart-line subscription of a period.
 */
public class o {
    private static final o INSTANCE = new o();
    private final Set<String> quotes = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<String> ticks = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Map<String, String> lines = Collections.synchronizedMap(new LinkedHashMap<>());

    public static o J() {
        return INSTANCE;
    }

    public void N(QuoteItem item) {
        if (item != null && item.b != null) {
            quotes.add(item.b);
            ticks.add(item.b);
        }
    }

    public void O(QuoteItem item, String period) {
        if (item != null && item.b != null) {
            lines.put(item.b, period);
        }
    }

    public void Q(String[] codes) {
        for (String code : codes) {
            quotes.remove(code);
        }
    }

    public void R(String[] codes) {
        for (String code : codes) {
            ticks.remove(code);
        }
    }

    public void P(String[] codes, String period) {
        for (String code : codes) {
            lines.remove(code, period);
        }
    }
}
