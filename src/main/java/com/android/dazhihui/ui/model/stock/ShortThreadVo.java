package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

/**
 * One short-term alert (短线精灵): at a time, a stock showed a move of some type (big buy, rapid
 * rise ...) of some volume. 3205 records carry the stock, 2976 records are of the stock asked for.
 */
public class ShortThreadVo {

    public String code, name, time;
    public int type;
    public long vol;

    /** code, name, then the 2976 fields. */
    public void decode3205(PacketReader reader) {
        code = reader.readString();
        name = reader.readString();
        decode2976(reader);
    }

    /** time (HHmmss int), type (short), volume (long). */
    public void decode2976(PacketReader reader) {
        int t = reader.readInt();
        time = String.format("%02d:%02d", t / 10000, t / 100 % 100);
        type = reader.readShort();
        vol = reader.readLong();
    }
}
