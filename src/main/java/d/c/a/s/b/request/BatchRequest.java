/*
 * Sends a list of request packets as one NioRequest and hands the raw response packet to a
 * RequestCallbacks. Callers fill a Builder with withListener and withPackets, then call execute2,
 * which builds a fresh BatchRequest and sends it. Each execute2 first calls onStart on the batch
 * it replaced, which sets stopped so a late answer to that batch is ignored.
 */
package d.c.a.s.b.request;

import app.callback.thread.pool.ThreadPoolHolder;
import com.android.dazhihui.network.packet.NioRequest;

import d.c.a.s.callback.BaseCallback;
import d.c.a.s.callback.ProgressListener;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;

import java.util.List;

public class BatchRequest extends BaseCallback implements ProgressListener {
    public List<RequestPacket> packets;
    public NioRequest request = null;

    /**
     * Runs on the callback executor; with no listener the response is dropped.
     */
    private void deliverResponse(ResponsePacket response) {
        if (resultListener != null) {
            resultListener.notifyResponse(response);
        }
    }

    @Override
    public void onStart() {
        // handleResponse checks this flag first, so an answer arriving after the batch was
        // replaced reaches no listener.
        stopped = true;
        view = null;
        cancellable = null;
        successListener = null;
        errorListener = null;
        requestTag = null;
        converters = null;
        dataListener = null;
        progressListener = null;
        request = null;
        packets = null;
    }

    @Override
    public void onFinish() {
    }

    /**
     * Only the listener and the packet list are taken from the builder; the list is shared with
     * it, not copied.
     */
    public void init(Builder builder) {
        resultListener = Builder.getListener(builder);
        packets = Builder.getPackets(builder);
    }

    @Override
    public void handleResponse(NetRequest2 poolRequest,  NetResponse response) {
        if (stopped) {
            return;
        }
        if (null == response) {
            releaseAsync();
            return;
        }
        // The cast expects a ResponsePacket; any other NetResponse type throws ClassCastException
        // here.
        ResponsePacket responsePacket = (ResponsePacket) response;
        // Delivery is queued, so releaseAsync below runs before the listener sees the data.
        ThreadPoolHolder.getInstance().callbackExecutor().execute(() -> deliverResponse(responsePacket));
        releaseAsync();
    }

    public void send() {
        // A null list sends nothing and releases at once; an empty list is still sent.
        if (null == packets) {
            releaseAsync();
        } else {
            request =  new NioRequest();
            request.setPackets(packets);
            // The listener sees the outgoing request before it is registered and sent.
            if (null != resultListener) {
                resultListener.dispatchRequest(request);
            }
            registRequestListener(request);
            sendRequest(request);
        }
    }

    public static class Builder implements ProgressListener {
        public RequestCallbacks listener;
        public BatchRequest batch;
        public List<RequestPacket> packets;

        public static RequestCallbacks getListener(Builder builder) {
            return builder.listener;
        }

        public static List getPackets(Builder builder) {
            return builder.packets;
        }

        @Override
        public void onStart() {
            // Stops the running batch and clears the builder's inputs, so it must be filled again
            // before the next execute2.
            if (null != batch) {
                // stop previous request
                batch.onStart();
                batch = null;
            }
            listener = null;
            packets = null;
        }

        @Override
        public void onFinish() {
            if (null != batch) {
                batch.onFinish();
            }
        }

        /**
         * Each call replaces the previous batch, so only the newest request delivers its answer.
         */
        public Builder execute2() {
            if (null != batch) {
                // stop pervious request
                batch.onStart();
                batch = null;
            }
            batch = new BatchRequest();
            batch.init(this);
            batch.send();
            return this;
        }

        public Builder withListener(RequestCallbacks listener2) {
            setListener(listener2);
            return this;
        }

        public void setListener(RequestCallbacks listener2) {
            this.listener = listener2;
        }

        public Builder withPackets(List<RequestPacket> packets2) {
            this.packets = packets2;
            return this;
        }
    }
}
