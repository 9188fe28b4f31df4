/*
 * Parses the 3017_104 reply into stock with Gson. parse(byte[]) skips a byte and two shorts, reads
 * one string and, when it is non-empty, maps it onto Data. An empty string leaves stock unchanged
 * but still counts as success.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import app.net.packet.PacketReader;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 预定策 3017_104
 */
public class Stock3017_104Vo implements Serializable {
    private static final String TAG = "Stock3017_104Vo";

    /**
     * Public and written only by parse; it is null until the first non-empty reply.
     */
    public Data stock;

    /**
     * Any parsing exception is rethrown, so the caller keeps the previous stock.
     */
    private Data parseJson(String string) {
        Data data = new Data();
        try {
            Gson jsonParser = new Gson();
            // Gson matches JSON keys to field names exactly, so the capitalised names Num, Pos,
            // Total, CurrStk and Item must match the payload as sent.
            data = jsonParser.fromJson(string, Data.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return data;
    }

    /**
     * Returns false when the reader or the JSON parsing in parseJson throws.
     */
    public boolean parse(byte[] bytes) {
        boolean result = false;
        PacketReader packetReader = new PacketReader(bytes);
        try {
            parse(packetReader);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    private void parse(PacketReader packetReader) {
        // Same header layout as the other readers here: one byte and two shorts are skipped before
        // the string.
        packetReader.readByte();
        packetReader.readShort();
        packetReader.readShort();
        String string = packetReader.readString();
        if (!TextUtils.isEmpty(string)) {
            stock = parseJson(string);
        }
    }

    public class Data {
        public int Num;//	number
        public int Pos;//	number
        public int Total;//	number
        public CurrStkBean CurrStk;
        public List<ItemBean> Item;
    }

    public static class CurrStkBean {
        /**
         * StkCode : 002964
         * StkName : 高能环境
         * Rank : 11
         */

        public String StkCode;
        public String StkName;
        public int Rank;
        /**
         * Each inner list is one row of integers; Gson fills it without any check on row length.
         */
        public List<List<Integer>> HisData;
    }

    public static class ItemBean {
        /**
         * StkCode : 002964
         * StkName : 高能环境
         * Rank : 11
         * zdf : 12.81
         * zxj : 17.65
         * rateColor : 0
         */

        public String StkCode;
        public String StkName;
        public int Rank;
        public String zdf;
        public String zxj;
        public int rateColor;
        public List<List<Integer>> HisData;
    }
}
