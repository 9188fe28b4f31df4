package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

/**
 * The IOPV (indicative net value) of an ETF (3343): the current and previous value, the units
 * outstanding, and the premium of the price over the value. Reply: code, decimals (byte), value,
 * previous value, units (longs).
 */
public class Stock3343Vo {

    private final StockVo stockVo;
    private int decLen, pow = 1;
    private long iopvValue, iopvClose, alwaysShare;
    private String premiumRate;

    public Stock3343Vo(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    public void decode(PacketReader reader) {
        try {
            reader.readString();
            decLen = reader.readByte();
            iopvValue = reader.readLong();
            iopvClose = reader.readLong();
            alwaysShare = reader.readLong();
        } catch (Exception e) {
            // a short reply keeps what was read
        } finally {
            reader.close();
        }
    }

    public int getDecLen() {
        return decLen;
    }

    public long getIopvValue() {
        return iopvValue;
    }

    public long getIopvClose() {
        return iopvClose;
    }

    public long getAlwaysShare() {
        return alwaysShare;
    }

    /** The factor between the IOPV's decimals and the price's, set by the chart. */
    public int getPow() {
        return pow;
    }

    public void setPow(int pow) {
        this.pow = pow;
    }

    public void setPremiumRate(String premiumRate) {
        this.premiumRate = premiumRate;
    }

    /** The premium in percent, "--" while it cannot be worked out. */
    public String getPremiumRate() {
        if (premiumRate == null) {
            int ratio = getMinuRatio();
            return iopvValue == 0 || stockVo == null || stockVo.getZxj() == 0 ? "--" : String.format("%.2f%%", ratio / 100.0);
        }
        return premiumRate;
    }

    /** The premium of the price over the IOPV in hundredths of a percent. */
    public int getMinuRatio() {
        if (iopvValue == 0 || stockVo == null || stockVo.getZxj() == 0) {
            return 0;
        }
        double price = stockVo.getZxj() / Math.pow(10, stockVo.getmDecimalLen());
        double value = iopvValue / Math.pow(10, decLen);
        return (int) Math.round((price - value) / value * 10000);
    }
}
