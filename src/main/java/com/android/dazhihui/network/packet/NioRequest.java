package com.android.dazhihui.network.packet;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.util.List;

/** Packets for the quote server, sent together and answered one reply per packet. */
public class NioRequest extends AbstractRequest {
    public enum NioRequestType {
        NO_SCREEN, PROTOCOL_SPECIAL, BEFRORE_LOGIN
    }

    private NioRequestType requestType;

    public NioRequest() {
    }

    public NioRequest(RequestPacket... packets) {
        super(packets);
    }

    public NioRequest(List<RequestPacket> packets) {
        super(packets);
    }

    public NioRequest(RequestPacket packet, NioRequestType requestType) {
        super(packet);
        this.requestType = requestType;
    }

    public void setRequestType(NioRequestType requestType) {
        this.requestType = requestType;
    }

    public void setType(NioRequestType requestType) {
        this.requestType = requestType;
    }

    public void setNioRequestType(NioRequestType requestType) {
        this.requestType = requestType;
    }

    public NioRequestType getRequestType() {
        return requestType;
    }
}
