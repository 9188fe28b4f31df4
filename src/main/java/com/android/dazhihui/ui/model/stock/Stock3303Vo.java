package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import app.net.packet.PacketReader;

/**
 * The after-hours fixed-price volume and amount of each K-line bar of a STAR market stock (3303),
 * kept by the bar's date. Reply: code, the number of bars, per bar its date (int), volume and
 * amount (longs). The next request asks from {@link #getTime()} on.
 */
public class Stock3303Vo {

    /** The after-hours volume and amount of one bar. */
    public class Item {
        private int time;
        private long volume, amount;

        public void setTime(int time) {
            this.time = time;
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
    }

    public String tag = "KeChuang";
    private final StockVo stockVo;
    private SparseArray<Item> items = new SparseArray<>();

    public Stock3303Vo(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    public boolean decode(byte[] data) {
        if (data == null) {
            return false;
        }
        PacketReader reader = new PacketReader(data);
        try {
            reader.readString();
            int count = reader.readShort();
            for (int i = 0; i < count; i++) {
                Item item = new Item();
                item.time = reader.readInt();
                item.volume = reader.readLong();
                item.amount = reader.readLong();
                items.put(item.time, item);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            reader.close();
        }
    }

    public void setItems(SparseArray<Item> items) {
        this.items = items;
    }

    /** The date of the latest bar held, 0 when none. */
    public int getTime() {
        return items.size() > 0 ? items.keyAt(items.size() - 1) : 0;
    }

    /** The item of the K-line bar at this index; an empty one when the bar has none. */
    public Item getItem(int index) {
        int[][] kData = stockVo != null ? stockVo.getKData() : null;
        Item item = kData != null && index >= 0 && index < kData.length ? items.get(kData[index][0]) : null;
        return item != null ? item : new Item();
    }
}
