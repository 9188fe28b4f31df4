/*
 * Decodes a stock's static attributes from a packet reader in a fixed field order. It keeps the
 * code, name, type, decimal places, rank level and transfer type, and steps over the fields in
 * between. Only the trailing group is guarded, so a packet that ends early still keeps the earlier
 * values and leaves transferType at 0.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;

public class CodeStaticData {
    private String realCode;
    private String name;  // 证券名称
    private int stockType;  // 证券类型
    private int decimal;  // 小数位数

    private int rankType;  // 排名级别

    private int transferType;

    /**
     * A null reader leaves every field at its default.
     */
    public void decode(PacketReader in){
        if(in != null){
            realCode = in.readString();
            name = in.readString();

            stockType = in.readInt();
            decimal = in.readInt();

            // 跳过不使用的字段
            in.readUnsignedShort();
            in.skipField();
            in.skipField();
            in.skipField();
            in.skipField();
            in.skipField();
            in.readInt();
            in.skipField();

            rankType = in.readInt(); // 排名级别
            try {
                // 末尾字段读取失败时忽略
                in.readUnsignedShort();

                in.skipField();

                in.readString();
                in.readUnsignedShort();

                transferType = in.readInt();
            }catch (Exception e){

            }finally {
                // The reader is closed here whether or not the trailing fields were read.
                in.close();
            }

        }
    }


    public int getDecimal() {
        return decimal;
    }

    public String getName() {
        return name;
    }

    public int getRankType() {
        return rankType;
    }

    public String getRealCode() {
        return realCode;
    }

    public int getStockType() {
        return stockType;
    }

    public int getTransferType(){
        return transferType;
    }
}
