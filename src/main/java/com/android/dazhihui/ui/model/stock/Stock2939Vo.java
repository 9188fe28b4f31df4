/*
 * Reads a stock's code, name, decimal length and zs value from a PacketReader and skips fields it
 * does not keep. decode must run with the reader positioned at this record, and it advances past
 * the whole record.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

public class Stock2939Vo {
    public String code;
    public int decLen;
    public String name;
    public int zj;
    public int zs;

    /**
     * zj is left as it was here.
     */
    public void clear() {
        this.code = "";
        this.name = "";
        this.decLen = 0;
        this.zs = 0;
    }

    public boolean decode(PacketReader reader) {
        boolean decoded = false;

        try {
            this.code = reader.readString();
            this.name = reader.readString();
            // Each unassigned read only moves past a field so that later fields line up.
            reader.readByte();
            this.decLen = reader.readByte();
            reader.readShort();
            this.zs = reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            this.zj = reader.readInt();
            // A non-zero zj value takes precedence over zs.
            if(this.zj != 0) {
                this.zs = this.zj;
            }

            reader.readByte();
            reader.readInt();
            decoded = true;
        } catch (Exception e) {
            // Malformed data: report failure.
        }

        return decoded;
    }
}
