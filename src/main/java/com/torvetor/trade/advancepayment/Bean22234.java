/*
 * The single-record detail reply to 22234, filled by reflection into string fields matched by
 * their SerialKey codes. It holds the meeting and proposal codes with the proposal name, the
 * security code and name, the amount, the account type and the return parameter. Every value is
 * kept as the text received, and the accessors only read and write the fields.
 */
package com.torvetor.trade.advancepayment;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.ParsedResult;
import d.c.a.s.response.reflect.SerialKey;

/**
 * 22234 先行赔付明细
 */
@Multiline(isMultiline = false)
public class Bean22234 extends ParsedResult {
    /** 议案名称 */
    @SerialKey(Key = "2529")
    private String str2529;
    /** 证券名称 */
    @SerialKey(Key = "1037")
    private String str1037;
    /** 证券代码 */
    @SerialKey(Key = "1036")
    private String str1036;
    /** 股东大会编码 */
    @SerialKey(Key = "6075")
    private String str6075;
    /** 议案编码 */
    @SerialKey(Key = "6076")
    private String str6076;
    /** 赔付金额 */
    @SerialKey(Key = "6813")
    private String str6813;
    /** 账号类别 */
    @SerialKey(Key = "1021")
    private String str1021;
    /** 回传参数 */
    @SerialKey(Key = "1800")
    private String str1800;

    public String getStr2529() {
        return str2529;
    }

    public void setStr2529(String str2529) {
        this.str2529 = str2529;
    }

    public String getStr1037() {
        return str1037;
    }

    public void setStr1037(String str1037) {
        this.str1037 = str1037;
    }

    public String getStr1036() {
        return str1036;
    }

    public void setStr1036(String str1036) {
        this.str1036 = str1036;
    }

    /**
     * Key 6075 with the name under 1037 are the two keys a Bean22232 row holds as well.
     */
    public String getStr6075() {
        return str6075;
    }

    public void setStr6075(String str6075) {
        this.str6075 = str6075;
    }

    public String getStr6076() {
        return str6076;
    }

    public void setStr6076(String str6076) {
        this.str6076 = str6076;
    }

    /**
     * The amount under key 6813 stays text and is not parsed into a number. Bean22236 reads its
     * reference amount from the same key.
     */
    public String getStr6813() {
        return str6813;
    }

    public void setStr6813(String str6813) {
        this.str6813 = str6813;
    }

    public String getStr1021() {
        return str1021;
    }

    public void setStr1021(String str1021) {
        this.str1021 = str1021;
    }

    public String getStr1800() {
        return str1800;
    }

    public void setStr1800(String str1800) {
        this.str1800 = str1800;
    }
}
