/*
 * Holds rows of a response whose only field is the return message under key 1739, read and written
 * as a plain string.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

@Multiline
public class Bean12764 extends ParsedResult {
    /**
     * 返回信息
     */
    @SerialKey(Key = "1739")
    private String str1739;

    /**
     * 返回信息
     */
    public String getStr1739() {
        return str1739;
    }

    /**
     * 返回信息
     */
    public void setStr1739(String str1739) {
        this.str1739 = str1739;
    }
}
