package com.android.dazhihui.ui.delegate.model;

/** Reads a trade reply as the text its header values are looked up in (TradePacket.getHeaderValue). */
public final class TradeUtils {
    private TradeUtils() {
    }

    public static String toRawString(byte[] data) {
        return TradePacket.parse(data).getRawContent();
    }

    public static String getExtraInfo(byte[] data) {
        return toRawString(data);
    }
}
