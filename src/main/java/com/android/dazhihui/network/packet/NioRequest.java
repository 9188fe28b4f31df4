package com.android.dazhihui.network.packet;

import android.os.Message;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.util.List;

/** Packets for the quote server, sent together and answered one reply per packet. */
public class NioRequest extends AbstractRequest {
    public enum NioRequestType {
        NO_SCREEN, PROTOCOL_SPECIAL, BEFRORE_LOGIN
    }

    private NioRequestType requestType;
    private String code;
    private Message message;
    private int index;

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

    /** A message the sender keeps with the request, and the request's type. */
    public void setMessage(Message message, NioRequestType requestType) {
        this.message = message;
        this.requestType = requestType;
    }

    public NioRequestType getMessageType() {
        return requestType;
    }

    /** The stock code the packets ask about. */
    public void setCode(String code) {
        this.code = code;
    }

    public void setRequestData(RequestPacket packet) {
        setPacket(packet);
    }

    /** The list position the packets start from. */
    public void setIndex(int index) {
        this.index = index;
    }
}
