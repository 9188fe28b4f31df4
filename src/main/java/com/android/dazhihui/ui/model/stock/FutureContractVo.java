package com.android.dazhihui.ui.model.stock;

/**
 * 期货分时实时行情
 *
 */
public class FutureContractVo {
    /**
     * These are plain public fields with no logic. They hold null or 0 until assigned.
     */
    public String code;
    public String name;
    public int type;// 合约类型
    public int decLen;
    public int closePrice // 昨收盘
            , openPrice // 开盘价
            , latestPrice // 最新价
            , jsjPrice;// 结算价

    public long cje // 成交额
            , totalVolume // 总成交量
            , ccl;// 持仓量

    public int lb;

    public int up
            , down;
}
