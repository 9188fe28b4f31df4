/*
 * Decodes a binary K-line packet into per-bar int rows plus volume and amount arrays, and merges a
 * decoded result into a StockVo's stored K-line data. decode keeps all columns; decodeSimply keeps
 * the first five and skips the rest. Both return null when a read fails. update then sets the data
 * outright, appends it from the matching date, or prepends it, and also records the start day,
 * current day and issue price on the stock.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

public class Api2944 {

    public final int cc_tag;
    public final int count;
    /**
     * Column 0 is the date; in decode, column 5 is cjl / 10000, column 6 is cje / 100 and column 7
     * is filled only when cc_tag is 1.
     */
    public final int[][] data;
    public final long[] cjl;
    public final long[] cje;

    /**
     * Integer.MAX_VALUE when the packet has no trailing issue price.
     */
    public final int issuePrice;

    public Api2944(int cc_tag, int count, int[][] data, long[] cjl, long[] cje, int issuePrice) {
        this.cc_tag = cc_tag;
        this.count = count;
        this.data = data;
        this.cjl = cjl;
        this.cje = cje;
        this.issuePrice = issuePrice;
    }

    /**
     * Used by decodeSimply; cjl and cje stay null.
     */
    public Api2944(int cc_tag, int count, int[][] data, int issuePrice) {
        this.cc_tag = cc_tag;
        this.count = count;
        this.data = data;
        this.issuePrice = issuePrice;
        this.cje = null;
        this.cjl = null;
    }

    public static Api2944 decode(byte[] buffer) {
        PacketReader packet = new PacketReader(buffer);
        try {
            int cc_tag = packet.readUnsignedByte();
            int count = packet.readShort();
            int[][] data = null;
            long[] cjl = null;
            long[] cje = null;
            int issuePrice = Integer.MAX_VALUE;
            // When count is zero or negative, data, cjl and cje stay null.
            if (count > 0) {
                data = new int[count][8];
                cjl = new long[count];
                cje = new long[count];
                for (int i = 0; i < count; i++) {
                    data[i][0] = packet.readInt();//date
                    data[i][1] = packet.readInt();
                    data[i][2] = packet.readInt();
                    data[i][3] = packet.readInt();
                    data[i][4] = packet.readInt();
                    cjl[i] = PriceFormat.toLongPrice(packet.readInt());
                    // Example: a cjl of 1234567 stores 123 here, since integer division drops the
                    // rest.
                    data[i][5] = (int) (cjl[i] / 10000);
                    cje[i] = PriceFormat.toLongPrice(packet.readInt());
                    data[i][6] = (int) (cje[i] / 100);
                    if (cc_tag == 1) {
                        data[i][7] = packet.readInt();
                    }
                }
                // The issue price is an optional trailer; failing to read it keeps MAX_VALUE and
                // still returns the bars.
                try {
                    issuePrice = packet.readOptionalInt();
                } catch (Exception e) {
                }
            }
            packet.close();
            return new Api2944(cc_tag, count, data, cjl, cje, issuePrice);
        } catch (Exception e) {
            packet.close();
            return null;
        }
    }

    public static Api2944 decodeSimply(byte[] buffer) {
        PacketReader packet = new PacketReader(buffer);
        try {
            int cc_tag = packet.readUnsignedByte();
            int count = packet.readShort();
            int[][] data = null;
            int issuePrice = Integer.MAX_VALUE;
            if (count > 0) {
                data = new int[count][5];
                for (int i = 0; i < count; i++) {
                    data[i][0] = packet.readInt();//date
                    data[i][1] = packet.readInt();
                    data[i][2] = packet.readInt();
                    data[i][3] = packet.readInt();
                    data[i][4] = packet.readInt();
                    // Skipped reads keep the reader aligned with the same layout decode reads.
                    packet.readInt();
                    packet.readInt();
                    if (cc_tag == 1) {
                        packet.readInt();
                    }
                }
                try {
                    issuePrice = packet.readOptionalInt();
                } catch (Exception e) {
                }
            }
            packet.close();
            return new Api2944(cc_tag, count, data, issuePrice);
        } catch (Exception e) {
            packet.close();
            return null;
        }
    }

    /**
     * Needs dataVo.data with at least one row, since rows 0 and count - 1 are indexed. Returns
     * false only when the appended data would shrink the stored array.
     */
    public static boolean update(StockVo stock, Api2944 dataVo) {
        int kNewCount = dataVo.count;
        int[][] kNewData = dataVo.data;
        int[][] kOldData = stock.getKData();
        boolean isNewKData = false;
        // A new first date earlier than the stored first date means the new bars are prepended.
        if (kOldData != null && kNewData[0][0] < kOldData[0][0]) {
            isNewKData = true;
        }

        if (isNewKData || kOldData == null) {
            stock.setKIndexDay(kNewData[0][0]);
        }

        if (kOldData == null) {
            stock.setKNowDay(kNewData[kNewCount - 1][0]);
        }

        stock.setIssuePrice(dataVo.issuePrice);

        if (kOldData != null) {
            if (!isNewKData) {// 新数据不早于旧数据，从匹配日期处接到末尾
                int newDay = kNewData[0][0];
                int oldSize = kOldData.length;
                int newSize = oldSize + kNewCount;
                // Searches from the end for the stored bar dated like the new first bar. Example:
                // old dates [1,2,3,4] and new [3,4,5] match at index 2, so newSize is 5, old [1,2]
                // is kept and new [3,4,5] follows. With no match, all new bars are appended.
                for (int i = oldSize - 1; i >= 0; i--) {
                    if (kOldData[i][0] == newDay) {
                        newSize = i + kNewCount;
                        break;
                    }
                }

                // Example: old [1,2,3,4] and new [2] give newSize 2, so the stored data is left as
                // is; the issue price was already set above.
                if (newSize < oldSize) {
                    return false;
                }

                int[][] temp = new int[newSize][];
                System.arraycopy(kOldData, 0, temp, 0, newSize - kNewCount);
                System.arraycopy(kNewData, 0, temp, newSize - kNewCount, kNewCount);
                kNewData = temp;
            } else {// 新数据早于旧数据，接到前面
                int oldSize = kOldData.length;
                int newSize = oldSize + kNewCount;
                int[][] temp = new int[newSize][];
                // Prepending does not remove dates that appear in both arrays.
                System.arraycopy(kNewData, 0, temp, 0, kNewCount);
                System.arraycopy(kOldData, 0, temp, kNewCount, oldSize);
                kNewData = temp;
            }
        }
        stock.setKData(kNewData);

        return true;
    }

}
