/*
 * Decodes a packet of quote records: a header of property mask, total and count, then count
 * records all read with that one mask. A single Stock2978Item is reused and cleared after each
 * callback, so callbacks must copy anything they keep. Parse errors are rethrown wrapped in a
 * RuntimeException, and the reader is closed either way.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

/**
 * <p>
 * 盘口
 * <p>
 */
public class Stock2978Parser {

    private final Callback callback;

    public int property;
    public int total;
    public int count;
    private Stock2978Item item;

    public Stock2978Parser(Callback callback) {
        this.callback = callback;
    }

    private void clear() {
        this.property = 0;
        this.total = 0;
        this.count = 0;

        if (this.item != null) {
            this.item.clear();
        }
    }

    public void parse(byte[] data) {
        final PacketReader reader = new PacketReader(data);
        try {
            parse(reader);
        } catch (Exception e) {
            throw new RuntimeException("Stock2978Vo parse error", e);
        } finally {
            reader.close();
        }
    }

    private void parse(PacketReader reader) {
        // Clears the header and item left from the previous packet before reading new ones.
        this.clear();

        this.property = reader.readInt();
        this.total = reader.readUnsignedShort();
        this.count = reader.readUnsignedShort();

        if (this.item == null) {
            this.item = new Stock2978Item();
        }
        for (int i = 0; i < this.count; i++) {
            this.item.parse(reader, this.property);
            if (this.callback != null) {
                this.callback.onCallback(this.item, i, this);
            }
            this.item.clear();
        }
    }

    public interface Callback {

        public void onCallback(Stock2978Item item, int index, Stock2978Parser parser);
    }
}
