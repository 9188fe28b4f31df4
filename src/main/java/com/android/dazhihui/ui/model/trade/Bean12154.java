/*
 * Holds the balance query result of a bank-securities transfer: a single query code under key
 * 6187, kept as a string.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

/********
 * <br>description：银证转账查询余额
 */
@Multiline
public class Bean12154 extends ParsedResult {
    /**
     * 查询代码
     */
    @SerialKey(Key = "6187")
    private String str6187;

    public String getStr6187() {
        return str6187;
    }

    public void setStr6187(String str6187) {
        this.str6187 = str6187;
    }
}
