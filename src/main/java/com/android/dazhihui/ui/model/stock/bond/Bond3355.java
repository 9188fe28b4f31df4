package com.android.dazhihui.ui.model.stock.bond;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

/**
 * 3355: the overview of one deal kind of a bond (-1 all kinds). The bond view keeps the latest one; its body is kept as received until a screen
 * shows its fields.
 */
public class Bond3355 {
    public byte[] body;

    public static Bond3355 parse3355(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3355);
        if (reader == null) return null;
        Bond3355 bond = new Bond3355();
        bond.body = response.getResponseData().data;
        return bond;
    }
}
