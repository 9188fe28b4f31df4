package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

import app.net.packet.PacketReader;

/**
 * The minute volume ratio (量比) of a stock (3345). Asked for when the chart decides it shows
 * the ratio; each request continues after the minutes held. Reply: code, the number of minutes,
 * per minute the ratio (int, hundredths).
 */
public class Stock3345Vo {

    private final StockVo stockVo;
    private SupportDecision decision;
    private int[] ratios = new int[0];

    public Stock3345Vo(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    public Stock3345Vo setDecision(SupportDecision decision) {
        this.decision = decision;
        return this;
    }

    /** The request for the minutes after the ones held, null when the ratio is not shown. */
    public RequestPacket getWrap() {
        if (decision == null || !decision.support("量比") || stockVo == null) {
            return null;
        }
        RequestPacket packet = new RequestPacket(3345);
        packet.writeString(stockVo.getCode());
        packet.writeShort(ratios.length);
        return packet;
    }

    public boolean parse(byte[] data) {
        if (data == null) {
            return false;
        }
        PacketReader reader = new PacketReader(data);
        try {
            reader.readString();
            int count = reader.readShort();
            int[] all = java.util.Arrays.copyOf(ratios, ratios.length + count);
            for (int i = 0; i < count; i++) {
                all[ratios.length + i] = reader.readInt();
            }
            ratios = all;
            return count > 0;
        } catch (Exception e) {
            return false;
        } finally {
            reader.close();
        }
    }

    /** Whether there is a ratio line to draw. */
    public boolean support() {
        return ratios.length > 0;
    }
}
