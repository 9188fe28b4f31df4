/*
 * Names three layout styles: default, order cancellation and position.
 */
package com.torvetor.trade.entrust.query.base

enum class TradeTableLayoutStyle {
    DEFAULT, CANCEL_THE_ORDER, POSITION
}
