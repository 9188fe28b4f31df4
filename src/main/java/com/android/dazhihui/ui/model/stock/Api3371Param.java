/*
 * Builds request parameters for a fixed count of MAX_SIZE records: a stock code, an end date, and
 * the ex-rights type that KChartUtil reports at construction. getRequestParam uses the stock's
 * stored K-line state to decide whether a request is needed and what end date it carries.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import app.util.KChartUtil;

public class Api3371Param {

    public static final int MAX_SIZE = 150;

    public final String code;

    // 结束日期
    public final int endDate;
    public final short count = MAX_SIZE;
    public final byte exRight;

    private Api3371Param(String code, int endDate) {
        this.code = code;
        this.endDate = endDate;
        this.exRight = (byte) KChartUtil.getExRightsType();
    }

    // 返回请求参数，无需请求时返回 null
    public static Api3371Param getRequestParam(StockVo stock, boolean clear) {
        if (null == stock || TextUtils.isEmpty(stock.getCode())) {
            return null;
        }

        String code = stock.getCode();
        if (null == stock.getKData() || stock.getKData().length == 0 || clear) {
            return new Api3371Param(code, 0);
        }

        // getStock3371Vo must be non-null once K data exists.
        int date = stock.getStock3371Vo().getFirstDate();
        if (date > stock.getKIndexDay()) {
            return new Api3371Param(code, date);
        }

        // 无需更新
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Api3371Param that = (Api3371Param) o;

        if (exRight != that.exRight) return false;
        return code.equals(that.code);

    }

    @Override
    public int hashCode() {
        int result = code.hashCode();
        result = 31 * result + count;
        result = 31 * result + (int) exRight;
        return result;
    }

    @Override
    public String toString() {
        return "Api3371Param{" +
                "code='" + code + '\'' +
                ", endDate=" + endDate +
                ", count=" + count +
                ", exRight=" + exRight +
                '}';
    }

    /**
     * Always a full request with end date 0, unless the code is empty.
     */
    public static Api3371Param getRequestParam(String stockCode) {
        if (TextUtils.isEmpty(stockCode))
            return null;
        return new Api3371Param(stockCode, 0);
    }
}
