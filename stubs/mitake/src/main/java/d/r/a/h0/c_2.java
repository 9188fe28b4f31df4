// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.h0;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The SDK's start and its quote level: L sets the level ("1" or "2"), q adds a market whose
 * level-2 quotes are granted, A reads the level.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    public static boolean debug;
    public static a info;
    private String level = "1";
    private final Set<String> markets = new LinkedHashSet<>();

    public static c_2 a() {
        return INSTANCE;
    }

    public static void c(boolean d) {
        debug = d;
    }

    public static void b(a startInfo) {
        info = startInfo;
    }

    public String A() {
        return level;
    }

    public c_2 q(String market) {
        markets.add(market);
        return this;
    }

    public c_2 L(String l) {
        level = l;
        return this;
    }
}
