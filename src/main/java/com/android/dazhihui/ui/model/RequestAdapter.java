/*
 * Each request sent or registered through this adapter gets the adapter as its listener and goes
 * into a tracked list. Callbacks enter through the ResponseListener methods and drop straight into
 * the Ex overloads, which widen NetRequest to NetRequest2 to Request. The periodic send is a
 * self-reposting Runnable on the main looper. The auto request and its period must be set before
 * startAutoRequestPeriod, or nothing is scheduled.
 */
package com.android.dazhihui.ui.model;

import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;

/**
 * Sends a screen's requests and hears their answers for it (handleResponseEx, handleTimeoutEx,
 * netExceptionEx), and repeats its auto request every period between startAutoRequestPeriod and
 * stop. destory cancels what is still pending.
 */
public abstract class RequestAdapter implements ResponseListener {
    /**
     * Bound to the main looper, so every auto send runs on the main thread whichever thread
     * started it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so destory can cancel whatever is still pending; registRequestListener keeps an entry
     * from appearing twice.
     */
    private final List<Request> requests = new ArrayList<>();
    private Request autoRequest;
    private long period;
    private boolean autoSend;
    /**
     * Each run sends the auto request, if set, and reposts itself. With a period of 3000, the
     * first send comes 3 s after start and then every 3 s.
     */
    private final Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            if (autoRequest != null) {
                sendRequest(autoRequest);
            }
            // The period is read on every run, so setting it to 0 or less ends the loop after the
            // next run.
            if (period > 0) {
                handler.postDelayed(this, period);
            }
        }
    };

    // Subclasses override the Ex overload of the request type they name; each narrower one passes on
    // to the wider one, so whichever is overridden runs.
    public void handleResponseEx(Request request, Response response) {
    }

    public void handleTimeoutEx(Request request) {
    }

    public void netExceptionEx(Request request, Exception exception) {
    }

    public void handleResponseEx(NetRequest2 request, NetResponse response) {
        handleResponseEx((Request) request, (Response) response);
    }

    public void handleTimeoutEx(NetRequest2 request) {
        handleTimeoutEx((Request) request);
    }

    public void netExceptionEx(NetRequest2 request, Exception exception) {
        netExceptionEx((Request) request, exception);
    }

    /**
     * Whichever of the three overloads a subclass overrides, the call reaches it, because each
     * narrower form passes on to the wider one.
     */
    public void handleResponseEx(NetRequest request, NetResponse response) {
        handleResponseEx((NetRequest2) request, response);
    }

    public void handleTimeoutEx(NetRequest request) {
        handleTimeoutEx((NetRequest2) request);
    }

    public void netExceptionEx(NetRequest request, Exception exception) {
        netExceptionEx((NetRequest2) request, exception);
    }

    /**
     * Which of the nine callbacks runs depends on the static type the caller passes, so each just
     * forwards to the Ex method of the same type.
     */
    @Override
    public void handleResponse(Request request, Response response) {
        handleResponseEx(request, response);
    }

    @Override
    public void handleTimeout(Request request) {
        handleTimeoutEx(request);
    }

    @Override
    public void netException(Request request, Exception exception) {
        netExceptionEx(request, exception);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        handleResponseEx(request, response);
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        handleTimeoutEx(request);
    }

    @Override
    public void netException(NetRequest2 request, Exception exception) {
        netExceptionEx(request, exception);
    }

    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        handleResponseEx(request, response);
    }

    @Override
    public void handleTimeout(NetRequest request) {
        handleTimeoutEx(request);
    }

    @Override
    public void netException(NetRequest request, Exception exception) {
        netExceptionEx(request, exception);
    }

    /**
     * setListener is called again even for a request already tracked, so the request's listener is
     * bound to this adapter after every call.
     */
    public void registRequestListener(Request request) {
        if (request == null) {
            return;
        }
        request.setListener(this);
        if (!requests.contains(request)) {
            requests.add(request);
        }
    }

    /**
     * Registration comes before the send, so an answer that arrives quickly still finds this
     * adapter as its listener.
     */
    public void sendRequest(Request request) {
        if (request == null) {
            return;
        }
        registRequestListener(request);
        NetworkManager.getInstance().sendRequest(request);
    }

    public void removeRequest(Request request) {
        if (request == null) {
            return;
        }
        requests.remove(request);
        // Once the auto request is removed, autoTask keeps reposting while the period is above 0
        // but sends nothing.
        if (request == autoRequest) {
            autoRequest = null;
        }
        NetworkManager.getInstance().cancelPending(request);
    }

    /**
     * A null request clears the auto request; registRequestListener ignores the null.
     */
    public void setAutoRequest(Request request) {
        autoRequest = request;
        registRequestListener(request);
    }

    public void setAutoRequestPeriod(long period) {
        this.period = period;
    }

    public void startAutoRequestPeriod() {
        // Removing the pending run first means repeated start calls never leave two loops posted.
        handler.removeCallbacks(autoTask);
        if (autoRequest != null && period > 0) {
            autoSend = true;
            handler.postDelayed(autoTask, period);
        }
    }

    /**
     * Set to true only by a start that actually scheduled the loop, and set to false by stop,
     * clearRequest and destory.
     */
    public boolean isAutoSend() {
        return autoSend;
    }

    public void stop() {
        autoSend = false;
        handler.removeCallbacks(autoTask);
    }

    /**
     * Unlike destory, this forgets the tracked requests without cancelling what is still pending
     * in the network layer.
     */
    public void clearRequest() {
        stop();
        autoRequest = null;
        requests.clear();
    }

    public void destory() {
        stop();
        for (Request request : requests) {
            NetworkManager.getInstance().cancelPending(request);
        }
        requests.clear();
        autoRequest = null;
    }

    /** Hands an answer to the listener's narrowest overload for the request's type. */
    public static void deliver(ResponseListener listener, Request request, Response response) {
        request.deliver(listener, response);
    }

    public static void deliverTimeout(ResponseListener listener, Request request) {
        request.deliverTimeout(listener);
    }

    public static void deliverException(ResponseListener listener, Request request, Exception e) {
        request.deliverException(listener, e);
    }
}
