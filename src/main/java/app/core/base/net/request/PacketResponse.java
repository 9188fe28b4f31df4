/*
 * Wraps the single RequestPacket passed to the constructor. The five getters are different names
 * for that one packet, so the request, response and data packets of this reply are always the same
 * object.
 */
package app.core.base.net.request;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

import app.net.packet.NetResponse;

/** A reply of the trade server: its packet holds the TradePacket bytes (TradePacket.parse). */
public class PacketResponse extends NetResponse {
    private final RequestPacket packet;

    public PacketResponse(RequestPacket packet) {
        this.packet = packet;
    }

    public RequestPacket getPacket() {
        return packet;
    }

    public RequestPacket getRequestPacket() {
        return packet;
    }

    public RequestPacket getResponsePacket() {
        return packet;
    }

    public RequestPacket getDataPacket() {
        return packet;
    }

    public RequestPacket packet() {
        return packet;
    }
}
