// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.t0;

import com.mitake.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

/** Chart-line data: the bars in g and the number of points of the whole day in q. */
public class a {
    public CopyOnWriteArrayList<OHLCItem> g;
    public int q;
}
