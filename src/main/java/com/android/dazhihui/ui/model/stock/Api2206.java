/*
 * Holds market-breadth figures and fills them from a binary packet through PacketReader.
 * decodeAndUpdate writes three short counts and then four ints onto an existing object in packet
 * order. cjeValue and pjzfValue are not read there and keep their earlier values, while clear
 * zeroes all nine fields.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

public class Api2206 {
    //上涨家数
    public int riseNum;
    //平盘家数
    public int equalNum;
    //下跌家数
    public int downNum;
    //均价
    public int avgPrice;
    //加权均价
    public int weightAvgPrice;
    //流通市值
    public int sumCirculationValue;
    //总市值
    public int sumValue;
    //成交额
    public long cjeValue;
    //平均涨幅
    public int pjzfValue;

    /**
     * Field order must match the packet layout. A failed read is rethrown after finally closes the
     * reader, and fields read before the failure keep their new values.
     */
    public static void decodeAndUpdate(byte[] data, Api2206 obj) {
        PacketReader packet = new PacketReader(data);
        try {
            obj.riseNum = packet.readShort();
            obj.equalNum = packet.readShort();
            obj.downNum = packet.readShort();
            obj.avgPrice = packet.readInt();
            obj.weightAvgPrice = packet.readInt();
            obj.sumCirculationValue = packet.readInt();
            obj.sumValue = packet.readInt();
        } catch (Exception ex) {
            throw ex;
        } finally {
            packet.close();
        }
    }

    public void clear() {
        riseNum = 0;
        equalNum = 0;
        downNum = 0;
        avgPrice = 0;
        weightAvgPrice = 0;
        sumCirculationValue = 0;
        sumValue = 0;
        cjeValue = 0;
        pjzfValue = 0;
    }
}
