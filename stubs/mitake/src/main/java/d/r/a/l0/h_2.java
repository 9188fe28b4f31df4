// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.l0;

/** Hears the answer of a K-line request: the response, the code, and an error code and message. */
public interface h_2 {
    void h(d.r.a.t0.j_2 response, String code, int errorCode, String message);
}
