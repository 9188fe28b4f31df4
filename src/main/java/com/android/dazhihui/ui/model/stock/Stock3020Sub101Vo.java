/*
 * Parses a 3020 sub-101 reply into daily rows and keeps per-date lookups. parse(byte[]) skips a
 * byte and two shorts, reads one JSON string, and takes code, msg and the data array from it. Each
 * array element becomes an Item plus a raw row of longs. itemList and data hold only the latest
 * reply, while map and lastDate carry over between calls, so repeated parses build up lookups
 * across replies.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人气热度
 */
public class Stock3020Sub101Vo {
    public static final String TAG = "Stock3020Sub101";
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<List<Long>> data;
    /**
     * Keyed by ktime and never cleared, so it grows across parses; a later reply overwrites the
     * entry for the same date.
     */
    private Map<Integer, Item> map;
    private List<Item> itemList;
    private int length;
    /**
     * Smallest positive time seen in any parse so far; it is 0 until a reply contains such a time.
     */
    private long lastDate;
    /**
     * Shared Item with all fields zero, handed out by getEmpty.
     */
    private final Item empty = new Item();
    private StockVo stockVo;

    public class Item {
        public long time;//(long)日期
        public int ktime;//(int)日期
        public int value;//用户关注热度
        public int average;//平均热度
        public float hot;//关注指数
    }

    private Stock3020Sub101Vo() {

    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<List<Long>> getData() {
        return data;
    }

    /**
     * Returns false for an empty string or any exception; a failure midway can leave map and
     * itemList partly filled.
     */
    public boolean parse(byte[] bytes) {
        boolean result = false;
        PacketReader packetReader = new PacketReader(bytes);
        try {
            result = parse(packetReader);
        } catch (Exception e) {
        }
        return result;
    }

    public Stock3020Sub101Vo(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    private boolean parse(PacketReader packetReader) throws JSONException {
        packetReader.readByte();
        packetReader.readShort();
        packetReader.readShort();
        String string = packetReader.readString();
        if (TextUtils.isEmpty(string)) {
            return false;
        }

        JSONObject root = new JSONObject(string);
        code = root.getInt("code");
        msg = root.getString("msg");
        JSONArray dataArray = root.getJSONArray("data");
        data = new ArrayList<>();
        if (map == null) {
            map = new HashMap<>();
        }
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        itemList.clear();
        // Starts from the previous lastDate, or from Long.MAX_VALUE when there is none, so
        // lastDate can only move earlier. With lastDate 0 and times 300, 200, 0, date ends at 200
        // because the zero is skipped.
        long date = lastDate;
        if (date <= 0) {
            date = Long.MAX_VALUE;
        }
        for (int i = 0, len = dataArray.length(); i < len; i++) {
            Object object = dataArray.get(i);
            // Elements that are not arrays are skipped; an array shorter than four numbers throws
            // and ends the parse.
            if (object instanceof JSONArray) {
                JSONArray array = (JSONArray) object;
                Item item = new Item();
                item.time = array.getLong(0);
                // Cast to float before dividing, so a raw 1234 gives 12.34 rather than 12.
                item.hot = (float) array.getInt(1) / 100;
                item.value = array.getInt(2);
                item.average = array.getInt(3);
                item.ktime = Functions.formatDateInt(item.time);
                List<Long> row = new ArrayList<>();
                // Copies every number of the element, including any past the fourth.
                for (int j = 0, n = array.length(); j < n; j++) {
                    row.add(array.getLong(j));
                }
                data.add(row);
                itemList.add(item);
                map.put(item.ktime, item);
                if (item.time < date && item.time > 0) {
                    date = item.time;
                }
            }
        }
        // Updates lastDate only when some positive time was found, so an empty reply keeps the old
        // value.
        if (date != Long.MAX_VALUE) {
            lastDate = date;
        }
        // Counts every date held across parses, not just the dates in this reply.
        length = map.size();
        return true;
    }

    /**
     * The key is the int date made by Functions.formatDateInt; returns null before the first parse
     * or for a date not seen.
     */
    public Item getItem(int key) {
        return map != null ? map.get(key) : null;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public Item getEmpty() {
        return empty;
    }

    public int getLength() {
        return length;
    }

    public long getLastDate() {
        return lastDate;
    }
}
