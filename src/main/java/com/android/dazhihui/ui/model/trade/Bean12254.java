/*
 * Holds a single description string parsed from key 1598 of a response, with a plain getter and
 * setter.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

public class Bean12254 extends ParsedResult {

    /**
     * 描述
     */
    @SerialKey(Key = "1598")
    private String str1598;

    public String getStr1598() {
        return str1598;
    }

    public void setStr1598(String str1598) {
        this.str1598 = str1598;
    }
}
