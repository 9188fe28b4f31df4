/*
 * Holds one row of current orders parsed from a trade response: order number, fill price, status
 * text, user-defined data, cancel flag, fund account, client number and the order content list.
 * Every value stays the string the response supplied, and the accessors only read and write the
 * fields. Any parsing, number conversion or null handling is therefore up to callers.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

/********
 * <br>description：当前委托
 */
@Multiline
public class EntrustBean extends ParsedResult {
    /**
     * 委托编号
     */
    @SerialKey(Key = "1042")
    private String str1042;
    /**
     * 成交价格
     */
    @SerialKey(Key = "1208")
    private String str1208;
    /**
     * 状态说明
     */
    @SerialKey(Key = "1396")
    private String str1396;
    /**
     * 用户自定义数据
     */
    @SerialKey(Key = "1800")
    private String str1800;
    /**
     * 撤单标志
     */
    @SerialKey(Key = "1864")
    private String str1864;
    /**
     * 资金账户
     */
    @SerialKey(Key = "6220")
    private String str6220;
    /**
     * 客户编号
     */
    @SerialKey(Key = "6221")
    private String str6221;
    /**
     * 单笔委托内容列表
     */
    @SerialKey(Key = "6224")
    private String str6224;

    /**
     * 委托编号
     */
    public String getStr1042() {
        return str1042;
    }

    /**
     * 委托编号
     */
    public void setStr1042(String str1042) {
        this.str1042 = str1042;
    }

    /**
     * 成交价格
     */
    public String getStr1208() {
        // The fill price is returned as text, with no conversion to a number.
        return str1208;
    }

    /**
     * 成交价格
     */
    public void setStr1208(String str1208) {
        this.str1208 = str1208;
    }

    /**
     * 状态说明
     */
    public String getStr1396() {
        return str1396;
    }

    /**
     * 状态说明
     */
    public void setStr1396(String str1396) {
        this.str1396 = str1396;
    }

    /**
     * 用户自定义数据
     */
    public String getStr1800() {
        // User-defined data is passed through untouched.
        return str1800;
    }

    /**
     * 用户自定义数据
     */
    public void setStr1800(String str1800) {
        this.str1800 = str1800;
    }

    /**
     * 撤单标志
     */
    public String getStr1864() {
        // The cancel flag is raw text, not a boolean; callers compare its value themselves.
        return str1864;
    }

    /**
     * 撤单标志
     */
    public void setStr1864(String str1864) {
        this.str1864 = str1864;
    }

    /**
     * 资金账户
     */
    public String getStr6220() {
        return str6220;
    }

    /**
     * 资金账户
     */
    public void setStr6220(String str6220) {
        this.str6220 = str6220;
    }

    /**
     * 客户编号
     */
    public String getStr6221() {
        return str6221;
    }

    /**
     * 客户编号
     */
    public void setStr6221(String str6221) {
        this.str6221 = str6221;
    }

    /**
     * 单笔委托内容列表
     */
    public String getStr6224() {
        // The content list arrives as one string, not a Java list; splitting it into single orders
        // is left to callers.
        return str6224;
    }

    /**
     * 单笔委托内容列表
     */
    public void setStr6224(String str6224) {
        this.str6224 = str6224;
    }

}
