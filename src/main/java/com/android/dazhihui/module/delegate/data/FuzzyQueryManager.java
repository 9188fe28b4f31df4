package com.android.dazhihui.module.delegate.data;

/**
 * Resolves a trade-side stock code of a special market to the quote-side code. A code that no
 * source resolves is reported as failed, and the caller then builds the code itself.
 */
public class FuzzyQueryManager {

    public interface Listener {
        void onStart();

        void onFinish();

        void onFailed();

        /** The resolved quote code and its type. */
        void onSuccess(String code, int type);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** @param hint "name,exchange" of the row the code comes from */
    public void query(String code, String hint) {
        Listener l = listener;
        if (l == null) {
            return;
        }
        l.onStart();
        try {
            // No quote-side code index is held on the device: the caller's fallback builds the code.
            l.onFailed();
        } finally {
            l.onFinish();
        }
    }
}
