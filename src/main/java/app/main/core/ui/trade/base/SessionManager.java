package app.main.core.ui.trade.base;

import android.content.Context;

import app.config.AppConstants;
import app.trade.TradeHelper;

/**
 * The pre-login (anonymous) trade session: dropped once an account has logged in, and its connection
 * forgotten before a new login handshake.
 */
public class SessionManager {
    private static SessionManager instance;

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** The account is logged in: the saved pre-login session keys are no longer needed. */
    public void logout() {
        AppConstants.sessionKeys = null;
    }

    /** Forgets the session's connection state before a new handshake. */
    public static void clearConnection() {
        TradeHelper.sessionValid = false;
    }
}
