/*
 * Holds the counts and totals decoded from a 2206 payload, and clear() sets them all to zero.
 * decodeAndUpdate reads three shorts and then four ints from the array, in declaration order, into
 * the object it is given. cjeValue and pjzfValue are not read, so they keep their previous values,
 * such as zero after clear().
 */
package com.torvetor.market.model;

import app.net.packet.PacketReader;

public class Api2206 {

    public int riseNum;
    public int equalNum;
    public int downNum;
    public int avgPrice;//均价
    public int weightAvgPrice;//加权均价
    public int sumCirculationValue;
    public int sumValue;
    public long cjeValue;
    public int pjzfValue;

    public void clear() {
        riseNum = 0;
        equalNum = 0;
        downNum = 0;
        avgPrice = 0;//均价
        weightAvgPrice = 0;//加权均价
        sumCirculationValue = 0;
        sumValue = 0;
        cjeValue = 0L;
        pjzfValue = 0;
    }


    public static void decodeAndUpdate(byte[] paramArray,
                                       Api2206 paramApi2206) {
        PacketReader localPacketReader = new PacketReader(
                paramArray);
        try {
            paramApi2206.riseNum = localPacketReader
                    .readShort();
            paramApi2206.equalNum = localPacketReader
                    .readShort();
            paramApi2206.downNum = localPacketReader
                    .readShort();
            paramApi2206.avgPrice = localPacketReader
                    .readInt();
            paramApi2206.weightAvgPrice = localPacketReader
                    .readInt();
            paramApi2206.sumCirculationValue = localPacketReader
                    .readInt();
            paramApi2206.sumValue = localPacketReader
                    .readInt();
            return;
        } catch (Exception localException) {
            throw localException;
        } finally {
            // The reader is closed whether decoding finishes or throws, and any exception still
            // reaches the caller.
            localPacketReader.close();
        }
    }
}
