// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.t0;

import com.mitake.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

/** Response of a K-line request: the bars in g, oldest first. */
public class j_2 {
    public CopyOnWriteArrayList<OHLCItem> g;
}
