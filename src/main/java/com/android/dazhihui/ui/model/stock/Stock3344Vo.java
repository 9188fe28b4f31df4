package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import app.net.packet.PacketReader;

/**
 * The status texts of a stock (3344): its long name, the suspension (with the time of a temporary
 * one) and the delisting period. Reply: code, long name, suspension text, suspension time,
 * delisting days left (int), delisting end date (int).
 */
public class Stock3344Vo {

    private String longName, suspension, temporarySuspensionTime;
    private int delistDaysLeft, delistEndDate;

    public Stock3344Vo(StockVo stockVo) {
    }

    public static NioRequest buildRequest(String code) {
        RequestPacket packet = new RequestPacket(3344);
        packet.writeString(code != null ? code : "");
        NioRequest request = new NioRequest(packet);
        request.setTag("3344 " + code);
        return request;
    }

    public boolean parse(byte[] data) {
        if (data == null) {
            return false;
        }
        PacketReader reader = new PacketReader(data);
        try {
            reader.readString();
            longName = reader.readString();
            suspension = reader.readString();
            temporarySuspensionTime = reader.readString();
            delistDaysLeft = reader.readInt();
            delistEndDate = reader.readInt();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            reader.close();
        }
    }

    public String getLongName() {
        return longName;
    }

    /** The suspension text, null when the stock trades. */
    public String getSuspension() {
        return TextUtils.isEmpty(suspension) ? null : suspension;
    }

    public String getTemporarySuspensionTime() {
        return temporarySuspensionTime != null ? temporarySuspensionTime : "";
    }

    public String getTuiShiZhengLiShengYuTianShu() {
        return delistDaysLeft > 0 ? delistDaysLeft + "天" : "--";
    }

    public String getTuiShiZhengLiJieShuRiQi() {
        return delistEndDate > 0 ? String.valueOf(delistEndDate) : "--";
    }
}
