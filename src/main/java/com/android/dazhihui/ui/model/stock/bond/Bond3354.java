package com.android.dazhihui.ui.model.stock.bond;

import java.util.ArrayList;
import java.util.List;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

/**
 * 3354: the best quotes of one bond. Header: price decimals, property byte, deal kind, row
 * count; then the quotes, best first. 3375 (Bond3375) answers in the same layout.
 */
public class Bond3354 {
    public int decimal;
    public byte property;
    public int count;
    public byte dealType;
    public List<BondQuoteItem> items;

    public static Bond3354 parse3354(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3354);
        if (reader == null) return null;
        return parse(reader);
    }

    public static Bond3354 parse(PacketReader reader) {
        Bond3354 bond = new Bond3354();
        bond.decimal = reader.readByte();
        bond.property = (byte) reader.readByte();
        bond.dealType = (byte) reader.readByte();
        bond.count = reader.readShort();
        bond.items = new ArrayList<>();
        for (int i = 0; i < bond.count; i++) {
            BondQuoteItem item = readQuote(reader, bond.decimal);
            item.key = i;
            bond.items.add(item);
        }
        return bond;
    }

    /** One quote: type, time, then price, yield and volume of the buy side and of the sell side. */
    static BondQuoteItem readQuote(PacketReader reader, int decimal) {
        BondQuoteItem item = new BondQuoteItem();
        item.priceDecimal = decimal;
        item.declareType = reader.readByte();
        item.declareTime = reader.readInt();
        item.buyPrice = reader.readLong();
        item.buyYieldRate = reader.readInt();
        item.buyVolume = reader.readLong();
        item.sellPrice = reader.readLong();
        item.sellYieldRate = reader.readInt();
        item.sellVolume = reader.readLong();
        return item;
    }
}
