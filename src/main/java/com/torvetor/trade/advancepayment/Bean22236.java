/*
 * The single-record reply to 22236, whose one field takes the reference amount sent under key
 * 6813.
 */
package com.torvetor.trade.advancepayment;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.ParsedResult;
import d.c.a.s.response.reflect.SerialKey;

/**
 * 22236 参考金额查询
 */
@Multiline(isMultiline = false)
public class Bean22236 extends ParsedResult {
    /** 参考金额 */
    @SerialKey(Key = "6813")
    private String str6813;

    public String getStr6813() {
        return str6813;
    }

    public void setStr6813(String str6813) {
        this.str6813 = str6813;
    }
}
