// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a;

/** The SDK's request settings: c sets the request timeout in seconds. */
public class a0 {
    private static final a0 INSTANCE = new a0();
    public int timeout = 20;

    public static a0 a() {
        return INSTANCE;
    }

    public void c(int seconds) {
        timeout = seconds;
    }
}
