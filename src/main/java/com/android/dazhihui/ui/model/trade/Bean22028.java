/*
 * Holds a deposit-related reply: a fund serial number under key 1123, a signature, a deposit
 * reason, and a check result with its message, all as strings.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

public class Bean22028 extends ParsedResult {
    /**
     * 资金流水号
     */
    @SerialKey(Key = "1123")
    private String str1123;
    /**
     * 签名
     */
    @SerialKey(Key = "6001")
    private String str6001;
    /**
     * 入金原因
     */
    @SerialKey(Key = "6203")
    private String str6203;
    /**
     * 效验结果
     */
    @SerialKey(Key = "6842")
    private String str6842;
    /**
     * 效验信息
     */
    @SerialKey(Key = "6843")
    private String str6843;

    /**
     * The serial number here uses key 1123, not the key 1061 that the other fund beans use.
     */
    public String getStr1123() {
        return str1123;
    }

    public String getStr6001() {
        return str6001;
    }

    public String getStr6203() {
        return str6203;
    }

    /**
     * The check result and its message are separate keys, 6842 and 6843; nothing here ties them
     * together, so callers read both.
     */
    public String getStr6842() {
        return str6842;
    }

    public String getStr6843() {
        return str6843;
    }

    public void setStr1123(String str1123) {
        this.str1123 = str1123;
    }

    public void setStr6001(String str6001) {
        this.str6001 = str6001;
    }

    public void setStr6203(String str6203) {
        this.str6203 = str6203;
    }

    public void setStr6842(String str6842) {
        this.str6842 = str6842;
    }

    public void setStr6843(String str6843) {
        this.str6843 = str6843;
    }
}
