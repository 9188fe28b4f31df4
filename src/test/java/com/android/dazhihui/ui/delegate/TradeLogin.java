package com.android.dazhihui.ui.delegate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvetor.trade.login.bean.TradeLoginDataVo;

import app.jump.ActivityLifecycleTracker;
import app.trade.TradeHelper;

/**
 * For tests: logs in to a trade account of the stand-in trade server (10000001/111111, 10000002/222222)
 * the way the login screens do, through DelegateLoginManager; an activity must be current (e.g. MainScreen
 * built with Robolectric) and the servers up. Returns once the session stands; throws with the server's
 * refusal otherwise.
 */
public final class TradeLogin {
    private TradeLogin() {
    }

    public static void login(String account, String password) throws InterruptedException {
        login(account, password, 0);
    }

    /** tradeMode: 0 normal, 1 margin, 2 options. */
    public static void login(String account, String password, int tradeMode) throws InterruptedException {
        if (ActivityLifecycleTracker.getCurrentActivity() == null) {
            throw new IllegalStateException("no current activity: build one (e.g. MainScreen) first");
        }
        TradeLoginDataVo vo = new TradeLoginDataVo();
        vo.setAccount(account);
        vo.setAccountPassword(password);
        vo.setAccountType("0");
        vo.setTradeMode(tradeMode);
        vo.setVerifyMode("");
        vo.setVerifyEXPassword("");
        final String[] error = new String[1];
        DelegateLoginManager.getInstance().login(new DelegateLoginManager.LoginListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(DelegateLoginManager.LoginErrorType type, String message) {
                error[0] = message == null ? String.valueOf(type) : message;
            }

            @Override
            public void onDismiss() {
            }
        }, vo);
        for (int i = 0; i < 800 && error[0] == null && !TradeHelper.isLoggedIn(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!TradeHelper.isLoggedIn()) {
            throw new AssertionError("trade login failed: " + error[0]);
        }
    }
}
