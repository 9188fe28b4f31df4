/*
 * Holds one paired A-share and H-share quote row and renders it into display text and colours.
 * decode reads the fields from a PacketReader in a fixed order and reports success as a boolean.
 * getData then fills datamap and colormap, index by index, from the titles in titlemap.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

public class Stock2998Vo {
    public int decLenA = 0;
    public int decLenH = 0;
    public boolean isLoanable = false;
    public String name;
    public String codeA;
    public int zxA = 0;
    public int zshouA = 0;
    public String codeH;
    public int zxH = 0;
    public int zshouH = 0;
    public int yjb = 0;

    /**
     * Reads the A price pair and its decimal count, then the H pair and its count, then yjb, and
     * finally three strings. Any exception returns false, and fields read before the failure stay
     * overwritten.
     */
    public boolean decode(PacketReader LRE) {
        try {
            this.zxA = LRE.readInt();
            this.zshouA = LRE.readInt();
            this.decLenA = LRE.readByte();
            this.zxH = LRE.readInt();
            this.zshouH = LRE.readInt();
            this.decLenH = LRE.readByte();
            this.yjb = LRE.readInt();

            this.codeA = LRE.readString();
            this.name = LRE.readString();
            this.codeH = LRE.readString();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void getData(String[] titlemap, String[] datamap, int[] colormap) {
        int i = 0;
        while (i < titlemap.length) {
            // Column 0 always shows name, whatever its title.
            if (i == 0) {
                datamap[i] = this.name;
                colormap[i] = -30720;
            } else if (titlemap[i].equals("A股(元)")) {
                // When zxA is 0 but zshouA is not, zshouA is compared with itself, so the
                // percentage and colour show no change. Price and percentage are joined by '#'
                // into one cell.
                if (this.zxA == 0 && this.zshouA != 0) {
                    datamap[i] = PriceFormat.formatDecimal(this.zshouA, this.decLenA) + "#" + PriceFormat.formatPercent(this.zshouA, this.zshouA);
                    colormap[i] = Functions.getCompareColor(this.zshouA, this.zshouA);
                } else {
                    datamap[i] = PriceFormat.formatDecimal(this.zxA, this.decLenA) + "#" + PriceFormat.formatPercent(this.zxA, this.zshouA);
                    colormap[i] = Functions.getCompareColor(this.zxA, this.zshouA);
                }
            } else if (titlemap[i].equals("H股(元)")) {
                if (this.zxH == 0 && this.zshouH != 0) {
                    datamap[i] = PriceFormat.formatDecimal(this.zshouH, this.decLenH) + "#" + PriceFormat.formatPercent(this.zshouH, this.zshouH);
                    colormap[i] = Functions.getCompareColor(this.zshouH, this.zshouH);
                } else {
                    datamap[i] = PriceFormat.formatDecimal(this.zxH, this.decLenH) + "#" + PriceFormat.formatPercent(this.zxH, this.zshouH);
                    colormap[i] = Functions.getCompareColor(this.zxH, this.zshouH);
                }
            } else if (titlemap[i].equals("比价(A/H)")) {
                // Integer division truncates before formatting, so a yjb of 12345 becomes 1234.
                datamap[i] = PriceFormat.formatNumber(this.yjb / 10, 2);
                colormap[i] = Functions.getSignColor(this.yjb);
            } else {
                datamap[i] = "没有解析的字段";
                // -1 is the ARGB int of opaque white, the same value as Color.WHITE.
                colormap[i] = -1;
            }
            i++;
        }
    }
}
