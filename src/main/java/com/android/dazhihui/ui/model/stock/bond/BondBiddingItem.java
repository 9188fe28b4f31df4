/*
 * Holds one bidding order row and reads it from a 3373 or 3374 body. Bond3373.read calls read once
 * per row, in wire order, passing the row's absolute position as key and the page's price
 * decimals. The getters expose only the row's first four values: time, price, rate and amount.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.net.packet.PacketReader;

/**
 * One bidding order (竞买/竞卖申报) of the 3373/3374 replies: price with the reply's decimals,
 * rate as the yield scaled by 1e6, amount (volume), time in seconds.
 */
public class BondBiddingItem {
    /**
     * The row's absolute position in the full list: the page's first position plus the row index.
     */
    public int key;
    public long time;
    public long price;
    public int rate;
    public long amount;
    /**
     * Copied from the page header, since a row carries no decimals of its own.
     */
    public int decimal;
    public long date;
    public String sessionCode;
    public String businessTypeText;
    public String biddingType;
    public long minVolume;
    public String maxPriceText;
    public int settlement;
    public long period;
    public String code;
    public String subjectCode;
    public String subjectType;
    public String dealResult;
    public String traderCode;
    public String customerServiceName;

    public int getKey() {
        return key;
    }

    public long getTime() {
        return time;
    }

    public long getPrice() {
        return price;
    }

    public int getRate() {
        return rate;
    }

    public long getAmount() {
        return amount;
    }

    /** A face amount (in units of 100) as text. */
    public String formatDenomination(long value) {
        return BondVo.formatVolume(value);
    }

    /** One row: time, price, rate, amount, then the order's date, terms and parties. */
    static BondBiddingItem read(PacketReader reader, int key, int decimal) {
        BondBiddingItem item = new BondBiddingItem();
        item.key = key;
        item.decimal = decimal;
        item.time = reader.readInt();
        item.price = reader.readLong();
        item.rate = reader.readInt();
        item.amount = reader.readLong();
        // The date comes as a 4-byte int and is widened into the long field.
        item.date = reader.readInt();
        item.sessionCode = reader.readString();
        item.businessTypeText = reader.readString();
        item.biddingType = reader.readString();
        item.minVolume = reader.readLong();
        item.maxPriceText = reader.readString();
        // Settlement is a single byte on the wire.
        item.settlement = reader.readByte();
        item.period = reader.readInt();
        item.code = reader.readString();
        item.subjectCode = reader.readString();
        item.subjectType = reader.readString();
        item.dealResult = reader.readString();
        item.traderCode = reader.readString();
        item.customerServiceName = reader.readString();
        return item;
    }

    @Override
    public String toString() {
        return "BondBiddingItem{key=" + key + ", time=" + time + ", price=" + price + ", amount=" + amount + '}';
    }
}
