/*
 * Holds one row of historical trade (fill) records parsed from a trade response, with each field
 * bound by @SerialKey to a numbered key and getters and setters that only read and write those
 * fields. All values, including the average price and the quantity, are kept as strings. Callers
 * must therefore parse numbers themselves and allow for null when a key was not filled.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

/********
 * <br>description：历史交易记录（成交）的一条记录
 */
@Multiline
public class Bean11102 extends ParsedResult {
    /**
     * 成交时间
     */
    @SerialKey(Key = "1172")
    private String str1172;
    /**
     * 证券代码
     */
    @SerialKey(Key = "1021")
    private String str1021;
    /**
     * 成交均价
     */
    @SerialKey(Key = "1181")
    private String str1181;
    /**
     * 成交数量
     */
    @SerialKey(Key = "1178")
    private String str1178;

    /**
     * Key 1156 has no description here; like keys 1036, 1037 and 1173 below, it is kept as raw
     * text with no interpretation.
     */
    @SerialKey(Key = "1156")
    private String str1156;
    /**
     * 状态说明
     */
    @SerialKey(Key = "1167")
    private String str1167;

    @SerialKey(Key = "1036")
    private String str1036;

    @SerialKey(Key = "1037")
    private String str1037;

    @SerialKey(Key = "1173")
    private String str1173;

    /**
     * 成交时间
     */
    public String getStr1172() {
        // Key 1172 holds the trade time as received; key 1173 further down is a separate field and
        // is not merged with it.
        return str1172;
    }

    /**
     * 成交时间
     */
    public void setStr1172(String str1172) {
        this.str1172 = str1172;
    }

    /**
     * 证券代码
     */
    public String getStr1021() {
        return str1021;
    }

    /**
     * 证券代码
     */
    public void setStr1021(String str1021) {
        this.str1021 = str1021;
    }

    /**
     * 成交均价
     */
    public String getStr1181() {
        // The average price is returned as the received string, with no rounding or number
        // conversion.
        return str1181;
    }

    /**
     * 成交均价
     */
    public void setStr1181(String str1181) {
        this.str1181 = str1181;
    }

    /**
     * 成交数量
     */
    public String getStr1178() {
        return str1178;
    }

    /**
     * 成交数量
     */
    public void setStr1178(String str1178) {
        this.str1178 = str1178;
    }

    public String getStr1156() {
        return str1156;
    }

    public void setStr1156(String str1156) {
        this.str1156 = str1156;
    }

    /**
     * 状态说明
     */
    public String getStr1167() {
        return str1167;
    }

    /**
     * 状态说明
     */
    public void setStr1167(String str1167) {
        this.str1167 = str1167;
    }

    public String getStr1036() {
        return str1036;
    }

    public void setStr1036(String str1036) {
        this.str1036 = str1036;
    }

    public String getStr1037() {
        return str1037;
    }

    public void setStr1037(String str1037) {
        this.str1037 = str1037;
    }

    public String getStr1173() {
        return str1173;
    }

    public void setStr1173(String str1173) {
        this.str1173 = str1173;
    }

}
