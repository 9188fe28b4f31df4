/*
 * Defines an enum with a single constant, CLOSE.
 */
package com.torvetor.trade.entrust.utils

enum class TimeOut {
    CLOSE
}
