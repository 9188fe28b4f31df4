/*
 * Decodes a binary packet into buy and sell shares for four order-size tiers. Three shares per
 * side are read from the packet, and the fourth is derived.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

public class Stock2927Vo {
    public float buyBig;
    public float buyLarge;
    public float buyMiddle;
    public float buySmall;
    public float sellBig;
    public float sellLarge;
    public float sellMiddle;
    public float sellSmall;

    public boolean parse(byte[] data) {
        boolean parsed = false;
        // With null or empty data, no field is changed and false is returned.
        if(data != null && data.length != 0) {
            PacketReader reader = new PacketReader(data);
            // Ratios are transmitted in ten-thousandths; the small share is the remainder.
            this.buyMiddle = reader.readUnsignedShort() / 10000.0F;
            this.buyBig = reader.readUnsignedShort() / 10000.0F;
            this.buyLarge = reader.readUnsignedShort() / 10000.0F;
            // For example, middle 0.25, big 0.30 and large 0.20 leave small at 0.25, since the
            // four shares sum to 1.
            this.buySmall = 1.0F - this.buyMiddle - this.buyBig - this.buyLarge;
            this.sellMiddle = reader.readUnsignedShort() / 10000.0F;
            this.sellBig = reader.readUnsignedShort() / 10000.0F;
            this.sellLarge = reader.readUnsignedShort() / 10000.0F;
            this.sellSmall = 1.0F - this.sellMiddle - this.sellBig - this.sellLarge;
            reader.close();
            parsed = true;
        }

        return parsed;
    }
}
