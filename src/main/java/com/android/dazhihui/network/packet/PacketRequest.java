package com.android.dazhihui.network.packet;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

/** Packets for the quote server, as the older screens name the request. */
public class PacketRequest extends NioRequest {
    public PacketRequest(RequestPacket... packets) {
        super(packets);
    }
}
