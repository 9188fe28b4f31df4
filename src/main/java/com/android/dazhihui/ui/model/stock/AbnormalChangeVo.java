/*
 * Parses a JSON reply of abnormal market moves into a result code, a description, a date, a
 * type-to-color dictionary and a list of move entries, each with optional member stocks.
 * decodeJson fills dict before data, and it runs each entry's generate right after that entry's
 * scalar fields are read. generate falls back to dict for a missing color and derives the 5-minute
 * fund text, the member-count message and the showFund5 flag. The predicate methods on an entry
 * then read those fields to choose colors and chart drawing. A JSONException ends parsing silently
 * and keeps whatever was already added.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import app.util.FeatureConfig;
import com.google.gson.annotations.SerializedName;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalChangeVo {

    public class stksItem {
        public String sc = "";
        public String snm = "";
        public String schg = "";
        public String fc_schg = "";
    }

    public class dataItem {
        public int type;
        public String code = "";
        public String name = "";
        public String time;
        @SerializedName("new")
        public float newPrice;
        public int digit;
        public String chg = "";
        public String spd = "";
        public String fc_chg = "";

        public ArrayList<stksItem> stks = new ArrayList<stksItem>();

        public int calc_mem_n;
        public String calc_mem_v;

        public double rfund;
        public String color;

        public String fund5Type;
        public String fund5Amount;
        public String fund5AmountSigned;
        public String fund5Message;

        public int fund_digit;
        public int time_share_show;
        /**
         * NaN when decodeJson finds no numeric fund5, because optDouble defaults to NaN; several
         * methods below test for NaN on purpose.
         */
        private double fund5;
        private boolean showFund5;

        /**
         * Needs its scalar fields and the outer dict already set. NaN fund5 falls to the outflow
         * label, because NaN > 0 is false, but its amount becomes "--" below.
         */
        private void generate() {
            if (fund5 > 0) {
                fund5Type = "5分钟资金净流入";
            } else {
                fund5Type = "5分钟资金净流出";
            }
            // 按 fund_digit 换算资金，并按大小格式化为元、万、亿
            double fund = fund5 * Math.pow(10, fund_digit);
            double absFund = Math.abs(fund);
            DecimalFormat df = new DecimalFormat("###0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);//四舍五入
            if (Double.isNaN(fund5) || fund5 == 0) {
                fund5Amount = "--";
                fund5AmountSigned = "--";
            } else if (absFund < 10000) {
                fund5Amount = df.format(absFund);
                fund5AmountSigned = df.format(fund);
            } else if (absFund < 100000000) {
                // Switches to whole numbers only for 万; the 亿 branch keeps two decimals, so
                // 250000000 formats as "2.50亿".
                df.applyPattern("###0");
                fund5Amount = df.format(absFund / 10000) + "万";
                fund5AmountSigned = df.format(fund / 10000) + "万";
            } else {
                fund5Amount = df.format(absFund / 10000 / 10000) + "亿";
                fund5AmountSigned = df.format(fund / 10000 / 10000) + "亿";
            }

            // fund5Message stays null unless both parts are present; only the sign of calc_mem_v
            // picks the wording, so calc_mem_n 3 with "-5" gives "3只股票跌逾".
            if (calc_mem_n > 0 && !TextUtils.isEmpty(calc_mem_v)) {
                StringBuilder sb = new StringBuilder();
                sb.append(calc_mem_n).append("只股票");
                if (calc_mem_v.startsWith("-")) {
                    sb.append("跌逾");
                } else {
                    sb.append("涨逾");
                }
                fund5Message = sb.toString();
            }
            // decodeJson stores "" for a missing color, which triggers this fallback; the loop
            // does not break, so the last dict entry of a matching type wins.
            if (TextUtils.isEmpty(color)) {
                for (dictItem item : dict) {
                    if (type == item.type) {
                        color = item.color;
                    }
                }
            }
            // Before 09:30 the flag is off and after 09:35 it is on; in between, and when time
            // fails to parse (e.g. ""), it is on only if calc_mem_n or fund5 is non-zero. NaN != 0
            // is true, so a missing fund5 counts as non-zero.
            SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
            try {
                Date date = df1.parse(time);
                Date start = df1.parse("09:30");
                Date end = df1.parse("09:35");

                if (date.before(start)) {
                    showFund5 = false;
                } else if (date.after(end)) {
                    showFund5 = true;
                } else if (calc_mem_n != 0 || fund5 != 0) {
                    showFund5 = true;
                } else {
                    showFund5 = false;
                }
            } catch (ParseException e) {
                if (calc_mem_n != 0 || fund5 != 0) {
                    showFund5 = true;
                } else {
                    showFund5 = false;
                }
            }
        }

        public boolean showFund5() {
            return showFund5;
        }

        // 是否为红色标签
        public boolean isRedLabel() {
            // Every color except "green" (any case) counts as red, including null and empty.
            return "red".equalsIgnoreCase(color) || !"green".equalsIgnoreCase(color);
        }

        public boolean isRedRate() {
            // False for null or empty calc_mem_v; any value not starting with "-" counts as
            // rising.
            return !TextUtils.isEmpty(calc_mem_v) && !calc_mem_v.startsWith("-");
        }

        /**
         * Follows the label color, not the sign of fund5.
         */
        public boolean isFund5AmountRed() {
            return isRedLabel();
        }

        // 是否是流入状态
        public boolean isRedFundFlow() {
            return !Double.isNaN(fund5) && fund5 > 0;
        }

        public boolean isEmptyFundFlow() {
            return Double.isNaN(fund5) || fund5 == 0;
        }

        /**
         * With new push support only time_share_show == 1 draws. Otherwise a NaN fund5 draws only
         * for types 6 and 8, and a numeric fund5 draws for any non-zero time_share_show.
         */
        public boolean drawOnChartView() {
            if (FeatureConfig.isNewPushSupported()) {
                if (time_share_show != 1) {
                    return false;
                }
            } else if (Double.isNaN(fund5)) {
                if (type != 6 && type != 8) {
                    return false;
                }
            } else if (time_share_show == 0) {
                return false;
            }
            return true;
        }
    }

    public class dictItem {
        public int type;
        public String show;
        public String color;
    }

    public int res;
    public String des;
    public ArrayList<dictItem> dict = new ArrayList<dictItem>();
    public int date;
    public ArrayList<dataItem> data = new ArrayList<dataItem>();

    /**
     * Appends to dict and data without clearing them, so a second call on the same object adds its
     * entries after the first call's.
     */
    public void decodeJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            res = jsonObject.optInt("res");
            des = jsonObject.optString("des");

            JSONArray ja = jsonObject.optJSONArray("dict");
            if (ja != null && ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.optJSONObject(i);
                    dictItem dItem = new dictItem();
                    dItem.type = jo.optInt("type");
                    dItem.show = jo.optString("show");
                    dItem.color = jo.optString("color");
                    dict.add(dItem);
                }
            }

            date = jsonObject.optInt("date");

            // Read after dict, so generate's color fallback can see the dictionary.
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    dataItem item = new dataItem();
                    JSONObject jo = dataArray.optJSONObject(i);

                    item.type = jo.optInt("type");
                    item.code = jo.optString("code");
                    item.name = jo.optString("name");
                    item.time = jo.optString("time");
                    item.newPrice = jo.optInt("new");
                    item.digit = jo.optInt("digit");
                    item.chg = jo.optString("chg");
                    item.spd = jo.optString("spd");
                    item.fc_chg = jo.optString("fc_chg");
                    item.rfund = jo.optDouble("rfund");
                    item.calc_mem_v = jo.optString("calc_mem_v");
                    item.calc_mem_n = jo.optInt("calc_mem_n");
                    item.fund_digit = jo.optInt("fund_digit");
                    item.time_share_show = jo.optInt("time_share_show");
                    item.fund5 = jo.optDouble("fund5");
                    item.color = jo.optString("color");
                    item.generate();

                    // optJSONArray yields null when "stks" is absent; the item is then kept with
                    // an empty stks list.
                    JSONArray stksArray = jo.optJSONArray("stks");
                    if (stksArray != null && stksArray.length() > 0) {
                        for (int j = 0; j < stksArray.length(); j++) {
                            JSONObject joo = stksArray.optJSONObject(j);
                            // Array members that are not objects are skipped.
                            if (joo == null) {
                                continue;
                            }
                            stksItem sItem = new stksItem();
                            sItem.sc = joo.optString("sc");
                            sItem.snm = joo.optString("snm");
                            sItem.schg = joo.optString("schg");
                            sItem.fc_schg = joo.optString("fc_schg");

                            item.stks.add(sItem);
                        }
                    }

                    data.add(item);
                }
            }
        } catch (JSONException e) {
        }
    }
}
