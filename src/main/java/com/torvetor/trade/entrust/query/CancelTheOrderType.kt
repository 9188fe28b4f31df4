package com.torvetor.trade.entrust.query

/**
 * Scope of a bulk cancel: both sides, buys only, or sells only.
 */
enum class CancelTheOrderType {
    KILL,// 所有买卖都撤
    KILL_BUY,// 只撤买单
    KILL_SELL// 只撤卖单
}
