// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.model;

import com.mitake.core.bean.TickDetailItem;

import java.util.List;

/** One push of tick-by-tick deals, oldest first. */
public class TickDetailResult {
    public List<TickDetailItem> items;
}
