/*
 * Holds one row of historical fund flow records: a fund serial number under key 1061 and an amount
 * under key 1078, both kept as strings.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

/********
 * <br>description：历史资金流水的一条记录
 */
@Multiline
public class Bean11110 extends ParsedResult {
    /**
     * 资金流水号
     */
    @SerialKey(Key = "1061")
    private String str1061;
    /**
     * 资金
     */
    @SerialKey(Key = "1078")
    private String str1078;

    /**
     * 资金流水号
     */
    public String getStr1061() {
        return str1061;
    }

    /**
     * 资金流水号
     */
    public void setStr1061(String str1061) {
        this.str1061 = str1061;
    }

    /**
     * 资金
     */
    public String getStr1078() {
        // The amount is returned as received, so its number format comes straight from the
        // response.
        return str1078;
    }

    /**
     * 资金
     */
    public void setStr1078(String str1078) {
        this.str1078 = str1078;
    }

}
