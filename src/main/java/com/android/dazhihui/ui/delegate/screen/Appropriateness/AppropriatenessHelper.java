package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.app.Activity;

import app.appropriateness.AppropriatenessManager;

/**
 * 适当性检查 of the trade pages: the pages' entry to AppropriatenessManager, which queries the
 * investor's suitability for the product, shows the warnings and protocols to sign and reports the
 * outcome to the page's SuitabilityCallback.
 */
public class AppropriatenessHelper {
    private static final AppropriatenessHelper INSTANCE = new AppropriatenessHelper();

    /**
     * The outcome of a check. The pages name its three results differently; each name passes on to
     * the next, so whichever one a page overrides receives it.
     */
    public interface SuitabilityCallback extends AppropriatenessManager.DialogHost {
        @Override
        default void onDataReady(String token) {
            onCheckPassed(token);
        }

        @Override
        default void onTimeout() {
            onCheckError();
        }

        @Override
        default void onFailure(String message) {
            onCheckFailed(message);
        }

        /** Passed (or signed): the token goes with the order. */
        default void onCheckPassed(String token) {
            onConfirmPass(token);
        }

        default void onConfirmPass(String token) {
            onTokenReceived(token);
        }

        default void onTokenReceived(String token) {
            onCheckPass(token);
        }

        default void onCheckPass(String token) {
            onVerified(token);
        }

        default void onVerified(String token) {
        }

        /** The query timed out or the network failed. */
        default void onCheckError() {
            onNetworkError();
        }

        default void onNetworkError() {
        }

        /** Not passed; message may be null (the user declined). */
        default void onCheckFailed(String message) {
            onCheckResult(message);
        }

        default void onCheckResult(String message) {
            onError(message);
        }

        default void onError(String message) {
            onCheckCancel(message);
        }

        default void onCheckCancel(String message) {
            onFailed(message);
        }

        default void onFailed(String message) {
        }
    }

    public static AppropriatenessHelper getInstance() {
        return INSTANCE;
    }

    private AppropriatenessManager manager() {
        return AppropriatenessManager.getInstance();
    }

    /** Forgets the previous check. */
    public void reset() {
        manager().reset();
    }

    /**
     * Checks the product (code) for the account: type and subType name the business, channel the
     * trade channel.
     */
    public void check(Activity activity, SuitabilityCallback callback, String code, String exchange, String account,
                      String type, String subType, String channel) {
        manager().checkAppropriateness(activity, callback, code, exchange, account, type, subType, channel);
    }

    public void startCheck(Activity activity, SuitabilityCallback callback, String code, String exchange,
                           String account, String type, String subType, String channel) {
        check(activity, callback, code, exchange, account, type, subType, channel);
    }

    public boolean attach(SuitabilityCallback callback) {
        return isCallback(callback);
    }

    public boolean needCheck() {
        return hasPendingCheck();
    }

    public void startCheck() {
        resumeCheck();
    }

    public boolean isCallback(SuitabilityCallback callback) {
        return manager().isCurrentHost(callback);
    }

    public boolean isCurrentCallback(SuitabilityCallback callback) {
        return isCallback(callback);
    }

    /** A check stopped at a step the user left the page for (no dialog up). */
    public boolean hasPendingCheck() {
        return manager().isChecking();
    }

    public boolean isPending() {
        return hasPendingCheck();
    }

    /** Goes on with the stopped check. */
    public void resumeCheck() {
        manager().resumeCheck();
    }

    public void resume() {
        resumeCheck();
    }
}
