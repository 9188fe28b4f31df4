/*
 * The single-record reply to 22238, which holds only the message text under key 1208, the key
 * Bean11122 reads too.
 */
package com.torvetor.trade.advancepayment;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.ParsedResult;
import d.c.a.s.response.reflect.SerialKey;

/**
 * 22238 先行赔付委托的应答
 */
@Multiline(isMultiline = false)
public class Bean22238 extends ParsedResult {
    /** 提示信息 */
    @SerialKey(Key = "1208")
    private String str1208;

    public String getStr1208() {
        return str1208;
    }

    public void setStr1208(String str1208) {
        this.str1208 = str1208;
    }
}
