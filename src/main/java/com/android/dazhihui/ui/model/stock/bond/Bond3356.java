package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

/**
 * 3356: a page of one bond's quotes (申报) of one kind. Header: deal kind, price decimals, first
 * position, row count, total rows; each row a BondQuoteItem stored under its absolute position.
 */
public class Bond3356 extends BondArrayModel<BondQuoteItem> {
    public byte dealType;
    public int decimal;

    public Bond3356() {
        super(BondArrayModel.DEFAULT_REQUEST_SIZE);
    }

    public static Bond3356 parse3356(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3356);
        if (reader == null) return null;
        Bond3356 bond = new Bond3356();
        bond.dealType = (byte) reader.readByte();
        bond.decimal = reader.readByte();
        bond.position = reader.readInt();
        bond.count = reader.readShort();
        bond.total = reader.readInt();
        if (bond.count > 0) {
            bond.items = new SparseArray<>();
            for (int i = 0; i < bond.count; i++) {
                BondQuoteItem item = Bond3354.readQuote(reader, bond.decimal);
                item.key = bond.position + i;
                bond.items.put(item.key, item);
            }
        }
        return bond;
    }

    @Override
    public String toString() {
        return "Bond3356{dealType=" + dealType + ", position=" + position + ", count=" + count + ", total=" + total + '}';
    }
}
