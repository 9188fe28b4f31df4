/*
 * Decodes a fund-flow packet into buy and sell amounts for four order sizes, then derives per-size
 * net amounts, aggregate inflow, outflow and net, and a unit label. Callers invoke parseData first
 * and then read getValues, getNetValues, getTitleUnit and isNeedTenThousand. The two arrays are
 * returned and replaced by reference through the getters and setters.
 */
package com.torvetor.market.model;

import app.net.packet.PacketReader;

import java.util.Arrays;

public class Stock3416Vo {
    private static final String TAG = "Stock3416Vo==>";
    private String stockCode;
    private float smallBuy; //小单买入
    private float middleBuy; //中单买入
    private float bigBuy; //大单买入
    private float largeBuy; //超大单买入
    private float smallSell; //小单卖出
    private float middleSell; //中单卖出
    private float bigSell; //大单卖出
    private float largeSell; //超大单卖出
    private int startTime; //交易起始时间
    private int endTime; // 交易结束时间
    /**
     * Index 0 is inflow (extra-large plus large buys), 1 is outflow (the same sizes' sells), and 2
     * is inflow minus outflow.
     */
    private float[] values = new float[3]; // 流入、流出、净流入
    /**
     * Ordered from largest order size to smallest, the reverse of the wire order of the raw longs.
     */
    private float[] netValues = new float[4]; //超大单、大单、中单、小单净额
    private boolean needTenThousand;
    /**
     * With a divisor of 1, dividing a raw long only converts it to float. HUNDRED_MILLION is 10000
     * and is used only in the unit threshold.
     */
    private final float TEN_THOUND = 1; // 除数
    private final float HUNDRED_MILLION = 10 * 1000; // 除数
    private String titleUnit = ""; //万元、亿元

    public int getEndTime() {
        return endTime;
    }

    public float[] getNetValues() {
        return netValues;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getTitleUnit() {
        return titleUnit;
    }

    public float[] getValues() {
        return values;
    }

    public boolean isNeedTenThousand() {
        return needTenThousand;
    }

    /**
     * The first int acts as a flag. Only when bit 0 is set are the eight amounts read; otherwise
     * every field keeps its earlier value, which is zero on a fresh object.
     */
    public void parseData(byte[] strings) {
        PacketReader packetBean = new PacketReader(strings);
        try {
            int requestId = packetBean.readInt();
            if (((requestId >>> 0) & 0x01) != 0) {
                // Wire order is small, middle, big and extra-large buys, then the same four sizes
                // for sells.
                long[] raw = new long[8];
                for (int i = 0; i < raw.length; i++) {
                    raw[i] = packetBean.readLong();
                }
                this.smallBuy = raw[0] / TEN_THOUND;
                this.middleBuy = raw[1] / TEN_THOUND;
                this.bigBuy = raw[2] / TEN_THOUND;
                this.largeBuy = raw[3] / TEN_THOUND;
                this.smallSell = raw[4] / TEN_THOUND;
                this.middleSell = raw[5] / TEN_THOUND;
                this.bigSell = raw[6] / TEN_THOUND;
                this.largeSell = raw[7] / TEN_THOUND;

                this.netValues[0] = this.largeBuy - this.largeSell; // 超大单净额
                this.netValues[1] = this.bigBuy - this.bigSell; // 大单
                this.netValues[2] = this.middleBuy - this.middleSell; //中单
                this.netValues[3] = this.smallBuy - this.smallSell; //小单

                // Only big and extra-large orders count toward inflow and outflow, while small and
                // middle orders appear only in netValues.
                this.values[0] = this.largeBuy + this.bigBuy;
                this.values[1] = this.largeSell + this.bigSell;
                this.values[2] = this.values[0] - this.values[1]; // 净流入
                // Switches to the larger unit when inflow or outflow reaches 100000, or the net
                // magnitude reaches 10000. For example, inflow 50000, outflow 40000 and net 10000
                // give 10000/10000*1 = 1, so the result is true; outflow 45000 (net 5000) gives
                // false.
                boolean needTenThound = this.values[0]/HUNDRED_MILLION >= 10
                || this.values[1]/HUNDRED_MILLION>=10
                || Math.abs(this.values[2]/HUNDRED_MILLION * TEN_THOUND) >= 1;

                this.needTenThousand = needTenThound;
                this.titleUnit = needTenThound ? "(亿元)" :"(万元)";
                String log = "解析数据成功:, smallBuy=" + smallBuy + ", middleBuy=" + middleBuy + ", bigBuy="+ bigBuy
                        + ", largeBuy="+largeBuy + ", smallSell="+smallSell + ", middleSell="+middleSell
                        + ", bigSell="+bigSell + ", largeSell="+largeSell + "}"
                        + Arrays.toString(netValues);
            }
        } catch (Exception e) {
        }
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setNetValues(float[] netValues) {
        this.netValues = netValues;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setValues(float[] values) {
        this.values = values;
    }
}
