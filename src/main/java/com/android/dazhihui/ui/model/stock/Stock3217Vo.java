package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

/** The depository and the conversion ratio of a CDR (3217). Record: code, depository, ratio text. */
public class Stock3217Vo {

    public String depositoryName;
    private String zh;

    public void decode(PacketReader reader) {
        reader.readString();
        depositoryName = reader.readString();
        zh = reader.readString();
    }

    /** The conversion ratio, "--" when unknown. */
    public String getZh() {
        return zh == null || zh.isEmpty() ? "--" : zh;
    }
}
