/*
 * One row of the list reply to 22232, filled by reflection. Each field is matched to the value
 * under its SerialKey code, and the annotation keeps its default here, while the single-record
 * beans of this package set isMultiline = false.
 */
package com.torvetor.trade.advancepayment;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.ParsedResult;
import d.c.a.s.response.reflect.SerialKey;

/**
 * 22232 先行赔付列表的一行
 */
@Multiline
public class Bean22232 extends ParsedResult {
    /** 股东大会编码 */
    @SerialKey(Key = "6075")
    private String str6075;
    /** 证券名称 */
    @SerialKey(Key = "1037")
    private String str1037;

    public String getStr6075() {
        return str6075;
    }

    public void setStr6075(String str6075) {
        this.str6075 = str6075;
    }

    public String getStr1037() {
        return str1037;
    }

    public void setStr1037(String str1037) {
        this.str1037 = str1037;
    }
}
