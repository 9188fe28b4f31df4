/*
 * Decodes a single 3360 bond record and returns null when checkResponse yields no reader. The
 * price and rate decimal bytes come first, then a property bitmask. That bitmask is handed to
 * BondDetailItem.parseBondItem to read the one item, which then gets the header's rateDecimal
 * copied in.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

    public class Bond3360 {

    public byte priceDecimal;
    public byte rateDecimal;

    public long property;

    public BondDetailItem item;

    public static Bond3360 parse3360(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3360);
        if (reader == null) return null;
        Bond3360 bond = new Bond3360();
        bond.priceDecimal = (byte) reader.readByte();
        bond.rateDecimal = (byte) reader.readByte();
        // Must be read before the item, because parseBondItem receives it to decode the item that
        // follows.
        bond.property = reader.readLong();
        bond.item = BondDetailItem.parseBondItem(reader, bond.property);
        bond.item.rateDecimal = bond.rateDecimal;
        String s = "parse3360:" + bond;
        return bond;
    }

    @Override
    public String toString() {
        return "Bond3360{" +
                "priceDecimal=" + priceDecimal +
                ", rateDecimal=" + rateDecimal +
                ", property=" + property +
                ", item=" + item +
                '}';
    }
}
