// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.l0;

/** Hears the chart-line push of a code and period. */
public interface j_2 {
    void b(d.r.a.t0.a lineData, String periodKey, String code);
}
