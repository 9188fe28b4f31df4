/*
 * Decodes a 3364 response into a list of bond detail items belonging to one publisherCode, and
 * returns null when checkResponse yields no reader. The header (publisherCode, rateDecimal, a
 * property bitmask, total and count) is followed by count items. Each item is parsed with that
 * property value and then given the header's rateDecimal.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

import java.util.ArrayList;
import java.util.List;

public class Bond3364 {
    public int publisherCode;
    public byte rateDecimal;
    public long property;
    public int total;
    public int count;

    public List<BondDetailItem> list;

    public static Bond3364 parse3364(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3364);
        if (reader == null) return null;
        Bond3364 bond = new Bond3364();
        bond.publisherCode = reader.readInt();
        bond.rateDecimal = (byte) reader.readByte();
        bond.property = reader.readLong();
        bond.total = reader.readInt();
        bond.count = reader.readInt();
        // The list is always created, so after a successful parse it is non-null and empty when
        // count is 0 or less.
        bond.list = new ArrayList<>();
        for (int i = 0; i < bond.count; i++) {
            BondDetailItem item = BondDetailItem.parseBondItem(reader, bond.property);
            item.rateDecimal = bond.rateDecimal;
            bond.list.add(item);
        }
        String s = "parse3364:" + bond;
        return bond;
    }

    @Override
    public String toString() {
        // Reports only the list size rather than the items themselves.
        return "Bond3364{" +
                "publisherCode=" + publisherCode +
                ", rateDecimal=" + rateDecimal +
                ", property=" + property +
                ", total=" + total +
                ", count=" + count +
                ", list size=" + (list != null ? list.size() : 0 ) +
                '}';
    }
}
