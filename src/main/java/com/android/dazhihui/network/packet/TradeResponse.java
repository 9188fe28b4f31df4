package com.android.dazhihui.network.packet;

import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradePacket;

import app.core.base.net.request.PacketResponse;

/** A trade server reply, also readable at once as a TradePacket table. */
public class TradeResponse extends PacketResponse {
    public TradeResponse(RequestPacket packet) {
        super(packet);
    }

    public TradePacket getTradeData() {
        return TradePacket.parse(getPacket().getData());
    }
}
