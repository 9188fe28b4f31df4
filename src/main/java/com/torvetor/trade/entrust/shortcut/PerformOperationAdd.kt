/*
 * Function object returning the exact BigDecimal sum of its two arguments, x plus y.
 */
package com.torvetor.trade.entrust.shortcut

import java.math.BigDecimal

object PerformOperationAdd : (BigDecimal, BigDecimal) -> BigDecimal {
    override fun invoke(x: BigDecimal, y: BigDecimal): BigDecimal {
        return x.add(y)
    }
}
