package core.analytics.event.agent.init;

import android.content.Context;

/**
 * Starts the statistics agent of a broker's build; this build ships no statistics SDK.
 */
public class StatsAgent {
    public static void init(Context context) {
    }
}
