package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

/**
 * A stock linked to another one (3214): the CDR or depositary stock of a base stock, with its
 * price and linkage ratio. Record: code, name, decimals (byte), close, latest (int), ratio (int,
 * hundredths).
 */
public class Stock3214Vo {

    public String code, name;
    public int decLen, zshou, zx, ldxs;
    private boolean selfStock;

    public void decode(PacketReader reader) {
        code = reader.readString();
        name = reader.readString();
        decLen = reader.readByte();
        zshou = reader.readInt();
        zx = reader.readInt();
        ldxs = reader.readInt();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getZx() {
        return PriceFormat.formatPrice(zx != 0 ? zx : zshou, decLen);
    }

    /** The change in percent, without the sign of percent. */
    public String getZdf() {
        return zx == 0 || zshou == 0 ? "--" : PriceFormat.formatDecimal((zx - zshou) * 100.0 / zshou, 2);
    }

    public String getLdxs() {
        return PriceFormat.formatDecimal(ldxs / 100.0, 2);
    }

    public int getColor() {
        return PriceFormat.getCompareColor(zx, zshou);
    }

    public void checkIsSelfStock() {
        selfStock = SelfSelectedStockManager.getInstance().isSelfStock(code);
    }

    public boolean isSelfStock() {
        return selfStock;
    }
}
