package com.android.dazhihui.ui.model.stock.bond;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

/**
 * 3352: the summary of one deal kind of a bond. The bond view keeps the latest one; its body is kept as received until a screen
 * shows its fields.
 */
public class Bond3352 {
    public byte[] body;

    public static Bond3352 parse3352(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3352);
        if (reader == null) return null;
        Bond3352 bond = new Bond3352();
        bond.body = response.getResponseData().data;
        return bond;
    }
}
