/*
 * Carries a list of related funds plus two link strings, with each fund held as a FundsBean of
 * text fields. The bean's getters replace null or empty text with a placeholder so callers can
 * show values directly. bkdm and fundName fall back to "", the other display fields fall back to
 * "--", and typeid and url come back unchanged. fundsIsEmpty lets callers test the list without
 * handling null themselves.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.util.List;

public class PlateRelatedFundVo {
    /**
     * No setter exists for this field or for moreUrl; both are read only through their getters.
     */
    private String bankuai_bottom_url;
    private List<FundsBean> funds;
    private String moreUrl;

    public static class FundsBean {
        private String bkdm;
        private String fundName;
        private String fundType;
        private String guZhi;
        private String ratio;
        private String typeid;
        private String url;
        private String zhangfuShow;
        private String zhangfuShowName;

        /**
         * TextUtils.isEmpty is true for both null and "", so either one yields "".
         */
        public String getBkdm() {
            if (TextUtils.isEmpty(this.bkdm)) {
                return "";
            }
            return this.bkdm;
        }

        public String getFundName() {
            if (TextUtils.isEmpty(this.fundName)) {
                return "";
            }
            return this.fundName;
        }

        /**
         * Unlike bkdm and fundName, an empty value here becomes "--", a visible placeholder rather
         * than a blank.
         */
        public String getFundType() {
            if (TextUtils.isEmpty(this.fundType)) {
                return "--";
            }
            return this.fundType;
        }

        public String getGuZhi() {
            if (TextUtils.isEmpty(this.guZhi)) {
                return "--";
            }
            return this.guZhi;
        }

        public String getRatio() {
            if (TextUtils.isEmpty(this.ratio)) {
                return "--";
            }
            return this.ratio;
        }

        /**
         * No substitution here, so this can return null.
         */
        public String getTypeid() {
            return this.typeid;
        }

        public String getUrl() {
            return this.url;
        }

        public String getZhangfuShow() {
            if (TextUtils.isEmpty(this.zhangfuShow)) {
                return "--";
            }
            return this.zhangfuShow;
        }

        public String getZhangfuShowName() {
            if (TextUtils.isEmpty(this.zhangfuShowName)) {
                return "--";
            }
            return this.zhangfuShowName;
        }

        public void setBkdm(String bkdm) {
            this.bkdm = bkdm;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public void setFundType(String fundType) {
            this.fundType = fundType;
        }

        public void setGuZhi(String guZhi) {
            this.guZhi = guZhi;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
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

    /**
     * True for a null list as well as an empty one; check this before iterating getFunds, which
     * can return null.
     */
    public boolean fundsIsEmpty() {
        return this.funds == null || this.funds.size() <= 0;
    }

    public String getBankuai_bottom_url() {
        return this.bankuai_bottom_url;
    }

    public List<FundsBean> getFunds() {
        return this.funds;
    }

    public String getMoreUrl() {
        return this.moreUrl;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getFunds.
     */
    public void setFunds(List<FundsBean> funds) {
        this.funds = funds;
    }
}
