// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.s0;

import d.r.a.t0.g_2;

/**
 * A quote request to the vendor's quote service. There is no such service here, so the callback
 * hears at once that the request failed, and the app keeps its own quotes.
 */
public class w {

    public void m(String code, g_2<d.r.a.t0.o> callback) {
        callback.c(new d.r.a.g0.j.a(-1, "no vendor quote service"));
    }
}
