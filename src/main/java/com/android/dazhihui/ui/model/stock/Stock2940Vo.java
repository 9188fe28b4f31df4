/*
 * Decodes from a PacketReader a zx value and a variable-length list of price and quantity pairs,
 * skipping fields it does not keep. A leading flag decides whether three extra integers appear
 * before the list.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

public class Stock2940Vo {
    public int len;
    public int[] num;
    public int[] price;
    public int zx;

    public void clear() {
        this.zx = 0;
        this.len = 0;
        this.price = null;
        this.num = null;
    }

    public boolean decode(PacketReader reader) {
        boolean decoded = false;

        try {
            // The flag is read first because it changes the layout of the record.
            int flag = reader.readByte();
            this.zx = reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            // Flag value 1 carries three extra fields that are skipped.
            if(flag == 1) {
                reader.readInt();
                reader.readInt();
                reader.readInt();
            }

            reader.readShort();
            // A count that cannot size an array throws, so decode returns false.
            this.len = reader.readShort();
            this.price = new int[this.len];
            this.num = new int[this.len];

            // Pairs are interleaved; with len 2, the reads are price[0], num[0], price[1], num[1].
            for(int i = 0; i < this.len; ++i) {
                this.price[i] = reader.readInt();
                this.num[i] = reader.readInt();
            }

            decoded = true;
        } catch (Exception e) {
            // Malformed data: report failure.
        }

        return decoded;
    }
}
