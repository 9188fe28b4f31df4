package core.extension.stats;

import android.content.Context;

/**
 * Starts the page and event analytics of a broker's build; this build ships no analytics SDK.
 */
public class AnalyticsManager {
    public static void init(Context context) {
    }
}
