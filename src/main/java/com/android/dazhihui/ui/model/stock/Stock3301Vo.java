package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.net.packet.PacketReader;
import app.util.StockPredicates;

/**
 * The after-hours fixed-price trading minutes of a STAR market stock (3301), drawn after the
 * regular minutes of the chart. Reply: code, then the number of minutes and per minute its time
 * (HHmm), price and volume. Each reply continues from {@link #getIndex()}.
 */
public class Stock3301Vo {

    /** One minute: time, price, and the volume traded in it. */
    public class Item {
        private int time, price;
        private long volum;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = (int) price;
        }

        public void setVolum(long volum) {
            this.volum = volum;
        }

        public int getDeltaVol() {
            return (int) volum;
        }
    }

    private final StockVo stockVo;
    private final List<Item> items = new ArrayList<>();
    private int maxPrice, minPrice;
    private long maxVol;

    public Stock3301Vo() {
        this(null);
    }

    public Stock3301Vo(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    /** Whether the stock trades after hours at a fixed price (STAR market). */
    public static boolean needRequest3301(StockVo stockVo) {
        return stockVo != null && StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus());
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
                item.price = reader.readInt();
                item.volum = reader.readInt();
                items.add(item);
            }
            calc();
            return count > 0;
        } catch (Exception e) {
            return false;
        } finally {
            reader.close();
        }
    }

    /** Replaces the minutes by the given ones, in the order of their keys. */
    public void setItems(SparseArray<Item> array) {
        items.clear();
        for (int i = 0; i < array.size(); i++) {
            items.add(array.valueAt(i));
        }
    }

    /** Finds the price range and the largest minute volume. */
    public void calc() {
        maxPrice = 0;
        minPrice = Integer.MAX_VALUE;
        maxVol = 0;
        for (Item item : items) {
            maxPrice = Math.max(maxPrice, item.price);
            minPrice = Math.min(minPrice, item.price);
            maxVol = Math.max(maxVol, item.volum);
        }
        if (items.isEmpty()) {
            minPrice = 0;
        }
    }

    /** The position the next request continues from. */
    public int getIndex() {
        return items.size();
    }

    public int getCount() {
        return items.size();
    }

    public Item getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** The minute drawn at a point of the chart: the after-hours minutes follow the regular ones. */
    public Item getItemByScreenIndex(int screenIndex) {
        return getItem(screenIndex - (stockVo != null ? stockVo.getMinTotalPoint() : 0) - 1);
    }

    public int getPrice(int index) {
        Item item = getItem(index);
        return item != null ? item.price : 0;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public long getMaxVol() {
        return maxVol;
    }
}
