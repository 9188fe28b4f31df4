/*
 * Holds one quote record from a bitmask-driven packet: parse always reads code, then walks the
 * property bits from bit 0 to bit 31 and reads only the values whose bit is set, in that fixed
 * order. Fields for clear bits keep whatever they held before, so clear is meant to run between
 * records; it resets scalars, sets type and decimal to -1 and drops the five-level depth arrays.
 * The arrays are allocated on the first parse and zeroed on each later one, so an absent level
 * reads as zero. toString dumps every field for logging.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

import java.util.Arrays;

public class Stock2978Item {

    /**
     * The bitmask passed to the last parse, kept so a reader of this item can tell which fields
     * were actually sent.
     */
    public int property;
    public String code;

    public String name;

    /**
     * 证券类型
     */
    public int type;

    /**
     * 小数位数
     */
    public int decimal;

    /**
     * 单位
     */
    public int unit;
    public int liuTongGuBen;
    public int zongGuBen;
    public int zuoShou;

    /**
     * 涨跌停
     **/
    public int zhangTingJia;
    public int dieTingJia;

    /**
     * 昨结算
     **/
    public int zuoJieSuan;

    /**
     * 昨持仓
     **/
    public int zuoChiCangLiang;

    /**
     * 时间
     **/
    public int time;
    public int open;
    public int max;
    public int min;
    public int latestPrice;
    public int average;
    public int volume;
    public int xianShou;
    public int chengJiaoE;
    public int neiPan;
    public int chiCangLiang;

    /**
     * 结算价
     **/
    public int jieSuanJia;

    /**
     * 买卖档
     **/
    public int[] sellPrice;
    public int[] buyPrice;
    public int[] sellVolume;
    public int[] buyVolume;

    /**
     * 融
     */
    public int rong;

    /**
     * 消息数
     */
    public int messageCount;

    public void clear() {
        this.property = 0;
        this.code = null;
        this.name = null;

        // type and decimal reset to -1 instead of 0, so a record without bit 1 can be told apart
        // from one that sent zero.
        this.type = -1;
        this.decimal = -1;
        this.unit = 0;

        this.liuTongGuBen = 0;
        this.zongGuBen = 0;
        this.zuoShou = 0;

        this.zhangTingJia = 0;
        this.dieTingJia = 0;
        this.zuoJieSuan = 0;
        this.zuoChiCangLiang = 0;

        this.time = 0;
        this.open = 0;
        this.max = 0;
        this.min = 0;
        this.latestPrice = 0;
        this.average = 0;

        this.volume = 0;

        this.xianShou = 0;
        this.chengJiaoE = 0;
        this.neiPan = 0;
        this.chiCangLiang = 0;

        this.jieSuanJia = 0;

        // Dropping the arrays makes the next parse allocate new ones instead of zeroing these, so
        // arrays a callback already holds are not overwritten.
        this.sellPrice = null;
        this.buyPrice = null;
        this.sellVolume = null;
        this.buyVolume = null;

        this.rong = 0;

        this.messageCount = 0;
    }

    /**
     * Reads must follow the bit order exactly, since each present value sits right after the
     * previous one in the stream; a wrong mask shifts every later field.
     */
    public void parse(PacketReader reader, int property) {
        // code comes first regardless of the mask.
        this.code = reader.readString();
        this.property = property;

        // b0
        if (((property >>> 0) & 0x01) != 0) {
            this.name = reader.readString();
        }
        // b1
        if (((property >>> 1) & 0x01) != 0) {
            // Bit 1 carries two single-byte values, type then decimal.
            this.type = reader.readByte();
            this.decimal = reader.readByte();
        }
        // b2
        if (((property >>> 2) & 0x01) != 0) {
            // unit is read as an unsigned 16-bit value, so it is never negative.
            this.unit = reader.readUnsignedShort();
        }
        // b3
        if (((property >>> 3) & 0x01) != 0) {
            this.liuTongGuBen = reader.readInt();
        }
        // b4
        if (((property >>> 4) & 0x01) != 0) {
            this.zongGuBen = reader.readInt();
        }
        // b5
        if (((property >>> 5) & 0x01) != 0) {
            this.zuoShou = reader.readInt();
        }
        // b6
        if (((property >>> 6) & 0x01) != 0) {
            // Bit 6 carries both limit prices, upper then lower; bit 11 likewise pairs max and
            // min.
            this.zhangTingJia = reader.readInt();
            this.dieTingJia = reader.readInt();
        }
        // b7
        if (((property >>> 7) & 0x01) != 0) {
            this.zuoJieSuan = reader.readInt();
        }
        // b8
        if (((property >>> 8) & 0x01) != 0) {
            this.zuoChiCangLiang = reader.readInt();
        }
        // b9
        if (((property >>> 9) & 0x01) != 0) {
            this.time = reader.readInt();
        }
        // b10
        if (((property >>> 10) & 0x01) != 0) {
            this.open = reader.readInt();
        }
        // b11
        if (((property >>> 11) & 0x01) != 0) {
            this.max = reader.readInt();
            this.min = reader.readInt();
        }
        // b12
        if (((property >>> 12) & 0x01) != 0) {
            this.latestPrice = reader.readInt();
        }
        // b13
        if (((property >>> 13) & 0x01) != 0) {
            this.average = reader.readInt();
        }
        // b14
        if (((property >>> 14) & 0x01) != 0) {
            this.volume = reader.readInt();
        }
        // b15
        if (((property >>> 15) & 0x01) != 0) {
            this.xianShou = reader.readInt();
        }
        // b16
        if (((property >>> 16) & 0x01) != 0) {
            this.chengJiaoE = reader.readInt();
        }
        // b17
        if (((property >>> 17) & 0x01) != 0) {
            this.neiPan = reader.readInt();
        }
        // b18
        if (((property >>> 18) & 0x01) != 0) {
            this.chiCangLiang = reader.readInt();
        }
        // b19
        if (((property >>> 19) & 0x01) != 0) {
            this.jieSuanJia = reader.readInt();
        }
        // Unlike the scalar fields, the depth arrays are reset on every parse, so a level whose
        // bits are clear shows zero rather than the previous record's value; new arrays are made
        // only on first use or after clear has dropped them.
        if (this.sellPrice == null) {
            this.sellPrice = new int[5];
            this.buyPrice = new int[5];
            this.sellVolume = new int[5];
            this.buyVolume = new int[5];
        } else {
            Arrays.fill(this.sellPrice, 0);
            Arrays.fill(this.buyPrice, 0);
            Arrays.fill(this.sellVolume, 0);
            Arrays.fill(this.buyVolume, 0);
        }
        // b20
        if (((property >>> 20) & 0x01) != 0) {
            // Levels are interleaved by bit: level i's prices use bit 20 + 2i and its volumes bit
            // 21 + 2i, each pair reading sell before buy; bit 24, for example, fills index 2 of
            // sellPrice and buyPrice.
            this.sellPrice[0] = reader.readInt();
            this.buyPrice[0] = reader.readInt();
        }
        // b21
        if (((property >>> 21) & 0x01) != 0) {
            this.sellVolume[0] = reader.readInt();
            this.buyVolume[0] = reader.readInt();
        }
        // b22
        if (((property >>> 22) & 0x01) != 0) {
            this.sellPrice[1] = reader.readInt();
            this.buyPrice[1] = reader.readInt();
        }
        // b23
        if (((property >>> 23) & 0x01) != 0) {
            this.sellVolume[1] = reader.readInt();
            this.buyVolume[1] = reader.readInt();
        }
        // b24
        if (((property >>> 24) & 0x01) != 0) {
            this.sellPrice[2] = reader.readInt();
            this.buyPrice[2] = reader.readInt();
        }
        // b25
        if (((property >>> 25) & 0x01) != 0) {
            this.sellVolume[2] = reader.readInt();
            this.buyVolume[2] = reader.readInt();
        }
        // b26
        if (((property >>> 26) & 0x01) != 0) {
            this.sellPrice[3] = reader.readInt();
            this.buyPrice[3] = reader.readInt();
        }
        // b27
        if (((property >>> 27) & 0x01) != 0) {
            this.sellVolume[3] = reader.readInt();
            this.buyVolume[3] = reader.readInt();
        }
        // b28
        if (((property >>> 28) & 0x01) != 0) {
            this.sellPrice[4] = reader.readInt();
            this.buyPrice[4] = reader.readInt();
        }
        // b29
        if (((property >>> 29) & 0x01) != 0) {
            this.sellVolume[4] = reader.readInt();
            this.buyVolume[4] = reader.readInt();
        }
        // b30
        if (((property >>> 30) & 0x01) != 0) {
            // rong is a single byte, unlike the int fields around it.
            this.rong = reader.readByte();
        }
        // b31
        if (((property >>> 31) & 0x01) != 0) {
            // Bit 31 is the sign bit of property, and the unsigned shift still isolates it, so a
            // negative mask means messageCount is present.
            this.messageCount = reader.readInt();
        }
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for arrays dropped by clear.
        return "Stock2978Item{" +
                "property=" + property +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", decimal=" + decimal +
                ", unit=" + unit +
                ", liuTongGuBen=" + liuTongGuBen +
                ", zongGuBen=" + zongGuBen +
                ", zuoShou=" + zuoShou +
                ", zhangTingJia=" + zhangTingJia +
                ", dieTingJia=" + dieTingJia +
                ", zuoJieSuan=" + zuoJieSuan +
                ", zuoChiCangLiang=" + zuoChiCangLiang +
                ", time=" + time +
                ", open=" + open +
                ", max=" + max +
                ", min=" + min +
                ", latestPrice=" + latestPrice +
                ", average=" + average +
                ", volume=" + volume +
                ", xianShou=" + xianShou +
                ", chengJiaoE=" + chengJiaoE +
                ", neiPan=" + neiPan +
                ", chiCangLiang=" + chiCangLiang +
                ", jieSuanJia=" + jieSuanJia +
                ", sellPrice=" + Arrays.toString(sellPrice) +
                ", buyPrice=" + Arrays.toString(buyPrice) +
                ", sellVolume=" + Arrays.toString(sellVolume) +
                ", buyVolume=" + Arrays.toString(buyVolume) +
                ", rong=" + rong +
                ", messageCount=" + messageCount +
                '}';
    }
}
