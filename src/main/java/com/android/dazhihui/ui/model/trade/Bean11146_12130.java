/*
 * Holds a parsed reply with a fund serial number, an error code described as idempotent, and a
 * return message, all as strings. It carries no @Multiline mark, unlike row beans such as
 * Bean11110.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

public class Bean11146_12130 extends ParsedResult {

    /**
     * 资金流水号
     */
    @SerialKey(Key = "1061")
    private String str1061;
    /**
     * 幂等错误代码
     */
    @SerialKey(Key = "6001")
    private String str6001;
    /**
     * 返回信息
     */
    @SerialKey(Key = "6208")
    private String str6208;

    public String getStr1061() {
        return str1061;
    }

    public String getStr6001() {
        return str6001;
    }

    public String getStr6208() {
        return str6208;
    }

    public void setStr1061(String str1061) {
        this.str1061 = str1061;
    }

    public void setStr6001(String str6001) {
        this.str6001 = str6001;
    }

    public void setStr6208(String str6208) {
        this.str6208 = str6208;
    }
}
