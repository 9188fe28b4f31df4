package com.torvetor.trade.entrust.query.base

/**
 * 表格item的点击和长按区分多种业务
 */
enum class OperationType{
    /**
     * Buy through Market come from a tap; only Detail comes from a long press.
     */
    Buy,    //点击买入

    Sell,   //点击卖出

    ConditionSheet, //点击条件单

    Market, //点击行情

    Detail, //长安详细
}
