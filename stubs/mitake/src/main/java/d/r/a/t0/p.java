// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.t0;

/**
 * Response of the register request: g tells whether it succeeded, b gives the reason if not.
 */
public class p {

    public boolean g;
    public String b;
}
