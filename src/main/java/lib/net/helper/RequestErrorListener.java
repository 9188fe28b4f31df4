/*
 * Turns every result it is handed into a failure report on the callback, adding a default message
 * when the result has none.
 */
package lib.net.helper;

import d.c.a.s.callback.ResponseCallback;
import d.c.a.s.callback.SuccessListener;
import d.c.a.s.response.Result2;

/**
 * Passes a request's failure (status 1 exception, 2 timeout) to a ResponseCallback's onError.
 */
public class RequestErrorListener implements SuccessListener {
    private final ResponseCallback<?, Result2> callback;

    public RequestErrorListener(ResponseCallback<?, Result2> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Result2 result) {
        // A message already set is kept. Otherwise status 2 gets the timeout text, and any other
        // status gets the network-error text.
        if (result.message == null) {
            result.message = result.status == 2 ? "请求超时" : "网络异常";
        }
        callback.onError(result);
    }
}
