/*
 * Outcome of PswChangeValidator's checks: a call with a non-null callback invokes exactly one of
 * these two methods.
 */
package app.trade.feature.pswchange.validate;

public interface ValidationCallback {
        void onValid();
        void onError(String msg);
    }
