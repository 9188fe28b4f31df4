// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.t0;

import com.mitake.core.bean.TickItem;

import java.util.List;

/** Response of a tick request: the deals in g. */
public class s {
    public List<TickItem> g;
}
