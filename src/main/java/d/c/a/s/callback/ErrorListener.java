/*
 * Error callback whose inherited onSuccess is routed to onError by default.
 */
package d.c.a.s.callback;

import d.c.a.s.response.Result2;

public interface ErrorListener extends SuccessListener {

    void onError(Result2 result);

    @Override
    default void onSuccess(Result2 result) {
        onError(result);
    }
}
