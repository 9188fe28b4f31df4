/*
 * Interface for a callback that takes one String result; NetworkBaseApiImpl.registerCallback
 * passes it to TokenManager.
 */
package app.callback;

public interface StringCallback {
    void onResult(String result);
}
