/*
 * Merges data, success, error and cancel callbacks into one listener whose error path falls
 * through to onSuccess, so a single method sees every result.
 */
package d.c.a.s.callback;

import app.net.packet.NetRequest2;
import d.c.a.s.response.Result2;

public interface CallbackListener<R> extends DataListener<R>, SuccessListener, ErrorListener, Cancellable {

    void onRequest(NetRequest2 request);

    /** Results and errors both arrive here. */
    @Override
    void onSuccess(Result2 result);

    @Override
    default void onError(Result2 result) {
        onSuccess(result);
    }
}
