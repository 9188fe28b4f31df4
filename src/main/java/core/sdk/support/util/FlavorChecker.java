package core.sdk.support.util;

import app.config.AppDatabase2;

/**
 * Whether a flavor that asks for explicit consent may start its components: only once the user
 * accepted the privacy agreement (YSXY set to 1).
 */
public class FlavorChecker {
    public static boolean isEnabled() {
        return AppDatabase2.getInstance().isFlagSet();
    }
}
