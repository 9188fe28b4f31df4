/*
 * Decodes the 3302 reply for a stock's after-hours fixed-price session into a trading flag and
 * seven long counters, and turns some of those counters into display text. decode skips the
 * leading code and then reads the fields in wire order; the setters write the same fields, so
 * values can also be filled without a reply. needRequest3302 decides whether the request is sent
 * at all, using the same extended-status test as the 3301 and 3304 holders. Getters that return
 * text show "--" for a zero counter.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;
import app.util.StockPredicates;
import app.util.TextFormats;

/**
 * The after-hours fixed-price trading of a STAR market stock (3302): whether it is running, the
 * volume, amount and number of deals, and the cancelled buy and sell orders. Reply: code, state
 * (byte, 1 trading), then volume, amount, deals, buy cancel volume and amount, sell cancel volume
 * and amount (longs).
 */
public class Stock3302Vo {

    public String tag = "KeChuang";
    /**
     * The display getters treat 0 as "not known", so a genuine zero count is also shown as "--".
     */
    protected long volume, amount, chengJiao, buyCancelVolume, buyCancelAmount, sellCancelVolume, sellCancelAmount;
    private boolean afterHoursTrading;
    /** Number of minute points of the after-hours session. */
    private short total;

    public Stock3302Vo(StockVo stockVo) {
    }

    /**
     * True only for a non-null stock whose extended status passes StockPredicates.isBit5OrForced;
     * a null stock gives false without calling the predicate.
     */
    public static boolean needRequest3302(StockVo stockVo) {
        return stockVo != null && StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus());
    }

    /**
     * A null reply returns false and leaves every field as it was. Fields are assigned as they are
     * read, so a reply that ends early returns false but keeps what was already read. For example,
     * if the read of amount fails, afterHoursTrading and volume hold the new values and the rest
     * keep the old ones. The reader is closed in the finally block on every path.
     */
    public boolean decode(byte[] data) {
        if (data == null) {
            return false;
        }
        PacketReader reader = new PacketReader(data);
        try {
            reader.readString();
            // Any byte other than 1, including 0, counts as not trading.
            afterHoursTrading = reader.readByte() == 1;
            volume = reader.readLong();
            amount = reader.readLong();
            chengJiao = reader.readLong();
            buyCancelVolume = reader.readLong();
            buyCancelAmount = reader.readLong();
            sellCancelVolume = reader.readLong();
            sellCancelAmount = reader.readLong();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            reader.close();
        }
    }

    public boolean isAfterHoursTrading() {
        return afterHoursTrading;
    }

    public void setTotal(short total) {
        this.total = total;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * The deal count is shown as plain decimal text, so 125 gives "125" and 0 gives "--".
     */
    public String getChengJiao() {
        return chengJiao == 0 ? "--" : String.valueOf(chengJiao);
    }

    public void setChengJiao(long chengJiao) {
        this.chengJiao = chengJiao;
    }

    public void setBuyCancelVolume(long buyCancelVolume) {
        this.buyCancelVolume = buyCancelVolume;
    }

    public String getBuyCancelAmount() {
        // A non-zero amount is turned into decimal text and then passed to TextFormats.formatCode
        // with the flag true; the two sell-cancel getters below do the same.
        return buyCancelAmount == 0 ? "--" : TextFormats.formatCode(String.valueOf(buyCancelAmount), true);
    }

    public void setBuyCancelAmount(long buyCancelAmount) {
        this.buyCancelAmount = buyCancelAmount;
    }

    public String getSellCancelVolume() {
        return sellCancelVolume == 0 ? "--" : TextFormats.formatCode(String.valueOf(sellCancelVolume), true);
    }

    public void setSellCancelVolume(long sellCancelVolume) {
        this.sellCancelVolume = sellCancelVolume;
    }

    public String getSellCancelAmount() {
        return sellCancelAmount == 0 ? "--" : TextFormats.formatCode(String.valueOf(sellCancelAmount), true);
    }

    public void setSellCancelAmount(long sellCancelAmount) {
        this.sellCancelAmount = sellCancelAmount;
    }
}
