/*
 * Gson-mapped trading calendar: "time" holds a yyyyMMdd stamp and "Data.RepDataMarketTradeDate"
 * lists per-market trade dates. isTradeDate checks a date against the entry for market "SH".
 * updateTime stamps today's date from the AppConfig clock, and isSameDay compares that stamp with
 * today.
 */
package com.torvetor.market.model;

import app.delegate.dispatch.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 获取交易日期
 */

public class TradeCalendar {

    @SerializedName("time")
    public String time;//年月日
    @SerializedName("Data")
    public Data data;

    public static class Data {

        @SerializedName("RepDataMarketTradeDate")
        public List<Item> list;

    }

    public static class Item {
        @SerializedName("Market")
        public String market;
        @SerializedName("TradeDate")
        public List<String> list;
    }

    /**
     * 上证指数交易日时间查询，无上证数据时视为交易日
     */
    public boolean isTradeDate(String id) {
        // The first non-null entry whose market equals "SH", ignoring case, is used; any later SH
        // entries are ignored.
        Item item = null;

        if (data != null && data.list != null) {
            for (Item i : data.list) {
                if (i != null && "SH".equalsIgnoreCase(i.market)) {
                    item = i;
                    break;
                }
            }
        }

        // Without an SH entry, including when data or its list is null, every id counts as a trade
        // day. An SH entry with a null date list yields false.
        boolean tradeDay = true;

        if (item != null) {
            // The id must equal a stored date string exactly, so it must use the same format as
            // the server list.
            tradeDay = item.list != null && item.list.contains(id);
        }

        return tradeDay;
    }

    /**
     * 更新时间
     */
    public void updateTime() {
        Date date = new Date(AppConfig.getInstance().getCurrentTimeMillis());
        // The date is formatted in the device's default time zone, and isSameDay uses the same
        // pattern so the two strings compare directly.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        time = dateFormat.format(date);
    }

    /**
     * 判断交易日历是否为空
     */
    public boolean valid() {
        return data != null && data.list != null && data.list.size() > 0;
    }

    /**
     * 判断记录的日期是否为当天
     */
    public boolean isSameDay() {
        Date date = new Date(AppConfig.getInstance().getCurrentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // Returns false when time is null, since a formatted date never equals null.
        return dateFormat.format(date).equals(time);
    }
}
