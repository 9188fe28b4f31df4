package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;
import app.util.PriceFormat;
import app.util.StockPredicates;

/**
 * The after-hours fixed-price deals of a STAR market stock (3305): per deal its time, price and
 * volume. Reply: code, the number of deals, per deal time (int), price (int) and volume (long).
 */
public class Stock3305Vo {

    public int count;
    public long[] vol = new long[0];

    public Stock3305Vo() {
    }

    public Stock3305Vo(StockVo stockVo) {
    }

    /** After-hours deals exist while the STAR market's after-hours trading runs. */
    public static boolean needRequest3305(StockVo stockVo) {
        return stockVo != null && StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus())
                && stockVo.getStock3302Vo().isAfterHoursTrading();
    }

    public boolean decode(byte[] data) {
        if (data == null) {
            return false;
        }
        PacketReader reader = new PacketReader(data);
        try {
            reader.readString();
            int n = reader.readShort();
            count = 0;
            vol = new long[n];
            for (int i = 0; i < n; i++) {
                reader.readInt();
                reader.readInt();
                vol[i] = reader.readLong();
            }
            count = n;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            reader.close();
        }
    }

    /** The volume texts of the deals of {@code stockVo}. */
    public void fillVol(Stock3305Vo stockVo, String[] strs) {
        for (int i = 0; i < stockVo.count && i < strs.length; i++) {
            strs[i] = PriceFormat.formatVolume(stockVo.vol[i]);
        }
    }
}
