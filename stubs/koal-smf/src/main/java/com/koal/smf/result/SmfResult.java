// Stand-in for the Koal SMF certificate SDK (proprietary, not served by any registry), written from the app's callers.
package com.koal.smf.result;

/**
 * The outcome of an SDK call: code 0 is success, any other code comes with a message.
 */
public class SmfResult {
    public static final int OK = 0;
    private final int code;
    private final String message;

    public SmfResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
