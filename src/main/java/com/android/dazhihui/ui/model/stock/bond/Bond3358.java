/*
 * Decodes a 3358 intraday series. Each point has a time, a latest price, a long cumulative volume,
 * an average price and, when tag is 1, a rate. The ints go into data rows addressed by the INDEX_
 * constants, and the volumes go into the parallel totalVolume array. checkValid fills zero prices
 * from neighbouring points and derives per-point tradeVolume from differences of the cumulative
 * volume. update splices a newer packet in by matching its first time. Because update does not
 * recompute tradeVolume for existing data, checkValid should run after parse or update and before
 * getTradeVolume is read.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.model.stock.DealTime;

import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondDataHandler;

import java.util.Arrays;

public class Bond3358 {

    public static final int INDEX_TIME = 0;
    public static final int INDEX_LATEST_PRICE = 1;
    public static final int INDEX_AVERAGE_PRICE = 2;
    public static final int INDEX_RATE = 3;

    /**
     * Used by getTotalCount as the number of points when the packet carried no DealTime.
     */
    public static final int TOTAL = 241;

    public byte tag, message, star;

    public short position;

    public int count;

    public DealTime dealTime;

    private int[][] data;

    public long[] totalVolume;
    public long[] tradeVolume;

    /**
     * Index of the last received point, position + count - 1; update keeps the larger of the old
     * and new values.
     */
    private int endPosition;

    /**
     * decimalFactor is the value written into any price that is still zero once no neighbour can
     * supply one.
     */
    public void checkValid(int decimalFactor) {
        if (data == null || totalVolume == null) return;
        try {
            // Seeds the first point so the forward pass always has a non-zero value to copy.
            if (data[0][INDEX_LATEST_PRICE] == 0)
                data[0][INDEX_LATEST_PRICE] = decimalFactor;
            if (data[0][INDEX_AVERAGE_PRICE] == 0)
                data[0][INDEX_AVERAGE_PRICE] = decimalFactor;
            // This pass keeps totalVolume non-decreasing so the differences taken below are never
            // negative.
            for (int i = 1; i < data.length; i++) {
                if (data[i] == null) continue;
                if (data[i][INDEX_LATEST_PRICE] == 0)
                    data[i][INDEX_LATEST_PRICE] = data[i - 1][INDEX_LATEST_PRICE];
                if (data[i][INDEX_AVERAGE_PRICE] == 0)
                    data[i][INDEX_AVERAGE_PRICE] = data[i - 1][INDEX_AVERAGE_PRICE];
                // A zero cumulative volume carries the previous total forward: totals 100, 0, 90
                // become 100, 100, 100.
                if (totalVolume[i] == 0) totalVolume[i] = totalVolume[i - 1];
                if (totalVolume[i] < totalVolume[i - 1]) totalVolume[i] = totalVolume[i - 1];
            }
        } catch (Exception ignored) {
        }
        try {
            // Walking from the end toward the start, copies the following point's price into any
            // price still zero, for example when the forward pass stopped early on an exception.
            for (int i = data.length - 2; i >= 0; i--) {
                if (data[i] == null) continue;
                if (data[i][INDEX_LATEST_PRICE] == 0)
                    data[i][INDEX_LATEST_PRICE] = data[i + 1][INDEX_LATEST_PRICE];
                if (data[i][INDEX_AVERAGE_PRICE] == 0)
                    data[i][INDEX_AVERAGE_PRICE] = data[i + 1][INDEX_AVERAGE_PRICE];
            }
        } catch (Exception ignored) {
        }
        // The array is reused across calls and reallocated only when it is missing or its length
        // no longer matches data.
        if (tradeVolume == null || tradeVolume.length != data.length)
            tradeVolume = new long[data.length];
        // The loop stops before index 0, so tradeVolume[0] keeps its previous value, which is 0 on
        // a freshly allocated array. Totals 100, 150, 150, 210 give 0, 50, 0, 60.
        for (int i = data.length - 1; i > 0; i--) {
            try {
                if (data[i][INDEX_LATEST_PRICE] == 0)
                    data[i][INDEX_LATEST_PRICE] = decimalFactor;
                if (data[i][INDEX_AVERAGE_PRICE] == 0)
                    data[i][INDEX_AVERAGE_PRICE] = decimalFactor;
                tradeVolume[i] = totalVolume[i] - totalVolume[i - 1];
            } catch (Exception ignored) {
            }
        }
    }

    /** One volume per point, indexed like the rows of getData. */
    public long[] getTradeVolume() {
        return tradeVolume;
    }

    public int[][] getData() {
        return data;
    }

    public int getEndPosition() {
        return endPosition;
    }

    /**
     * Uses the point count from DealTime when the packet had one, otherwise TOTAL.
     */
    public int getTotalCount() {
        return dealTime != null ? dealTime.sum : TOTAL;
    }

    /**
     * Writes the first oldLength entries of oldArr and then all of newArr into substituteArr,
     * which must hold oldLength + newArr.length entries. Rows are copied as references, not
     * cloned.
     */
    private <T> T[] copyArray(T[] oldArr, T[] newArr, T[] substituteArr, int oldLength) {
        System.arraycopy(oldArr, 0, substituteArr, 0, oldLength);
        System.arraycopy(newArr, 0, substituteArr, oldLength, newArr.length);
        return substituteArr;
    }

    private long[] copyLongArray(long[] oldArr, long[] newArr, long[] substituteArr, int oldLength) {
        System.arraycopy(oldArr, 0, substituteArr, 0, oldLength);
        System.arraycopy(newArr, 0, substituteArr, oldLength, newArr.length);
        return substituteArr;
    }

    public static Bond3358 parse3358(ResponsePacket response) {
        PacketReader reader = BondDataHandler.checkResponse(response, 3358);
        if (reader == null) return null;
        Bond3358 bond = new Bond3358();
        bond.tag = (byte) reader.readByte();
        bond.message = (byte) reader.readByte();
        bond.star = (byte) reader.readByte();
        bond.position = (short) reader.readShort();
        bond.count = (short) reader.readShort();
        if (response.hasDealTime())
            bond.dealTime = DealTime.parse(reader);
        boolean haveRate = bond.tag == 1;
        if (bond.count > 0) {
            int i;
            // Rows are four wide only when a rate is present, so INDEX_RATE exists only in that
            // case.
            bond.data = new int[bond.count][haveRate ? 4 : 3];
            bond.totalVolume = new long[bond.count];
            for (i = 0; i < bond.count; i++) {
                bond.data[i][INDEX_TIME] = reader.readInt();
                bond.data[i][INDEX_LATEST_PRICE] = reader.readInt();
                bond.totalVolume[i] = reader.readLongValue();
                bond.data[i][INDEX_AVERAGE_PRICE] = reader.readInt();
                if (haveRate) bond.data[i][INDEX_RATE] = reader.readInt();
            }
            Arrays.deepToString(bond.data);
            bond.endPosition = bond.position + bond.count - 1;
        }
        String s = "parse3358:" + bond;
        return bond;
    }

    public boolean haveRate() {
        return tag == 1;
    }

    /**
     * Reads column INDEX_RATE of row i. That column exists only when haveRate() is true; on a
     * three-column row the call throws ArrayIndexOutOfBoundsException.
     */
    public int price(int i) {
        return data[i][INDEX_RATE];
    }

    @Override
    public String toString() {
        return "Bond3358{" +
                "tag=" + tag +
                ", message=" + message +
                ", star=" + star +
                ", position=" + position +
                ", count=" + count +
                ", dealTime=" + dealTime +
                ", data=" + Arrays.deepToString(data) +
                ", totalVolume=" + Arrays.toString(totalVolume) +
                ", tradeVolume=" + Arrays.toString(tradeVolume) + "}";
    }

    /**
     * The header bytes are always replaced, even when the new packet has no points.
     */
    public void update(Bond3358 newModel) {
        tag = newModel.tag;
        message = newModel.message;
        star = newModel.star;
        int[][] newData = newModel.data;
        if (newData == null) return;
        if (data == null || data.length == 0) {
            data = newData;
            count = newModel.count;
            totalVolume = newModel.totalVolume;
            tradeVolume = newModel.tradeVolume;
        } else {
            // Searches backward for the row whose time equals the new packet's first time, and new
            // rows overwrite from that row on. When no row matches, lastIndex stays data.length
            // and the new rows are appended.
            int time = newData[0][INDEX_TIME];
            int lastIndex = data.length;
            for (int i = data.length - 1; i >= 0; i--) {
                if (data[i][INDEX_TIME] == time) {
                    lastIndex = i;
                    break;
                }
            }
            // Example: with 10 old rows and 5 new rows starting at the time of row 8, the array
            // grows to 13, keeping rows 0 to 7 and filling rows 8 to 12. With 1 new row at row 8,
            // it is copied in place, row 9 keeps its old values, and count becomes 9.
            if (Math.max(data.length, newData.length + lastIndex) > data.length) {
                data = copyArray(data, newData, new int[Math.max(data.length, newData.length + lastIndex)][newData[0].length], lastIndex);
                totalVolume = copyLongArray(totalVolume, newModel.totalVolume, new long[Math.max(data.length, newData.length + lastIndex)], lastIndex);
            } else {
                System.arraycopy(newData, 0, data, lastIndex, newData.length);
                System.arraycopy(newModel.totalVolume, 0, totalVolume, lastIndex, newModel.totalVolume.length);
            }
            count = Math.min(data.length, newData.length + lastIndex);
        }
        // Keeps the furthest end seen, so an older or shorter packet never pulls it back.
        endPosition = Math.max(endPosition, newModel.endPosition);
    }
}
