// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.l0;

import d.r.a.g0.e_2;

/** Hears the tick push of a code. */
public interface a {
    void j(String code, e_2 push);
}
