/*
 * Decodes a reply packet that holds a short record count followed by that many records of an int
 * date and two longs. decode returns null for a null buffer or any read failure. When the count is
 * zero or negative, date and vol are left null.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

import java.util.Arrays;

public class Api3371Result {

    public final short total;
    public final int[] date;
    /**
     * vol[i][0] and vol[i][1] hold the two longs in read order for date[i].
     */
    public final long[][] vol;

    public Api3371Result(short total, int[] date, long[][] vol) {
        this.total = total;
        this.date = date;
        this.vol = vol;
    }

    public static Api3371Result decode(byte[] reply_packet) {
        if (null == reply_packet)
            return null;

        PacketReader packet = new PacketReader(reply_packet);
        try {
            short total = (short) packet.readShort();
            String message = "Api3371Result decode total= " + total;
            int[] date = null;
            long[][] vol = null;
            if (total > 0) {
                date = new int[total];
                vol = new long[total][2];
                for (int i = 0; i < total; i++) {
                    date[i] = packet.readInt();
                    vol[i][0] = packet.readLong();
                    vol[i][1] = packet.readLong();
                }
            }
            return new Api3371Result(total, date, vol);
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the reader on success and on failure alike.
            packet.close();
        }
    }

    @Override
    public String toString() {
        return "Api3371Result{" +
                "total=" + total +
                ", date=" + Arrays.toString(date) +
                ", vol=" + Arrays.deepToString(vol) +
                '}';
    }
}
