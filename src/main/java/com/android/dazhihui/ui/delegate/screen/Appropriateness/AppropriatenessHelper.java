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
            onSuitabilityConfirmed(token);
        }

        default void onSuitabilityConfirmed(String token) {
            onVerificationInput(token);
        }

        default void onVerificationInput(String token) {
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
            onSuitabilityError(message);
        }

        default void onSuitabilityError(String message) {
            onRiskCheckError(message);
        }

        default void onRiskCheckError(String message) {
        }
    }

    /**
     * A page that checks several businesses: told which one passed (the check's type, field 1738),
     * that the check broke off, or the message of a refusal.
     */
    public interface AppropriatenessListener extends SuitabilityCallback {
        void onCheckPassed(String token, String type);

        void onCheckFailed();

        void onMessage(String message);

        @Override
        default void onVerified(String token) {
            onCheckPassed(token, INSTANCE.checkType);
        }

        @Override
        default void onNetworkError() {
            onCheckFailed();
        }

        @Override
        default void onFailed(String message) {
            onMessage(message);
        }
    }

    private String checkType;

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
        checkType = type;
        manager().checkAppropriateness(activity, callback, code, exchange, account, type, subType, channel);
    }

    public void startCheck(Activity activity, SuitabilityCallback callback, String code, String exchange,
                           String account, String type, String subType, String channel) {
        check(activity, callback, code, exchange, account, type, subType, channel);
    }

    public boolean attach(SuitabilityCallback callback) {
        return isCallback(callback);
    }

    public boolean register(SuitabilityCallback callback) {
        return isCallback(callback);
    }

    public void start() {
        resumeCheck();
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

    public boolean isOwner(SuitabilityCallback callback) {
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

    public void continuePendingCheck() {
        resumeCheck();
    }

    public void resume() {
        resumeCheck();
    }

    /** The page's check is the one running. */
    public boolean check(SuitabilityCallback callback) {
        return isCallback(callback);
    }

    public boolean isRequired() {
        return hasPendingCheck();
    }

    public void showNotice() {
        resumeCheck();
    }

    /** Uploads the record of a risk tip the client confirmed (product, business, account, who). */
    public void saveRecord(String code, String name, String type, String subType, String account, String s6, String s7) {
        manager().submitRecord(code, name, type, subType, account, s6, s7);
    }

    public void setRiskConfirmInfo(String code, String name, String type, String subType, String account, String s6,
                                   String s7) {
        saveRecord(code, name, type, subType, account, s6, s7);
    }

    /** "1": the running check follows a risk record the page just uploaded. */
    public void setCheckMessage(String from) {
        manager().setFrom(from);
    }

    private Activity pendingActivity;
    private SuitabilityCallback pendingCallback;
    private String[] pendingArgs;

    /** Keeps the check's arguments; check(from) runs it. */
    public void prepare(Activity activity, SuitabilityCallback callback, String code, String exchange, String account,
                        String type, String subType, String channel) {
        pendingActivity = activity;
        pendingCallback = callback;
        pendingArgs = new String[]{code, exchange, account, type, subType, channel};
    }

    public void startCheck(String from) {
        check(from);
    }

    public void check(String from) {
        if (pendingArgs == null) {
            return;
        }
        String[] a = pendingArgs;
        check(pendingActivity, pendingCallback, a[0], a[1], a[2], a[3], a[4], a[5]);
        setCheckMessage(from);
    }

    /** Forgets the prepared check and the running one. */
    public void clear() {
        pendingActivity = null;
        pendingCallback = null;
        pendingArgs = null;
        reset();
    }
}
