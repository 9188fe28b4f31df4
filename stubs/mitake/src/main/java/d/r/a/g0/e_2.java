// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.g0;

import com.mitake.core.bean.TickItem;

import java.util.List;

/** One tick push: the new deals in d, oldest first. */
public class e_2 {
    public List<TickItem> d;
}
