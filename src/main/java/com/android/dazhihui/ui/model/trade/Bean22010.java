/*
 * Holds the id returned under key 6225 of a response, as a string with a plain getter and setter.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

public class Bean22010 extends ParsedResult {
    /**
     * 返回id
     */
    @SerialKey(Key = "6225")
    private String str6225;

    public String getStr6225() {
        return str6225;
    }

    public void setStr6225(String str6225) {
        this.str6225 = str6225;
    }
}
