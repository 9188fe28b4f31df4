/*
 * A Gson bean: an outer object holding the product list, and a nested item class whose private
 * fields are read only through getters. Nothing is parsed by hand; Gson fills the fields by
 * reflection, matching field names to keys, and leaves a field null when its key is absent.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/** 首页理财产品列表（由Gson从homeFinancialProducts的json解出，字段名同json键） */
public class FinancialProducts {
    /**
     * This is null, not an empty list, when the json has no results key, so a caller must check it
     * before iterating.
     */
    private List<ProductItem> results;

    public List<ProductItem> getResults() {
        return results;
    }

    /**
     * Static, so Gson can create each item without an enclosing FinancialProducts instance.
     */
    public static class ProductItem {
        /**
         * Every value, prices and rates included, stays text; Gson also reads a json number into
         * these String fields as its string form, so a reader must parse it before doing
         * arithmetic.
         */
        private String product_name;
        private String product_sub_type;
        private String fund_type;
        private String tags;
        private String current_price;
        private String annual_profit;
        private String investment_horizon;
        private String incomeunit;
        private String per_buy_limit;
        private String risk_level;
        private String subscribe_start_time;
        /**
         * The link is returned exactly as received, with no check that it is present or well
         * formed.
         */
        private String h5_detail_url;

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_sub_type() {
            return product_sub_type;
        }

        public String getFund_type() {
            return fund_type;
        }

        public String getTags() {
            return tags;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public String getAnnual_profit() {
            return annual_profit;
        }

        public String getInvestment_horizon() {
            return investment_horizon;
        }

        public String getIncomeunit() {
            return incomeunit;
        }

        public String getPer_buy_limit() {
            return per_buy_limit;
        }

        public String getRisk_level() {
            return risk_level;
        }

        public String getSubscribe_start_time() {
            return subscribe_start_time;
        }

        public String getH5_detail_url() {
            return h5_detail_url;
        }
    }
}
