/*
 * Holds quote data for a security and a related instrument (the QZ-suffixed fields), filled by
 * decode from a bit-masked packet. getData turns the related instrument's fields into display text
 * and colours in parallel arrays chosen by label. decode reads only the blocks whose mask bits are
 * set and resets nothing, so clean() is what drops values from an earlier reply. The static
 * helpers work on requests and display arrays. setFilter writes filter ranges and selected items
 * into a RequestPacket in a fixed slot order, and resetColor adapts a colour array to the current
 * theme.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.PriceFormat;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Stock3412Vo {
    public long cjeQZ;
    public long cjlQZ;
    public int cjldwQZ;
    public String code;
    public String codeQZ;
    /**
     * Read as a byte and stored as a char, so only the low 8 bits carry data.
     */
    public char cpf;
    public int decLen;
    public int decLenQZ;
    public int dhdQZ;
    public int down;
    public int downQZ;
    public long dqrQZ;
    public String fxsjcQZ;
    public long fxslQZ;
    public String fxsmcQZ;
    public int ggblQZ;
    public int hgblQZ;
    public int jgwsQZ;
    public int jhbQZ;
    public long jhlQZ;
    public int jlshjQZ;
    public int jnjwQZ;
    public int kp;
    public int kpQZ;
    /**
     * Filled only by block bit 10: it is null after clean() and until a non-zero row count is
     * decoded, with three columns per row.
     */
    public long[][] lsjhsj;
    public short lsjhsm;
    public String name;
    public String nameQZ;
    public String nxzzlQZ;
    public String qzxsQZ;
    public String qzztQZ;
    public int shjQZ;
    public int stockType;
    public int sxjQZ;
    public int up;
    public int upQZ;
    public int xqjQZ;
    public int xxjQZ;
    public int yjlQZ;
    public String zqlxQZ;
    public int zqlxTypeQZ;
    public int zs;
    public int zsQZ;
    public long zsjydwQZ;
    public int zx;
    public int zxQZ;

    /**
     * Returns the first entry with this group id and item type 2, which are the entries whose
     * lower and upper bounds setFilter reads. A null list or no match gives null.
     */
    private static LinkageItemEntity findFilterItemByGroupId(List<LinkageItemEntity> list, int groupId) {
        LinkageItemEntity linkageItemEntity = null;
        if (list == null) {
            return null;
        }
        Iterator<LinkageItemEntity> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            LinkageItemEntity next = iterator.next();
            if (next.getGroupId() == groupId && next.getItemType() == 2) {
                linkageItemEntity = next;
                break;
            }
        }
        return linkageItemEntity;
    }

    /**
     * Empty text, "-", or anything Double.valueOf cannot parse gives 0.0 instead of throwing.
     */
    private static double getStringToDouble(String text) {
        double result = 0.0d;
        try {
            if (!TextUtils.isEmpty(text) && !"-".equals(text)) {
                result = Double.valueOf(text).doubleValue();
            }
        } catch (Exception unused) {
        }
        return result;
    }

    /**
     * Starts at index 1, leaving index 0, the name slot in getData, alone. colors must be at least
     * as long as labels.
     */
    public static void resetColor(String[] labels, int[] colors) {
        boolean isBlack = ThemeManager.getInstance().getLookFace() == LookFace.BLACK;
        for (int i = 1; i < labels.length; i++) {
            String upperCase = labels[i].toUpperCase();
            char index = 65535;
            int color = Color.WHITE;
            // The hash switch narrows and equals confirms. Unmatched labels keep index 65535 and
            // take the theme-flip branch.
            switch (upperCase.hashCode()) {
                case 67544:
                    if (upperCase.equals("DDX")) {
                        index = 0;
                        break;
                    }
                    break;
                case 836622:
                    if (upperCase.equals("昨收")) {
                        index = 1;
                        break;
                    }
                    break;
                case 813865:
                    if (upperCase.equals("换手")) {
                        index = 2;
                        break;
                    }
                    break;
                case 1184741:
                    if (upperCase.equals("量比")) {
                        index = 3;
                        break;
                    }
                    break;
            }
            if (index == 0) {
                // DDX gets a fixed colour regardless of theme.
                colors[i] = -4144960;
            } else if (index == 1 || index == 3) {
                // 昨收 and 量比 use plain white on the black theme and black otherwise.
                if (!isBlack) {
                    color = Color.BLACK;
                }
                colors[i] = color;
            } else if (index != 2) {
                // Any other label keeps its colour unless it is plain black or plain white, which
                // is flipped to contrast with the current theme.
                if (isBlack) {
                    if (colors[i] == Color.BLACK) {
                        colors[i] = Color.WHITE;
                    }
                } else if (colors[i] == Color.WHITE) {
                    colors[i] = Color.BLACK;
                }
            } else {
                // 换手 gets a theme-dependent highlight colour.
                colors[i] = isBlack ? Color.YELLOW : -10066330;
            }
        }
    }

    /**
     * Writes groups 7 through 17, eleven slots in ascending order, then the selected items. Every
     * group is written even when it is absent, as zeros, so each slot keeps its position in the
     * packet.
     */
    public static void setFilter(RequestPacket requestPacket, List<LinkageItemEntity> list) {
        for (int i = 7; i <= 17; i++) {
            LinkageItemEntity findFilterItemByGroupId = findFilterItemByGroupId(list, i);
            // Group 14 is written as two longs scaled by 10000 instead of a decimal count and two
            // ints. The value is truncated to a whole number before scaling, so "1.5" becomes 1
            // and is written as 10000.
            if (i == 14) {
                if (findFilterItemByGroupId == null || (TextUtils.isEmpty(findFilterItemByGroupId.getsVol()) && TextUtils.isEmpty(findFilterItemByGroupId.geteVol()))) {
                    requestPacket.writeLong(0);
                    requestPacket.writeLong(0);
                } else {
                    // A missing lower bound defaults to -99999 and a missing upper bound to 99999,
                    // so a one-sided range stays open at the other end.
                    requestPacket.writeLong(((long) getStringToDouble(TextUtils.isEmpty(findFilterItemByGroupId.getsVol()) ? "-99999" : findFilterItemByGroupId.getsVol())) * 10000);
                    String defaultMax = "99999";
                    requestPacket.writeLong(((long) getStringToDouble(TextUtils.isEmpty(findFilterItemByGroupId.geteVol()) ? defaultMax : findFilterItemByGroupId.geteVol())) * 10000);
                }
            } else if (findFilterItemByGroupId == null || (TextUtils.isEmpty(findFilterItemByGroupId.getsVol()) && TextUtils.isEmpty(findFilterItemByGroupId.geteVol()))) {
                requestPacket.writeByte(0);
                requestPacket.writeInt(0);
                requestPacket.writeInt(0);
            } else {
                // Bounds are scaled by 10 to the item's decimal count and truncated to int, so
                // "1.25" with 2 decimals is written as 125.
                requestPacket.writeByte(findFilterItemByGroupId.getDecimal());
                requestPacket.writeInt((int) (getStringToDouble(TextUtils.isEmpty(findFilterItemByGroupId.getsVol()) ? "-99999" : findFilterItemByGroupId.getsVol()) * Math.pow(10.0d, (double) findFilterItemByGroupId.getDecimal())));
                String defaultMax = "99999";
                requestPacket.writeInt((int) (getStringToDouble(TextUtils.isEmpty(findFilterItemByGroupId.geteVol()) ? defaultMax : findFilterItemByGroupId.geteVol()) * Math.pow(10.0d, (double) findFilterItemByGroupId.getDecimal())));
            }
        }
        // Entries of type 1 in groups up to 6 are collected as the selected options, in list
        // order.
        ArrayList selectedItems = new ArrayList();
        if (list != null) {
            for (LinkageItemEntity linkageItemEntity : list) {
                if (linkageItemEntity.getGroupId() <= 6 && linkageItemEntity.getItemType() == 1) {
                    selectedItems.add(linkageItemEntity);
                }
            }
        }
        // The count comes first, as a short, so the reader knows how many packed ints follow.
        requestPacket.writeShort(selectedItems.size());
        Iterator iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            LinkageItemEntity selectedItem = (LinkageItemEntity) iterator.next();
            // Group id in the high 16 bits, sub id in the low 16 bits.
            int groupId = (selectedItem.getGroupId() << 16) | (selectedItem.getSubId() & 65535);
            // For example, group 3 with sub id 5 packs to 3 * 65536 + 5 = 196613.
            requestPacket.writeInt(groupId);
        }
    }

    /**
     * Resets the fields that decode can set to zero or null. Call it before decode when values
     * from a previous reply must not remain in blocks the new mask leaves out.
     */
    public void clean() {
        this.code = null;
        this.name = null;
        this.decLen = 0;
        this.zs = 0;
        this.kp = 0;
        this.zx = 0;
        this.up = 0;
        this.down = 0;
        this.nameQZ = null;
        this.codeQZ = null;
        this.decLenQZ = 0;
        this.zsQZ = 0;
        this.kpQZ = 0;
        this.zxQZ = 0;
        this.upQZ = 0;
        this.downQZ = 0;
        this.cjldwQZ = 0;
        this.cjlQZ = 0;
        this.cjeQZ = 0;
        this.cpf = 0;
        this.dqrQZ = 0;
        this.jgwsQZ = 0;
        this.xqjQZ = 0;
        this.shjQZ = 0;
        this.sxjQZ = 0;
        this.xxjQZ = 0;
        this.jlshjQZ = 0;
        this.jnjwQZ = 0;
        this.zsjydwQZ = 0;
        this.hgblQZ = 0;
        this.jhbQZ = 0;
        this.fxslQZ = 0;
        this.jhlQZ = 0;
        this.yjlQZ = 0;
        this.dhdQZ = 0;
        this.ggblQZ = 0;
        this.zqlxQZ = null;
        this.fxsmcQZ = null;
        this.qzztQZ = null;
        this.qzxsQZ = null;
        this.nxzzlQZ = null;
        this.lsjhsm = 0;
        this.lsjhsj = null;
        this.fxsjcQZ = null;
        this.stockType = 0;
        this.zqlxTypeQZ = 0;
    }

    /**
     * Reads up to twelve blocks, bits 0 to 11, in ascending bit order. The packet must carry the
     * blocks in that order and the mask must match its contents, or later reads land on the wrong
     * bytes. Fields of unset blocks are not touched. On any exception it returns false and keeps
     * the blocks read so far.
     */
    public boolean decode(PacketReader packetReader, long mask) {
        // Each bit of mask marks a block present in the packet.
        long nameBit = (mask >>> 0) & 1;
        try {
            if (nameBit != 0) {
                this.name = packetReader.readString();
                this.code = packetReader.readString();
            }
            if (((mask >>> 1) & 1) != 0) {
                this.stockType = packetReader.readByte();
                this.decLen = packetReader.readByte();
                this.zs = packetReader.readInt();
                this.kp = packetReader.readInt();
                this.zx = packetReader.readInt();
                this.up = packetReader.readInt();
                this.down = packetReader.readInt();
            }
            if (((mask >>> 2) & 1) != 0) {
                this.nameQZ = packetReader.readString();
                this.codeQZ = packetReader.readString();
            }
            if (((mask >>> 3) & 1) != 0) {
                this.decLenQZ = packetReader.readByte();
                this.zsQZ = packetReader.readInt();
                this.kpQZ = packetReader.readInt();
                this.zxQZ = packetReader.readInt();
                this.upQZ = packetReader.readInt();
                this.downQZ = packetReader.readInt();
                this.cjldwQZ = packetReader.readByte();
                this.cjlQZ = packetReader.readLong();
                this.cjeQZ = packetReader.readLong();
            }
            if (((mask >>> 4) & 1) != 0) {
                // Block bit 4 mixes byte, unsigned int, int and long reads; each width must match
                // the packet exactly.
                this.zqlxTypeQZ = packetReader.readByte();
                this.cpf = (char) packetReader.readByte();
                this.dqrQZ = packetReader.readUnsignedInt();
                this.jgwsQZ = packetReader.readByte();
                this.xqjQZ = packetReader.readInt();
                this.shjQZ = packetReader.readInt();
                this.sxjQZ = packetReader.readInt();
                this.xxjQZ = packetReader.readInt();
                this.jlshjQZ = packetReader.readInt();
                this.jnjwQZ = packetReader.readInt();
                this.zsjydwQZ = packetReader.readUnsignedInt();
                this.hgblQZ = packetReader.readInt();
                this.jhbQZ = packetReader.readInt();
                this.fxslQZ = packetReader.readLong();
                this.jhlQZ = packetReader.readLong();
                this.yjlQZ = packetReader.readInt();
                this.dhdQZ = packetReader.readInt();
                this.ggblQZ = packetReader.readInt();
            }
            if (((mask >>> 5) & 1) != 0) {
                this.zqlxQZ = packetReader.readString();
            }
            if (((mask >>> 6) & 1) != 0) {
                this.fxsmcQZ = packetReader.readString();
            }
            if (((mask >>> 7) & 1) != 0) {
                this.qzztQZ = packetReader.readString();
            }
            if (((mask >>> 8) & 1) != 0) {
                this.qzxsQZ = packetReader.readString();
            }
            if (((mask >>> 9) & 1) != 0) {
                this.nxzzlQZ = packetReader.readString();
            }
            if (((mask >>> 10) & 1) != 0) {
                // The history row count is read unsigned. With a count of zero, lsjhsj is left as
                // it was.
                this.lsjhsm = (short) packetReader.readUnsignedShort();
                short count = this.lsjhsm;
                if (count > 0) {
                    // Creates a count-by-3 table; each row holds an unsigned int, a readLongValue
                    // value and an int, in that order.
                    this.lsjhsj = (long[][]) Array.newInstance(Long.TYPE, new int[]{count, 3});
                    for (int row = 0; row < this.lsjhsm; row++) {
                        this.lsjhsj[row][0] = packetReader.readUnsignedInt();
                        this.lsjhsj[row][1] = packetReader.readLongValue();
                        this.lsjhsj[row][2] = (long) packetReader.readInt();
                    }
                }
            }
            if (((mask >>> 11) & 1) != 0) {
                this.fxsjcQZ = packetReader.readString();
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public String getCzfStr(int price, int closePrice) {
        return PriceFormat.formatChangeRate(price, closePrice);
    }

    /**
     * Fills values and colors position by position from labels, so both arrays must be at least as
     * long as labels. Slot 0 always receives nameQZ whatever its label says. Every other slot is
     * matched by label text, and unknown labels get a placeholder string.
     */
    public void getData(String[] labels, String[] values, int[] colors) {
        for (int i = 0; i < labels.length; i++) {
            if (i == 0) {
                values[i] = this.nameQZ;
                colors[i] = -30720;
            } else if (labels[i].equals("最新价")) {
                // Without a latest price, fall back to the previous close.
                if (this.zxQZ == 0 && this.zsQZ != 0) {
                    values[i] = PriceFormat.formatPrice(this.zsQZ, this.decLenQZ);
                    colors[i] = PriceFormat.getPriceColor(this.zsQZ, this.zsQZ);
                } else {
                    values[i] = PriceFormat.formatPrice(this.zxQZ, this.decLenQZ);
                    colors[i] = PriceFormat.getPriceColor(this.zxQZ, this.zsQZ);
                }
            } else if (labels[i].equals("涨跌幅")) {
                // 涨跌幅 and 涨跌额 use the raw latest price even when it is zero, unlike the 最新价
                // fallback.
                values[i] = getStockRate(this.zxQZ, this.zsQZ);
                colors[i] = PriceFormat.getPriceColor(this.zxQZ, this.zsQZ);
            } else if (labels[i].equals("涨跌额")) {
                values[i] = PriceFormat.formatChange(this.zxQZ, this.zsQZ, this.decLenQZ);
                colors[i] = PriceFormat.getPriceColor(this.zxQZ, this.zsQZ);
            } else if (labels[i].equals("成交量")) {
                // Volume is the raw count times the unit read in block bit 3, so a zero unit shows
                // zero.
                values[i] = Functions.formatNumber(this.cjlQZ * ((long) this.cjldwQZ));
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("成交额")) {
                values[i] = Functions.formatNumber(this.cjeQZ);
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("到期日")) {
                // An eight-digit number is split 4-2-2 with dashes. Any other length is shown as
                // raw digits, and an unset value shows "0".
                String date = "" + this.dqrQZ;
                if (date.length() == 8) {
                    date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
                }
                values[i] = "" + date;
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("行权价")) {
                // These four prices use jgwsQZ as the decimal count rather than decLenQZ.
                values[i] = PriceFormat.formatPrice(this.xqjQZ, this.jgwsQZ);
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("收回价")) {
                values[i] = PriceFormat.formatPrice(this.shjQZ, this.jgwsQZ);
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("上限价")) {
                values[i] = PriceFormat.formatPrice(this.sxjQZ, this.jgwsQZ);
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("下限价")) {
                values[i] = PriceFormat.formatPrice(this.xxjQZ, this.jgwsQZ);
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("街货比")) {
                // The ratio carries four implied decimals. formatPrice scales it, and the text is
                // then parsed again so formatFloat can reformat it; "--" is passed through without
                // parsing.
                String text = PriceFormat.formatPrice(this.jhbQZ, 4);
                if (!"--".equals(text)) {
                    text = PriceFormat.formatFloat(Float.valueOf(text)) + "%";
                }
                values[i] = text;
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("街货量")) {
                // Integer division drops anything below 10000 before formatting.
                values[i] = Functions.formatNumber(this.jhlQZ / 10000);
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("溢价率")) {
                String text = PriceFormat.formatPrice(this.yjlQZ, 4);
                if (!"--".equals(text)) {
                    text = PriceFormat.formatDouble(Double.valueOf(text)) + "%";
                }
                values[i] = text;
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("杠杆比率")) {
                String text = PriceFormat.formatPrice(this.ggblQZ, 4);
                if (!"--".equals(text)) {
                    text = PriceFormat.formatDouble(Double.valueOf(text));
                }
                values[i] = text;
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("每手股数")) {
                values[i] = "" + this.zsjydwQZ;
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("换股比率")) {
                String text = PriceFormat.formatPrice(this.hgblQZ, 4);
                if (!"--".equals(text)) {
                    text = PriceFormat.formatFloat(Float.valueOf(text));
                }
                values[i] = text;
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("价内价外")) {
                String text = PriceFormat.formatPrice(this.jnjwQZ, this.jgwsQZ);
                if (!"--".equals(text)) {
                    // This value is treated as a fraction and multiplied by 100 before the "%" is
                    // appended.
                    text = PriceFormat.formatFloat(Float.valueOf(text) * 100.0f) + "%";
                }
                values[i] = text;
                colors[i] = Color.WHITE;
            } else if (labels[i].equals("状态")) {
                if (!TextUtils.isEmpty(this.qzztQZ)) {
                    values[i] = this.qzztQZ;
                } else {
                    values[i] = "--";
                }
                colors[i] = Color.WHITE;
            } else {
                values[i] = "没有解析的字段";
                colors[i] = Color.WHITE;
            }
        }
    }

    /**
     * Divides by 10 to the given decimals, and zero or negative decimals leave the value unscaled.
     * For example, 12345 with 2 gives 123.45.
     */
    public double getDouble(int value, int decimals) {
        if (value == 0) {
            return 0.0d;
        }
        return ((double) value) / (decimals <= 0 ? 1.0d : Math.pow(10.0d, (double) decimals));
    }

    public String getStockPrice(int price, int decimals) {
        return PriceFormat.formatPrice(price, decimals);
    }

    /**
     * Adds a sign and a percent mark to the PriceFormat rate. "1.23" becomes "+1.23%", "-0.50"
     * becomes "-0.50%", "0.00" becomes "0.00%", and "--" is returned as is.
     */
    public String getStockRate(int price, int closePrice) {
        String rate = PriceFormat.formatChangeRate(price, closePrice);
        if (rate.equals("--")) {
            return rate;
        }
        if (!rate.contains("-") && !rate.equals("0.00")) {
            return rate.equals("-") ? rate : "+" + rate + "%";
        }
        return rate + "%";
    }
}
