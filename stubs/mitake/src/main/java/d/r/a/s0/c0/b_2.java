// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.s0.c0;

import com.mitake.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

/** Response of a minute-line request: the bars in h and the day's number of points in k. */
public class b_2 {
    public CopyOnWriteArrayList<OHLCItem> h;
    public String k;
}
