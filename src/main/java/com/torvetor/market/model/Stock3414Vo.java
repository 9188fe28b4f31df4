/*
 * Decodes a packet of buy and sell amounts by order size, derives net amounts per size and totals
 * for the two largest sizes, and picks a unit label from their size. parseData reads a flag int
 * and, only when its lowest bit is set, reads eight longs and divides each by 10000; otherwise
 * every field keeps its previous value. The arrays returned by the getters are the same instances
 * that parseData writes into.
 */
package com.torvetor.market.model;

import app.net.packet.PacketReader;

import java.util.Arrays;

public class Stock3414Vo {
    private final static String TAG = "Stock3414Vo==>";
    private String stockCode;
    /**
     * values holds large plus big buys, large plus big sells and their difference; netValues holds
     * buy minus sell for large, big, middle and small, in that order.
     */
    private float[] values;
    private float[] netValues;
    private String titleUnit = "";

    public Stock3414Vo() {
        values = new float[3];
        netValues = new float[4];
    }

    public void parseData(byte[] data) {
        PacketReader packetReader = new PacketReader(data);
        // Any read failure is swallowed, which can leave some amounts updated and others not.
        try {
            int flag = packetReader.readInt();
            int bit = 0;
            if (((flag >>> bit) & 1) != 0) {
                smallBuy = packetReader.readLong() / 10000.0F;
                middleBuy = packetReader.readLong() / 10000.0F;
                bigBuy = packetReader.readLong() / 10000.0F;
                largeBuy = packetReader.readLong() / 10000.0F;
                smallSell = packetReader.readLong() / 10000.0F;
                middleSell = packetReader.readLong() / 10000.0F;
                bigSell = packetReader.readLong() / 10000.0F;
                largeSell = packetReader.readLong() / 10000.0F;
                netValues[0] = largeBuy - largeSell;
                netValues[1] = bigBuy - bigSell;
                netValues[2] = middleBuy - middleSell;
                netValues[3] = smallBuy - smallSell;
                values[0] = largeBuy + bigBuy;
                values[1] = largeSell + bigSell;
                values[2] = values[0] - values[1];

                // Scaled once more by 10000: a buy or sell total of at least 100000, or a net of
                // at least 10000 in either direction, selects the (亿元) label. Example: values
                // 120000, 30000 and 90000 give 12 >= 10, so the flag is true.
                needTenThousand = (values[0] / 10000.0F) >= 10.0F
                        || (values[1] / 10000.0F) >= 10.0F
                        || Math.abs(values[2] / 10000.0F * 1.0F) >= 1.0F;

                if (!needTenThousand) {
                    titleUnit = "(万元)";
                } else {
                    titleUnit = "(亿元)";
                }

            }
        } catch (Exception e) {

        }

        String message = "解析数据成功:" +
                ", smallBuy=" + smallBuy +
                ", middleBuy=" + middleBuy +
                ", bigBuy=" + bigBuy +
                ", largeBuy=" + largeBuy +
                ", smallSell=" + smallSell +
                ", middleSell=" + middleSell +
                ", bigSell=" + bigSell +
                ", largeSell=" + largeSell + "}" + Arrays.toString(netValues);
    }

    private final float TEN_THOUND = 1;
    private final float HUNDRED_MILLION = 100 * 100;

    //是否以亿元为单位显示
    private boolean needTenThousand;
    //小单买入
    private float smallBuy;
    //中等买入
    private float middleBuy;
    //大单买入
    private float bigBuy ;
    //超大单买入
    private float largeBuy;
    //小单卖出
    private float smallSell;
    //中等卖出
    private float middleSell;
    //大单卖出
    private float bigSell ;
    //超大单卖出
    private float largeSell ;
    private int startTime;
    private int endTime;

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

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Replacing either array changes where the next parseData writes.
     */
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
