package app.trade.callback;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;

/**
 * The result of a region (trade) request: the value on success, the network events otherwise.
 * Implementers override the one result method they use; onSuccess passes through onResult to
 * onRegionsLoaded, so whichever is overridden receives the value.
 */
public interface RegionCallback<T> {
    default void onSuccess(T result) {
        onResult(result);
    }

    default void onResult(T result) {
        onRegionsLoaded(result);
    }

    default void onRegionsLoaded(T result) {
    }

    /** A parsed reply packet, as CallbackHolder's requesters deliver it. */
    default void onPacketReceived(T result) {
        onSuccess(result);
    }

    default void handleResponse(NetRequest2 request, NetResponse response) {
    }

    default void handleTimeout(NetRequest2 request) {
    }

    default void netException(NetRequest2 request, Exception exception) {
    }
}
