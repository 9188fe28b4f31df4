package app.core.base.net.packet;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;

import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;

/**
 * Hears the reply, time-out or error of a request. Callers override the overload of the request
 * type they name; each narrower overload passes on to the wider one, so whichever is overridden
 * runs (Request.deliver calls the narrowest that fits).
 */
public interface ResponseListener {
    default void handleResponse(Request request, Response response) {
    }

    default void handleTimeout(Request request) {
    }

    default void netException(Request request, Exception exception) {
    }

    default void handleResponse(NetRequest2 request, NetResponse response) {
        handleResponse((Request) request, (Response) response);
    }

    default void handleTimeout(NetRequest2 request) {
        handleTimeout((Request) request);
    }

    default void netException(NetRequest2 request, Exception exception) {
        netException((Request) request, exception);
    }

    default void handleResponse(NetRequest request, NetResponse response) {
        handleResponse((NetRequest2) request, response);
    }

    default void handleTimeout(NetRequest request) {
        handleTimeout((NetRequest2) request);
    }

    default void netException(NetRequest request, Exception exception) {
        netException((NetRequest2) request, exception);
    }
}
