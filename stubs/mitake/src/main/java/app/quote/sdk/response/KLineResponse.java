// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.response;

import com.mitake.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

/** The K-line bars a K-line request asked for, oldest first. */
public class KLineResponse {
    public CopyOnWriteArrayList<OHLCItem> ohlcList;
}
