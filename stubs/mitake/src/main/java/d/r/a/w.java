// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a;

/** The SDK's push settings: c sets how many K-line bars a push keeps. */
public class w {
    private static final w INSTANCE = new w();
    public int size = 44;

    public static w a() {
        return INSTANCE;
    }

    public void c(int count) {
        size = count;
    }
}
