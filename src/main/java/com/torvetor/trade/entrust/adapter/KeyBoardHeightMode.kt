/*
 * Declares three modes, DEFAULT, POSITION and BY_AMOUNT, for callers to choose between.
 */
package com.torvetor.trade.entrust.adapter

/**
 * 调整软键盘高度模式
 */
enum class KeyBoardHeightMode {
    DEFAULT,
    POSITION,
    BY_AMOUNT
}
