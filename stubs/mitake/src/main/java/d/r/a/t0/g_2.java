// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.t0;

/**
 * Result callback of an SDK request: a with the response, c with the error.
 */
public interface g_2<T> {

    void a(T response);

    void c(d.r.a.g0.j.a error);
}
