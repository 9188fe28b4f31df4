// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.t0;

import com.mitake.core.OrderQuantityItem;
import com.mitake.core.QuoteItem;

import java.util.ArrayList;

/** Response of a quote request: the quotes in h, one per code, and the buy and sell order queues in j and k. */
public class o {
    public ArrayList<QuoteItem> h;
    public ArrayList<OrderQuantityItem> j, k;
}
