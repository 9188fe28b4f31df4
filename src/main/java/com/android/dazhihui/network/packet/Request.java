/*
 * Holds the packets, one listener, free-form slots for the sender, status flags and a timeout for
 * a request. Each setter family writes one field: all five listener setters store the same
 * listener, and the five name setters all store description. Once a reply, time-out or error
 * arrives, the matching deliver method checks that a listener is set and the request is not
 * cancelled, then calls the listener overload chosen by the request's runtime type. The cancel and
 * reset methods move the request between states, and NetworkManager also reads and writes the
 * pending and running flags.
 */
package com.android.dazhihui.network.packet;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;

/**
 * A request to one of the servers: the packets it carries, who hears the reply, and what the
 * sender attached to it. NetworkManager sends it and hands replies, time-outs and errors back.
 */
public class Request {
    /**
     * Public and final, and getPackets returns this same list, so callers can change it in place.
     * The single-packet adders append null as given, while addPackets skips nulls.
     */
    public final List<RequestPacket> packets = new ArrayList<>();
    private ResponseListener listener;
    private Object tag;
    private Object extraData;
    private Object extra;
    private String description;
    private boolean pending;
    private boolean running;
    private boolean retryEnabled = true;
    private boolean showErrorTip = true;
    /**
     * Volatile so that a cancel made on any thread is seen by the delivery checks on the main
     * thread.
     */
    private volatile boolean cancelled;
    private long timeout = 15000;
    private Object param;

    public Request() {
    }

    /**
     * Goes through addPackets, so null packets are dropped; the list constructor below copies
     * every element, nulls included.
     */
    public Request(RequestPacket... packets) {
        addPackets(packets);
    }

    public Request(List<RequestPacket> packets) {
        this.packets.addAll(packets);
    }

    public void addPacket(RequestPacket packet) {
        packets.add(packet);
    }

    public void addRequest(RequestPacket packet) {
        packets.add(packet);
    }

    public void addRequestPacket(RequestPacket packet) {
        packets.add(packet);
    }

    public void addPackets(RequestPacket... packets) {
        if (packets != null) {
            for (RequestPacket packet : packets) {
                if (packet != null) {
                    this.packets.add(packet);
                }
            }
        }
    }

    /**
     * Clears first, so setPacket(null) leaves the request with no packets because addPackets skips
     * the null element.
     */
    public void setPacket(RequestPacket packet) {
        packets.clear();
        addPackets(packet);
    }

    public void setRequestPacket(RequestPacket packet) {
        setPacket(packet);
    }

    public void setPackets(RequestPacket[] packets) {
        this.packets.clear();
        addPackets(packets);
    }

    public void setPackets(List<RequestPacket> packets) {
        // Goes through the array path, so null elements are dropped; a null list throws at
        // toArray.
        setPackets(packets.toArray(new RequestPacket[0]));
    }

    public void setRequestList(List<RequestPacket> packets) {
        setPackets(packets);
    }

    public List<RequestPacket> getPackets() {
        return packets;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setResponseListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setRequestListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setResponseHandler(ResponseListener listener) {
        this.listener = listener;
    }

    public void registerListener(ResponseListener listener) {
        this.listener = listener;
    }

    public ResponseListener getListener() {
        return listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Another name for the tag; it reads the same field as getTag.
     */
    public Object getAttachment() {
        return tag;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    /** A value the sender keeps with the request and reads back when the reply comes. */
    public void setParam(Object param) {
        this.param = param;
    }

    public Object getParam() {
        return param;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRequestName(String name) {
        this.description = name;
    }

    public void setName(String name) {
        this.description = name;
    }

    public void setDebugName(String name) {
        this.description = name;
    }

    public void setLogTag(String name) {
        this.description = name;
    }

    public String getDescription() {
        return description;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public void setBusy(boolean busy) {
        this.running = busy;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    /** A request polled on a timer goes out again on the next tick, so it is not retried. */
    public void setRepeat(boolean repeat) {
        // setRepeat(true) turns retry off, and setRepeat(false) turns it back on.
        setRetryEnabled(!repeat);
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public void setShowErrorTip(boolean showErrorTip) {
        this.showErrorTip = showErrorTip;
    }

    public boolean isShowErrorTip() {
        return showErrorTip;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    /** A cancelled request's replies are dropped and its listener hears nothing more. */
    public void cancel() {
        // The flag is set before the pending work is removed, so any delivery running at the same
        // time already skips the listener.
        cancelled = true;
        running = false;
        NetworkManager.getInstance().cancelPending(this);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Ready to be sent again after a time-out or an error. */
    public void reset() {
        // Also clears cancelled, so a cancelled request can be sent again.
        pending = false;
        running = false;
        cancelled = false;
    }

    // Called on the main thread by NetworkManager.
    public void deliverResponse(Response response) {
        // Leaves running unchanged, unlike a time-out or an error, because one request can receive
        // several replies.
        if (listener != null && !cancelled) {
            deliver(listener, response);
        }
    }

    public void deliverTimeout() {
        running = false;
        if (listener != null && !cancelled) {
            deliverTimeout(listener);
        }
    }

    public void deliverException(Exception e) {
        running = false;
        if (listener != null && !cancelled) {
            deliverException(listener, e);
        }
    }

    /** Calls the listener's narrowest overload for this request's type; its ladder reaches the one overridden. */
    public void deliver(ResponseListener l, Response response) {
        // NetRequest is tested before NetRequest2, and the generic overload is the fallback
        // whenever the reply is not a NetResponse, even for a NetRequest.
        if (this instanceof NetRequest && response instanceof NetResponse) {
            l.handleResponse((NetRequest) this, (NetResponse) response);
        } else if (this instanceof NetRequest2 && response instanceof NetResponse) {
            l.handleResponse((NetRequest2) this, (NetResponse) response);
        } else {
            l.handleResponse(this, response);
        }
    }

    public void deliverTimeout(ResponseListener l) {
        // Time-outs and errors carry no reply, so only the request's type picks the overload.
        if (this instanceof NetRequest) {
            l.handleTimeout((NetRequest) this);
        } else if (this instanceof NetRequest2) {
            l.handleTimeout((NetRequest2) this);
        } else {
            l.handleTimeout(this);
        }
    }

    public void deliverException(ResponseListener l, Exception e) {
        if (this instanceof NetRequest) {
            l.netException((NetRequest) this, e);
        } else if (this instanceof NetRequest2) {
            l.netException((NetRequest2) this, e);
        } else {
            l.netException(this, e);
        }
    }

    @Override
    public String toString() {
        // For example, a NioRequest named kline with two packets prints NioRequest[kline] followed
        // by both packets in brackets; with no description the name part is left out.
        return getClass().getSimpleName() + (description != null ? "[" + description + "]" : "") + Arrays.toString(packets.toArray());
    }

    /**
     * Returns the same flag as isShowErrorTip, boxed; it is never null.
     */
    public Boolean getShowErrorTip() {
        return showErrorTip;
    }
}
