package com.android.dazhihui.ui.model.stock.bond;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

/**
 * 3372: the detail groups of a bond's bidding. The bond view keeps the latest one; its body is kept as received until a screen
 * shows its fields.
 */
public class Bond3372 {
    public byte[] body;

    public static Bond3372 parse3372(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3372);
        if (reader == null) return null;
        Bond3372 bond = new Bond3372();
        bond.body = response.getResponseData().data;
        return bond;
    }
}
