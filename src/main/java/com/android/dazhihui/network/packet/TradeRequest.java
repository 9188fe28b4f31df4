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

    /** Whether the sender opens its follow-up page once the reply is in (cancel and re-order). */
    private boolean showDialog;

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /** The flag setShowDialog stored, read back when the reply comes. */
    public Boolean getResult() {
        return showDialog;
    }
}
