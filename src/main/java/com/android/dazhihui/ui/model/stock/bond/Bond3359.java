/*
 * Decodes a 3359 list of bond detail items straight from the response bytes. It returns null when
 * there is no response data or the bytes are empty. After the header (listType, rateDecimal, a
 * property bitmask, total and count), it reads count items. The property value is passed to
 * BondDetailItem.parseBondItem for each item, and each item gets the header's rateDecimal.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;

import java.util.ArrayList;
import java.util.List;

public class Bond3359 {

    public byte listType;
    public byte rateDecimal;
    public long property;

    public int total;
    public int count;

    public List<BondDetailItem> items = new ArrayList<>();

    public static Bond3359 parse3359(ResponsePacket response) {
        ResponsePacket.ResponseData responseData = response.getResponseData();
        if (responseData == null) return null;
        byte[] data = responseData.data;
        if (data == null || data.length == 0) return null;
        PacketReader reader = new PacketReader(data);
        Bond3359 bond = new Bond3359();
        bond.listType = (byte) reader.readByte();
        bond.rateDecimal = (byte) reader.readByte();
        bond.property = reader.readLong();
        bond.total = reader.readInt();
        bond.count = reader.readInt();
        // The list is cleared before filling, so items holds only this packet's count entries; it
        // is empty when count is 0 or less.
        bond.items.clear();
        if (bond.count > 0) {
            for (int i = 0; i < bond.count; i++) {
                BondDetailItem item = BondDetailItem.parseBondItem(reader, bond.property);
                item.rateDecimal = bond.rateDecimal;
                bond.items.add(item);
            }
        }
        return bond;
    }

}
