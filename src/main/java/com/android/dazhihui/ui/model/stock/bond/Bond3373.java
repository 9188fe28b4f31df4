package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.net.packet.PacketReader;

/**
 * 3373: a page of one bond's bidding orders of one type (0-2 selling, 3 buying, 4 answers).
 * Header: type, price decimals, first position, row count, total rows; each row a BondBiddingItem
 * stored under its absolute position.
 */
public class Bond3373 extends BondArrayModel<BondBiddingItem> {
    private int type;
    private int decimal;

    public int getType() {
        return type;
    }

    public int getDecimal() {
        return decimal;
    }

    /** Reads a 3373 or 3374 body, which share this layout. */
    static <T extends Bond3373> T read(PacketReader reader, T page) {
        Bond3373 bond = page;
        bond.type = reader.readByte();
        bond.decimal = reader.readByte();
        bond.position = reader.readInt();
        bond.count = reader.readShort();
        bond.total = reader.readInt();
        if (bond.count > 0) {
            bond.items = new SparseArray<>();
            for (int i = 0; i < bond.count; i++) {
                bond.items.put(bond.position + i, BondBiddingItem.read(reader, bond.position + i, bond.decimal));
            }
        }
        return page;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", position=" + position + ", count=" + count + ", total=" + total + '}';
    }
}
