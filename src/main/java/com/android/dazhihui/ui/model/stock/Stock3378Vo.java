package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

/**
 * The per-minute IOPV of a fund, drawn over its minute chart (3378). Reply: code, the position of
 * the first value, the number of values, the values (ints). The next request asks from
 * {@link #getDataLocation()} on.
 */
public class Stock3378Vo {

    private int[] values = new int[0];
    private int maxValue, minValue;

    public Stock3378Vo(StockVo stockVo) {
    }

    public void parse(byte[] data) {
        PacketReader reader = new PacketReader(data);
        try {
            reader.readString();
            int start = reader.readShort();
            int count = reader.readShort();
            int[] all = java.util.Arrays.copyOf(values, Math.max(values.length, start + count));
            for (int i = 0; i < count; i++) {
                all[start + i] = reader.readInt();
            }
            values = all;
            maxValue = Integer.MIN_VALUE;
            minValue = Integer.MAX_VALUE;
            for (int v : values) {
                maxValue = Math.max(maxValue, v);
                minValue = Math.min(minValue, v);
            }
        } finally {
            reader.close();
        }
    }

    public int getDataLocation() {
        return values.length;
    }

    /** The values by minute; null while none came. */
    public int[] getValues() {
        return values.length > 0 ? values : null;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }
}
