package app.net;

import app.util.PrefsHelper;

/**
 * Whether the trade pages show money amounts as "****" (the eye switch beside an amount); kept
 * across launches.
 */
public class AmountHideSetting {
    private static final String KEY = "trade_amount_hidden";

    public static boolean isHidden() {
        return PrefsHelper.getInstance().getBoolean(KEY, false);
    }

    public static void setHidden(boolean hidden) {
        PrefsHelper.getInstance().putBoolean(KEY, hidden);
    }
}
