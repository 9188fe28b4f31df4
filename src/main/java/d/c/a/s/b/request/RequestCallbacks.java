/*
 * Forwards cancel, events, response packets and outgoing requests to an optional CallbackListener.
 * Each method does nothing while the listener is null, as after the no-argument constructor.
 * BatchRequest uses dispatchRequest before sending and notifyResponse when an answer arrives.
 */
package d.c.a.s.b.request;

import d.c.a.s.callback.CallbackListener;
import d.c.a.s.response.Result2;
import app.net.packet.NetRequest2;
import app.net.packet.ResponsePacket;

public class RequestCallbacks {
    public CallbackListener listener;

    public RequestCallbacks(CallbackListener listener2) {
        listener = listener2;
    }

    public void cancel() {
        if (null != listener) {
            listener.cancel();
        }
    }

    public void notifyEvent(Result2 event) {
        if (null != listener) {
            listener.onSuccess(event);
        }
    }

    public void notifyResponse(ResponsePacket response) {
        if (null != listener) {
            listener.onData(response);
        }
    }

    public void dispatchRequest(NetRequest2 request) {
        if (null != listener) {
            listener.onRequest(request);
        }
    }

    public RequestCallbacks() {
    }
}
