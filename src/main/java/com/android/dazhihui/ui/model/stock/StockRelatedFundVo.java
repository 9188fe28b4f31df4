/*
 * Holds a stock's related fund data: a more-link, a list of FundsBean, the jjcc text, and two int
 * flags read through boolean helpers. Getters for display text replace null or empty values with
 * "" or "--", while URLs are returned as stored.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.util.List;

public class StockRelatedFundVo {
    private String moreUrl;
    private List<FundsBean> funds;
    private String jjcc;//基金持仓
    /**
     * <pre>
     *  "有列表      1"
     * </pre>
     */
    private int ifHasList;
    /**
     * Any non-zero value makes isEmpty true.
     */
    private int ifEmpty;
    public List<FundsBean> getFunds() {
        return funds;
    }

    public String getJjcc() {
        if (TextUtils.isEmpty(jjcc)) return "";
        else return jjcc;
    }

    public boolean isEmpty() {
        return ifEmpty != 0;
    }

    public boolean fundsIsEmpty() {
        // True only when there are no funds and jjcc is also empty, so a non-empty jjcc alone
        // counts as content.
        return (funds == null || funds.size() <= 0) && TextUtils.isEmpty(jjcc);
    }

    public boolean isHaveList() {
        // Only exactly 1 counts; other non-zero values give false.
        return ifHasList == 1;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setFunds(List<FundsBean> funds) {
        this.funds = funds;
    }

    public static class FundsBean {

        private String fundName;
        private String label;
        private String labelNum;
        private String url;
        private String zhangfuShow;
        private String zhangfuShowName;

        public String getFundName() {
            if (TextUtils.isEmpty(fundName)) return "";
            else
                return fundName;
        }

        public String getLabel() {
            if (TextUtils.isEmpty(label)) return "";
            else
                return label;
        }

        public String getLabelNum() {
            // Empty labelNum and zhangfuShow show "--"; the other text getters fall back to "".
            if (TextUtils.isEmpty(labelNum)) {
                return "--";
            } else
                return labelNum;
        }

        public String getUrl() {
            return url;
        }

        public String getZhangfuShow() {
            if (TextUtils.isEmpty(zhangfuShow)) {
                return "--";
            } else
                return zhangfuShow;
        }

        public String getZhangfuShowName() {
            if (TextUtils.isEmpty(zhangfuShowName)) return "";
            else
                return zhangfuShowName;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLabelNum(String labelNum) {
            this.labelNum = labelNum;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setZhangfuShow(String zhangfuShow) {
            this.zhangfuShow = zhangfuShow;
        }

        public void setZhangfuShowName(String zhangfuShowName) {
            this.zhangfuShowName = zhangfuShowName;
        }
    }
}
