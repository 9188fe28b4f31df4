package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

/**
 * A stock record of a 2990 ranking list: a 3402 record whose field mask comes as a 32-bit int.
 */
public class Stock2990Vo extends Stock3402Vo {

    public boolean decode(PacketReader reader, int option, int mask) {
        return decode(reader, option, mask & 0xFFFFFFFFL);
    }
}
