/*
 * Parses a 3353 reply into one page of deals. After BondDataHandler accepts the reply, the header
 * is read in a fixed order and each row becomes a BondDealItem whose key is the page's first
 * position plus the row index. For example, position 40 with count 3 gives keys 40, 41 and 42 in
 * items.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

/**
 * 3353: a page of one bond's deals of one kind. Header: deal kind, price decimals, first
 * position, row count, total rows; each row a BondDealItem stored under its absolute position.
 */
public class Bond3353 extends BondArrayModel<BondDealItem> {
    public byte dealType;
    public int priceDecimal;

    public Bond3353() {
        super(BondArrayModel.DEFAULT_REQUEST_SIZE);
    }

    public int getPriceDecimal() {
        return priceDecimal;
    }

    public static Bond3353 parse3353(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3353);
        // A reply that fails the 3353 check gives null, so callers must test the result.
        if (reader == null) return null;
        Bond3353 bond = new Bond3353();
        // The reads must follow the wire order exactly; reading one field out of order shifts
        // every later field and row.
        bond.dealType = (byte) reader.readByte();
        bond.priceDecimal = reader.readByte();
        bond.position = reader.readInt();
        bond.count = reader.readShort();
        bond.total = reader.readInt();
        // With a count of 0 or less, no rows are read and items is not assigned here.
        if (bond.count > 0) {
            bond.items = new SparseArray<>();
            for (int i = 0; i < bond.count; i++) {
                BondDealItem item = new BondDealItem();
                item.key = bond.position + i;
                // Each item keeps the page's decimals so it can be formatted on its own; fields
                // not read below keep their Java defaults.
                item.priceDecimal = bond.priceDecimal;
                item.time = reader.readInt();
                item.price = reader.readLong();
                item.volume = reader.readLong();
                item.rate = reader.readInt();
                item.dealType = reader.readByte();
                item.orderType = (byte) reader.readByte();
                bond.items.put(item.key, item);
            }
        }
        return bond;
    }

    @Override
    public String toString() {
        return "Bond3353{dealType=" + dealType + ", position=" + position + ", count=" + count + ", total=" + total + '}';
    }
}
