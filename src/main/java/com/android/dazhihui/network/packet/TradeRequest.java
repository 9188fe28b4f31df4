package com.android.dazhihui.network.packet;

import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.util.List;

/** Trade packets (TradePacket bytes in RequestPackets) for the trade server; replies are TradeResponses. */
public class TradeRequest extends NioRequest {
    public TradeRequest() {
    }

    public TradeRequest(RequestPacket... packets) {
        super(packets);
    }

    public TradeRequest(List<RequestPacket> packets) {
        super(packets);
    }

    public void setTradePacket(TradePacket packet) {
        setPacket(new RequestPacket(packet.toBytes()));
    }
}
