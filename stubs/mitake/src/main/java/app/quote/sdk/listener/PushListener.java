// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.listener;

import app.quote.sdk.model.TickDetailResult;

/** Hears the tick-by-tick deals the SDK pushes for a subscribed code. */
public interface PushListener {
    void onPush(String code, TickDetailResult result);
}
