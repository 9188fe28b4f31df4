package com.torvetor.network.api;

import android.content.Context;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

import app.ThemeManager;
import app.callback.StringCallback;
import app.trade.TradeHelper;
import app.util.AppLogger;
import app.util.FeatureConfig;

/**
 * What the network layer asks of the app: its context, the user's token and the sign keys of the
 * HTTP calls, the broker's certificate name, and whether trade queries may go out yet.
 */
public class TorvetorNetworkApiImp {
    private static final TorvetorNetworkApiImp INSTANCE = new TorvetorNetworkApiImp();

    public final TokenProvider tokenProvider = new TokenProvider();

    public static TorvetorNetworkApiImp getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return DzhApplication.getApplicationInstance();
    }

    /** The broker's name that starts the trade server certificate's subject. */
    public String getCertificatePrefix() {
        return FeatureConfig.getQsFlag();
    }

    /** The trade account is logged in, so trade queries may be sent. */
    public boolean isAccountReady() {
        return TradeHelper.isLoggedIn();
    }

    /** A trade query before the login is dropped; the login's own steps (account types, phone code and session, login) pass. */
    public boolean shouldIntercept(String function) {
        return !java.util.Arrays.asList("11100", "12010", "13008", "13016", "13028").contains(function);
    }

    public void onIntercepted() {
        AppLogger.logError("trade query dropped: the trade account is not logged in", null);
    }

    /** The user's token for HTTP calls that need one, and the keys that sign them. */
    public static class TokenProvider {
        public String getToken() {
            return ThemeManager.getInstance().getToken();
        }

        /** The server said the token expired (3011): the current one is handed back to resend with. */
        public void refreshToken(StringCallback callback) {
            callback.onResult(getToken());
        }

        public String getSignKeyA() {
            return DzhApplication.getApplicationInstance().getString(R.string.HTTP_SIGN_KEY_A);
        }

        public String getSignKeyB() {
            return DzhApplication.getApplicationInstance().getString(R.string.HTTP_SIGN_KEY_B);
        }
    }
}
