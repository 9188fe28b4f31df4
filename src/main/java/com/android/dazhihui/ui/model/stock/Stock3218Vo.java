package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

/** The code a 3218 reply answers for; kept so the stock knows the reply came. */
public class Stock3218Vo {

    public String code;

    public void decode(PacketReader reader) {
        code = reader.readString();
    }
}
