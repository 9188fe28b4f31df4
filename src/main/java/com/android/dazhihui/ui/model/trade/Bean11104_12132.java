/*
 * Holds a parsed funds response as a list of Capital rows. The list field carries @SerialKey with
 * no key number, unlike the nested fields.
 */
package com.android.dazhihui.ui.model.trade;

import d.c.a.s.response.reflect.Multiline;
import d.c.a.s.response.reflect.SerialKey;
import d.c.a.s.response.reflect.ParsedResult;

import java.util.List;

/********
 * <br>description：资金
 */
@Multiline
public class Bean11104_12132 extends ParsedResult {

    /**
     * 资产信息
     */
    @SerialKey
    private List<Capital> capitalList;

    public List<Capital> getCapitalList() {
        return capitalList;
    }

    public void setCapitalList(List<Capital> capitalList) {
        this.capitalList = capitalList;
    }

    /**
     * One row of the funds list, holding assets under key 1078 and the RMB balance under key 1415,
     * both as unparsed strings.
     */
    public static class Capital {
        /**
         * 资产
         */
        @SerialKey(Key = "1078")
        private String str1078;
        /**
         * 人民币余额
         */
        @SerialKey(Key = "1415")
        private String str1415;

        public String getStr1078() {
            return str1078;
        }

        public String getStr1415() {
            return str1415;
        }

        public void setStr1078(String str1078) {
            this.str1078 = str1078;
        }

        public void setStr1415(String str1415) {
            this.str1415 = str1415;
        }
    }
}
