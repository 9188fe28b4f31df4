// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.response;

import app.quote.sdk.model.error.RequestError;

/** The answer of an SDK request, on the main thread. */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(RequestError error);
}
