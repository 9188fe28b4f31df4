/*
 * Wraps another CallbackListener and forwards success, cancel and request events to it, skipping
 * each one when no delegate is set.
 */
package d.c.a.s.callback;

import d.c.a.s.response.BaseResult;
import d.c.a.s.response.Result2;
import app.net.packet.NetRequest2;

public class CompositeListener<R extends BaseResult> implements CallbackListener<R> {

    public CallbackListener delegate;

    public CompositeListener(CallbackListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(Result2 result) {
        if (delegate != null) {
            delegate.onSuccess(result);
        }
    }

    @Override
    public void cancel() {
        if (delegate != null) {
            delegate.cancel();
        }
    }

    /**
     * Data reaches the delegate through this method; the onData override below ignores what it
     * receives.
     */
    public void dispatchData(R r) {
        if (delegate != null) {
            delegate.onData(r);
        }
    }

    @Override
    public void onRequest(NetRequest2 request) {
        if (delegate != null) {
            delegate.onRequest(request);
        }
    }

    @Override
    public void onData(R data) {

    }

    /**
     * With no delegate, every forwarding method does nothing.
     */
    public CompositeListener() {
    }
}
