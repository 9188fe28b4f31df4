/*
 * Lets one listener take send, remove, auto-request and register calls for three request types.
 * The Request overloads have empty bodies, so a call has effect only if an implementer overrides
 * the level it reaches. setAutoRequestPeriod is the only method every implementation must supply.
 */
package com.android.dazhihui.ui.model;

import com.android.dazhihui.network.packet.Request;

import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;

/**
 * 请求适配器
 */

public interface IRequestAdapterListener {
    // Implementers override the overload of the request type they name; each narrower one passes
    // on to the wider one, so whichever is overridden runs.
    default void sendRequest(Request request) {
    }

    default void removeRequest(Request request) {
    }

    default void setAutoRequest(Request request) {
    }

    default void registRequestListener(Request request) {
    }

    default void sendRequest(NetRequest2 request) {
        // The cast selects the Request overload; without it the call would resolve to this same
        // NetRequest2 overload and recurse forever.
        sendRequest((Request) request);
    }

    default void removeRequest(NetRequest2 request) {
        removeRequest((Request) request);
    }

    default void setAutoRequest(NetRequest2 request) {
        setAutoRequest((Request) request);
    }

    default void registRequestListener(NetRequest2 request) {
        registRequestListener((Request) request);
    }

    default void sendRequest(NetRequest request) {
        // Same pattern one level down: the cast forwards to the NetRequest2 overload instead of
        // calling this method again.
        sendRequest((NetRequest2) request);
    }

    default void removeRequest(NetRequest request) {
        removeRequest((NetRequest2) request);
    }

    default void setAutoRequest(NetRequest request) {
        setAutoRequest((NetRequest2) request);
    }

    default void registRequestListener(NetRequest request) {
        registRequestListener((NetRequest2) request);
    }

    void setAutoRequestPeriod(long timeout);
}
