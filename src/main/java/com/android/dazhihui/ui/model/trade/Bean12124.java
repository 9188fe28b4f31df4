/*
 * Holds rows of a transfer record with a fund serial number, a withdrawal number, a securities
 * number and a transfer amount, each a string under its own key.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

/**
 * The fields are public as well as having accessors, so code may assign them directly. Both paths
 * touch the same field, and nothing is validated.
 */
@Multiline
public class Bean12124 extends ParsedResult {
    /**
     * 资金流水号
     */
    @SerialKey(Key = "1061")
    public String str1061;
    /**
     * 出金编号
     */
    @SerialKey(Key = "1462")
    public String str1462;
    /**
     * 证券编号
     */
    @SerialKey(Key = "1463")
    public String str1463;
    /**
     * 转账金额
     */
    @SerialKey(Key = "1568")
    public String str1568;

    public String getStr1061() {
        return str1061;
    }

    public String getStr1462() {
        return str1462;
    }

    public String getStr1463() {
        return str1463;
    }

    public String getStr1568() {
        return str1568;
    }

    public void setStr1061(String str1061) {
        this.str1061 = str1061;
    }

    public void setStr1462(String str1462) {
        this.str1462 = str1462;
    }

    public void setStr1463(String str1463) {
        this.str1463 = str1463;
    }

    public void setStr1568(String str1568) {
        this.str1568 = str1568;
    }
}
